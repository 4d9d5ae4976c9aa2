/*
 * Shows one school day's timetable as a vertical list of lesson rows, with homework, tests, photos
 * and schedule changes marked on each row. The regular lessons for the weekday are loaded into a
 * fixed 20-slot array, indexed by lesson hour. One-off changes for the date are then laid over
 * them, and subject colours and contact details are filled in last. populateList turns the first
 * hoursToShow slots into views, sized either by lesson length or by a fixed height. Swipes, the
 * arrow buttons and the date button move the shared calendar held by the host HuisWerkMain,
 * rebuild the rows and animate the list. A long press opens per-lesson actions that edit the
 * database and rebuild the list.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The row layouts, the list and the scroll view all send their touches here, so a horizontal swipe
 * anywhere on the screen changes the day.
 */
public class RoosterDag extends Activity implements OnTouchListener {
	/**
	 * The hosting activity, taken from getParent() in onCreate; onResume and onKeyDown cast it to
	 * HuisWerkMain, so this screen only works inside that host.
	 */
	public static Context							parentContext	= null;
	/**
	 * One slot per lesson hour: hour n lives at index n-1, so lesson hours from the database must
	 * lie between 1 and 20.
	 */
	RoosterDagItem[]								rows;

	/**
	 * Shortest lesson length in minutes among the shown rows, set by computeMinSpan; it is the
	 * unit that proportional heights are scaled against.
	 */
	private static int								minSpan			= 0;
	/**
	 * Row height in density-independent units for one minSpan-long lesson; onCreate overwrites it
	 * from a string resource.
	 */
	private static float							hourHeight		= 65;
	/**
	 * Stays 0 until onResume reads the preference, so the goToToday call made from onCreate builds
	 * an empty list and onResume then fills it.
	 */
	private int										hoursToShow		= 0;
	/**
	 * Today as year*10000 + zero-based month*100 + day, the same encoding as row dates, so 15
	 * March 2024 is 20240215; it is refreshed in onResume.
	 */
	private static int								todayDate		= 0;
	/**
	 * Current time as HHMM, e.g. 14:05 is 1405, captured in onResume and used to outline the
	 * lesson in progress.
	 */
	private static int								nowTime			= 0;
	private Calendar								calendar;
	public Context									activityContext;
	/**
	 * X position of the last ACTION_DOWN, shared by every view that forwards touches here.
	 */
	private float									touchStartX		= 0;
	/**
	 * These views are static, so they point to the views of the most recently created instance.
	 */
	private static LinearLayout						listLayout		= null;
	private static LinearLayout						backgroundLayout	= null;
	private static ScrollView						scrollView		= null;
	private Button									dateButton;
	private ColorStateList							defaultTextColors;
	private HuiswerkDatabase						database;
	private ChapterPageCursor						homeworkCursor;
	private ImageButton	nextButton;
	private ImageButton	previousButton;

	/**
	 * When true, lesson rows get heights relative to their length and free gaps get spacer rows;
	 * when false, every hour slot gets one row of fixed height.
	 */
	private boolean proportional = false;

	/**
	 * Each listener receives this activity so it can call back into the navigation methods; rows
	 * pass their slot index through the view tag.
	 */
	private final OnClickListener	rowClickListener	= new DayInfoClickListener( this);
	private final OnClickListener	dateClickListener	= new DayTodayClickListener( this);
	private final OnClickListener	nextClickListener	= new DayNextClickListener( this);
	private final OnClickListener	previousClickListener	= new DayPreviousClickListener( this);

	/**
	 * Builds an empty spacer row covering start to end, both HHMM. Its minimum height uses the
	 * same formula as a lesson row, so gaps and lessons line up on one scale.
	 */
	private View createRowView( int start, int end) {
		final LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate( R.layout.rooster_day_item_empty, null);
		RelativeLayout rl = (RelativeLayout)v.findViewById( R.id.relative_my_rooster_dag_full);
		if ( rl != null) {
			// HHMM is converted to minutes after midnight: 1345 becomes 13*60 + 45 = 825.
			int itemStart = (start / 100 * 60) + (start % 100);
			int itemEnd = (end / 100 * 60) + (end % 100);
			float itemSpan = (float)( itemEnd - itemStart);
			float density = getResources().getDisplayMetrics().density;
			int height;
			// Example: a 90-minute gap with minSpan 45, hourHeight 65 and density 2 gives 0.5 +
			// 2*2*65 = 260.5, which truncates to 260 pixels.
			if ( proportional)
				height = (int)( 0.5f + (density * (itemSpan / minSpan) * hourHeight));
			else
				height = (int)( 0.5f + (density * hourHeight));
			// Only the minimum height is set, so the inflated layout can still grow taller than
			// this.
			rl.setMinimumHeight( height);
		}
		return v;
	}

	/**
	 * Overrides the locale from the language preference, both for the process default and for this
	 * context's resources. An empty preference leaves the system language in place.
	 */
	private void applyLanguage( Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( getApplicationContext());
		String lang = sharedPref.getString( "HW_PREF_LANGUAGE", "");
		Configuration config = context.getResources().getConfiguration();
		if ( lang.length() > 0) {
			Locale locale = new Locale( lang);
			Locale.setDefault( locale);
			config.locale = locale;
			context.getResources().updateConfiguration( config, context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * Sets theme, language and view wiring, reads hourHeight and opens the database, then jumps to
	 * the next school moment through goToToday.
	 */
	@Override public void onCreate( Bundle savedInstanceState) {
		// The theme is applied before the layout is inflated so that the inflated views pick it
		// up.
		HomeWorkUtil.applyTheme( this);

		super.onCreate( savedInstanceState);
		setContentView( R.layout.rooster_dag);

		activityContext = this;

		applyLanguage( activityContext);

		parentContext = getParent();

		// The resource string must parse as a float, or Float.parseFloat throws and the activity
		// fails to start.
		hourHeight = Float.parseFloat( getString( R.string.hh));
		rows = new RoosterDagItem[20];

		// get controls
		nextButton = (ImageButton)findViewById( R.id.next_rooster_my);
		previousButton = (ImageButton)findViewById( R.id.reset_rooster_my);
		dateButton = (Button)findViewById( R.id.date_rooster_my);

		// set events
		nextButton.setOnClickListener( nextClickListener);
		previousButton.setOnClickListener( previousClickListener);
		dateButton.setOnClickListener( dateClickListener);
		backgroundLayout = (LinearLayout)findViewById( R.id.layout_my_rooster_background_dag);

		listLayout = (LinearLayout)findViewById( R.id.layout_my_rooster_list_dag);
		listLayout.setOnTouchListener( this);
		scrollView = (ScrollView)findViewById( R.id.scroll_my_rooster_dag);
		scrollView.setOnTouchListener( this);

		// instantiate the database adapter
		database = new HuiswerkDatabase( this);

		// get current date and time
		calendar = Calendar.getInstance();
		// The date button's normal colours are kept so loadRows can restore them after showing
		// today in red.
		defaultTextColors = dateButton.getTextColors();

		goToToday();
	}

	/**
	 * Picks the day to show: today while its last lesson has not yet ended, otherwise the first
	 * later non-vacation day with regular lessons, looking at most 14 days ahead. If none is
	 * found, today is shown.
	 */
	public final void goToToday() {
		calendar = Calendar.getInstance();
		// Current time as HHMM, compared against the end time of today's last lesson.
		int thisTime = calendar.get( Calendar.HOUR_OF_DAY) * 100 + calendar.get( Calendar.MINUTE);
		boolean placed = false;
		// Vacation days are stepped over without a query, and the calendar advances one day after
		// each unplaced iteration.
		for ( int i = 0; i < 14; i++) {
			if ( HolidayUtil.isVacation( calendar) == false) {
				ScheduleCursor lessons = database.getActiveRoosterlessenForDay( database.getLessonDay( getApplicationContext(), calendar));
				if ( lessons.getCount() > 0) {
					int beginTime;
					if ( i == 0) {
						// Walks to the final lesson of the day; this relies on the cursor starting
						// at its first row, as loadRows also does.
						while ( lessons.isLast() == false) {
							lessons.moveToNext();
						}
						beginTime = lessons.getEinde();
						// The variable holds the end time of the last lesson. Example: now is 1530
						// and the last lesson ends at 1515, so today is left behind and the loop
						// moves to tomorrow.
						if ( thisTime < beginTime) {
							placed = true;
							lessons.close();
							break;
						}
					} else {
						// On later days any regular lesson is enough. Unlike goToNextDay and
						// goToPreviousDay, schedule changes are not checked here.
						placed = true;
						lessons.close();
						break;
					}
				}
				lessons.close();
			}

			calendar.add( Calendar.DATE, 1);
		}

		if ( placed == false) {
			// go back to today
			calendar = Calendar.getInstance();
		}

		// The chosen day is stored in the host so onResume and the other tabs see the same date.
		HuisWerkMain.setCalendar( calendar);

		loadRows();
		populateList();
		Animation slideInRight = AnimationUtils.loadAnimation( this, R.anim.push_down_in);
		listLayout.startAnimation( slideInRight);
	}

	/**
	 * Moves forward to the next non-vacation day that has either regular lessons for its weekday
	 * or schedule changes for its date, trying up to 14 days.
	 */
	public final void goToNextDay() {
		calendar.add( Calendar.DATE, 1);// try max. 2 weeks later
		// The fallback is cloned after the first step, so a failed search lands one day after the
		// starting day.
		Calendar cal = (Calendar)calendar.clone();
		boolean placed = false;
		for ( int i = 0; i < 14; i++) {
			if ( HolidayUtil.isVacation( calendar) == false) {
				ScheduleCursor lessons = database.getActiveRoosterlessenForDay( database.getLessonDay( getApplicationContext(), calendar));
				if ( lessons.getCount() > 0) {
					placed = true;
					lessons.close();
					break;
				}

				lessons.close();

				// Same date encoding as todayDate, with a zero-based month, so it matches the
				// dates stored with schedule changes.
				int thisDatum = calendar.get( Calendar.YEAR) * 10000 + calendar.get( Calendar.MONTH) * 100 + calendar.get( Calendar.DAY_OF_MONTH);
				ScheduleCursor wijzigingen = database.getRoosterlessenForDatum( thisDatum);
				if ( wijzigingen.getCount() > 0) {
					placed = true;
					wijzigingen.close();
					break;
				}
				wijzigingen.close();
			}

			calendar.add( Calendar.DATE, 1);
		}

		// placed is false only when all 14 candidates were vacation days or had neither lessons
		// nor changes.
		if ( placed == false) {
			// go back to original day
			calendar = (Calendar)cal.clone();
		}

		HuisWerkMain.setCalendar( calendar);

		loadRows();
		populateList();
		Animation slideInRight = AnimationUtils.loadAnimation( this, R.anim.slide_out_left);
		listLayout.startAnimation( slideInRight);
	}

	/**
	 * Mirror of goToNextDay going backwards, with the same 14-day limit and the same rule for
	 * accepting a day.
	 */
	public final void goToPreviousDay() {
		calendar.add( Calendar.DATE, -1);// try max. 2 weeks earlier
		// Taken after the first step back, so a failed search shows the day before the starting
		// day.
		Calendar cal = (Calendar)calendar.clone();
		boolean placed = false;
		for ( int i = 0; i < 14; i++) {
			if ( HolidayUtil.isVacation( calendar) == false) {
				ScheduleCursor lessons = database.getActiveRoosterlessenForDay( database.getLessonDay( getApplicationContext(), calendar));
				if ( lessons.getCount() > 0) {
					placed = true;
					lessons.close();
					break;
				}

				lessons.close();

				int thisDatum = calendar.get( Calendar.YEAR) * 10000 + calendar.get( Calendar.MONTH) * 100 + calendar.get( Calendar.DAY_OF_MONTH);
				ScheduleCursor wijzigingen = database.getRoosterlessenForDatum( thisDatum);
				if ( wijzigingen.getCount() > 0) {
					placed = true;
					wijzigingen.close();
					break;
				}
				wijzigingen.close();
			}

			calendar.add( Calendar.DATE, -1);
		}

		if ( placed == false) {
			// go back to original day
			calendar = (Calendar)cal.clone();
		}

		HuisWerkMain.setCalendar( calendar);

		loadRows();
		populateList();
		Animation slideInLeft = AnimationUtils.loadAnimation( this, R.anim.slide_out_right);
		listLayout.startAnimation( slideInLeft);
	}

	/**
	 * Rebuilds all 20 slots for the calendar's day. It works in passes: blank slots, then regular
	 * lessons, then that date's changes, and last the subject colours and contacts. It ends by
	 * recomputing minSpan. Vacation days keep only the blank slots.
	 */
	private void loadRows() {
		int thisDay = calendar.get( Calendar.DATE); // Day
		// One-based month, used only for the context menu header; the date keys use the zero-based
		// Calendar month.
		int thisMonth = calendar.get( Calendar.MONTH) + 1; // Month
		// Date's deprecated constructor takes years since 1900 and a zero-based month, which is
		// why the year has 1900 taken off.
		String monthName = HomeWorkUtil.formatDate( " EEEE dd MMMM", new Date( calendar.get( Calendar.YEAR) - 1900, calendar.get( Calendar.MONTH), calendar.get( Calendar.DATE)));
		dateButton.setText( monthName);
		int thisDatum = calendar.get( Calendar.YEAR) * 10000 + calendar.get( Calendar.MONTH) * 100 + calendar.get( Calendar.DATE);
		// todayDate comes from onResume, so the red highlight tracks the time of the last resume,
		// not the moment of drawing.
		if ( thisDatum == todayDate)
			dateButton.setTextColor( Color.RED);
		else
			dateButton.setTextColor( defaultTextColors);

		int thisDayOfWeek = calendar.get( Calendar.DAY_OF_WEEK);
		boolean vacation = HolidayUtil.isVacation( calendar);
		// Every slot is replaced, so flags and text from the previously shown day never carry
		// over; changed stays false until a lesson or change fills the slot.
		for ( int i = 0; i < 20; i++)
			rows[i] = new RoosterDagItem( this, false, false, vacation, i + 1, 0, 0, "", "", "", 0, thisDatum, 0, true, false, false, 0, 0xFF444444, "", "", "", false, thisDay, thisDayOfWeek, thisMonth, false);

		if ( vacation == false) {
			ScheduleCursor lessen = database.getActiveRoosterlessenForDay( database.getLessonDay( getApplicationContext(), calendar));
			while ( lessen.isAfterLast() == false) {
				// The cursor is read before any move, so it must already sit on its first row; an
				// empty cursor is assumed to report isAfterLast immediately.
				final int u = lessen.getUur();
				// changed marks a slot as holding a lesson; populateList and the context actions
				// only treat such slots as real lessons.
				rows[u - 1].changed = true;
				rows[u - 1].color = Color.WHITE;
				rows[u - 1].lessonNumber = u;
				rows[u - 1].selected = false;
				lessen.getRoosterId();
				rows[u - 1].subject = lessen.getNaam();
				rows[u - 1].subjectId = (int)lessen.getVakId();
				rows[u - 1].room = lessen.getLokaal();
				rows[u - 1].startTime = lessen.getBegin();
				rows[u - 1].endTime = lessen.getEinde();
				rows[u - 1].teacher = lessen.getLeraar();
				rows[u - 1].phone = lessen.getPhone();
				rows[u - 1].email = lessen.getEmail();

				// Scans homework for this subject on this date. The homeworkCursor field is reused and
				// closed for every lesson.
				homeworkCursor = database.getHuiswerkForDateAndVak( thisDatum, lessen.getVakId());
				// For several homework items on one lesson, homeworkId keeps the first open one,
				// while chapter, page and description keep the last open item or test read.
				if ( homeworkCursor.getCount() > 0)
					while ( homeworkCursor.isAfterLast() == false) {
						// A done value of 1 means finished; anything else counts as open and
						// clears allHomeworkDone.
						if ( homeworkCursor.getDone() != 1) {
							if ( rows[u - 1].homeworkId == 0)
								rows[u - 1].homeworkId = (int)homeworkCursor.getId();
							rows[u - 1].allHomeworkDone = false;
							if ( homeworkCursor.getTest() == 0)
								rows[u - 1].hasOpenNonTestHomework = true;
							rows[u - 1].homework = homeworkCursor.getChapter();
							rows[u - 1].note = homeworkCursor.getPage();
							rows[u - 1].comment = homeworkCursor.getDescription();
						}
						// A test sets hasTest whether or not it is done, which selects
						// the test icon and menu wording.
						if ( homeworkCursor.getTest() == 1) {
							// Tests overwrite the text fields even when done, so a test's details
							// win over open homework read before it.
							rows[u - 1].hasTest = true;
							rows[u - 1].homework = homeworkCursor.getChapter();
							rows[u - 1].note = homeworkCursor.getPage();
							rows[u - 1].comment = homeworkCursor.getDescription();
						}

						// A photo on any homework item of this lesson, open or done, sets the
						// photo flag.
						PhotoCursor photos = database.getHuiswerkFoto( (int)homeworkCursor.getId());
						if ( photos.getCount() > 0)
							rows[u - 1].hasPhoto = true;
						photos.close();

						homeworkCursor.moveToNext();
					}
				homeworkCursor.close();
				lessen.moveToNext();
			}

			lessen.close();
			// Changes are applied after regular lessons so that a change for the same hour
			// replaces the lesson. selected marks the row as coming from a change, and changeId
			// holds the change id used by context action 3.
			ScheduleCursor wijzigingen = database.getRoosterlessenForDatum( thisDatum);
			// A change for an hour with no regular lesson still fills that slot, so extra lessons
			// appear as well as replaced ones.
			while ( wijzigingen.isAfterLast() == false) {
				final int u = wijzigingen.getUur();
				rows[u - 1].changed = true;

				// A day value of -99 is the marker that onContextItemSelected writes when a lesson
				// is cancelled.
				if ( wijzigingen.getDag() == -99)
					rows[u - 1].cancelled = true;

				rows[u - 1].color = Color.LTGRAY;
				rows[u - 1].lessonNumber = u;
				rows[u - 1].selected = true;
				rows[u - 1].changeId = (int)wijzigingen.getId();
				wijzigingen.getRoosterId();
				rows[u - 1].subject = wijzigingen.getNaam();
				rows[u - 1].subjectId = (int)wijzigingen.getVakId();
				// An empty room in the change keeps the room of the regular lesson in that hour.
				if ( wijzigingen.getLokaal().length() > 0)
					rows[u - 1].room = wijzigingen.getLokaal();
				rows[u - 1].startTime = wijzigingen.getBegin();
				rows[u - 1].endTime = wijzigingen.getEinde();

				// The homework flags are reset before the homework of the changed subject is
				// scanned. hasOpenNonTestHomework and the text fields keep whatever the regular
				// lesson pass set.
				rows[u - 1].allHomeworkDone = true;
				rows[u - 1].hasTest = false;
				rows[u - 1].homeworkId = 0;
				rows[u - 1].hasPhoto = false;
				rows[u - 1].teacher = wijzigingen.getLeraar();
				rows[u - 1].phone = wijzigingen.getPhone();
				rows[u - 1].email = wijzigingen.getEmail();

				homeworkCursor = database.getHuiswerkForDateAndVak( thisDatum, wijzigingen.getVakId());
				if ( homeworkCursor.getCount() > 0)
					while ( homeworkCursor.isAfterLast() == false) {
						if ( homeworkCursor.getDone() != 1) {
							if ( rows[u - 1].homeworkId == 0)
								rows[u - 1].homeworkId = (int)homeworkCursor.getId();
							rows[u - 1].allHomeworkDone = false;
							// Here, open homework only supplies text when it is not a test; tests
							// supply text through the branch below.
							if ( homeworkCursor.getTest() == 0) {
								rows[u - 1].hasOpenNonTestHomework = true;
								rows[u - 1].homework = homeworkCursor.getChapter();
								rows[u - 1].note = homeworkCursor.getPage();
								rows[u - 1].comment = homeworkCursor.getDescription();
							}
						}
						if ( homeworkCursor.getTest() == 1) {
							rows[u - 1].hasTest = true;
							rows[u - 1].homework = homeworkCursor.getChapter();
							rows[u - 1].note = homeworkCursor.getPage();
							rows[u - 1].comment = homeworkCursor.getDescription();
						}

						PhotoCursor photos = database.getHuiswerkFoto( (int)homeworkCursor.getId());
						if ( photos.getCount() > 0)
							rows[u - 1].hasPhoto = true;
						photos.close();

						homeworkCursor.moveToNext();
					}

				homeworkCursor.close();
				wijzigingen.moveToNext();
			}

			wijzigingen.close();

			// Runs over all 20 slots after both passes, so the subject colour replaces the white
			// or light grey set above for every slot with a subject.
			for ( int u = 0; u < 20; u++)
				if ( rows[u].subjectId > 0) {
					TeacherCursor vakinfo = database.getVakinfoNewById( rows[u].subjectId);
					if ( vakinfo.getCount() > 0) {
						rows[u].color = vakinfo.getKleur();
						// Details stored on the lesson or change take priority; the subject's
						// details only fill fields that are empty.
						if ( rows[u].teacher.length() == 0)
							rows[u].teacher = vakinfo.getLeraar();
						if ( rows[u].phone.length() == 0)
							rows[u].phone = vakinfo.getPhone();
						if ( rows[u].email.length() == 0)
							rows[u].email = vakinfo.getEmail();
					}
					vakinfo.close();
				}
		}

		// Must run after the slots are filled, because populateList and createRowView divide by
		// minSpan.
		computeMinSpan();
	}

	/**
	 * Finds the shortest valid lesson among the first hoursToShow slots. Example: a lesson from
	 * 0830 to 0920 spans 560 - 510 = 50 minutes.
	 */
	private void computeMinSpan() {
		int itemStart;
		int itemEnd;
		// 9999 is the start value and stays in place when no shown slot has usable times.
		minSpan = 9999;
		for ( int u = 0; u < hoursToShow; u++) {
			if ( rows[u].changed)
				if ( rows[u].startTime != 0 && rows[u].endTime != 0 && rows[u].startTime < rows[u].endTime) {
					itemStart = (rows[u].startTime / 100 * 60) + (rows[u].startTime % 100);
					itemEnd = (rows[u].endTime / 100 * 60) + (rows[u].endTime % 100);
					int itemSpan = itemEnd - itemStart;
					if ( itemSpan < minSpan)
						minSpan = itemSpan;
				}
		}
	}

	/**
	 * Clears the list and adds one view per shown slot, plus spacers. In proportional mode spacers
	 * cover gaps between lessons; otherwise each empty slot gets a fixed-height spacer. It reads
	 * rows, minSpan, hoursToShow, todayDate and nowTime, so loadRows and onResume must have run
	 * first.
	 */
	private void populateList() {
		int itemStart;
		int itemEnd;
		float itemSpan;
		int lastEnd = 0;
		int height;
		// Width in pixels of the red outline drawn around the lesson in progress.
		int strokeWidth = 5;

		LinearLayout layout = (LinearLayout)findViewById( R.id.layout_my_rooster_list_dag);
		layout.removeAllViews();
		for ( int u = 0; u < hoursToShow; u++) {
			if ( rows[u].changed) {
				// No spacer goes before the first lesson, because lastEnd is still 0 there.
				if ( lastEnd > 0)
					if ( rows[u].startTime > lastEnd)
						if ( proportional) {
							final View v1 = createRowView( lastEnd, rows[u].startTime);
							layout.addView( v1);
						}

				final LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE);
				final View v = inflater.inflate( R.layout.rooster_day_item, null);

				final RoosterDagItem item = rows[u];

				RelativeLayout rl = (RelativeLayout)v.findViewById( R.id.relative_my_rooster_dag_full);
				TextView durationText = (TextView)v.findViewById( R.id.text_my_rooster_duration_dag);
				TextView startText = (TextView)v.findViewById( R.id.text_my_rooster_starttime_dag);
				TextView endText = (TextView)v.findViewById( R.id.text_my_rooster_endtime_dag);
				TextView subjectText = (TextView)v.findViewById( R.id.text_my_rooster_subject_dag);
				TextView descriptionText = (TextView)v.findViewById( R.id.text_my_rooster_description_dag);
				ScrollingTextView homeworkText = (ScrollingTextView)v.findViewById( R.id.text_my_rooster_homework_dag_full);
				ImageView imImage = (ImageView)v.findViewById( R.id.image_my_rooster_editicon_dag);
				ImageView imImage2 = (ImageView)v.findViewById( R.id.image_my_rooster_checkIcon_dag);
				if ( rl != null) {
					// highlight the current lesson
					Resources res = getResources();
					GradientDrawable gd;
					// For a cancelled row, setColor replaces the gradient with plain white, so the
					// subject colour no longer shows.
					if ( item.cancelled) {
						gd = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { item.color, HomeWorkUtil.lightenColor( item.color) });
						gd.setColor( Color.WHITE);
					} else
						gd = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM, new int[] { item.color, HomeWorkUtil.lightenColor( item.color) });
					// Outlined only when the shown day is today and nowTime falls within the
					// lesson, end time excluded: a lesson from 0830 to 0920 is outlined from 0830
					// to 0919.
					if ( todayDate == item.date && nowTime >= item.startTime && nowTime < item.endTime)
						gd.setStroke( strokeWidth, Color.RED);
					rl.setBackgroundDrawable( gd);

					itemStart = (item.startTime / 100 * 60) + (item.startTime % 100);
					itemEnd = (item.endTime / 100 * 60) + (item.endTime % 100);
					// Example: a 30-minute lesson when minSpan is 45 is raised to 45, so no lesson
					// row is shorter than one hourHeight.
					itemSpan = itemEnd - itemStart;
					// spans shorter than the smallest span are raised to it
					if ( itemSpan < minSpan)
						itemSpan = minSpan;
					// height is proportional to duration with respect to
					// the smallest span
					float density = getResources().getDisplayMetrics().density;
					if ( proportional)
						height = (int)( 0.5f + (density * (itemSpan / minSpan) * hourHeight));
					else
						height = (int)( 0.5f + (density * hourHeight));
					final LayoutParams lp = new LayoutParams( LayoutParams.FILL_PARENT, height);
					rl.setLayoutParams( lp);
					rl.setOnClickListener( rowClickListener);
					// The slot index in the tag lets the click listener and onCreateContextMenu
					// find the matching RoosterDagItem.
					rl.setTag( Integer.valueOf( u));

					// to display the context menu
					registerForContextMenu( rl);

					// to detect swipe gestures
					rl.setOnTouchListener( this);
				}

				if ( durationText != null) {
					// selected is passed so a row that comes from a schedule change can be
					// labelled differently from a regular lesson.
					final String duration = HomeWorkUtil.formatLessonNumber( item.lessonNumber, item.selected);
					durationText.setText( duration);
				}
				if ( startText != null) {
					final String startTime = HomeWorkUtil.formatLessonTime( item.startTime);
					startText.setText( startTime);
				}
				if ( endText != null) {
					final String endTime = HomeWorkUtil.formatLessonTime( item.endTime);
					endText.setText( endTime);
				}
				if ( subjectText != null) {
					if ( item.cancelled)
						subjectText.setText( getString( R.string.lesvervallen));
					else
						subjectText.setText( item.subject);
				}
				if ( descriptionText != null) {
					if ( item.cancelled)
						descriptionText.setText( ":-)");
					else {
						String p = "";
						if ( item.room.length() > 0)
							p = item.room;

						descriptionText.setText( p);
					}
				}
				// Line format is "teacher / chapter page comment", with each label shown only when
				// its value is present.
				if ( homeworkText != null) {
					if ( item.cancelled == false) {
						String p = "";
						if ( item.teacher.length() > 0)
							p = item.teacher;
						String h = "";
						if ( item.homework.length() > 0)
							h += HomeWorkUtil.getChapterLabel( activityContext) + item.homework + "  ";
						if ( item.note.length() > 0)
							h += HomeWorkUtil.getPageLabel( activityContext) + item.note + "  ";

						h += item.comment;
						if ( h.length() > 0)
							p += " / " + h;

						homeworkText.setText( p);
					}
				}
				// Test icon first, then the open-homework icon, else none; cancelled rows show no
				// icon.
				if ( imImage2 != null) {
					if ( item.cancelled == false) {
						if ( item.hasTest)
							imImage2.setImageResource( R.drawable.image_staaf);
						else if ( item.allHomeworkDone == false && item.hasOpenNonTestHomework)
							imImage2.setImageResource( R.drawable.image_vinkje);
						else
							imImage2.setImageResource( 0);
					} else
						imImage2.setImageResource( 0);
				}
				if ( imImage != null) {
					if ( item.cancelled == false)
						if ( item.hasPhoto)
							imImage.setImageResource( R.drawable.image_kruisje);
						else
							imImage.setImageResource( 0);
					else
						imImage.setImageResource( 0);
				}

				// Cancelled rows keep black text because their background is plain white.
				int textColor = Color.BLACK;
				if ( item.cancelled == false)
					textColor = HomeWorkUtil.contrastingTextColor( item.color);
				// Rows with a test and unfinished homework blink: alpha goes 0 to 1 over 100 ms,
				// repeated 8 times and reversing each time.
				if ( item.hasTest && item.allHomeworkDone == false) {
					final Animation an = new AlphaAnimation( 0.0f, 1.0f);
					an.setDuration( 100);
					an.setInterpolator( new LinearInterpolator());
					an.setRepeatCount( 8);
					an.setRepeatMode( Animation.REVERSE);
					rl.setAnimation( an);
				}
				durationText.setTextColor( textColor);
				startText.setTextColor( textColor);
				endText.setTextColor( textColor);
				subjectText.setTextColor( textColor);
				descriptionText.setTextColor( textColor);
				homeworkText.setTextColor( textColor);

				// add row to linearlayout
				layout.addView( v);

				// lastEnd follows the latest end time seen. When a row ends no later than that,
				// lastEnd is moved on by minSpan instead.
				if ( rows[u].endTime > lastEnd)
					lastEnd = rows[u].endTime;
				else
					lastEnd += minSpan;
			} else if ( proportional == false) {
				// Empty slots only get spacers in fixed-height mode, so every hour slot takes one
				// row there.
				final View v2 = createRowView( rows[u].startTime, rows[u].endTime);
				layout.addView( v2);
			}
		}
	}

	/**
	 * Re-applies the preferred language after a configuration change, since the system would
	 * otherwise reset the locale.
	 */
	@Override public void onConfigurationChanged( Configuration newConfig) {
		super.onConfigurationChanged( newConfig);
		applyLanguage( activityContext);
	}

	/**
	 * Reads preferences and the current time, updates the host's tab counters, then rebuilds the
	 * list for the day stored in the host. It runs on every return to this screen, so changes made
	 * in the edit screens show up.
	 */
	@Override public void onResume() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( getApplicationContext());
		// A fully transparent background lets the theme show through when the custom background is
		// off.
		boolean usebg = sharedPref.getBoolean( "HW_PREF_USE_BACKGROUND", false);
		int newbg = sharedPref.getInt( "HW_PREF_BACKGROUND", 0xFF000000);
		if ( usebg)
			backgroundLayout.setBackgroundColor( newbg);
		else
			backgroundLayout.setBackgroundColor( 0x00000000);
		Calendar now = Calendar.getInstance();
		todayDate = now.get( Calendar.YEAR) * 10000 + now.get( Calendar.MONTH) * 100 + now.get( Calendar.DATE);
		nowTime = now.get( Calendar.HOUR_OF_DAY) * 100 + now.get( Calendar.MINUTE);
		// The slot loops index rows directly, so this preference must not exceed 20.
		hoursToShow = sharedPref.getInt( "HW_PREF_NUMHOURS", 10);

		proportional = sharedPref.getBoolean( "HW_PREF_PROPORTIONAL", true);

		((HuisWerkMain)parentContext).setListCount( database.countAllOpenHuiswerk());
		((HuisWerkMain)parentContext).setSecondTabCount( database.countAllOpenTests());

		// The host's calendar is cloned so that moving between days here does not change the
		// host's object until setCalendar is called.
		calendar = (Calendar)HuisWerkMain.getCalendar().clone();

		loadRows();
		populateList();

		super.onResume();
	}

	/**
	 * Builds the long-press menu for one slot. Each entry's item id is the slot index and its
	 * order is the action code read by onContextItemSelected. A cancelled slot only offers undoing
	 * the cancellation.
	 */
	@Override public void onCreateContextMenu( ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu( menu, v, menuInfo);
		int listIndex = ((Integer)v.getTag()).intValue();
		RoosterDagItem item = rows[listIndex];

		if ( item.cancelled) {
			String day = HomeWorkUtil.getDayName( this, item.dayOfWeek);
			String n = HomeWorkUtil.formatLessonNumber( item.lessonNumber, false);
			menu.setHeaderTitle( day + String.format( " %d/%d  [%s] %s~%s\n", Integer.valueOf( item.dayOfMonth), Integer.valueOf( item.month), n, HomeWorkUtil.formatLessonTime( item.startTime), HomeWorkUtil.formatLessonTime( item.endTime)) + getString( R.string.lesvervallen));
			// Order 2 doubles as cancel and uncancel; onContextItemSelected chooses by the slot's
			// cancelled flag.
			menu.add( Menu.NONE, listIndex, 2, getString( R.string.lesniet_vervallen));// Unremove
		} else {
			String day = HomeWorkUtil.getDayName( this, item.dayOfWeek);
			String n = HomeWorkUtil.formatLessonNumber( item.lessonNumber, false);
			menu.setHeaderTitle( day + String.format( " %d/%d  [%s] %s~%s\n", Integer.valueOf( item.dayOfMonth), Integer.valueOf( item.month), n, HomeWorkUtil.formatLessonTime( item.startTime), HomeWorkUtil.formatLessonTime( item.endTime)) + item.subject + " (" + item.teacher + ")");
			// Order 0 opens the homework editor, either on the stored first open item or on a new
			// item.
			if ( item.homeworkId == 0)
				menu.add( Menu.NONE, listIndex, 0, getString( R.string.add_homework));
			else
				menu.add( Menu.NONE, listIndex, 0, getString( R.string.show_homework));
			// The mark-done action appears only while some homework or test is open, and its
			// wording follows hasTest.
			if ( item.allHomeworkDone == false) {
				if ( item.hasTest == false)
					menu.add( Menu.NONE, listIndex, 1, getString( R.string.finish_homework) + " " + getString( R.string.done));
				else
					menu.add( Menu.NONE, listIndex, 1, getString( R.string.finish_toets) + " " + getString( R.string.done));
			}

			menu.add( Menu.NONE, listIndex, 2, getString( R.string.set_lesvervallen));
			menu.add( Menu.NONE, listIndex, 3, getString( R.string.add_roosterwijziging));

			// Call and e-mail entries appear only when the slot has that contact detail after the
			// subject fallback in loadRows.
			if ( item.phone.length() > 0)
				menu.add( Menu.NONE, listIndex, 4, getString( R.string.call_phone) + item.phone);
			if ( item.email.length() > 0)
				menu.add( Menu.NONE, listIndex, 5, getString( R.string.send_email) + item.email);
		}
	}

	/**
	 * Runs the action named by the menu item's order on the slot named by its item id. It returns
	 * true for orders 0 to 5 and false otherwise.
	 */
	@Override public boolean onContextItemSelected( MenuItem item) {
		switch ( item.getOrder()) {
		case 0: {
			int listIndex = item.getItemId();
			RoosterDagItem item2 = rows[listIndex];
			// Slots with no lesson are ignored, since they have no subject to attach homework to.
			if ( item2.changed) {
				Intent i = new Intent( this, EditHuiswerk.class);
				Bundle b = new Bundle();
				// An existing homework id opens that record; otherwise subject and date are passed
				// so the editor can make a new one.
				if ( item2.homeworkId != 0) {
					b.putInt( "_id", item2.homeworkId);
					i.putExtras( b);
				} else {
					b.putInt( "_vakid", item2.subjectId);
					b.putInt( "_datum", item2.date);
					i.putExtras( b);
				}
				startActivity( i);
			}
			break;
		}
		case 1: {
			int listIndex = item.getItemId();
			RoosterDagItem item2 = rows[listIndex];
			if ( item2.changed) {
				// Only homeworkId, the first open item found in loadRows, is marked done, so a
				// lesson with more open items needs the action repeated.
				database.setHuiswerkKlaar( item2.homeworkId, 1);
				loadRows();
				populateList();
				HuisWerkMain.refreshWidgets( activityContext);
				HuisWerkMain.refreshRinger( activityContext);
			}
			break;
		}
		// Toggles cancellation. Cancelling stores a change with day -99 for this hour and date,
		// updating an existing change or inserting one. Uncancelling deletes that change so the
		// regular lesson shows again.
		case 2: {
			int listIndex = item.getItemId();
			RoosterDagItem item2 = rows[listIndex];
			Log.e( "--------------HUISWERK", "1");
			if ( item2.cancelled == false) {
				Log.e( "--------------HUISWERK", "2");
				ScheduleCursor wijzig = database.getRoosterlesForUurAndDatum( item2.lessonNumber, item2.date);
				if ( wijzig.getCount() > 0) {
					Log.e( "--------------HUISWERK", "3");
					database.updateRoosterles( wijzig.getId(), -99, item2.lessonNumber, item2.startTime, item2.endTime, item2.subjectId, item2.room, item2.date, item2.teacher, item2.email, item2.phone);
				} else {
					Log.e( "--------------HUISWERK", "4");
					// A new cancellation goes into the active timetable and copies the slot's
					// current times, subject, room and contacts.
					database.insertRoosterles( HomeWorkUtil.getActiveTimetable( activityContext), -99, item2.lessonNumber, item2.startTime, item2.endTime, item2.subjectId, item2.room, item2.date, item2.teacher, item2.email, item2.phone);
				}
				wijzig.close();
			} else {
				Log.e( "--------------HUISWERK", "5");
				ScheduleCursor wijzig = database.getRoosterlesForUurAndDatum( item2.lessonNumber, item2.date);
				if ( wijzig.getCount() > 0) {
					Log.e( "--------------HUISWERK", "6");
					database.deleteRoosterWijziging( wijzig.getId());
				}
				wijzig.close();
			}
			loadRows();
			populateList();
			HuisWerkMain.refreshWidgets( activityContext);
			HuisWerkMain.refreshRinger( activityContext);
			break;
		}
		// Slots that came from a change open that change by id; any other slot opens the editor
		// for a new change on its date and hour.
		case 3: {
			int listIndex = item.getItemId();
			RoosterDagItem item2 = rows[listIndex];
			if ( item2.selected) {
				Intent i = new Intent( this, EditRoosterWijzigingen.class);
				Bundle b = new Bundle();
				b.putInt( "_id", item2.changeId);
				i.putExtras( b);
				startActivity( i);
			} else {
				// create a new one
				Intent i = new Intent( this, EditRoosterWijzigingen.class);
				Bundle b = new Bundle();
				b.putInt( "_datum", item2.date);
				b.putInt( "_uur", item2.lessonNumber);
				i.putExtras( b);
				startActivity( i);
			}
			break;
		}
		case 4: {
			int listIndex = item.getItemId();
			RoosterDagItem item2 = rows[listIndex];
			// ACTION_DIAL only opens the dialler with the number filled in; the user still has to
			// place the call.
			Intent callIntent = new Intent( Intent.ACTION_DIAL);
			callIntent.setData( Uri.parse( "tel:" + item2.phone));
			startActivity( callIntent);
			break;
		}
		case 5: {
			int listIndex = item.getItemId();
			RoosterDagItem item2 = rows[listIndex];
			final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND);
			// Decodes the date key back into parts; the month stays zero-based, which is what the
			// Date constructor below expects.
			int year = item2.date / 10000;
			int month = (item2.date % 10000) / 100;
			int day = item2.date % 100;
			String subject = HomeWorkUtil.formatDate( "EEEE dd MMMM", new Date( year - 1900, month, day));
			subject += "  " + getString( R.string.hour) + ": " + item2.lessonNumber;
			subject += "  " + item2.subject;
			subject += "  " + getString( R.string.room) + ": " + item2.room;
			emailIntent.setType( "text/*");
			emailIntent.putExtra( android.content.Intent.EXTRA_SUBJECT, subject);
			// EXTRA_EMAIL takes an array of addresses, here just the slot's one address.
			emailIntent.putExtra( android.content.Intent.EXTRA_EMAIL, new String[] { item2.email });
			startActivity( Intent.createChooser( emailIntent, "Send Email"));
			break;
		}
		default: return false;
		}
		return true;
	}

	@Override public void onPause() {
		super.onPause();
	}

	/**
	 * Back and Menu are handled by the host activity, so this screen does not close itself on
	 * Back.
	 */
	@Override public boolean onKeyDown( int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK) {
			((HuisWerkMain)getParent()).handleBack();
			return true;
		} else if ( keyCode == KeyEvent.KEYCODE_MENU) {
			((HuisWerkMain)getParent()).toggleSideMenu();
			return true;
		}
		return super.onKeyDown( keyCode, event);
	}

	/**
	 * The database adapter opened in onCreate is closed here.
	 */
	@Override public void onDestroy() {
		database.close();
		super.onDestroy();
	}

	/**
	 * Detects horizontal swipes: a right swipe shows the previous school day and a left swipe the
	 * next. Example: down at x=400 and up at x=150 gives 250 > 200, so goToNextDay runs.
	 */
	public boolean onTouch( View view, MotionEvent event) {
		float finalX;

		switch ( event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			finalX = event.getX();
			// Moves of 200 pixels or less, and vertical moves, fall through and return false, so
			// taps, long presses and scrolling still reach the views.
			if ( touchStartX < finalX) {
				if ( (finalX - touchStartX) > 200) {
					goToPreviousDay();
					return true;
				}
			} else if ( touchStartX > finalX) {
				if ( (touchStartX - finalX) > 200) {
					goToNextDay();
					return true;
				}
			}
			break;
		}

		// The event is only consumed when a swipe changed the day.
		return false;
	}
}
