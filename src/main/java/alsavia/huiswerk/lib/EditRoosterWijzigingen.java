/*
 * Provides a form for one lesson record tied to a calendar date and a lesson hour: date, hour,
 * subject, room, teacher, email, phone and start and end times. onCreate binds the views and
 * builds the hour and subject spinners. On a fresh start it then takes the date and hour from the
 * intent extras or from the record named by _id, and calls populateFields. populateFields loads
 * the record for that date and hour. When no record exists, it fills the times and room hint from
 * the active timetable slot for that day, or from the hour's default times. Views, the calendar
 * and the record ids are static and package-visible, so other classes in the package can reach
 * them.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditRoosterWijzigingen extends Activity
{
	private final OnClickListener	saveClickListener		= new SaveLessonClickListener(this);
	private final OnClickListener	deleteClickListener		= new DeleteLessonClickListener(this);
	private final OnClickListener	cancelClickListener		= new CancelClickListener(this);

	private final OnClickListener	startTimeClickListener	= new StartTimeClickListener(this);
	private final OnClickListener	endTimeClickListener	= new EndTimeClickListener(this);
	private final OnClickListener	dateClickListener		= new DatePickClickListener(this);

	/**
	 * Static view references that each onCreate reassigns.
	 */
	static Button					startTimeButton;
	static Button					endTimeButton;
	static Button					dateButton;
	static Spinner					hourSpinner;
	static Spinner					lessonSpinner;
	static EditText					roomEdit;
	static EditText					teacherEdit;
	static EditText					emailEdit;
	static EditText					phoneEdit;
	private static Button			saveButton;
	private static Button			deleteButton;

	private static Button			cancelButton;

	private static ScrollView		scrollView;
	static Context					appContext;
	/**
	 * Record being edited, where 0 means a new entry. onResume uses it to choose between locking
	 * date and hour or disabling Delete.
	 */
	private static Integer			itemId					= 0;
	/**
	 * Date packed as year * 10000 + zero-based month * 100 + day, the same layout populateFields
	 * builds.
	 */
	private static Integer			dateId					= 0;
	private static Integer			hourId					= 0;
	/**
	 * Current start and end times, shown on the time buttons through formatLessonTime.
	 */
	static Integer					startTime				= 0;
	static Integer					endTime					= 0;

	/**
	 * Selected date. Being static, it survives recreation, and onCreate only replaces it on a
	 * fresh start or when it is null.
	 */
	static Calendar					cal						= null;

	OnDateSetListener				dateSetListener			= new WijzigingDateSetListener(
																	this);

	OnTimeSetListener			startTimeSetListener	= new StartTimeSetListener(
																	this);
	OnTimeSetListener			endTimeSetListener		= new EndTimeSetListener(
																	this);

	HuiswerkDatabase			dbHelper;

	private void applyLocale(final Context context)
	{
		// Update language
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		final String preferredLanguage = settings.getString(
				"HW_PREF_LANGUAGE", "");
		final Configuration config = context.getResources().getConfiguration();
		if (preferredLanguage.length() > 0)
		{
			final Locale locale = new Locale(preferredLanguage);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * Fills the subject spinner with a leading entry with id -1, then every subject sorted by name
	 * in its info colour (or white without an info record), then a trailing entry with id -2. The
	 * two extra labels depend on school mode.
	 */
	private void loadSubjectSpinner()
	{
		// Create array containing data
		final ArrayList<NamedItem> items = new ArrayList<NamedItem>();
		String itemName = "";
		if (HuisWerkMain.isSchoolMode())
		{
			itemName = this.getString(R.string.viewmode_roosterdata_subject);
		}
		else
		{
			itemName = this.getString(R.string.viewmode_roosterdata_agenda);
		}
		items.add(new NamedItem(-1, itemName, Color.WHITE));

		// Get subjects from table
		final SubjectListCursor myCursor = this.dbHelper
				.getVakken(NameSortKey.naam);

		// Fill the items array
		for (int i = 0; i < myCursor.getCount(); i++)
		{
			myCursor.moveToPosition(i);

			int itemColor = Color.WHITE;
			final TeacherCursor ci = this.dbHelper
					.getVakinfoNewById(myCursor.getId());
			if (ci.getCount() > 0)
			{
				itemColor = ci.getKleur();
			}
			ci.close();

			items.add(new NamedItem(myCursor.getId(), myCursor.getName(), itemColor));
		}

		if (HuisWerkMain.isSchoolMode())
		{
			itemName = this.getString(R.string.viewmode_roosterdata_spare_subject);
		}
		else
		{
			itemName = this.getString(R.string.viewmode_roosterdata_spare);
		}
		items.add(
				new NamedItem(-2, itemName, Color.WHITE));

		myCursor.close();

		// Create spinner
		final ColoredArrayAdapter adapter = new ColoredArrayAdapter(this, R.layout.spinner_item, items);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		lessonSpinner.setAdapter(adapter);
	}

	/**
	 * Date's deprecated constructor takes the year minus 1900 and the same zero-based month as
	 * Calendar, so the month needs no shift.
	 */
	private static void updateDateLabel()
	{
		final String dateLabel = HomeWorkUtil.formatDate("EEE dd MMMM yyyy",
				new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));
		dateButton.setText(dateLabel);
	}

	/**
	 * Loads the form for the date in cal and the hour selected in the hour spinner, so that
	 * spinner must already hold entries.
	 */
	final void populateFields()
	{
		// Example: zero-based month 4 and day 9 in a year Y give Y * 10000 + 409. onCreate decodes
		// the same layout.
		final int dateNumber = (cal.get(Calendar.YEAR) * 10000) + (cal.get(Calendar.MONTH) * 100) + cal.get(Calendar.DAY_OF_MONTH);
		final IdLabel hourId = (IdLabel) hourSpinner.getSelectedItem();

		final ScheduleCursor lessonCursor = this.dbHelper.getRoosterlesForUurAndDatum(hourId.id, dateNumber);
		if (lessonCursor.getCount() > 0)
		{
			// Get values from db record
			for (int i = 0; i < lessonSpinner.getCount(); i++)
			{
				// If no entry matches the record's subject, the spinner keeps its previous
				// selection.
				if (((NamedItem) lessonSpinner.getItemAtPosition(i)).id == lessonCursor.getVakId())
				{
					lessonSpinner.setSelection(i);
					break;
				}
			}
			roomEdit
					.setText(lessonCursor.getLokaal());
			teacherEdit
					.setText(lessonCursor.getLeraar());
			emailEdit
					.setText(lessonCursor.getEmail());
			phoneEdit
					.setText(lessonCursor.getPhone());

			// Store copy of record values
			EditRoosterWijzigingen.startTime = lessonCursor.getBegin();
			startTimeButton
					.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.startTime));
			EditRoosterWijzigingen.endTime = lessonCursor.getEinde();
			endTimeButton
					.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.endTime));

			// Set hint in subject field according to timetable
			final ScheduleCursor lc2 = this.dbHelper.getActiveRoosterlesForSlot(
					this.dbHelper.getLessonDay(this, EditRoosterWijzigingen.cal),
					hourId.id);
			// The regular timetable's room for this weekday and hour becomes the room hint,
			// visible while the room text is empty.
			if (lc2.getCount() > 0)
			{
				roomEdit
						.setHint(lc2.getLokaal());
			}
			else
			{
				roomEdit.setHint("");
			}
			lc2.close();
		}
		else
		{
			// No record available, set and clear fields

			// Lesson spinner
			lessonSpinner.setSelection(0);

			// Position 0, selected above, is the id -1 entry. The text fields are cleared so
			// values from the previously shown hour do not remain.
			roomEdit.setText("");
			teacherEdit.setText("");
			emailEdit.setText("");
			phoneEdit.setText("");

			// Check if a record exist in the timetable for the date specified by cal
			ScheduleCursor cursorGlobal = this.dbHelper.getActiveRoosterlesForSlot(this.dbHelper.getLessonDay(this, EditRoosterWijzigingen.cal), hourId.id);
			// Start and end times come from the active timetable lesson for this day and hour when
			// there is one, and otherwise from the hour table.
			if (cursorGlobal.getCount() > 0)
			{
				// Copy start/end time and hint to active subject
				EditRoosterWijzigingen.startTime = cursorGlobal.getBegin();
				startTimeButton.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.startTime));

				EditRoosterWijzigingen.endTime = cursorGlobal.getEinde();
				endTimeButton.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.endTime));

				roomEdit.setHint(cursorGlobal.getLokaal());
			}
			else
			{
				// No timetable record available for the specified date, just read times from HOURS table
				TimeRangeCursor lessonCursor2 = this.dbHelper.getLesuur(hourId.id);
				EditRoosterWijzigingen.startTime = lessonCursor2.getStart();
				startTimeButton.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.startTime));

				EditRoosterWijzigingen.endTime = lessonCursor2.getStop();
				endTimeButton.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.endTime));

				lessonCursor2.close();

				roomEdit.setHint("");
			}
			cursorGlobal.close();
		}
		lessonCursor.close();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		applyLocale(EditRoosterWijzigingen.appContext);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_editroosterwijzigingen);

		EditRoosterWijzigingen.appContext = this;

		applyLocale(EditRoosterWijzigingen.appContext);

		this.setTitle(this.getString(R.string.app_roosterwijzigingen) + "");

		this.dbHelper = new HuiswerkDatabase(this);

		// Keeps the soft keyboard hidden when the screen opens, until a text field is touched.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A recreated screen keeps the date picked before; its label is set again below.
		if (savedInstanceState == null || EditRoosterWijzigingen.cal == null)
		{
			EditRoosterWijzigingen.cal = Calendar.getInstance();
		}

		// Add title label
		final TextView title = (TextView) this
				.findViewById(R.id.rweekwaLabel);
		if (HuisWerkMain.isSchoolMode())
		{
			title.setText(this
					.getString(R.string.activity_rwijzigingen_title_school));
		}
		else
		{
			title.setText(this
					.getString(R.string.activity_rwijzigingen_title_general));
		}

		// Get layout views
		EditRoosterWijzigingen.scrollView = (ScrollView) this
				.findViewById(R.id.scrollView1);
		EditRoosterWijzigingen.dateButton = (Button) this
				.findViewById(R.id.datePickerButton);
		EditRoosterWijzigingen.dateButton.setOnClickListener(this.dateClickListener);

		EditRoosterWijzigingen.startTimeButton = (Button) this
				.findViewById(R.id.rddStartTimeButton);
		EditRoosterWijzigingen.endTimeButton = (Button) this
				.findViewById(R.id.rddEndTimeButton);

		EditRoosterWijzigingen.startTimeButton
				.setOnClickListener(this.startTimeClickListener);
		EditRoosterWijzigingen.endTimeButton.setOnClickListener(this.endTimeClickListener);

		EditRoosterWijzigingen.hourSpinner = (Spinner) this
				.findViewById(R.id.rddHourSpinner);
		EditRoosterWijzigingen.lessonSpinner = (Spinner) this
				.findViewById(R.id.rddLessonSpinner);
		EditRoosterWijzigingen.roomEdit = (EditText) this
				.findViewById(R.id.rddSubjectEdit);
		EditRoosterWijzigingen.teacherEdit = (EditText) this
				.findViewById(R.id.rddTeacherEdit);
		EditRoosterWijzigingen.emailEdit = (EditText) this
				.findViewById(R.id.rddLocationEdit);
		EditRoosterWijzigingen.phoneEdit = (EditText) this
				.findViewById(R.id.rwbasicNoteEdit);

		EditRoosterWijzigingen.saveButton = (Button) this
				.findViewById(R.id.rddSaveButton);
		EditRoosterWijzigingen.deleteButton = (Button) this
				.findViewById(R.id.rwbasicEditButton);
		EditRoosterWijzigingen.cancelButton = (Button) this
				.findViewById(R.id.rddCancelButton);

		EditRoosterWijzigingen.saveButton
				.setText(this.getString(R.string.activity_rdd_save_button));
		EditRoosterWijzigingen.deleteButton
				.setText(this.getString(R.string.delete));
		EditRoosterWijzigingen.cancelButton
				.setText(this.getString(R.string.activity_rdd_cancel_button));

		EditRoosterWijzigingen.saveButton
				.setOnClickListener(this.saveClickListener);
		EditRoosterWijzigingen.deleteButton
				.setOnClickListener(this.deleteClickListener);
		EditRoosterWijzigingen.cancelButton
				.setOnClickListener(this.cancelClickListener);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// The hour spinner holds hours 1 to numHours with ids equal to the hour, so hour 3 is
		// matched below by id 3.
		final Integer numHours = settings.getInt("HW_PREF_NUMHOURS", 10);

		// Fill the items array
		final ArrayList<IdLabel> items = new ArrayList<IdLabel>();
		for (int hour = 1; hour <= numHours; hour++)
		{

			final String lessonLabel = HomeWorkUtil
					.formatLessonNumber(hour, false);
			items.add(new IdLabel(this, hour,
					this.getString(R.string.activity_roosterdata_hoursummary) + " "
					+ lessonLabel));
		}

		// Create spinner
		final ArrayAdapter<IdLabel> adapter = new ArrayAdapter<IdLabel>(this,
				R.layout.spinner_item, items);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		EditRoosterWijzigingen.hourSpinner.setAdapter(adapter);

		EditRoosterWijzigingen.hourSpinner
				.setOnItemSelectedListener(new WijzigingSpinnerListener(this));

		this.loadSubjectSpinner();
		EditRoosterWijzigingen.lessonSpinner
				.setOnItemSelectedListener(new WijzigingSubjectListener(this));

		// Get data
		Bundle extras;
		// The static ids are reset only on a fresh start; a recreated activity keeps them along
		// with the date and hour picked before.
		if (savedInstanceState == null)
		{
			extras = this.getIntent().getExtras();
			EditRoosterWijzigingen.itemId = 0;
			EditRoosterWijzigingen.dateId = 0;
			EditRoosterWijzigingen.hourId = 0;
			if (extras != null)
			{
				EditRoosterWijzigingen.itemId = extras.getInt("_id");
				EditRoosterWijzigingen.dateId = extras.getInt("_datum");
				EditRoosterWijzigingen.hourId = extras.getInt("_uur");
			}
			// When a record id is given, that record's stored date and hour replace the _datum and
			// _uur extras.
			if (EditRoosterWijzigingen.itemId != 0)
			{
				final ScheduleCursor lessonCursor = this.dbHelper.getRoosterlesById(EditRoosterWijzigingen.itemId.longValue());
				if (lessonCursor.getCount() > 0)
				{
					EditRoosterWijzigingen.dateId = lessonCursor.getDatum();
					EditRoosterWijzigingen.hourId = lessonCursor.getUur();
				}
				lessonCursor.close();
			}
			if (EditRoosterWijzigingen.dateId > 0)
			{
				// Set datepicker date
				final Integer year = EditRoosterWijzigingen.dateId / 10000;
				// The month is kept zero-based as stored: a packed value ending in 0409 gives
				// month 4 and day 9. A dateId of 0 or less falls back to today below.
				final Integer month = (EditRoosterWijzigingen.dateId % 10000) / 100;
				final Integer day = EditRoosterWijzigingen.dateId % 100;
				EditRoosterWijzigingen.cal.set(Calendar.YEAR, year);
				EditRoosterWijzigingen.cal.set(Calendar.MONTH, month);
				EditRoosterWijzigingen.cal.set(Calendar.DAY_OF_MONTH, day);
				EditRoosterWijzigingen.updateDateLabel();
			}
			else
			{
				// Set date to current day
				EditRoosterWijzigingen.cal = Calendar.getInstance();
				EditRoosterWijzigingen.updateDateLabel();
			}

			// Without a matching id the spinner stays on its first entry, hour 1.
			if (EditRoosterWijzigingen.hourId > 0)
			{
				// Get hour
				for (int i = 0; i < EditRoosterWijzigingen.hourSpinner.getCount(); i++)
				{
					if (((IdLabel) EditRoosterWijzigingen.hourSpinner.getItemAtPosition(i)).id == EditRoosterWijzigingen.hourId)
					{
						EditRoosterWijzigingen.hourSpinner.setSelection(i);
						break;
					}
				}
			}

			// Runs after the date and hour are set, so the form reflects both.
			populateFields();
		}
		else
		{
			// Only the date label is restored here; the field contents are not reloaded from the
			// database.
			EditRoosterWijzigingen.updateDateLabel();
		}
	}

	@Override
	public void onDestroy()
	{
		// Closes the helper opened in onCreate. The static views stay referenced until the next
		// onCreate replaces them.
		this.dbHelper.close();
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
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		final boolean useBackgroundColor = settings.getBoolean(
				"HW_PREF_USE_BACKGROUND", false);
		final int backgroundColor = settings.getInt(
				"HW_PREF_BACKGROUND", Color.BLACK);

		if (useBackgroundColor)
		{
			// The background preference is read again on each resume, so a change shows when
			// returning to this screen.
			EditRoosterWijzigingen.scrollView.setBackgroundColor(backgroundColor);
		}
		else
		{
			EditRoosterWijzigingen.scrollView.setBackgroundColor(Color.TRANSPARENT);
		}

		// An existing record cannot be moved to another date or hour here, and a new one has
		// nothing to delete.
		if (EditRoosterWijzigingen.itemId != 0)
		{
			EditRoosterWijzigingen.hourSpinner.setEnabled(false);
			EditRoosterWijzigingen.dateButton.setEnabled(false);
		}
		else
		{
			EditRoosterWijzigingen.deleteButton.setEnabled(false);
		}

		super.onResume();
	}
}
