/*
 * Builds a home-screen widget that lists the lessons of one school day, filled from the schedule
 * database, and keeps it current. onUpdate and the REFRESH broadcast both lead to updateWidget,
 * which opens the database, calls buildViews and pushes the result to every instance of this
 * provider. buildViews picks the day to show and fills a 21-slot row table indexed by lesson hour.
 * It then draws the header and calls addRows repeatedly, and addRows walks that table through the
 * static rowIndex. Because rows, rowIndex, calendar, dateKey and textColor are static fields that
 * buildViews writes and addRows reads, buildViews must set them before the first addRows call.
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

public class HuisWerkWidget4x1 extends AppWidgetProvider
{
	/**
	 * Opened in updateWidget and closed there once buildViews returns, so every cursor in
	 * buildViews runs while it is open.
	 */
	private static HuiswerkDatabase dbHelper;
	private static Calendar calendar;
	private static ScheduleCursor weeklyLessonCursor = null;
	private static ScheduleCursor dateLessonCursor = null;
	private static ChapterPageCursor entryCursor = null;
	/**
	 * Day key packed as year*10000 + zero-based Calendar.MONTH*100 + day, so year Y, month index
	 * 2, day 15 gives Y*10000 + 215.
	 */
	private static Integer dateKey = 0;
	/**
	 * Current time packed as HHMM, for example 14:35 gives 1435, the same packing addRows decodes
	 * from end times with /100 and %100.
	 */
	private static Integer timeKey = 0;
	/**
	 * Next slot of rows for addRows to draw; any value above 20 means the table is exhausted.
	 */
	private static Integer rowIndex = 0;
	/**
	 * Slots are indexed directly by the lesson hour read from the cursors, so those hours must lie
	 * within 0..20.
	 */
	private static WidgetState4x1[] rows;
	private static boolean autoUpdate = false;
	private static boolean transparent = false;
	private static boolean darkTheme = false;
	private static String themeSetting;
	/**
	 * Set by the theme branch in buildViews before the header and rows are coloured with it.
	 */
	private static int textColor = Color.WHITE;
	private AlarmManager alarmManager;
	
	private void updateWidget(Context context)
	{
		HomeWorkUtil.loadFirstLessonSetting(context);
		dbHelper = new HuiswerkDatabase(context);
		// The data path runs only once the stored relnotes version is at least the installed
		// versionCode; until then the bare layout is shown.
		int relnotesVersion = dbHelper.getRelnotesVersion();
		int appVersionCode = 0;
		try
		{
			// If the lookup fails, appVersionCode stays 0, so the data path is taken for any
			// non-negative relnotes version.
			appVersionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
		}
		catch (NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		
		RemoteViews views;
		if(relnotesVersion < appVersionCode) 
			views = new RemoteViews(context.getPackageName(), R.layout.widget4x1);
		else
		{
			dbHelper.ensureInitialized(context);
			views = buildViews(context);			
		}
		
		dbHelper.close();
		
		// Addressing the provider class rather than single ids updates all placed instances with
		// the same views.
		ComponentName thisWidget = new ComponentName(context, HuisWerkWidget4x1.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
	}
	
	/**
	 * Rows added since buildViews reset it; its parity alternates the two row layouts, and
	 * buildViews checks it is above 0 before scheduling the alarm.
	 */
	private static int rowCounter = 0;
	/**
	 * Appends one row for the next valid slot at or after rowIndex and then advances rowIndex past
	 * it; if no valid slot remains, nothing is added and rowIndex ends at 21.
	 */
	private static void addRows(Context context, RemoteViews views)
	{
		RemoteViews row = null;
		
		if (rowCounter % 2 == 0) row = new RemoteViews(context.getPackageName(), R.layout.widgetrow4x1_1);
		else row = new RemoteViews(context.getPackageName(), R.layout.widgetrow4x1_2);		
		// Every field starts empty and both images start as resource 0, so only what the branches
		// below set becomes visible.
		row.setTextViewText(R.id.txtTime4x1, new StringBuilder());
		row.setTextViewText(R.id.txtDuration4x1, new StringBuilder());
		row.setTextViewText(R.id.txtName4x1, new StringBuilder());
		row.setTextViewText(R.id.txtRoom4x1, new StringBuilder());
		row.setImageViewResource(R.id.imgDone4x1, 0);
		row.setImageViewResource(R.id.imgTest4x1, 0);

		// Skip to the next used row
		boolean found = false;
		do
		{
	    	// The bounds test comes before indexing, so the scan stops at 21 instead of reading
	    	// past the array.
	    	if (rowIndex > 20) break;
	    	if (rows[rowIndex].valid) found = true;
	    	else rowIndex++;
		} while (found == false);
				
		if (rowIndex <= 20)
		{
	    	if (rows[rowIndex].valid)
	    	{
	    		int begin = rows[rowIndex].startTime;
				int einde = rows[rowIndex].endTime;

				// Moves calendar to this row's end time on the shown day, for example endTime 1035
				// gives 10:35:00; after the first addRows call buildViews uses this as the alarm
				// time.
				calendar.set(Calendar.HOUR_OF_DAY, einde / 100);
				calendar.set(Calendar.MINUTE, einde % 100);
				calendar.set(Calendar.SECOND, 0);

				String time = HomeWorkUtil.formatLessonNumber(rows[rowIndex].lessonHour, rows[rowIndex].fromDate);
				row.setTextViewText(R.id.txtTime4x1, new StringBuilder().append(time));
				row.setTextColor(R.id.txtTime4x1, textColor);

				String duration = HomeWorkUtil.formatClockTime(context,begin)+"/"+HomeWorkUtil.formatClockTime(context,einde);
				row.setTextViewText(R.id.txtDuration4x1, new StringBuilder().append(duration));
				row.setTextColor(R.id.txtDuration4x1, textColor);
				
				// Slots flagged noScheduleItem (a dated lesson whose getDag is -99) show the
				// strKeinHausaufgaben text and ":-)" instead of subject and room.
				if(!rows[rowIndex].noScheduleItem)
				{
					String name = rows[rowIndex].subject;			
					row.setTextViewText(R.id.txtName4x1, new StringBuilder().append(name));
					row.setTextColor(R.id.txtName4x1, rows[rowIndex].color);
	
					String room = rows[rowIndex].room;			
					row.setTextViewText(R.id.txtRoom4x1, new StringBuilder().append(room));
					row.setTextColor(R.id.txtRoom4x1, textColor);
	
					if (!rows[rowIndex].done)
					{
						// Set when at least one entry for the subject on that day is not done.
						row.setImageViewResource(R.id.imgDone4x1, R.drawable.ic_no);
					}
					if(rows[rowIndex].test)
					{
						row.setImageViewResource(R.id.imgTest4x1, R.drawable.ic_test);
					}
				}
				else
				{
					String text = context.getString(R.string.strKeinHausaufgaben);
					row.setTextViewText(R.id.txtName4x1, new StringBuilder().append(text));
					row.setTextColor(R.id.txtName4x1, textColor);

					text = ":-)";			
					row.setTextViewText(R.id.txtRoom4x1, new StringBuilder().append(text));
					row.setTextColor(R.id.txtRoom4x1, textColor);
				}
	    	}
	    	// Advancing here even after drawing a row is what lets the while loop in buildViews
	    	// terminate.
	    	rowIndex++;
	    	views.addView(R.id.list4x1, row);
			rowCounter++;
		}
	}	
	
	/**
	 * Chooses the day and first lesson hour to show, fills rows for that day, sets the theme, adds
	 * the header and all rows, schedules the next refresh and wires the tap action.
	 */
	private RemoteViews buildViews(Context context)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget4x1);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    	autoUpdate = pref.getBoolean("HW_PREF_AUTOUPDATE", true);
    	transparent = pref.getBoolean("HW_PREF_TRANSPARANT", false);
    	// Only "1" selects the dark theme; the default "2" and any other value select the light
    	// one.
    	themeSetting = pref.getString("HW_PREF_THEME_WIDGET", "2");
    	if (themeSetting.equalsIgnoreCase("1"))
    		darkTheme = true;
    	else
    		darkTheme = false;

    	// Holiday periods are loaded once and then reused by isVacation.
    	if(!HolidayUtil.isLoaded())
    		HolidayUtil.loadPeriods(dbHelper);
		rows = new WidgetState4x1[21];
		// Starting at 20 lets the comparisons below lower rowIndex to the earliest remaining
		// lesson hour of today.
		rowIndex = 20;
        
        calendar = Calendar.getInstance();
    	timeKey = (calendar.get(Calendar.HOUR_OF_DAY) * 100) + calendar.get(Calendar.MINUTE);
	
        // Used only for its count: with no active lessons the day search is skipped and found
        // stays false.
        ScheduleCursor vakList = dbHelper.getActiveRoosterlessen();
        boolean found = false;
        if (vakList.getCount() > 0)
		{
        	// Vacation days are skipped but still use up one of the 200 iterations.
        	for (int deltaDays = 0; deltaDays < 200; deltaDays++)	// Zoek 200 dagen verder
	        {
        		if (HolidayUtil.isVacation(calendar)) {
        			calendar.add(Calendar.DATE, 1);
        			continue;
        		}
        		
	        	dateKey = calendar.get(Calendar.YEAR) * 10000;
		        dateKey += calendar.get(Calendar.MONTH) * 100;
		        dateKey += calendar.get(Calendar.DAY_OF_MONTH);
		        long vakkenVanDag = dbHelper.getLessonDay(context.getApplicationContext(), calendar);
	  	        weeklyLessonCursor = dbHelper.getActiveRoosterlessenForDay(vakkenVanDag);
	  	        dateLessonCursor = dbHelper.getRoosterlessenForDatum(dateKey);
	  	        if (dateLessonCursor.getCount() > 0 || weeklyLessonCursor.getCount() > 0)	// Als er huiswerk en/of lesuren zijn...
	  	        {
	  	        	// Any later day shows from hour 1. If today is a vacation day, the next day
	  	        	// already has deltaDays 1 and takes this branch.
	  	        	if (deltaDays != 0) //... eerstvolgende dag
	  	        	{
	  	        		rowIndex = 1;
	  	        		found = true;
	  	        		weeklyLessonCursor.close();
	  	        		dateLessonCursor.close();
	  	        		break;
	  	        	}
	  	        	else //... vandaag
	  	        	{
		        		// For today, each cursor is walked to its first lesson ending after
		        		// timeKey, and rowIndex keeps the lowest such hour. With timeKey 1100 and
		        		// weekly lessons of hours 2, 3 and 4 ending 0950, 1045 and 1140, the walk
		        		// stops at hour 4.
		        		if (weeklyLessonCursor.getCount() > 0)
		        		{
			        		while (found == false)
			        		{
			  	        		if (timeKey < weeklyLessonCursor.getEinde())
			  	        		{
			    	        		if (weeklyLessonCursor.getUur() < rowIndex) rowIndex = weeklyLessonCursor.getUur();
								    found = true;
			  	        		}
			  	        		else
			  	        		{
			  	        			// All of today's weekly lessons have ended, so found stays
			  	        			// false for this cursor.
			  	        			if (weeklyLessonCursor.isLast()) break;
			  	      	        	weeklyLessonCursor.moveToNext();
			  	        		}
			        		}		        			
		        		}
		        		if (dateLessonCursor.getCount() > 0)
		        		{
		  	        		boolean bFound = false;
			        		while (bFound == false)
			        		{
			  	        		if (timeKey < dateLessonCursor.getEinde())
			  	        		{
			    	        		if (dateLessonCursor.getUur() < rowIndex) rowIndex = dateLessonCursor.getUur();
			  	        			bFound = true;
								    found = true;
			  	        		}
			  	        		else
			  	        		{
			  	        			if (dateLessonCursor.isLast()) break;
				        			dateLessonCursor.moveToNext();
			  	        		}
			        		}		        			
		        		}
	  	        	}
		        	
	  	        	// If no lesson of today is still running or ahead, the loop goes on to the
	  	        	// next day.
	  	        	if (found)
		        	{
		        		weeklyLessonCursor.close();
		      	        dateLessonCursor.close();
		  	        	break;
		        	}
	  	        }
	  	        weeklyLessonCursor.close();
	  	        dateLessonCursor.close();
          		calendar.add(Calendar.DATE, 1);
	        }
		}
      	vakList.close();
      	// The search may have moved calendar up to 200 days ahead, so it is reset to now for both
      	// the header and the rows.
      	if (found == false)	// Er staan geen uren gepland... toon hetzelfde voor nu...
      	{
	      	rowIndex = 1;
      	    calendar = Calendar.getInstance();
	        dateKey = calendar.get(Calendar.YEAR) * 10000;
	        dateKey += calendar.get(Calendar.MONTH) * 100;
	        dateKey += calendar.get(Calendar.DAY_OF_MONTH);
      	}


        // The table is rebuilt from scratch on each build, so slots left over from a previous
        // build cannot show.
        for (int i = 0; i <= 20; i++) {
        	rows[i] = new WidgetState4x1(this, false, false, 0, 0, 0, "", "", true, false, Color.WHITE, 0L, false);
        }
    
        long vakkenVanDag;
        // A vacation day can only be reached in the fallback case, and then only the header is
        // shown.
        if (HolidayUtil.isVacation(calendar) == false) {
	        vakkenVanDag = dbHelper.getLessonDay(context.getApplicationContext(), calendar);
	    	weeklyLessonCursor = dbHelper.getActiveRoosterlessenForDay(vakkenVanDag);
	        // Weekly lessons are filled first; dated lessons below overwrite the same hour slot,
	        // so a dated entry replaces the weekly one.
	        while (!weeklyLessonCursor.isAfterLast())
	        {
	        	int index = weeklyLessonCursor.getUur();
	        	rows[index].valid = true;
	        	rows[index].lessonHour = index;
	        	rows[index].startTime = weeklyLessonCursor.getBegin();
	        	rows[index].endTime = weeklyLessonCursor.getEinde();
	        	rows[index].subject = weeklyLessonCursor.getNaam();
	        	rows[index].subjectId = weeklyLessonCursor.getVakId();
	        	rows[index].room = weeklyLessonCursor.getLokaal();
	  	      	
	        	// Check voor meerdere huiswerk-items voor dit vak
	        	entryCursor = dbHelper.getHuiswerkForDateAndVak(dateKey, weeklyLessonCursor.getVakId());
			    if (entryCursor.getCount() > 0)
			    {
			    	// Aggregates all entries for the subject: one entry with getDone other than 1
			    	// clears done, and one entry with getTest 1 sets test.
			    	while (!entryCursor.isAfterLast())
			    	{
			    		if (entryCursor.getDone() != 1) rows[index].done = false;
			    		if (entryCursor.getTest() == 1) rows[index].test = true;
			    		entryCursor.moveToNext();
			    	}
			    }
		      	entryCursor.close();

	        	weeklyLessonCursor.moveToNext();	        	
	        }
        
	    	weeklyLessonCursor.close();
	       	dateLessonCursor = dbHelper.getRoosterlessenForDatum(dateKey);
	        while (!dateLessonCursor.isAfterLast())
	        {
	        	int index = dateLessonCursor.getUur();
	        	rows[index].valid = true;
	        	rows[index].fromDate = true;
	        	rows[index].lessonHour = index;
	        	rows[index].startTime = dateLessonCursor.getBegin();
	        	rows[index].endTime = dateLessonCursor.getEinde();
	        	rows[index].subject = dateLessonCursor.getNaam();
	        	rows[index].subjectId = dateLessonCursor.getVakId();
	        	rows[index].room = dateLessonCursor.getLokaal();
	        	// Resets done and test before aggregating, because the slot may still hold values
	        	// from a weekly lesson of the same hour.
	        	rows[index].done = true;
	        	rows[index].test = false;
	        	if (dateLessonCursor.getDag() == -99L)
	        		rows[index].noScheduleItem = true;

	        	// Check voor meerdere huiswerk-items voor dit vak
	        	entryCursor = dbHelper.getHuiswerkForDateAndVak(dateKey, dateLessonCursor.getVakId());
			    if (entryCursor.getCount() > 0)
			    {
			    	while (!entryCursor.isAfterLast())
			    	{
			    		if (entryCursor.getDone() != 1) rows[index].done = false;
			    		if (entryCursor.getTest() == 1) rows[index].test = true;
			    		entryCursor.moveToNext();
			    	}
			    }
		      	entryCursor.close();

	        	dateLessonCursor.moveToNext();
	        }
	        dateLessonCursor.close();

	        for (int i = 0; i <= 20; i++)
	        {
	        	// A colour is read only for a positive subjectId once the relnotes version is at
	        	// least 16; otherwise the slot keeps its initial colour.
	        	if ((rows[i].subjectId > 0) && (dbHelper.readRelnotesVersion() >= 16))
	        	{
	    			TeacherCursor vakInfo = dbHelper.getVakinfoNewById(rows[i].subjectId);
	        		if (vakInfo.getCount() > 0) rows[i].color = vakInfo.getKleur();
	        		vakInfo.close();                		
	        	}
	        }
    	}
        
        
        String sDatum;
        // Unpacks dateKey; month stays zero-based, which matches the Date constructor, which also
        // takes the year minus 1900.
        Integer year = dateKey / 10000;
        Integer month = (dateKey % 10000) / 100;
        Integer day = dateKey % 100;
        Date date = new Date(year - 1900, month, day);
        String s = "EEEE d MMMM";
		sDatum = HomeWorkUtil.formatDate(s, date);
		
		// Clearing the list and resetting rowCounter makes every build start with the header and
		// the first row layout.
		views.removeAllViews(R.id.list4x1);
		rowCounter = 0;
		
		// Of the four wrappers, the branches below make some visible and hide the rest, and
		// textColor is set to contrast with the chosen background.
		if (transparent)
		{
			if (darkTheme)
			{
				views.setViewVisibility(R.id.wrapperDark4x1, View.VISIBLE);
				views.setViewVisibility(R.id.wrapperLight4x1, View.INVISIBLE);
				textColor = Color.WHITE;
			}
			else
			{
				views.setViewVisibility(R.id.wrapperDark4x1, View.INVISIBLE);
				views.setViewVisibility(R.id.wrapperLight4x1, View.VISIBLE);
				textColor = Color.BLACK;
			}
			views.setViewVisibility(R.id.wrapperTransparant4x1, View.VISIBLE);
			views.setViewVisibility(R.id.wrapperLegacy4x1, View.INVISIBLE);
			views.setViewVisibility(R.id.wrapperDrawable4x1, View.INVISIBLE);
		}
		else
		{
			if (darkTheme)
			{
				views.setViewVisibility(R.id.wrapperDrawable4x1, View.VISIBLE);
				views.setViewVisibility(R.id.wrapperLight4x1, View.VISIBLE);
				views.setViewVisibility(R.id.wrapperLegacy4x1, View.INVISIBLE);
				views.setViewVisibility(R.id.wrapperDark4x1, View.INVISIBLE);
				textColor = Color.BLACK;
			}
			else
			{
				views.setViewVisibility(R.id.wrapperLegacy4x1, View.VISIBLE);
				views.setViewVisibility(R.id.wrapperDark4x1, View.VISIBLE);
				views.setViewVisibility(R.id.wrapperDrawable4x1, View.INVISIBLE);
				views.setViewVisibility(R.id.wrapperLight4x1, View.INVISIBLE);
				textColor = Color.WHITE;
			}
			views.setViewVisibility(R.id.wrapperTransparant4x1, View.INVISIBLE);
		}
		
		RemoteViews header = new RemoteViews(context.getPackageName(), R.layout.widgetheader4x1);
		header.setImageViewResource(R.id.imageView4x1Header, R.drawable.ic_launcher_transparant);
		header.setTextViewText(R.id.txtDay4x1, sDatum);
		header.setTextColor(R.id.txtDay4x1, textColor);
		// Added first so it sits above the lesson rows in the list.
		views.addView(R.id.list4x1, header);
		
		// This first call draws the first shown lesson and moves calendar to its end time, which
		// the alarm below uses.
		addRows(context, views);

        // Schedule the next update
		if (autoUpdate && rowCounter > 0)
		{
			Calendar c = Calendar.getInstance();
			// An alarm is set only when that end time is still ahead, so the widget refreshes as
			// the first shown lesson ends.
			if(calendar.after(c))
			{
		        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		        Intent i;
		        PendingIntent pi;
	    		i = new Intent(context, HuisWerkWidget4x1.class);
	    		i.setAction("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH");
	    		// This broadcast carries the REFRESH action that onReceive handles.
	    		pi = PendingIntent.getBroadcast(context, 0, i, 0);
	    		alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
			}	
		}    	
        
		while (rowIndex <= 20) addRows(context, views);
    	
    	int defaultTab = pref.getInt("HW_PREF_STARTSCHERM_4X1", 4);
    	// Value 5 makes a tap refresh the widget; 0 to 4 open HuisWerkMain with a matching action,
    	// and unknown values fall back to the menu action.
    	if (defaultTab != 5)
    	{
	    	Intent intent = new Intent(context, HuisWerkMain.class);
	        switch (defaultTab)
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
	
				default:
					intent.setAction("HW_PREF_STARTSCHERM_MENU");
					break;
	        }
		    
	    	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
	    	views.setOnClickPendingIntent(R.id.list4x1, pendingIntent);
    	}
    	else
    	{
    		Intent intent;
    		PendingIntent pendingIntent;
    		
    		intent = new Intent(context, HuisWerkWidget4x1.class);
    		intent.setAction("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH");
    		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    		views.setOnClickPendingIntent(R.id.list4x1, pendingIntent);
    	}
		
		return views;
	}
	
	@Override
	  public void onReceive(Context context, Intent intent)
	  {
	    // Both the alarm and the tap-to-refresh intent arrive here. The update runs only while at
	    // least one widget instance exists, so a pending alarm does nothing once all widgets are
	    // removed.
	    if ("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH".equals(intent.getAction()))
	    {
			AppWidgetManager gm = AppWidgetManager.getInstance(context);
			int[] ids = gm.getAppWidgetIds(new ComponentName(context.getPackageName(), HuisWerkWidget4x1.class.getName()));
			if (ids.length > 0) updateWidget(context);
	    }
	    else
	    {
	      super.onReceive(context, intent);
	    }
	  }
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
    	// The given ids are not needed because updateWidget updates every instance through the
    	// provider's ComponentName.
    	updateWidget(context);
	}
}
