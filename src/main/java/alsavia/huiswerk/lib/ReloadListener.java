package alsavia.huiswerk.lib;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Listens for the settings that require the activity
 * to be reloaded when they are changed.
 */
final class ReloadListener implements OnPreferenceChangeListener {

    // Indicates the parent activity.
    private InstellingenAlgemeen settingsActivity;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    ReloadListener(final InstellingenAlgemeen activity) {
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
        // Reload activity
        settingsActivity.finish();
        // Unlike the theme and language listeners, no old value is compared. Any change finishes
        // this screen and opens a new one.
        Intent intent = new Intent(InstellingenAlgemeen.appContext, alsavia.huiswerk.lib.InstellingenAlgemeen.class);
        settingsActivity.startActivity(intent);

        // Returning true lets the preference store the new value.
        return true;
    }


} // Class ReloadListener...
