/*
 * Share-button handler for BackupRestore. It starts the FileDialog chooser for a result, opened in
 * the alsavia.huiswerk folder on external storage and limited to the backup format. BackupRestore
 * receives the picked file in its result callback with the REQUEST_SHARE code.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

final class ShareChooserListener implements View.OnClickListener {
    private BackupRestore restore;

    ShareChooserListener(BackupRestore activity) {
        restore = activity;
    }

    /**
     * Uses the same folder and filter as backup, with SELECTION_MODE 1. The result comes back
     * under REQUEST_SHARE.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(BackupRestore.context, FileDialog.class);
        intent.putExtra("START_PATH", new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk").getPath());

        intent.putExtra("FORMAT_FILTER", new String[] { "backup" });
        intent.putExtra("SELECTION_MODE", FileDialog.MODE_OPEN);

        restore.startActivityForResult(intent, BackupRestore.REQUEST_SHARE);
    }

}
