/*
 * Click handler that calls confirmReset on its CijferList, which leaves the actual deletion to the
 * confirmation step.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class CijferListDeleteListener implements View.OnClickListener {

    CijferListDeleteListener(CijferList cl) {
        cijferList = cl;
    }

    private CijferList cijferList;

    public final void onClick(View v) {
        cijferList.confirmReset();
    }
}
