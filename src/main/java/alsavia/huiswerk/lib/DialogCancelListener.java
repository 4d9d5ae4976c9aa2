/*
 * Cancel handler tied to a ColorPickerDialog. On cancel it reads the dialog's listener field and
 * takes no further action.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    DialogCancelListener(ColorPickerDialog _cpd) {
        owner = _cpd;
    }

    private ColorPickerDialog owner;

    public final void onCancel(DialogInterface dialog) {
        // the callback is not invoked on cancel
        if (owner.listener != null) {
        }
    }

}
