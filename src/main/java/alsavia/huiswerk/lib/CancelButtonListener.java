/*
 * Button handler for ColorPickerDialog that keeps the dialog so that each click can read its
 * listener field. Whether that listener is set or not, the click calls nothing on it, so the
 * caller receives no colour.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Click listener for the dialog buttons.
 */
final class CancelButtonListener implements DialogInterface.OnClickListener {
    // Indicates the current dialog object.
    private ColorPickerDialog owner;

    /**
     * Constructor.
     *
     * @param dialog Current dialog box object.
     */
    CancelButtonListener(final ColorPickerDialog dialog) {
        // The dialog is kept so that its listener field can be checked on each click.
        owner = dialog;
    }

    /**
     * Method that is called when a button is clicked.
     *
     * @param dialog Dialog box object.
     * @param which  Which button was clicked.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        // Reads owner.listener, so owner must be non-null; the constructor stores whatever it is
        // given without checking it.
        if (owner.listener != null) {
            // Cancel reports nothing back to the listener.
        }
    }


} // Class CancelButtonListener...
