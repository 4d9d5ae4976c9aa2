/*
 * Click handler that sends every click to openAddGrade on the CijferList it was built with.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class CijferListAddListener implements View.OnClickListener {

    CijferListAddListener(CijferList cl) {
        cijferList = cl;
    }

    private CijferList cijferList;

    public final void onClick(View v) {
        cijferList.openAddGrade();
    }
}
