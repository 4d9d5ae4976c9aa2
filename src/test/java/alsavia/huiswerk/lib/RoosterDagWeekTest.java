/*
 * Drives the day tab (index 2) and week tab (index 3) of HuisWerkMain through their own buttons,
 * rows, cells and context menus, and checks what they show against data seeded before every test.
 * fill writes preferences, two subjects, a timetable, lesson hours, weekly lessons, two homework
 * items and a one-day holiday, then closes the database and starts the main screen. The shown date
 * is shared through HuisWerkMain's static calendar, which both tabs move and shownDay reads. Rows
 * and cells are found by the tags their views carry, not by child position.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The day and week tabs on a timetable with lessons on day A (tomorrow: Wiskunde hour 1, Engels
 * hour 3) and day B (three days ahead: Engels hour 2), homework and a test due on A, and a holiday
 * a week after A. Every weekday is a school day, so the first day shown does not hang on the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RoosterDagWeekTest extends Screens.Tabs {
	private Application app;
	private HuisWerkMain main;
	private Calendar dayA;
	private Calendar dayB;

	@Before
	public void fill() {
		app = RuntimeEnvironment.getApplication();
		// Seven shown days makes every weekday a school day, so A and B always land on shown days.
		// Both values are committed before the main screen starts so it reads them.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_APPMODE", 2)
				.putInt("HW_PREF_NUMDAYS", 7).commit();
		// One and three days from now. With seven shown days, both fall within the coming week
		// whatever today's weekday is.
		dayA = daysFromNow(1);
		dayB = daysFromNow(3);
		HuiswerkDatabase db = new HuiswerkDatabase(app);
		db.insertVak("Wiskunde", "WI");
		db.insertVak("Engels", "EN");
		// The timetable runs from thirty days back to sixty ahead, so every date the tests reach,
		// up to ten days out, lies inside it.
		db.insertRoosternaam("Rooster", key(daysFromNow(-30)), key(daysFromNow(60)), 0, "", 0, 0, 1);
		// Timetable 1 is made active before fillRoosterTable. The lesson inserts below also pass 1
		// as their first argument.
		HomeWorkUtil.setActiveTimetable(app, 1);
		db.fillRoosterTable(app);
		// Times are hhmm integers, so 830 is 8:30. There is a gap between hour 2, ending 1010, and
		// hour 3, starting 1030.
		db.updateLesuur(1, 830, 920);
		db.updateLesuur(2, 920, 1010);
		db.updateLesuur(3, 1030, 1120);
		int dagA = dayA.get(Calendar.DAY_OF_WEEK);
		// Hour 3 goes in before hour 1, so the row order checked later must come from the hour
		// rather than from insert order.
		db.insertRoosterles(1, dagA, 3, 1030, 1120, 2, "B12", 0, "", "", "");
		db.insertRoosterles(1, dagA, 1, 830, 920, 1, "A01", 0, "", "", "");
		db.insertRoosterles(1, dayB.get(Calendar.DAY_OF_WEEK), 2, 920, 1010, 2, "B12", 0, "", "", "");
		// The first item is plain homework for subject 1, with toets 0. The second is for subject
		// 2 with toets 1. Both are due on day A, and the day rows and week cells show their text.
		addHomework(db, 1, "4", "52", "sommen", 0, key(dayA));
		addHomework(db, 2, "2", "10", "woordjes", 1, key(dayA));
		// The holiday is on A + 7, eight days out. The second next press in the day view has to
		// skip it.
		db.insertVakantie(key(daysFromNow(8)), key(daysFromNow(8)), "Studiedag");
		db.close();
		// Started only after db.close, so the screen reads the complete data.
		main = start(HuisWerkMain.class, null);
	}

	/**
	 * Joins the text of every TextView under v, depth first. A group with no TextViews yields an
	 * empty string, which is how the week test detects an empty column.
	 */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Long-presses the view and picks the context menu entry whose title starts with title. */
	private static void contextMenu(View v, String title) {
		// The long press builds the context menu as an AlertDialog whose adapter items are
		// MenuItems. idle lets the dialog appear before it is read.
		v.performLongClick();
		idle();
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuItem) items.getItem(i)).getTitle().toString().startsWith(title)) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		// Reached only when no title matched, so a renamed or missing entry fails the test here
		// instead of silently clicking nothing.
		fail("no menu entry " + title);
	}

	/**
	 * getNextStartedActivity consumes the intent, so successive calls check successive starts. The
	 * -1 default means a missing extra fails unless -1 is expected.
	 */
	private void assertStarted(Activity from, Class<?> type, String extra, int value) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		assertEquals(value, next.getIntExtra(extra, -1));
	}

	private static ViewGroup dayList(RoosterDag dag) {
		return (ViewGroup) dag.findViewById(R.id.layout_my_rooster_list_dag);
	}

	/** The lesson row of the day list that shows the given hour. */
	private static View row(RoosterDag dag, int hour) {
		ViewGroup list = dayList(dag);
		for (int i = 0; i < list.getChildCount(); i++)
			if (Integer.valueOf(hour - 1).equals(list.getChildAt(i).getTag()))
				return list.getChildAt(i);
		throw new AssertionError("no row for hour " + hour);
	}

	/**
	 * Reads the date that the tabs' next, reset and date buttons move.
	 */
	private static int shownDay() {
		return key(HuisWerkMain.getCalendar());
	}

	@Test
	public void dayViewListsLessonsInHourOrderAndMovesPastTheHoliday() {
		RoosterDag dag = tab(main, 2);
		assertEquals(key(dayA), shownDay());
		View first = row(dag, 1);
		// Hour 1 must be the first child and hour 3 must come after it, even though hour 3 was
		// inserted first.
		assertEquals(0, dayList(dag).indexOfChild(first));
		assertTrue(dayList(dag).indexOfChild(row(dag, 3)) > 0);
		assertEquals("Wiskunde", text(first, R.id.text_my_rooster_subject_dag));
		assertEquals(HomeWorkUtil.formatLessonTime(830), text(first, R.id.text_my_rooster_starttime_dag));
		assertEquals(HomeWorkUtil.formatLessonTime(920), text(first, R.id.text_my_rooster_endtime_dag));
		assertTrue(text(first, R.id.text_my_rooster_homework_dag_full).contains("sommen"));
		assertEquals("Engels", text(row(dag, 3), R.id.text_my_rooster_subject_dag));
		first.performClick();
		// A plain click reports the lesson's homework in a toast rather than opening a screen.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("sommen"));

		dag.findViewById(R.id.next_rooster_my).performClick();
		assertEquals(key(dayB), shownDay());
		assertEquals("Engels", text(row(dag, 2), R.id.text_my_rooster_subject_dag));
		// A + 7 is the holiday, so the next lesson day is B + 7
		dag.findViewById(R.id.next_rooster_my).performClick();
		// A is one day out and B three, so the holiday on day eight is passed over and day ten (B
		// + 7) follows.
		assertEquals(key(daysFromNow(10)), shownDay());
		dag.findViewById(R.id.reset_rooster_my).performClick();
		assertEquals(key(dayB), shownDay());
		dag.findViewById(R.id.date_rooster_my).performClick();
		assertEquals(key(dayA), shownDay());
	}

	@Test
	public void dayViewContextMenuActsOnTheLesson() {
		RoosterDag dag = tab(main, 2);
		// row is looked up anew after every menu action, so each check reads the list as it is now
		// rather than a view that may have been replaced.
		contextMenu(row(dag, 1), app.getString(R.string.show_homework));
		assertStarted(dag, EditHuiswerk.class, "_id", 1);
		contextMenu(row(dag, 1), app.getString(R.string.finish_homework));
		// After finishing, the item is no longer shown in hour 1's row.
		assertFalse(text(row(dag, 1), R.id.text_my_rooster_homework_dag_full).contains("sommen"));

		// Cancelling puts the lesvervallen text where the subject name was. The reverse entry
		// brings the subject back.
		contextMenu(row(dag, 3), app.getString(R.string.set_lesvervallen));
		assertEquals(app.getString(R.string.lesvervallen), text(row(dag, 3), R.id.text_my_rooster_subject_dag));
		contextMenu(row(dag, 3), app.getString(R.string.lesniet_vervallen));
		assertEquals("Engels", text(row(dag, 3), R.id.text_my_rooster_subject_dag));

		contextMenu(row(dag, 3), app.getString(R.string.add_roosterwijziging));
		// The change screen gets the hour through _uur, 3 here.
		assertStarted(dag, EditRoosterWijzigingen.class, "_uur", 3);
		// Moves to B, where hour 2 is Engels, subject 2.
		dag.findViewById(R.id.next_rooster_my).performClick();
		contextMenu(row(dag, 2), app.getString(R.string.add_homework));
		Intent next = shadowOf(dag).getNextStartedActivity();
		assertEquals(2, next.getIntExtra("_vakid", -1));
		// The new item is prefilled with the lesson's subject and with B's date as a key.
		assertEquals(key(dayB), next.getIntExtra("_datum", -1));
	}

	/**
	 * Column i is day i of the shown week, counted from weekCalendar, for i from 0 to 6.
	 */
	private static ViewGroup column(RoosterWeek week, int i) {
		int[] ids = { R.id.dayLinearLayout1, R.id.dayLinearLayout2, R.id.dayLinearLayout3, R.id.dayLinearLayout4,
				R.id.dayLinearLayout5, R.id.dayLinearLayout6, R.id.dayLinearLayout7 };
		return (ViewGroup) week.findViewById(ids[i]);
	}

	/** The column of the shown week that holds the date, or -1. */
	private static int columnOf(RoosterWeek week, Calendar date) {
		// Counts forward from the week's first day on a clone, so the shown week itself is not
		// moved. The loop step advances the clone after each compare.
		Calendar c = (Calendar) week.weekCalendar.clone();
		for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1))
			if (key(c) == key(date))
				return i;
		return -1;
	}

	/** Shows the week holding the date, through the week's own buttons, and gives its column. */
	private static int goToWeekOf(RoosterWeek week, Calendar date) {
		// Makes at most three presses. Each press goes backward if the date's key is before the
		// week's first day and forward otherwise; keys order like dates. The result is still -1 if
		// the date was not reached.
		for (int i = 0; i < 3 && columnOf(week, date) < 0; i++)
			week.findViewById(key(date) < key(week.weekCalendar) ? R.id.prev15 : R.id.next15).performClick();
		return columnOf(week, date);
	}

	private static View cell(RoosterWeek week, int column, int hour) {
		ViewGroup cells = column(week, column);
		for (int i = 0; i < cells.getChildCount(); i++)
			if (Integer.valueOf(column * 100 + hour - 1).equals(cells.getChildAt(i).getTag()))
				return cells.getChildAt(i);
		throw new AssertionError("no cell for hour " + hour);
	}

	@Test
	public void weekViewShowsEachDaysLessonsAndMovesByWeek() {
		RoosterWeek week = tab(main, 3);
		// Kept so the date button can later be shown to return to this opening week.
		int start = key(week.weekCalendar);
		int a = goToWeekOf(week, dayA);
		String lessons = texts(column(week, a));
		// The failure message carries the column's whole text. WI must be present and come before
		// EN.
		assertTrue(lessons, lessons.indexOf("WI") >= 0 && lessons.indexOf("WI") < lessons.indexOf("EN"));
		// B is two days after A, so its weekday sits in column (a + 2) % 7. The weekly Engels
		// lesson shows there even when that column holds the previous week's date, as a = 5 gives
		// column 0.
		for (int i = 0; i < 7; i++)
			if (i != a && (a + 2) % 7 != i)
				assertEquals("", texts(column(week, i)));

		week.findViewById(R.id.next15).performClick();
		// Moving the week also moves the shared calendar, to the new week's first day.
		assertEquals(key(week.weekCalendar), shownDay());
		// A + 7 is the holiday, so A's column now holds only its name.
		assertEquals("Studiedag", texts(column(week, a)));
		week.findViewById(R.id.prev15).performClick();
		// Going back one week puts A in the same column again.
		assertEquals(a, columnOf(week, dayA));
		week.findViewById(R.id.datebutton).performClick();
		assertEquals(start, key(week.weekCalendar));
		a = goToWeekOf(week, dayA);

		cell(week, a, 1).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("sommen"));
		contextMenu(cell(week, a, 1), app.getString(R.string.MenuFinished));
		cell(week, a, 1).performClick();
		// Once the homework is finished, the click shows the BRHistory text instead of the item.
		assertEquals(app.getString(R.string.BRHistory), ShadowToast.getTextOfLatestToast());
		contextMenu(cell(week, a, 3), app.getString(R.string.RoosterCancelled));
		assertEquals(app.getString(R.string.Cancelled), text(cell(week, a, 3), R.id.textItemTop));
		contextMenu(cell(week, a, 3), app.getString(R.string.RoosterNoCancelled));
		assertEquals("EN", text(cell(week, a, 3), R.id.textItemTop));
		contextMenu(cell(week, a, 3), app.getString(R.string.EditRoosterWijziging));
		// From the week view, the change screen is told the date through _datum, not the hour.
		assertStarted(week, EditRoosterWijzigingen.class, "_datum", key(dayA));
		contextMenu(cell(week, a, 1), app.getString(R.string.MenuAddExercise));
		assertStarted(week, EditHuiswerk.class, "_vakid", 1);
	}

	@Test
	public void weekViewOpensOnTheSharedWeekAndShowsDaysAddedLater() {
		// Five days and a date two weeks ahead are set before the week tab is first opened.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 5).commit();
		HuisWerkMain.setCalendar(daysFromNow(14));
		RoosterWeek week = tab(main, 3);
		int shown = key(week.weekCalendar);
		// With five days, the seventh column is hidden.
		assertEquals(View.GONE, column(week, 6).getVisibility());
		week.findViewById(R.id.datebutton).performClick();
		Calendar twoWeeksOn = (Calendar) week.weekCalendar.clone();
		twoWeeksOn.add(Calendar.DATE, 14);
		// The date button returns to the current week. This shows that the week opened on the
		// shared date fourteen days ahead.
		assertEquals(key(twoWeeksOn), shown);

		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("HW_PREF_NUMDAYS", 7).commit();
		// Switching away and back makes the tab pick up the new day count. The old week reference
		// is checked, so the same activity shows the change.
		tab(main, 2);
		tab(main, 3);
		assertEquals(View.VISIBLE, column(week, 6).getVisibility());
	}

	@Test
	public void datedLessonReplacesTheWeeklyLessonOnItsDateOnly() {
		HuiswerkDatabase db = new HuiswerkDatabase(app);
		// A lesson with weekday -1 and B's date key: Wiskunde in hour 2, in room C33.
		db.insertRoosterles(1, -1, 2, 920, 1010, 1, "C33", key(dayB), "", "", "");
		db.close();

		RoosterDag dag = tab(main, 2);
		dag.findViewById(R.id.next_rooster_my).performClick();
		// On B, the dated lesson replaces the weekly Engels lesson. On B + 7, the next lesson day,
		// Engels is back.
		assertEquals("Wiskunde", text(row(dag, 2), R.id.text_my_rooster_subject_dag));
		dag.findViewById(R.id.next_rooster_my).performClick();
		assertEquals("Engels", text(row(dag, 2), R.id.text_my_rooster_subject_dag));

		RoosterWeek week = tab(main, 3);
		int b = goToWeekOf(week, dayB);
		// The star marks the dated change in the week cell.
		assertEquals("*WI", text(cell(week, b, 2), R.id.textItemTop));
		week.findViewById(R.id.next15).performClick();
		assertEquals("EN", text(cell(week, b, 2), R.id.textItemTop));

		// cancelling a changed lesson marks that change, it adds no second one
		week.findViewById(R.id.prev15).performClick();
		// Cancelling is done on B's week again, where the dated lesson sits.
		contextMenu(cell(week, b, 2), app.getString(R.string.RoosterCancelled));
		assertEquals(app.getString(R.string.Cancelled), text(cell(week, b, 2), R.id.textItemTop));
		db = new HuiswerkDatabase(app);
		ScheduleCursor changes = db.getRoosterlessenForDatum(key(dayB));
		// Exactly one dated row stays for B after the cancel.
		assertEquals(1, changes.getCount());
		changes.close();
		db.close();
	}
}
