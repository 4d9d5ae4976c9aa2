/*
 * For any posted message, dismisses EditRoosterWeek's shared progress dialog and then finishes the
 * activity; the message contents are ignored.
 */
package alsavia.huiswerk.lib;

import android.os.Handler;
import android.os.Message;

final class DismissFinishHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        EditRoosterWeek.getProgressDialog().dismiss();
        activity.finish();
    }

    private EditRoosterWeek activity;

    DismissFinishHandler(EditRoosterWeek parent) {
        activity = parent;
    }
}
