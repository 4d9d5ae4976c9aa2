/*
 * Button handler that passes every click on to showConfirmDialog of the RoosterWijzigingen screen
 * it holds; this class itself removes nothing.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Asks for confirmation, via showConfirmDialog, before old changes are removed.
 */
final class WijzigingenDeleteOldClickListener implements OnClickListener {
	private RoosterWijzigingen wijzigingen;
	
	WijzigingenDeleteOldClickListener(RoosterWijzigingen w) {
		wijzigingen = w;
	}
	
	public final void onClick(View v) {
		wijzigingen.showConfirmDialog();
	}
}
