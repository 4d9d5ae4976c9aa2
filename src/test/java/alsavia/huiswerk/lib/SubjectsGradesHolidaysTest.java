/*
 * Drives the subject, grade and holiday screens the way a user would: a click opens the editor,
 * fields are typed, a save finishes the editor, and starting the list again reads the rows back
 * from the database. Colours are chosen in the colour dialog by touching its hue bar and
 * saturation square. Grades are checked against weighted averages and against the text handed to
 * the share chooser, editors against being recreated, and holidays through HolidayUtil's vacation
 * check and weekday count. The exact row counts assume no rows left over from other tests.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SubjectsGradesHolidaysTest {

	/**
	 * Sends only a down event at view coordinates (x, y). The asserts show the colour dialog takes
	 * the position from that event alone, so no move or up event follows.
	 */
	private static void touch(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void subjectIsAddedWithPickedColourEditedAndDeleted() {
		Vakken vakken = start(Vakken.class, null);
		// The add button's click must start EditVak, and the test then drives that editor
		// directly.
		EditVak edit = follow(vakken, vakken.findViewById(R.id.cvpadd)::performClick, EditVak.class);
		type(edit, R.id.veNameEdit, "Wiskunde");
		type(edit, R.id.veTeacherEdit, "WI");
		type(edit, R.id.vFirstEdit, "Jansen");
		type(edit, R.id.vSecondEdit, "0123456789");
		// Teacher name, phone and e-mail go into the three info fields, and each list row later
		// shows them in its own text view.
		type(edit, R.id.vThirdEdit, "jansen@school.example");

		edit.findViewById(R.id.veColorButton).performClick();
		idle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View hue = picker.findViewById(R.id.ambilwarna_viewHue);
		View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
		// The dialog must already be measured, or the touch positions below, which are worked out
		// from the measured size, would all be zero.
		assertTrue(hue.getMeasuredHeight() > 0);
		// Hue 240 (blue) at one third from the top, full saturation and value in the top right
		touch(hue, 1, hue.getMeasuredHeight() / 3f);
		// x at the full width and y 0 is the top right corner of the square.
		touch(square, square.getMeasuredWidth(), 0);
		click(picker, DialogInterface.BUTTON_POSITIVE);
		int blue = 0xff0000ff;
		// EditVak.colorValue is static, so the chosen colour is read straight from the class once
		// the dialog has closed.
		assertEquals(blue, EditVak.colorValue);
		// vLeftButton saves and finishes the editor.
		edit.findViewById(R.id.vLeftButton).performClick();
		assertTrue(edit.isFinishing());

		// A new Vakken loads the list from the database again instead of reusing the earlier
		// activity.
		vakken = start(Vakken.class, null);
		View shown = row(vakken.getListView(), 0);
		// The name and the short code are joined as "name (code)".
		assertEquals("Wiskunde (WI)", text(shown, R.id.TextVakNaam));
		assertEquals("Jansen", text(shown, R.id.TextDocentNaam));
		assertEquals("0123456789", text(shown, R.id.TextDocentTelefoon));
		assertEquals("jansen@school.example", text(shown, R.id.TextDocentEmail));
		View layout = shown.findViewById(R.id.VakkenInfoRLayout);
		// The row background is a gradient whose first colour stop is the subject's colour.
		assertEquals(blue, ((GradientDrawable) layout.getBackground()).getColors()[0]);

		// Tapping the row layout opens the editor for that subject with its stored fields filled
		// in.
		edit = follow(vakken, layout::performClick, EditVak.class);
		assertEquals("Jansen", ((EditText) edit.findViewById(R.id.vFirstEdit)).getText().toString());
		type(edit, R.id.vFirstEdit, "de Vries");
		edit.findViewById(R.id.vLeftButton).performClick();
		vakken = start(Vakken.class, null);
		// Still one row: saving an opened subject updates it rather than adding a copy.
		assertEquals(1, vakken.getListView().getAdapter().getCount());
		assertEquals("de Vries", text(row(vakken.getListView(), 0), R.id.TextDocentNaam));

		edit = follow(vakken, row(vakken.getListView(), 0).findViewById(R.id.VakkenInfoRLayout)::performClick, EditVak.class);
		// vMiddleButton deletes the subject and finishes the editor.
		edit.findViewById(R.id.vMiddleButton).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(0, start(Vakken.class, null).getListView().getAdapter().getCount());
	}

	@Test
	public void backgroundColourPreferenceStoresThePickedColour() {
		InstellingenAlgemeen settings = start(InstellingenAlgemeen.class, null);
		// Cancel stores nothing, leaves the screen as it is and the reopened dialog starts from black
		clickPreference(settings, "HW_PREF_BACKGROUND");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A point far to the right on the top row gives full saturation and value, and with the
		// hue untouched the new colour is red.
		touch(dialog.findViewById(R.id.ambilwarna_viewSatBri), 1000, 0);
		assertEquals(Color.RED, shownColour(dialog));
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Cancel writes no key at all, not even a default.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("HW_PREF_BACKGROUND"));
		assertFalse(settings.isFinishing());
		clickPreference(settings, "HW_PREF_BACKGROUND");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The reopened dialog starts from black, not from the red that was cancelled.
		assertEquals(Color.BLACK, shownColour(dialog));
		View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
		// The two tests show the hue bar runs from 360 at the top to 0 at the bottom: one third
		// down gives 240, and two thirds down gives 360 - 240 = 120.
		touch(hue, 1, hue.getMeasuredHeight() * 2 / 3f);
		touch(dialog.findViewById(R.id.ambilwarna_viewSatBri), 1000, 0);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Hue 120 is green
		assertEquals(0xff00ff00, PreferenceManager.getDefaultSharedPreferences(settings).getInt("HW_PREF_BACKGROUND", 0));
		// Only OK closes the settings screen; cancel left it open.
		assertTrue(settings.isFinishing());
	}

	/** The colour shown as new in the open colour dialog. */
	private static int shownColour(AlertDialog dialog) {
		// Reads the ColorDrawable behind the new-colour swatch.
		return ((ColorDrawable) dialog.findViewById(R.id.ambilwarna_newcolor).getBackground()).getColor();
	}

	private static MenuItem contextItem(long subjectId, int order) {
		// The menu item id is the subject's row id cast to int, and the order picks the action;
		// this test uses order 0 to copy and 1 to paste.
		RoboMenuItem item = new RoboMenuItem((int) subjectId);
		item.setOrder(order);
		return item;
	}

	@Test
	public void subjectColourIsCopiedAndPastedKeepingTheTeacher() {
		// addSubject returns the row id, which contextItem then passes as the menu item id.
		long aardrijkskunde = addSubject(db(), "Aardrijkskunde", 0xff00ff00, "Bakker");
		long biologie = addSubject(db(), "Biologie", 0xffff0000, "Smit");
		Vakken vakken = start(Vakken.class, null);
		// Paste before any copy changes nothing
		vakken.onContextItemSelected(contextItem(biologie, 1));
		// Pasting with nothing copied leaves Biologie red.
		assertEquals(0xffff0000, (int) vakken.database.getVakinfoNewById(biologie).getKleur());
		vakken.onContextItemSelected(contextItem(aardrijkskunde, 0));
		vakken.onContextItemSelected(contextItem(biologie, 1));
		TeacherCursor pasted = vakken.database.getVakinfoNewById(biologie);
		assertEquals(0xff00ff00, (int) pasted.getKleur());
		// The paste changes only the colour: the teacher stays Smit instead of taking Bakker from
		// the copied subject.
		assertEquals("Smit", pasted.getLeraar());
		pasted.close();
	}

	private static void selectSubject(EditCijfer edit, long vakId) {
		Spinner spinner = edit.findViewById(R.id.tasks_subject_spinner);
		// Spinner items are NamedItem and are matched by id. If no id matches, the selection stays
		// as it was, and if several match, the last one wins.
		for (int i = 0; i < spinner.getCount(); i++)
			if (((NamedItem) spinner.getItemAtPosition(i)).id == vakId)
				spinner.setSelection(i);
	}

	/** Fills in and saves one grade in EditCijfer, opened from the grade list's add button. */
	private static EditCijfer addGrade(CijferList list, long vakId, String grade, String weight) {
		// Every call opens a fresh EditCijfer from the list, so a rejected save does not carry its
		// fields into the next try.
		EditCijfer edit = follow(list, list.findViewById(R.id.cijferlistbtnAdd)::performClick, EditCijfer.class);
		selectSubject(edit, vakId);
		type(edit, R.id.cijferEdit, grade);
		type(edit, R.id.weightEdit, weight);
		type(edit, R.id.grade_description_edittext, "toets " + grade);
		edit.findViewById(R.id.cijfer_save).performClick();
		// The editor is returned so callers can check isFinishing: finishing means the grade was
		// saved, still open means it was rejected.
		return edit;
	}

	private static String average(Activity list) {
		return ((TextView) list.findViewById(R.id.averagetext)).getText().toString();
	}

	@Test
	public void gradesGiveWeightedAveragesAndCanBeEditedAndDeleted() {
		// Both subjects are red, because colour plays no part in the averages.
		long biologie = addSubject(db(), "Biologie", 0xffff0000, "");
		long engels = addSubject(db(), "Engels", 0xffff0000, "");
		CijferList list = start(CijferList.class, null);

		// No subject chosen: the message shows and nothing is saved
		EditCijfer edit = follow(list, list.findViewById(R.id.cijferlistbtnAdd)::performClick, EditCijfer.class);
		type(edit, R.id.cijferEdit, "5");
		edit.findViewById(R.id.cijfer_save).performClick();
		assertEquals(edit.getString(R.string.select_subject), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// An empty grade is not saved either, nor a grade or weight that is not a number
		assertFalse(addGrade(list, biologie, "", "1").isFinishing());
		assertFalse(addGrade(list, biologie, "zes", "1").isFinishing());
		// Below, "7,5" is saved as 7.5, so a comma is read as a decimal point, while "1,2,3" is
		// not a number and keeps the editor open.
		assertFalse(addGrade(list, biologie, "6", "1,2,3").isFinishing());

		assertTrue(addGrade(list, biologie, "6", "1").isFinishing());
		addGrade(list, biologie, "9", "2");
		addGrade(list, engels, "7,5", "1");

		// A new list computes the averages from the saved grades.
		list = start(CijferList.class, null);
		// Biologie (6 + 2 * 9) / 3 = 8, Engels 7.5, together (8 + 7.5) / 2 = 7.75
		assertEquals("( Average:  7.8 )", average(list));
		ListView rows = list.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Biologie", text(row(rows, 0), R.id.TextVakNaam));
		// The row lists the grades in the order they were added, each followed by a space.
		assertEquals("6 9 ", text(row(rows, 0), R.id.TextCijfers));
		assertEquals("8.0", text(row(rows, 0), R.id.TextGemiddelde));
		assertEquals("7.5", text(row(rows, 1), R.id.TextGemiddelde));

		// Tapping a subject row starts CijferVakList, and its intent is kept in next so the same
		// subject can be opened again later.
		rows.performItemClick(row(rows, 0), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		CijferVakList subject = start(CijferVakList.class, next);
		ListView grades = subject.getListView();
		assertEquals(2, grades.getAdapter().getCount());
		assertEquals("9", text(row(grades, 1), R.id.cijferrowGrade));
		// Weight 2 shows as "(2x)", while the shared text further on shows a weight-1 grade with
		// no factor.
		assertEquals("(2x)", text(row(grades, 1), R.id.cijferrowFactor));

		// Edit the 6 into a 3: (3 + 18) / 3 = 7
		grades.performItemClick(row(grades, 0), 0, 0);
		edit = start(EditCijfer.class, shadowOf(subject).getNextStartedActivity());
		assertEquals("6", ((EditText) edit.findViewById(R.id.cijferEdit)).getText().toString());
		type(edit, R.id.cijferEdit, "3");
		edit.findViewById(R.id.cijfer_save).performClick();
		// The subject list works out the subject average again after the edit.
		assertEquals("7.0", text(row(start(CijferList.class, null).getListView(), 0), R.id.TextGemiddelde));

		// Delete the 9: only the 3 is left
		subject = start(CijferVakList.class, next);
		// A null view at position 1 still opens the second grade, the 9.
		subject.getListView().performItemClick(null, 1, 0);
		edit = start(EditCijfer.class, shadowOf(subject).getNextStartedActivity());
		// cijfer_delete removes the grade the editor was opened on.
		edit.findViewById(R.id.cijfer_delete).performClick();
		subject = start(CijferVakList.class, next);
		assertEquals(1, subject.getListView().getAdapter().getCount());
		assertEquals("3", text(row(subject.getListView(), 0), R.id.cijferrowGrade));
	}

	private static String sharedText(Activity from) {
		// Sharing goes through a chooser, with the real ACTION_SEND intent nested under
		// EXTRA_INTENT; the asserts fail if either action differs.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void gradeListsAreSharedAsText() {
		long biologie = addSubject(db(), "Biologie", 0xffff0000, "");
		CijferList list = start(CijferList.class, null);
		addGrade(list, biologie, "6", "1");
		addGrade(list, biologie, "9", "2");

		list = start(CijferList.class, null);
		list.findViewById(R.id.cijferlistbtnExport).performClick();
		String export = sharedText(list);
		// Each subject line holds the name, dots, then the average 8.0 at the end of the line, and
		// a grade with weight above 1 carries "(2x)" before its description.
		assertTrue(export, export.contains("Biologie:. . . ") && export.contains("8.0\n"));
		assertTrue(export, export.contains(". . . 9 (2x) toets 9 ("));

		// The extras _vakid (an int) and _naam take the place of the intent the list would send.
		Intent intent = new Intent().putExtra("_vakid", (int) biologie).putExtra("_naam", "Biologie");
		CijferVakList subject = start(CijferVakList.class, intent);
		// The options menu is built into a RoboMenu by hand, and item 1 is then selected directly.
		RoboMenu menu = new RoboMenu(subject);
		subject.onCreateOptionsMenu(menu);
		assertEquals("Share grades", menu.findItem(1).getTitle().toString());
		subject.onOptionsItemSelected(menu.findItem(1));
		String shared = sharedText(subject);
		// The per-subject text opens with two blank lines and a title holding the average, and the
		// weight-1 grade 6 has no factor.
		assertTrue(shared, shared.startsWith("\n\nGrades Biologie: 8.0\n\n. . . 6 toets 6 ("));
		assertTrue(shared, shared.contains(". . . 9 (2x) toets 9 ("));
	}

	private static Calendar day(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// Setting noon keeps the date away from midnight, so the day checked is the one named.
		c.set(year, month, day, 12, 0, 0);
		return c;
	}

	@Test
	public void editorsKeepWhatWasPickedWhenRecreated() {
		long biologie = addSubject(db(), "Biologie", 0xff00ff00, "Smit");
		ActivityController<EditCijfer> grade = Robolectric.buildActivity(EditCijfer.class,
				new Intent().putExtra("_vakid", (int) biologie)).setup();
		type(grade.get(), R.id.cijferEdit, "8");
		grade.get().findViewById(R.id.tasks_date_button).performClick();
		// The stored date is year * 10000 + Calendar month * 100 + day with the month zero-based,
		// so 5 March (month 2) becomes 20260205, as the assert shows.
		pickDate(2026, Calendar.MARCH, 5);
		// Recreating replaces the activity, so the typed 8 and the picked date must survive for
		// the new instance, reached through grade.get(), to save them.
		grade.recreate();
		grade.get().findViewById(R.id.cijfer_save).performClick();
		GradeCursor stored = db().getCijfersForVak(biologie);
		assertEquals(20260205, stored.getDate());
		stored.close();

		// The subject's stored colour, not the recent one
		ActivityController<EditVak> subject = Robolectric.buildActivity(EditVak.class,
				new Intent().putExtra("_id", biologie)).setup();
		subject.recreate();
		subject.get().findViewById(R.id.vLeftButton).performClick();
		assertEquals(0xff00ff00, (int) db().getVakinfoNewById(biologie).getKleur());

		ActivityController<EditVakantie> holiday = Robolectric.buildActivity(EditVakantie.class, null).setup();
		holiday.get().findViewById(R.id.vStartDateButton).performClick();
		pickDate(2026, Calendar.OCTOBER, 19);
		// Checking the box turns on the end date that the next button picks.
		holiday.get().findViewById(R.id.vHasEndCheck).performClick();
		holiday.get().findViewById(R.id.vEndDateButton).performClick();
		pickDate(2026, Calendar.OCTOBER, 23);
		holiday.recreate();
		holiday.get().findViewById(R.id.vLeftButton).performClick();
		// The end date picked before recreation was saved, so 23 October is a holiday.
		assertTrue(HolidayUtil.isVacation(day(2026, Calendar.OCTOBER, 23)));
	}

	@Test
	public void holidayPeriodsAreAddedEditedDeletedAndCounted() {
		VakantieList list = start(VakantieList.class, null);
		EditVakantie edit = follow(list, list.findViewById(R.id.vpadd)::performClick, EditVakantie.class);
		type(edit, R.id.veNameEdit, "Herfstvakantie");
		edit.findViewById(R.id.vStartDateButton).performClick();
		pickDate(2026, Calendar.OCTOBER, 19);
		edit.findViewById(R.id.vHasEndCheck).performClick();
		edit.findViewById(R.id.vEndDateButton).performClick();
		pickDate(2026, Calendar.OCTOBER, 23);
		edit.findViewById(R.id.vLeftButton).performClick();
		// A saved holiday finishes the editor.
		assertTrue(edit.isFinishing());

		// Monday 19 to Friday 23 October are five holiday weekdays
		assertTrue(HolidayUtil.isVacation(day(2026, Calendar.OCTOBER, 23)));
		assertFalse(HolidayUtil.isVacation(day(2026, Calendar.OCTOBER, 26)));
		// Only the five weekdays of the holiday period are counted for these bounds.
		assertEquals(5, HolidayUtil.countVacationWeekdays(day(2026, Calendar.OCTOBER, 30), 20260912));
		list = start(VakantieList.class, null);
		View shown = row(list.getListView(), 0);
		assertEquals("Herfstvakantie", text(shown, R.id.VakantieNaam));
		// TextEindJaar shows only while the period has an end date, as the GONE further on shows.
		assertEquals(View.VISIBLE, shown.findViewById(R.id.TextEindJaar).getVisibility());

		// Without an end date the period is its start day only
		list.getListView().performItemClick(shown, 0, 0);
		edit = start(EditVakantie.class, shadowOf(list).getNextStartedActivity());
		assertEquals("Herfstvakantie", ((EditText) edit.findViewById(R.id.veNameEdit)).getText().toString());
		// Clicking the checked box clears it and drops the end date.
		edit.findViewById(R.id.vHasEndCheck).performClick();
		type(edit, R.id.veNameEdit, "Studiedag");
		edit.findViewById(R.id.vLeftButton).performClick();
		assertTrue(HolidayUtil.isVacation(day(2026, Calendar.OCTOBER, 19)));
		// With no end date, 20 October is no longer inside the period.
		assertFalse(HolidayUtil.isVacation(day(2026, Calendar.OCTOBER, 20)));
		list = start(VakantieList.class, null);
		assertEquals(1, list.getListView().getAdapter().getCount());
		shown = row(list.getListView(), 0);
		assertEquals("Studiedag", text(shown, R.id.VakantieNaam));
		assertEquals(View.GONE, shown.findViewById(R.id.TextEindJaar).getVisibility());

		list.getListView().performItemClick(shown, 0, 0);
		edit = start(EditVakantie.class, shadowOf(list).getNextStartedActivity());
		// vMiddleButton deletes the period, after which 19 October is no holiday either.
		edit.findViewById(R.id.vMiddleButton).performClick();
		assertFalse(HolidayUtil.isVacation(day(2026, Calendar.OCTOBER, 19)));
		assertEquals(0, start(VakantieList.class, null).getListView().getAdapter().getCount());
	}
}
