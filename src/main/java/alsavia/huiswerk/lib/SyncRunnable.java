package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Runnable class to synchronise with the calendar.
 */
final class SyncRunnable implements Runnable {
    private SyncConfirmListener listener;

    /**
     * Constructor.
     *
     * @param l Listener to confirm button.
     */
    SyncRunnable(final SyncConfirmListener l) {
        listener = l;
    }

    /**
     * Main method for the thread.
     */
    @Override
    public final void run() {
        // Start synchronisation
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(listener.googleSettings.getApplicationContext());
        // Read when the thread runs, so the branch follows the sync setting as it is at that
        // moment.
        boolean googleSync = sp.getBoolean("HW_PREF_GOOGLESYNC", false);

        HuiswerkDatabase hwdb = new HuiswerkDatabase(listener.googleSettings);
        if (googleSync) {
            hwdb.syncAllCalendarEvents();
        } else {
            hwdb.removeAllCalendarEvents();
        }
        // The database is closed before the progress dialog is dismissed.
        hwdb.close();

        InstellingenGoogle.dismissProgressDialog();
    }
}
// Class SyncRunnable...
