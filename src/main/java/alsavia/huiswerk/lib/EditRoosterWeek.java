/*
 * Shows one week of a stored timetable as a grid of lesson cells, with days as columns and twenty
 * lesson rows per day, and lets the user copy, paste and delete lessons through a long-press menu.
 * onCreate reads the timetable's type and day count and sizes the cell array. onResume then calls
 * rebuildGrid, which fills the cells from the database and attaches a fresh WeekGridAdapter.
 * Paging changes weekOffset in nextWeek and previousWeek, which onTouch calls on a horizontal
 * swipe, and each page change rebuilds the grid. Most settings and the copied lesson sit in static
 * fields, so they outlast a single activity instance.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class EditRoosterWeek extends Activity implements
OnTouchListener
{
	/**
	 * Timetable whose lessons are shown. It is -1 until onCreate reads the _roosterid extra on a
	 * fresh start, and being static it keeps its value for a recreated activity.
	 */
	static int					roosterId			= -1;

	private HuiswerkDatabase	dbHelper;
	private GridView			grid;
	private ScheduleCursor	cursor				= null;

	private static int			spare				= 0;
	/**
	 * Read from the HW_PREF_NUMHOURS preference in onCreate; the cell array still holds 20 rows
	 * per day regardless.
	 */
	static int					numHours			= 10;
	/**
	 * Timetable type read from the database in onCreate. Type 2 shows rotatingDays columns from
	 * Sunday in a single week, types 1, 3, 4 and 5 page through 2, 3, 4 and 10 weeks, and type 0
	 * has one week.
	 */
	static int					roosterType			= 0;
	/**
	 * Column count used for type 2, taken from the timetable record.
	 */
	private static int			rotatingDays		= 8;
	private static int			numDays				= 5;
	/**
	 * Calendar day constant shown in the first column, from HW_PREF_FSDOW, or Sunday for type 2.
	 */
	private static int			firstDayOfWeek		= Calendar.MONDAY;
	/**
	 * One-based week being shown. Lesson days are stored as the Calendar day plus 7 * (weekOffset
	 * - 1), so week 2 adds 7 to each day constant.
	 */
	static int					weekOffset			= 1;
	/**
	 * Number of grid columns and the first dimension of cells: rotatingDays for type 2, otherwise
	 * numDays.
	 */
	static int					columnCount			= 0;

	private RelativeLayout		navLayout;
	private TextView			weekLabel;
	private ImageButton			nextButton;
	private ImageButton			prevButton;

	static Context				appContext;
	/**
	 * Copied lesson, filled by both Copy and Delete. copiedId holds the subject id, and while it
	 * is 0 no Paste entry is offered.
	 */
	private static long			copiedId			= 0;
	private static long			copiedHour			= 0;
	private static long			copiedStartHour		= 0;
	private static long			copiedEndHour		= 0;
	private static String		copiedLabel			= "";
	private static String		copiedRoom		= "";
	private static String		copiedTeacher		= "";
	private static String		copiedEmail		= "";
	private static String		copiedPhone		= "";

	/**
	 * X position of the last ACTION_DOWN on the grid, compared with the ACTION_UP position to
	 * detect a swipe.
	 */
	private float				touchStartX;

	private static RelativeLayout	backgroundLayout;
	private static ProgressDialog	progressDialog;

	static ProgressDialog getProgressDialog()
	{
		return progressDialog;
	}

	private final OnClickListener nextListener = new NextWeekClickListener(this);
	private final OnClickListener prevListener = new PrevWeekClickListener(this);

	/**
	 * Cells indexed as [column][hour - 1]. They are allocated in onCreate with columnCount columns
	 * and 20 rows, and every rebuildGrid refills them in place.
	 */
	LessonCell[][] cells;

	public EditRoosterWeek()
	{
		new DismissFinishHandler(this);
	}
	
	/**
	 * Switches the default locale and the given context's resource configuration to the
	 * HW_PREF_LANGUAGE code; an empty preference keeps the current locale.
	 */
	private void applyLocale(final Context context)
	{
		// Update language
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final String preferredLanguage = settings.getString("HW_PREF_LANGUAGE", "");
		final Configuration config = context.getResources().getConfiguration();
		if (preferredLanguage.length() > 0)
		{
			final Locale locale = new Locale(preferredLanguage);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * Sets the week label and arrow visibility for the current type and week, refills every cell
	 * of every column and swaps in a new adapter. It needs cells, the navigation views and grid
	 * from onCreate, so its first call comes from onResume.
	 */
	private void rebuildGrid()
	{
		// Hidden by default; only the paged types 1, 3, 4 and 5 show it again below.
		navLayout.setVisibility(View.GONE);

		if ((roosterType == 1) || (roosterType == 3) || (roosterType == 4) || (roosterType == 5))
		{
			String wksLabel = this.getString(R.string.activity_editroosterweek_wtt3_week);

			wksLabel = wksLabel + String.format(" %d", weekOffset);
			weekLabel.setText(wksLabel);
			weekLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			weekLabel.setVisibility(View.GONE);
		}

		// Each paged type hides Next on its last week and Prev on week 1, matching the limits in
		// nextWeek and previousWeek.
		if (roosterType == 1)
		{
			navLayout.setVisibility(View.VISIBLE);
			if (weekOffset == 1)
			{
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.INVISIBLE);
			}
			if (weekOffset == 2)
			{
				nextButton.setVisibility(View.INVISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
		}

		if (roosterType == 3)
		{
			navLayout.setVisibility(View.VISIBLE);
			if (weekOffset == 1)
			{
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.INVISIBLE);
			}
			if (weekOffset == 2)
			{
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
			if (weekOffset == 3)
			{
				nextButton.setVisibility(View.INVISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
		}

		if (roosterType == 4)
		{
			navLayout.setVisibility(View.VISIBLE);
			if (weekOffset == 1)
			{
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.INVISIBLE);
			}
			if ((weekOffset > 1) && (weekOffset < 4))
			{
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
			if (weekOffset == 4)
			{
				nextButton.setVisibility(View.INVISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
		}

		if (roosterType == 5)
		{
			navLayout.setVisibility(View.VISIBLE);
			if (weekOffset == 1)
			{
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.INVISIBLE);
			}
			if ((weekOffset > 1) && (weekOffset < 10))
			{
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
			if (weekOffset == 10)
			{
				nextButton.setVisibility(View.INVISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			}
		}

		// Initiaalize array (where the cells reside in)

		int dow = firstDayOfWeek;
		// Type 2 always starts at Sunday and uses rotatingDays columns instead of the day-count
		// preference.
		if (roosterType == 2)
		{
			dow = Calendar.SUNDAY;
		}

		// dowAbs is the column index, while dow is the Calendar day constant shown in that column;
		// the two differ whenever the week starts after Sunday.
		int dowAbs = 0;
		while (dowAbs < columnCount)
		{
			int uur = 0;
			// All 20 rows are reset to empty black cells first, so lessons from the previously
			// shown week do not linger.
			while (uur < 20)
			{
				// Instance and initialize
				cells[dowAbs][uur] = new LessonCell(this, false, dow, uur + 1, 0, 0, "", "", 0, Color.BLACK, 0);
				uur++;
			}

			// Get lessons from table
			cursor = dbHelper.getRoosterlessenForDay(roosterId, dow + (7 * (weekOffset - 1)));
			// Example: week 2 with a Monday column (Calendar value 2) queries day 9. The loop
			// reads from the cursor's current position without moving it first.
			while (!cursor.isAfterLast())
			{
				int lesuur = cursor.getUur();
				// The row index is lesuur - 1, so a stored hour of 1 lands in row 0, and hours
				// outside 1 to 20 do not fit the array. A colour of -1, the int value of
				// Color.WHITE, marks a lesson cell until its subject colour is found below.
				cells[dowAbs][lesuur - 1].hasTimes = true;
				cells[dowAbs][lesuur - 1].color = -1;
				cells[dowAbs][lesuur - 1].hour = lesuur;
				cells[dowAbs][lesuur - 1].startTime = cursor.getBegin();
				cells[dowAbs][lesuur - 1].endTime = cursor.getEinde();
				cells[dowAbs][lesuur - 1].subject = cursor.getNaam();
				cells[dowAbs][lesuur - 1].subjectId = (int) cursor.getVakId();
				cells[dowAbs][lesuur - 1].room = cursor.getLokaal();
				cells[dowAbs][lesuur - 1].id = cursor.getId();
				cursor.moveToNext();
			}
			cursor.close();

			// Assign colors
			int row = 0;
			// Empty cells keep subjectId 0 and so stay black; a lesson whose subject has no info
			// record keeps white.
			while (row < 20)
			{
				// Only subject ids above zero are looked up.
				if (cells[dowAbs][row].subjectId > 0)
				{
					TeacherCursor ci = dbHelper.getVakinfoNewById(cells[dowAbs][row].subjectId);
					if (ci.getCount() > 0)
					{
						cells[dowAbs][row].color = ci.getKleur();
					}
					ci.close();
				}
				row++;
			}

			// Increase day of week
			if ((roosterType == 2) || (dow != 7))
			{
				// Calendar.SATURDAY is 7, so outside type 2 the day wraps from Saturday to Sunday:
				// a Monday start with 7 columns gives days 2 to 7, then 1. Type 2 never wraps, so
				// 8 rotating days give days 1 to 8.
				dow++;
			}
			else
			{
				dow = Calendar.SUNDAY;
			}
			dowAbs++;
		}

		// Create new adapter and attach it to the grid
		grid.setAdapter(new WeekGridAdapter(this));
	}

	/**
	 * Advances one week unless the current type is already on its last week, then rebuilds and
	 * animates. Types 0 and 2 have a single week, and types 1, 3, 4 and 5 stop at 2, 3, 4 and 10.
	 */
	public final void nextWeek()
	{
		boolean isLastWeek = false;
		switch (roosterType)
		{
		case 0:
			isLastWeek = true;
			break;
		case 1:
			if (weekOffset == 2)
			{
				isLastWeek = true;
			}
			break;
		case 2:
			isLastWeek = true;
			break;
		case 3:
			if (weekOffset == 3)
			{
				isLastWeek = true;
			}
			break;
		case 4:
			if (weekOffset == 4)
			{
				isLastWeek = true;
			}
			break;
		case 5:
			if (weekOffset == 10)
			{
				isLastWeek = true;
			}
			break;
		}
		if (!isLastWeek)
		{
			weekOffset++;
			rebuildGrid();

			final Animation slide = AnimationUtils.loadAnimation(this,
					R.anim.slide_left_out);
			grid.startAnimation(slide);
		}
	}

	/**
	 * Goes back one week, stopping at week 1; no type check is needed because every type starts at
	 * week 1.
	 */
	public final void previousWeek()
	{
		if (weekOffset > 1)
		{
			weekOffset--;
			rebuildGrid();

			final Animation slide = AnimationUtils.loadAnimation(this,
					R.anim.slide_right_in);
			grid.startAnimation(slide);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// appContext is this activity, set in onCreate, so the chosen language is applied again
		// after the system configuration changes.
		applyLocale(appContext);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// Handle item selection
		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// The order given in onCreateContextMenu selects the action: 0 copies, 1 pastes and 2
		// deletes. Any other item returns false and is left unhandled.
		if (item.getOrder() == 0)
		{
			// Copy
			final int position = info.position;
			final WeekGridAdapter adapter = (WeekGridAdapter) grid.getAdapter();
			final LessonCell c = (LessonCell) adapter.getItem(position);

			// Only cells that hold a lesson have a database id. The full record is reread so that
			// teacher, email and phone, which the cell lacks, are copied too.
			if ((c != null) && (c.hasTimes))
			{
				final ScheduleCursor lessonCursor = dbHelper.getRoosterlesById(c.id);
				if (lessonCursor.getCount() > 0)
				{
					// Get values for context menu
					copiedId = lessonCursor.getVakId();
					copiedHour = lessonCursor.getUur();
					copiedStartHour = lessonCursor.getBegin();
					copiedEndHour = lessonCursor.getEinde();
					copiedRoom = lessonCursor.getLokaal();
					copiedTeacher = lessonCursor.getLeraar();
					copiedEmail = lessonCursor.getEmail();
					copiedPhone = lessonCursor.getPhone();
					copiedLabel = lessonCursor.getNaam();
				}
				lessonCursor.close();
			}
		}
		else
		{
			if (item.getOrder() == 1)
			{
				// Paste
				final int position = info.position;
				final WeekGridAdapter adapter = (WeekGridAdapter) grid.getAdapter();
				final LessonCell c = (LessonCell) adapter.getItem(position);
				if ((c != null) && (copiedId > 0))
				{
					// Uses the same day numbering as rebuildGrid: the cell's Calendar day plus 7
					// for each week after the first.
					final long dayId = c.dayOfWeek + (7 * (weekOffset - 1));
					final long hourId = c.hour;

					// Check if a record exists for the destination roosterles
					ScheduleCursor roosterlesCursor = dbHelper.getRoosterlesForSlot(roosterId, dayId, hourId);
					// A lesson already in the slot is overwritten with the copied subject and
					// contact details, but its own begin and end times stay.
					if (roosterlesCursor.getCount() > 0)
					{
						// Overwrite the existing lesson with the copied one, keeping its times
						dbHelper.updateRoosterles(roosterlesCursor.getId(), dayId, hourId, roosterlesCursor.getBegin(),
								roosterlesCursor.getEinde(), copiedId, copiedRoom, 0, copiedTeacher, copiedEmail, copiedPhone);
					}
					else
					{
						// Get start/end time for hour
						long startTime;
						long endTime;
						// A new slot starts from the lesson hour's default times. The copied times
						// replace them only when pasting onto the same hour number as the source,
						// so copying hour 3 onto hour 3 of another day keeps its edited times,
						// while pasting onto hour 4 takes hour 4's defaults.
						TimeRangeCursor lessonCursor = dbHelper.getLesuur(hourId);
						startTime = lessonCursor.getStart();
						endTime = lessonCursor.getStop();
						lessonCursor.close();

						// Modify start/end times if needed
						if (copiedHour == c.hour)
						{
							if (copiedStartHour != startTime)
							{
								startTime = copiedStartHour;
							}
							if (copiedEndHour != endTime)
							{
								endTime = copiedEndHour;
							}
						}

						// Add timetable record
						dbHelper.insertRoosterles(roosterId, dayId, hourId, startTime, endTime, copiedId, copiedRoom, 0, copiedTeacher,
								copiedEmail, copiedPhone);
					}

					roosterlesCursor.close();
					// Rebuild so the pasted lesson shows, then ask the widgets and the ringer to
					// refresh.
					rebuildGrid();
					HuisWerkMain.refreshWidgets(HuisWerkMain.appContext);
					HuisWerkMain.refreshRinger(appContext);
				}
			}
			else
			{
				if (item.getOrder() == 2)
				{
					// Delete
					final int position = info.position;
					final WeekGridAdapter adapter = (WeekGridAdapter) grid.getAdapter();
					final LessonCell c = (LessonCell) adapter.getItem(position);
					if (c != null)
					{
						// Remove item
						if (c.hasTimes)
						{
							// Get timetable data
							final ScheduleCursor lessonCursor = dbHelper.getRoosterlesById(c.id);
							if (lessonCursor.getCount() > 0)
							{
								// Get values for context menu
								copiedId = lessonCursor.getVakId();
								copiedHour = lessonCursor.getUur();
								copiedStartHour = lessonCursor.getBegin();
								copiedEndHour = lessonCursor.getEinde();
								copiedRoom = lessonCursor.getLokaal();
								copiedTeacher = lessonCursor.getLeraar();
								copiedEmail = lessonCursor.getEmail();
								copiedPhone = lessonCursor.getPhone();
								copiedLabel = lessonCursor.getNaam();
							}
							lessonCursor.close();

							dbHelper.deleteRoosterles(c.id);

							rebuildGrid();
						}
						HuisWerkMain.refreshWidgets(HuisWerkMain.appContext);
						HuisWerkMain.refreshRinger(appContext);
					}
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// The theme is applied before super.onCreate so it takes effect for the views inflated
		// next.
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_editroosterweek);

		// Kept statically for onConfigurationChanged and the ringer refresh.
		appContext = this;

		applyLocale(appContext);

		dbHelper = new HuiswerkDatabase(this);

		this.setTitle(this.getString(R.string.app_roosterweek) + "");

		Bundle extras;
		// A fresh start opens on week 1. On recreation the previous static roosterId and week are
		// used as they stand.
		if (savedInstanceState == null)
		{
			weekOffset = 1;
			extras = getIntent().getExtras();
			if (extras != null)
			{
				roosterId = extras.getInt("_roosterid");
			}
		}

		backgroundLayout = (RelativeLayout) findViewById(R.id.roosterweekRoot);
		
		final SchoolYearCursor rCursor = dbHelper.getRoosternaamById(roosterId);
		// If no record is found, roosterType and rotatingDays keep their earlier static values.
		if (rCursor.getCount() > 0)
		{
			roosterType = rCursor.getType();
			rotatingDays = rCursor.getDagenRoterend();
		}
		rCursor.close();

		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		numHours = settings.getInt("HW_PREF_NUMHOURS", 10);

		numDays = settings.getInt(
				"HW_PREF_NUMDAYS", 5);
		
		if (roosterType == 2)
		{
			firstDayOfWeek = Calendar.SUNDAY;
		}
		else
		{
			firstDayOfWeek = settings.getInt("HW_PREF_FSDOW", Calendar.MONDAY);
		}

		if (roosterType == 2)
		{
			columnCount = rotatingDays;
		}
		else
		{
			columnCount = numDays;
		}

		navLayout = (RelativeLayout) findViewById(R.id.rweeknavLayout);
		weekLabel = (TextView) findViewById(R.id.rweekweekLabel);

		// The layout ids are the wrong way round: rweekpreviousWeekButton is the right-hand "next" arrow.
		nextButton = (ImageButton) findViewById(R.id.rweekpreviousWeekButton);
		prevButton = (ImageButton) findViewById(R.id.rweeknextWeekButton);

		nextButton.setOnClickListener(this.nextListener);
		prevButton.setOnClickListener(this.prevListener);

		
		// Allocated only here, and rebuildGrid writes columnCount columns into it, so columnCount
		// must not change without reallocating the array.
		cells = new LessonCell[columnCount][20];
		
		
		grid = (GridView) findViewById(R.id.gridmain);
		grid.setNumColumns(columnCount);
		// The touch listener returns false, so swipes are watched without blocking item clicks and
		// long-presses.
		grid.setOnTouchListener(this);

		grid.setOnItemClickListener(new LessonItemClickListener(this));
		// A long-press on a cell opens the menu built in onCreateContextMenu.
		registerForContextMenu(grid);

		final Toast toast = Toast.makeText(this, this.getString(R.string.activity_rweek_longpress_info), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		final AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
		final WeekGridAdapter adapter = (WeekGridAdapter) this.grid.getAdapter();
		// Menu item ids carry the grid position and the order carries the action, which
		// onContextItemSelected reads back.
		final LessonCell c = (LessonCell) adapter.getItem(info.position);
		if (c != null)
		{
			if (c.hasTimes)
			{
				menu.add(0, info.position, 0, this.getString(R.string.activity_rroosterweek_copy_from) + " " + c.subject);
			}
			// Paste is offered on any cell, empty or not, once something has been copied.
			if (copiedId > 0)
			{
				final String menuLabel = this.getString(R.string.activity_rroosterweek_paste_to) + " " + copiedLabel;
				menu.add(0, info.position, 1, menuLabel);
			}
			if (c.hasTimes)
			{
				menu.add(0, info.position, 2, this.getString(R.string.delete) + " " + c.subject);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// Closes the database helper opened in onCreate.
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The background preference is applied again on each resume so a change shows without
		// recreating the activity, and the grid is rebuilt from the database every time as well.
		final boolean useBackgroundColor = settings.getBoolean("HW_PREF_USE_BACKGROUND", false);
		final int backgroundColor = settings.getInt("HW_PREF_BACKGROUND", Color.BLACK);

		if (useBackgroundColor)
		{
			backgroundLayout.setBackgroundColor(backgroundColor);
		} else
		{
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		rebuildGrid();
		super.onResume();
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.touchStartX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			final float touchEndX = event.getX();
			event.getY();
			event.getEventTime();
			// The 100 threshold is in pixels from MotionEvent.getX. A 150-pixel drag to the right
			// goes back a week and one to the left goes forward, while a drag of 100 or less does
			// neither.
			if ((this.touchStartX < touchEndX) && (touchEndX - this.touchStartX > 100))
			{
				this.previousWeek();
			} else if ((this.touchStartX > touchEndX) && (this.touchStartX - touchEndX > 100))
			{
				this.nextWeek();
			}
			break;
		}
		// Returning false lets the grid go on handling the event.
		return false;
	}
}
