package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Google Sync preference change listener.
 */
final class GoogleSyncListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenGoogle googleSettings;

    /**
     * Constructor.
     *
     * @param s Parent activity.
     */

    GoogleSyncListener(final InstellingenGoogle s) {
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
        // Read before the commit below, so it holds the previous on/off state.
        boolean oldBoolean = sp.getBoolean("HW_PREF_GOOGLESYNC", false);

        boolean checked = false;
        // Any value whose text is not "true" (ignoring case) counts as unchecked.
        if (newBoolean.toString().compareToIgnoreCase("true") == 0) {
            checked = true;
        }

        Editor editorpref = sp.edit();
        editorpref.putBoolean("HW_PREF_GOOGLESYNC", checked);
        // Committed before any sync is started below.
        editorpref.commit();

        // Enable/disable calendar select based on sync preference
        ListPreference cal = (ListPreference) googleSettings.findPreference("HW_PREF_CALENDARSELECT");
        // The calendar choice can only be changed while sync is off.
        cal.setEnabled(!checked);

        // Only synchronize if sync preference has changed
        if (checked != oldBoolean) {
            // Checked or unchecked sync calendar, synchronize with calendar
            googleSettings.syncCalendarEvents();
        }

        return true;
    }


} // Class GoogleSyncListener...
