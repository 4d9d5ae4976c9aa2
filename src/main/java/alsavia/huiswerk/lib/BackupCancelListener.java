package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Cancel button handler; the click itself performs no action.
 */
final class BackupCancelListener implements DialogInterface.OnClickListener {

    BackupCancelListener(BackupRestore _br) {

    }

    public final void onClick(DialogInterface dialog, int buttonId) {

    }

}
