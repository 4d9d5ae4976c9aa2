package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Edits one grade. A cijferId of 0 means a new grade. State sits in static fields, so only one
 * editor's values exist at a time.
 */
public class EditCijfer extends Activity {

	/**
	 * Used to retrieve the currently selected subject id from the subject
	 * spinner.
	 */
	static Spinner vakSpinner;

	/**
	 * This is the button views that will fire up the date picker dialogs
	 */
	static Button dateButton;

	/** This EditText is used to enter the grade */
	static EditText gradeField;

	/** This EditText Enter the factor (weight) of the grade */
	static EditText weightField;

	/** This EditText is used to enter the description of the grade */
	static EditText descriptionField;

	private static Button saveButton;
	private static Button deleteButton;
	private static Button cancelButton;

	private static Context appContext;
	private static ScrollView scrollView;

	static long cijferId = 0;
	
	private static String description = "";
	/**
	 * Date as year*10000 + month*100 + day, with a zero-based month. 0 means unset, and today is
	 * shown instead.
	 */
	private static Integer date = 0;
	private static Integer vakId = 0;
	
	/**
	 * This calendar is used to set the date of the task that we're saving to
	 * the date specified by the DatePicker.
	 */
	static Calendar gradeDate = null;

	HuiswerkDatabase db;

	/**
	 * This is used launch a DatePicker for selecting the date.
	 */
	private final View.OnClickListener dateClickListener = new DatePickListener(this);

	/**
	 * This is used to retrive the date chosen from the DatePicker.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	private final View.OnClickListener saveListener = new SaveGradeClickListener(
			this);

	private final View.OnClickListener cancelListener = new ClickFinishListener(
			this);

	private final View.OnClickListener deleteListener = new EditCijferDeleteListener(
			this);

	private void applyLanguage(Context context) {
		// Select language from preferences
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String language = settings.getString("HW_PREF_LANGUAGE", "");

		Configuration config = context.getResources().getConfiguration();
		if (language.length() > 0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * Updates the date on the date button based on the curent state stored in
	 * the Calendar gradeDate
	 */
	private static void updateDateButton() {
		// Date needs the year minus 1900 and a zero-based month, which matches Calendar.MONTH.
		String formatStr = HomeWorkUtil
				.formatDate(" dd MMMM yyyy", new java.util.Date(
						-1900 + gradeDate.get(Calendar.YEAR), gradeDate.get(Calendar.MONTH),
						gradeDate.get(Calendar.DAY_OF_MONTH)));
		dateButton.setText(formatStr);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		applyLanguage(appContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtil.applyTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcijfer);

		appContext = this;
		applyLanguage(appContext);
		setTitle(getString(R.string.cijfereditor));

		db = new HuiswerkDatabase(this);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// I need to create a Calendar to set the date on the button. When recreated, the date
		// picked before is kept.
		if (savedInstanceState == null || gradeDate == null)
			gradeDate = Calendar.getInstance();
		scrollView = (ScrollView) findViewById(R.id.scrollViewCijferView);
		vakSpinner = (Spinner) findViewById(R.id.tasks_subject_spinner);
		dateButton = (Button) findViewById(R.id.tasks_date_button);
		gradeField = (EditText) findViewById(R.id.cijferEdit);
		weightField = (EditText) findViewById(R.id.weightEdit);
		descriptionField = (EditText) findViewById(R.id.grade_description_edittext);
		saveButton = (Button) findViewById(R.id.cijfer_save);
		deleteButton = (Button) findViewById(R.id.cijfer_delete);
		cancelButton = (Button) findViewById(R.id.cijfer_cancel);
		saveButton.setText(getString(R.string.opslaan));
		deleteButton.setText(getString(R.string.verwijderen));
		cancelButton.setText(getString(R.string.annuleren));

		saveButton.setOnClickListener(saveListener);
		deleteButton.setOnClickListener(deleteListener);
		cancelButton.setOnClickListener(cancelListener);
		dateButton.setOnClickListener(dateClickListener);

		List<NamedItem> items = new ArrayList<NamedItem>();
		String strAlle = "";

		if (HuisWerkMain.isSchoolMode())
			strAlle = getString(R.string.alle_vakken);
		else
			strAlle = getString(R.string.alle_klassen);
		// Sentinel entries: -1 (all) comes first, -2 (none/general) comes last, and real subject
		// ids sit between them in name order.
		items.add(new NamedItem(-1, strAlle, -1));

		SubjectListCursor vakkenCursor = db.getVakken(NameSortKey.naam);
		for (int i = 0; i < vakkenCursor.getCount(); i++) {
			vakkenCursor.moveToPosition(i);
			TeacherCursor docentView = db.getVakinfoNewById(vakkenCursor
					.getId());
			int kleur = Color.WHITE;
			// The subject colour comes from its teacher info when present, and is white otherwise.
			if (docentView.getCount() > 0) {
				kleur = docentView.getKleur();
			}
			docentView.close();
			items.add(new NamedItem(vakkenCursor.getId(), vakkenCursor
					.getName(), kleur));
		}
		if (HuisWerkMain.isSchoolMode()) {
			strAlle = getString(R.string.geen_vak);
		} else {
			strAlle = getString(R.string.Algemeen);
		}
		items.add(new NamedItem(-2, strAlle, -1));
		vakkenCursor.close();

		ColoredArrayAdapter<NamedItem> arrayAdapter = new ColoredArrayAdapter<NamedItem>(
				this, R.layout.white_spinner2, items);

		arrayAdapter.setDropDownViewResource(R.layout.white_spinner2);
		vakSpinner.setAdapter(arrayAdapter);

		// If savedInstanceState is non-null, then the activity is being
		// re-created from a previous state
		if (savedInstanceState == null) {
			// The activity is not being re-created, so let's look for values
			// being passed in with the intent
			Bundle extras = getIntent().getExtras();

			// Reset before reading extras so values from an earlier editor do not leak into a new
			// grade.
			cijferId = 0;
			// Set the old note values to zero. We might not fill them in,
			// because I may just be creating
			// a new note.
			EditCijfer.date = 0;
			EditCijfer.vakId = 0;
			description = "";
			if (extras != null) {
				// Bundle.getInt returns 0 for a missing key, so an absent _id means a new grade.
				cijferId = Integer.valueOf(extras.getInt("_id"));
				vakId = extras.getInt("_vakid");
				date = extras.getInt("_datum");
				description = extras.getString("_omschrijving");
			}

			if (cijferId != 0) {
				// We've got a note, so populate the fields with it
				GradeCursor cijferCursor = db.getCijferById(cijferId);
				if (cijferCursor.getCount() > 0) {

					// Selects the entry whose id matches the stored subject; if none matches, the
					// selection stays as it was.
					for (int i = 0; i < vakSpinner.getCount(); i++) {
						NamedItem vi = (NamedItem) vakSpinner
								.getItemAtPosition(i);
						if (vi.id == cijferCursor.getSubjectId()) {
							vakSpinner.setSelection(i);
							break;
						}
					}
					// The stored grade's date takes precedence over any _datum extra.
					EditCijfer.date = cijferCursor.getDate();
					descriptionField.setText(cijferCursor.getDescription());
					gradeField.setText(HomeWorkUtil.formatDecimal(cijferCursor
							.getGrade()));
					weightField.setText(HomeWorkUtil.formatDecimal(cijferCursor
							.getFactor()));
				}
				cijferCursor.close();
			} else {
				if (vakId != 0) {
					for (int i = 0; i < vakSpinner.getCount(); i++) {
						NamedItem vi = (NamedItem) vakSpinner.getItemAtPosition(i);
						if (vi.id == vakId) {
							vakSpinner.setSelection(i);
							break;
						}
					}
				}
				// New grades start with a weight of "1".
				weightField.setText("1");
				descriptionField.setText(description);
			}
			// Splits the packed date; the month goes straight into Calendar.MONTH, so it must
			// already be zero-based.
			if (date > 0) {
				int jaar = date / 10000;
				int maand = (date % 10000) / 100;
				int dag = date % 100;

				gradeDate.set(Calendar.YEAR, jaar);
				gradeDate.set(Calendar.MONTH, maand);
				gradeDate.set(Calendar.DAY_OF_MONTH, dag);

				updateDateButton();
			} else {
				gradeDate = Calendar.getInstance();
				updateDateButton();
			}
		} else {
			updateDateButton();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		db.close();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		boolean useBackground = settings.getBoolean(
				"HW_PREF_USE_BACKGROUND", false);
		int iColor = settings.getInt("HW_PREF_BACKGROUND",
				android.graphics.Color.BLACK);
		if (useBackground)
			scrollView.setBackgroundColor(iColor);
		else
			scrollView.setBackgroundColor(Color.TRANSPARENT);

		// A new grade has nothing to delete; the button is never re-enabled here.
		if (cijferId == 0)
			deleteButton.setEnabled(false);

		super.onResume();
	}

}
