/*
 * Drives the homework editor, the homework and tests tabs of the main screen, the photo viewer and
 * the shortcut activity under Robolectric, and checks each outcome in HuiswerkDatabase. setUp
 * fixes the app mode and the active timetable, clears loaded holidays and stores one subject, so
 * the editor's subject spinner has exactly one real entry. Most tests create items through the
 * editor with addItem, which takes the new id from the static EditHuiswerk.huiswerkid, then open
 * HuisWerkMain and read a tab's list through its adapter. The editor's static fields (vakSpinner,
 * date, huiswerkid, photoPath) describe the editor started last, so each helper acts on the editor
 * it has just opened.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The unqualified helpers used below (start, type, idle, tab, follow, click, tabTitle and others)
 * come from Screens, through this superclass and the static import.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends Screens.Tabs {

	private Application app;
	/**
	 * Seeded before screens start and read after they save, so every assertion on stored data goes
	 * through this handle rather than through the screens.
	 */
	private HuiswerkDatabase db;
	/**
	 * Id of the only subject, Wiskunde; items saved through the editor are expected to carry it.
	 */
	private long subject;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// School mode, so HuisWerkMain asks nothing at start; timetable 1 is the active one.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_APPMODE", 2)
				.putInt("HW_PREF_TIMETABLE", 1).commit();
		// Created before HolidayUtil.loadPeriods, which reads the holiday periods from it.
		db = new HuiswerkDatabase(app);
		// No holidays: the periods another test loaded are dropped, as HuisWerkMain does at start
		HolidayUtil.loadPeriods(db);
		subject = addSubject(db, "Wiskunde", "wi");
	}

	/**
	 * Opens the editor on an existing item, passing the id as an int extra under "_id".
	 */
	private EditHuiswerk openItem(long id) {
		return start(EditHuiswerk.class, new Intent(app, EditHuiswerk.class).putExtra("_id", (int) id));
	}

	/**
	 * Picks position 1, the single subject from setUp; with no subject chosen the editor refuses
	 * to save, as savingWithoutSubjectStoresNothing shows. idle() follows so the selection's
	 * effects, such as the proposed due date, are in place before the caller goes on.
	 */
	private void chooseSubject() {
		EditHuiswerk.vakSpinner.setSelection(1);
		idle();
	}

	/** Stores an item through the editor and returns its id. */
	private long addItem(boolean test, String chapter) {
		// The "_toets" extra decides whether the item is stored as a test or as homework;
		// testShowsInTheTestsListOnly shows each lands in a different tab.
		EditHuiswerk edit = start(EditHuiswerk.class, new Intent(app, EditHuiswerk.class).putExtra("_toets", test));
		chooseSubject();
		type(edit, R.id.textEditHoofdstuk, chapter);
		edit.findViewById(R.id.buttonEditSave).performClick();
		// A finishing editor means the save was accepted; when it is refused the editor stays
		// open.
		assertTrue(edit.isFinishing());
		// Set by the save to the id of the row it wrote.
		return EditHuiswerk.huiswerkid;
	}

	/** Chapters of the children of every group, in list order. */
	private static String chapters(HuiswerkListActivity list) {
		// Walks the adapter, not the visible rows, so children of collapsed groups are counted
		// too.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		ExpandableListView view = list.getExpandableListView();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// Each child row is built fresh, with no view to reuse and the list as parent;
				// only its chapter text is kept.
				View row = adapter.getChildView(g, c, false, null, view);
				out.append(((TextView) row.findViewById(R.id.chapter_title_text)).getText()).append(' ');
			}
		}
		// Joined with single spaces and trimmed: children "H4" and "H3" give "H4 H3", and no
		// children give "".
		return out.toString().trim();
	}

	@Test
	public void addHomeworkStoresTheFormAndShowsUnderItsDate() {
		// The subject has lessons (schedule changes) in two and in five days.
		db.insertRoosterles(1, -1, 1, 830, 920, subject, "", key(daysFromNow(2)), "", "", "");
		// Day -1 with a date stores a one-off lesson on that date, like the change rows in
		// HuiswerkDatabaseTest, in timetable 1, the active one from setUp.
		db.insertRoosterles(1, -1, 1, 830, 920, subject, "", key(daysFromNow(5)), "", "", "");

		EditHuiswerk edit = start(EditHuiswerk.class, new Intent(app, EditHuiswerk.class));
		chooseSubject();
		// With a lesson two days ahead the editor proposes that day, not today as it does when the
		// subject has no lessons.
		assertEquals(key(daysFromNow(2)), key(EditHuiswerk.date));
		// The next-day button jumps from the lesson in two days straight to the one in five,
		// skipping days three and four.
		edit.findViewById(R.id.imageButtonNextDay).performClick();
		assertEquals(key(daysFromNow(5)), key(EditHuiswerk.date));
		type(edit, R.id.textEditHoofdstuk, "H3");
		type(edit, R.id.textEditPagina, "12-14");
		type(edit, R.id.textEditOmschrijving, "opgaven");
		edit.findViewById(R.id.buttonEditSave).performClick();

		HomeworkEventCursor row = db.getHuiswerkById(EditHuiswerk.huiswerkid);
		assertEquals(subject, row.getSubjectId());
		// The test flag reads 0 because the editor was started without the "_toets" extra.
		assertEquals("H3 12-14 opgaven 0", row.getChapter() + " " + row.getPage() + " " + row.getDescription() + " " + row.getTest());
		assertEquals(key(daysFromNow(5)), row.getDate());
		row.close();

		// A second item two days ahead, stored directly, so the list holds two dates.
		addHomework(db, subject, "H4", "", "", 0, key(daysFromNow(2)));
		HuiswerkListActivity homework = tab(start(HuisWerkMain.class, null), 0);
		// One group per date: two days ahead and five days ahead.
		assertEquals(2, homework.getExpandableListAdapter().getGroupCount());
		// Group 1 is the later date; "(1)" is the number of items under it, just H3.
		View group = homework.getExpandableListAdapter().getGroupView(1, true, null, homework.getExpandableListView());
		assertEquals("(1)", ((TextView) group.findViewById(R.id.count_text)).getText().toString());
		// Earlier date first: H4 (two days) before H3 (five days).
		assertEquals("H4 H3", chapters(homework));
		// Both date groups open, and no group past them
		assertTrue(homework.getExpandableListView().isGroupExpanded(1));
		assertFalse(homework.getExpandableListView().isGroupExpanded(2));
	}

	@Test
	public void dayButtonsStepOneDayWhenTheSubjectHasNoLesson() {
		EditHuiswerk edit = start(EditHuiswerk.class, new Intent(app, EditHuiswerk.class));
		chooseSubject();
		// Without lessons the editor proposes today and each button moves one day: +1, then -1
		// twice, ends at yesterday.
		assertEquals(key(daysFromNow(0)), key(EditHuiswerk.date));
		edit.findViewById(R.id.imageButtonNextDay).performClick();
		assertEquals(key(daysFromNow(1)), key(EditHuiswerk.date));
		edit.findViewById(R.id.imageButtonPrevDay).performClick();
		edit.findViewById(R.id.imageButtonPrevDay).performClick();
		assertEquals(key(daysFromNow(-1)), key(EditHuiswerk.date));
	}

	@Test
	public void savingWithoutSubjectStoresNothing() {
		EditHuiswerk edit = start(EditHuiswerk.class, new Intent(app, EditHuiswerk.class));
		type(edit, R.id.textEditHoofdstuk, "H1");
		edit.findViewById(R.id.buttonEditSave).performClick();
		// The expected message follows the app mode, read from HuisWerkMain rather than assumed.
		assertEquals(app.getString(HuisWerkMain.isSchoolMode() ? R.string.selectsubject_string : R.string.selectkey_string),
				ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// No homework row exists at all, so nothing was written.
		assertEquals(0, db.getHuiswerkStatus(DateColumn.datum).getCount());
	}

	@Test
	public void testShowsInTheTestsListOnly() {
		// One test and one homework item, both through the editor.
		addItem(true, "toets H5");
		addItem(false, "huiswerk H1");
		HuisWerkMain main = start(HuisWerkMain.class, null);
		// Tab 1 lists tests and tab 0 homework; each shows only its own item.
		HuiswerkListActivity tests = tab(main, 1);
		assertEquals("toets H5", chapters(tests));
		assertEquals("huiswerk H1", chapters(tab(main, 0)));
		// Hiding done tests requeries the list and closes the cursor it replaces
		DateCursor shown = tests.dateCursor;
		tests.checkBox.setChecked(false);
		// Keeping the old cursor and checking isClosed proves the requery swaps cursors instead of
		// leaving the old one open.
		assertTrue(shown.isClosed());
	}

	@Test
	public void editedItemIsSavedAndDoneLeavesTheOpenList() {
		long id = addItem(false, "H1");
		HuisWerkMain main = start(HuisWerkMain.class, null);
		HuiswerkListActivity homework = tab(main, 0);
		// The row's context menu: its first item edits the item
		View child = homework.getExpandableListAdapter().getChildView(0, 0, true, null, homework.getExpandableListView());
		// A real ContextMenuBuilder collects the items the row registers, as a long press would.
		ContextMenuBuilder menu = new ContextMenuBuilder(homework);
		child.createContextMenu(menu);
		// follow performs the menu action and hands back the EditHuiswerk it starts.
		EditHuiswerk edit = follow(main, () -> homework.onContextItemSelected(menu.getItem(0)), EditHuiswerk.class);
		// The editor is filled from the stored item.
		assertEquals("H1", ((EditText) edit.findViewById(R.id.textEditHoofdstuk)).getText().toString());
		type(edit, R.id.textEditHoofdstuk, "H2");
		edit.findViewById(R.id.buttonEditSave).performClick();
		// The change is read from the database, not from the list.
		HomeworkEventCursor row = db.getHuiswerkById(id);
		assertEquals("H2", row.getChapter());
		row.close();

		DateCursor shown = homework.dateCursor;
		// Hides done items; the edited item is still open, so it stays listed.
		homework.checkBox.setChecked(false);
		assertTrue(shown.isClosed());
		assertEquals("H2", chapters(homework));
		// The tab title starts with the open count in brackets: one open homework item gives "
		// (1)" before the title.
		assertEquals(" (1)" + app.getString(R.string.ttl_homework), tabTitle(main, 0));
		// The row is fetched again after the requery.
		child = homework.getExpandableListAdapter().getChildView(0, 0, true, null, homework.getExpandableListView());
		// Ticking the row's done box marks it done; the count falls to 0 and, with done items
		// hidden, the list empties.
		child.findViewById(R.id.done_checkbox).performClick();
		assertEquals(" (0)" + app.getString(R.string.ttl_homework), tabTitle(main, 0));
		assertEquals("", chapters(homework));
		// Showing done items again brings the item back.
		homework.checkBox.setChecked(true);
		assertEquals("H2", chapters(homework));
	}

	@Test
	public void deleteAsksAndOnlyYesRemovesTheItemAndItsPhoto() {
		long id = addItem(false, "H1");
		// Only a path row is stored; no file is written.
		db.insertHuiswerkFoto(id, new File(app.getFilesDir(), "foto.jpg").getPath());

		EditHuiswerk edit = openItem(id);
		edit.findViewById(R.id.buttonEditDelete).performClick();
		// Negative answer: the item stays.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, db.getHuiswerkById(id).getCount());

		edit.findViewById(R.id.buttonEditDelete).performClick();
		// Positive answer deletes the item and its photo row and closes the editor.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, db.getHuiswerkById(id).getCount());
		assertEquals(0, db.getHuiswerkFoto(id).getCount());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void reminderIsStoredAndTheAlarmReceiverIsTold() {
		long id = addItem(false, "H1");
		EditHuiswerk edit = openItem(id);
		// Ticking checkBoxToets turns the reminder on, which enables the date button.
		edit.findViewById(R.id.checkBoxToets).performClick();
		assertTrue(edit.findViewById(R.id.buttonPickDate).isEnabled());
		edit.findViewById(R.id.buttonPickDate).performClick();
		// pickDate and pickTime answer the pickers the two buttons open.
		pickDate(2030, 2, 15);
		pickTime(edit.findViewById(R.id.buttonPickTime), 9, 5);
		// Earlier broadcasts are cleared, so the loop below sees only what the save sends.
		shadowOf(app).clearBroadcastIntents();
		edit.findViewById(R.id.buttonEditSave).performClick();

		DateTimeCursor reminder = db.getHuiswerkNotify(id);
		assertEquals(1, reminder.getCount());
		// The reminder is stored as digits for year, month, day, hour and minute: 2030, 02, 15, 09
		// and 05 give 203002150905.
		assertEquals(203002150905L, reminder.getDateTime());
		reminder.close();
		boolean told = false;
		// Looks for an explicit REFRESH_ALARM broadcast to HuisWerkAlarmReceiver among everything
		// sent; other broadcasts are ignored.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			told |= "alsavia.huiswerk.REFRESH_ALARM".equals(sent.getAction())
					&& HuisWerkAlarmReceiver.class.getName().equals(sent.getComponent().getClassName());
		}
		assertTrue(told);

		// Reopened, the item shows its reminder, and saving again keeps it
		edit = openItem(id);
		// The time button shows the stored time, formatted as formatTimeOfDay formats 9:05.
		assertEquals(HomeWorkUtil.formatTimeOfDay(9, 5), text(edit.getWindow().getDecorView(), R.id.buttonPickTime));
		edit.findViewById(R.id.buttonEditSave).performClick();
		reminder = db.getHuiswerkNotify(id);
		// Saving again without changes leaves the same reminder value.
		assertEquals(203002150905L, reminder.getDateTime());
		reminder.close();

		// Unticking the reminder removes it
		edit = openItem(id);
		assertTrue(((android.widget.CheckBox) edit.findViewById(R.id.checkBoxToets)).isChecked());
		edit.findViewById(R.id.checkBoxToets).performClick();
		edit.findViewById(R.id.buttonEditSave).performClick();
		assertEquals(0, db.getHuiswerkNotify(id).getCount());
	}

	/** The device's media scanner: Android hands it the camera's file:// target of this old app. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// call answers every method name alike; arg and extras are ignored.
			Bundle out = new Bundle();
			// A content Uri for image 1 in the external media store, returned under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromParts("content", "//media/external/images/media/1", null));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports a successful start, which Android needs before it uses the
			// provider.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void photoIsStoredShownAndRemoved() {
		// Registered under the "media" authority before the editor starts, so it is in place for
		// the camera result.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		long id = addItem(false, "H1");
		EditHuiswerk edit = openItem(id);
		// The gallery choice picks from the user's photos
		edit.findViewById(R.id.buttonPhoto).performClick();
		// The negative button is the gallery: it starts a pick for a result, with the external
		// images Uri as data.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(edit).getNextStartedActivityForResult().intent.getData());
		edit.findViewById(R.id.buttonPhoto).performClick();
		// The positive button is the camera; its capture intent is answered below with RESULT_OK
		// and no data Intent, the way a camera replies when given a target to write to.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		// The editor keeps the chosen path in the static photoPath; the same path must be stored
		// and shown.
		String path = EditHuiswerk.photoPath;
		// Once a photo is attached the button's label becomes edit_photo.
		assertEquals(app.getString(R.string.edit_photo), ((TextView) edit.findViewById(R.id.buttonPhoto)).getText().toString());
		edit.findViewById(R.id.buttonEditSave).performClick();
		PhotoCursor photo = db.getHuiswerkFoto(id);
		assertEquals(path, photo.getPhoto());
		photo.close();

		// The viewer takes the id as a long extra and loads an HTML page into its WebView; that
		// page must contain the stored path.
		HuiswerkFoto show = start(HuiswerkFoto.class, new Intent(app, HuiswerkFoto.class).putExtra("_id", id));
		String html = shadowOf((android.webkit.WebView) show.findViewById(R.id.HWfotoWebView))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(path));

		edit = openItem(id);
		// The photo is removed, and after the save its row is gone.
		edit.findViewById(R.id.buttonPhotoDelete).performClick();
		edit.findViewById(R.id.buttonEditSave).performClick();
		assertEquals(0, db.getHuiswerkFoto(id).getCount());
	}

	@Test
	public void shortcutReturnsAnIntentThatOpensTheEditor() {
		// Started with no intent, it sets RESULT_OK with an EXTRA_SHORTCUT_INTENT aimed at
		// EditHuiswerk and finishes at once.
		EditHuiswerkShortcut shortcut = start(EditHuiswerkShortcut.class, null);
		assertEquals(Activity.RESULT_OK, shadowOf(shortcut).getResultCode());
		Intent opens = shadowOf(shortcut).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertNotNull(opens);
		assertEquals(EditHuiswerk.class.getName(), opens.getComponent().getClassName());
		assertTrue(shortcut.isFinishing());
	}

	@Test
	public void deleteAllDoneRemovesDoneItemsOnly() {
		long done = addItem(false, "klaar");
		long open = addItem(false, "open");
		// Marked done directly in the database; the other item stays open.
		db.setHuiswerkKlaar(done, 1);
		HuiswerkListActivity homework = tab(start(HuisWerkMain.class, null), 0);
		// btnHelp on the homework list asks whether to delete the done items; the positive answer
		// confirms.
		homework.findViewById(R.id.btnHelp).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, db.getHuiswerkById(done).getCount());
		assertEquals(1, db.getHuiswerkById(open).getCount());
		// The list is refreshed after the delete, so only "open" remains.
		assertEquals("open", chapters(homework));
	}
}
