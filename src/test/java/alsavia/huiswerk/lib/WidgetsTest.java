/*
 * Robolectric tests that place the app's three lesson widgets and five homework widgets through
 * the shadow AppWidgetManager, with ProviderUpdateShadow installed so that provider-wide updates
 * reach the placed widgets. One test checks what each widget renders when placed, then changes the
 * database and checks that HuisWerkMain.refreshWidgets redraws every widget. The other test taps
 * done buttons after clearing the providers' static state and checks both the database flag and
 * the redraw. Each test builds a fresh WidgetsSchoolDay, and the @After method resets both the
 * time zone and the default locale.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsSchoolDay.ProviderUpdateShadow.class)
public class WidgetsTest {

	/**
	 * The four arrays are indexed alike per homework widget; reordering one of them means
	 * reordering all four.
	 */
	private static final Class<?>[] HOMEWORK_WIDGETS = { HuisWerkWidget4x1HuisWerk.class, HuisWerkWidget4x2HuisWerk.class,
			HuisWerkWidget4x4HuisWerk.class, HuisWerkWidget2x2HuisWerk.class, HuisWerkWidget2x4HuisWerk.class };
	private static final int[] HOMEWORK_LAYOUTS = { R.layout.widget_4x1_lesson_entry, R.layout.widget_4x2, R.layout.widget4x4,
			R.layout.wdgetlayout2x2huiswerk, R.layout.huiswerk_widget_2x4 };
	/** Per homework widget: its done button and the description text of a row. */
	private static final int[] DONE_BUTTONS = { R.id.itemImage, R.id.w42_IconFrame, R.id.Done, R.id.wdgGereed,
			R.id.widgetEntry2x4LinearLayout2 };
	private static final int[] DESCRIPTIONS = { R.id.itemTeksten, R.id.w42_inbodytxt, R.id.TextTaak,
			R.id.wdgHuiswerkDescription, R.id.widgetEntry2x4Text };

	/**
	 * Captured at class load, before any test changes the default locale.
	 */
	private static final Locale REAL_LOCALE = Locale.getDefault();

	@After
	public void restoreClock() {
		WidgetsSchoolDay.restoreClock();
		Locale.setDefault(REAL_LOCALE);
	}

	/** A process kill between render and tap: the provider's static ids are back at zero. */
	private static void killProcess(Class<?> provider) throws IllegalAccessException {
		// Only fields declared on the provider class itself are reset: every static long and every
		// element of every static long[]. Static fields of other types keep their values.
		for (Field field : provider.getDeclaredFields())
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == long.class) {
				field.setAccessible(true);
				field.setLong(null, 0);
			} else if (Modifier.isStatic(field.getModifiers()) && field.getType() == long[].class) {
				field.setAccessible(true);
				Arrays.fill((long[]) field.get(null), 0);
			}
	}

	@SuppressWarnings("unchecked")
	private static int place(ShadowAppWidgetManager widgets, Class<?> provider, int layout) {
		// The cast is unchecked under erasure, so passing a class that is not an AppWidgetProvider
		// fails only inside createWidget.
		return widgets.createWidget((Class<? extends AppWidgetProvider>) provider, layout);
	}

	/**
	 * Every part must appear as a substring of the widget's joined texts.
	 */
	private static void assertShows(View widget, int subjectColour, String... parts) {
		String texts = WidgetsSchoolDay.texts(widget);
		for (String part : parts)
			assertTrue(part + " missing in\n" + texts, texts.contains(part));
		// The first TextView containing "Biology" must have that colour, so every widget passed
		// here must show Biology; otherwise textView returns null and this line throws.
		assertEquals(subjectColour, WidgetsSchoolDay.textView(widget, "Biology").getCurrentTextColor());
	}

	@Test
	public void everyWidgetShowsItsLessonsOrHomeworkOnUpdateAndOnRefresh() {
		WidgetsSchoolDay day = new WidgetsSchoolDay();
		Context context = day.context;
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int lessons4x1 = place(widgets, HuisWerkWidget4x1.class, R.layout.widget4x1);
		int lessons4x2 = place(widgets, HuisWerkWidget4x2.class, R.layout.widgetview4x2);
		int lessons4x4 = place(widgets, HuisWerkWidget4x4.class, R.layout.widget4x4main);
		int[] homework = new int[HOMEWORK_WIDGETS.length];
		for (int i = 0; i < homework.length; i++)
			homework[i] = place(widgets, HOMEWORK_WIDGETS[i], HOMEWORK_LAYOUTS[i]);

		// The expected strings are built with the app's own formatters, so they match whatever
		// format those produce.
		String hour = HomeWorkUtil.formatLessonNumber(2, false);
		String times = HomeWorkUtil.formatClockTime(context, 1030) + "/" + HomeWorkUtil.formatClockTime(context, 1115);
		// Besides the lesson, each lesson widget must also show one further app string, and that
		// string differs from widget to widget.
		assertShows(widgets.getViewFor(lessons4x1), 0xFF2E7D32, hour, times, "Biology", "B12", context.getString(R.string.strKeinHausaufgaben));
		assertShows(widgets.getViewFor(lessons4x2), 0xFF2E7D32, hour, times, "Biology", "Jansen", context.getString(R.string.vervallen));
		assertShows(widgets.getViewFor(lessons4x4), 0xFF2E7D32, hour, times, "Biology", "B12", context.getString(R.string.geenroosteritem));
		String chapter = HomeWorkUtil.getChapterLabel(context) + "4";
		String page = HomeWorkUtil.getPageLabel(context) + "27";
		for (int id : homework)
			assertShows(widgets.getViewFor(id), 0xFF2E7D32, "Biology", chapter, page, "Read the chapter", "History", "Test on the wars", "(1)");

		// A schedule change and new homework reach every widget through the app's refresh.
		day.db.insertRoosterles(day.timetable, 0, 4, 1210, 1255, day.biology, "Lab", day.today, "Jansen", "", "");
		// The new lesson in hour 4 carries today's key, and the new homework is also for today.
		addHomework(day.db, day.biology, "5", "30", "Draw a cell", 0, day.today);
		HuisWerkMain.refreshWidgets(context);
		// The refresh's work runs before the views are read.
		idle();
		assertShows(widgets.getViewFor(lessons4x1), 0xFF2E7D32, "Lab");
		assertShows(widgets.getViewFor(lessons4x4), 0xFF2E7D32, "Lab");
		// The 4x2 widget is checked by the new lesson's start time rather than by its room.
		assertShows(widgets.getViewFor(lessons4x2), 0xFF2E7D32, HomeWorkUtil.formatClockTime(context, 1210));
		for (int id : homework)
			assertShows(widgets.getViewFor(id), 0xFF2E7D32, "Draw a cell", "(2)");
	}

	/** Ticks twice on each widget, in a locale with other digits, each time after the process was killed. */
	@Test
	public void tickingARowMarksItDoneAndTheWidgetRedrawsWithoutIt() throws IllegalAccessException {
		WidgetsSchoolDay day = new WidgetsSchoolDay();
		// The locale is set after the day is built, so the fixture's keys and inserts run under
		// the original locale and only rendering and taps run under ar-EG.
		Locale.setDefault(new Locale("ar", "EG"));
		// All five widgets share this database, so an item ticked on an earlier widget is still
		// done when later widgets are placed.
		for (int i = 1; i <= 8; i++)
			addHomework(day.db, day.history, "", "", "Task " + i, 0, day.today);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(day.context));
		for (int i = 0; i < HOMEWORK_WIDGETS.length; i++) {
			int id = place(widgets, HOMEWORK_WIDGETS[i], HOMEWORK_LAYOUTS[i]);
			for (int tap = 0; tap < 2; tap++) {
				// The view is fetched again on each tap because the previous click redrew the
				// widget.
				View done = widgets.getViewFor(id).findViewById(DONE_BUTTONS[i]);
				// The description is read from the done button's own parent, so it names the row
				// that the click marks.
				String description = ((android.widget.TextView) ((View) done.getParent()).findViewById(DESCRIPTIONS[i])).getText().toString();

				// The statics are cleared after rendering and before the click, so the click
				// handler runs without the ids that were kept at render time.
				killProcess(HOMEWORK_WIDGETS[i]);
				done.performClick();
				idle();

				// homework returns the last item with this description, or 0 when there is none.
				HomeworkEventCursor item = day.db.getHuiswerkById(day.homework(description));
				assertEquals(description, 1, item.getDone());
				item.close();
				// The redrawn widget must no longer contain the ticked row's text.
				assertFalse(description, WidgetsSchoolDay.texts(widgets.getViewFor(id)).contains(description));
			}
		}
	}
}
