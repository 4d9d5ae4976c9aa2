package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Button handler that starts CijferVakList's report sharing.
 */
final class CijferVakListEditListener implements View.OnClickListener {

    CijferVakListEditListener(CijferVakList cvl) {
        cijferVakList = cvl;
    }

    private CijferVakList cijferVakList;

    public final void onClick(View v) {
        cijferVakList.shareReport();
    }
}
