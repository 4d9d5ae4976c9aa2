/*
 * Renders a home-screen list of up to seven open homework rows grouped under date headers, and
 * lets a tap on a row act on that row. onUpdate and the general refresh broadcast both run
 * updateWidget, which opens the database into the static dbHelper, builds the views with
 * buildViews and pushes them to every instance of this provider. buildViews reads the display
 * preferences, positions the shared static cursor and calls populateEntries seven times in order;
 * each call consumes the next open row and returns its id, or 0 once rows run out. A tap on a slot
 * arrives in onReceive with a per-slot action, which hands the row id to dismissItem and then
 * calls HuisWerkMain.refreshWidgets.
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

public class HuisWerkWidget2x4HuisWerk extends AppWidgetProvider
  {
  /**
   * Date of the last header added during a build, in the same year*10000+month*100+day form as the
   * rows; buildViews resets it to 0 so the first shown row always gets a header.
   */
  private static Integer latestDate = 0;

  /**
   * Shared with the static populateEntries and dismissItem; each entry point assigns a fresh
   * helper here before those run.
   */
  private static HuiswerkDatabase dbHelper;
  /**
   * Its row position is shared across the seven populateEntries calls, so each call continues
   * where the previous one stopped.
   */
  private static HomeworkListCursor cursor;

  /**
   * Row ids shown in slots 1-7 at the last build. They are held only in static memory, so a tap
   * reads them only when it carries no id of its own.
   */
  private static long refreshId1 = 0;
  private static long refreshId2 = 0;
  private static long refreshId3 = 0;
  private static long refreshId4 = 0;
  private static long refreshId5 = 0;
  private static long refreshId6 = 0;
  private static long refreshId7 = 0;
  /**
   * Used only inside dismissItem for the single-row lookup.
   */
  private static HomeworkEventCursor rowCursor;

  /**
   * Display state written by buildViews; textColor must be set before populateEntries runs because
   * every header and description takes it.
   */
  private static boolean transparent = false;
  private static boolean hideOld = false;
  private static boolean darkTheme = false;
  private static String themeSetting;
  private static int textColor = Color.WHITE;
  private static Calendar calendar;

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
    // All instances share one layout, so the given ids are not used and updateWidget updates the
    // whole provider at once.
    updateWidget(context);
    }

  private void updateWidget(Context context)
    {
    RemoteViews elementsView;
    HomeWorkUtil.loadFirstLessonSetting(context);

    dbHelper = new HuiswerkDatabase(context, (byte) 0);
    // Controleer de relasenotes
    int relnotesVersion = dbHelper.getRelnotesVersion();
    int versionCode;
    try
      {
      versionCode = context.getApplicationContext().getPackageManager()
          .getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
      }
    catch (PackageManager.NameNotFoundException e)
      {
      e.printStackTrace();
      // When the package lookup fails, versionCode falls to 0, so any stored release-notes version
      // of 0 or more takes the build path.
      versionCode = 0;
      }
    // While the stored release-notes version is behind the installed versionCode, the bare layout
    // is shown with no entries and no click handlers, and ensureInitialized is not called.
    if (relnotesVersion < versionCode)
      {
      elementsView = new RemoteViews(context.getPackageName(), R.layout.huiswerk_widget_2x4);

      }
    else
      {
      dbHelper.ensureInitialized(context);
      elementsView = buildViews(context);
      }
    dbHelper.close();
    // Pushing by ComponentName gives every placed instance of this provider the same views.
    ComponentName thisWidget = new ComponentName(context, HuisWerkWidget2x4HuisWerk.class);
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    manager.updateAppWidget(thisWidget, elementsView);

    }

  private RemoteViews buildViews(Context context)
    {
    RemoteViews elementsView = new RemoteViews(context.getPackageName(), R.layout.huiswerk_widget_2x4);

    SharedPreferences settings;

    settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    // Preferences are read again on every build, so a settings change shows on the next update.
    transparent = settings.getBoolean("HW_PREF_TRANSPARANT", false);
    hideOld = settings.getBoolean("HW_PREF_HIDEOLD", false);
    themeSetting = settings.getString("HW_PREF_THEME_WIDGET", "2");
    // Theme value "1" means dark; any other value, including the default "2", takes the light
    // branch.
    if (themeSetting.equalsIgnoreCase("1"))
      {
      darkTheme = true;
      }
    else
      {
      darkTheme = false;
      }

    // Bepaal datum van nu
    calendar = Calendar.getInstance();
    // Calendar.MONTH is zero-based, so 15 March 2024 gives 2024*10000 + 2*100 + 15 = 20240215;
    // rows are compared in this same form, and populateEntries decodes it back with the same
    // zero-based month.
    int date = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    cursor = dbHelper.getHuiswerkList(DateSortKey.datum);

    // skip old
    if (hideOld)
      {
      // Relies on the list being ordered by date: it stops at the first row dated today or later
      // and leaves the cursor there for the first slot.
      while (!cursor.isAfterLast() && cursor.getDate() < date)
        cursor.moveToNext();
      }

    // Clears the entries of a previous build, since addView appends to the container.
    elementsView.removeAllViews(R.id.widgetEntries2x4LinearLayout);

    // Two of the four background layers are shown per case: transparent dark uses Background with
    // white text, transparent light uses Background_opposite with black text, solid dark shows
    // both opposite layers with black text, and solid light shows both normal layers with white
    // text.
    if (transparent)
      {
      if (darkTheme)
        {
        // transparent light text
        elementsView.setViewVisibility(R.id.widget2x4_Background, View.VISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Background_opposite, View.INVISIBLE);
        textColor = Color.WHITE;
        }
      else
        {
        // transparent dark text
        elementsView.setViewVisibility(R.id.widget2x4_Background, View.INVISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Background_opposite, View.VISIBLE);
        textColor = Color.BLACK;
        }
      elementsView.setViewVisibility(R.id.widget2x4_Transparant_Background, View.VISIBLE);
      elementsView.setViewVisibility(R.id.widget2x4_Solid_Background, View.INVISIBLE);
      elementsView.setViewVisibility(R.id.widget2x4_Solid_Background_opposite, View.INVISIBLE);
      }
    else
      {
      // solid background
      if (darkTheme)
        {
        // solid dark background
        elementsView.setViewVisibility(R.id.widget2x4_Solid_Background_opposite, View.VISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Background_opposite, View.VISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Solid_Background, View.INVISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Background, View.INVISIBLE);
        textColor = Color.BLACK;
        }
      else
        {
        // solid light background
        elementsView.setViewVisibility(R.id.widget2x4_Solid_Background, View.VISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Background, View.VISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Solid_Background_opposite, View.INVISIBLE);
        elementsView.setViewVisibility(R.id.widget2x4_Background_opposite, View.INVISIBLE);
        textColor = Color.WHITE;
        }
      elementsView.setViewVisibility(R.id.widget2x4_Transparant_Background, View.INVISIBLE);
      }

    latestDate = 0;

    // The seven calls must run in this order against the same cursor; each returns the id shown in
    // its slot, which onReceive later uses when a tap carries no id.
    refreshId1 = populateEntries(context, elementsView, "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_1");
    refreshId2 = populateEntries(context, elementsView, "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_2");
    refreshId3 = populateEntries(context, elementsView, "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_3");
    refreshId4 = populateEntries(context, elementsView, "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_4");
    refreshId5 = populateEntries(context, elementsView, "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_5");
    refreshId6 = populateEntries(context, elementsView, "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_6");
    refreshId7 = populateEntries(context, elementsView, "alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_7");

    cursor.close();

    // Geen regels gevonden
    if (refreshId1 == 0)
      {
      // Slot 1 is filled first, so a 0 there means no open row at all; the seven blank slots are
      // removed and replaced by the single empty-list message.
      elementsView.removeAllViews(R.id.widgetEntries2x4LinearLayout);

      RemoteViews emptyEntriesView = new RemoteViews(context.getPackageName(), R.layout.huiswerk_widget_4x_empty);
      emptyEntriesView.setTextViewText(R.id.widgetEmptyText, context.getString(R.string.EmptyWidget2x4Huiswerk));
      elementsView.addView(R.id.widgetEntries2x4LinearLayout, emptyEntriesView);
      }
    cursor.close();

    // afhankelijk van geselecteerde start scherm
    int result = settings.getInt("HW_PREF_STARTSCHERM_2X4HW", 1);
    if (result != 5)
      {
      // Open huiswerk main
      Intent mainIntent = new Intent(context, HuisWerkMain.class);
      switch (result)
        {
      // menu
        case 0:
          mainIntent.setAction("HW_PREF_STARTSCHERM_MENU");
          break;
        // homework
        case 1:
          mainIntent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
          break;
        // tests
        case 2:
          mainIntent.setAction("HW_PREF_STARTSCHERM_TOETS");
          break;
        // day schedule
        case 3:
          mainIntent.setAction("HW_PREF_STARTSCHERM_DAG");
          break;
        // week schedule
        case 4:
          mainIntent.setAction("HW_PREF_STARTSCHERM_WEEK");
          break;
        default:
          mainIntent.setAction("HW_PREF_STARTSCHERM_MENU");
          break;
        }

      PendingIntent pendingMainIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
      elementsView.setOnClickPendingIntent(R.id.widgetEntries2x4LinearLayout, pendingMainIntent);
      }
    else
      {
      // Refresh it
      Intent refreshIntent = new Intent(context, HuisWerkWidget2x4HuisWerk.class);
      // This action is handled at the top of onReceive, which rebuilds without touching any row.
      refreshIntent.setAction("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK");
      PendingIntent pendingRefreshIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, 0);
      elementsView.setOnClickPendingIntent(R.id.widgetEntries2x4LinearLayout, pendingRefreshIntent);
      }

    dbHelper.close();

    return elementsView;
    }

  private static long populateEntries(Context context, RemoteViews elementsView, String action)
    {
    // Stays 0 when no open row is left, which tells the caller the slot is empty.
    long result = 0L;
    RemoteViews entriesView = new RemoteViews(context.getPackageName(), R.layout.huiswerk_widget_4x_entry3);
    // Clears the test icon first; it is set again only for rows whose getTest is above 0.
    entriesView.setImageViewResource(R.id.widgetEntry2x4TestImage, 0);
    // Loop tot bestand einde of tot undone te brede
    while (!cursor.isAfterLast())
      {
      // Rows with a non-zero done value are skipped, so the cursor ends on the next open row or
      // past the end.
      if (cursor.getDone() == 0)
        break;
      cursor.moveToNext();
      }

    if (!cursor.isAfterLast())
      {
      Integer currentDate = cursor.getDate();
      // Decodes the stored date, e.g. 20240215 gives year 2024, month 2 and day 15; the month
      // stays zero-based, as the Date constructor expects, so it prints as March.
      Integer year = currentDate / 10000;
      Integer month = (currentDate % 10000) / 100;
      Integer day = currentDate % 100;
      @SuppressWarnings("deprecation")
      String formatedDate = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(year - 1900, month, day));

      // Plan header in bij een nieuwe datum
      if (currentDate > latestDate)
        {
        // Because the cursor is ordered by date, a date above the last header means a new day, so
        // each date gets one header above its first shown row.
        latestDate = currentDate;

        // header met datum in geef mee
        RemoteViews headerView = new RemoteViews(context.getPackageName(), R.layout.huiswerk_widget_4x_entry2);

        headerView.setImageViewResource(R.id.widgetEntry2x4htImage, R.drawable.priority_header_single);

        headerView.setTextViewText(R.id.widgetEntry2x4htText, "" + formatedDate);
        headerView.setTextColor(R.id.widgetEntry2x4htText, textColor);
        // The bracketed count covers both open homework and open tests for that date, so it can
        // exceed the number of rows shown under the header.
        int count = dbHelper.countOpenHuiswerk(currentDate) + dbHelper.countOpenTests(currentDate);
        headerView.setTextViewText(R.id.widgetEntry2x4htCountText, "" + "(" + count + ")");
        // Voeg header toe
        elementsView.addView(R.id.widgetEntries2x4LinearLayout, headerView);
        }
      // hoofdstuk en pagina leeg en gevuld ...
      String hoofdstuk = "";
      String pagina = "";

      // Chapter and page get their labels only when non-empty; empty ones still leave their
      // separating spaces in the name line.
      if (cursor.getChapter().length() > 0)
        hoofdstuk = HomeWorkUtil.getChapterLabel(context) + cursor.getChapter();
      if (cursor.getPage().length() > 0)
        pagina = HomeWorkUtil.getPageLabel(context) + cursor.getPage();

      if (cursor.getTest() > 0)
        {
        entriesView.setImageViewResource(R.id.widgetEntry2x4TestImage, R.drawable.status_bar_icon);
        }

      int date = cursor.getDate();
      // Looks up the lesson for this subject on the row's date; when there is none, the lesson day
      // from getLessonDay is looked up instead. Both cursors are closed before moving on.
      ScheduleCursor roosterCursor = dbHelper.getRoosterlesByVakAndDatum(currentDate, cursor.getSubjectId());
      if (roosterCursor.getCount() > 0)
        {
        // begintijd uit rooster
        HomeWorkUtil.formatLessonTime(roosterCursor.getBegin());
        }
      else
        {
        Integer toetsYear = date / 10000;
        Integer toetsMonth = (date % 10000) / 100;
        Integer toetsDay = date % 100;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, toetsYear);
        // The zero-based month from the stored date matches Calendar.MONTH, so it is set without
        // adjustment.
        cal.set(Calendar.MONTH, toetsMonth);
        cal.set(Calendar.DATE, toetsDay);

        // Bepaal de volgende les dag datum
        long nldate = dbHelper.getLessonDay(context.getApplicationContext(), cal);
        // Haal rooster begin op
        ScheduleCursor rroosterCursor = dbHelper.getRoosterlesForVakDay(nldate, cursor.getSubjectId());
        if (rroosterCursor.getCount() > 0)
          {
          HomeWorkUtil.formatLessonTime(rroosterCursor.getBegin());
          }
        rroosterCursor.close();
        }
      roosterCursor.close();

      String roneString = "" + cursor.getName() + " " + hoofdstuk + " " + pagina;
      entriesView.setTextViewText(R.id.widgetEntry2x4Name, roneString);

      String cleanText = cursor.getDescription();
      // Newlines are turned into spaces so the description reads as one run of text in the row.
      cleanText = cleanText.replace('\n', ' ');
      entriesView.setTextViewText(R.id.widgetEntry2x4Text, "" + cleanText);
      entriesView.setTextColor(R.id.widgetEntry2x4Text, textColor);

      // Subject colour is applied only when the database version is 16 or higher; below that the
      // name keeps the layout's colour.
      int DBVersion = dbHelper.readRelnotesVersion();
      if (DBVersion >= 16)
        {
        TeacherCursor vakInfo = dbHelper.getVakinfoNewById(cursor.getSubjectId());
        if (vakInfo.getCount() > 0)
          {
          entriesView.setTextColor(R.id.widgetEntry2x4Name, vakInfo.getKleur());
          }
        vakInfo.close();
        }

      // Return deze id en kook alles op zodat de klik functie
      // alleen deze weer kan disabeln...
      result = cursor.getId();

      // Intent voor doen en details
      Intent refreshIntent = new Intent(context, HuisWerkWidget2x4HuisWerk.class);
      // Each slot has its own action, so the seven PendingIntents count as distinct even with the
      // same request code 0.
      refreshIntent.setAction(action);
      // The id rides along, so a tap still finds it after the process was killed.
      refreshIntent.putExtra("_hwid", result);
      // Extras are not part of the PendingIntent match, so FLAG_UPDATE_CURRENT is what replaces
      // the stored id on each build.
      PendingIntent pendingRefreshIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      entriesView.setOnClickPendingIntent(R.id.widgetEntry2x4LinearLayout2, pendingRefreshIntent);
      // Advances past the shown row so the next slot's call starts on the following one.
      cursor.moveToNext();
      }
    else
      {
      // Geen meer regels vul rest op met lege regels
      entriesView.setViewVisibility(R.id.widgetEntry2x4LinearLayout2, View.INVISIBLE);

      // The blank entry is still added below, so the container always holds seven rows.
      entriesView.setViewVisibility(R.id.widgetEntry2x4Name, View.INVISIBLE);

      entriesView.setViewVisibility(R.id.widgetEntry2x4Text, View.INVISIBLE);

      entriesView.setViewVisibility(R.id.widgetEntry2x4TestImage, View.INVISIBLE);
      }

    // Voeg regel view toe in layout
    elementsView.addView(R.id.widgetEntries2x4LinearLayout, entriesView);
    return result;
    }

  @Override
  public void onReceive(Context context, Intent intent)
    {
    // Intent voor algemene refresh
    if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK".equals(intent.getAction()))
      {
      // Rebuilds only when at least one instance is placed, and returns before any database is
      // opened.
      ComponentName comp = new ComponentName(context.getPackageName(), HuisWerkWidget2x4HuisWerk.class.getName());
      int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(comp);
      if (appWidgetIds.length > 0)
        {
        updateWidget(context);
        }
      return;
      }

    // Intent voor de welke met refresh
    boolean found = false;
    // Assigned to the static field because dismissItem reads dbHelper; the local copy keeps hold
    // of this helper so it can be closed at the end.
    final HuiswerkDatabase opened = dbHelper = new HuiswerkDatabase(context, (byte) 0);
    String intentString = intent.getAction();

    if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_1".equals(intentString))
      {
      // disable refresh
      dismissItem(intent.getLongExtra("_hwid", refreshId1));
      // The id carried by the tap wins and the static id serves only when the extra is absent; the
      // slot is then set to 0 so a later tap without an extra does nothing.
      refreshId1 = 0;
      found = true;
      }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_2".equals(intentString))
      {
      // disable refresh
      dismissItem(intent.getLongExtra("_hwid", refreshId2));
      refreshId2 = 0;
      found = true;
      }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_3".equals(intentString))
      {
      // disable refresh
      dismissItem(intent.getLongExtra("_hwid", refreshId3));
      refreshId3 = 0;
      found = true;
      }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_4".equals(intentString))
      {
      // disable refresh
      dismissItem(intent.getLongExtra("_hwid", refreshId4));
      refreshId4 = 0;
      found = true;
      }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_5".equals(intentString))
      {
      // disable refresh
      dismissItem(intent.getLongExtra("_hwid", refreshId5));
      refreshId5 = 0;
      found = true;
      }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_6".equals(intentString))
      {
      // disable refresh
      dismissItem(intent.getLongExtra("_hwid", refreshId6));
      refreshId6 = 0;
      found = true;
      }
    else if ("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK_7".equals(intentString))
      {
      // disable refresh
      dismissItem(intent.getLongExtra("_hwid", refreshId7));
      refreshId7 = 0;
      found = true;
      }

    if (!found)
      {
      // Any other action, including the standard widget broadcasts, goes to the base class, which
      // can dispatch to onUpdate.
      super.onReceive(context, intent);
      }
    else
      {
      HuisWerkMain.refreshWidgets(context);
      }

    // onUpdate may have replaced dbHelper with its own, already closed, helper.
    opened.close();
    }

  // Disable the specified item
  private static void dismissItem(long id)
    {
    // update database
    if (id != 0)
      {
      // Id 0 marks an empty or already handled slot, so nothing is looked up. The update runs only
      // when exactly one row matches and uses the id read back from that row; the caller must have
      // opened dbHelper first.
      rowCursor = dbHelper.getHuiswerkById(id);
      if (rowCursor.getCount() == 1)
        {
        dbHelper.setHuiswerkKlaar(rowCursor.getId(), 1L);
        }
      rowCursor.close();
      }
    }
  }
