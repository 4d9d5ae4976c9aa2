/*
 * Click handler that finishes the WhatsNew activity, closing the screen.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class WhatsNewCloseListener implements View.OnClickListener {

    WhatsNewCloseListener(WhatsNew activity) {
        this.activity = activity;
    }

    private WhatsNew activity;

    public final void onClick(View v) {
        activity.finish();
    }
}
