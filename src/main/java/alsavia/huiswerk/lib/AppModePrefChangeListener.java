package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Copies the selected app mode into an int preference and updates its summary.
 */
final class AppModePrefChangeListener implements OnPreferenceChangeListener {
	private InstellingenAlgemeen algemeen;
	
	AppModePrefChangeListener(InstellingenAlgemeen ia) {
		algemeen = ia;
	}
	
	public final boolean onPreferenceChange(Preference procedure, Object name) {
		// The list value arrives as a string. A value that isn't a number throws before anything
		// is stored.
		int lid = Integer.parseInt(name.toString());
		
		// update app mode to match
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(algemeen.getApplicationContext());
		Editor ed = prefs.edit();
		ed.putInt("HW_PREF_APPMODE", lid);
		// commit() writes synchronously, so the new mode is stored before the summary is updated.
		ed.commit();
		// update app mode summary
		algemeen.updateAppModeSummary(procedure, lid);
		return true;
	}
}
