package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Button handler that starts CijferList's grade export.
 */
final class CijferListEditListener implements View.OnClickListener {

    CijferListEditListener(CijferList cl) {
        cijferList = cl;
    }

    private CijferList cijferList;

    public final void onClick(View v) {
        cijferList.exportGrades();
    }
}
