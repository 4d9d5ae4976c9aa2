/*
 * Robolectric tests that drive the backup, restore and share screen and the calendar-sync settings
 * screen the way a user would. Helpers fill the database, start activities, and click buttons and
 * preferences. They also run the FileDialog chooser that a screen launches and hand its result
 * back. The tests then check the database contents, the latest alert dialog and the calendar
 * events written. The request field carries the chooser intent from openChooser to returnResult,
 * so those two are always called as a pair around the chooser's own actions.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import calendarprovider.CalendarProviderStub;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Backup and restore through the file chooser, sharing as text, and the copy of homework and tests
 * to a calendar, all through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupSyncTest {
	private Context context;
	private int today;
	private Intent request;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// today is the current day's key. The calendar test later splits it into year (today /
		// 10000), zero-based month (today % 10000 / 100) and day (today % 100).
		today = key(Calendar.getInstance());
	}

	/**
	 * Reads all homework sorted by date and appends each description with a trailing ';'. An empty
	 * table gives "" and one item named x gives "x;". The loop starts at the cursor's current
	 * position; there is no moveToFirst call.
	 */
	private String homeworkDescriptions() {
		HuiswerkDatabase db = new HuiswerkDatabase(context);
		HomeworkListCursor huiswerk = db.getHuiswerkList(DateSortKey.datum);
		String text = "";
		while (!huiswerk.isAfterLast()) {
			text += huiswerk.getDescription() + ";";
			huiswerk.moveToNext();
		}
		huiswerk.close();
		db.close();
		return text;
	}

	/** Runs FileDialog as started by the screen and hands its result back to the screen. */
	private FileDialog openChooser(Activity screen, int requestCode) {
		// Takes the next activity the screen started for a result and checks that it is FileDialog
		// with the expected request code. It keeps that intent in request for returnResult, then
		// starts FileDialog with the same intent, so START_PATH and the format filter apply.
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(FileDialog.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		request = started.intent;
		return start(FileDialog.class, request);
	}

	private void returnResult(Activity screen, FileDialog chooser) {
		// The chooser must already have finished itself. Its result code and intent are then
		// delivered to the screen as the answer to the stored request.
		assertTrue(chooser.isFinishing());
		shadowOf(screen).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		idle();
	}

	private static void pickFile(FileDialog chooser, String name) {
		// Clicks the first row whose adapter item equals name. It passes a null view and id 0, so
		// only the position identifies the row, and it fails with AssertionError when no row
		// matches.
		ListView list = chooser.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("file not listed: " + name);
	}

	@Test
	public void backupThenRestoreBringsEarlierDataBackShareSendsTextCancelChangesNothing() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("HW_PREF_NUMDAYS", 7).commit();
		HuiswerkDatabase db = new HuiswerkDatabase(context);
		long wiskunde = addSubject(db, "Wiskunde", "Wi");
		long huiswerk = addHomework(db, wiskunde, "", "", "Sommen blz 12", 0, today);
		// A weekly lesson tomorrow whose teacher comes from the subject.
		db.insertVakinfo(wiskunde, -1, "Jansen", "", "");
		// The timetable's key range runs from before to after today's key, so today falls inside
		// it. Timetable 1 is then made the active one.
		db.insertRoosternaam("Rooster", today - 100, today + 200, 0, "", 0, 0, 1);
		HomeWorkUtil.setActiveTimetable(context, 1);
		Calendar tomorrow = daysFromNow(1);
		// Lesson 1 runs 08:30 to 09:20 on tomorrow's weekday in room A01. The share text later
		// shows it with the teacher Jansen taken from the subject info.
		db.insertRoosterles(1, tomorrow.get(Calendar.DAY_OF_WEEK), 1, 830, 920, wiskunde, "A01", 0, "", "", "");
		db.close();

		BackupRestore screen = start(BackupRestore.class, null);
		screen.findViewById(R.id.backupButton).performClick();
		FileDialog chooser = openChooser(screen, BackupRestore.REQUEST_BACKUP);
		((EditText) chooser.findViewById(R.id.fdFileName)).setText("mijn");
		// After the name mijn is typed, Select makes the screen write mijn.backup into the
		// START_PATH folder, as the existence check confirms.
		chooser.findViewById(R.id.fdSelect).performClick();
		returnResult(screen, chooser);
		File backup = new File(request.getStringExtra("START_PATH"), "mijn.backup");
		assertTrue(backup.exists());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.BackupSuccess), shadowOf(done).getTitle());

		// The data are changed between backup and restore: the original homework is deleted and a
		// different one added. A successful restore is therefore visible in homeworkDescriptions.
		db = new HuiswerkDatabase(context);
		db.deleteHuiswerk(huiswerk);
		addHomework(db, wiskunde, "", "", "Later werk", 0, today);
		db.close();

		// A cancelled chooser leaves everything as it is.
		screen.findViewById(R.id.restoreButton).performClick();
		// Restore asks for a file through the same chooser, under REQUEST_RESTORE.
		chooser = openChooser(screen, BackupRestore.REQUEST_RESTORE);
		chooser.findViewById(R.id.fdCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		returnResult(screen, chooser);
		// assertSame shows that no new alert appeared after the cancel.
		assertSame(done, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Later werk;", homeworkDescriptions());

		screen.findViewById(R.id.restoreButton).performClick();
		chooser = openChooser(screen, BackupRestore.REQUEST_RESTORE);
		// Restoring the picked file brings back the backup's single homework in place of the
		// changed data.
		pickFile(chooser, "mijn.backup");
		returnResult(screen, chooser);
		assertEquals(context.getString(R.string.BackupSuccess), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Sommen blz 12;", homeworkDescriptions());

		// A file that cannot be read is reported and leaves the data as it is.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("RESULT_PATH", new File(backup.getParent(), "weg.backup").getPath()));
		idle();
		assertEquals(context.getString(R.string.BackupFail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Sommen blz 12;", homeworkDescriptions());

		// Share opens the chooser again. After a file is picked, the screen starts a chooser
		// activity whose EXTRA_INTENT is an ACTION_SEND carrying the data as text.
		screen.findViewById(R.id.shareButton).performClick();
		chooser = openChooser(screen, BackupRestore.REQUEST_SHARE);
		pickFile(chooser, "mijn.backup");
		returnResult(screen, chooser);
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("Wiskunde"));
		assertTrue(text.contains("Sommen blz 12"));
		assertTrue(text.contains(context.getString(R.string.schedule)));
		// The schedule part of the text shows tomorrow's date, a dashed rule, and then one line
		// per lesson: number, start ~ end, subject, room and the teacher in brackets.
		assertTrue(text.contains(HomeWorkUtil.formatDate("EEEE dd MMMM", tomorrow.getTime())
				+ "\n--------------------------------------------\n" + HomeWorkUtil.formatLessonNumber(1, false)
				+ ": " + HomeWorkUtil.formatLessonTime(830) + " ~ " + HomeWorkUtil.formatLessonTime(920)
				+ "   Wiskunde A01 (Jansen)\n"));
	}

	/**
	 * Inserts a calendars row into the provider under the CalendarContract authority, and returns
	 * the new row id parsed from the URI that insert returns.
	 */
	private static long addCalendar(ContentResolver resolver, String account, String type, String name) {
		ContentValues values = new ContentValues();
		values.put("account_name", account);
		values.put("account_type", type);
		values.put("ownerAccount", account);
		values.put("calendar_displayName", name);
		return ContentUris.parseId(resolver.insert(Uri.parse("content://com.android.calendar/calendars"), values));
	}

	/** Confirms the sync question and waits until the sync thread has closed its progress dialog. */
	private static void confirmSync(Context context) throws InterruptedException {
		// Clicks the positive button, then polls up to 1500 times, sleeping 20 ms each time (about
		// 30 seconds in all). idle() runs on every pass so main-thread work can go ahead while the
		// sync thread finishes.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.google_confirm_text), shadowOf(confirm).getMessage());
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		for (int i = 0; i < 1500 && InstellingenGoogle.progressDialog.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(InstellingenGoogle.progressDialog.isShowing());
	}

	private Cursor events(long calendarId) {
		// Returns _id, title, description and dtstart of one calendar's events, ordered by title.
		// The test expects the homework event to sort before the test event.
		return context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
				new String[] {"_id", "title", "description", "dtstart"}, "calendar_id = ?",
				new String[] {String.valueOf(calendarId)}, "title");
	}

	@Test
	public void calendarSyncCopiesHomeworkAndTestsToChosenCalendarUpdatesAndRemovesThem() throws Exception {
		// Registers CalendarProviderStub under the calendar authority and adds a Google account,
		// so the settings screen has one Google and one local calendar to list.
		Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
		shadowOf(AccountManager.get(context)).addAccount(new Account("leerling@gmail.com", "com.google"));
		ContentResolver resolver = context.getContentResolver();
		long google = addCalendar(resolver, "leerling@gmail.com", "com.google", "Leerling");
		long local = addCalendar(resolver, "Telefoon", "local", "Telefoon");

		HuiswerkDatabase db = new HuiswerkDatabase(context);
		long wiskunde = addSubject(db, "Wiskunde", "Wi");
		// The second item, with 1 where the first has 0, later appears as the test event.
		long huiswerk = addHomework(db, wiskunde, "", "", "Sommen blz 12", 0, today);
		addHomework(db, wiskunde, "", "", "Hoofdstuk 3", 1, today);
		db.close();

		InstellingenGoogle screen = start(InstellingenGoogle.class, null);
		ListPreference select = (ListPreference) screen.findPreference("HW_PREF_CALENDARSELECT");
		// Each entry shows the calendar's display name and, on a second line in brackets, its
		// account; the local calendar is listed first.
		assertEquals("Telefoon\n[local]", select.getEntries()[0].toString());
		assertEquals("Leerling\n[leerling@gmail.com]", select.getEntries()[1].toString());
		// Without a choice the Google account's calendar is used; the user picks the other one.
		assertEquals(String.valueOf(google), select.getValue());
		// The first sync carries the suffix that the screen shows: the calendar's name
		assertEquals(context.getString(R.string.google_calid) + " [Leerling]",
				screen.findPreference("HW_PREF_CALENDAR_SUFFIX").getSummary());
		// Turning on homework sync, exam sync and then the sync switch asks for confirmation. The
		// first confirmed sync writes to the Google calendar, with [Leerling] in the event title.
		clickPreference(screen, "HW_PREF_SYNCHOMEWORK");
		clickPreference(screen, "HW_PREF_SYNCEXAMS");
		clickPreference(screen, "HW_PREF_GOOGLESYNC");
		confirmSync(context);
		Cursor events = events(google);
		events.moveToFirst();
		assertTrue(events.getString(1).contains("Wiskunde [Leerling]"));
		events.close();
		// The second toggle turns sync off. The later check on the Google calendar shows that this
		// removes those events.
		clickPreference(screen, "HW_PREF_GOOGLESYNC");
		confirmSync(context);

		// Opens the calendar choice and picks item 0, the local calendar.
		clickPreference(screen, "HW_PREF_CALENDARSELECT");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("Telefoon [local]", select.getSummary());

		// While sync is on, the calendar choice is disabled.
		clickPreference(screen, "HW_PREF_GOOGLESYNC");
		assertFalse(select.isEnabled());
		confirmSync(context);

		events = events(local);
		assertEquals(2, events.getCount());
		events.moveToFirst();
		assertTrue(events.getString(1).startsWith(context.getString(R.string.HOMEWORK)));
		assertTrue(events.getString(1).contains("Wiskunde"));
		// The expected start is midnight UTC of today's date, rebuilt from today's key and
		// compared in seconds.
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		day.clear();
		day.set(today / 10000, today % 10000 / 100, today % 100);
		assertEquals(day.getTimeInMillis() / 1000, events.getLong(3) / 1000);
		long eventId = events.getLong(0);
		events.moveToNext();
		assertTrue(events.getString(1).startsWith(context.getString(R.string.AWET_TOETS)));
		events.close();
		events = events(google);
		assertEquals(0, events.getCount());
		events.close();

		// Editing the homework updates its own event.
		db = new HuiswerkDatabase(context);
		// Updating the homework through the database changes its existing event in place: the
		// event id stays the same and the description is new.
		db.updateHuiswerk(huiswerk, wiskunde, "", "", "Sommen blz 13", 0, 0, today);
		db.close();
		events = events(local);
		assertEquals(2, events.getCount());
		events.moveToFirst();
		assertEquals(eventId, events.getLong(0));
		assertTrue(events.getString(2).contains("Sommen blz 13"));
		events.close();
		// A test stored with its subject gets its own event at once.
		db = new HuiswerkDatabase(context);
		// Inserting directly through HuiswerkDatabase, with no screen involved, adds a third event
		// at once.
		db.insertHuiswerk(wiskunde, "", "", "Hoofdstuk 4", 0, 1, today);
		db.close();
		events = events(local);
		assertEquals(3, events.getCount());
		events.close();

		// Turning sync off removes the events.
		clickPreference(screen, "HW_PREF_GOOGLESYNC");
		// Turning sync off empties the local calendar and enables the calendar choice again.
		confirmSync(context);
		events = events(local);
		assertEquals(0, events.getCount());
		events.close();
		assertTrue(select.isEnabled());
	}
}
