/*
 * Handles the apply-times confirmation dialog. Only the positive button acts: it applies the
 * edited lesson times to the schedule, then refreshes widgets and the ringer.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

final class UrenDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    UrenDialogClickListener(EditUren edituren)
    {
        owner = edituren;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        switch(which)
        {
        case DialogInterface.BUTTON_POSITIVE:
            EditUren.applyTimesToRooster(owner);
            HuisWerkMain.refreshWidgets(EditUren.appContext);
            HuisWerkMain.refreshRinger(EditUren.appContext);
            return;
        // Any other button just lets the dialog close.
        default:
            return;
        }
    }

    private EditUren owner;
}
