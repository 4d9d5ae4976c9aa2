/*
 * Opens each settings screen, the school site, what's new, the manual and the send-log screen
 * through Robolectric, and works them as a user would. That means clicking preference rows,
 * picking list entries, typing into text preferences and pressing buttons. The checks read the
 * default shared preferences, the summaries the screens write back, the intents and broadcasts
 * sent, and the pages the WebViews load. choose and type build on Screens.clickPreference, which
 * leaves the preference's dialog as the latest one shown.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The settings screens, the school site, what's new, the manual and send log, each opened and
 * used through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The same default store the screens write to, so values can be read right after each
		// choice.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Opens a list preference and picks the entry at this index, as a user does. */
	private static void choose(PreferenceActivity screen, String key, int index) {
		clickPreference(screen, key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The index is the zero-based position in the dialog's list.
		shadowOf(dialog).clickOnItem(index);
		idle();
	}

	/** Opens a text preference, types the text and presses OK. */
	private static void type(PreferenceActivity screen, String key, String text) {
		clickPreference(screen, key);
		((EditTextPreference) screen.findPreference(key)).getEditText().setText(text);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
	}

	private static boolean broadcastSent(String action) {
		// Scans every broadcast recorded since start or since the last clearBroadcastIntents.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void settingsOpenSubScreensAndStoreEachChoiceWithItsSummary() {
		PreferenceActivity main = start(Instellingen.class, null);
		String[] keys = {"HW_PREF_SCREEN_GENERAL", "HW_PREF_SCREEN_ROOSTER", "HW_PREF_SCREEN_STIL",
				"HW_PREF_SCREEN_WIDGETS", "HW_PREF_SCREEN_GOOGLE", "HW_PREF_SCREEN_SENDLOG"};
		Class<?>[] screens = {InstellingenAlgemeen.class, InstellingenRooster.class, InstellingenStil.class,
				InstellingenWidgets.class, InstellingenGoogle.class, SendLogCat.class};
		for (int i = 0; i < keys.length; i++) {
			// Each row must start its sub-screen. Starting it with that intent proves the screen
			// opens.
			clickPreference(main, keys[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			start(screens[i].asSubclass(Activity.class), started);
		}

		PreferenceActivity general = start(InstellingenAlgemeen.class, null);
		choose(general, "HW_PREF_STARTSCHERM_STRING", 3);
		// Index 3 is stored as the int 3 under a second key. The summary is the title followed by
		// the choice in brackets.
		assertEquals(3, prefs.getInt("HW_PREF_STARTSCHERM", 0));
		assertEquals(context.getString(R.string.s_startup_screen) + " [" + context.getString(R.string.classes_text) + "]",
				general.findPreference("HW_PREF_STARTSCHERM_STRING").getSummary().toString());
		choose(general, "HW_PREF_APPMODE_STRING", 1);
		// Index 1 stores 2, so the stored value is not always the list index.
		assertEquals(2, prefs.getInt("HW_PREF_APPMODE", 0));
		assertEquals(context.getString(R.string.interface_text) + " [" + context.getString(R.string.simplelook_text) + "]",
				general.findPreference("HW_PREF_APPMODE_STRING").getSummary().toString());
		// A new theme and a new language each store the value and restart the screen.
		choose(general, "HW_PREF_THEME", 2);
		assertEquals("2", prefs.getString("HW_PREF_THEME", "0"));
		assertEquals(context.getString(R.string.theme_choice_3), general.findPreference("HW_PREF_THEME").getSummary());
		// After a theme change the screen finishes and starts itself again. A new instance is
		// therefore started for the language step.
		assertTrue(general.isFinishing());
		assertEquals(InstellingenAlgemeen.class.getName(),
				shadowOf(general).getNextStartedActivity().getComponent().getClassName());
		general = start(InstellingenAlgemeen.class, null);
		choose(general, "HW_PREF_LANGUAGE_STRING", 4);
		// Index 4 is stored as the language code "en", with its display name as the summary.
		assertEquals("en", prefs.getString("HW_PREF_LANGUAGE", ""));
		assertEquals(context.getString(R.string.language_english),
				general.findPreference("HW_PREF_LANGUAGE_STRING").getSummary());
		assertTrue(general.isFinishing());

		PreferenceActivity rooster = start(InstellingenRooster.class, null);
		choose(rooster, "HW_PREF_FSDOW_STRING", 0);
		// Index 0 stores Calendar.SUNDAY. MONDAY is only the read default when nothing is stored.
		assertEquals(Calendar.SUNDAY, prefs.getInt("HW_PREF_FSDOW", Calendar.MONDAY));
		assertEquals(context.getString(R.string.prefs_fsdow) + " [" + HomeWorkUtil.getDayOfWeekName(Calendar.SUNDAY) + "]",
				rooster.findPreference("HW_PREF_FSDOW_STRING").getSummary().toString());

		// The controller is kept so pause can be run later, since the refresh broadcasts are
		// checked after pause.
		ActivityController<InstellingenStil> stil = Robolectric.buildActivity(InstellingenStil.class).setup();
		type(stil.get(), "HW_PREF_SILENTBEFORE_STRING", "7");
		assertEquals(7, prefs.getInt("HW_PREF_SILENTBEFORE", 0));
		assertEquals(context.getString(R.string.prefs_title_silentbefore) + " [7]",
				stil.get().findPreference("HW_PREF_SILENTBEFORE_STRING").getSummary().toString());
		stil.pause();
		assertTrue(broadcastSent("alsavia.huiswerk.REFRESH_RINGER"));
		assertTrue(broadcastSent("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH"));

		// Cleared so the broadcasts checked next can only come from the widgets screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		ActivityController<InstellingenWidgets> widgets = Robolectric.buildActivity(InstellingenWidgets.class).setup();
		choose(widgets.get(), "HW_PREF_STARTSCHERM_2X2HW_STRING", 5);
		assertEquals(5, prefs.getInt("HW_PREF_STARTSCHERM_2X2HW", 1));
		// Choice 5 shows "-" as its summary value.
		assertEquals(context.getString(R.string.init_Huiswerken) + " [-]",
				widgets.get().findPreference("HW_PREF_STARTSCHERM_2X2HW_STRING").getSummary().toString());
		choose(widgets.get(), "HW_PREF_THEME_WIDGET", 1);
		// The widget theme is stored as a string, not an int.
		assertEquals("1", prefs.getString("HW_PREF_THEME_WIDGET", "2"));
		assertEquals(context.getString(R.string.prefs_theme1), widgets.get().findPreference("HW_PREF_THEME_WIDGET").getSummary());
		widgets.pause();
		assertTrue(broadcastSent("alsavia.huiswerk.REFRESH_RINGER"));
		assertTrue(broadcastSent("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK"));
	}

	@Test
	public void schoolSiteLoadsStoredAddressOrAssetPageAndKeepsThePageShown() {
		SchoolUrl site = start(SchoolUrl.class, null);
		ShadowWebView web = shadowOf((WebView) site.findViewById(R.id.schoolwebview));
		// With no address stored, the page bundled in the assets is loaded.
		assertEquals("file:///android_asset/defaultschoolurl.html", web.getLastLoadedUrl());

		prefs.edit().putString("HW_PREF_SCHOOL_URL", "www.school.example/rooster").commit();
		site = start(SchoolUrl.class, null);
		web = shadowOf((WebView) site.findViewById(R.id.schoolwebview));
		assertEquals("http://www.school.example/rooster", web.getLastLoadedUrl());
		// A link followed inside the page, then the menu item keeps that page.
		((WebView) site.findViewById(R.id.schoolwebview)).loadUrl("https://www.school.example/news");
		// Menu item 0 stores the page loaded last, not the address the screen opened with.
		assertTrue(shadowOf(site).clickMenuItem(0));
		assertEquals("https://www.school.example/news", prefs.getString("HW_PREF_SCHOOL_URL", ""));
	}

	private String asset(String name) throws Exception {
		InputStream in = context.getAssets().open(name);
		// The \A delimiter makes next return the whole stream. An empty asset would make next
		// throw.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = scanner.next();
		in.close();
		return text;
	}

	@Test
	public void whatsNewManualAndSendLogShowTheirContent() throws Exception {
		WhatsNew whatsNew = start(WhatsNew.class, null);
		assertEquals("file:///android_asset/whatsnew.html",
				shadowOf((WebView) whatsNew.findViewById(R.id.whatsnew_contents)).getLastLoadedUrl());
		assertTrue(asset("whatsnew.html").contains("<body>"));
		assertTrue(asset("defaultschoolurl.html").contains("<body>"));
		((Button) whatsNew.findViewById(R.id.whatsnew_close)).performClick();
		assertTrue(whatsNew.isFinishing());

		Handleiding manual = start(Handleiding.class, null);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(manual.webView).getLastLoadDataWithBaseURL();
		assertTrue(page.data.contains(context.getString(R.string.help_text)));
		// Advances the main looper's clock by 600 ms, so work the manual posts with a delay runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

		// Send log collects the log: where logcat can be read the mail chooser carries the log
		// file; where it cannot, the failure is only logged and nothing is started.
		SendLogCat sendLog = start(SendLogCat.class, null);
		((Button) sendLog.findViewById(R.id.sendlogcatsend)).performClick();
		assertTrue(logged("SaveLogCat() begin"));
		Intent chooser = shadowOf(sendLog).getNextStartedActivity();
		if (chooser != null) {
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
		} else {
			assertTrue(logged("SaveLogCat() exception"));
			assertFalse(sendLog.isFinishing());
		}
		// Close ends the screen
		((Button) sendLog.findViewById(R.id.sendlogcatcancel)).performClick();
		assertTrue(sendLog.isFinishing());
	}

	private static boolean logged(String start) {
		// Matches by message prefix among the entries logged under tag sample.homework.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sample.homework")) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}
}
