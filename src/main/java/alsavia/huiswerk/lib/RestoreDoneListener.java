/*
 * The click does nothing. Android's normal button handling closes the alert, and the activity
 * argument is not kept.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * OK button handler of the restore-done alert; the click itself performs no action.
 */
final class RestoreDoneListener implements DialogInterface.OnClickListener {

    RestoreDoneListener(BackupRestore activity) {

    }

    public final void onClick(DialogInterface dialog, int id) {

    }

}
