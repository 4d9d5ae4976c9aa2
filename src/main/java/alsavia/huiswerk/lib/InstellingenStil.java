/*
 * Preference screen built from R.xml.pref_stil for three numeric settings stored as ints under
 * HW_PREF_SILENTBEFORE, HW_PREF_SILENTAFTER and HW_PREF_SILENTBREAK. onCreate shows each value as
 * text in the matching _STRING EditTextPreference and installs an input filter on its edit field.
 * It also sets a title [value] summary and attaches a change listener to each. The static activity
 * and breakEditText references are set in onCreate and cleared in onDestroy. onPause refreshes the
 * ringer and widgets, and onResume applies the optional background colour.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;

import java.util.Locale;

public class InstellingenStil extends PreferenceActivity {

	/**
	 * Set in onCreate to the most recently created instance and read in onConfigurationChanged;
	 * let go when that instance is destroyed.
	 */
	private static Context activity;

	/**
	 * Static filters, replaced by new instances on each onCreate; the before and after fields
	 * share the same minutes filter.
	 */
	private static InputFilter minutesFilter = null;
	private static InputFilter breakFilter = null;

	/**
	 * Static; set in onCreate to the EditText of the break preference and let go with activity.
	 */
	static EditText breakEditText = null;

	/************************************************************************/
	/* L O C A L */
	/************************************************************************/

	// set summary for preference HW_PREF_SILENTBEFORE_STRING
	final void setSilentBeforeSummary(Preference prf, String value) {
		// Summary is the title followed by the value in brackets, e.g. "10" gives title [10]; the
		// after and break helpers use the same pattern.
		String s = "";

		s = getString(R.string.prefs_title_silentbefore);
		s += " [" + value + "]";

		prf.setSummary(s);
	}

	// set summary for preference HW_PREF_SILENTAFTER_STRING
	final void setSilentAfterSummary(Preference prf, String value) {
		String s = "";

		s = getString(R.string.prefs_title_silentafter);
		s += " [" + value + "]";

		prf.setSummary(s);
	}

	// set summary for preference HW_PREF_SILENTBREAK_STRING
	final void setSilentBreakSummary(Preference prf, String value) {
		String s = "";

		s = getString(R.string.prefs_title_silentbreak);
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

		// Uses the instance registered by onCreate; onDestroy sets it to null once that instance
		// is gone.
		ctx = InstellingenStil.activity;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		lang = prefs.getString("HW_PREF_LANGUAGE", "");
		Log.e("------> HOMEWORK SETTINGS locale from preferences = ", lang);

		configuration = ctx.getResources().getConfiguration();
		currentloc = Locale.getDefault();
		String current = currentloc.getLanguage();
		Log.e("------> HOMEWORK SETTINGS current locale = ", current);

		// An empty language setting keeps the current locale; otherwise the default locale and the
		// resources configuration switch to the stored language.
		if (lang.length() > 0) {
			Log.e("------> HOMEWORK SETTINGS setLocale = ", lang);
			locnew = new Locale(lang);
			Locale.setDefault(locnew);
			configuration.locale = locnew;
			ctx.getResources().updateConfiguration(configuration, ctx.getResources().getDisplayMetrics());
		}
	}

	// create InstellingenStil
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs;
		EditTextPreference etp;

		HomeWorkUtil.applyTheme(this);

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref_stil);
		InstellingenStil.activity = this;

		// The filters receive this activity and are stored statically before any EditText uses
		// them.
		InstellingenStil.minutesFilter = new MinutesDigitsFilter(this);
		InstellingenStil.breakFilter = new LeadingZeroDigitsFilter(this);

		etp = (EditTextPreference) findPreference("HW_PREF_SILENTBEFORE_STRING");
		if (etp != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// 0 is used when no value is stored; the break setting below defaults to 5.
			int silentbefore = prefs.getInt("HW_PREF_SILENTBEFORE", 0);
			EditText et = etp.getEditText();
			// setFilters replaces any filters already on the field with this single one.
			et.setFilters(new InputFilter[] { InstellingenStil.minutesFilter });
			etp.setText(String.format("%d", silentbefore));
			// The summary is built from the text just set, so it shows the stored int, e.g. title
			// [0].
			setSilentBeforeSummary(etp, etp.getText());

			etp.setOnPreferenceChangeListener(new SilentBeforeListener(this));
		}

		etp = (EditTextPreference) findPreference("HW_PREF_SILENTAFTER_STRING");
		if (etp != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			int silentafter = prefs.getInt("HW_PREF_SILENTAFTER", 0);
			EditText et = etp.getEditText();
			et.setFilters(new InputFilter[] { InstellingenStil.minutesFilter });
			etp.setText(String.format("%d", silentafter));
			setSilentAfterSummary(etp, etp.getText());

			etp.setOnPreferenceChangeListener(new SilentAfterListener(this));
		}

		etp = (EditTextPreference) findPreference("HW_PREF_SILENTBREAK_STRING");
		if (etp != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			int silentbreak = prefs.getInt("HW_PREF_SILENTBREAK", 5);
			InstellingenStil.breakEditText = etp.getEditText();
			InstellingenStil.breakEditText.setFilters(new InputFilter[] { InstellingenStil.breakFilter });
			etp.setText(String.format("%d", silentbreak));
			setSilentBreakSummary(etp, etp.getText());

			etp.setOnPreferenceChangeListener(new SilentBreakListener(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the statics only if this instance is still the registered one, so a newer
		// instance created before this one is destroyed keeps its references.
		if (activity == this) {
			activity = null;
			breakEditText = null;
		}
	}

	@Override
	public void onPause() {
		// super.onPause runs first here; the ringer and widgets are then refreshed with the
		// current settings.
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

		// The transparent cache colour hint stops the list from drawing its default cache colour
		// over the custom background.
		if (usebackground == true) {
			getListView().setCacheColorHint(Color.TRANSPARENT);
			getListView().setBackgroundColor(bgcolor);
		} else {
			getListView().setBackgroundColor(Color.TRANSPARENT);
		}

		super.onResume();
	}

}
