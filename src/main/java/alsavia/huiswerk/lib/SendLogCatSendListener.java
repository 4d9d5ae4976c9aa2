package alsavia.huiswerk.lib;

import android.view.View;

final class SendLogCatSendListener implements View.OnClickListener {

    private SendLogCat sendLogCat;

    SendLogCatSendListener(SendLogCat _sendLogCat) {
        sendLogCat = _sendLogCat;
    }

    /**
     * Emails the logcat using the activity context held by SendLogCat.
     */
    public final void onClick(View v) {
        HomeWorkUtil.emailLogcat(sendLogCat.activityContext);
    }

}
