package alsavia.huiswerk.lib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/**
 * Listen for the language setting changes.
 */
final class LanguageChangeListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenAlgemeen settingsActivity;

    /**
     * Constructor.
     *
     * @param activity Parent activity.
     */
    LanguageChangeListener(final InstellingenAlgemeen activity) {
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
        // Read before the new value is written below, so the change check compares against the
        // previous language. Empty when none is stored.
        String oldValue = prefs.getString("HW_PREF_LANGUAGE", "");
        // Language used when the setting is empty. Falls back to "en" if none was stored.
        String systemLanguage = prefs.getString("HW_PREF_LANGUAGE_SYSTEM", "en");

        String newLanguage = newValue.toString();

        // The list entry "xxx" is saved as an empty string, which the branch below treats as
        // "follow the device language".
        if (newLanguage.equalsIgnoreCase("xxx")) {
            newLanguage = "";
        }

        // Update the summary in language list
        settingsActivity.updateLanguageSummary(pref, newLanguage);

        // Update the preferences
        SharedPreferences.Editor editorpref = prefs.edit();
        editorpref.putString("HW_PREF_LANGUAGE", newLanguage);
        // Written synchronously so the restarted screen reads the new language.
        editorpref.commit();

        // The comparison ignores case, so choosing the current language again does not restart.
        if (!oldValue.equalsIgnoreCase(newLanguage)) {
            // Language is changed, (re) start Settings activity
            Log.e("------> HOMEWORK SETTINGS locale changed ", "-");
            // Updating the application context's resources applies the locale beyond this screen.
            // Locale.setDefault also changes default formatting for the whole process.
            Resources resources = InstellingenAlgemeen.appContext.getResources();    // Change locale settings in the app.
            Configuration config = resources.getConfiguration();
            if (newLanguage.equalsIgnoreCase("")) {
                Log.e("------> HOMEWORK SETTINGS updating activity locale to device default: ", systemLanguage);
                Locale locale = new Locale(systemLanguage);
                Locale.setDefault(locale);
                config.locale = locale;
                DisplayMetrics dm = resources.getDisplayMetrics();
                resources.updateConfiguration(config, dm);
            } else {
                Log.e("------> HOMEWORK SETTINGS updating activity locale to ", newLanguage);
                Locale locale = new Locale(newLanguage);
                Locale.setDefault(locale);
                config.locale = locale;
                DisplayMetrics dm = resources.getDisplayMetrics();
                resources.updateConfiguration(config, dm);
            }
            Log.e("------> HOMEWORK SETTINGS restarting activity ", "-");
            // The screen is finished and started again so its views are rebuilt with the new
            // locale's strings.
            settingsActivity.finish();
            Intent intent = new Intent(InstellingenAlgemeen.appContext, alsavia.huiswerk.lib.InstellingenAlgemeen.class);
            settingsActivity.startActivity(intent);
        }

        return true;
    }

} // Class LanguageChangeListener...
