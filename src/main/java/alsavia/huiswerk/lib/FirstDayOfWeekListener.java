package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Listens for the first day of the week selection changes.
 */
final class FirstDayOfWeekListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenRooster roosterSettings;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    FirstDayOfWeekListener(final InstellingenRooster activity) {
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
        // Parsed first, so non-numeric text throws before anything is saved. The value is stored
        // as an int, not as the string the list supplies.
        int newInt = Integer.parseInt(newValue.toString());

        // Save new preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(roosterSettings.getApplicationContext());
        Editor editorpref = sp.edit();
        editorpref.putInt("HW_PREF_FSDOW", newInt);
        editorpref.commit();

        // Runs after the commit; it is given no value of its own.
        roosterSettings.updateFsdowSummary();

        return true;
    }


} // Class FirstDayOfWeekListener...
