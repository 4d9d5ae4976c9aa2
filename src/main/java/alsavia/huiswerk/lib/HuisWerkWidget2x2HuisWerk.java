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
 * Widget that lists up to four homework items that are not done, grouped under date titles, with a
 * done button on each item.
 */
public class HuisWerkWidget2x2HuisWerk extends AppWidgetProvider
{
  // attributes etc.
  private static HuiswerkDatabase database;
  private static HomeworkListCursor homeworkCursor;
  private static HomeworkEventCursor clickedItem;
  private static Calendar today;
  /**
   * Date of the last title row added; reset to 0 before each build so the first shown item always
   * gets a title.
   */
  private static Integer lastDate = 0;
  /**
   * Ids of the items shown in the four slots at the last build; a done click reads them only when
   * it carries no id of its own, as they hold only while the process keeps these statics.
   */
  private static long slot1Id = 0;
  private static long slot2Id = 0;
  private static long slot3Id = 0;
  private static long slot4Id = 0;
  private static boolean transparent = false;
  private static boolean hideOld = false;
  private static boolean darkTheme = false;
  private static String themeSetting;
  private static int textColor = Color.WHITE;

  // helper for filling one slot; returns the DB id of the shown homework or
  // zero when there is no more homework to show
  private static long fillSlot(final Context context, RemoteViews row, String refreshAction)
  {
    // Returns the id of the item shown, or 0 once the cursor is exhausted; every later slot then
    // also returns 0.
    long id = 0;

    RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.wdgetrow2x2huiswerk);
    // Clears the marker icon so a slot only shows it when the item has a marker.
    v.setImageViewResource(R.id.wdgPunt, 0);
    // skip items we already reported as done
    while (!homeworkCursor.isAfterLast() && homeworkCursor.getDone() != 0)
    {
      homeworkCursor.moveToNext();
    }
    // not done yet?
    if (!homeworkCursor.isAfterLast())
    {
      // then add it to the widget
      Integer newDate = homeworkCursor.getDate(); // yyyymmdd
      // The month part is treated as zero-based, like Calendar.MONTH in buildViews: 20240215 gives
      // year 2024, month 2, day 15, and new Date(124, 2, 15) is 15 March 2024.
      Integer year = newDate / 10000;
      Integer month = (newDate % 10000) / 100;
      Integer day = newDate % 100;
      String dateLabel = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(year - 1900, month, day));

      // first row: date and index card
      if (newDate > lastDate)
      {
        lastDate = newDate;
        // add a title row with the date and the number of items
        RemoteViews w = new RemoteViews(context.getPackageName(), R.layout.wdgetrow2x2huiswerktitle);
        w.setImageViewResource(R.id.wdgDatum, R.drawable.wdgindex);
        w.setTextViewText(R.id.wdgDate, dateLabel + "");
        w.setTextColor(R.id.wdgDate, textColor);
        // Counts all undone homework and tests for the date, so it can exceed the number of slots
        // shown.
        int aantal = database.countOpenHuiswerk(newDate) + database.countOpenTests(newDate);
        w.setTextViewText(R.id.wdgAantal, "(" + aantal + ")");
        row.addView(R.id.wdgHuiswerkRijen, w);
      }

      // second row: subject, chapter and paragraph
      String hoofdstuk = "";
      String paragraaf = "";
      if (homeworkCursor.getChapter().length()>0)
      {
        hoofdstuk += HomeWorkUtil.getChapterLabel(context);
        hoofdstuk += homeworkCursor.getChapter();
      }
      if (homeworkCursor.getPage().length()>0)
      {
        paragraaf += HomeWorkUtil.getPageLabel(context);
        paragraaf += homeworkCursor.getPage();
      }
      if (homeworkCursor.getTest() > 0)
      {
        // set icon
        v.setImageViewResource(R.id.wdgPunt, R.drawable.wdgpunt);
      }
      Integer date = homeworkCursor.getDate(); // yyyymmdd
      // If the subject has no lesson on the due date, the teacher comes from the subject's next
      // lesson date instead.
      ScheduleCursor roosterContinu = database.getRoosterlesByVakAndDatum(newDate, homeworkCursor.getSubjectId());
      if (roosterContinu.getCount() > 0)
      {
        String docentNaam = roosterContinu.getLeraar();
        HomeWorkUtil.setTeacherName(docentNaam);
      }
      else
      {
        // get next day with a schedule
        Integer jaar = date / 10000;
        Integer maand = (date % 10000) / 100;
        Integer dag = date % 100;
        Calendar deDatum = Calendar.getInstance();
        deDatum.set(Calendar.YEAR, jaar);
        deDatum.set(Calendar.MONTH, maand);
        deDatum.set(Calendar.DAY_OF_MONTH, dag);
        long lesDag = database.getLessonDay(context.getApplicationContext(), deDatum);
        ScheduleCursor roosterVoorVak = database.getRoosterlesForVakDay(lesDag, homeworkCursor.getSubjectId());
        if (roosterVoorVak.getCount() > 0)
        {
          String docentNaam = roosterVoorVak.getLeraar();
          HomeWorkUtil.setTeacherName(docentNaam);
        }
        roosterVoorVak.close();
      }
      roosterContinu.close();

      v.setTextViewText(R.id.wdgHuiswerkVak, homeworkCursor.getName() + " " + hoofdstuk + " " + paragraaf);

      // third row: description
      String description = homeworkCursor.getDescription().replace('\n', ' ');
      // Newlines were replaced by spaces so the description stays on one line.
      v.setTextViewText(R.id.wdgHuiswerkDescription, description + "");
      v.setTextColor(R.id.wdgHuiswerkDescription, textColor);

      // set the color of the subject label?
      if (database.readRelnotesVersion() >= 16)
      {
        TeacherCursor teacherCursor = database.getVakinfoNewById(homeworkCursor.getSubjectId());
        if (teacherCursor.getCount() > 0)
        {
          v.setTextColor(R.id.wdgHuiswerkVak, teacherCursor.getKleur());
        }
        teacherCursor.close();
      }

      // add an intent for reporting the work done
      id = homeworkCursor.getId();
      Intent wdgIntent = new Intent(context, HuisWerkWidget2x2HuisWerk.class);
      wdgIntent.setAction(refreshAction);
      // the id rides along, so a click still finds it after the process was killed
      wdgIntent.putExtra("_hwid", id);
      // All four slots use request code 0; only the differing action keeps their pending intents
      // apart, so each slot's action must stay unique.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, wdgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      // attach an on-click listener to the done icon
      v.setOnClickPendingIntent(R.id.wdgGereed, pendingIntent);
      // next entry
      homeworkCursor.moveToNext();
    }
    else
    {
      id = 0;
      // hide the entries etc.
      v.setViewVisibility(R.id.wdgGereed, View.INVISIBLE);
      v.setViewVisibility(R.id.wdgHuiswerkVak, View.INVISIBLE);
      v.setViewVisibility(R.id.wdgHuiswerkDescription, View.INVISIBLE);
      v.setViewVisibility(R.id.wdgPunt, View.INVISIBLE);
    }
    row.addView(R.id.wdgHuiswerkRijen, v);
    return id;
  }

  // mark the homework shown in a slot as done
  private static void markDone(long id)
  {
    // A zero id means the slot was empty or already cleared, so nothing is marked done.
    if (id != 0)
    {
      clickedItem = database.getHuiswerkById(id);
      if (clickedItem.getCount() == 1)
      {
        database.setHuiswerkKlaar(clickedItem.getId(), 1L);
      }
      clickedItem.close();
    }
  }

  // update the widget totally
  private void updateWidget(final Context context)
  {
    HomeWorkUtil.loadFirstLessonSetting(context);

    database = new HuiswerkDatabase(context, (byte) 0);
    int databaseVersion = database.getRelnotesVersion();

    int versionCode = 0;
    try
    {
      // If the lookup fails, versionCode stays 0 and the normal widget is built.
      versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
    }
    catch (NameNotFoundException e1)
    {
      e1.printStackTrace();
    }

    RemoteViews updateViews = null;

    // check if database is upgraded
    if (databaseVersion < versionCode)
    {
      updateViews = new RemoteViews(context.getPackageName(), R.layout.wdgetlayout2x2huiswerk);
    }
    else
    {
      database.ensureInitialized(context);

      updateViews = buildViews(context);
    }

    database.close();

    ComponentName thisWidget = new ComponentName(context, HuisWerkWidget2x2HuisWerk.class);
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    appWidgetManager.updateAppWidget(thisWidget, updateViews);
  }

  // build the views to show
  private RemoteViews buildViews(final Context context)
  {
    RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.wdgetlayout2x2huiswerk);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    transparent = prefs.getBoolean("HW_PREF_TRANSPARANT", false);
    hideOld = prefs.getBoolean("HW_PREF_HIDEOLD", false);

    // get the theme to use
    themeSetting = prefs.getString("HW_PREF_THEME_WIDGET", "2");
    // Only "1" selects the dark theme; the default "2" and any other value give the light one.
    if (themeSetting.equalsIgnoreCase("1"))
    {
      darkTheme = true;
    }
    else
    {
      darkTheme = false;
    }

    // provide the current day and time
    today = Calendar.getInstance();
    // Same encoding as the homework dates, with a zero-based month: 15 March 2024 gives 2024*10000
    // + 2*100 + 15 = 20240215.
    int dateCurrent = today.get(Calendar.YEAR) * 10000 + today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);

    // get a list of all homework items
    homeworkCursor = database.getHuiswerkList(DateSortKey.datum);

    // remove homework history

    if (hideOld)
    {
      // The cursor is sorted by date, so skipping stops at the first item due today or later.
      while (!homeworkCursor.isAfterLast() && homeworkCursor.getDate() < dateCurrent)
      {
        homeworkCursor.moveToNext();
      }
    }

    row.removeAllViews(R.id.wdgHuiswerkRijen);

    // the background
    if (transparent)
    {
      if (darkTheme)
      {
        row.setViewVisibility(R.id.wdgPucklt, View.VISIBLE);
        row.setViewVisibility(R.id.wdgPuckdk, View.INVISIBLE);
        textColor = Color.WHITE;
      }
      else
      {
        row.setViewVisibility(R.id.wdgPucklt, View.INVISIBLE);
        row.setViewVisibility(R.id.wdgPuckdk, View.VISIBLE);
        textColor = Color.BLACK;
      }
      row.setViewVisibility(R.id.wdgPuck, View.VISIBLE);
      row.setViewVisibility(R.id.wdgNoPuckdk, View.INVISIBLE);
      row.setViewVisibility(R.id.wdgNoPucklt, View.INVISIBLE);
    }
    else
    {
      if (darkTheme)
      {
        row.setViewVisibility(R.id.wdgNoPucklt, View.VISIBLE);
        row.setViewVisibility(R.id.wdgPuckdk, View.VISIBLE);
        row.setViewVisibility(R.id.wdgNoPuckdk, View.INVISIBLE);
        row.setViewVisibility(R.id.wdgPucklt, View.INVISIBLE);
        textColor = Color.BLACK;
      }
      else
      {
        row.setViewVisibility(R.id.wdgNoPuckdk, View.VISIBLE);
        row.setViewVisibility(R.id.wdgPucklt, View.VISIBLE);
        row.setViewVisibility(R.id.wdgNoPucklt, View.INVISIBLE);
        row.setViewVisibility(R.id.wdgPuckdk, View.INVISIBLE);
        textColor = Color.WHITE;
      }
      row.setViewVisibility(R.id.wdgPuck, View.INVISIBLE);
    }

    // Must be reset before the first slot or a title row could be skipped after an earlier build.
    lastDate = 0;
    // fill all slots

    slot1Id = fillSlot(context, row, "alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_1");
    slot2Id = fillSlot(context, row, "alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_2");
    slot3Id = fillSlot(context, row, "alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_3");
    slot4Id = fillSlot(context, row, "alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_4");
    homeworkCursor.close();

    // Slots are filled in order, so a zero first slot means no undone homework at all.
    if (slot1Id == 0)
    {
      // remove all other views
      row.removeAllViews(R.id.wdgHuiswerkRijen);
      RemoteViews w = new RemoteViews(context.getPackageName(), R.layout.wdgetrow2x2huiswerkempty);
      // set text
      w.setTextViewText(R.id.wdgEmptyText, context.getString(R.string.no_homework) + "");
      row.addView(R.id.wdgHuiswerkRijen, w);
    }
    homeworkCursor.close();

    // choose what a click on the widget does

    int settingStartScreen;
    settingStartScreen = prefs.getInt("HW_PREF_STARTSCHERM_2X2HW", 1);
    // Setting 5 makes a click refresh the widget; 0 to 4 open a start screen, and any other value
    // opens the menu.
    if (settingStartScreen == 5)
    { // setting 5: a click refreshes the widget
      Intent intent = new Intent(context, HuisWerkWidget2x2HuisWerk.class);
      intent.setAction("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK");
      row.setOnClickPendingIntent(R.id.wdgHuiswerkRijen, PendingIntent.getBroadcast(context, 0, intent, 0));
    }
    else
    { // otherwise open the chosen start screen
      Intent intent = new Intent(context, HuisWerkMain.class);
      switch (settingStartScreen)
      {
        case 0:
          intent.setAction("HW_PREF_STARTSCHERM_MENU");
          break;
        case 1:
          intent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
          break;
        case 2:
          intent.setAction("HW_PREF_STARTSCHERM_TOETS");
          break;
        case 3:
          intent.setAction("HW_PREF_STARTSCHERM_DAG");
          break;
        case 4:
          intent.setAction("HW_PREF_STARTSCHERM_WEEK");
          break;
        default: // unknown setting: open the menu
          intent.setAction("HW_PREF_STARTSCHERM_MENU");
          break;
      }

      row.setOnClickPendingIntent(R.id.wdgHuiswerkRijen, PendingIntent.getActivity(context, 0, intent, 0));
    }

    database.close();
    return row;

  }

  // receives actions sent to the widget
  @Override
  public void onReceive(final Context context, final Intent intent)
  {
    // refresh the widget
    if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK".equals(intent.getAction()))
    {
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      ComponentName thisAppWidget = new ComponentName(context.getPackageName(), HuisWerkWidget2x2HuisWerk.class.getName());
      int appWidgetIds[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
      // Only rebuilds when at least one instance of this widget is placed.
      if (appWidgetIds.length > 0)
      {
        updateWidget(context);
      }
      return;
    }

    // perform database operations
    final HuiswerkDatabase opened = database = new HuiswerkDatabase(context, (byte) 0);
    boolean unknownAction = false;
    if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_1".equals(intent.getAction()))
    {
      markDone(intent.getLongExtra("_hwid", slot1Id));
      // Zeroed so a second click before the next rebuild marks nothing again.
      slot1Id = 0;
    }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_2".equals(intent.getAction()))
    {
      markDone(intent.getLongExtra("_hwid", slot2Id));
      slot2Id = 0;
    }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_3".equals(intent.getAction()))
    {
      markDone(intent.getLongExtra("_hwid", slot3Id));
      slot3Id = 0;
    }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK_4".equals(intent.getAction()))
    {
      markDone(intent.getLongExtra("_hwid", slot4Id));
      slot4Id = 0;
    }
    else
    {
      // Any other action, including the standard widget broadcasts, is passed to
      // AppWidgetProvider, which dispatches it to onUpdate and the other callbacks.
      unknownAction = true;
    }

    // send updating actions only after a done click
    if (!unknownAction)
    {
      // refresh all widgets
      HuisWerkMain.refreshWidgets(context);
    }
    else
    {
      // if there was nothing to be done call the super class to finish the
      // action
      super.onReceive(context, intent);
    }
    // onUpdate may have replaced database with its own, already closed, helper
    opened.close();
  }

  // update the widget
  @Override
  public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
  {
    updateWidget(context);
  }
}
