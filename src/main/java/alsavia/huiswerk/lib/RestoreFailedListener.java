/*
 * The click does nothing. Android's normal button handling closes the alert, and the activity
 * argument is not kept.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * OK button handler of the failed-restore alert; the click itself performs no action.
 */
final class RestoreFailedListener implements DialogInterface.OnClickListener {

    RestoreFailedListener(BackupRestore activity) {

    }

    public final void onClick(DialogInterface dialog, int buttonId) {

    }

}
