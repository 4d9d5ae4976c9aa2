/*
 * Click handler for the dialog's confirm button: when the owning ColorPickerDialog has a listener
 * set, it passes the dialog's current color to onPicked; otherwise it does nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    private ColorPickerDialog owner;

    AlertOkListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null) {
            owner.listener.onPicked(owner.getColor());
        }
    }
}
