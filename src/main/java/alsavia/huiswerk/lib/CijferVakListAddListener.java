/*
 * Click handler that calls openAddCijfer on the CijferVakList it was built with, for every click.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class CijferVakListAddListener implements View.OnClickListener {

    CijferVakListAddListener(CijferVakList cvl) {
        cijferVakList = cvl;
    }

    private CijferVakList cijferVakList;

    public final void onClick(View v) {
        cijferVakList.openAddCijfer();
    }
}
