/*
 * Opens the confirmation dialog for applying lesson times when the refresh button is clicked.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class UrenRefreshClickListener
    implements android.view.View.OnClickListener
{

    UrenRefreshClickListener(EditUren edituren)
    {
        owner = edituren;
    }

    public final void onClick(View view)
    {
        EditUren.showApplyTimesDialog(owner);
    }

    private EditUren owner;
}
