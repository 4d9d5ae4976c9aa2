package alsavia.huiswerk.lib;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Listens for the settings of which the summary must
 * be updated whenever they are changed.
 */
final class SummaryUpdateListener implements OnPreferenceChangeListener {

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    SummaryUpdateListener(final InstellingenAlgemeen activity) {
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
        pref.setSummary(newValue.toString());
        // Only the summary is set here. Returning true lets the preference keep the new value. The
        // activity passed to the constructor is not used.
        return true;
    }


} // Class SummaryUpdateListener...
