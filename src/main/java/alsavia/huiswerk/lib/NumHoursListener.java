package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Listens for the "Hours to display per day"
 * selection changes.
 */
final class NumHoursListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenRooster roosterSettings;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    NumHoursListener(final InstellingenRooster activity) {
        roosterSettings = activity;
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
        // Parsed before the summary is set, so non-numeric text throws and neither the summary nor
        // the stored value changes.
        int newInt = Integer.parseInt(newValue.toString());
        // Hours to display per day
        roosterSettings.setNumHoursSummary(pref, newValue.toString());

        // Save new preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roosterSettings.getApplicationContext());
        Editor editorpref = sp.edit();
        // Stored as an int, while the summary above gets the text unchanged: "08" shows "08" but
        // stores 8.
        editorpref.putInt("HW_PREF_NUMHOURS", newInt);
        editorpref.commit();

        return true;
    }


} // Class NumHoursListener...
