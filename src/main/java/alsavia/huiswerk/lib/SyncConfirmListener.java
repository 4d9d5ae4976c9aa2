package alsavia.huiswerk.lib;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Listens for clicks in the confirm (positive) button.
 */
final class SyncConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Package-private because SyncRunnable reaches the activity through this field.
     */
    InstellingenGoogle googleSettings;

    /**
     * Constructor.
     *
     * @param s Parent activity.
     */
    SyncConfirmListener(final InstellingenGoogle s) {
        googleSettings = s;
    }

    /**
     * Called when a dialog button is clicked.
     *
     * @param dialog Dialog box object.
     * @param which  Which button was clicked.
     */
    public void onClick(final DialogInterface dialog, final int which) {
        // Take action
        switch (which) {
            // -1 is DialogInterface.BUTTON_POSITIVE. Every other button does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                // Lock the current orientation while synchronising
                if (googleSettings.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    // A rotation would recreate the activity while the background sync still uses
                    // it and its progress dialog.
                    googleSettings.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    googleSettings.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // and start the synch
                InstellingenGoogle.progressDialog =
                        ProgressDialog.show(googleSettings, "", googleSettings.getString(R.string.message_3), true);

                // Do the synch
                Thread thread = new Thread(new SyncRunnable(this));
                // The sync runs off the UI thread so the progress dialog stays responsive.
                // SyncRunnable dismisses the dialog when it is done.
                thread.start();
                return;

            default:
                return;
        }
    }


} // Class SyncConfirmListener...
