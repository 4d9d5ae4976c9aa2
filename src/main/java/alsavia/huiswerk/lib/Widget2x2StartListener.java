/*
 * Saves the chosen start screen of the 2x2 homework widget as an int under
 * "HW_PREF_STARTSCHERM_2X2HW", then refreshes the preference summary with the homework label; the
 * change is always accepted.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

final class Widget2x2StartListener implements OnPreferenceChangeListener {
	private InstellingenWidgets widgets;
	
	Widget2x2StartListener(InstellingenWidgets w) {
		widgets = w;
	}
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Entry values must be integer strings; parseInt throws on anything else and nothing is
		// saved.
		int value = Integer.parseInt(newValue.toString());

		// update shared preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(widgets.getApplicationContext());
		Editor ed = prefs.edit();
		ed.putInt("HW_PREF_STARTSCHERM_2X2HW", value);
		ed.commit();

		// update the summary
		widgets.setStartScreenSummary(preference, widgets.getString(R.string.init_Huiswerken), value);
		return true;
	}
}
