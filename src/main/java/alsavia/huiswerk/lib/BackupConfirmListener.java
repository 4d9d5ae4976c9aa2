package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Confirm button handler; the click itself performs no action.
 */
final class BackupConfirmListener implements DialogInterface.OnClickListener {

    BackupConfirmListener(BackupRestore _br) {

    }

    public final void onClick(DialogInterface dialog, int id) {

    }

}
