package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Listens for the settings for "Number of days to
 * display in the overview" when they are changed.
 */
final class NumDaysListener implements OnPreferenceChangeListener {

    // Indicates the parent activity.
    private InstellingenRooster roosterSettings;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    NumDaysListener(final InstellingenRooster activity) {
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
        roosterSettings.setNumDaysSummary(pref, newValue.toString());

        // Save new preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roosterSettings.getApplicationContext());
        Editor editorpref = sp.edit();
        // Stored as an int, while the summary above gets the text unchanged: "07" shows "07" but
        // stores 7.
        editorpref.putInt("HW_PREF_NUMDAYS", newInt);
        editorpref.commit();

        return true;
    }


} // Class NumDaysListener...
