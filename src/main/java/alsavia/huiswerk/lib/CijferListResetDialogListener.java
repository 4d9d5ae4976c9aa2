/*
 * Dialog button handler that deletes all grades through the static CijferList.database on the
 * positive button, then requeries the static subjectCursor so the list shows the change; any other
 * button does nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Dialog listener for the reset all cijfers dialog
 */
final class CijferListResetDialogListener implements DialogInterface.OnClickListener {

    CijferListResetDialogListener(CijferList _cijferList) {

    }

    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                    CijferList.database.deleteAllCijfers();
                    CijferList.subjectCursor.requery();
                break;
            default:
                break;
        }
    }
}
