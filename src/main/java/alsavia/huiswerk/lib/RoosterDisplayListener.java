package alsavia.huiswerk.lib;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Listens for the settings which timetable
 * to display when they are changed.
 */
final class RoosterDisplayListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenRooster roosterSettings;

    /**
     * Constructor.
     *
     * @param r Parent activity.
     */
    RoosterDisplayListener(final InstellingenRooster r) {
        roosterSettings = r;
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
        // The value must be a numeric timetable id. Other text throws NumberFormatException.
        int rId = Integer.parseInt(newValue.toString());
        HomeWorkUtil.setActiveTimetable(InstellingenRooster.activity, rId);

        // Called after the active timetable is set, so the summary shows the new one.
        roosterSettings.updateTimetableSummary();

        return true;
    }


} // Class RoosterDisplayListener...
