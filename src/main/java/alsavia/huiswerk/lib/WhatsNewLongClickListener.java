/*
 * Long-click handler that emails logcat through the static WhatsNew.currentContext. It returns
 * false, so the long click is not consumed.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class WhatsNewLongClickListener implements View.OnLongClickListener {

    WhatsNewLongClickListener(WhatsNew _wn) {

    }

    public final boolean onLongClick(View v) {
        HomeWorkUtil.emailLogcat(WhatsNew.currentContext);
        return false;
    }

}
