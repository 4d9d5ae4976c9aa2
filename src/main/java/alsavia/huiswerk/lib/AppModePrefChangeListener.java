/*
 * Persists the app mode picked in the general settings screen as an integer preference, then
 * refreshes that preference's summary; the change is always accepted.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

final class AppModePrefChangeListener implements OnPreferenceChangeListener {
	private InstellingenAlgemeen algemeen;
	
	AppModePrefChangeListener(InstellingenAlgemeen ia) {
		algemeen = ia;
	}
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The string form of newValue must parse as an int; a non-numeric value throws
		// NumberFormatException before anything is stored.
		int mode = Integer.parseInt(newValue.toString());
		
		// update app mode to match
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(algemeen.getApplicationContext());
		Editor ed = prefs.edit();
		ed.putInt("HW_PREF_APPMODE", mode);
		// commit writes synchronously, so the mode is stored before the summary is updated.
		ed.commit();
		// update app mode summary
		algemeen.updateAppModeSummary(preference, mode);
		return true;
	}
}
