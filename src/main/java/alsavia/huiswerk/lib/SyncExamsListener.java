package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Sync exams with Google Calendar setting listener.
 */
final class SyncExamsListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenGoogle googleSettings;

    /**
     * Constructor.
     *
     * @param s Parent activity.
     */
    SyncExamsListener(final InstellingenGoogle s) {
        googleSettings = s;
    }

    /**
     * Called when preference is changed.
     *
     * @param pref       The preference that was changed.
     * @param newBoolean The new value of the preference.
     * @return True is succeeded.
     */
    @Override
    public boolean onPreferenceChange(final Preference pref, final Object newBoolean) {
        // Save new preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(googleSettings.getApplicationContext());

        // Check if google sync is active
        boolean googleSync = sp.getBoolean("HW_PREF_GOOGLESYNC", false);
        // Read before the commit below, so it holds the previous value.
        boolean oldBoolean = sp.getBoolean("HW_PREF_SYNCEXAMS", false);

        boolean checked = false;
        // Any value other than "true" (ignoring case) counts as unchecked.
        if (newBoolean.toString().compareToIgnoreCase("true") == 0) {
            checked = true;
        }

        Editor editorpref = sp.edit();
        editorpref.putBoolean("HW_PREF_SYNCEXAMS", checked);
        // Saved even when sync is off, so the choice is kept for when sync is turned on.
        editorpref.commit();

        if (googleSync) {
            // checked or unchecked sync exams, sync if status changed
            if (checked != oldBoolean) {
                // synchronize with calendar
                googleSettings.syncCalendarEvents();
            }
        }

        return true;
    }


} // Class SyncExamsListener...
