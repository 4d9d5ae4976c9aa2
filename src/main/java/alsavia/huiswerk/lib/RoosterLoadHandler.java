/*
 * When any message arrives, the handler closes the progress dialog, requeries the shared schedule
 * cursor, then refreshes widgets and the ringer. The message content and the constructor argument
 * are ignored.
 */
package alsavia.huiswerk.lib;

import android.os.Handler;
import android.os.Message;

final class RoosterLoadHandler extends Handler {
	RoosterLoadHandler(Roosters r) {
		// niets te doen
	}
	
	@Override
	public final void handleMessage(Message m) {
		Roosters.getProgressDialog().dismiss();
		Roosters.roosterCursor.requery();
		// update any visible widgets
		HuisWerkMain.refreshWidgets(Roosters.activityContext);
		HuisWerkMain.refreshRinger(Roosters.activityContext);
	}
}
