/*
 * Shows the calendar sync settings screen inflated from the instellingen_google XML resource and
 * fills its entries from shared preferences and from HuiswerkDatabase. onCreate loads all
 * calendars into the calendar list, picks the selected one (the stored choice, or the database's
 * calendar id if none is stored), writes that calendar's account name to preferences and sets the
 * summaries. When no calendar suffix is stored, one is derived from the calendar display name.
 * Each checkbox and editable entry gets a change listener given this activity. syncCalendarEvents
 * opens a yes/no confirmation whose answers go to a SyncConfirmListener, and dismissProgressDialog
 * closes the dialog held in the static progressDialog field.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/** **********************************************************************************************
 *
 * Display of the Google Sync Settings screen
 *
 ********************************************************************************************** */
public class InstellingenGoogle extends PreferenceActivity {

    /**
     * Instance field set in onCreate and used by onConfigurationChanged to reach the resources
     * whose locale is changed.
     */
    private Context appContext = null;
    /**
     * Static so that dismissProgressDialog can close it without a reference to this activity.
     */
    static ProgressDialog progressDialog;

    public static void dismissProgressDialog() {
        // Acts on whatever dialog the shared static field currently holds.
        progressDialog.dismiss();
    }

    /* **********************************************************************************************
     * Show the calendar suffix in the preference summary
     * ********************************************************************************************** */
    final void updateCalendarSuffixSummary(String CalendarSuffix) {

        // A non-empty suffix is shown in brackets after the label, for example "<google_calid>
        // [name]"; an empty suffix shows the label alone.
        EditTextPreference etsCalSuffix = (EditTextPreference) findPreference("HW_PREF_CALENDAR_SUFFIX");
        if (CalendarSuffix.length() > 0) {
            String myHint = getString(R.string.google_calid) + " [" + CalendarSuffix + "]";
            etsCalSuffix.setSummary(myHint);
        } else {
            etsCalSuffix.setSummary(getString(R.string.google_calid));
        }
    }

    /* **********************************************************************************************
     * Ask for confirmation with a positive / negative dialog
     * ********************************************************************************************** */
    void syncCalendarEvents() {
        // One listener serves both buttons and receives this activity; a dismissed dialog reaches
        // neither button.
        SyncConfirmListener dialogClickListener = new SyncConfirmListener(this);
        new Builder(this).setMessage(getString(R.string.google_confirm_text))
                .setPositiveButton(getString(R.string.yes_text), dialogClickListener)
                .setNegativeButton(getString(R.string.no_text), dialogClickListener).show();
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

        // Uses the instance field set in onCreate, so this only works after onCreate has stored
        // the activity.
        Context context = appContext;
        String languagePreference = myPreferences.getString("HW_PREF_LANGUAGE", "");

        Locale locale;
        Configuration config;

        Log.e("------> HOMEWORK SETTINGS locale from preferences = ", languagePreference);

        config = context.getResources().getConfiguration();
        Log.e("------> HOMEWORK SETTINGS current locale = ", Locale.getDefault().getLanguage());

        // An empty stored language leaves the system locale in place; otherwise the language-only
        // Locale is set as JVM default and on the resources, as on the general settings screen.
        if (languagePreference.length() > 0) {
            Log.e("------> HOMEWORK SETTINGS setLocale = ", languagePreference);
            locale = new Locale(languagePreference);
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config, context
                    .getResources().getDisplayMetrics());
        }
    }

    /* **********************************************************************************************
     * Called when the activity is first created
     * ********************************************************************************************** */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme is applied before super.onCreate so that views created afterwards use it.
        HomeWorkUtil.applyTheme(this);
        super.onCreate(savedInstanceState);

        // we need to inflate a preference hierarchy to be displayed in our PreferenceActivity
        addPreferencesFromResource(R.xml.instellingen_google);

        appContext = this;

        // some new initialization stuff
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // "-1" marks that no calendar has been chosen yet, which later falls back to the id kept
        // in the database.
        String mySelectedCalendarID = myPreferences.getString("HW_PREF_CALENDARSELECT", "-1");
        // While sync is active the calendar list is disabled below, so the target calendar cannot
        // be switched during sync.
        boolean active = myPreferences.getBoolean("HW_PREF_GOOGLESYNC", false);

        // set the check and the summary for the "use calendar" control (selecting the right calendar)
        ListPreference selectCalendar = (ListPreference) findPreference("HW_PREF_CALENDARSELECT");
        if (selectCalendar != null) {
            if (active) selectCalendar.setEnabled(false);

            // load the calendars and the current calendar id from the database
            HuiswerkDatabase huiswerkDatabase = new HuiswerkDatabase(getApplicationContext());

            // The list comes from the database and may be empty; its order sets the order of the
            // list entries.
            List<CalendarInfo> calendarList = huiswerkDatabase.getAllCalendars();
            String defaultCalendarID = String.valueOf(huiswerkDatabase.loadCalendarId());

            // Entries and values are parallel arrays: index i holds the label and the id of the
            // same calendar.
            String[] myEntries = new String[calendarList.size()];
            String[] myEntryValues = new String[calendarList.size()];
            if (calendarList.size() > 0) {
                for (int i = 0; i < calendarList.size(); i++) {
                    // The list label puts the account on its own line, while the summary below
                    // keeps it on the same line.
                    myEntries[i] = calendarList.get(i).displayName + "\n[" + calendarList.get(i).accountName + "]";
                    myEntryValues[i] = calendarList.get(i).id;
                }
                selectCalendar.setEntries(myEntries);
                selectCalendar.setEntryValues(myEntryValues);
            }

            // Example: with no stored choice and a database id of 3, calendarId becomes "3"; a
            // stored "7" would override it.
            String calendarId = defaultCalendarID;
            if (mySelectedCalendarID.compareToIgnoreCase("-1") != 0) {
                calendarId = mySelectedCalendarID;
            }
            selectCalendar.setValue(calendarId);

            // show current Calendar selection display name
            if (calendarList.size() > 0) {
                boolean isFound = false;
                for (int i = 0; i < calendarList.size(); i++) {
                    // Ids are compared ignoring case, and the first match ends the search.
                    if (calendarList.get(i).id.compareToIgnoreCase(calendarId) == 0) {
                        selectCalendar.setSummary(calendarList.get(i).displayName + " [" + calendarList.get(i).accountName + "]");

                        // The matched calendar's account name is written to preferences with a
                        // synchronous commit before the database reloads its calendar settings, so
                        // that reload sees the new account.
                        Editor prefEditor = myPreferences.edit();

                        // store account Name
                        prefEditor.putString("HW_PREF_CALENDARACCOUNT", calendarList.get(i).accountName);
                        prefEditor.commit();
                        huiswerkDatabase.reloadCalendarSettings();
                        huiswerkDatabase.close();
                        isFound = true;
                        break;
                    }
                }
                // Calendars exist, but none has the selected id, so the summary flags an unknown
                // calendar.
                if(!isFound) {
                    // selected calendar not found - error !
                    selectCalendar.setSummary("[UNKNOWN_CALENDAR!]");
                }
            } else {
                // no calendar found at all
                selectCalendar.setSummary("[NO_CALENDAR_FOUND!]");

                // disable the Google sync checkbox
                CheckBoxPreference chkRequest = (CheckBoxPreference) findPreference(
                        "HW_PREF_GOOGLESYNC");
                // With no calendar available, sync cannot be switched on.
                chkRequest.setEnabled(false);
            }
            huiswerkDatabase.close();

            // configure change Listener stuff to update the display
            selectCalendar.setOnPreferenceChangeListener(new CalendarSelectListener(this, calendarList));
        }

        // update the Calendar Suffix String preference
        String CalendarSuffix = myPreferences.getString("HW_PREF_CALENDAR_SUFFIX", "xyxyxyxyxyxyxyxy");

        // set dynamically the summary text
        EditTextPreference etsCalSuffix = (EditTextPreference) findPreference("HW_PREF_CALENDAR_SUFFIX");

        if (CalendarSuffix.compareToIgnoreCase("xyxyxyxyxyxyxyxy") == 0) {
            // no value yet - show the associated users name
            HuiswerkDatabase huiswerkDatabase = new HuiswerkDatabase(getApplicationContext());
            // A display name that contains "@" is cut before its first "@"; otherwise the whole
            // name becomes the suffix.
            CalendarSuffix = huiswerkDatabase.getCalendarDisplayName();
            if (CalendarSuffix.indexOf("@") != -1)
                CalendarSuffix = CalendarSuffix.substring(0, CalendarSuffix.indexOf("@"));
            huiswerkDatabase.close();

            // EditTextPreference.setText stores the derived suffix in the preferences, so the
            // marker is not seen on the next visit.
            etsCalSuffix.setText(CalendarSuffix);
            // Reloads the calendar settings, so the first sync uses this suffix too.
            huiswerkDatabase.reloadCalendarSettings();
        }
        // The summary is built from the stored or derived suffix in both cases.
        updateCalendarSuffixSummary(CalendarSuffix);

        // configure change Listener stuff to update the display
        if (etsCalSuffix != null) etsCalSuffix.setOnPreferenceChangeListener(new CalendarSuffixListener(this));

        // configure change Listener stuff to update the display
        CheckBoxPreference selectSyncHomework = (CheckBoxPreference) findPreference("HW_PREF_SYNCHOMEWORK");
        // Homework sync, exam sync and the main sync switch each get their own listener given this
        // activity.
        if (selectSyncHomework != null) selectSyncHomework.setOnPreferenceChangeListener(new SyncHomeworkListener(this));

        CheckBoxPreference selectSyncExams = (CheckBoxPreference) findPreference("HW_PREF_SYNCEXAMS");
        if (selectSyncExams != null) selectSyncExams.setOnPreferenceChangeListener(new SyncExamsListener(this));

        CheckBoxPreference selectSyncCalendar = (CheckBoxPreference) findPreference("HW_PREF_GOOGLESYNC");
        if (selectSyncCalendar != null) selectSyncCalendar.setOnPreferenceChangeListener(new GoogleSyncListener(this));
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

        // Unlike the general settings screen, leaving this screen triggers no ringer or widget
        // refresh.
        super.onPause();
    }

    /* ****************************************************************************
     ON RESUME
    **************************************************************************** */
    @Override
    public void onResume() {

        // set the background color
        SharedPreferences myPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Same background handling as the general settings screen: a custom colour only when
        // enabled, defaulting to black.
        boolean b_back = myPreferences.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int col = myPreferences.getInt("HW_PREF_BACKGROUND", Color.BLACK);

        // update the background color
        if (b_back) {
            // Clears the scroll cache colour so the custom background stays visible while the list
            // scrolls.
            getListView().setCacheColorHint(Color.TRANSPARENT);
            getListView().setBackgroundColor(col);
        } else {
            getListView().setBackgroundColor(Color.TRANSPARENT);
        }

        // super.onResume runs after the background is set, so the screen comes back with the
        // colour already applied.
        super.onResume();
    }
}
