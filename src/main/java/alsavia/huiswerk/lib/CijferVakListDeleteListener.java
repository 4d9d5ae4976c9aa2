/*
 * Click handler that calls confirmDelete on its CijferVakList, so the deletion waits for the
 * user's confirmation.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class CijferVakListDeleteListener implements View.OnClickListener {

    CijferVakListDeleteListener(CijferVakList cvl) {
        cijferVakList = cvl;
    }

    private CijferVakList cijferVakList;

    public final void onClick(View v) {
        cijferVakList.confirmDelete();
    }
}
