/*
 * Exercises the timetable screens: creating, editing, activating, copying and deleting timetables
 * from the Roosters list, filling lessons through the week grid and EditRoosterUur, changing
 * lesson hour times in EditUren, and dated schedule changes in RoosterWijzigingen. The helpers
 * pick spinner entries by label, pick context menu entries by title, and create a timetable
 * through the UI and return the id the database gave it. Some lessons are inserted directly with
 * insertRoosterles to set up state, and results are read back through db() cursors. Times are
 * stored as hour * 100 + minute, so 8:15 is 815.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

	/**
	 * Selects the first entry whose toString equals the label and lets the selection callbacks
	 * run. A missing label fails with that label as the message.
	 */
	private static void choose(Activity a, int id, String label) {
		Spinner spinner = (Spinner) a.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(label)) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError(label);
	}

	/** Long-presses the row and picks the context menu entry with the given title. */
	private static void contextMenu(View row, String title) {
		// A long press opens the context menu as an AlertDialog, whose list is matched by item
		// text.
		row.performLongClick();
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(title)) {
				// performItemClick is given a freshly built row view from the adapter.
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(title);
	}

	/** Creates a timetable through the list's add button and returns its id. */
	private static int addTimetable(String naam) {
		// Always goes through a new Roosters list, so the timetable is created the way a user
		// would create it.
		Roosters list = start(Roosters.class, null);
		EditRooster edit = follow(list, () -> list.findViewById(R.id.liWbu_ImageBtnLeft).performClick(),
				EditRooster.class);
		type(edit, R.id.roosterNameEdit, naam);
		edit.findViewById(R.id.buttonOk).performClick();
		assertTrue(edit.isFinishing());
		SchoolYearCursor all = db().getRoosternamen();
		// The last row of getRoosternamen is taken as the new timetable, which assumes that query
		// returns timetables in the order they were created.
		all.moveToLast();
		int id = all.getId();
		all.close();
		return id;
	}

	@Test
	public void timetableIsCreatedEditedMadeActiveAndDeletedWithItsLessons() {
		Roosters list = start(Roosters.class, null);
		EditRooster edit = follow(list, () -> list.findViewById(R.id.liWbu_ImageBtnLeft).performClick(),
				EditRooster.class);
		type(edit, R.id.roosterNameEdit, "Eerste jaar");
		// infoValue and infoValue2 open the date pickers for the start and end dates.
		edit.findViewById(R.id.infoValue).performClick();
		pickDate(2026, Calendar.AUGUST, 24);
		edit.findViewById(R.id.infoValue2).performClick();
		pickDate(2027, Calendar.JULY, 9);
		choose(edit, R.id.spinnerDay2, "2 weeks");
		type(edit, R.id.infoValue4, "12");
		edit.findViewById(R.id.buttonOk).performClick();
		assertTrue(edit.isFinishing());
		// The first id is worked out as the second id minus one, which assumes the two ids are
		// consecutive.
		int first = addTimetable("Tweede jaar") - 1;
		int second = first + 1;

		Roosters roosters = start(Roosters.class, null);
		ListView rows = roosters.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		// getChildAt reads the row views the list has laid out, so the row index matches the
		// screen position.
		View firstRow = rows.getChildAt(0);
		assertEquals("Eerste jaar", text(firstRow, R.id.tvrn));
		// Picking 24 August shows as date number 20260724, because the month is stored zero-based
		// (August is 7).
		assertEquals(HomeWorkUtil.formatDateNumber(20260724), text(firstRow, R.id.tvst));

		// The edit entry opens EditRooster filled with the saved values of that timetable.
		EditRooster again = follow(roosters, () -> contextMenu(rows.getChildAt(0), "Edit timetable"), EditRooster.class);
		assertEquals("Eerste jaar", ((EditText) again.findViewById(R.id.roosterNameEdit)).getText().toString());
		assertEquals("2 weeks", ((Spinner) again.findViewById(R.id.spinnerDay2)).getSelectedItem().toString());
		type(again, R.id.roosterNameEdit, "Jaar 1");
		again.findViewById(R.id.buttonOk).performClick();

		roosters = start(Roosters.class, null);
		ListView shown = roosters.getListView();
		assertEquals("Jaar 1", text(shown.getChildAt(0), R.id.tvrn));
		contextMenu(shown.getChildAt(1), "Make active");
		assertEquals(second, HomeWorkUtil.getActiveTimetable(roosters));
		roosters = start(Roosters.class, null);
		shown = roosters.getListView();
		// Only the active timetable's row shows the icon.
		assertEquals(View.INVISIBLE, shown.getChildAt(0).findViewById(R.id.active_icon).getVisibility());
		assertEquals(View.VISIBLE, shown.getChildAt(1).findViewById(R.id.active_icon).getVisibility());

		long vak = addSubject(db(), "Wiskunde", "Wi");
		// A Monday hour 1 lesson on the second timetable shows whether its lessons go with it when
		// it is deleted.
		db().insertRoosterles(second, Calendar.MONDAY, 1, 830, 915, vak, "A1", 0, "", "", "");
		contextMenu(shown.getChildAt(1), "Delete timetable");
		// shown still holds the same list view, and its adapter count drops to 1, so the delete
		// refreshes the list in place.
		assertEquals(1, shown.getAdapter().getCount());
		assertEquals(0, db().getRoosterlessen(second).getCount());
		// the first remaining timetable takes over as the active one
		assertEquals(first, HomeWorkUtil.getActiveTimetable(roosters));
	}

	@Test
	public void copiedLessonsReplaceThoseOfTheTimetablePastedOn() {
		int source = addTimetable("A");
		int target = addTimetable("B");
		long vak = addSubject(db(), "Wiskunde", "Wi");
		db().insertRoosterles(source, Calendar.MONDAY, 1, 830, 915, vak, "A1", 0, "Jansen", "", "");
		// Each timetable gets one lesson, and the target's Friday lesson must be gone after the
		// paste.
		db().insertRoosterles(target, Calendar.FRIDAY, 5, 1300, 1345, vak, "B9", 0, "", "", "");
		Roosters roosters = start(Roosters.class, null);
		ListView rows = roosters.getListView();
		contextMenu(rows.getChildAt(0), "Copy lessons");
		// pasting is offered on the other timetable only
		rows.getChildAt(0).performLongClick();
		idle();
		assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		contextMenu(rows.getChildAt(1), "Paste lessons here");
		ScheduleCursor copied = db().getRoosterlessen(target);
		assertEquals(1, copied.getCount());
		// Day, start time, room and teacher all come from the source lesson.
		assertEquals(Calendar.MONDAY, copied.getDag());
		assertEquals(830, copied.getBegin());
		assertEquals("A1", copied.getLokaal());
		assertEquals("Jansen", copied.getLeraar());
		copied.close();
		// The source keeps its lesson, so this is a copy and not a move.
		assertEquals(1, db().getRoosterlessen(source).getCount());
	}

	@Test
	public void lessonIsAddedInTheWeekGridEditedAndDeleted() {
		int rooster = addTimetable("Rooster");
		addSubject(db(), "Wiskunde", "Wi");
		addSubject(db(), "Engels", "En");
		Roosters roosters = start(Roosters.class, null);
		// Tapping a row starts EditRoosterWeek with the timetable id under "_roosterid".
		roosters.getListView().getChildAt(0).performClick();
		Intent open = shadowOf(roosters).getNextStartedActivity();
		assertEquals(rooster, open.getIntExtra("_roosterid", -1));
		// another timetable's grid left on its second week does not carry that week over
		db().insertRoosternaam("Twee weken", 0, 0, 1, "", 0, 0, 0);
		// A grid for a different timetable is opened and moved back one week.
		Robolectric.buildActivity(EditRoosterWeek.class, new Intent().putExtra("_roosterid", rooster + 1)).setup().get()
				.findViewById(R.id.rweekpreviousWeekButton).performClick();
		// weekOffset is static, so the value set by that other grid is still visible here, and the
		// grid opened next must not start from it.
		assertEquals(2, EditRoosterWeek.weekOffset);
		ActivityController<EditRoosterWeek> controller = Robolectric.buildActivity(EditRoosterWeek.class, open).setup();
		EditRoosterWeek week = controller.get();
		AdapterView<?> grid = (AdapterView<?>) week.findViewById(R.id.gridmain);
		// the first row holds the day names; position 6 is the first hour of the second day
		int cell = EditRoosterWeek.columnCount + 1;

		EditRoosterUur uur = follow(week, () -> grid.performItemClick(null, cell, cell), EditRoosterUur.class);
		idle();
		type(uur, R.id.infoLokaal, "A12");
		uur.findViewById(R.id.buttonOk).performClick();
		// Saving with no subject chosen shows the mode-specific message and keeps the editor open.
		assertEquals(uur.getString(HuisWerkMain.isSchoolMode() ? R.string.msg_no_lesson_school_mode : R.string.msg_no_lesson_normal_mode), ShadowToast.getTextOfLatestToast());
		assertFalse(uur.isFinishing());
		choose(uur, R.id.spinnerLesson, "Wiskunde");
		type(uur, R.id.infoLokaal, "A12");
		type(uur, R.id.infoLeraar, "Jansen");
		// The infoPrevWeek and infoNextWeek buttons set the start and end times: 8:15 is stored as
		// 815 and 9:05 as 905.
		pickTime(uur.findViewById(R.id.infoPrevWeek), 8, 15);
		pickTime(uur.findViewById(R.id.infoNextWeek), 9, 5);
		uur.findViewById(R.id.buttonOk).performClick();
		assertTrue(uur.isFinishing());

		// The grid reloads on resume, so pausing and resuming brings the saved lesson into view.
		controller.pause().resume();
		View shown = row(grid, cell);
		assertEquals("Wiskunde", text(shown, R.id.weekgriditemsubject));
		assertEquals("A12", text(shown, R.id.weekgriditemroom));
		ScheduleCursor saved = db().getRoosterlesForSlot(rooster, Calendar.TUESDAY, 1);
		assertEquals(815, saved.getBegin());
		assertEquals(905, saved.getEinde());
		assertEquals("Jansen", saved.getLeraar());
		saved.close();

		grid.performItemClick(null, cell, cell);
		// Built through a controller so the editor can be paused, stopped and restarted below.
		ActivityController<EditRoosterUur> editing = Robolectric.buildActivity(EditRoosterUur.class,
				shadowOf(week).getNextStartedActivity()).setup();
		uur = editing.get();
		idle();
		assertEquals("Wiskunde", ((Spinner) uur.findViewById(R.id.spinnerLesson)).getSelectedItem().toString());
		assertEquals("A12", ((EditText) uur.findViewById(R.id.infoLokaal)).getText().toString());
		choose(uur, R.id.spinnerLesson, "Engels");
		type(uur, R.id.infoLokaal, "B3");
		// leaving for another app and coming back keeps what was entered
		editing.pause().stop().restart().resume();
		idle();
		uur.findViewById(R.id.buttonOk).performClick();
		controller.pause().resume();
		shown = row(grid, cell);
		assertEquals("Engels", text(shown, R.id.weekgriditemsubject));
		assertEquals("B3", text(shown, R.id.weekgriditemroom));

		uur = follow(week, () -> grid.performItemClick(null, cell, cell), EditRoosterUur.class);
		idle();
		uur.findViewById(R.id.buttonDelete).performClick();
		controller.pause().resume();
		// After the delete, the cell's LessonCell has no times.
		assertFalse(((LessonCell) grid.getAdapter().getItem(cell)).hasTimes);
		assertEquals(0, db().getRoosterlessen(rooster).getCount());
	}

	@Test
	public void lessonHourTimesAreAppliedToTheTimetableAfterConfirming() {
		int rooster = addTimetable("Rooster");
		long vak = addSubject(db(), "Wiskunde", "Wi");
		db().insertRoosterles(rooster, Calendar.MONDAY, 1, 800, 850, vak, "A1", 0, "", "", "");
		db().insertRoosterles(rooster, Calendar.MONDAY, 2, 850, 940, vak, "A1", 0, "", "", "");

		EditUren uren = start(EditUren.class, null);
		// the hour buttons carry the hour as id, and the hour plus 100 for the end time
		pickTime(uren.findViewById(1), 8, 30);
		pickTime(uren.findViewById(101), 9, 15);
		pickTime(uren.findViewById(2), 9, 20);
		pickTime(uren.findViewById(102), 10, 5);
		// Each pick is stored in the hour table at once, so hour 2 already reads 920 to 1005
		// before anything is confirmed.
		TimeRangeCursor hour2 = db().getLesuur(2);
		assertEquals(920, hour2.getStart());
		assertEquals(1005, hour2.getStop());
		hour2.close();

		uren.findViewById(R.id.uButton).performClick();
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(uren.getString(R.string.msg_apply_times), shadowOf(confirm).getMessage().toString());
		// Declining leaves the lessons at their old time of 800.
		click(confirm, DialogInterface.BUTTON_NEGATIVE);
		ScheduleCursor lessons = db().getRoosterlessen(rooster);
		assertEquals(800, lessons.getBegin());
		lessons.close();

		uren.findViewById(R.id.uButton).performClick();
		idle();
		// Confirming copies the hour times into the lessons: hour 1 becomes 830 to 915 and hour 2
		// becomes 920 to 1005, and the room is kept.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		lessons = db().getRoosterlessen(rooster);
		assertEquals(830, lessons.getBegin());
		assertEquals(915, lessons.getEinde());
		lessons.moveToNext();
		assertEquals(920, lessons.getBegin());
		assertEquals(1005, lessons.getEinde());
		assertEquals("A1", lessons.getLokaal());
		lessons.close();
	}

	@Test
	public void scheduleChangeIsAddedListedDeletedAndOnlyPastOnesAreCleared() {
		int rooster = addTimetable("Rooster");
		addSubject(db(), "Wiskunde", "Wi");
		long engels = addSubject(db(), "Engels", "En");
		Calendar tomorrow = daysFromNow(1);

		RoosterWijzigingen list = start(RoosterWijzigingen.class, null);
		list.findViewById(R.id.liWbu_ImageBtnLeft).performClick();
		ActivityController<EditRoosterWijzigingen> editing = Robolectric.buildActivity(EditRoosterWijzigingen.class,
				shadowOf(list).getNextStartedActivity()).setup();
		editing.get().findViewById(R.id.datePickerButton).performClick();
		pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		String picked = ((Button) editing.get().findViewById(R.id.datePickerButton)).getText().toString();
		// turning the screen keeps the picked date
		EditRoosterWijzigingen edit = editing.recreate().get();
		assertEquals(picked, ((Button) edit.findViewById(R.id.datePickerButton)).getText().toString());
		// The hour spinner's labels are "Hour " followed by the formatted lesson number.
		choose(edit, R.id.rddHourSpinner, "Hour " + HomeWorkUtil.formatLessonNumber(3, false));
		choose(edit, R.id.rddLessonSpinner, "Engels");
		type(edit, R.id.rddSubjectEdit, "C4");
		edit.findViewById(R.id.rddSaveButton).performClick();
		assertTrue(edit.isFinishing());

		RoosterWijzigingen changes = start(RoosterWijzigingen.class, null);
		ListView rows = changes.getListView();
		assertEquals(1, rows.getAdapter().getCount());
		// The row shows the subject in one title and the room in the other.
		assertEquals("Engels", text(rows.getChildAt(0), R.id.wijzigingtitel1));
		assertEquals("C4", text(rows.getChildAt(0), R.id.wijzigingtitel2));
		ScheduleCursor change = db().getDatedRoosterlessen();
		assertEquals(key(tomorrow), change.getDatum());
		assertEquals(3, change.getUur());
		// The change keeps the timetable id in the "roosterid" column, read here by column name.
		assertEquals(rooster, change.getLong(change.getColumnIndexOrThrow("roosterid")));
		change.close();

		EditRoosterWijzigingen opened = follow(changes,
				() -> rows.performItemClick(rows.getChildAt(0), 0, 0), EditRoosterWijzigingen.class);
		assertEquals("C4", ((EditText) opened.findViewById(R.id.rddSubjectEdit)).getText().toString());
		// rwbasicEditButton removes the change that was opened, and the list is empty afterwards.
		opened.findViewById(R.id.rwbasicEditButton).performClick();
		assertEquals(0, start(RoosterWijzigingen.class, null).getListView().getAdapter().getCount());

		Calendar yesterday = daysFromNow(-1);
		for (Calendar day : new Calendar[] { yesterday, Calendar.getInstance(), tomorrow }) {
			// Day -1 together with a date key adds a dated change for hour 2 on yesterday, today
			// and tomorrow.
			db().insertRoosterles(rooster, -1, 2, 900, 950, engels, "", key(day), "", "", "");
		}
		changes = start(RoosterWijzigingen.class, null);
		// The middle button asks for confirmation before clearing.
		changes.findViewById(R.id.liWbu_ImageBtnMiddle).performClick();
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		ScheduleCursor left = db().getDatedRoosterlessen();
		assertEquals(2, left.getCount());
		// Only yesterday's change is removed: today does not count as past, and today's change is
		// now the first one left.
		assertEquals(key(Calendar.getInstance()), left.getDatum());
		left.close();
	}
}
