/*
 * Builds one school day in the app's own database for the widget tests and holds the ids and day
 * keys that the tests reuse. The constructor first shifts the JVM's default time zone so that the
 * local clock reads ten o'clock, then opens the main screen once and writes a preference. Only
 * after that does it insert the timetable, subjects, lessons and homework, so every day key is
 * computed in the shifted zone. Because the default zone is global, every test that builds this
 * day must call restoreClock afterwards. The static texts and textView helpers walk a rendered
 * widget's view tree for the assertions.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * A school day at ten in the morning, entered through the database calls the app's screens use:
 * Biology in hour 2 (10:30-11:15, room B12), History in hour 3 (11:20-12:05) cancelled today,
 * Biology homework for today and a History test for tomorrow.
 */
final class WidgetsSchoolDay {

	/** Robolectric's AppWidgetManager drops updates sent for a whole provider; hand them to its widgets. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdateShadow extends ShadowAppWidgetManager {
		/**
		 * Sends the views to every widget id already placed for this provider through the shadow's
		 * id-array overload.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * Captured when the class loads, before any constructor changes the zone, so restoreClock
	 * returns to the zone the JVM started with.
	 */
	private static final TimeZone REAL_ZONE = TimeZone.getDefault();

	final Context context = RuntimeEnvironment.getApplication();
	final HuiswerkDatabase db;
	final long biology, history;
	final int today, tomorrow, timetable;

	WidgetsSchoolDay() {
		// The app reads the wall clock through Calendar; a zone in which it is now 10:00 fixes the day.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset in minutes that makes local time 10:00; for example, at 14:25 UTC this is 600
		// - 840 - 25 = -265, a zone of UTC-4:25.
		int minutes = 600 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
		// Keeps the offset within -720 to 720 minutes; for example, at 23:00 UTC the value -780
		// becomes 660 (UTC+11), which is 10:00 on the next calendar day.
		if (minutes > 720) minutes -= 1440;
		if (minutes < -720) minutes += 1440;
		// SimpleTimeZone takes its offset in milliseconds and has no daylight saving, so the
		// offset stays fixed for the whole test.
		TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "School"));

		// Opening the app once brings the release-notes version up to the app's versionCode.
		start(HuisWerkMain.class, null);
		// commit writes synchronously, so the value is stored before any widget reads it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("HW_PREF_NUMDAYS", 7).commit();

		db = new HuiswerkDatabase(context);
		Calendar now = Calendar.getInstance();
		today = key(now);
		// Calendar.add rolls over the end of a month or year, so tomorrow is always the next
		// calendar day.
		now.add(Calendar.DATE, 1);
		tomorrow = key(now);
		// The key divided by 10000 is taken as the year, so for year Y the timetable spans
		// (Y-1)0000 to (Y+1)1131 and covers today whatever the date.
		int year = today / 10000;
		db.insertRoosternaam("School", (year - 1) * 10000, (year + 1) * 10000 + 1131, 0, "", 0, 8, 1);
		SchoolYearCursor timetables = db.getRoosternamen();
		// The timetable just inserted is taken to be the last row the cursor returns.
		timetables.moveToLast();
		timetable = (int) timetables.getId();
		timetables.close();
		HomeWorkUtil.setActiveTimetable(context, timetable);

		biology = addSubject(db, "Biology", 0xFF2E7D32, "");
		history = addSubject(db, "History", 0xFF1565C0, "");
		// Lessons go on all seven days, so the fixture works on whichever weekday the test runs.
		for (int dag = 1; dag <= 7; dag++) {
			db.insertRoosterles(timetable, dag, 2, 1030, 1115, biology, "B12", 0, "Jansen", "", "");
			db.insertRoosterles(timetable, dag, 3, 1120, 1205, history, "H3", 0, "Pietersen", "", "");
		}
		// Unlike the weekly rows, this entry carries day -99 and today's key, so it is tied to
		// this single date.
		db.insertRoosterles(timetable, -99, 3, 1120, 1205, history, "H3", today, "Pietersen", "", "");
		addHomework(db, biology, "4", "27", "Read the chapter", 0, today);
		addHomework(db, history, "2", "10", "Test on the wars", 1, tomorrow);
		HolidayUtil.loadPeriods(db);
	}

	/**
	 * Static because it only resets the JVM-wide default zone; WidgetsTest calls it after every
	 * test.
	 */
	static void restoreClock() {
		TimeZone.setDefault(REAL_ZONE);
	}

	long homework(String description) {
		// Stays 0 when no item matches; when several match, the last one in the list wins.
		long id = 0;
		HomeworkListCursor items = db.getHuiswerkList(DateSortKey.datum);
		for (; !items.isAfterLast(); items.moveToNext())
			if (description.equals(items.getDescription())) id = items.getId();
		items.close();
		return id;
	}

	/** All texts in a widget, one per line. */
	static String texts(View view) {
		// Each TextView contributes its text and a newline; a view that is neither a TextView nor
		// a ViewGroup adds nothing.
		if (view instanceof TextView) return ((TextView) view).getText() + "\n";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}

	/** The first TextView whose text contains part, or null. */
	static TextView textView(View view, String part) {
		// A TextView that does not match returns null, so the depth-first search moves on to the
		// next sibling.
		if (view instanceof TextView) return ((TextView) view).getText().toString().contains(part) ? (TextView) view : null;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) view).getChildAt(i), part);
				if (found != null) return found;
			}
		return null;
	}
}
