/*
 * Tests HuiswerkDatabase on its own, one helper per test on the application context, closed in
 * tearDown. Each test writes rows through insert and update methods, reads them back through the
 * typed cursor the screens use, then deletes them; the upgrade tests first write an older database
 * file by hand so the helper upgrades it instead of creating it. Dates are year, zero-based month
 * and day digits, times are hours and minutes as one number, e.g. 1030 for 10:30. A timetable is
 * made active with HomeWorkUtil.setActiveTimetable before getLessonDay or
 * getActiveRoosterlesForSlot is asked.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.addSubject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database's own jobs: the schema of a fresh database, the upgrade of older ones, and one
 * row of each table the screens use written, read back through the cursor its callers use,
 * changed and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiswerkDatabaseTest {
	private Context context;
	/**
	 * Null until a test creates it; the upgrade tests write the raw file first and only then
	 * create it.
	 */
	private HuiswerkDatabase database;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Needed because setUp does not create the database.
		if (database != null) {
			database.close();
		}
	}

	@Test
	public void freshDatabaseIsBuiltFromTheSchemaWithDefaultLessonHours() {
		database = new HuiswerkDatabase(context);
		// A fresh database reports release-notes version 0.
		assertEquals(0, database.getRelnotesVersion());
		// Fills the default lesson hours; hour 3 then runs from 1030 to 1120.
		database.fillRoosterTable(context);
		TimeRangeCursor hour = database.getLesuur(3);
		assertEquals(1, hour.getCount());
		assertEquals(1030, hour.getStart());
		assertEquals(1120, hour.getStop());
		hour.close();
		// updateLesuur replaces both times of that hour.
		database.updateLesuur(3, 1035, 1125);
		hour = database.getLesuur(3);
		assertEquals(1035, hour.getStart());
		assertEquals(1125, hour.getStop());
		hour.close();
		// There is no hour 21, so the cursor is empty rather than null.
		hour = database.getLesuur(21);
		assertEquals(0, hour.getCount());
		hour.close();
	}

	@Test
	public void version6DatabaseGetsActiveColumnAndStoredTimetableMarked() {
		// The test relies on HuiswerkDatabase using the file name "huiswerk", so the version set
		// below makes it upgrade this file.
		SQLiteDatabase old = context.openOrCreateDatabase("huiswerk", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE roosternaam (_id INTEGER PRIMARY KEY AUTOINCREMENT, naam TEXT, roosterbegin INTEGER, roostereinde INTEGER, type INTEGER, volgorde TEXT, negeervakantie INTEGER, dagenroterend INTEGER)");
		old.execSQL("INSERT INTO roosternaam (naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend) VALUES ('A', 20240700, 20250600, 0, '', 0, 8)");
		old.execSQL("INSERT INTO roosternaam (naam, roosterbegin, roostereinde, type, volgorde, negeervakantie, dagenroterend) VALUES ('B', 20240700, 20250600, 0, '', 0, 8)");
		old.setVersion(6);
		old.close();
		// The stored active timetable is 2, the AUTOINCREMENT id that row B gets, so after the
		// upgrade B is active and A is not.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("HW_PREF_TIMETABLE", 2).commit();

		database = new HuiswerkDatabase(context);
		SchoolYearCursor roosters = database.getRoosternamen();
		// The cursor yields A first, then B.
		assertEquals("A", roosters.getNaam());
		assertEquals(0, roosters.getActive());
		roosters.moveToNext();
		assertEquals("B", roosters.getNaam());
		assertEquals(1, roosters.getActive());
		roosters.close();
	}

	@Test
	public void version5DatabaseGetsDefaultTimetableHoldingItsLessons() {
		// A version 5 database has no roosternaam table, and its lessons name no timetable.
		SQLiteDatabase old = context.openOrCreateDatabase("huiswerk", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE vakken (_id INTEGER PRIMARY KEY AUTOINCREMENT, naam TEXT, kort TEXT)");
		old.execSQL("CREATE TABLE roosterles (_id INTEGER PRIMARY KEY AUTOINCREMENT, dag INTEGER, uur INTEGER, begin INTEGER, einde INTEGER, vak_id INTEGER, lokaal TEXT, datum INTEGER, leraar TEXT DEFAULT '', email TEXT DEFAULT '', phone TEXT DEFAULT '')");
		old.execSQL("INSERT INTO vakken (naam, kort) VALUES ('Engels', 'en')");
		// A weekly lesson (datum 0) on day 2, hour 1, room A12, for subject 1, Engels.
		old.execSQL("INSERT INTO roosterles (dag, uur, begin, einde, vak_id, lokaal, datum) VALUES (2, 1, 830, 920, 1, 'A12', 0)");
		old.setVersion(5);
		old.close();

		database = new HuiswerkDatabase(context);
		SchoolYearCursor roosters = database.getRoosternamen();
		// The upgrade creates exactly one timetable and moves the old lesson into it; the lesson
		// is found under that timetable's id with the subject name joined in.
		assertEquals(1, roosters.getCount());
		assertEquals("2013-01x", roosters.getNaam());
		ScheduleCursor lessons = database.getRoosterlessen(roosters.getId());
		roosters.close();
		assertEquals(1, lessons.getCount());
		assertEquals("Engels", lessons.getNaam());
		assertEquals("A12", lessons.getLokaal());
		lessons.close();
	}

	@Test
	public void subjectAndItsTeacherAreAddedChangedAndDeleted() {
		database = new HuiswerkDatabase(context);
		addSubject(database, "Wiskunde", "wi");
		long id = addSubject(database, "Aardrijkskunde", "ak");
		// Sorted by name, so Aardrijkskunde comes first although it was added second.
		SubjectListCursor vakken = database.getVakken(NameSortKey.naam);
		assertEquals(2, vakken.getCount());
		assertEquals("Aardrijkskunde", vakken.getName());
		assertEquals("ak", vakken.getAbbreviation());
		vakken.close();

		database.updateVak(id, "Biologie", "bi");
		// The colour is an ARGB int; insert then update shows the update replaces every field.
		database.insertVakinfo(id, 0xFF00FF00, "Jansen", "0612345678", "jansen@school.nl");
		database.updateVakinfo(id, 0xFFFF0000, "Pietersen", "0687654321", "pietersen@school.nl");
		SubjectNameCursor vak = database.getVakById(id);
		assertEquals("Biologie", vak.getNaam());
		assertEquals("bi", vak.getKort());
		vak.close();
		TeacherCursor teacher = database.getVakinfoNewById(id);
		// getKleur returns a boxed Integer, hence intValue.
		assertEquals(0xFFFF0000, teacher.getKleur().intValue());
		assertEquals("Pietersen", teacher.getLeraar());
		assertEquals("0687654321", teacher.getPhone());
		assertEquals("pietersen@school.nl", teacher.getEmail());
		teacher.close();

		// Subject and teacher info are separate rows, each deleted with its own call.
		database.deleteVak(id);
		database.deleteVakinfo(id);
		vak = database.getVakById(id);
		assertEquals(0, vak.getCount());
		vak.close();
		teacher = database.getVakinfoNewById(id);
		assertEquals(0, teacher.getCount());
		teacher.close();
	}

	@Test
	public void homeworkIsSavedMarkedDoneAndDeletedWithItsReminderAndPhoto() {
		database = new HuiswerkDatabase(context);
		long vakId = addSubject(database, "Engels", "en");
		// With the zero-based month, 20241105 is 5 December 2024.
		int datum = 20241105;
		// A new entry keeps its subject, done flag and test flag.
		database.insertHuiswerk(vakId, "", "", "", 1, 1, datum);
		// The only homework row; it supplies the id used from here on.
		ItemStatusCursor status = database.getHuiswerkStatus(DateColumn.datum);
		assertEquals(vakId, status.getSubjectId());
		assertEquals(1, status.getDone());
		long id = status.getId();
		status.close();
		HomeworkEventCursor homework = database.getHuiswerkById(id);
		assertEquals(1, homework.getTest());
		homework.close();
		// Set back to open before the update.
		database.setHuiswerkKlaar(id, 0);
		database.updateHuiswerk(id, vakId, "4", "46", "Woordjes leren", 0, 1, datum);
		// Reminder time in epoch milliseconds with a last argument of 0; the later update sets it
		// to 1, which shows in the gedaan column.
		database.insertHuiswerkNotify(id, 1730793600000L, 0);
		// Only the path is stored; the file does not have to exist.
		database.insertHuiswerkFoto(id, "/nonexistent/foto.jpg");

		homework = database.getHuiswerkById(id);
		assertEquals("Engels", homework.getName());
		assertEquals("4", homework.getChapter());
		assertEquals("46", homework.getPage());
		assertEquals("Woordjes leren", homework.getDescription());
		assertEquals(1, homework.getTest());
		assertEquals(datum, homework.getDate());
		// No event was given, and the cursor reads -1.
		assertEquals(-1, homework.getEventId());
		homework.close();
		// The item is a test, so on its date it counts as one open test and no open homework.
		assertEquals(1, database.countOpenTests(datum));
		assertEquals(0, database.countOpenHuiswerk(datum));

		database.setHuiswerkKlaar(id, 1);
		// A done item still shows in the full list and in the day's list for its subject, with
		// done set to 1.
		HomeworkListCursor list = database.getHuiswerkList(DateSortKey.datum);
		assertEquals(1, list.getCount());
		assertEquals(1, list.getDone());
		list.close();
		ChapterPageCursor forDay = database.getHuiswerkForDateAndVak(datum, vakId);
		assertEquals(1, forDay.getDone());
		forDay.close();
		// No open tests are left anywhere.
		assertEquals(0, database.countAllOpenTests());
		// With true the done item's date is listed; with false it is left out and the cursor is
		// empty.
		DateCursor dates = database.getHuiswerkDates(1, true);
		assertEquals(datum, dates.getDate());
		dates.close();
		dates = database.getHuiswerkDates(1, false);
		assertEquals(0, dates.getCount());
		dates.close();
		database.updateHuiswerkNotify(id, 1730797200000L, 1);
		DateTimeCursor reminder = database.getHuiswerkNotify(id);
		assertEquals(1730797200000L, reminder.getDateTime());
		reminder.close();
		// The reminder's done flag is read with a raw query on huiswerknotify.
		assertEquals(1, DatabaseUtils.longForQuery(database.getReadableDatabase(),
				"SELECT gedaan FROM huiswerknotify WHERE _id = " + id, null));

		// This one call removes the item and also its reminder and photo rows, as the three empty
		// cursors below show.
		database.deleteHuiswerk(id);
		homework = database.getHuiswerkById(id);
		assertEquals(0, homework.getCount());
		homework.close();
		reminder = database.getHuiswerkNotify(id);
		assertEquals(0, reminder.getCount());
		reminder.close();
		PhotoCursor photo = database.getHuiswerkFoto(id);
		assertEquals(0, photo.getCount());
		photo.close();
	}

	@Test
	public void gradeIsAddedFoundChangedAndDeleted() {
		database = new HuiswerkDatabase(context);
		long vakId = addSubject(database, "Frans", "fa");
		// Grade 75 with factor 2, stored as given.
		database.insertCijfer(vakId, "Proefwerk H1", 20241105, 75, 2);
		GradeCursor grades = database.getCijfersForVak(vakId);
		assertEquals(1, grades.getCount());
		assertEquals(75, grades.getGrade());
		assertEquals(2, grades.getFactor());
		long id = grades.getId();
		grades.close();
		// Found by subject, date and description, giving back the same id.
		IdCursor found = database.findCijfer(vakId, 20241105, "Proefwerk H1");
		assertEquals(id, found.getId());
		found.close();
		// Lists the subjects that have grades, with the subject name joined in.
		SubjectCursor subjects = database.getCijferVakken();
		assertEquals(vakId, subjects.getSubjectId());
		assertEquals("Frans", subjects.getName());
		subjects.close();

		// The update replaces description, date, grade and factor.
		database.updateCijfer(id, vakId, "Proefwerk H2", 20241112, 80, 1);
		GradeCursor grade = database.getCijferById(id);
		assertEquals("Proefwerk H2", grade.getDescription());
		assertEquals(20241112, grade.getDate());
		assertEquals(80, grade.getGrade());
		assertEquals(1, grade.getFactor());
		grade.close();

		database.deleteCijfer(id);
		grades = database.getCijfersForVak(vakId);
		assertEquals(0, grades.getCount());
		grades.close();
	}

	@Test
	public void holidayIsAddedChangedFoundByDateAndDeleted() {
		database = new HuiswerkDatabase(context);
		// Dates use a zero-based month: 23 December 2024 is 20241123, 3 January 2025 is 20250003.
		database.insertVakantie(20241123, 20250003, "Kerst");
		// Keyed by start date, the update changes the end and the name: the end moves from 3 to 5
		// January 2025.
		database.updateVakantie(20241123, 20250005, "Kerstvakantie");
		PeriodCursor holidays = database.getVakanties();
		assertEquals(1, holidays.getCount());
		// The start date doubles as the row's id.
		assertEquals(20241123, holidays.getId());
		assertEquals(20250005, holidays.getEndDate());
		holidays.close();
		PeriodNameCursor holiday = database.getVakantie(20241123);
		assertEquals("Kerstvakantie", holiday.getName());
		holiday.close();

		// The holiday runs from 23 December to 5 January, so 5 January is in it and 6 January is
		// not. From 30 December to 10 January the weekdays 30 and 31 December and 1 to 3 January
		// fall inside, 4 and 5 January are a weekend and 6 to 10 January come after, giving the 5
		// asserted below.
		HolidayUtil.loadPeriods(database);
		assertEquals("Kerstvakantie", HolidayUtil.getVacationName(new GregorianCalendar(2025, Calendar.JANUARY, 5)));
		assertFalse(HolidayUtil.isVacation(new GregorianCalendar(2025, Calendar.JANUARY, 6)));
		// From Monday 30 December 2024 to Friday 10 January 2025, five weekdays fall in the holiday.
		assertEquals(5, HolidayUtil.countVacationWeekdays(new GregorianCalendar(2025, Calendar.JANUARY, 10), 20241130));

		// Deleted by its start date.
		database.deleteVakantie(20241123);
		holidays = database.getVakanties();
		assertEquals(0, holidays.getCount());
		holidays.close();
	}

	@Test
	public void lessonDayFollowsTheActiveTimetableType() {
		database = new HuiswerkDatabase(context);
		// School year from Monday 2 September 2024 to 1 July 2025, weekly timetable.
		database.insertRoosternaam("2024-2025", 20240802, 20250600, 0, "", 0, 8, 0);
		// The only timetable; its id is read back through getRoosternamen.
		SchoolYearCursor roosters = database.getRoosternamen();
		int roosterId = roosters.getId();
		roosters.close();
		// Made active before getLessonDay is asked.
		HomeWorkUtil.setActiveTimetable(context, roosterId);
		// 3 September 2024 is a Tuesday in a weekly timetable, so it yields Calendar.TUESDAY; 7
		// September is a Saturday and 5 August 2025 lies after the school year, and both yield 0.
		assertEquals(Calendar.TUESDAY, database.getLessonDay(context, new GregorianCalendar(2024, Calendar.SEPTEMBER, 3)));
		assertEquals(0, database.getLessonDay(context, new GregorianCalendar(2024, Calendar.SEPTEMBER, 7)));
		assertEquals(0, database.getLessonDay(context, new GregorianCalendar(2025, Calendar.AUGUST, 5)));

		// Two alternating weeks: the second week's days follow seven places later.
		database.updateRoosternaam(roosterId, "2024-2025", 20240802, 20250600, 1, "12", 1, 8, 1);
		// With type 1 and order "12", 3 September falls in the first week, 10 September in the
		// second (TUESDAY + 7 = 10) and 17 September in the first again.
		assertEquals(Calendar.TUESDAY, database.getLessonDay(context, new GregorianCalendar(2024, Calendar.SEPTEMBER, 3)));
		assertEquals(Calendar.TUESDAY + 7, database.getLessonDay(context, new GregorianCalendar(2024, Calendar.SEPTEMBER, 10)));
		assertEquals(Calendar.TUESDAY, database.getLessonDay(context, new GregorianCalendar(2024, Calendar.SEPTEMBER, 17)));
	}

	@Test
	public void timetableWithWeeklyLessonAndChangeIsAddedChangedAndDeleted() {
		database = new HuiswerkDatabase(context);
		long vakId = addSubject(database, "Engels", "en");
		// Inserted, then updated; the updated values are the ones checked below.
		database.insertRoosternaam("2024-2025", 20240700, 20250500, 0, "", 0, 8, 0);
		SchoolYearCursor roosters = database.getRoosternamen();
		int roosterId = roosters.getId();
		roosters.close();
		database.updateRoosternaam(roosterId, "Schooljaar", 20240700, 20250600, 1, "12", 1, 5, 0);
		// Marks it active, which getActive then reports as 1.
		HomeWorkUtil.setActiveTimetable(context, roosterId);
		SchoolYearCursor rooster = database.getRoosternaamById(roosterId);
		assertEquals("Schooljaar", rooster.getNaam());
		assertEquals(20250600, rooster.getRoosterEinde());
		assertEquals(1, rooster.getType());
		assertEquals("12", rooster.getVolgorde());
		assertEquals(1, rooster.getNegeerVakantie());
		assertEquals(1, rooster.getActive());
		rooster.close();

		// A weekly lesson on Monday hour 1, and a change bound to 5 December 2024 hour 3.
		database.insertRoosterles(roosterId, Calendar.MONDAY, 1, 830, 920, vakId, "A12", 0, "Jansen", "", "");
		database.insertRoosterles(roosterId, -1, 3, 1030, 1120, vakId, "B1", 20241105, "", "", "");
		ScheduleCursor week = database.getRoosterlessen(roosterId);
		// Only the weekly lesson is listed; the dated change is left out of getRoosterlessen.
		assertEquals(1, week.getCount());
		long lessonId = week.getId();
		week.close();
		// Moves the lesson from hour 1 to hour 2 and to 920–1010, so the slot lookup finds it at
		// Monday hour 2.
		database.updateRoosterles(lessonId, Calendar.MONDAY, 2, 920, 1010, vakId, "A13", 0, "Jansen", "j@school.nl", "");
		ScheduleCursor lesson = database.getActiveRoosterlesForSlot(Calendar.MONDAY, 2);
		assertEquals(lessonId, lesson.getId());
		assertEquals(920, lesson.getBegin());
		assertEquals("A13", lesson.getLokaal());
		assertEquals("Engels", lesson.getNaam());
		assertEquals("j@school.nl", lesson.getEmail());
		// The lesson reports the timetable it belongs to.
		assertEquals(roosterId, lesson.getRoosterId());
		lesson.close();
		// Dated changes are found by their date instead.
		ScheduleCursor change = database.getRoosterlessenForDatum(20241105);
		assertEquals(1, change.getCount());
		assertEquals(3, change.getUur());
		long changeId = change.getId();
		change.close();

		database.deleteRoosterWijziging(changeId);
		change = database.getRoosterlessenForDatum(20241105);
		assertEquals(0, change.getCount());
		change.close();
		// deleteRooster clears the timetable's lessons and deleteRoosternaam its name row; both
		// results are checked below.
		database.deleteRooster(roosterId);
		database.deleteRoosternaam(roosterId);
		week = database.getRoosterlessen(roosterId);
		assertEquals(0, week.getCount());
		week.close();
		roosters = database.getRoosternamen();
		assertEquals(0, roosters.getCount());
		roosters.close();
	}
}
