package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Dismiss button handler; the click itself performs no action.
 */
final class BackupDismissListener implements DialogInterface.OnClickListener {

    BackupDismissListener(BackupRestore _br) {

    }

    public final void onClick(DialogInterface dialog, int id) {

    }

}
