/*
 * Preference screen for widget settings, built from R.xml.pref_widget. For each of eight widget
 * layouts, onCreate reads an int start-screen choice from the default SharedPreferences and copies
 * it as a string into the matching _STRING ListPreference. It then sets a name [screen] summary
 * through setStartScreenSummary and attaches that layout's own listener class. The widget theme is
 * read as a string and gets only a summary and a listener. onPause refreshes the ringer and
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
import android.util.Log;

import java.util.Locale;

public class InstellingenWidgets extends PreferenceActivity {

	/**
	 * Instance field set in onCreate to this activity; onConfigurationChanged updates its
	 * resources.
	 */
	private Context activity;

	/************************************************************************/
	/* L O C A L */
	/************************************************************************/

	// set summary for preference HW_PREF_THEME_WIDGET
	final void setThemeSummary(Preference prf, String value) {
		// "?" stays the summary for any value other than exactly "0", "1" or "2"; each of those
		// selects its own theme string, e.g. "2" gives prefs_theme2.
		String s = "?";

		// compareTo returning 0 means the two strings are equal character for character.
		if (value.compareTo("0") == 0) {
			s = getString(R.string.prefs_theme0);
			prf.setSummary(s);
		} else {
			if (value.compareTo("1") == 0) {
				s = getString(R.string.prefs_theme1);
				prf.setSummary(s);
			} else {
				if (value.compareTo("2") == 0) {
					s = getString(R.string.prefs_theme2);
					prf.setSummary(s);
				} else {
					prf.setSummary(s);
				}
			}
		}

	}

	// set summary for preference start screen widgets
	final void setStartScreenSummary(Preference prf, String name, int screen) {
		String s = "";

		s = name;
		s += " [";

		// Screens 0 to 4 map to their string resources and 5 maps to "-"; any other number leaves
		// the brackets empty, e.g. screen 7 gives name [].
		switch (screen) {
		case 0:
			s += getString(R.string.widget_screen_0);
			break;
		case 1:
			s += getString(R.string.widget_startscherm1);
			break;
		case 2:
			s += getString(R.string.widget_startscherm2);
			break;
		case 3:
			s += getString(R.string.widget_startscherm3);
			break;
		case 4:
			s += getString(R.string.widget_startscherm4);
			break;
		case 5:
			s += "-";
			break;
		}

		s += "]";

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

		// Uses this instance's own field, set in onCreate.
		ctx = activity;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		lang = prefs.getString("HW_PREF_LANGUAGE", "");
		Log.e("------> HOMEWORK SETTINGS locale from preferences = ", lang);

		configuration = ctx.getResources().getConfiguration();
		currentloc = Locale.getDefault();
		String current = currentloc.getLanguage();
		Log.e("------> HOMEWORK SETTINGS current locale = ", current);

		// Only a non-empty stored language switches the default locale and the resources
		// configuration; otherwise the locale stays as it is.
		if (lang.length() > 0) {
			Log.e("------> HOMEWORK SETTINGS setLocale = ", lang);
			locnew = new Locale(lang);
			Locale.setDefault(locnew);
			configuration.locale = locnew;
			ctx.getResources().updateConfiguration(configuration, ctx.getResources().getDisplayMetrics());
		}
	}

	// create InstellingenWidgets
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs;
		ListPreference lp;

		// The theme is applied before super.onCreate so it is in place when the activity builds
		// its views.
		HomeWorkUtil.applyTheme(this);

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref_widget);
		activity = this;

		// startscherm 4x1
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The first three layouts default to screen 4, and the HW layouts below default to screen
		// 1, when nothing is stored.
		int scherm = prefs.getInt("HW_PREF_STARTSCHERM_4X1", 4);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X1_STRING");
		// List values are strings, so the int is converted, e.g. 4 becomes "4".
		lp.setValue(String.valueOf(scherm));
		// Every layout uses the same widget_startscherm title, so summaries differ only in the
		// bracketed screen label.
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x1Listener(this));
		}

		// startscherm 4x2
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		scherm = prefs.getInt("HW_PREF_STARTSCHERM_4X2", 4);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X2_STRING");
		lp.setValue(String.valueOf(scherm));
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x2Listener(this));
		}

		// startscherm 4x4
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		scherm = prefs.getInt("HW_PREF_STARTSCHERM_4X4", 4);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X4_STRING");
		lp.setValue(String.valueOf(scherm));
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x4Listener(this));
		}

		// startscherm 4x1 Huiswerk
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		scherm = prefs.getInt("HW_PREF_STARTSCHERM_4X1HW", 1);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X1HW_STRING");
		lp.setValue(String.valueOf(scherm));
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x1HwListener(this));
		}

		// startscherm 4x2 Huiswerk
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		scherm = prefs.getInt("HW_PREF_STARTSCHERM_4X2HW", 1);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X2HW_STRING");
		lp.setValue(String.valueOf(scherm));
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x2HwListener(this));
		}

		// startscherm 4x4 Huiswerk
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		scherm = prefs.getInt("HW_PREF_STARTSCHERM_4X4HW", 1);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_4X4HW_STRING");
		lp.setValue(String.valueOf(scherm));
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new StartScreen4x4HwListener(this));
		}

		// startscherm 2x2 Huiswerk
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		scherm = prefs.getInt("HW_PREF_STARTSCHERM_2X2HW", 1);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_2X2HW_STRING");
		lp.setValue(String.valueOf(scherm));
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new Widget2x2StartListener(this));
		}

		// startscherm 2x4 Huiswerk
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		scherm = prefs.getInt("HW_PREF_STARTSCHERM_2X4HW", 1);
		lp = (ListPreference) findPreference("HW_PREF_STARTSCHERM_2X4HW_STRING");
		lp.setValue(String.valueOf(scherm));
		setStartScreenSummary(lp, getString(R.string.widget_startscherm), scherm);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new Widget2x4StartListener(this));
		}

		// widget theme
		String theme = prefs.getString("HW_PREF_THEME_WIDGET", "2");
		lp = (ListPreference) findPreference("HW_PREF_THEME_WIDGET");
		setThemeSummary(lp, theme);
		if (lp != null) {
			lp.setOnPreferenceChangeListener(new WidgetPrefChangeListener(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// super.onPause runs first; the ringer and widgets are then refreshed with the current
		// settings.
		super.onPause();

		// update alarm bell
		HuisWerkMain.refreshRinger(getApplicationContext());

		// update the widgets
		HuisWerkMain.refreshWidgets(getApplicationContext());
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
			// over the chosen background while scrolling.
			getListView().setCacheColorHint(Color.TRANSPARENT);
			getListView().setBackgroundColor(bgcolor);
		} else {
			// Without the background option, the list background is made transparent.
			getListView().setBackgroundColor(Color.TRANSPARENT);
		}

		super.onResume();
	}

}
