package alsavia.huiswerk.lib;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Listens for Timetable settings changes.
 */
final class RoosterSummaryListener implements OnPreferenceChangeListener {

    // Indicates the parent activity.
    private InstellingenRooster roosterSettings;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    RoosterSummaryListener(final InstellingenRooster activity) {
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
        // Update the summary automatically
        roosterSettings.setFirstLessonSummary(pref, newValue.toString());

        // Only the summary is set and nothing is written here. Returning true lets the preference
        // itself keep the new value.
        return true;
    }


} // Class RoosterSummaryListener...
