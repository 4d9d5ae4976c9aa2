/*
 * Reacts to the side-menu switch in general settings. When the new value reads "false" in any
 * letter case, it stores the side menu's open state as false; the switch change itself is always
 * accepted.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

final class SideMenuPrefChangeListener implements OnPreferenceChangeListener {
	private InstellingenAlgemeen algemeen;
	
	SideMenuPrefChangeListener(InstellingenAlgemeen ia) {
		algemeen = ia;
	}
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String n = newValue.toString();
		// when switched off, also mark the side menu as closed
		if (n.compareToIgnoreCase("false") == 0) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(algemeen.getApplicationContext());
			Editor ed = prefs.edit();
			ed.putBoolean("HW_PREF_SIDEMENU_OPEN", false);
			ed.commit();
		}
		// Returning true lets the preference framework save the switch value itself; this listener
		// only writes the extra open-state key.
		return true;
	}
}
