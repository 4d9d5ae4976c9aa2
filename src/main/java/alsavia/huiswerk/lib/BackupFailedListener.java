/*
 * The BackupRestore argument is neither stored nor used, so instances carry no state; closing the
 * alert is left to the dialog's own button handling.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * OK button handler of the failed-backup alert; the click itself performs no action.
 */
final class BackupFailedListener implements DialogInterface.OnClickListener {

    BackupFailedListener(BackupRestore activity) {

    }

    public final void onClick(DialogInterface dialog, int id) {

    }

}
