/*
 * Settings screen built from R.xml.settings. onCreate records the language and theme in effect at
 * startup, and onResume restarts the screen when either preference has changed since then, so the
 * new theme and locale take effect. onPause reloads the first-lesson setting and refreshes the
 * ringer and widgets, so changes apply when the user leaves. onConfigurationChanged applies the
 * saved language again to the resources of the last created instance.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Instellingen extends PreferenceActivity
{
	private static Context activity;
	private static Context appContext;

	/**
	 * Snapshot taken in onCreate and compared in onResume to detect a changed language or theme.
	 */
	private static String language = "";
	private static String theme = "";

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		Context context = Instellingen.activity;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String oldLanguage = prefs.getString("HW_PREF_LANGUAGE", "");

		final Configuration cfg = context.getResources().getConfiguration();

		Locale.getDefault().getLanguage();
		// An empty preference means no language was chosen, so the system locale is left as it is.
		if (oldLanguage.length() > 0)
		{
			Locale loc = new Locale(oldLanguage);
			Locale.setDefault(loc);
			cfg.locale = loc;
			context.getResources().updateConfiguration(cfg, context.getResources().getDisplayMetrics());
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		Instellingen.activity = this;
		appContext = this.getApplicationContext();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		language = prefs.getString("HW_PREF_LANGUAGE", "");
		theme = prefs.getString("HW_PREF_THEME", "0");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		HomeWorkUtil.loadFirstLessonSetting(appContext);
		HuisWerkMain.refreshRinger(this.getApplicationContext());
		HuisWerkMain.refreshWidgets(getApplicationContext());
	}

	@Override
	public void onResume()
	{
		appContext = this.getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND", Color.BLACK);
		if (useBackground)
		{
			// A transparent cache colour hint keeps the list from painting its default colour over
			// the custom background while scrolling.
			getListView().setCacheColorHint(Color.TRANSPARENT);
			getListView().setBackgroundColor(backgroundColor);
		}
		else
			getListView().setBackgroundColor(Color.TRANSPARENT);

		String keyLanguage = prefs.getString("HW_PREF_LANGUAGE", "");
		String keyTheme = prefs.getString("HW_PREF_THEME", "0");
		// restart the settings screen when language or theme changed
		if (!keyLanguage.equalsIgnoreCase(language) || !keyTheme.equalsIgnoreCase(theme))
		{
			super.onResume();
			this.finish();
			startActivity(new Intent(this, Instellingen.class));
		}
		else
			super.onResume();
	}
}
