/*
 * Forwards every click to exportGrades on the CijferList given at construction; the clicked view
 * itself is ignored.
 */
package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Button handler that starts CijferList's grade export.
 */
final class CijferListExportListener implements View.OnClickListener {

    CijferListExportListener(CijferList cl) {
        cijferList = cl;
    }

    private CijferList cijferList;

    public final void onClick(View v) {
        cijferList.exportGrades();
    }
}
