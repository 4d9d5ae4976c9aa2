package alsavia.huiswerk.lib;

import android.view.View;

final class SendLogCatSendListener implements View.OnClickListener {

    SendLogCatSendListener(SendLogCat _slc) {

    }

    /**
     * Emails the logcat using the static activity context held by SendLogCat.
     */
    public final void onClick(View v) {
        HomeWorkUtil.emailLogcat(SendLogCat.activityContext);
    }

}
