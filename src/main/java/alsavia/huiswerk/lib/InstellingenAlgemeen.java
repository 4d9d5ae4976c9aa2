/*
 * Shows the general settings screen inflated from the instellingen XML resource, loads current
 * values from the default shared preferences into its list, text, colour and checkbox entries, and
 * builds their summary texts. onCreate fills each entry and attaches a change listener to it,
 * passing this activity to every listener; the update…Summary helpers turn stored codes into
 * localized labels. onResume paints the list background from the stored colour choice, and onPause
 * asks HuisWerkMain to refresh the ringer and the widgets. onConfigurationChanged reapplies a
 * stored language to the resources of the context that onCreate saved in the static appContext
 * field, so it needs onCreate to have run first.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

/** **********************************************************************************************
 *
 * Display of the General Settings screen
 *
 ********************************************************************************************** */
public class InstellingenAlgemeen extends PreferenceActivity {
	/**
	 * Static handle to the activity, set in onCreate and read in onConfigurationChanged to reach
	 * the resources whose locale is changed there.
	 */
	static Context appContext = null;

    /* ****************************************************************************
     UPDATE THE APP MODE STRING ON THE PREFERENCES SCREEN
    **************************************************************************** */
    void updateAppModeSummary(Preference mode, int appModus) {
        String summary;

        // Builds "<interface_text> [<mode label>]": appModus 1 appends the menu-mode label and 2
        // the simple-look label, while any other value leaves the brackets empty, giving
        // "<interface_text> []".
        summary = getString(R.string.interface_text) + " [";
        if (appModus == 1) summary += getString(R.string.appmode_menu_text);
        if (appModus == 2) summary += getString(R.string.simplelook_text);
        summary += "]";
        mode.setSummary(summary);
    }

    /* ****************************************************************************
     UPDATE THE THEME STRING ON THE PREFERENCES SCREEN
    **************************************************************************** */
    void updateThemeSummary(Preference theme, String themaString) {

        // Theme codes "0" to "3" map to the four theme labels by exact string comparison, so a
        // code such as " 1" or "01" does not match.
        if (themaString.compareTo("0") == 0) {
            theme.setSummary(getString(R.string.theme_choice_1));
        } else if (themaString.compareTo("1") == 0) {
            theme.setSummary(getString(R.string.theme_choice_2));
        } else if (themaString.compareTo("2") == 0) {
            theme.setSummary(getString(R.string.theme_choice_3));
        } else if (themaString.compareTo("3") == 0) {
            theme.setSummary(getString(R.string.theme_choice_4));
        } else {
            // Any code outside "0" to "3" shows a question mark rather than a label.
            theme.setSummary("?");
        }
    }

    /* ****************************************************************************
     UPDATE THE START SCREEN STRING ON THE PREFERENCES SCREEN
    **************************************************************************** */
    final void updateStartScreenSummary(Preference startScherm, String toonString, int startScreenPref) {
        // toonString is the caller's prefix; onCreate passes new_start_text, so a stored value of
        // 1 reads "<new_start_text> [<daily_text>]".
        String summary = toonString + " [";

        // Values 0 to 4 pick the menu, daily, monthly, classes or homework label; with no default
        // branch, a value outside 0 to 5 produces empty brackets.
        switch (startScreenPref) {
            case 0:
                summary += getString(R.string.menu_text);
                break;
            case 1:
                summary += getString(R.string.daily_text);
                break;
            case 2:
                summary += getString(R.string.monthly_text);
                break;
            case 3:
                summary += getString(R.string.classes_text);
                break;
            case 4:
                summary += getString(R.string.homework_text);
                break;
            case 5:
                // Value 5 has no label of its own and is shown as a dash.
                summary += "-";
                break;
        }
        summary += "]";
        startScherm.setSummary(summary);
    }

    /* ****************************************************************************
     UPDATE THE LANGUAGE STRING ON THE PREFERENCES SCREEN
    **************************************************************************** */
    void updateLanguageSummary(Preference languageScherm, String languagePref) {

        // An empty language code stands for automatic language selection, so it shows the "auto"
        // label rather than a language name.
        if (languagePref.compareTo("") == 0) {
            languageScherm.setSummary(getString(R.string.language_auto));
        } else if (languagePref.compareTo("ar") == 0) {
            languageScherm.setSummary(getString(R.string.language_arabic));
        } else if (languagePref.compareTo("da") == 0) {
            languageScherm.setSummary(getString(R.string.language_danish));
        } else if (languagePref.compareTo("de") == 0) {
            languageScherm.setSummary(getString(R.string.language_german));
        } else if (languagePref.compareTo("en") == 0) {
            languageScherm.setSummary(getString(R.string.language_english));
        } else if (languagePref.compareTo("fr") == 0) {
            languageScherm.setSummary(getString(R.string.language_french));
        } else if (languagePref.compareTo("es") == 0) {
            languageScherm.setSummary(getString(R.string.language_spanish));
        } else if (languagePref.compareTo("hu") == 0) {
            languageScherm.setSummary(getString(R.string.language_hungarian));
        } else if (languagePref.compareTo("iw") == 0) {
            languageScherm.setSummary(getString(R.string.language_hebrew));
        } else if (languagePref.compareTo("it") == 0) {
            languageScherm.setSummary(getString(R.string.language_italian));
        } else if (languagePref.compareTo("kk") == 0) {
            languageScherm.setSummary(getString(R.string.language_kazakh));
        } else if (languagePref.compareTo("nl") == 0) {
            languageScherm.setSummary(getString(R.string.language_dutch));
        } else if (languagePref.compareTo("pt") == 0) {
            languageScherm.setSummary(getString(R.string.language_portuguese));
        } else if (languagePref.compareTo("pl") == 0) {
            languageScherm.setSummary(getString(R.string.language_polish));
        } else if (languagePref.compareTo("ru") == 0) {
            languageScherm.setSummary(getString(R.string.language_russian));
        } else if (languagePref.compareTo("tr") == 0) {
            languageScherm.setSummary(getString(R.string.language_turkish));
        } else if (languagePref.compareTo("uk") == 0) {
            languageScherm.setSummary(getString(R.string.language_ukrainian));
        } else if (languagePref.compareTo("zh") == 0) {
            languageScherm.setSummary(getString(R.string.language_chinese));
        } else if (languagePref.compareTo("no") == 0) {
            languageScherm.setSummary(getString(R.string.language_norwegian));
        } else {
            // Codes not listed above, including regional forms such as "pt-BR", fall through to a
            // question mark.
            languageScherm.setSummary("?");
        }
    }

    /* ****************************************************************************
     CONFIGURATION CHANGED
    **************************************************************************** */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // here we need to perform the new language set
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        Context context = InstellingenAlgemeen.appContext;
        // The stored code is read again from shared preferences on every configuration change, so
        // the in-app choice wins over the system locale each time the system reports a change.
        String languagePreference = myPreferences.getString("HW_PREF_LANGUAGE", "");

        Locale locale;
        Configuration config;

        Log.e("------> HOMEWORK SETTINGS locale from preferences = ", languagePreference);

        // Changes are made to the resources of the stored activity context, not to the application
        // context used for reading preferences.
        config = context.getResources().getConfiguration();
        Log.e("------> HOMEWORK SETTINGS current locale = ", Locale.getDefault().getLanguage());

        // With an empty preference nothing is changed, so the system-provided locale remains in
        // effect.
        if (languagePreference.length() > 0) {
            Log.e("------> HOMEWORK SETTINGS setLocale = ", languagePreference);
            // A code such as "nl" becomes a language-only Locale; it is set both as the JVM
            // default and on the resource configuration so that Locale-based formatting and
            // getString lookups agree.
            locale = new Locale(languagePreference);
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context
                    .getResources().getDisplayMetrics());
        }
    }

    /* ****************************************************************************
     ON CREATE
    **************************************************************************** */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any view is created
        // from it.
        HomeWorkUtil.applyTheme(this);
        super.onCreate(savedInstanceState);

        // we need to inflate a preference hierarchy to be displayed in our PreferenceActivity
        addPreferencesFromResource(R.xml.instellingen);

        // Saved before onConfigurationChanged can run, because that method reads it.
        appContext = InstellingenAlgemeen.this;

        // initialize the StartScreen String Preference
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // update the startup mode control
        int st = myPreferences.getInt("HW_PREF_STARTSCHERM", 0);
        // The list entry has its own key with a "_STRING" suffix, while the choice itself is kept
        // as an integer under HW_PREF_STARTSCHERM, so the integer is turned into text to select
        // the matching list value.
        ListPreference startScherm = (ListPreference) findPreference("HW_PREF_STARTSCHERM_STRING");
        startScherm.setValue(String.valueOf(st));
        // Example: a stored start screen of 2 gives list value "2" and a summary ending in
        // "[<monthly_text>]".
        updateStartScreenSummary(startScherm, getString(R.string.new_start_text), st);

        // configure change Listener stuff to update the display
        if (startScherm != null) startScherm.setOnPreferenceChangeListener(new StartScreenPrefChangeListener(this));

        // update the app mode selection control
        int appModus = myPreferences.getInt("HW_PREF_APPMODE", 1);
        // Same split as the start screen: the app mode is stored as an integer, default 1, and
        // shown through a string-keyed list.
        ListPreference selectappModus = (ListPreference) findPreference("HW_PREF_APPMODE_STRING");
        selectappModus.setValue(String.valueOf(appModus));
        updateAppModeSummary(selectappModus, appModus);

        // configure change Listener stuff to update the display
        if (selectappModus != null) selectappModus.setOnPreferenceChangeListener(new AppModePrefChangeListener(this));

        // update the language selection control
        String language = myPreferences.getString("HW_PREF_LANGUAGE","");

        // An empty stored language is replaced by "xxx" before it is used as the list value, so
        // setValue never receives the empty string.
        if (language.equalsIgnoreCase(""))
            language = "xxx";

        ListPreference selectLanguage = (ListPreference) findPreference("HW_PREF_LANGUAGE_STRING");
        selectLanguage.setValue(language);
        // The summary is the visible entry label paired with the selected value, which is why
        // updateLanguageSummary's mapping is not needed here.
        selectLanguage.setSummary(selectLanguage.getEntry());

        // when the title is translated, show the English word too
        if( getString(R.string.show_into).toString().compareToIgnoreCase("LANGUAGE")!= 0 )
            selectLanguage.setTitle(getString(R.string.show_into) + " (Language)");

        // configure change Listener stuff to update the display
        if (selectLanguage != null) selectLanguage.setOnPreferenceChangeListener(new LanguageChangeListener(this));

        // current school URL
        String url = myPreferences.getString("HW_PREF_SCHOOL_URL","");

        // set dynamically the summary text
        EditTextPreference urlText = (EditTextPreference) findPreference("HW_PREF_SCHOOL_URL");
		// The summary shows the stored school URL as plain text; when none is stored it is the
		// empty default.
		urlText.setSummary(url);

        // configure change Listener stuff to update the display
        if (urlText != null) urlText.setOnPreferenceChangeListener(new SummaryUpdateListener(this));

        // current theme
        String theme = myPreferences.getString("HW_PREF_THEME","0");

        // set dynamically the summary text
        ListPreference selectTheme = (ListPreference) findPreference("HW_PREF_THEME");
        // The theme list shares its key with the stored theme string, so the value read above,
        // default "0", is the one the list edits.
        updateThemeSummary(selectTheme, theme);

        // configure change Listener stuff to update the display
        if (selectTheme != null) selectTheme.setOnPreferenceChangeListener(new ThemeChangeListener(this));

        // configure change Listener stuff to update the screen
        ColorPreference selectBackgroundColor = (ColorPreference) findPreference("HW_PREF_BACKGROUND");
        // The colour, background checkbox and old-menu checkbox each get a listener given this
        // activity, so changes there can act on the open screen.
        if (selectBackgroundColor != null) selectBackgroundColor.setOnPreferenceChangeListener(new RestartListener(this));
        CheckBoxPreference selectUseBackground = (CheckBoxPreference) findPreference("HW_PREF_USE_BACKGROUND");
        if (selectUseBackground != null) selectUseBackground.setOnPreferenceChangeListener(new ReloadListener(this));
        CheckBoxPreference selectUseOldMenu = (CheckBoxPreference) findPreference("HW_PREF_USE_OLD_MENU");
        if (selectUseOldMenu != null) selectUseOldMenu.setOnPreferenceChangeListener(new SideMenuPrefChangeListener(this));
    }

    /* ****************************************************************************
     ON DESTROY
    **************************************************************************** */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /* ****************************************************************************
     ON PAUSE
    **************************************************************************** */
    @Override
    public void onPause() {

        // On every loss of foreground, the ringer and widget refreshes run with the application
        // context, so changes made here reach them once the user leaves this screen.
        super.onPause();

        // refresh the ringer mode
        HuisWerkMain.refreshRinger(getApplicationContext());

        // refresh the widgets
        HuisWerkMain.refreshWidgets(getApplicationContext());
    }

    /* ****************************************************************************
     ON RESUME
    **************************************************************************** */
    @Override
    public void onResume() {

        // set the background color
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Background use is off unless set; the colour defaults to black and is only applied when
        // use is on.
        boolean b_back = myPreferences.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int col = myPreferences.getInt("HW_PREF_BACKGROUND", Color.BLACK);

        // update the background color
        if (b_back) {
            // A transparent cache colour hint stops the ListView's scroll cache from drawing its
            // own colour over the custom background while scrolling.
            getListView().setCacheColorHint(Color.TRANSPARENT);
            getListView().setBackgroundColor(col);
        } else {
            // Without a custom background the list is transparent, so the theme's window
            // background shows through.
            getListView().setBackgroundColor(Color.TRANSPARENT);
        }

        // super.onResume runs after the background has been set, so the screen resumes with the
        // new colour already applied.
        super.onResume();
    }
}
