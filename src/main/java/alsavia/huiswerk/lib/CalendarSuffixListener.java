package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Listener for the Calendar suffix preference change.
 */
final class CalendarSuffixListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenGoogle googleSettings;

    /**
     * Constructor.
     *
     * @param s Parent activity.
     */
    CalendarSuffixListener(final InstellingenGoogle s) {
        googleSettings = s;
    }

    /**
     * Called when preference is changed.
     *
     * @param pref     The preference that was changed.
     * @param newValue The new value of the preference.
     * @return True is succeeded.
     */
    @Override
    public boolean onPreferenceChange(final Preference pref, final Object newValue) {
        String newSuffix = newValue.toString();
        String oldSuffix = "";

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(googleSettings.getApplicationContext());

        // Get Google Sync stuff from preferences
        boolean googleSync = sp.getBoolean("HW_PREF_GOOGLESYNC", false);
        // Default used when no suffix was stored, so the change check below still has a value to
        // compare against.
        oldSuffix = sp.getString("HW_PREF_CALENDAR_SUFFIX", "xyxyxyxyxyxyxyxy");

        // Save new preferences
        googleSettings.updateCalendarSuffixSummary(newSuffix);
        Editor editorpref = sp.edit();
        editorpref.putString("HW_PREF_CALENDAR_SUFFIX", newSuffix);
        // Committed before the database reloads its calendar settings, so the reload sees the new
        // suffix.
        editorpref.commit();

        // Refresh calendar settings
        HuiswerkDatabase hwdb = new HuiswerkDatabase(googleSettings.getApplicationContext());
        hwdb.reloadCalendarSettings();
        hwdb.close();

        // If suffix changed and google sync active, synchronise again
        if (googleSync && newSuffix.compareTo(oldSuffix) != 0) {
            // Case matters here: a suffix that differs only in case still triggers a new sync.
            googleSettings.syncCalendarEvents();
        }

        return true;
    }


} // Class CalendarSuffixListener...
