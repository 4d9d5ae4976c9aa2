/*
 * Drives a one-row-high home screen widget that lists open homework and tests in date order, with
 * a header for each date. onUpdate and the refresh broadcast go through updateWidget, which opens
 * the database and calls buildViews; buildViews fills the shared homeworkCursor and calls
 * addDayEntry up to ten times. Each row's tap sends a DONE_n broadcast that onReceive turns into
 * markDone for that item. The static fields carry the database handle, cursor, theme colour and
 * row ids between these calls, so buildViews must set them before addDayEntry reads them.
 */
package alsavia.huiswerk.lib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

/**
 * Each broadcast reaches a fresh provider object, so all per-widget state lives in static fields,
 * which survive only as long as the process does.
 */
public class HuisWerkWidget4x1HuisWerk extends AppWidgetProvider {

	/**
	 * Reassigned by updateWidget and by onReceive before any use. addDayEntry and markDone read
	 * it, so one of those two methods must open it first.
	 */
	private static HuiswerkDatabase		db;
	private static Calendar				calendar;
	/**
	 * Opened by buildViews, advanced one open row per addDayEntry call, and closed after the row
	 * loop.
	 */
	private static HomeworkListCursor	homeworkCursor;
	private static HomeworkEventCursor	clickedItem				= null;
	/**
	 * Packed date of the most recent day header, with 0 meaning no header yet.
	 */
	private static Integer				lastDate		= 0;
	private static boolean				transparent		= false;
	private static boolean				hideOld			= false;
	private static boolean				darkTheme		= false;
	private static String				themeSetting;
	/**
	 * Chosen by the theme branches in buildViews and then used by addDayEntry for header dates and
	 * description text.
	 */
	private static int 					textColor 		= Color.WHITE;
	/**
	 * One slot per visible row holding that row's homework id. A value of 0 marks an empty or
	 * already used slot, which markDone ignores.
	 */
	private static long[]				doneIds			= new long[10];

	/**
	 * Emits the next not-done homework row from the shared cursor homeworkCursor into views and advances homeworkCursor past it.
	 * A day header is added first when the row's date is later than lastDate. Returns the row's
	 * id, or 0 once homeworkCursor is exhausted, which ends the caller's loop.
	 */
	private static long addDayEntry(Context context, RemoteViews views, String actionPart) {

		final RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_items);
		// Starts with no icon; only a test row gets the checkmark further down.
		row.setImageViewResource(R.id.itemIcoComplete, 0);
		// skip items that are already done
		while ((homeworkCursor.isAfterLast() == false) && (homeworkCursor.getDone() != 0)) {
			homeworkCursor.moveToNext();
		}
		if (homeworkCursor.isAfterLast() == false) {
			Integer i = homeworkCursor.getDate();
			// Dates are packed as year*10000 + month*100 + day, so integer division and remainder
			// recover the parts.
			int ajaar = i / 10000;
			int maand = (i % 10000) / 100;
			int adag = i % 100;
			// The stored month is passed unchanged, because this Date constructor also takes a
			// zero-based month and a year counted from 1900.
			java.util.Date datum = new java.util.Date(ajaar - 1900, maand, adag);
			String oms = HomeWorkUtil.formatDate("EEEE dd MMMM", datum);

			// homeworkCursor is read in date order, so each date gets exactly one header, above its first row.
			// This relies on lastDate being reset to 0 before the first call.
			if (i > lastDate) {
				lastDate = i;
				final RemoteViews head = new RemoteViews(context.getPackageName(),R.layout.widget_4x1_dayhead);
				head.setImageViewResource(R.id.ItemImage, R.drawable.release_notes);
				head.setTextViewText(R.id.ItemDatum, oms);
				head.setTextColor(R.id.ItemDatum, textColor);

				// The count comes from the database for the whole date, not from the rows listed
				// here, so it can exceed the rows shown under the header when the ten-row limit
				// cuts the list. With 2 open homework items and 1 open test it reads "(3)".
				int aant2 = db.countOpenHuiswerk(i) + db.countOpenTests(i);

				head.setTextViewText(R.id.ItemNumber, "(" + aant2 + ")");

				views.addView(R.id.widgetLinearLayout, head);
			}
      		String chapter = "";
      		// A label is prefixed only when the value is non-empty; an empty chapter or page adds
      		// only a space to the row text.
      		if (homeworkCursor.getChapter().length() > 0) 	{  chapter = HomeWorkUtil.getChapterLabel(context) + homeworkCursor.getChapter(); }

      		String page = "";
      		if (homeworkCursor.getPage().length() > 0) 	{  page = HomeWorkUtil.getPageLabel(context) + homeworkCursor.getPage(); }

			if (homeworkCursor.getTest() > 0)
				row.setImageViewResource(R.id.itemIcoComplete, R.drawable.checkmark_image);
			String lessonTime = "";
			int di = homeworkCursor.getDate();
			// Looks first for a lesson of this subject on this exact date. Failing that, it uses
			// the weekly lesson on the matching weekday. If neither exists, lessonTime stays
			// empty.
			ScheduleCursor dateLesson = db.getRoosterlesByVakAndDatum(i, homeworkCursor.getSubjectId());
			if (dateLesson.getCount() > 0)
				lessonTime = HomeWorkUtil.formatLessonTime(dateLesson.getBegin());
			else {
				int dueYear = di / 10000;
				int dueMonth = (di % 10000) / 100;
				int dueDay = di % 100;
         			// Only year, month and day are overwritten; the other fields keep the current
         			// time. Calendar.MONTH is zero-based like the packed month.
         			Calendar dueCalendar = Calendar.getInstance();
         			dueCalendar.set(Calendar.YEAR, dueYear);
         			dueCalendar.set(Calendar.MONTH, dueMonth);
         			dueCalendar.set(Calendar.DAY_OF_MONTH, dueDay);
         			ScheduleCursor weeklyLesson = db.getRoosterlesForVakDay(db.getLessonDay(context.getApplicationContext(), dueCalendar), homeworkCursor.getSubjectId());
				if (weeklyLesson.getCount() > 0)
          		  		lessonTime = HomeWorkUtil.formatLessonTime(weeklyLesson.getBegin());
          		  	weeklyLesson.close();
			}
			// Closed on both paths; weeklyLesson is closed inside the fallback branch only.
			dateLesson.close();

		    row.setTextViewText(R.id.itemText, lessonTime + " " + homeworkCursor.getName() + " "
		        + chapter + " " + page);

		    String plainTekst = homeworkCursor.getDescription().replace('\n', ' ');
		    row.setTextViewText(R.id.itemTeksten, plainTekst);
			row.setTextColor(R.id.itemTeksten, textColor);

         		// The subject colour is applied only when readRelnotesVersion is at least 16.
         		// Otherwise itemText keeps the layout's own colour.
         		if (db.readRelnotesVersion() >= 16) {
         			TeacherCursor subjectInfo = db.getVakinfoNewById(homeworkCursor.getSubjectId());
        	  		if (subjectInfo.getCount() > 0) {
        	  			row.setTextColor(R.id.itemText, subjectInfo.getKleur());
        	  		}
        	  		subjectInfo.close();
        	  	}

		    long did = homeworkCursor.getId();

			Intent doneIntent = new Intent(context, HuisWerkWidget4x1HuisWerk.class);
			// Each slot needs its own action string. With request code 0, equal actions would
			// yield one shared PendingIntent, and every row would mark the same slot. The row's id
			// rides along, so a tap still finds it after the process was killed.
			doneIntent.setAction("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_" + actionPart);
			doneIntent.putExtra("_hwid", did);

			// FLAG_UPDATE_CURRENT swaps the extra in the slot's existing PendingIntent, so a
			// rebuilt list points each slot at its new item.
			PendingIntent donePendingIntent = PendingIntent.getBroadcast(context, 0, doneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			row.setOnClickPendingIntent(R.id.itemImage, donePendingIntent);
			views.addView(R.id.widgetLinearLayout, row);

			// Moves past the emitted row so the next call starts after it.
			homeworkCursor.moveToNext();

			return (did);
		} else {
			// This view is never added to views, and the 0 return stops the loop.
			row.setViewVisibility(R.id.itemImage, View.INVISIBLE);
			row.setViewVisibility(R.id.itemText, View.INVISIBLE);
			row.setViewVisibility(R.id.itemTeksten, View.INVISIBLE);
			row.setViewVisibility(R.id.itemIcoComplete, View.INVISIBLE);

			return (0);
		}
	}

	/**
	 * Marks the item done only when the id finds exactly one row. An id of 0 is skipped because it
	 * is the empty-slot marker.
	 */
	private static void markDone(long did) {
		if (did != 0) {
			clickedItem = db.getHuiswerkById(did);
			if (clickedItem.getCount() == 1) {
				db.setHuiswerkKlaar(clickedItem.getId(), 1);
			}
			clickedItem.close();
		}
	}

	/**
	 * Opens the database and pushes a new view tree to the widgets. If getRelnotesVersion is below
	 * the app's versionCode, only the bare layout is sent, with no rows and no tap actions. If the
	 * package lookup throws, versionCode stays 0.
	 */
	private void updateWidget(Context context) {
		RemoteViews views;
		HomeWorkUtil.loadFirstLessonSetting(context);
		db = new HuiswerkDatabase(context);
		int relnotesVersion = db.getRelnotesVersion();
		int versionCode = 0;
		try {
			versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (relnotesVersion < versionCode) {
			views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_lesson_entry);
		} else {
			db.ensureInitialized(context);
			views = buildViews(context);
		}
		db.close();
		final ComponentName thisWidget = new ComponentName(context,
				HuisWerkWidget4x1HuisWerk.class);
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The ComponentName covers every placed instance of this provider, so all of them get the
		// same views.
		manager.updateAppWidget(thisWidget, views);
	}

	/**
	 * Builds the full widget from preferences and open homework, also filling doneIds and setting
	 * textColor as side effects. It closes db before returning.
	 */
	private RemoteViews buildViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_lesson_entry);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		transparent = prefs
				.getBoolean("HW_PREF_TRANSPARANT", false);
		hideOld = prefs.getBoolean("HW_PREF_HIDEOLD", false);
		// Only "1" selects the dark theme; the default "2" and any other value give the light one.
		themeSetting = prefs.getString("HW_PREF_THEME_WIDGET", "2");
		if (themeSetting.equalsIgnoreCase("1")) {
			darkTheme = true;
		} else {
			darkTheme = false;
		}

		views.removeAllViews(R.id.widgetLinearLayout);
		// Each of the four combinations of transparency and theme shows its own pair of border
		// views. It also picks the text colour that suits those borders.
		if (transparent == true) {
			if (darkTheme == true) {
				views.setViewVisibility(R.id.Listborder4x1, View.VISIBLE);
				views.setViewVisibility(R.id.Listborderwhite4x1, View.INVISIBLE);
				textColor = Color.WHITE;
			} else {
				views.setViewVisibility(R.id.Listborder4x1, View.INVISIBLE);
				views.setViewVisibility(R.id.Listborderwhite4x1, View.VISIBLE);
				textColor = Color.BLACK;
			}
			views.setViewVisibility(R.id.Listbordertrans4x1, View.VISIBLE);
			views.setViewVisibility(R.id.Listborderblue4x1, View.INVISIBLE);
			views.setViewVisibility(R.id.Listborderred4x1, View.INVISIBLE);
		} else {
			if (darkTheme == true) {
				views.setViewVisibility(R.id.Listborderred4x1, View.VISIBLE);
				views.setViewVisibility(R.id.Listborderwhite4x1, View.VISIBLE);
				views.setViewVisibility(R.id.Listborderblue4x1, View.INVISIBLE);
				views.setViewVisibility(R.id.Listborder4x1, View.INVISIBLE);
				textColor = Color.BLACK;
			} else {
				views.setViewVisibility(R.id.Listborderblue4x1, View.VISIBLE);
				views.setViewVisibility(R.id.Listborder4x1, View.VISIBLE);
				views.setViewVisibility(R.id.Listborderred4x1, View.INVISIBLE);
				views.setViewVisibility(R.id.Listborderwhite4x1, View.INVISIBLE);
				textColor = Color.WHITE;
			}
			views.setViewVisibility(R.id.Listbordertrans4x1, View.INVISIBLE);
		}

		calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		// Same packing as stored dates, month zero-based, so today compares directly with
		// homeworkCursor.getDate().
		int di = y * 10000 + m * 100 + d;

		// Date ordering is what lets addDayEntry emit one header per date and lets the hideOld
		// skip stop at the first row dated today or later.
		homeworkCursor = db.getHuiswerkList(DateSortKey.datum);
		if (hideOld == true) {
			while ((homeworkCursor.isAfterLast() == false) && (homeworkCursor.getDate() < di)) {
				homeworkCursor.moveToNext();
			}
		}
		lastDate = 0;
		int i = 0;

		// At most 10 rows, one per doneIds slot. Slot i's DONE_i action later resolves through
		// the id it carries, or doneIds[i] without one.
		for (i = 0; i < 10; i++) {
			doneIds[i] = addDayEntry(context, views, String.valueOf(i));
			if (doneIds[i] == 0) {
				break;
			}
		}
		homeworkCursor.close();
		// i is 0 only when the first addDayEntry call found no open row; after ten filled rows i
		// ends at 10.
		if (i == 0) {
			views.removeAllViews(R.id.widgetLinearLayout);
			final RemoteViews empty = new RemoteViews(context.getPackageName(),R.layout.widget_4x1_empty);
			empty.setTextViewText(R.id.ItemTextEmpty, context.getString(R.string.rln_list_empty));
			views.addView(R.id.widgetLinearLayout, empty);
		}

		// Value 5 turns a tap on the list into a refresh broadcast. Values 0 to 4 choose the start
		// screen, and any other value falls back to the menu.
		int actionInt = prefs.getInt("HW_PREF_STARTSCHERM_4X1HW", 1);
		if (actionInt != 5) {
			Intent open = new Intent(context, HuisWerkMain.class);
			switch (actionInt) {
			case 0:
				open.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			case 1:
				open.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				break;
			case 2:
				open.setAction("HW_PREF_STARTSCHERM_TOETS");
				break;
			case 3:
				open.setAction("HW_PREF_STARTSCHERM_DAG");
				break;
			case 4:
				open.setAction("HW_PREF_STARTSCHERM_WEEK");
				break;
			default:
				open.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			}
			// With request code 0 and no flags, each distinct action maps to one PendingIntent.
			PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0, open, 0);

			views.setOnClickPendingIntent(R.id.widgetLinearLayout, openPendingIntent);
		} else {
			Intent converefresh = new Intent(context, HuisWerkWidget4x1HuisWerk.class);
			converefresh.setAction("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.REFRESHHUISWERK");
			PendingIntent refreshpendingIntent = PendingIntent.getBroadcast(context, 0, converefresh, 0);
			views.setOnClickPendingIntent(R.id.widgetLinearLayout, refreshpendingIntent);
		}

		db.close();

		return views;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		final ComponentName thisWidget = new ComponentName(context.getPackageName(), HuisWerkWidget4x1HuisWerk.class.getName());
		final int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

		if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.REFRESHHUISWERK").equals(intent.getAction())) {
			if (appWidgetIds.length > 0) {
				// Build the widget update for today
				updateWidget(context);
			}
		} else {
			// Assigned to the static db so markDone can use it, while the local copy keeps the
			// handle this call must close.
			final HuiswerkDatabase opened = db = new HuiswerkDatabase(context);
			// switch actions
			boolean doneClick = false;
			String iaction = intent.getAction();
			// The id carried in the intent wins; doneIds[n] is only a fallback. Zeroing the slot
			// makes a second tap without an extra do nothing.
			if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_0").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[0]));
				doneIds[0] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_1").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[1]));
				doneIds[1] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_2").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[2]));
				doneIds[2] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_3").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[3]));
				doneIds[3] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_4").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[4]));
				doneIds[4] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_5").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[5]));
				doneIds[5] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_6").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[6]));
				doneIds[6] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_7").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[7]));
				doneIds[7] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_8").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[8]));
				doneIds[8] = 0;
			} else if (("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.DONE_9").equals(iaction)) {
				doneClick = true;
				markDone(intent.getLongExtra("_hwid", doneIds[9]));
				doneIds[9] = 0;
			}
			// Actions that are not DONE_n go to AppWidgetProvider, which dispatches standard
			// widget broadcasts such as updates to onUpdate.
			if (doneClick == false) {
				super.onReceive(context, intent);
				
			} else {
				// After a done click, the redraw is handed to HuisWerkMain.refreshWidgets instead
				// of the provider's own dispatch.
				HuisWerkMain.refreshWidgets (context);
			}
			// onUpdate may have replaced db with its own, already closed, handle.
			opened.close();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		updateWidget(context);
	}

}
