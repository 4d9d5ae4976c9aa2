/*
 * Home-screen widget provider that lists up to ten open homework items and tests from
 * HuiswerkDatabase, groups them under date headers, and lets each row's Done button set its task
 * as done. updateWidget opens the database into the shared static field and shows either the bare
 * layout or the rows built by buildViews, then pushes the result to every instance of this
 * provider. buildViews reads the theme preferences, opens the static cursor taken and resets
 * laatsteDatum before calling addTaakRow once per slot, so addTaakRow depends on that setup and
 * moves the shared cursor forward. onReceive handles the refresh action and the ten DONE_n actions
 * itself and passes every other broadcast to AppWidgetProvider.
 */
package alsavia.huiswerk.lib;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class HuisWerkWidget4x4HuisWerk extends AppWidgetProvider
{
	/**
	 * c, taken, database and the render flags are static and are reset on every render, so each
	 * broadcast works on fresh values.
	 */
	private static Calendar c;
	private static HomeworkListCursor taken;
	/**
	 * Date of the last header added, encoded like the task dates; a header is added only when a
	 * row's date is greater, so rows in date order get one header per date.
	 */
	private static Integer laatsteDatum = 0;
	private static boolean transparant = false;
	private static boolean hideOld = false;
	private static boolean darkTheme = false;
	private static String prefTheme;
	/**
	 * Set by buildViews from the theme and background choice, then used for the date and
	 * description text in addTaakRow.
	 */
	private static int textcolor = Color.WHITE;
	private static HuiswerkDatabase database;
	private static HomeworkEventCursor clickedTask;
	/**
	 * Task id shown in each row slot, indexed like DONE_0..DONE_9. A value of 0 means the slot is
	 * empty, and updateTaak then does nothing. The array is static, so it only lasts as long as
	 * the process; a DONE_n tap carries its own id and reads the array only without one.
	 */
	private static final long[] taakIds = new long[10];

	/**
	 * Skips done tasks from the cursor's current position and builds one row for the next open
	 * task, adding a date header first when its date is new; it then links the Done button to a
	 * broadcast with the given action, steps the cursor past the task and returns its id, or
	 * returns 0 without adding anything once the cursor is exhausted.
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private static long addTaakRow(final Context context, RemoteViews view, final String action)
	{
		final RemoteViews taakView = new RemoteViews(context.getPackageName(), R.layout.widget4x4hwtask);

		int dag;
		int maand;
		int jaar;

		// Cleared first, so only rows for tests show the icon set further down.
		taakView.setImageViewResource(R.id.Image, 0);
		// skip tasks that are already done
		for (; !taken.isAfterLast(); taken.moveToNext())
		{
			if (taken.getDone() == 0)
				break;
		}
		if (!taken.isAfterLast())
		{
			Integer datum = taken.getDate();
			jaar = datum / 10000;
			maand = ((datum % 10000) / 100);
			dag = (datum % 100);
			String ddag = HomeWorkUtil.formatDate("EEEE dd MMMM",
					new Date(jaar - 1900, maand, dag));

			if (datum > laatsteDatum)
			{
				laatsteDatum = datum;

				final RemoteViews datumView = new RemoteViews(context.getPackageName(), R.layout.widget4x4datum);
				datumView.setImageViewResource(R.id.ImageBackgroundDatum, R.drawable.box_white);
				datumView.setTextViewText(R.id.TextDatum, ddag + "");
				datumView.setTextColor(R.id.TextDatum, textcolor);
				// The header count is open homework plus open tests for that date; it does not
				// depend on how many rows fit on the widget.
				int count = database.countOpenHuiswerk(datum) + database.countOpenTests(datum);
				datumView.setTextViewText(R.id.TextCount, "(" + count + ")");
				view.addView(R.id.Lines, datumView);
			}

			String hoofdstuk = "";
			if (taken.getChapter().length() > 0)
				hoofdstuk = HomeWorkUtil.getChapterLabel(context) + taken.getChapter();

			String pagina = "";
			if (taken.getPage().length() > 0)
				pagina = HomeWorkUtil.getPageLabel(context) + taken.getPage();

			if (taken.getTest() > 0)
				taakView.setImageViewResource(R.id.Image, R.drawable.test16);
			String les = "";

			int datumInt = taken.getDate();
			dag = datumInt % 100;
			maand = ((datumInt % 10000) / 100);
			jaar = datumInt / 10000;
			Calendar datum2 = Calendar.getInstance();
			datum2.set(Calendar.YEAR, jaar);
			datum2.set(Calendar.MONTH, maand);
			datum2.set(Calendar.DAY_OF_MONTH, dag);
			// The lesson time comes first from a lesson of this subject on the task's date;
			// otherwise from a lesson of the subject on the day that getLessonDay derives from
			// datum2; if neither exists, les stays empty and the subject line starts with a space.
			ScheduleCursor lessen = database.getRoosterlesByVakAndDatum(datum, taken.getSubjectId());
			if (lessen.getCount() > 0)
			{
				les = HomeWorkUtil.formatLessonTime(lessen.getBegin());
			}
			else
			{
				ScheduleCursor volgendeLessen = database.getRoosterlesForVakDay(
						database.getLessonDay(context.getApplicationContext(), datum2), taken.getSubjectId());
				if (volgendeLessen.getCount() > 0)
				{
					les = HomeWorkUtil.formatLessonTime(volgendeLessen.getBegin());
				}
				volgendeLessen.close();
			}
			lessen.close();

			taakView.setTextViewText(R.id.TextVak, les + " " + taken.getName() + " " + hoofdstuk + " " + pagina);
			String omschrijving = taken.getDescription();
			omschrijving = omschrijving.replace('\n', ' ');
			taakView.setTextViewText(R.id.TextTaak, omschrijving + "");
			taakView.setTextColor(R.id.TextTaak, textcolor);

			// Subject colours are read only when the stored release-notes version is 16 or higher.
			if (database.readRelnotesVersion() >= 16)
			{
				TeacherCursor vakInfo = database.getVakinfoNewById(taken.getSubjectId());
				if (vakInfo.getCount() > 0)
					taakView.setTextColor(R.id.TextVak, vakInfo.getKleur());
				vakInfo.close();
			}

			// create an intent:
			// with a nice identifying string
			final long id = taken.getId();

			// Every PendingIntent uses request code 0, so only the per-slot action string keeps
			// them apart. Intents with equal actions would share one PendingIntent. The task id
			// rides along, so a tap still finds it after the process was killed.
			final Intent i = new Intent(context, HuisWerkWidget4x4HuisWerk.class);
			i.setAction(action);
			i.putExtra("_hwid", id);
			final PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			// and "link" that intent to the
			// TextView in the layout
			// setOnClickPendingIntent is obviously
			// a method of RemoteViews
			taakView.setOnClickPendingIntent(R.id.Done, pending);

			view.addView(R.id.Lines, taakView);
			// Moves past the shown task so the next call starts at the following row.
			taken.moveToNext();
			return id;
		}
		// No open task is left: the row is hidden and not added, and the 0 return stops the loop
		// in buildViews.
		taakView.setViewVisibility(R.id.Done, View.INVISIBLE);
		taakView.setViewVisibility(R.id.TextVak, View.INVISIBLE);
		taakView.setViewVisibility(R.id.TextTaak, View.INVISIBLE);
		taakView.setViewVisibility(R.id.Image, View.INVISIBLE);
		return 0;
	}

	/**
	 * Id 0 marks an empty slot. The task is set done only when the lookup finds exactly one row.
	 */
	private static void updateTaak(final long id)
	{
		if (id == 0)
			return;
		clickedTask = database.getHuiswerkById(id);
		if (clickedTask.getCount() == 1)
		{
			database.setHuiswerkKlaar(clickedTask.getId(), 1);
		}

		clickedTask.close();
	}

	/**
	 * While the stored release-notes version is below the installed versionCode, the widget gets
	 * the bare layout without tasks. If the package lookup fails, versionCode stays 0 and the
	 * normal path runs.
	 */
	private void updateWidget(final Context context)
	{
		HomeWorkUtil.loadFirstLessonSetting(context);

		// The static field is shared with buildViews and addTaakRow, so it must be assigned before
		// buildViews runs.
		database = new HuiswerkDatabase(context, (byte) 0);

		int relnotesVersion = database.getRelnotesVersion();
		int versionCode = 0;
		try
		{
			// Returns package info for the package name
			PackageInfo pInfo = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0);
			versionCode = pInfo.versionCode;
		} catch (NameNotFoundException e1)
		{
			e1.printStackTrace();
		}

		RemoteViews view;
		if (relnotesVersion < versionCode)
		{
			view = new RemoteViews(context.getPackageName(), R.layout.widget4x4);
		}
		else
		{
			database.ensureInitialized(context);
			view = buildViews(context);
		}
		database.close();

		final ComponentName me = new ComponentName(context, HuisWerkWidget4x4HuisWerk.class);
		// Updating by ComponentName applies the same views to every placed instance of this
		// widget.
		AppWidgetManager.getInstance(context).updateAppWidget(me, view);
	}

	/**
	 * Builds the full widget: backgrounds and text colour from preferences, up to ten task rows or
	 * an empty message, and the action for taps on the list area.
	 */
	private RemoteViews buildViews(final Context context)
	{
		final RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget4x4);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		transparant = prefs.getBoolean("HW_PREF_TRANSPARANT", false);
		hideOld = prefs.getBoolean("HW_PREF_HIDEOLD", false);
		// Theme "1" selects the dark variant; any other value, including the default "2", selects
		// the light one.
		prefTheme = prefs.getString("HW_PREF_THEME_WIDGET", "2");
		if (prefTheme.equalsIgnoreCase("1"))
			darkTheme = true;
		else
			darkTheme = false;

		view.removeAllViews(R.id.Lines);

		// Transparent mode shows ImageBackground plus Light with white text for the dark theme, or
		// Dark with black text otherwise. Opaque mode hides ImageBackground and shows White plus
		// Dark with black text for the dark theme, or Black plus Light with white text otherwise.
		if (transparant)
		{
			// Transparent background
			if (darkTheme)
			{
				view.setViewVisibility(R.id.ImageBackgroundLight, View.VISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundDark, View.INVISIBLE);
				textcolor = Color.WHITE;
			}
			else
			{
				view.setViewVisibility(R.id.ImageBackgroundLight, View.INVISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundDark, View.VISIBLE);
				textcolor = Color.BLACK;
			}
			view.setViewVisibility(R.id.ImageBackground, View.VISIBLE);
			view.setViewVisibility(R.id.ImageBackgroundBlack, View.INVISIBLE);
			view.setViewVisibility(R.id.ImageBackgroundWhite, View.INVISIBLE);
		}
		else
		{
			// Background color
			if (darkTheme)
			{
				view.setViewVisibility(R.id.ImageBackgroundWhite, View.VISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundDark, View.VISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundBlack, View.INVISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundLight, View.INVISIBLE);
				textcolor = Color.BLACK;
			}
			else
			{
				view.setViewVisibility(R.id.ImageBackgroundBlack, View.VISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundLight, View.VISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundWhite, View.INVISIBLE);
				view.setViewVisibility(R.id.ImageBackgroundDark, View.INVISIBLE);
				textcolor = Color.WHITE;
			}
			view.setViewVisibility(R.id.ImageBackground, View.INVISIBLE);
		}

		c = Calendar.getInstance();
		// Uses the same encoding as the stored dates, including the month counted from 0, so the
		// two can be compared directly.
		int vandaag = c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);

		taken = database.getHuiswerkList(DateSortKey.datum);

		// Skipping stops at the first row dated today or later, so only leading rows are passed
		// over.
		if (hideOld)
		{
			while (!taken.isAfterLast())
			{
				if (taken.getDate() < vandaag)
					taken.moveToNext();
				else
					break;
			}
		}

		int taak;

		// Reset so the first open task always gets a header, because any real date is greater than
		// 0.
		laatsteDatum = 0;
		// After the loop, taak is the number of filled rows: with 3 open tasks, slots 0-2 get ids,
		// slot 3 gets 0 and the loop breaks at taak 3; with ten or more, it ends at 10.
		for (taak = 0; taak < taakIds.length; taak++)
		{
			taakIds[taak] = addTaakRow(context, view, DONE_WIDGET_4X4HW + String.valueOf(taak));
			if (taakIds[taak] == 0)
				break;
		}
		taken.close();

		if (taak == 0)
		{
			view.removeAllViews(R.id.Lines);
			RemoteViews empty = new RemoteViews(context.getPackageName(), R.layout.widget4x4hwempty);
			empty.setTextViewText(R.id.TextEmpty, context.getString(R.string.no_tasks_today) + "");
			view.addView(R.id.Lines, empty);
		}

		// Values 0-4 open HuisWerkMain with a matching action, other values open it on the menu,
		// and 5 makes a tap on the list send REFRESH_HUISWERK to this provider instead.
		int open = prefs.getInt("HW_PREF_STARTSCHERM_4X4HW", 1);
		if (open != 5)
		{
			final Intent launchApp = new Intent(context, HuisWerkMain.class);
			switch (open)
			{
			case 0:
				launchApp.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			case 1:
				launchApp.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				break;
			case 2:
				launchApp.setAction("HW_PREF_STARTSCHERM_TOETS");
				break;
			case 3:
				launchApp.setAction("HW_PREF_STARTSCHERM_DAG");
				break;
			case 4:
				launchApp.setAction("HW_PREF_STARTSCHERM_WEEK");
				break;

			default:
				launchApp.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			}

			final PendingIntent pendingLaunch = PendingIntent.getActivity(context, 0, launchApp, 0);
			view.setOnClickPendingIntent(R.id.Lines, pendingLaunch);
		}
		else
		{
			final Intent i = new Intent(context, HuisWerkWidget4x4HuisWerk.class);
			i.setAction(REFRESH_HUISWERK);
			final PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, 0);
			view.setOnClickPendingIntent(R.id.Lines, pending);
		}
		database.close();
		return view;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// Refreshes only when at least one instance of this widget is placed.
		if (REFRESH_HUISWERK.equals(intent.getAction()))
		{
			final ComponentName Widget = new ComponentName(context.getPackageName(), HuisWerkWidget4x4HuisWerk.class.getName());
			if (AppWidgetManager.getInstance(context).getAppWidgetIds(Widget).length > 0)
			{
				updateWidget(context);
			}
			return;
		}

		// Each DONE_n branch uses the id carried in the intent, falls back to the id stored in
		// that slot, and then clears the slot.
		final HuiswerkDatabase opened = database = new HuiswerkDatabase(context, (byte) 0);
		boolean update = false;
		final String action = intent.getAction();

		if (DONE_0.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[0]));
			taakIds[0] = 0;
			update = true;
		}
		if (DONE_1.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[1]));
			taakIds[1] = 0;
			update = true;
		}
		if (DONE_2.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[2]));
			taakIds[2] = 0;
			update = true;
		}
		if (DONE_3.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[3]));
			taakIds[3] = 0;
			update = true;
		}
		if (DONE_4.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[4]));
			taakIds[4] = 0;
			update = true;
		}
		if (DONE_5.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[5]));
			taakIds[5] = 0;
			update = true;
		}
		if (DONE_6.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[6]));
			taakIds[6] = 0;
			update = true;
		}
		if (DONE_7.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[7]));
			taakIds[7] = 0;
			update = true;
		}
		if (DONE_8.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[8]));
			taakIds[8] = 0;
			update = true;
		}
		if (DONE_9.equals(action))
		{
			updateTaak(intent.getLongExtra("_hwid", taakIds[9]));
			taakIds[9] = 0;
			update = true;
		}

		// Unhandled actions go to AppWidgetProvider, which sends standard widget broadcasts such
		// as updates to onUpdate.
		if (!update)
			super.onReceive(context, intent);
		else
		{
			// The redraw after a task is set done goes through HuisWerkMain.refreshWidgets rather
			// than updateWidget.
			HuisWerkMain.refreshWidgets(context);
		}
		// onUpdate may have replaced database with its own, already closed, handle.
		opened.close();
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
	{
		// appWidgetIds is ignored because updateWidget updates every instance through the
		// component name.
		updateWidget(context);
	}

	/**
	 * Action prefix. The numeric suffix appended in buildViews is the slot index into taakIds.
	 */
	protected static final String DONE_WIDGET_4X4HW = "alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.DONE_";

	protected static final String DONE_0 = DONE_WIDGET_4X4HW + "0";
	protected static final String DONE_1 = DONE_WIDGET_4X4HW + "1";
	protected static final String DONE_2 = DONE_WIDGET_4X4HW + "2";
	protected static final String DONE_3 = DONE_WIDGET_4X4HW + "3";
	protected static final String DONE_4 = DONE_WIDGET_4X4HW + "4";
	protected static final String DONE_5 = DONE_WIDGET_4X4HW + "5";
	protected static final String DONE_6 = DONE_WIDGET_4X4HW + "6";
	protected static final String DONE_7 = DONE_WIDGET_4X4HW + "7";
	protected static final String DONE_8 = DONE_WIDGET_4X4HW + "8";
	protected static final String DONE_9 = DONE_WIDGET_4X4HW + "9";

	/**
	 * Sent by the list tap when the start-screen preference is 5, and checked first in onReceive.
	 */
	protected static final String REFRESH_HUISWERK = "alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.REFRESHHUISWERK";
}
