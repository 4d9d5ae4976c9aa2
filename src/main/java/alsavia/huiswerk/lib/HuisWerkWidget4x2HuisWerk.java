/*
 * Builds a home-screen widget that lists up to ten open homework and test items, and marks an item
 * done when its icon is tapped. onUpdate and the refresh broadcast go through updateWidget, which
 * opens the database and calls buildViews. buildViews reads the preferences, sets the frames and
 * text colour, opens a date-sorted cursor in a static field, and calls addDayRow once per slot;
 * each call uses up cursor rows. Each row gets a broadcast whose action names its slot and whose
 * extra carries the row id, and onReceive maps that back to markDone. State passes between these
 * methods only through static fields, so addDayRow relies on buildViews having set cursor,
 * database, lastDate and textColor first.
 */
package alsavia.huiswerk.lib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class HuisWerkWidget4x2HuisWerk extends AppWidgetProvider {
	/**
	 * Tap target for the list when the start-screen preference is 5; receiving it rebuilds the
	 * widget only if at least one instance is placed.
	 */
	private static final String REFRESHHUISWERK = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.REFRESHHUISWERK";

	/**
	 * One action per list slot, equal to the strings buildViews builds from the prefix plus the
	 * index 0 to 9. Intents with different actions are not equal, so each slot gets its own
	 * PendingIntent even though all use request code 0.
	 */
	private static final String DONE_0 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_0";
	private static final String DONE_1 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_1";
	private static final String DONE_2 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_2";
	private static final String DONE_3 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_3";
	private static final String DONE_4 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_4";
	private static final String DONE_5 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_5";
	private static final String DONE_6 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_6";
	private static final String DONE_7 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_7";
	private static final String DONE_8 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_8";
	private static final String DONE_9 = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_9";

	/**
	 * Id shown in each slot at the last build, or 0 when the slot is empty. onReceive uses it only
	 * when the tap intent has no id extra, and then clears the slot.
	 */
	private static long[] doneIds = new long[10];

	private static Calendar calendar;
	private static HomeworkListCursor cursor;
	private static HomeworkEventCursor clickedItem;

	private static HuiswerkDatabase database;

	/**
	 * Date of the last day header added, in the same packed form as the cursor dates. buildViews
	 * resets it to 0, so the first row always gets a header.
	 */
	private static Integer lastDate = Integer.valueOf(0);

	private static boolean transparant = false;
	private static boolean hideOld = false;
	private static boolean darkTheme = false;
	private static String theme;

	private static int textColor = Color.WHITE;

	/**
	 * Adds the next not-done row of the shared cursor to rw, with a day header first when its date
	 * is later than lastDate, and leaves the cursor on the following row. Returns the row id, or 0
	 * once the cursor is used up; in that case the hidden row view is not added, and buildViews
	 * treats the 0 as the end of the list.
	 */
	private static long addDayRow(Context context, RemoteViews rw, String actionDone) {

		RemoteViews rwLes = new RemoteViews(context.getPackageName(), R.layout.widget_4x2listhwles);
		rwLes.setImageViewResource(R.id.w42_inicon, 0);

		// sla afgeronde items over
		while (!cursor.isAfterLast()) {
			if (cursor.getDone() == 0) {
				break;
			}
			cursor.moveToNext();
		}

		if (!cursor.isAfterLast()) {
			Integer datum = cursor.getDate();
			Integer jaar = datum / 10000;
			Integer maand = (datum % 10000) / 100;
			Integer dag = datum % 100;
			// Unpacks the date: 20240215 gives year 2024, month 2 and day 15. The month is
			// zero-based, as Date and Calendar.MONTH take it, so this is 15 March.
			String d = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(jaar - 1900, maand, dag));

			if (datum > lastDate) {
				lastDate = datum;

				RemoteViews rwDag = new RemoteViews(context.getPackageName(), R.layout.widget_4x2listdag);
				rwDag.setImageViewResource(R.id.w42_iconDag, R.drawable.calendar);
				rwDag.setTextViewText(R.id.weekTitelTxtView, "" + d);
				rwDag.setTextColor(R.id.weekTitelTxtView, textColor);
				// The count in parentheses covers all open homework plus open tests on that date,
				// not only the rows shown under the header.
				int weekTotaal = database.countOpenHuiswerk(datum) + database.countOpenTests(datum);
				rwDag.setTextViewText(R.id.weekTitelCountTxtView, "" + "(" + weekTotaal + ")");
				rw.addView(R.id.widget4x2ListHW, rwDag);
			}

			// tekst voor hoofdstuk en bladzijde
			String hoofdstuk = "";
			if (cursor.getChapter().length() > 0) {
				hoofdstuk = HomeWorkUtil.getChapterLabel(context) + cursor.getChapter();
			}
			String pagina = "";
			if (cursor.getPage().length() > 0) {
				pagina = HomeWorkUtil.getPageLabel(context) + cursor.getPage();
			}

			if (cursor.getTest() > 0) {
				rwLes.setImageViewResource(R.id.w42_inicon, R.drawable.new_content_edit);
			}

			String tekst = "";

			int datumInt = cursor.getDate();

			// The lesson time comes first from a schedule entry for this subject on the exact
			// date. If there is none, the date becomes a Calendar, getLessonDay turns it into a
			// key for a second lookup, and if that also finds nothing the time text stays empty.
			ScheduleCursor wkCursor = database.getRoosterlesByVakAndDatum(datum, cursor.getSubjectId());

			if (wkCursor.getCount() > 0) {
				tekst = HomeWorkUtil.formatLessonTime(wkCursor.getBegin());
			} else {
				Integer jaar1 = datumInt / 10000;
				Integer maand1 = (datumInt % 10000) / 100;
				Integer dag1 = datumInt % 100;
				Calendar calDatum = Calendar.getInstance();
				calDatum.set(Calendar.YEAR, jaar1);
				calDatum.set(Calendar.MONTH, maand1);
				calDatum.set(Calendar.DAY_OF_MONTH, dag1);
				long timeGebruik = database.getLessonDay(context.getApplicationContext(), calDatum);
				ScheduleCursor cursorLes = database.getRoosterlesForVakDay(timeGebruik, cursor.getSubjectId());

				if (cursorLes.getCount() > 0) {
					tekst = HomeWorkUtil.formatLessonTime(cursorLes.getBegin());
				}
				cursorLes.close();
			}
			wkCursor.close();
			// The parts are joined with single spaces, so an empty time, chapter or page leaves
			// extra spaces in the title.
			rwLes.setTextViewText(R.id.w42_intitletxt, "" + (tekst + " " + cursor.getName() + " " + hoofdstuk + " " + pagina));

			String omschrijving = cursor.getDescription().replace('\n', ' ');
			rwLes.setTextViewText(R.id.w42_inbodytxt, omschrijving);
			rwLes.setTextColor(R.id.w42_inbodytxt, textColor);

			// The title takes the subject colour only when the stored release-notes version is at
			// least 16; otherwise it keeps the colour from the layout.
			if (database.readRelnotesVersion() >= 16) {
				TeacherCursor vakInfo = database.getVakinfoNewById(cursor.getSubjectId());
				if (vakInfo.getCount() > 0) {
					rwLes.setTextColor(R.id.w42_intitletxt, vakInfo.getKleur());
				}
				vakInfo.close();
			}
			long id = cursor.getId();

			final Intent mDIntent = new Intent(context, HuisWerkWidget4x2HuisWerk.class);
			mDIntent.setAction(actionDone);
			// The row's id rides along, so a tap still finds it after the process was killed.
			mDIntent.putExtra("_hwid", id);

			// FLAG_UPDATE_CURRENT replaces the extra on the slot's existing PendingIntent, so
			// after a rebuild a tap carries the id now shown in that slot.
			PendingIntent mDPending = PendingIntent.getBroadcast(context, 0, mDIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			rwLes.setOnClickPendingIntent(R.id.w42_IconFrame, mDPending);
			rw.addView(R.id.widget4x2ListHW, rwLes);

			cursor.moveToNext();
			return (id);
		} else {
			rwLes.setViewVisibility(R.id.w42_IconFrame, View.INVISIBLE);
			rwLes.setViewVisibility(R.id.w42_intitletxt, View.INVISIBLE);
			rwLes.setViewVisibility(R.id.w42_inbodytxt, View.INVISIBLE);
			rwLes.setViewVisibility(R.id.w42_inicon, View.INVISIBLE);
			return (0);
		}

	}

	/**
	 * Sets the done flag only when the id matches exactly one row; id 0, which empty slots hold,
	 * does nothing.
	 */
	private static void markDone(long id) {
		if (id != 0) {
			clickedItem = database.getHuiswerkById(id);
			if (clickedItem.getCount() == 1) {
				database.setHuiswerkKlaar(clickedItem.getId(), 1);
			}
			clickedItem.close();
		}
	}

	/**
	 * Opens a new database for this build and pushes the result to every instance of this provider
	 * at once through its ComponentName. If the package lookup fails, versionCurrent stays 0 and
	 * the full list is built.
	 */
	private void updateWidget(Context context) {
		HomeWorkUtil.loadFirstLessonSetting(context);
		database = new HuiswerkDatabase(context, (byte) 0);

		int versionNewFeatures = database.getRelnotesVersion();
		int versionCurrent = 0;
		try {
			versionCurrent = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		RemoteViews mW42Views;

		// While the release-notes version in the database is below the installed version code,
		// only the bare layout is shown, with no list and no tap targets.
		if (versionNewFeatures < versionCurrent) {
			mW42Views = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);
		} else {
			database.ensureInitialized(context);
			mW42Views = buildViews(context);
		}
		database.close();

		ComponentName app = new ComponentName(context, HuisWerkWidget4x2HuisWerk.class);
		AppWidgetManager awm = AppWidgetManager.getInstance(context);

		awm.updateAppWidget(app, mW42Views);

	}

	/**
	 * Needs database open, because addDayRow reads through it.
	 */
	private RemoteViews buildViews(Context context) {
		RemoteViews mW42Views = new RemoteViews(context.getPackageName(), R.layout.widget_4x2);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		transparant = sp.getBoolean("HW_PREF_TRANSPARANT", false);
		hideOld = sp.getBoolean("HW_PREF_HIDEOLD", false);
		theme = sp.getString("HW_PREF_THEME_WIDGET", "2");

		// Theme "1" selects the dark variant; the default "2" and any other value give the light
		// one.
		if (theme.equalsIgnoreCase("1"))
			darkTheme = true;
		else
			darkTheme = false;

		// initialiseer de widget
		mW42Views.removeAllViews(R.id.widget4x2ListHW);

		// Transparent with dark gives white text, transparent with light black, opaque with dark
		// black, and opaque with light white. The transparent cases show w42_body and hide both
		// plain title frames; the opaque cases hide w42_body.
		if (transparant) {

			if (darkTheme) {
				mW42Views.setViewVisibility(R.id.w42_inTitleFrameBlack, View.VISIBLE);
				mW42Views.setViewVisibility(R.id.w42_outTitleFrameBlack, View.INVISIBLE);

				textColor = Color.WHITE;
			} else {
				mW42Views.setViewVisibility(R.id.w42_inTitleFrameBlack, View.INVISIBLE);
				mW42Views.setViewVisibility(R.id.w42_outTitleFrameBlack, View.VISIBLE);

				textColor = Color.BLACK;
			}

			mW42Views.setViewVisibility(R.id.w42_body, View.VISIBLE);
			mW42Views.setViewVisibility(R.id.w42_inTitleFrame, View.INVISIBLE);
			mW42Views.setViewVisibility(R.id.w42_titleFrame, View.INVISIBLE);
		} else {
			if (darkTheme) {

				mW42Views.setViewVisibility(R.id.w42_titleFrame, View.VISIBLE);
				mW42Views.setViewVisibility(R.id.w42_outTitleFrameBlack, View.VISIBLE);
				mW42Views.setViewVisibility(R.id.w42_inTitleFrame, View.INVISIBLE);
				mW42Views.setViewVisibility(R.id.w42_inTitleFrameBlack, View.INVISIBLE);

				textColor = Color.BLACK;
			} else {
				mW42Views.setViewVisibility(R.id.w42_inTitleFrame, View.VISIBLE);
				mW42Views.setViewVisibility(R.id.w42_inTitleFrameBlack, View.VISIBLE);
				mW42Views.setViewVisibility(R.id.w42_titleFrame, View.INVISIBLE);
				mW42Views.setViewVisibility(R.id.w42_outTitleFrameBlack, View.INVISIBLE);

				textColor = Color.WHITE;
			}
			mW42Views.setViewVisibility(R.id.w42_body, View.INVISIBLE);
		}

		// datum van vandaag als jjjjmmdd-getal

		calendar = Calendar.getInstance();
		// The month is zero-based, so 15 March 2024 gives 20240215, the same form as the stored
		// dates, which keeps the >= comparison below consistent.
		int datum = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) * 100)
				+ calendar.get(Calendar.DAY_OF_MONTH);

		cursor = database.getHuiswerkList(DateSortKey.datum);

		// The list is sorted by date, so skipping rows dated before today drops exactly the past
		// items.
		if (hideOld) {
			while (!cursor.isAfterLast()) {
				if (cursor.getDate() >= datum) {
					break;
				}
				cursor.moveToNext();
			}
		}

		lastDate = 0;

		String actionDone;
		int i;
		long id;
		// At most ten rows, one per DONE action. Each filled slot stores its id; the first empty
		// slot stores 0 and ends the loop.
		for (i = 0; i < 10; i++) {
			actionDone = "alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.DONE_"
					+ String.valueOf(i);
			id = addDayRow(context, mW42Views, actionDone);
			doneIds[i] = id;
			if (id == 0) {
				break;
			}
		}
		cursor.close();

		// i stays 0 only when the first call found no open row, so the list is replaced by the
		// no-homework message.
		if (i == 0) {
			mW42Views.removeAllViews(R.id.widget4x2ListHW);

			// lege boodschap tonen
			RemoteViews rwFout = new RemoteViews(context.getPackageName(), R.layout.widget_4x2errorhw);
			rwFout.setTextViewText(R.id.widget42errortxt, "" + context.getString(R.string.no_homework_home_widget));
			mW42Views.addView(R.id.widget4x2ListHW, rwFout);
		}

		// zet onClick actions
		int toepassen = sp.getInt("HW_PREF_STARTSCHERM_4X2HW", 1);

		// Values 0 to 4 open the main activity at the screen named by the action, any other value
		// except 5 opens the menu, and 5 makes a tap on the list refresh the widget.
		if (toepassen != 5) {

			final Intent iMain = new Intent(context, HuisWerkMain.class);
			switch (toepassen) {
			case 0:
				iMain.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			case 1:
				iMain.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				break;
			case 2:
				iMain.setAction("HW_PREF_STARTSCHERM_TOETS");
				break;
			case 3:
				iMain.setAction("HW_PREF_STARTSCHERM_DAG");
				break;
			case 4:
				iMain.setAction("HW_PREF_STARTSCHERM_WEEK");
				break;
			default:
				iMain.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			}
			PendingIntent piMain = PendingIntent.getActivity(context, 0, iMain, 0);
			mW42Views.setOnClickPendingIntent(R.id.widget4x2ListHW, piMain);
		} else {
			final Intent iRefresh = new Intent(context, HuisWerkWidget4x2HuisWerk.class);
			iRefresh.setAction(REFRESHHUISWERK);
			PendingIntent piRefresh = PendingIntent.getBroadcast(context, 0, iRefresh, 0);
			mW42Views.setOnClickPendingIntent(R.id.widget4x2ListHW, piRefresh);

		}

		database.close();
		return mW42Views;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (REFRESHHUISWERK.equals(intent.getAction())) {
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
					HuisWerkWidget4x2HuisWerk.class.getName()));
			if (widgetIds.length > 0) {
				updateWidget(context);
			}
		} else {
			// Handles DONE taps: the id in the intent extra comes first, with the stored slot id
			// as fallback. A new database goes into the static field first, because markDone reads
			// it.
			boolean executed = false;
			final HuiswerkDatabase opened = database = new HuiswerkDatabase(context, (byte) 0);
			String actie = intent.getAction();
			if (DONE_0.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[0]));
				doneIds[0] = 0;
				executed = true;
			}
			if (DONE_1.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[1]));
				doneIds[1] = 0;
				executed = true;
			}
			if (DONE_2.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[2]));
				doneIds[2] = 0;
				executed = true;
			}
			if (DONE_3.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[3]));
				doneIds[3] = 0;
				executed = true;
			}
			if (DONE_4.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[4]));
				doneIds[4] = 0;
				executed = true;
			}
			if (DONE_5.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[5]));
				doneIds[5] = 0;
				executed = true;
			}
			if (DONE_6.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[6]));
				doneIds[6] = 0;
				executed = true;
			}
			if (DONE_7.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[7]));
				doneIds[7] = 0;
				executed = true;
			}
			if (DONE_8.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[8]));
				doneIds[8] = 0;
				executed = true;
			}
			if (DONE_9.equals(actie)) {
				markDone(intent.getLongExtra("_hwid", doneIds[9]));
				doneIds[9] = 0;
				executed = true;
			}
			// Any other action, such as the system update broadcast, goes to AppWidgetProvider,
			// which dispatches it to onUpdate. A handled tap instead refreshes all widgets, so the
			// finished row drops out.
			if (!executed) {
				super.onReceive(context, intent);
			} else {
				HuisWerkMain.refreshWidgets(context);
			}
			// onUpdate may have replaced database with its own, already closed, handle.
			opened.close();
		}
	}

	/**
	 * The ids are ignored; every instance gets the same views through updateWidget.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		updateWidget(context);
	}
}
