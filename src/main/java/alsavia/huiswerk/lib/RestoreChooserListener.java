package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

final class RestoreChooserListener implements View.OnClickListener {
    private BackupRestore restore;

    RestoreChooserListener(BackupRestore activity) {
        restore = activity;
    }

    /**
     * Uses the same dialog setup as share. Only the request code REQUEST_RESTORE tells the
     * result apart in onActivityResult.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(BackupRestore.context, FileDialog.class);
        intent.putExtra("START_PATH", new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk").getPath());

        intent.putExtra("FORMAT_FILTER", new String[] { "backup" });
        intent.putExtra("SELECTION_MODE", FileDialog.MODE_OPEN);

        restore.startActivityForResult(intent, BackupRestore.REQUEST_RESTORE);
    }

}
