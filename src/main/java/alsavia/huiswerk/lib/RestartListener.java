package alsavia.huiswerk.lib;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * (re)starts the activity.
 */
final class RestartListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenAlgemeen settingsActivity;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    RestartListener(final InstellingenAlgemeen activity) {
        settingsActivity = activity;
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
        // Restart Settings activity
        settingsActivity.finish();
        // Restarts on every change, even if the same value is chosen again. The new screen is
        // created from scratch and picks up the setting.
        Intent intent = new Intent(InstellingenAlgemeen.appContext, alsavia.huiswerk.lib.InstellingenAlgemeen.class);
        settingsActivity.startActivity(intent);

        return true;
    }


} // Class RestartListener...
