/*
 * Stores the choice made in a two-button dialog as the app mode. The positive button saves mode 1
 * and the negative button saves mode 2, both under "HW_PREF_APPMODE" and in HuisWerkMain.appMode.
 * The host then applies the mode and rebuilds its side menu.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

final class AppModeDialogListener implements DialogInterface.OnClickListener {

	private HuisWerkMain host;

	AppModeDialogListener(HuisWerkMain context) {
		host = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.getApplicationContext());
		Editor prefsEditor = prefs.edit();
		// Any other button leaves the stored mode alone, but still reaches applyAppMode with the
		// current mode.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			prefsEditor.putInt("HW_PREF_APPMODE", 1);
			prefsEditor.commit();
			HuisWerkMain.appMode = 1;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			prefsEditor.putInt("HW_PREF_APPMODE", 2);
			prefsEditor.commit();
			HuisWerkMain.appMode = 2;
			break;
		}
		// The side menu's titles follow the mode at once; onResume sees no change in appMode.
		host.applyAppMode(HuisWerkMain.appMode);
		host.setupSideMenu();
	}
}
