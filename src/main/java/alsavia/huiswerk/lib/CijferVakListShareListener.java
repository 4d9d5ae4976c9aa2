/*
 * Forwards every click to shareReport on the CijferVakList given at construction; the clicked view
 * itself is ignored.
 */
package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Button handler that starts CijferVakList's report sharing.
 */
final class CijferVakListShareListener implements View.OnClickListener {

    CijferVakListShareListener(CijferVakList cvl) {
        cijferVakList = cvl;
    }

    private CijferVakList cijferVakList;

    public final void onClick(View v) {
        cijferVakList.shareReport();
    }
}
