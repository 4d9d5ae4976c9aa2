/*
 * On the positive button, deletes the grades of the static CijferVakList.vakId through the static
 * db, then requeries the static cijferCursor so the list refreshes; other buttons do nothing.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Dialog listener that deletes the grades of the current subject
 */
final class CijferVakListResetDialogListener implements DialogInterface.OnClickListener {

    CijferVakListResetDialogListener(CijferVakList _cijferVakList) {

    }

    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                    CijferVakList.db.deleteCijfersForVak(CijferVakList.vakId);
                    CijferVakList.cijferCursor.requery();
                break;
            default:
                break;
        }
    }
}
