/*
 * Button handler that passes every click on to addWijziging of the RoosterWijzigingen screen it
 * was built with.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Adds a new timetable change.
 */
final class WijzigingenAddClickListener implements OnClickListener {
	private RoosterWijzigingen wijzigingen;
	
	WijzigingenAddClickListener(RoosterWijzigingen w) {
		wijzigingen = w;
	}
	
	public final void onClick(View v) {
		wijzigingen.addWijziging();
	}
}
