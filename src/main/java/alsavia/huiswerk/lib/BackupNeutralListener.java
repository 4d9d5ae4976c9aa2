package alsavia.huiswerk.lib;

import android.content.DialogInterface;

/**
 * Neutral button handler; the click itself performs no action.
 */
final class BackupNeutralListener implements DialogInterface.OnClickListener {

    BackupNeutralListener(BackupRestore _br) {

    }

    public final void onClick(DialogInterface dialog, int id) {

    }

}
