package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * Listens for the Calendar preference changes.
 */
final class CalendarSelectListener implements OnPreferenceChangeListener {
    // Holds the list of calendars
    private final List calendars;

    // Indicates the parent activity.
    private InstellingenGoogle googleSettings;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     * @param l        List of available calendars.
     */
    CalendarSelectListener(final InstellingenGoogle activity, final List l) {
        googleSettings = activity;
        calendars = l;
    }

    /**
     * Called when preference is changed.
     *
     * @param pref     The preference that was changed.
     * @param newValue The new value of the preference.
     * @return True is succeeded
     */
    @Override
    public boolean onPreferenceChange(final Preference pref, final Object newValue) {
        // Find the name that belongs with this value
        for (int i = 0; i < calendars.size(); i++) {
            // Linear search by id, ignoring case. If no calendar matches, nothing is saved, yet
            // true is still returned and the preference accepts the value.
            if (((CalendarInfo) calendars.get(i)).id.compareToIgnoreCase(newValue.toString()) == 0) {
                pref.setSummary(((CalendarInfo) calendars.get(i)).displayName + " [" + ((CalendarInfo) calendars.get(i)).accountName + "]");

                // Save new preference
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(googleSettings.getApplicationContext());
                Editor editorpref = prefs.edit();
                editorpref.putString("HW_PREF_CALENDARACCOUNT", ((CalendarInfo) calendars.get(i)).accountName);
                editorpref.putString("HW_PREF_CALENDARSELECT", ((CalendarInfo) calendars.get(i)).id);
                String suffix;
                // The suffix is the calendar name up to its first "@", so "abc@def" gives "abc". A
                // name without "@" is used whole.
                if (((CalendarInfo) calendars.get(i)).displayName.indexOf("@") != -1) {
                    suffix = ((CalendarInfo) calendars.get(i)).displayName.substring(0, ((CalendarInfo) calendars.get(i)).displayName.indexOf("@"));
                } else {
                    suffix = ((CalendarInfo) calendars.get(i)).displayName;
                }
                editorpref.putString("HW_PREF_CALENDAR_SUFFIX", suffix);

                googleSettings.updateCalendarSuffixSummary(suffix);

                // Committed before the database reloads calendar settings, so the reload sees
                // account, id and suffix together.
                editorpref.commit();

                // Refresh calendar settings
                HuiswerkDatabase hwdb = new HuiswerkDatabase(googleSettings.getApplicationContext());
                hwdb.reloadCalendarSettings();
                hwdb.close();
                // Stops at the first match; any later calendar with the same id is ignored.
                break;
            }
        }

        return true;
    }


}
// Class CalendarSelectListener...
