/*
 * Saves the chosen start screen as an int under "HW_PREF_STARTSCHERM", then updates the preference
 * summary with the start-screen label and the number; the change is always accepted.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

final class StartScreenPrefChangeListener implements OnPreferenceChangeListener {
	private InstellingenAlgemeen algemeen;

	StartScreenPrefChangeListener(InstellingenAlgemeen ia) {
		algemeen = ia;
	}
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The preference's entry values must be integer strings, because parseInt throws on
		// anything else and nothing is then saved.
		int startScreen = Integer.parseInt(newValue.toString());

		// update shared preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(algemeen.getApplicationContext());
		Editor ed = prefs.edit();
		ed.putInt("HW_PREF_STARTSCHERM", startScreen);
		ed.commit();

		// update the summary
		algemeen.updateStartScreenSummary(preference, algemeen.getString(R.string.s_startup_screen), startScreen);
		return true;
	}
}
