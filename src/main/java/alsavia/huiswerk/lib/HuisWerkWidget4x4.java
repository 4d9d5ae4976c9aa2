/*
 * Builds and pushes the contents of a home-screen widget that lists one school day's lesson hours
 * with subject, room and homework markers. Updates arrive through onUpdate or a REFRESH broadcast,
 * and both end in updateWidget, which opens the database, calls buildViews and gives the result to
 * AppWidgetManager for every instance of this provider. buildViews picks the day and the first
 * lesson hour to show, fills the 21 static slots in items, then calls addRow repeatedly. addRow
 * reads and advances the shared static currentIndex, rowCount and calendar, so it only works after
 * buildViews has filled items. When automatic updating is on, an alarm sends the same REFRESH
 * broadcast at the end of the first listed lesson.
 */
package alsavia.huiswerk.lib;

import android.app.AlarmManager;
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
 * Per-update state lives in static fields shared by buildViews and addRow, and each build
 * overwrites them instead of reusing values from the previous run.
 */
public class HuisWerkWidget4x4 extends AppWidgetProvider
{
   /**
    * Fetched only when an alarm is scheduled in buildViews.
    */
   private AlarmManager alarmManager;
   /**
    * Opened in updateWidget, read by buildViews, and closed before the views are pushed.
    */
   private static HuiswerkDatabase database;
   private static ScheduleCursor eventCursor = null;
   private static ScheduleCursor dateLessonCursor = null;
   private static ChapterPageCursor detailCursor = null;
   private static Calendar calendar;
   /**
    * Date of the shown day, encoded as described in buildViews; the same value drives the lesson
    * search, the homework lookups and the title.
    */
   private static Integer dateKey = 0;
   /**
    * Current clock time as hour * 100 + minute, compared with lesson end times in the same
    * encoding.
    */
   private static Integer timeNow = 0;
   /**
    * Next slot of items that addRow inspects; it is 1 to 20 after buildViews picks a start and
    * becomes 21 once every slot has been passed.
    */
   private static Integer currentIndex = 0;
   /**
    * One entry per lesson hour, so the array index equals the lesson hour.
    */
   private static WidgetState4x4[] items;
   private static boolean autoUpdate = false;
   private static boolean transparent = false;
   private static boolean darkTheme = false;
   private static String themeSetting;
   /**
    * Set by buildViews from the theme before any row is built, so header and rows share it.
    */
   private static int textColor = Color.WHITE;
   /**
    * Rows added in the current build; its parity selects the row layout, and a value above 0 shows
    * that addRow has moved calendar.
    */
   private static int rowCount = 0;

   private void updateWidget( Context context )
   {
      HomeWorkUtil.loadFirstLessonSetting( context );

      // database not yet at the installed version: show the empty layout
      database = new HuiswerkDatabase( context );
      int huiswerkVersie = database.getRelnotesVersion();
      int releaseVersionNumber = 0;
      try
      {
         releaseVersionNumber =
            context.getApplicationContext().getPackageManager().getPackageInfo(
               context.getApplicationContext().getApplicationInfo().packageName, 0 ).versionCode;
      }
      catch ( NameNotFoundException e )
      {
         // If the package lookup fails, releaseVersionNumber stays 0, so any stored version of 0
         // or more goes on to buildViews.
         e.printStackTrace();
      }

      RemoteViews updateViews;
      if ( huiswerkVersie < releaseVersionNumber )
      {
         updateViews = new RemoteViews( context.getPackageName(), R.layout.widget4x4main );
      }
      else
      {
         database.ensureInitialized( context );

         updateViews = buildViews( context );
      }
      // buildViews does all its reading before this point, so no cursor is used after the close.
      database.close();

      // The component names the provider class, not single widget ids, so every placed instance of
      // this widget gets the same views.
      ComponentName thisWidget =
         new ComponentName( context, HuisWerkWidget4x4.class );
      AppWidgetManager manager = AppWidgetManager.getInstance( context );
      manager.updateAppWidget( thisWidget, updateViews );
   }

   /**
    * Adds at most one lesson row for the first valid slot at or after currentIndex, then leaves
    * currentIndex just past that slot.
    */
   private static void addRow( Context context, RemoteViews updateViews )
   {
      RemoteViews row1;
      // Rows alternate layouts: the first row (rowCount 0) is even, the second odd, and so on.
      if ( rowCount % 2 == 0 )
         row1 = new RemoteViews( context.getPackageName(), R.layout.widgetevenrow );
      else
         row1 = new RemoteViews( context.getPackageName(), R.layout.widgetoddrow );
      // Every column and bullet starts empty, so anything the branches below do not set stays
      // blank, such as the bullets on a placeholder row.
      row1.setTextViewText( R.id.tijd, new StringBuilder() );
      row1.setTextViewText( R.id.lestijd, new StringBuilder() );
      row1.setTextViewText( R.id.vaknaam, new StringBuilder() );
      row1.setTextViewText( R.id.inschrijven, new StringBuilder() );
      row1.setImageViewResource( R.id.lbutton, 0 );
      row1.setImageViewResource( R.id.bbutton, 0 );

      // skip the empty hours
      while ( currentIndex <= 20 && !items[currentIndex].valid )
         currentIndex++;

      // When every remaining slot is empty, currentIndex stops at 21 and no row is added; that is
      // what ends the loop in buildViews.
      if ( currentIndex <= 20 )
      {
         if ( items[currentIndex].valid )
         {
            int begin = items[currentIndex].startTime;
            int end = items[currentIndex].endTime;
            // The end time is split from its hour * 100 + minute form, so 1110 gives 11 and 10;
            // this moves the shared calendar's clock to this lesson's end while its date stays on
            // the shown day.
            calendar.set( Calendar.HOUR_OF_DAY, end / 100 );
            calendar.set( Calendar.MINUTE, end % 100 );
            calendar.set( Calendar.SECOND, 0 );

            // hour column
            String text = HomeWorkUtil.formatLessonNumber( items[currentIndex].lessonHour, items[currentIndex].fromDate );
            row1.setTextViewText( R.id.tijd, new StringBuilder().append( text ) );
            row1.setTextColor( R.id.tijd, textColor );

            // start/end lesson time column
            String lesText = HomeWorkUtil.formatClockTime( context, begin ) + "/" + HomeWorkUtil.formatClockTime( context, end );
            row1.setTextViewText( R.id.lestijd, new StringBuilder().append( lesText ) );
            row1.setTextColor( R.id.lestijd, textColor );

            // Entries marked noScheduleItem show placeholder text and never get bullets.
            if ( !items[currentIndex].noScheduleItem )
            {
               // subject column
               row1.setTextViewText( R.id.vaknaam, new StringBuilder().append( items[currentIndex].subject ) );
               row1.setTextColor( R.id.vaknaam, items[currentIndex].color );

               // room column
               row1.setTextViewText( R.id.inschrijven, new StringBuilder().append( items[currentIndex].room ) );
               row1.setTextColor( R.id.inschrijven, textColor );

               // red button
               if ( !items[currentIndex].done )
               {
                  // done is false when at least one homework detail for the lesson is not marked
                  // done.
                  row1.setImageViewResource( R.id.lbutton, R.drawable.redbullet );
               }
               // blue button
               if ( items[currentIndex].test )
               {
                  row1.setImageViewResource( R.id.bbutton, R.drawable.bluebullet );
               }
            }
            else
            {
               row1.setTextViewText( R.id.vaknaam, new StringBuilder().append( context.getString( R.string.geenroosteritem ) ) );
               row1.setTextColor( R.id.vaknaam, textColor );

               row1.setTextViewText( R.id.inschrijven, new StringBuilder( ":-)" ) );
               row1.setTextColor( R.id.inschrijven, textColor );
            }
         }

         // Moving past the shown slot lets the next call continue with the following hour.
         currentIndex++;

         updateViews.addView( R.id.widget41, row1 );

         rowCount++;
      }
   }

   /**
    * Chooses the day to show, fills items for it, sets theme and header, adds the rows, and
    * schedules the refresh alarm and the tap action.
    */
   private RemoteViews buildViews( Context context )
   {
      RemoteViews updateViews = new RemoteViews( context.getPackageName(), R.layout.widget4x4main );

      // build up our own data set
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context.getApplicationContext() );
      autoUpdate = prefs.getBoolean( "HW_PREF_AUTOUPDATE" , true );
      transparent = prefs.getBoolean( "HW_PREF_TRANSPARANT", false );
      themeSetting =  prefs.getString( "HW_PREF_THEME_WIDGET", "2" );
      // Only "1" selects the dark theme; the default "2" and any other value give the light theme.
      if ( themeSetting.equalsIgnoreCase( "1" ) )
         darkTheme = true;
      else
         darkTheme = false;

      if ( !HolidayUtil.isLoaded() )
         HolidayUtil.loadPeriods( database );

      // There is one slot per lesson hour, 0..20. Lesson hours read from the cursors must stay in
      // this range, or the writes to items below throw.
      items = new WidgetState4x4[21];
      // Becomes true once a day with a lesson still to come has been found.
      Boolean b = false;
      // Starting at the highest slot lets the searches below keep the lowest lesson hour they
      // find.
      currentIndex = 20;

      // check rooster met lessen
      calendar = Calendar.getInstance();
      // The clock time is encoded as hour * 100 + minute, so 14:05 becomes 1405. This is compared
      // directly with the lesson end times, which use the same encoding.
      timeNow = calendar.get( Calendar.HOUR_OF_DAY ) * 100 + calendar.get( Calendar.MINUTE );

      // With no active lessons the search is skipped and today is shown from hour 1.
      ScheduleCursor rcNew = database.getActiveRoosterlessen();
      int nrOfLessons = rcNew.getCount();
      if ( nrOfLessons > 0 )
      {
         // check this day and the following days
         for ( int i = 0; i < 200; i++ )
         {
            if ( !HolidayUtil.isVacation( calendar ) )
            {
               // Calendar.MONTH is zero-based, so the key is 10000 * year + 100 * (month - 1) +
               // day. For day 7 of the third month, the last four digits are 0207. The title lines
               // decode it the same way.
               dateKey = 10000 * calendar.get( Calendar.YEAR ) + 100 * calendar.get( Calendar.MONTH ) + calendar.get( Calendar.DAY_OF_MONTH );
               // A day has lessons from two sources: the weekly lessons for its lesson day and the
               // lessons stored for this exact date.
               eventCursor = database.getActiveRoosterlessenForDay( database.getLessonDay( context.getApplicationContext(), calendar ) );
               dateLessonCursor = database.getRoosterlessenForDatum( dateKey );
               if ( dateLessonCursor.getCount() > 0 || eventCursor.getCount() > 0 )
               {
                  // Only today compares end times with the current time; a later day with any
                  // lesson is shown from hour 1.
                  if ( i == 0 )
                  {
                     if ( eventCursor.getCount() > 0 )
                     {

                        // Skips lessons that have already ended; with lessons ending at 1015 (hour
                        // 3) and 1110 (hour 4) and timeNow 1030, it stops at hour 4, so
                        // currentIndex becomes 4.
                        while ( !b )
                        {
                           // If every lesson today ends at or before now, the loop ends with b
                           // still false and the search moves to the next day.
                           if ( timeNow >= eventCursor.getEinde() )
                           {
                              if ( !eventCursor.isLast() )
                                 eventCursor.moveToNext();
                              else
                                 break;
                           }
                           else
                           {
                              if ( eventCursor.getUur() < currentIndex )
                                 currentIndex = eventCursor.getUur();

                              b = true;
                           }
                        }
                     }

                     if ( dateLessonCursor.getCount() > 0 )
                     {
                        boolean bl = false;
                        while ( !bl )
                        {
                           if ( timeNow >= dateLessonCursor.getEinde() )
                           {
                              if ( !dateLessonCursor.isLast() )
                                 dateLessonCursor.moveToNext();
                              else
                                 break;
                           }
                           else
                           {
                              if ( dateLessonCursor.getUur() < currentIndex )
                                 currentIndex = dateLessonCursor.getUur();

                              bl = true;
                           }
                        }
                        // A future date-specific lesson counts even when the weekly lessons had
                        // none left today.
                        if ( bl )
                           b = true;
                     }
                  }
                  else
                  {
                     b = true;
                     currentIndex = 1;
                  }

                  // Breaking here leaves calendar on the day that was found, and that day is read
                  // below.
                  if ( b )
                  {
                     eventCursor.close();
                     dateLessonCursor.close();
                     break;
                  }
               }
               eventCursor.close();
               dateLessonCursor.close();
            }
            calendar.add( Calendar.DATE, 1 );
         }
      }
      rcNew.close();

      // when no homework was found then display today rooster
      if ( !b )
      {
         // Fallback when nothing was found: today is shown from hour 1.
         currentIndex = 1;
         // Get calendar set to current date and time
         calendar = Calendar.getInstance();
         dateKey = 10000 * calendar.get( Calendar.YEAR ) + 100 * calendar.get( Calendar.MONTH ) + calendar.get( Calendar.DAY_OF_MONTH );
      }

      for ( int k = 0; k < 21; k++ )
      {
         // Every slot is rebuilt on each update, so nothing from the previous build carries over.
         items[k] = new WidgetState4x4( this, false, false, 0, 0, 0, "", "", true, false, Color.WHITE, 0, false );
      }

      // skip holidays
      if ( !HolidayUtil.isVacation( calendar ) )
      {
         // On a vacation day no slot becomes valid, and only the header is shown.
         eventCursor = database.getActiveRoosterlessenForDay( database.getLessonDay( context.getApplicationContext(), calendar ) );
         while ( !eventCursor.isAfterLast() )
         {
            int valueIndex = eventCursor.getUur();

            items[valueIndex].valid = true;
            items[valueIndex].lessonHour = valueIndex;
            items[valueIndex].startTime = eventCursor.getBegin();
            items[valueIndex].endTime = eventCursor.getEinde();
            items[valueIndex].subject = eventCursor.getNaam();
            items[valueIndex].subjectId = eventCursor.getVakId();
            items[valueIndex].room = eventCursor.getLokaal();

            // get the done and test flags from the homework details
            detailCursor = database.getHuiswerkForDateAndVak( dateKey, eventCursor.getVakId() );
            // Each homework detail row for this date and subject can change the done and test
            // flags.
            if ( detailCursor.getCount() > 0 )
            {
               while ( !detailCursor.isAfterLast() )
               {
                  if ( detailCursor.getDone() != 1 )
                     items[valueIndex].done = false;
                  if ( detailCursor.getTest() == 1 )
                     items[valueIndex].test = true;
                  detailCursor.moveToNext();
               }
            }
            detailCursor.close();

            eventCursor.moveToNext();
         }
         eventCursor.close();

         // Read the lessons set for this date from database
         dateLessonCursor = database.getRoosterlessenForDatum( dateKey );
         while ( !dateLessonCursor.isAfterLast() )
         {
            // Date-specific lessons are read after the weekly ones, so they overwrite a weekly
            // lesson in the same hour.
            int valueIndex = dateLessonCursor.getUur();

            items[valueIndex].valid = true;
            items[valueIndex].fromDate = true;
            items[valueIndex].lessonHour = valueIndex;
            items[valueIndex].startTime = dateLessonCursor.getBegin();
            items[valueIndex].endTime = dateLessonCursor.getEinde();
            items[valueIndex].subject = dateLessonCursor.getNaam();
            items[valueIndex].subjectId = dateLessonCursor.getVakId();
            items[valueIndex].room = dateLessonCursor.getLokaal();
            // Done is true only when every detail row has done == 1. Test is true when any
            // detail row is a test.
            items[valueIndex].done = true;
            items[valueIndex].test = false;

            // -99 marks an entry without schedule item
            if ( dateLessonCursor.getDag() == -99L )
               items[valueIndex].noScheduleItem = true;

            // get the done and test flags from the homework details
            detailCursor = database.getHuiswerkForDateAndVak( dateKey, dateLessonCursor.getVakId() );
            if ( detailCursor.getCount() > 0 )
            {
               while ( !detailCursor.isAfterLast() )
               {
                  if ( detailCursor.getDone() != 1 )
                     items[valueIndex].done = false;
                  if ( detailCursor.getTest() == 1 )
                     items[valueIndex].test = true;
                  detailCursor.moveToNext();
               }
            }
            detailCursor.close();

            dateLessonCursor.moveToNext();
         }
         dateLessonCursor.close();
      }

      // get the subject colors
      for ( int valueJ = 0; valueJ < 21; valueJ++ )
      {
         // Subject colors exist only from database version 16. Without them the default color from
         // the reset above stays.
         if ( items[valueJ].subjectId > 0 && ( database.readRelnotesVersion() >= 16 ) )
         {
            // get textcolor when supported from database
            TeacherCursor rc = database.getVakinfoNewById( items[valueJ].subjectId );
            if ( rc.getCount() > 0 )
            {
               // Replaces the default color with the subject's stored color.
               items[valueJ].color = rc.getKleur();
            }
            rc.close();
         }
      }

      // title from the date key
      Integer year = dateKey / 10000;
      // The month comes back zero-based and goes straight into Date, whose constructor also takes
      // a zero-based month and a year offset by 1900.
      Integer month = ( dateKey % 10000 ) / 100;
      Integer day = dateKey % 100;
      Date d = new Date( year - 1900, month, day );
      // The title names the weekday, day and month of the shown date.
      String title = HomeWorkUtil.formatDate( "EEEE d MMMM", d );

      // clear current set of views
      updateViews.removeAllViews( R.id.widget41 );
      // Resetting here makes the first row use the even layout, and lets the alarm check count
      // only rows from this build.
      rowCount = 0;

      // backgrounds and text color for the chosen theme
      if ( transparent )
      {
         // Transparent mode shows the dark or light see-through layer by theme; opaque mode shows
         // the plain or white background, and dark uses black text on white.
         if ( darkTheme )
         {
            updateViews.setViewVisibility( R.id.transparant_background_dark, View.VISIBLE );
            updateViews.setViewVisibility( R.id.transparant_background_light, View.INVISIBLE );
            textColor = Color.WHITE;
         }
         else
         {
            updateViews.setViewVisibility( R.id.transparant_background_dark, View.INVISIBLE );
            updateViews.setViewVisibility( R.id.transparant_background_light, View.VISIBLE );
            textColor = Color.BLACK;
         }

         updateViews.setViewVisibility( R.id.black_background, View.VISIBLE );
         updateViews.setViewVisibility( R.id.background, View.INVISIBLE );
         updateViews.setViewVisibility( R.id.white_background, View.INVISIBLE );
      }
      else
      {
         if ( darkTheme )
         {
            updateViews.setViewVisibility( R.id.white_background, View.VISIBLE );
            updateViews.setViewVisibility( R.id.transparant_background_light, View.VISIBLE );
            updateViews.setViewVisibility( R.id.background, View.INVISIBLE );
            updateViews.setViewVisibility( R.id.transparant_background_dark, View.INVISIBLE );
            textColor = Color.BLACK;
         }
         else
         {
            updateViews.setViewVisibility( R.id.background, View.VISIBLE );
            updateViews.setViewVisibility( R.id.transparant_background_dark, View.VISIBLE );
            updateViews.setViewVisibility( R.id.white_background, View.INVISIBLE );
            updateViews.setViewVisibility( R.id.transparant_background_light, View.INVISIBLE );
            textColor = Color.WHITE;
         }

         updateViews.setViewVisibility( R.id.black_background, View.INVISIBLE );
      }

      // first setup header
      RemoteViews header = new RemoteViews( context.getPackageName(), R.layout.widgetheader );
      header.setImageViewResource( R.id.logo, R.drawable.widgetlogo );
      header.setTextViewText( R.id.title, title );
      header.setTextColor( R.id.title, textColor );
      // The header is added before any row, so it sits at the top of the list.
      updateViews.addView( R.id.widget41, header );

      // add the first row
      addRow( context, updateViews );

      // schedule a refresh at the end time of the first shown lesson
      if ( autoUpdate && rowCount > 0 )
      {
         // calendar now holds the end time of the first shown lesson, set by the addRow call just
         // above; the alarm has to be set before the remaining rows move calendar again.
         Calendar calendarNow = Calendar.getInstance();
         if ( calendar.after( calendarNow ) )
         {
            alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
            Intent intent = new Intent( context, HuisWerkWidget4x4.class );
            // This action string must match the one tested in onReceive and the one used for the
            // tap refresh.
            intent.setAction( "alsavia.huiswerk.HuisWerkWidget4x4.REFRESH" );
            // The same request code and intent are used for the tap refresh, and setting an alarm
            // again with a matching intent replaces the earlier one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, intent, 0 );
            // An RTC alarm does not wake the device; it is delivered the next time the device is
            // awake.
            alarmManager.set( AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent );
         }
      }

      boolean doClick = false;
      // doClick ends up true on both paths, so the tap action is always set.
      if ( currentIndex > 20 )
         doClick = true;
      else
      {
         // add the remaining hours
         while ( currentIndex <= 20 )
         {
            // Each call moves currentIndex forward, either past an added row or to 21, so this
            // loop ends.
            addRow( context, updateViews );
         }
         doClick = true;
      }

      if ( doClick )
      {
         // add the click
         int startScreen = prefs.getInt( "HW_PREF_STARTSCHERM_4X4", 4 );

         // Value 5 makes a tap refresh the widget instead of opening the app.
         if ( startScreen == 5 )
         { // REFRESH
            Intent intent = new Intent( context, HuisWerkWidget4x4.class );
            intent.setAction( "alsavia.huiswerk.HuisWerkWidget4x4.REFRESH" );
            PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, intent, 0 );
            updateViews.setOnClickPendingIntent( R.id.widget41, pendingIntent );
         }
         else
         {
            Intent intent = new Intent( context, HuisWerkMain.class );
            // Unknown values open the menu.
            switch ( startScreen )
            {
            case 0: // MENU
               intent.setAction( "HW_PREF_STARTSCHERM_MENU" );
               break;
            case 1: // Huiswerk
               intent.setAction( "HW_PREF_STARTSCHERM_HUISWERK" );
               break;
            case 2: // Toetsen
               intent.setAction( "HW_PREF_STARTSCHERM_TOETS" );
               break;
            case 3: // 1DAYS
               intent.setAction( "HW_PREF_STARTSCHERM_DAG" );
               break;
            case 4: // 5DAYS
               intent.setAction( "HW_PREF_STARTSCHERM_WEEK" );
               break;
            default:
               intent.setAction( "HW_PREF_STARTSCHERM_MENU" );
               break;
            }

            PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, intent, 0 );
            updateViews.setOnClickPendingIntent( R.id.widget41, pendingIntent );
         }
      }

      return updateViews;
   }

   @Override
   public void onReceive( Context context, Intent intent )
   {
      // Only the custom REFRESH action is handled here; every other action goes to the base class,
      // which dispatches standard widget broadcasts such as onUpdate.
      final String action = intent.getAction();
      if ( "alsavia.huiswerk.HuisWerkWidget4x4.REFRESH".equals( action ) )
      {
         final ComponentName serviceComponent =
            new ComponentName( context.getPackageName(), HuisWerkWidget4x4.class.getName() );

         final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( context );

         int[] values = appWidgetManager.getAppWidgetIds( serviceComponent );
         // With no instances placed, for example when an alarm fires after the last widget was
         // removed, nothing is rebuilt.
         if ( values.length > 0 )
         {
            updateWidget( context );
         }
      }
      else
      {
         super.onReceive( context, intent );
      }
   }

   @Override
   public void onUpdate( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds )
   {
      // The given ids are not needed, because updateWidget updates every instance of this
      // provider.
      updateWidget( context );
   }
}
