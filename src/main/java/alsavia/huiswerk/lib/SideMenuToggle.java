/*
 * Drawer toggle for HuisWerkMain's side menu that keeps the default open and close behaviour. Each
 * time the drawer opens, it saves "HW_PREF_SIDEMENU_OPEN" as true in the default shared
 * preferences. Closing the drawer does not reset the flag.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class SideMenuToggle extends ActionBarDrawerToggle {
	SideMenuToggle(HuisWerkMain act, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
	}

	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HuisWerkMain.appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("HW_PREF_SIDEMENU_OPEN", true);
		// commit writes synchronously, so the flag is stored before onDrawerOpened returns.
		editor.commit();
	}
}
