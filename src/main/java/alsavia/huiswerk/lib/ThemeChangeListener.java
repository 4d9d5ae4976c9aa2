package alsavia.huiswerk.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Listens for theme changes.
 */
final class ThemeChangeListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenAlgemeen settingsActivity;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    ThemeChangeListener(final InstellingenAlgemeen activity) {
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
        // Get old and new preference value
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settingsActivity.getApplicationContext());
        String newTheme = newValue.toString();
        // The theme is not written here, so this is the value stored before this change. It is "0"
        // when none is stored.
        String oldTheme = prefs.getString("HW_PREF_THEME", "0");

        // Update the summary in theme list
        settingsActivity.updateThemeSummary(pref, newTheme);

        // Only an actual change restarts the screen, which applies the new theme when the screen
        // is recreated. The comparison ignores case.
        if (!oldTheme.equalsIgnoreCase(newTheme)) {
            // theme is changed: restart Settings activity
            Log.e("------> HOMEWORK SETTINGS restarting activity ", "-");
            settingsActivity.finish();
            Intent intent = new Intent(InstellingenAlgemeen.appContext, alsavia.huiswerk.lib.InstellingenAlgemeen.class);
            settingsActivity.startActivity(intent);
        }

        return true;
    }


} // Class ThemeChangeListener...
