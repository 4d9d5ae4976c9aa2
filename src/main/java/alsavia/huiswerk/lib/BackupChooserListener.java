package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

final class BackupChooserListener implements View.OnClickListener {
    private BackupRestore restore;

    BackupChooserListener(BackupRestore activity) {
        restore = activity;
    }

    /**
     * Opens FileDialog in the app's folder on external storage, filtered to "backup". Unlike
     * restore and share, no SELECTION_MODE is passed.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(BackupRestore.context, FileDialog.class);
        intent.putExtra("START_PATH", new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk").getPath());

        intent.putExtra("FORMAT_FILTER", new String[] { "backup" });

        restore.startActivityForResult(intent, BackupRestore.REQUEST_BACKUP);
    }

}
