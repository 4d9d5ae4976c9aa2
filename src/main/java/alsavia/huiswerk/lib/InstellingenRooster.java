/*
 * Preference screen for timetable settings, built from R.xml.pref_rooster. onCreate reads ints
 * from the default SharedPreferences under keys without the _STRING suffix and writes them as
 * decimal strings into the matching _STRING ListPreferences. It also fills the timetable list from
 * the database and the weekday list from Calendar constants, sets each summary and attaches a
 * change listener. onPause copies the preferences into the database, then refreshes the ringer and
 * widgets, and onResume applies the optional background colour.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Locale;

public class InstellingenRooster extends PreferenceActivity {

	/**
	 * Set in onCreate to the most recently created instance; onConfigurationChanged updates the
	 * resources of this context rather than those of the receiving instance.
	 */
	static Context activity;

	/************************************************************************/
	/* L O C A L */
	/************************************************************************/

	// set summary for preference HW_PREF_NUMDAYS_STRING
	final void setNumDaysSummary(Preference prf, String value) {
		String s = "";

		// Summary is the title followed by the value in brackets, e.g. value "5" gives title [5];
		// setNumHoursSummary and setFirstLessonSummary use the same pattern.
		s = getString(R.string.prefs_title_numdays);
		s += " [" + value + "]";

		prf.setSummary(s);
	}

	// set summary for preference HW_PREF_TIMETABLE_STRING
	final void updateTimetableSummary() {
		SharedPreferences prefs;
		int timetableId;
		HuiswerkDatabase db;
		SchoolYearCursor cursor;
		ListPreference lp;
		String s;

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The timetable id is stored as an int; -1 is returned when no id has been stored yet.
		timetableId = prefs.getInt("HW_PREF_TIMETABLE", -1);

		lp = (ListPreference) findPreference("HW_PREF_TIMETABLE_STRING");
		s = getString(R.string.rooster_naam_hint);
		s += " [";
		db = new HuiswerkDatabase(this);
		// The name is looked up by id; an empty cursor, as for an id with no matching row, puts
		// the placeholder text between the brackets instead.
		cursor = db.getRoosternaamById(timetableId);
		if (cursor.getCount() > 0) {
			s += cursor.getNaam();
		} else {
			s += "<NO TIMETABLE>";
		}
		cursor.close();
		db.close();

		s += "]";
		lp.setSummary(s);
	}

	// set summary for preference HW_PREF_NUMHOURS_STRING
	final void setNumHoursSummary(Preference prf, String value) {
		String s = "";

		s = getString(R.string.rooster_numhours);
		s += " [" + value + "]";

		prf.setSummary(s);
	}

	// set summary for preference HW_PREF_FSDOW_STRING
	final void updateFsdowSummary() {
		SharedPreferences prefs;
		int firstDayOfWeek;
		ListPreference lp;
		String s;

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Falls back to Calendar.MONDAY when no first day has been stored.
		firstDayOfWeek = prefs.getInt("HW_PREF_FSDOW", Calendar.MONDAY);

		lp = (ListPreference) findPreference("HW_PREF_FSDOW_STRING");
		s = getString(R.string.prefs_fsdow);
		s += " [";
		// Only the seven Calendar day constants add a name; any other stored int leaves the
		// brackets empty, giving title [].
		switch (firstDayOfWeek) {
		case Calendar.SUNDAY:
			s += HomeWorkUtil.getDayOfWeekName(Calendar.SUNDAY);
			break;
		case Calendar.MONDAY:
			s += HomeWorkUtil.getDayOfWeekName(Calendar.MONDAY);
			break;
		case Calendar.TUESDAY:
			s += HomeWorkUtil.getDayOfWeekName(Calendar.TUESDAY);
			break;
		case Calendar.WEDNESDAY:
			s += HomeWorkUtil.getDayOfWeekName(Calendar.WEDNESDAY);
			break;
		case Calendar.THURSDAY:
			s += HomeWorkUtil.getDayOfWeekName(Calendar.THURSDAY);
			break;
		case Calendar.FRIDAY:
			s += HomeWorkUtil.getDayOfWeekName(Calendar.FRIDAY);
			break;
		case Calendar.SATURDAY:
			s += HomeWorkUtil.getDayOfWeekName(Calendar.SATURDAY);
			break;
		}

		s += "]";
		lp.setSummary(s);
	}

	// set summary for preference HW_PREF_FIRSTLESSON_STRING
	final void setFirstLessonSummary(Preference prf, String value) {
		String s = "";

		s = getString(R.string.prefs_title_firstlesson);
		s += " [" + value + "]";

		prf.setSummary(s);
	}

	/************************************************************************/
	/* P U B L I C */
	/************************************************************************/

	// reapply the chosen language after a configuration change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Context ctx;
		String lang;
		Locale currentloc;
		Configuration configuration;
		Locale locnew;

		ctx = InstellingenRooster.activity;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		lang = prefs.getString("HW_PREF_LANGUAGE", "");

		configuration = ctx.getResources().getConfiguration();
		currentloc = Locale.getDefault();
		String current = currentloc.getLanguage();

		// An empty HW_PREF_LANGUAGE leaves the current locale alone; otherwise both the JVM
		// default locale and the resources configuration are switched, so later string lookups use
		// that language.
		if (lang.length() > 0) {
			locnew = new Locale(lang);
			Locale.setDefault(locnew);
			configuration.locale = locnew;
			ctx.getResources().updateConfiguration(configuration, ctx.getResources().getDisplayMetrics());
		}
	}

	// create InstellingenRooster
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs;
		ListPreference lp;

		// The theme is applied before super.onCreate so it is in place when the activity builds
		// its views.
		HomeWorkUtil.applyTheme(this);
		
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref_rooster);

		InstellingenRooster.activity = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int timetableId = prefs.getInt("HW_PREF_TIMETABLE", -1);
		lp = (ListPreference) findPreference("HW_PREF_TIMETABLE_STRING");
		// List values are strings, so the int id is formatted, e.g. 3 becomes "3" and the unset -1
		// becomes "-1".
		lp.setValue(String.format("%d", timetableId));
		// The summary is built from the database using the stored int, not from the list value.
		updateTimetableSummary();
		if (lp != null) {
			// init entries and entryvalues
			HuiswerkDatabase db = new HuiswerkDatabase(this);
			SchoolYearCursor cursor = db.getRoosternamen();
			if (cursor.getCount() > 0) {
				String[] entries = new String[cursor.getCount()];
				String[] entryValues = new String[cursor.getCount()];
				int i = 0;
				// Fills parallel arrays from the current cursor position until past the last row,
				// so entries[i] is the name shown for the id in entryValues[i]; the row count
				// sizes both arrays.
				while (cursor.isAfterLast() == false) {
					entries[i] = cursor.getNaam();
					entryValues[i] = String.format("%d", cursor.getId());
					i++;
					cursor.moveToNext();
				}
				lp.setEntries(entries);
				lp.setEntryValues(entryValues);
			}
			cursor.close();
			db.close();

			// set listener
			lp.setOnPreferenceChangeListener(new RoosterDisplayListener(this));
		}

		// first day of week
		int fsdow = prefs.getInt("HW_PREF_FSDOW", Calendar.MONDAY);
		lp = (ListPreference) findPreference("HW_PREF_FSDOW_STRING");
		lp.setValue(String.format("%d", fsdow));
		updateFsdowSummary();
		if (lp != null) {
			// Seven entries from Sunday to Saturday; each value is the Calendar constant as a
			// decimal string, the same int form read from HW_PREF_FSDOW and switched on in
			// updateFsdowSummary.
			String[] entries = new String[7];
			String[] entryValues = new String[7];
			entries[0] = HomeWorkUtil.getDayOfWeekName(Calendar.SUNDAY);
			entryValues[0] = String.format("%d", Calendar.SUNDAY);
			entries[1] = HomeWorkUtil.getDayOfWeekName(Calendar.MONDAY);
			entryValues[1] = String.format("%d", Calendar.MONDAY);
			entries[2] = HomeWorkUtil.getDayOfWeekName(Calendar.TUESDAY);
			entryValues[2] = String.format("%d", Calendar.TUESDAY);
			entries[3] = HomeWorkUtil.getDayOfWeekName(Calendar.WEDNESDAY);
			entryValues[3] = String.format("%d", Calendar.WEDNESDAY);
			entries[4] = HomeWorkUtil.getDayOfWeekName(Calendar.THURSDAY);
			entryValues[4] = String.format("%d", Calendar.THURSDAY);
			entries[5] = HomeWorkUtil.getDayOfWeekName(Calendar.FRIDAY);
			entryValues[5] = String.format("%d", Calendar.FRIDAY);
			entries[6] = HomeWorkUtil.getDayOfWeekName(Calendar.SATURDAY);
			entryValues[6] = String.format("%d", Calendar.SATURDAY);
			lp.setEntries(entries);
			lp.setEntryValues(entryValues);

			// set listener
			lp.setOnPreferenceChangeListener(new FirstDayOfWeekListener(this));
		}

		// number of days in a week
		int numdays = prefs.getInt("HW_PREF_NUMDAYS", 5);
		lp = (ListPreference) findPreference("HW_PREF_NUMDAYS_STRING");
		lp.setValue(String.format("%d", numdays));
		setNumDaysSummary(lp, String.format("%d", numdays));
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new NumDaysListener(this));
		}

		// number of hours in a day
		int numhours = prefs.getInt("HW_PREF_NUMHOURS", 10);
		lp = (ListPreference) findPreference("HW_PREF_NUMHOURS_STRING");
		lp.setValue(String.format("%d", numhours));
		setNumHoursSummary(lp, String.format("%d", numhours));
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new NumHoursListener(this));
		}

		// Unlike the other settings, the first lesson is read as a string under the preference's
		// own key, so it goes into the list without formatting; "1" is used when it is absent.
		String firstlesson = prefs.getString("HW_PREF_FIRSTLESSON_STRING", "1");
		lp = (ListPreference) findPreference("HW_PREF_FIRSTLESSON_STRING");
		lp.setValue(firstlesson);
		setFirstLessonSummary(lp, firstlesson);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new RoosterSummaryListener(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Preferences are copied into the database before the ringer and widgets are refreshed,
		// and all of this runs before super.onPause.
		HuiswerkDatabase db = new HuiswerkDatabase(this);
		db.savePreferencesToDatabase(getApplicationContext());
		db.close();

		// update alarm bell
		HuisWerkMain.refreshRinger(getApplicationContext());

		// update the widgets
		HuisWerkMain.refreshWidgets(getApplicationContext());

		super.onPause();
	}

	@Override
	public void onResume() {
		boolean usebackground;
		int bgcolor;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		usebackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		bgcolor = prefs.getInt("HW_PREF_BACKGROUND", Color.BLACK);

		if (usebackground == true) {
			// A transparent cache colour hint keeps the list from drawing its default cache colour
			// over the custom background while scrolling.
			getListView().setCacheColorHint(Color.TRANSPARENT);
			getListView().setBackgroundColor(bgcolor);
		} else {
			// With the background option off, the list is made transparent so whatever lies behind
			// it shows.
			getListView().setBackgroundColor(Color.TRANSPARENT);
		}

		super.onResume();
	}
}
