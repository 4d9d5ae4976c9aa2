/*
 * Shows one week of the timetable as a grid of day columns filled with lesson cells from the
 * database, and lets the user swipe or tap to move between weeks and open per-lesson actions from
 * a context menu. onCreate takes the date from the shared calendar in HuisWerkMain and aligns it
 * to the week start, while onResume rereads the preferences and then calls loadWeekData to fill
 * the 7 by 20 cells grid and renderDays to turn that grid into views. loadWeekData must run before
 * renderDays, because rendering reads both the cells and the static minDuration, minStart and
 * maxEnd that loading computes. Week changes, swipes and context actions all repeat that same
 * load-then-render pair, and week changes also push the new date back to HuisWerkMain. Date keys
 * use 10000*year + 100*Calendar.MONTH + day, so their month part is zero-based.
 */
package alsavia.huiswerk.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// ================================================================================================================
/**
 * @brief      Schermpje voor het maken van een week-overzicht
 * @details 
 */
// ================================================================================================================
public class RoosterWeek extends Activity implements View.OnTouchListener 
{
    /** Today's date as 10000*year + 100*month + day */
    private static int       todayKey = 0;
    /** Current time (24hhmm) */
    private static int       nowTime = 0;    
    /** Number of rows in the timetable */
    private static int       numHours = 10;
    /** Number of columns in the timetable */
    private static int       numDays = 7;
    /** Minimum lesson duration for all lessons */
    private static int       minDuration = 0;
    /** Heigth of one row (dp) */
    private static float     hourHeight = 55;
    /** View layout for the main&header background */
    private static LinearLayout    backgroundLayout = null;
    /** Content layout of the week, animated when the week changes */
    static LinearLayout            weekLayout = null;
    /** View layout for the scrollview */
    private static ScrollView      scrollView = null;
    /** Earliest lesson (24hhmm) */
    private static int minStart = 0;
    /** Latest lesson (24hhmm) */
    private static int maxEnd = 0;
    /** Time (24hhmm) for the current location when building a day column */
    private static int cursorTime = 0;
    
    /**
     * Cursor over the default lessons of one day, reopened for each non-vacation day in
     * loadWeekData and closed before the change pass of that day starts.
     */
    private ScheduleCursor      lessonCursor   = null;
    /**
     * Cursor over the date-specific lesson changes of one day, used in loadWeekData right after
     * lessonCursor is closed.
     */
    private ScheduleCursor      changeCursor   = null;
    /**
     * Reused for the homework query of every lesson, and each query's cursor is closed before the
     * next lesson is handled.
     */
    private ChapterPageCursor   homeworkCursor;
    /**
     * Shows the week number, the month and, for rotating timetables, the rotation week, and
     * tapping it runs todayListener.
     */
    private Button              headerButton;
    private ImageButton         prevButton;
    private ImageButton         nextButton;
    /**
     * Opened in onCreate and closed in onDestroy, and every load and context action goes through
     * it.
     */
    private HuiswerkDatabase    database;
    /**
     * Raw screen X of the last ACTION_DOWN, compared with the ACTION_UP position in onTouch to
     * detect a swipe.
     */
    private float               touchStartX = 0;
    /** Grid with all the table cells */
    RoosterWeekItem             cells[][];
    /** set when the cell heights are proportional to the lesson duration */
    private boolean            proportional = false;
    /** The Calendar for this week */
    Calendar weekCalendar;
    /** Parent TabActivity for the week */
    public static Context parentContext = null;
    /** Context for the week tab */
    public Context context;
    
    // ============================================================================================================
    /**
     * @brief      Constructer
     * @details 
    */
    // ============================================================================================================
    public RoosterWeek() 
    {
    }
    
    // ============================================================================================================
    /**
     * @brief       Listener for click on a lesson cell
     * @details    
     */
    // ============================================================================================================
    private final View.OnClickListener cellClickListener = new WeekInfoClickListener(this);        
    // ============================================================================================================
    /**
     * @brief       Listener for click on the header button
     * @details    
    */
    // ============================================================================================================
    private final View.OnClickListener todayListener = new WeekTodayClickListener(this);
    // ============================================================================================================
    /**
     * @brief       Listener for click on the 'Previous week' button
     * @details    
     */
    // ============================================================================================================
    private final View.OnClickListener prevWeekListener = new WeekPrevClickListener(this);
    // ============================================================================================================
    /**
     * @brief       Listener for click on the 'Next week' button
     * @details    
     */
    // ============================================================================================================
    private final View.OnClickListener nextWeekListener = new WeekNextClickListener(this);
    
    // ============================================================================================================
    /**
     * @brief       Create an (empty) timetable slot to fill the holes in getting a proportional layout.
     * @details    
     * @param       start          Start time (hhmm)
     * @param       end            End time (hhmm)
     * @return      The row
    */
    // ============================================================================================================
    private View createEmptySlot(int start, int end)
    {
        // Each empty slot is a fresh inflated view with no parent, which renderDays adds to a day
        // column.
        View retval = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roosteritem2, null);
        RelativeLayout cellLayout = (RelativeLayout)retval.findViewById(R.id.roosteritemid);
        
        if (cellLayout != null)
        {
            // Times in hhmm form become minutes since midnight, e.g. 1045 gives 60*10 + 45 = 645,
            // so the difference below is a real duration.
            int begin = 60 * (start / 100) + (start%100);
            int einde = 60 * (end / 100) + (end%100);
            float nMins = einde - begin;        
            // The height in dp scales the gap against the shortest lesson: a 30-minute gap with
            // minDuration 45 and hourHeight 55 gives 30/45*55 = 36.7 dp.
            float nHeight = nMins / minDuration * hourHeight;
            // density converts dp to pixels, and adding 0.5 before the cast rounds to nearest, so
            // 36.7 dp at density 2 gives 73 px.
            float scale = getResources().getDisplayMetrics().density;
            int   height;        

            // Proportional mode sizes the slot by its gap; otherwise every empty slot is exactly
            // one row high and the start and end passed in do not affect it.
            if (proportional)
                height = (int)(0.5f + nHeight * scale);
            else
                height = (int)(0.5f + hourHeight * scale);
                        
            cellLayout.setMinimumHeight(height);
        }
            
        return retval;
    }

    // ============================================================================================================
    /** 
     * @brief       Create a 'vertical textview' spanning a whole day, one character per line.
     * @details     Used for vacation days.
     * @param       start          Start time (hhmm)
     * @param       end            End time (hhmm)
     * @param       label          The text to show
     * @return      The column
     */
    // ============================================================================================================
    private View createLabelView(int start, int end, String label)
    {
        // The label column is inflated fresh and then filled with one TextView per character,
        // which gives vertical text.
        View retval = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roosteritemlabel, null);
        LinearLayout labelLayout = (LinearLayout)retval.findViewById(R.id.roosteritemid);

        if (labelLayout != null)
        {
            int begin = 60 * (start / 100) + (start%100);
            int einde = 60 * (end / 100) + (end%100);
            float nMins = einde - begin;        
            // The height always follows the span passed in, whatever the proportional setting;
            // renderDays passes minStart and maxEnd, so 0830 to 1530 is 420 minutes and with
            // minDuration 45 and hourHeight 55 gives about 513 dp.
            float nHeight = nMins / minDuration * hourHeight;
            float scale = getResources().getDisplayMetrics().density;
            int   nominalHeight = (int)(0.5f + nHeight * scale);        
            labelLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, nominalHeight));
            
            // An empty label adds no characters and leaves only the sized empty column.
            for (int i = 0; i < label.length(); i++)
            {
                // Uses the context field, so onCreate must have set it before any rendering.
                TextView char1 = new TextView(context);
                char1.setText(label.substring(i, i+1));
                char1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                char1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                char1.setGravity(Gravity.CENTER_HORIZONTAL);
                labelLayout.addView(char1);
            }
        }
            
        return retval;
    }    
    
    // ============================================================================================================
    /** 
     * @brief      Update language
     * @details     
     * @param       context = context
     * @return      None
     */
    // ============================================================================================================
    private void applyLanguage(Context context)
    {
        // update taal
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty value, which is also the default, leaves the current locale untouched.
        String language = settings.getString("HW_PREF_LANGUAGE", "");

        // update taal
        Configuration config = context.getResources().getConfiguration();

        if (language.length() > 0)
        {
            // Change locale settings in the app.
            Locale locale = new Locale(language);
            // Sets both the JVM default locale and the resources configuration, so getString and
            // date formatting both use the chosen language.
            Locale.setDefault(locale);
            config.locale = locale;
            context.getResources().updateConfiguration(config,  context.getResources().getDisplayMetrics());
        }
    }
    
    // ============================================================================================================
    /** 
     * @brief      Set calendar to the first day of the week
     * @details    
    */
    // ============================================================================================================
    final void alignToWeekStart()
    {
        // Starts from the date weekCalendar holds and keeps the time of day. Only the date is moved.
        // zet de kalender op de beginn dog van de week
        int beginofweek = HuiswerkDatabase.loadFirstDayOfWeek(getApplicationContext());
        // A copy is moved and assigned back at the end, so weekCalendar changes only once the
        // whole offset is applied.
        Calendar beginCalendar = (Calendar)weekCalendar.clone();
        int dayofweek = weekCalendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). When the date falls up to 2 days before
        // the start of the week, the calendar jumps forward to that start. Example: start day
        // Monday (2) and a Sunday (1) gives +1.
        if (beginofweek > dayofweek)
        {
            // The other case: start day Saturday (7) and a Tuesday (3) differ by 4, more than 2,
            // so it adds -7 + 4 = -3 and lands on the Saturday before.
            if (beginofweek - dayofweek <= 2)
                beginCalendar.add(Calendar.DAY_OF_MONTH, (beginofweek-dayofweek));
            else
                beginCalendar.add(Calendar.DAY_OF_MONTH, -7 + (beginofweek-dayofweek));
        }
        // When the date already is the start day, neither branch runs and the date stays as it is.
        if (beginofweek < dayofweek)
        {
            // When more than 4 days have passed since the start of the week, the calendar jumps
            // forward to next week's start. Example: start day Monday (2) and a Saturday (7)
            // gives a difference of 5, so it adds 2 and lands on the coming Monday. Otherwise it
            // steps back to this week's start.
            if (dayofweek - beginofweek > 4)
                beginCalendar.add(Calendar.DAY_OF_MONTH, 7 - (dayofweek-beginofweek));                
            else
                beginCalendar.add(Calendar.DAY_OF_MONTH, (beginofweek-dayofweek));
        }

        // Only the date moves and the time of day of the starting calendar is kept; later week
        // steps add whole weeks to this aligned date.
        weekCalendar = (Calendar)beginCalendar.clone();
    }
    
    // ============================================================================================================
    /** 
     * @brief      Load week data
     * @details    
    */
    // ============================================================================================================
    @SuppressLint("DefaultLocale")
    final void loadWeekData()
    {
        // Initialize current date
        @SuppressWarnings("deprecation")
        Date currentDate = new Date(weekCalendar.get(Calendar.YEAR)-1900, weekCalendar.get(Calendar.MONTH), weekCalendar.get(Calendar.DAY_OF_MONTH));                        
        // The week number follows the Calendar's own week rules, which depend on its locale and
        // not on the first day chosen in the preferences.
        int weekNumber = weekCalendar.get(Calendar.WEEK_OF_YEAR);
        // The header is the localized RoosterWeek string, a space and the number, then the month
        // name of the week start in parentheses via the "MMMM" pattern.
        String weekText = getString(R.string.RoosterWeek) + String.format(" %d", weekNumber)
                + HomeWorkUtil.formatDate(" (MMMM)", currentDate);
        String lessonText;
        // A separate copy walks forward through the seven days, so weekCalendar itself stays on
        // the week start.
        Calendar localCalendar = (Calendar) weekCalendar.clone();
        
        // find active timetable
        SchoolYearCursor rCursor = database.getRoosternaamById(HomeWorkUtil.getActiveTimetable(context));
        // When no timetable row matches the active id, the type stays 0 and no rotation number is
        // shown.
        int roosterType = 0;
        int rows = rCursor.getCount();
        if (rows > 0)
        	roosterType = rCursor.getType();
        rCursor.close();
        
        // For these timetable types, query and add the lesson number
        if ((roosterType == 1) || (roosterType == 3) || (roosterType == 4) || (roosterType == 5))
        {
	        // The rotation index is zero-based and shown plus one, so index 1 shows "#2"; a
	        // negative index leaves the header with the week text only.
	        int lessonNumber = database.getRotationWeekIndex(getApplicationContext(), localCalendar);
	        if (lessonNumber >= 0)
	        	lessonText = weekText + String.format(" #%d", lessonNumber+1);
	        else
	        	lessonText = weekText;
        }
        else
        	lessonText = weekText;

        headerButton.setText(lessonText);
       
        int  yyyymmdd;
        // All seven days are always built, whatever numDays says, so every column renderDays may
        // show has filled cells.
        for (int i = 0; i < 7; i++)
        {
            int dayOfMonth = localCalendar.get(Calendar.DAY_OF_MONTH);
            // month is one-based and used for display in the context menu title, unlike yyyymmdd
            // below.
            int month = localCalendar.get(Calendar.MONTH) + 1;
            int dayOfWeek = localCalendar.get(Calendar.DAY_OF_WEEK);
            // The key keeps the zero-based Calendar.MONTH, the same form compared with todayKey
            // and passed to the database queries; for year Y, March is MONTH 2, so day 15 gives
            // 10000*Y + 215.
            yyyymmdd = 10000 * localCalendar.get(Calendar.YEAR) +
                            100 * localCalendar.get(Calendar.MONTH) +
                            localCalendar.get(Calendar.DAY_OF_MONTH);
            
            // The vacation flag is stored in every slot of the day, while renderDays checks only
            // slot 0 to draw the vacation label.
            boolean isVacation = HolidayUtil.isVacation(localCalendar);
            // All 20 slots of the day are then replaced by new items carrying the day data, so no
            // value from the week shown before stays in the grid.
            String vacationReason = HolidayUtil.getVacationName(localCalendar);
            
            // check the day 
            for (int j=0; j < 20; j++)
                cells[i][j] = new RoosterWeekItem(this,
            										false,
                                                    false,
                                                    isVacation,
                                                    vacationReason,
                                                    month,
                                                    dayOfMonth,
                                                    dayOfWeek,
                                                    j+1,
                                                    0,
                                                    0,
                                                    "",
                                                    "",
                                                    "",
                                                    0,
                                                    yyyymmdd,
                                                    0,
                                                    true,
                                                    false,
                                                    0x0000,
                                                    0xFF444444,
                                                    "",
                                                    "",
                                                    "",
                                                    false);
            
            // check if it is a vacation day
            if (!isVacation)
            {          
            	// getLessonDay turns the calendar date into the day key that
            	// getActiveRoosterlessenForDay expects.
            	int aDate = (int)database.getLessonDay(getApplicationContext(), localCalendar);
                // ================================================================================================
                // get all Roosterdefaults for this date today.
                // ================================================================================================                
                lessonCursor = database.getActiveRoosterlessenForDay(aDate);
                // The loop reads from the cursor's current position without moving it first, so it
                // depends on the query returning a cursor placed on its first row; an empty result
                // ends the loop at once.
                while (!lessonCursor.isAfterLast())        
                {
                    // Lesson numbers are one-based, so uur 1 fills slot 0, and uur has to lie from
                    // 1 to 20 to fit the grid.
                    int uur = lessonCursor.getUur();
                    // changed marks the slot as holding a lesson; renderDays and the min and max
                    // passes skip slots without it.
                    cells[i][uur-1].changed = true;
                    cells[i][uur-1].color = Color.WHITE; // white background
                    cells[i][uur-1].lessonNumber = uur;
                    // selected false marks a default lesson; the change pass sets it true, which
                    // later adds the '*' prefix and makes the menu open the existing change
                    // record.
                    cells[i][uur-1].selected = false;
                    cells[i][uur-1].startTime = lessonCursor.getBegin();
                    cells[i][uur-1].endTime = lessonCursor.getEinde();
            		cells[i][uur-1].shortName = lessonCursor.getKort();                    			
            		cells[i][uur-1].lessonName = lessonCursor.getNaam();
            		cells[i][uur-1].vakid = (int)lessonCursor.getVakId();
            		cells[i][uur-1].room = lessonCursor.getLokaal();
            		cells[i][uur-1].teacher = lessonCursor.getLeraar();
            		cells[i][uur-1].phone = lessonCursor.getPhone();
            		cells[i][uur-1].email = lessonCursor.getEmail();
            		
                    // get homework
                    homeworkCursor = database.getHuiswerkForDateAndVak(yyyymmdd, lessonCursor.getVakId());
                    // With no homework rows the cell keeps the homework state it was created with.
                    if (homeworkCursor.getCount() > 0)
                    {
                        while (!homeworkCursor.isAfterLast())        
                        {
                            if (homeworkCursor.getDone() != 1)
                            {
                                // Only the first homework not yet done is kept. A homeworkId of 0
                                // means the cell has none, which the context menu uses to choose
                                // between add and edit.
                                if (cells[i][uur-1].homeworkId == 0)
                                {
                                	// first homework that's not done
                                	cells[i][uur-1].homeworkId = (int)homeworkCursor.getId();
                                	cells[i][uur-1].homework = homeworkCursor.getChapter();
                                	cells[i][uur-1].note = homeworkCursor.getPage();
                                    cells[i][uur-1].comment = homeworkCursor.getDescription();
                                }
                                // allHomeworkDone = false marks outstanding homework. It drives the note
                                // icon and the "done" menu entry.
                                cells[i][uur-1].allHomeworkDone = false;
                            }
                            // hasTest is set by any test entry, done or not.
                            if (homeworkCursor.getTest() == 1)
                                cells[i][uur-1].hasTest = true;
                            // Every row is visited, so hasTest can come from a later row than the
                            // homework kept in the cell.
                            homeworkCursor.moveToNext();
                        }
                    }
                    homeworkCursor.close();
                    lessonCursor.moveToNext();
                }
                
                // Closed before the change query, so only one lesson cursor is open at a time.
                lessonCursor.close();                 
                // ================================================================================================
                // get all Roosteritems that were changed for this date.
                // ================================================================================================
                changeCursor = database.getRoosterlessenForDatum(yyyymmdd);
                while (!changeCursor.isAfterLast())        
                {
                	int uur = changeCursor.getUur();
                	cells[i][uur-1].changed = true;
                    // The subject pass below replaces this grey with the subject colour whenever
                    // the subject row is found, as it does with the white of default lessons.
                    cells[i][uur-1].color = Color.LTGRAY; // changed lesson in grey
                	cells[i][uur-1].lessonNumber = uur;
                    cells[i][uur-1].selected = true;
                    cells[i][uur-1].startTime = changeCursor.getBegin();
                    cells[i][uur-1].endTime = changeCursor.getEinde();
                    cells[i][uur-1].changeId = (int)changeCursor.getId(); // id of the change, for EditRoosterWijzigingen
                    cells[i][uur-1].vakid = (int)changeCursor.getVakId();
                    // Homework state is reset before the query below because the changed lesson
                    // may carry another subject, and homework of the default subject must not stay
                    // on it.
                    cells[i][uur-1].allHomeworkDone = true;
                    cells[i][uur-1].hasTest = false;
                    cells[i][uur-1].homeworkId = 0;                    
                    cells[i][uur-1].shortName = changeCursor.getKort();
                    cells[i][uur-1].lessonName = changeCursor.getNaam();
                    // An empty room in the change keeps the room of the default lesson, while
                    // the short name and name are always replaced.
                    if (changeCursor.getLokaal().length() > 0)
                    	cells[i][uur-1].room = changeCursor.getLokaal();
            		cells[i][uur-1].teacher = changeCursor.getLeraar();
            		cells[i][uur-1].phone = changeCursor.getPhone();
            		cells[i][uur-1].email = changeCursor.getEmail();
            		
                    // A day value of -99 is the cancellation marker that the cancel action in
                    // onContextItemSelected writes.
                    if (changeCursor.getDag() == -99L) // lesson cancelled
            			cells[i][uur-1].cancelled = true;
                    
                    // The same scan as for default lessons, now with the changed subject: the
                    // first not-done homework fills the cell, any open homework clears
                    // allHomeworkDone, and any test row sets hasTest.
                    homeworkCursor = database.getHuiswerkForDateAndVak(yyyymmdd, changeCursor.getVakId());
                    if (homeworkCursor.getCount() > 0)
                    {
                        while (!homeworkCursor.isAfterLast())        
                        {
                            if (homeworkCursor.getDone() != 1)
                            {
                                if (cells[i][uur-1].homeworkId == 0)
                                {
                                    cells[i][uur-1].homeworkId = (int)homeworkCursor.getId();
                                    // first homework that's not done
                                    cells[i][uur-1].homework = homeworkCursor.getChapter();
                                    cells[i][uur-1].note = homeworkCursor.getPage();
                                    cells[i][uur-1].comment = homeworkCursor.getDescription();
                                }
                                cells[i][uur-1].allHomeworkDone = false;
                            }
                            if (homeworkCursor.getTest() == 1)    // Toets
                                cells[i][uur-1].hasTest = true;
                            homeworkCursor.moveToNext();
                        }
                    }
                    homeworkCursor.close();
                    changeCursor.moveToNext();
                }
                changeCursor.close();
                
                // Fill in color and teacher details from the subject
                for (int j = 0; j < 20; j++)
                    if (cells[i][j].vakid > 0)
                    {
                        // Runs after both passes so the subject data applies to default and
                        // changed lessons alike; slots with vakid 0 keep their colour.
                        TeacherCursor uCursor = database.getVakinfoNewById(cells[i][j].vakid);
                        if (uCursor.getCount() > 0)
                        {                        
                        	cells[i][j].color = uCursor.getKleur();
                        	// Teacher, phone and email from the lesson or change come first, and
                        	// the subject's values only fill fields that are still empty.
                        	if (cells[i][j].teacher.length() == 0)
                        		cells[i][j].teacher = uCursor.getLeraar();
                        	if (cells[i][j].phone.length() == 0)
                        		cells[i][j].phone = uCursor.getPhone();
                        	if (cells[i][j].email.length() == 0)
                        		cells[i][j].email = uCursor.getEmail();
                        }
                        uCursor.close();
                    }
            }
            // Steps the copy one day on, and Calendar handles month and year ends.
            localCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // These three scan the finished grid, so they must run after all days are filled and
        // before renderDays uses their results.
        computeMinDuration();
        computeMinStart();
        computeMaxEnd();
    }
    
    // ============================================================================================================
    /** 
     * @brief      compute minimum lesson duration (in minutes)
     * @details    
    */
    // ============================================================================================================
    private void computeMinDuration()
    {
        // 9999 minutes is longer than any day, so the first valid lesson replaces it; if no lesson
        // has valid times it stays 9999.
        minDuration = 9999;
        int duration, einde, begin;
        
        // compute minimum duration over all hours&days
        for (int i = 0; i < numDays; i++)
        for (int j = 0; j < numHours; j++)
        {
            // Only slots holding a lesson count, and only days below numDays and slots below
            // numHours, so hidden days do not change the scale.
            if (cells[i][j].changed)
            {
                // Lessons with a missing time (0) or an end not after the start are skipped, so
                // the minimum is never zero or negative; 0830 to 0915 gives 555 - 510 = 45
                // minutes.
                if (cells[i][j].startTime != 0 && cells[i][j].endTime != 0 && cells[i][j].startTime < cells[i][j].endTime)
                {
                    begin = 60 * (cells[i][j].startTime / 100) + (cells[i][j].startTime % 100);
                    einde = 60 * (cells[i][j].endTime / 100) + (cells[i][j].endTime % 100);
                    duration = einde - begin;
                    if (duration < minDuration)
                    {
                        minDuration = duration;
                    }
                }
            }
        }
    }
    
    // ============================================================================================================
    /** 
     * @brief      Computer the earlierst start time for a lesson
     * @details    
    */
    // ============================================================================================================
    private void computeMinStart()
    {
        // 9999 is above any hhmm time, so it stays only when no shown lesson has a start time.
        minStart = 9999;
        // compute earliest of the lessons over all days
        for (int i = 0; i < numDays; i++)
        {
            int j = 0;
            while (j < numHours)            
            {
                if (cells[i][j].changed)
                {
                    // hhmm values compare directly because their order matches clock order, e.g.
                    // 830 < 1245.
                    if (cells[i][j].startTime < minStart && cells[i][j].startTime != 0)
                    {
                        minStart = cells[i][j].startTime;
                        // The break ends the scan of this day at the first slot that lowers
                        // minStart, so later slots of the same day are not checked.
                        break;
                    }
                }        
                j++;
            }
        }
    }
    
    // ============================================================================================================
    /** 
     * @brief      Computer the latest end time for the lessons
     * @details    
    */
    // ============================================================================================================
    private void computeMaxEnd()
    {
        // 0 is below any time, so it stays 0 when no shown lesson has an end time.
        maxEnd = 0;
        //compute latest of the lessons over all days
        for (int i = 0; i < numDays; i++)
        {
            int j = 0;
            while (j < numHours)
            {
                if (cells[i][j].changed)
                {
                    // Unlike computeMinStart, every slot of each shown day is checked here.
                    if (cells[i][j].endTime > maxEnd && cells[i][j].endTime != 0)
                    {
                        maxEnd = cells[i][j].endTime;
                    }                    
                }                    
                j++;
            }
        }
    }
    
    // ============================================================================================================
    /**
     * @brief       Do the rendering of the current week data
     * @details    
     */
    // ============================================================================================================
    final void renderDays()
    {
        int containerId;
        int dayId;
        // Always walks all seven columns so that columns beyond numDays are hidden after that
        // setting is lowered.
        for (int i = 0; i < 7; i++)        
        {        
            // Maps the column index to its header container and its cell container in the layout;
            // the default case is not reached for 0 to 6.
            switch (i)
            {
                case 0: containerId = R.id.day1;
                        dayId = R.id.dayLinearLayout1;
                        break;
                case 1: containerId = R.id.day2;
                        dayId = R.id.dayLinearLayout2;
                        break;
                case 2: containerId = R.id.day3;
                        dayId = R.id.dayLinearLayout3;
                        break;
                case 3: containerId = R.id.day4;
                        dayId = R.id.dayLinearLayout4;
                        break;
                case 4: containerId = R.id.day5;
                        dayId = R.id.dayLinearLayout5;
                        break;
                case 5: containerId = R.id.day6;
                        dayId = R.id.dayLinearLayout6;
                        break;
                case 6: containerId = R.id.day7;
                        dayId = R.id.dayLinearLayout7;
                        break;
                default: containerId = 0;    
                         dayId = 0;
            }
            
            LinearLayout dayLayout = (LinearLayout)findViewById(containerId);
            LinearLayout daylayout = (LinearLayout)findViewById(dayId);
            
            // Both containers are cleared first, because renderDays runs again after every load
            // and would otherwise stack new views on the old ones.
            dayLayout.removeAllViews();
            daylayout.removeAllViews();        
            
            View dayContent;
            
            if (i < numDays)
            {            
                // shown again when the number of days was raised since the last render
                dayLayout.setVisibility(View.VISIBLE);
                daylayout.setVisibility(View.VISIBLE);
                // ================================================================
                // day header
                // ================================================================
                dayContent = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timetabledayheader, null);
                
                TextView dayText = (TextView)dayContent.findViewById(R.id.timetabledayheaderid);
                if (dayText != null)            
                {
                    // The header reads slot 0, which loadWeekData fills with the day data even on
                    // days without lessons, giving the day name followed by e.g. "-15".
                    dayText.setText(HomeWorkUtil.getDayName(this, cells[i][0].dayOfWeek) + String.format("-%d", cells[i][0].dayOfMonth));                
                    // current date? change color
                    if (todayKey == cells[i][0].date)            
                        dayText.setTextColor(Color.RED);
                }
                            
                dayLayout.addView(dayContent);
                // ===============================================================
                // cells for this day
                // ===============================================================
                // empty slots start at the earliest lesson
                cursorTime = minStart;
                // A vacation day gets one label column spanning minStart to maxEnd instead of
                // per-hour cells.
                if (cells[i][0].vacation)
                {
                    daylayout.addView(createLabelView(minStart, maxEnd, cells[i][0].vacationReason));
                }
                else
                {
                    // Slots run in lesson-number order, so lessons appear top to bottom by hour
                    // number, and the gap logic below expects their start times to rise in that
                    // order.
                    for (int j = 0; j < numHours; j++)
                    {                    
                        if (cells[i][j].changed)        
                        {                        
                            // ===========================================================
                            // make empty cells between the lessons if proportional view
                            // ===========================================================
                            if ((cursorTime > 0) && cells[i][j].startTime > cursorTime)            
                            {
                                // Gaps are filled only in proportional mode: if the previous
                                // lesson ended at 1015 and this one starts at 1030, a 15-minute
                                // empty slot is inserted first.
                                if (proportional)
                                    daylayout.addView(createEmptySlot(cursorTime, cells[i][j].startTime));
                            }
                            
                            // ===========================================================
                            // make cell for a valid lesson
                            // ===========================================================
                            View layout = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roosteritem, null);
                            RoosterWeekItem item = cells[i][j];
                            
                            RelativeLayout cellLayout = null;
                            ImageView icon = null;
                            TextView topText = null;
                            TextView middleText = null;
                            TextView begin = null;
                            TextView einde = null;
                            
                            cellLayout = (RelativeLayout)layout.findViewById(R.id.roosteritemid);
                            icon = (ImageView)layout.findViewById(R.id.roosterItemIcon);
                            
                            topText = (TextView)layout.findViewById(R.id.textItemTop);
                            middleText = (TextView)layout.findViewById(R.id.textItemMiddle);
                            begin = (TextView)layout.findViewById(R.id.textStartTime);
                            einde = (TextView)layout.findViewById(R.id.textEndTime);                            
                            
                            GradientDrawable gradient = null;
                            
                            if (cellLayout != null)            
                            {
                                Resources res = getResources();
                                // Fill the item with a color
                                int colors[] = new int[2];
                                // The background runs from the lesson colour at the top to a
                                // lighter shade of it at the bottom.
                                colors[0] = item.color;
                                colors[1] = HomeWorkUtil.lightenColor(item.color);
                                gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                                
                                // white background for cancelled lessons.
                                if (item.cancelled)
                                	gradient.setColor(Color.WHITE);

                                // Draw a border for the current hour
                                if ((todayKey == item.date) && ((nowTime >= item.startTime) && (nowTime < item.endTime)))
                                    gradient.setStroke(5, Color.RED);
                                
                                // Each cell gets its own drawable, so the colour and stroke of one
                                // cell never appear on another.
                                cellLayout.setBackgroundDrawable(gradient);
                                
	                            float nMins;
	                            // The height follows the lesson length, e.g. 0830 to 0920 is 50
	                            // minutes, which with minDuration 45 and hourHeight 55 gives
	                            // 50/45*55 = 61.1 dp before density scaling and rounding.
	                            int begintijd = 60 * (item.startTime / 100) + (item.startTime%100);
	                            int eindtijd  = 60 * (item.endTime / 100) + (item.endTime%100);
	                            nMins = eindtijd-begintijd;
	                            // Lessons shorter than minDuration, such as those with missing
	                            // times that computeMinDuration skipped, are raised to one full
	                            // row.
	                            if (nMins < minDuration)
	                                nMins = (float)minDuration;
	                            float nHeight = nMins/(float)minDuration * hourHeight;
	                            float scale = getResources().getDisplayMetrics().density;
	                            
	                            int   nominalHeight;
	                            if (proportional)
	                                nominalHeight = (int)(0.5f + nHeight * scale);
	                            else
	                                nominalHeight = (int)(0.5f + hourHeight * scale);
	                            
	                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	                                                                           RelativeLayout.LayoutParams.FILL_PARENT,
	                                                                           nominalHeight);    
	                            // The tag set just below is day*100 + slot, e.g. day 2 slot 5
	                            // gives 205; onCreateContextMenu and onContextItemSelected split
	                            // it back with /100, which works because slots stay under 100.
	                            cellLayout.setLayoutParams(params);
                                
                                // open the lesson on click
                                cellLayout.setOnClickListener(cellClickListener);                                
                                // for determining which lesson was selected
                                cellLayout.setTag(i*100+j);
                                // register for the context menu
                                registerForContextMenu(cellLayout);
                                
                                // swipe from week to week
                                cellLayout.setOnTouchListener(this);
                            }
                            
                            // make text to match the cell
                            if (topText != null && middleText != null && icon != null)            
                            {            
                                // depending on the cell color around a text color
                                int textcolor = Color.BLACK;
                                // Cancelled cells have a plain white background and keep black
                                // text; others get a text colour chosen to contrast with the
                                // lesson colour.
                                if (!item.cancelled)
                                	textcolor = HomeWorkUtil.contrastingTextColor(item.color);
                                
                                topText.setTextColor(textcolor);            
                                middleText.setTextColor(textcolor);
                                begin.setTextColor(textcolor);
                                einde.setTextColor(textcolor);
                                
                                // top line: room, or cancelled
                                if (item.selected)
                                {     
                                	if (item.cancelled)
                                	{
                                		topText.setText(getString(R.string.Cancelled));
                                	}
                                	else
                                	{
	                                    // '*' means: this is a lesson change, i.e. only valid for this date
	                                    topText.setText("*" + item.shortName);
                                	}
                                }
                                else
                                {            
                                	// Default lessons show the short name with no marker.
                                	topText.setText(item.shortName);                                                                    
                                }
                                
                                // room in the middle
                                if (item.cancelled)
                                	middleText.setText(":-)");
                                else
                                	middleText.setText(item.room);                                    
                                
                                // Inside this branch the slot always holds a lesson, so its start
                                // and end times are shown.
                                if (item.changed)
                                {
                                    if (begin != null)
                                    {
                                        String textStr = HomeWorkUtil.formatLessonTime(item.startTime);
                                        begin.setText(textStr);                                            
                                    } 
                                    if (einde != null)
                                    {                    
                                        String textStr = HomeWorkUtil.formatLessonTime(item.endTime);
                                        einde.setText(textStr);                                            
                                    }
                                    // The test icon takes precedence over the note icon when a
                                    // lesson has both a test and open homework.
                                    if (item.hasTest)
                                    {
                                        // Toets icon
                                        icon.setBackgroundResource(R.drawable.cal_toets); 
                                    }
                                    else                                        
                                    {
                                        if (!item.allHomeworkDone)
                                        {
                                            // note icon
                                            icon.setBackgroundResource(R.drawable.note2_32);
                                        }
                                    }            
                                    // The cell blinks when a test exists and homework is still
                                    // open: alpha goes from 0 to 1 in 100 ms and repeats 8 more
                                    // times, reversing each time, about 900 ms in all once the
                                    // view is drawn.
                                    if (item.hasTest && !item.allHomeworkDone)
                                    {
                                        AlphaAnimation anim = new AlphaAnimation((float)0.0, (float)1.0);
                                        anim.setDuration(100);
                                        anim.setInterpolator(new LinearInterpolator());
                                        anim.setRepeatCount(8);
                                        anim.setRepeatMode(Animation.REVERSE);
                                        cellLayout.setAnimation(anim);
                                    }                                        
                                }
                                else
                                {            
                                    icon.setBackgroundResource(0); // clear toets or notes icon
                                    if (begin != null)
                                        begin.setText("");
                                    if (einde != null)
                                        einde.setText("");
                                }                    
                            }
                            
                            // The lesson view is added after any gap slot, so the column keeps
                            // time order.
                            daylayout.addView(layout);
                            
                            // set out 'current time' for the next cell
                            if (cells[i][j].endTime > cursorTime)
                            {
                                // The next gap is measured from this lesson's end; when the end is
                                // not past the cursor, e.g. an end of 0, the cursor instead moves
                                // on by minDuration.
                                cursorTime = cells[i][j].endTime;
                            }
                            else
                            {
                                // advance by the shortest lesson duration
                                cursorTime = cursorTime + minDuration;
                            }
                        }
                        else
                        {
                            // no lesson in this slot: add some empty space when not proportional
                            if (!proportional)
                                daylayout.addView(createEmptySlot(cells[i][j].startTime, cells[i][j].endTime));
                        }
                    }
                }
            }
            else
            {
                // Columns beyond numDays are hidden with GONE, so they take no width.
                dayLayout.setVisibility(View.GONE);
                daylayout.setVisibility(View.GONE);
            }
        }        
    }
    
    // ============================================================================================================
    /** 
     * @brief      moves to the next week
     * @details    
     *            
    */
    // ============================================================================================================
    public final void nextWeek()
    {    
        Animation myFadeOutAnimation;    
        // Moves exactly seven days, so the calendar stays on the week start that onCreate aligned.
        weekCalendar.add(Calendar.DAY_OF_MONTH, 7);
        // Shares the new date with HuisWerkMain so its other screens follow the week shown here.
        HuisWerkMain.setCalendar(weekCalendar);
        loadWeekData();
        renderDays();
        // The slide animation starts after the new week is already rendered, so it moves the new
        // content in.
        myFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left);
        weekLayout.startAnimation(myFadeOutAnimation);
    }
    
    // ============================================================================================================
    /** 
     * @brief       moves to the previous week
     * @details    
     *    
     */
    // ============================================================================================================
    public final void previousWeek()
    {
        Animation myFadeInAnimation;
        // The same steps as nextWeek, seven days back and with the opposite slide.
        weekCalendar.add(Calendar.DAY_OF_MONTH, -7);        
        HuisWerkMain.setCalendar(weekCalendar);
        loadWeekData();
        renderDays();        
        myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right);
        weekLayout.startAnimation(myFadeInAnimation);
    }
    
    // ============================================================================================================
    /** 
     * @brief       triggered when the configuration has changed
     * @details    
     * @param       newConfig = new configuration
     */
    // ============================================================================================================
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language, because the new configuration may carry the system locale
        // again.
        applyLanguage(context);        
    }
    
    // ============================================================================================================
    /**
     * @brief       Called when a context menu for the list item is selected. 
     *              Called from Android UI   
     * @param       item. =
     * @return      true if handled, false otherwise
     */
    // ============================================================================================================
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        // The menu order holds the action code set in onCreateContextMenu, while the item id
        // carries the cell tag, so each case decodes day and slot from the id.
        switch(item.getOrder()) 
        {
            case 0: // Huiswerk toevoegen
            {            
                int cursindex = item.getItemId();            
                // The day is in the hundreds and the slot in the remainder, e.g. 205 gives day 2,
                // slot 5.
                int k = cursindex / 100;
                int l = cursindex - 100 * k;                
                RoosterWeekItem cell = cells[k][l];
                // Only slots holding a lesson open the homework editor.
                if (cell.changed)
                {                    
                    Intent ExerciseEditIntent = new Intent(RoosterWeek.this, EditHuiswerk.class);
                    Bundle bundle = new Bundle();
                    // A cell with kept homework opens that row for editing; otherwise the editor
                    // gets the subject and the date key so new homework is tied to this lesson.
                    if (cell.homeworkId != 0)
                    {
                        // existing item
                        bundle.putInt("_id", cell.homeworkId);
                        ExerciseEditIntent.putExtras(bundle);
                    }
                    else
                    {    
                        bundle.putInt("_vakid", cell.vakid);
                        bundle.putInt("_datum", cell.date);
                        ExerciseEditIntent.putExtras(bundle);
                    }
                    startActivity(ExerciseEditIntent);
                }
                break;        
            }
            case 1: // Huiswerk gedaan
            {
                int cursindex = item.getItemId();            
                int k = cursindex / 100;
                int l = cursindex - 100 * k;                
                RoosterWeekItem cell = cells[k][l];
                if (cell.changed)
                {
                    // This entry is only offered when outstanding homework exists (allHomeworkDone false),
                    // so homeworkId points to a homework row here.
                    database.setHuiswerkKlaar(cell.homeworkId, 1);
                    // Reload and render so the cell shows the next open homework or drops its
                    // icon, then HuisWerkMain refreshes the widgets and the ringer so they follow
                    // the change.
                    loadWeekData();
                    renderDays();
                    HuisWerkMain.refreshWidgets(context);
                    HuisWerkMain.refreshRinger(context);
                }                
                break;
            }
            case 2: // Les geschrapt/niet geschrapt
            {
                int cursindex = item.getItemId();            
                int k = cursindex / 100;
                int l = cursindex - 100 * k;
                
                RoosterWeekItem cell = cells[k][l];
                
                // Toggles the cancellation: a lesson that is not cancelled gets a change record
                // with day -99, and a cancelled one loses its change record.
                if (!cell.cancelled)
                {
                	// see if a ScheduleChanges item already exists for this lesson.
                	ScheduleCursor rCursor = database.getRoosterlesForUurAndDatum(cell.lessonNumber, cell.date);                    
                    if (rCursor.getCount() > 0)
                    {
                    	// mark the existing change as cancelled
                    	database.updateRoosterles(rCursor.getId(), -99L, cell.lessonNumber, cell.startTime, cell.endTime, cell.vakid, cell.room, cell.date,
                    			                  cell.teacher, cell.email, cell.phone);
                    }
                    else
                    {
                    	// add a new lesson now cancelled
                    	database.insertRoosterles(HomeWorkUtil.getActiveTimetable(context), -99L, cell.lessonNumber, cell.startTime, cell.endTime, cell.vakid, cell.room, cell.date,
                    			                  cell.teacher, cell.email, cell.phone);                    	
                    }
                    rCursor.close();
                }
                else
                {
                	// delete the ScheduleChanges item for this lesson.
                	ScheduleCursor rCursor = database.getRoosterlesForUurAndDatum(cell.lessonNumber, cell.date);                
                    if (rCursor.getCount() > 0)
                    	database.deleteRoosterWijziging(rCursor.getId());
                    rCursor.close();
                }                        
                // Reload and render show the new state at once, and widgets and ringer are
                // refreshed to match.
                loadWeekData();
                renderDays();            
                HuisWerkMain.refreshWidgets(context);
                HuisWerkMain.refreshRinger(context);
                break;
            }
            case 3: // Roosterwijziging toevoegen/wijzigen
            {
                int cursindex = item.getItemId();            
                int k = cursindex / 100;
                int l = cursindex - 100 * k;                
                RoosterWeekItem cell = cells[k][l];
                
                // A slot filled by a change opens its change record; any other slot opens a new
                // change form preset to this date key and lesson number.
                if (cell.selected) // existing
                {
                    Intent EditIntent = new Intent(RoosterWeek.this, EditRoosterWijzigingen.class);
                    Bundle bundle = new Bundle();
                    // changeId holds the id of the change record, set during the change pass in
                    // loadWeekData.
                    bundle.putInt("_id", cell.changeId);
                    EditIntent.putExtras(bundle);                    
                    startActivity(EditIntent);
                }
                else
                {
                    Intent EditIntent = new Intent(RoosterWeek.this, EditRoosterWijzigingen.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("_datum", cell.date);
                    bundle.putInt("_uur", cell.lessonNumber);
                    EditIntent.putExtras(bundle);
                    startActivity(EditIntent);
                }
                        
                break;
            }
            case 4: // Bel docent
            {
                int cursindex = item.getItemId();            
                int k = cursindex / 100;
                int l = cursindex - 100 * k;                
                RoosterWeekItem cell = cells[k][l];            
                Intent teacherIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; this entry exists only when a phone number is set.
                teacherIntent.setData(Uri.parse("tel:" + cell.phone));
                startActivity(teacherIntent);                
                break;
            }
            case 5: // Mail docent
            {
                int cursindex = item.getItemId();            
                int k = cursindex / 100;
                int l = cursindex - 100 * k;                
                RoosterWeekItem cell = cells[k][l];
                Intent teacherIntent = new Intent(Intent.ACTION_SEND);
                // The date key splits back into parts, e.g. 10000*Y + 215 gives maand 2 and dag
                // 15; maand stays zero-based like Calendar.MONTH, which the deprecated Date
                // constructor expects, and the year is offset by 1900 for it.
                Integer jaar = cell.date / 10000;
                Integer maand = (cell.date % 10000) / 100;
                Integer dag = (cell.date % 100);
                String datumInfo = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(jaar-1900, maand, dag));
                String uurNr     = HomeWorkUtil.formatLessonNumber(cell.lessonNumber, false);
                // The subject line holds the formatted date, the lesson number, the lesson name
                // and the room, each after its localized label.
                String huiswerkString = datumInfo + "  "
                                        + getString(R.string.LesNummer)
                                        + ": " + uurNr + "  " + cell.lessonName + "  " 
                                        + getString(R.string.MenuGroep) + ": " + cell.room;                
                // subject and body
                teacherIntent.setType("text/*");
                teacherIntent.putExtra(Intent.EXTRA_SUBJECT, (huiswerkString));
                // EXTRA_EMAIL takes an array of addresses, here holding only the cell's address.
                String []email = new String[1];
                email[0] = cell.email;
                teacherIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
                // A chooser lets the user pick the mail app, with the fixed text given as its
                // title.
                startActivity(Intent.createChooser(teacherIntent, "Send Email"));
                break;
            }
            default:
            {
                // Orders not listed are reported as unhandled so other handlers can take them.
                return false;
            }
        }
        return true;    
    }
    
    // ============================================================================================================
    /**
     * @brief       Called when the activity is first created. 
     * @details    
     * @param       icicle. =
    */
    // ============================================================================================================
    @Override
    public void onCreate(Bundle icicle) 
    {  
    	// The theme is applied before super.onCreate and setContentView so the inflated views use
    	// it.
    	HomeWorkUtil.applyTheme(this);
    	
    	super.onCreate(icicle);
        
    	setContentView(R.layout.roosterweek);        
                
        // context is set before applyLanguage and before any view building that reads it.
        context = this;        
        // update taal
        applyLanguage(context);
        
        // The parent is the tab host, cast to HuisWerkMain in onResume and onKeyDown.
        RoosterWeek.parentContext = this.getParent();
        
        // The row height comes from a string resource parsed as a float, in dp.
        hourHeight = Float.parseFloat(getString(R.string.RoosterHeight));        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        numHours = settings.getInt("HW_PREF_NUMHOURS", 10);
        // Both are read again in onResume, and rendering uses those values; the defaults are 10
        // hours and 5 days.
        numDays = settings.getInt("HW_PREF_NUMDAYS", 5);        
        
        prevButton = (ImageButton)findViewById(R.id.prev15);
        nextButton = (ImageButton)findViewById(R.id.next15);
        headerButton = (Button)findViewById(R.id.datebutton);
        backgroundLayout = (LinearLayout)findViewById(R.id.mainBackground);
        weekLayout = (LinearLayout) findViewById(R.id.weekLayoutContent);
        // Touch listeners on the content and the scroll view catch swipes that start outside a
        // lesson cell.
        weekLayout.setOnTouchListener(this);           
        scrollView = (ScrollView)findViewById(R.id.roosterscrollview);
        scrollView.setOnTouchListener(this);                    
        prevButton.setOnClickListener(prevWeekListener);
        nextButton.setOnClickListener(nextWeekListener);
        headerButton.setOnClickListener(todayListener);
        
        database = new HuiswerkDatabase(this);

        // The grid is fixed at 7 days by 20 lesson slots, and loadWeekData fills all of it.
        cells = new RoosterWeekItem[7][20];

        // get current date to the week of the requested date
        weekCalendar = (Calendar) HuisWerkMain.getCalendar().clone();        
        // Works on a clone, so aligning leaves HuisWerkMain's calendar in place; no data is loaded
        // here, since onResume loads and renders each time the screen returns.
        alignToWeekStart();
    }
    
    // ============================================================================================================
    /**
     *  @brief      Called when the context menu for a lesson cell is being built.
     *              Called from Android UI
     *  @param      menu =
     *  @param      v    =
     *  @param      menuInfo =
     */
    // ============================================================================================================
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) 
    {
        super.onCreateContextMenu(menu,v,menuInfo);
        // Reads the tag set in renderDays; j gets the day and i the slot, so cells[j][i] is the
        // pressed cell.
        int kid = (Integer)v.getTag();
        int j = kid / 100;
        int i = kid - 100 * j;        
        RoosterWeekItem cell = cells[j][i];        
        if (cell != null)
        {
        	// A cancelled cell only offers undoing the cancellation.
        	if (cell.cancelled)
        	{
        		String titelString = HomeWorkUtil.getDayName(this, cell.dayOfWeek);
        		String uurNr       = HomeWorkUtil.formatLessonNumber(cell.lessonNumber, false);
        		// The title holds the day name, day/month with the one-based month, the lesson
        		// number in brackets and the start~end times, then a new line.
        		titelString =   titelString + String.format(" %d/%d  ", cell.dayOfMonth, cell.month)
		                      + "["+ uurNr + "] "
		                      + HomeWorkUtil.formatLessonTime(cell.startTime) + "~" + HomeWorkUtil.formatLessonTime(cell.endTime) + "\n";
		        menu.setHeaderTitle(titelString + getString(R.string.Cancelled));        		        		
                // Order 2 reaches the cancel toggle in onContextItemSelected, which here deletes
                // the change.
                menu.add(0, kid, 2, getString(R.string.RoosterNoCancelled));	
        	}
        	else
        	{         	
	            String titelString = HomeWorkUtil.getDayName(this, cell.dayOfWeek);
	            String uurNr       = HomeWorkUtil.formatLessonNumber(cell.lessonNumber, false);
	            titelString =   titelString + String.format(" %d/%d  ", cell.dayOfMonth, cell.month)
	                          + "["+ uurNr + "] "
	                          + HomeWorkUtil.formatLessonTime(cell.startTime) + "~" + HomeWorkUtil.formatLessonTime(cell.endTime) + "\n";
	            menu.setHeaderTitle(titelString + cell.lessonName + " (" + cell.teacher + ")");
	            // homeworkId 0 means no open homework was kept, so the first entry offers adding
	            // instead of editing; both run the order-0 action.
	            if (cell.homeworkId == 0)
	            {
	                menu.add(0, kid, 0, getString(R.string.MenuAddExercise));
	            }
	            else
	            {
	                menu.add(0, kid, 0, getString(R.string.MenuEditExercise));
	            }
	            // The 'done' entry is added only when homework is open; its label depends on
	            // whether a test exists, while both labels run the same order-1 action.
	            if (!cell.allHomeworkDone)
	            {
	                if (!cell.hasTest)
	                {
	                    menu.add(0, kid, 1, getString(R.string.MenuFinished) + " " + getString(R.string.Ongedaan));
	                }
	                else
	                {
	                    menu.add(0, kid, 1, getString(R.string.MenuNotFinished) + " " + getString(R.string.Ongedaan));
	                }
	            }
	            // Cancel and change-editing entries are always offered for lessons that are not
	            // cancelled.
	            menu.add(0, kid, 2, getString(R.string.RoosterCancelled));	        
            
                menu.add(0, kid, 3, getString(R.string.EditRoosterWijziging));
	            // Contact entries appear only when the cell has a phone number or address, and
	            // show it in their label.
	            if (cell.phone.length() > 0)
	                menu.add(0, kid, 4, getString(R.string.MenuCallTeacher) + cell.phone);            
	            if (cell.email.length() > 0)
	                menu.add(0, kid, 5, getString(R.string.MenuMailTeacher) + cell.email);
        	}
        }        
    }
  
    // ============================================================================================================
    /**
     * @brief       Clean-up before exit
     * @Details    
     */
    // ============================================================================================================
    @Override
    public void onDestroy()
    {
        // Closes the database opened in onCreate before the activity goes away.
        database.close();
        super.onDestroy();
    }
    
    // ============================================================================================================
    /** 
     * @brief       Handle the Back and Menu buttons for the Week view
     * @details    
     * @param       keyCode = 
     * @param       event = 
     */
    // ============================================================================================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is passed to the parent HuisWerkMain instead of finishing this tab, and returning
        // true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            HuisWerkMain parentActivity = (HuisWerkMain)this.getParent();            
            parentActivity.handleBack();
            return true;            
        }
        // The menu key opens or closes the parent's side menu.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {   
            HuisWerkMain parentActivity = (HuisWerkMain)this.getParent();
            parentActivity.toggleSideMenu();
            return true;                        
        }
        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event);        
    }

    // ============================================================================================================
    /** 
     * @brief       Called when the activity is paused
     * @details    
     */
    // ============================================================================================================
    @Override
    public void onPause() 
    {     
        super.onPause();
    }

    // ============================================================================================================
    /** 
     * @brief       Fill in values from database and set to screen
     * @details    
     */
    // ============================================================================================================
    @Override
    public void onResume() 
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The chosen background colour is applied only when enabled; otherwise the layout is made
        // fully transparent.
        boolean useBackground = settings.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int     background    = settings.getInt("HW_PREF_BACKGROUND", 0xFF000000);
        if (useBackground)
            backgroundLayout.setBackgroundColor(background);
        else
            backgroundLayout.setBackgroundColor(0x00000000);
        
        Calendar calendar = Calendar.getInstance();
        // Determine 'today' as 10000*year + 100*month + day
        todayKey = 10000 * calendar.get(Calendar.YEAR) + 100 * calendar.get(Calendar.MONTH)+ calendar.get(Calendar.DAY_OF_MONTH);        
        // Time as hhmm, e.g. 14:05 gives 1405, compared with lesson start and end times in
        // renderDays.
        nowTime  = 100 * calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE);        
        
        numHours = settings.getInt("HW_PREF_NUMHOURS", 10);
        numDays = settings.getInt("HW_PREF_NUMDAYS", 5);
        // Proportional layout defaults to on here.
        proportional = settings.getBoolean("HW_PREF_PROPORTIONAL", true);
        
        ((HuisWerkMain)parentContext).setListCount(database.countAllOpenHuiswerk());
        ((HuisWerkMain)parentContext).setSecondTabCount(database.countAllOpenTests());
        
        // The open homework and test counts go to the parent tabs first, then the week is loaded
        // and drawn with the settings just read.
        loadWeekData();      
        renderDays();            
        
        super.onResume();
    }
    
    // ============================================================================================================
    /**
     * @brief       Implement OnTouchListener to swipe the week left/right
     * @details    
     * @param       v = View
     * @param       event = MotionEvent
    */
    // ============================================================================================================
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction()) 
        {
        case MotionEvent.ACTION_DOWN:
        {
            // Returns false so the press still reaches the click and long-press handling of the
            // view.
            touchStartX = event.getRawX();
            return false;
        }
        case MotionEvent.ACTION_UP:
        {            
            float currentX = event.getRawX();
            // A rightward move of more than 200 raw pixels goes to the previous week and a
            // leftward one to the next, e.g. down at 100 and up at 350 is 250 to the right;
            // smaller moves stay taps.
            if ((touchStartX < currentX) && (currentX-touchStartX > 200))
            {
                previousWeek();                
                // Returning true consumes the release on that view, so its click does not also
                // fire.
                return true;
            }
            if ((touchStartX > currentX) && (touchStartX-currentX > 200))
            {
                nextWeek();
                return true;
            }
            return false;
            }
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }    
}
