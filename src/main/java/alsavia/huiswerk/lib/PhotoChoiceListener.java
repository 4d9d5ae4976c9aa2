/*
 * Turns the choice in a photo source dialog into a request on the host's edit activity: request
 * code 1 for a camera capture, 2 for a gallery pick. For a capture, the target file is first
 * stored in EditHuiswerk's static fields, because the camera writes to that file and the result
 * arrives at the activity later.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Handles the photo source dialog. The positive button takes a new camera photo into a file under
 * external storage. The negative button picks an existing image from the external media store.
 */
final class PhotoChoiceListener implements DialogInterface.OnClickListener
{
    private HuiswerkPhotoListener host;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case AlertDialog.BUTTON_POSITIVE:
                File dir = new File(Environment.getExternalStorageDirectory(),
                        "alsavia.huiswerk");
                if (dir.exists() == false) {
                    // The result of mkdir is not checked.
                    dir.mkdir();
                }
                // A millisecond timestamp names the file, so each capture gets a fresh name unless
                // two start within the same millisecond.
                EditHuiswerk.photoFile = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
                EditHuiswerk.tempPhotoPath = EditHuiswerk.photoFile.getAbsolutePath();

                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(EditHuiswerk.photoFile));
                // Codes 1 and 2 let the activity's result handling tell a capture from a pick.
                host.editActivity.startActivityForResult(intent, 1);
                break;

            // Any other button value, such as the neutral one, starts nothing.
            case AlertDialog.BUTTON_NEGATIVE:
                host.editActivity.startActivityForResult(
                        new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        2);
                break;
        }
    }

    PhotoChoiceListener(HuiswerkPhotoListener caller) {
        host = caller;
    }
}
