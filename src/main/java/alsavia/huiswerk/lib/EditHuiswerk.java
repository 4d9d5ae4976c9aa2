/*
 * Lets the user create or edit one homework item: subject, due date, chapter, page, description, a
 * test flag, an optional reminder and an optional photo. onCreate fills the form from intent
 * extras, from an existing database row, or from the lesson running right now. Dates are held both
 * as Calendar objects and as packed integers (year*10000 + zero-based month*100 + day), and the
 * reminder time is packed as hhmm. Form state and widget references live in static fields, so they
 * always describe the most recently created instance. applyDueDate must run before any reminder
 * values are set, because it resets them.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditHuiswerk extends Activity {
	
	/**
	 * Id of the item being edited; 0 means a new item, and onResume then disables the cancel
	 * button.
	 */
	static long huiswerkid = 0;
	static long vakid = 0;
	/**
	 * Packed due date, e.g. 15 March 2024 is 2024*10000 + 2*100 + 15 = 20240215, because Calendar
	 * months start at 0; 0 means no date chosen yet.
	 */
	static int datum = 0;
	private static ScrollView scrollView;
	static Spinner vakSpinner;
	static Button datumButton;
	/**
	 * Reminder time packed as hhmm, e.g. 1830 for 18:30.
	 */
	static int tijd = 0;
	private static TextView hoofdstukTextView;
	private static TextView paginaTextView;
	static EditText hoofdstukEditText;
	static EditText paginaEditText;
	static EditText omsEditText;
	static CheckBox testCheck;
	static CheckBox reminderCheck;
	private static Button photoButton;
	private static Button photoDeleteButton;
	private static Button saveButton;
	private static Button cancelButton;
	private static Button deleteButton;
	private static ImageButton prevDayButton;
	private static ImageButton nextDayButton;
	static Button reminderDateButton;
	static Button reminderTimeButton;
	static Button showGradeButton;
	/**
	 * An empty path means there is no photo; updatePhotoButtons relies on this.
	 */
	public static String photoPath = "";
	public static String tempPhotoPath = "";
	public static File photoFile = null;
	/**
	 * When false, the file at photoPath is deleted before a new photo replaces it.
	 */
	public static boolean photoIsTemp = true;
    /**
     * Set in onCreate to the current activity and used by refreshPhotoState to reach its instance
     * methods.
     */
    static Context appContext;
    
	HuiswerkDatabase hwdb;

	static Calendar date = null;
	static Calendar reminderDate = null;

	/**
	 * Moves the spinner to the entry whose id equals vakid, using a linear scan; nothing changes
	 * when vakid is not positive, is already selected or is not in the list.
	 */
	public static void selectSubjectItem() {
		NamedItem vak = (NamedItem)vakSpinner.getSelectedItem();
		if (vakid > 0 && vakid != vak.id) {
			for (int i=0; i<vakSpinner.getCount(); i++) {
				vak = (NamedItem)vakSpinner.getItemAtPosition(i);
				if (vak.id == vakid) {
					vakSpinner.setSelection(i);
					break;
				}
			}
		}
	}

    /**
     * Changes the resources only when a language code is stored in the preferences, so an empty
     * preference keeps the system locale.
     */
    private void applyLocale(Context lc) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String langCode = prefs.getString("HW_PREF_LANGUAGE", "");
        Configuration conf = lc.getResources().getConfiguration();
        if (langCode.length() > 0) {
        	Locale locale = new Locale(langCode);
        	Locale.setDefault(locale);
        	conf.locale = locale;
        	lc.getResources().updateConfiguration(conf,lc.getResources().getDisplayMetrics());
        }
    }

	/**
	 * Builds the spinner entries in this order: a "no subject" entry with id -1, every subject
	 * sorted by name, then an "all subjects" entry with id -2. Each subject's colour comes from
	 * its teacher info, or -1 when there is none, and each per-subject cursor is closed inside the
	 * loop.
	 */
	private void loadSubjectList() {
		List<NamedItem> vakken = new ArrayList<NamedItem>();
		String geenVak = HuisWerkMain.isSchoolMode() ? getString(R.string.kies_geen_vak_menu) : getString(R.string.kies_geen_course_menu);
		vakken.add(new NamedItem(-1, geenVak, -1));
		SubjectListCursor huiswerkVakken = hwdb.getVakken(NameSortKey.naam);
		for (int i = 0; i < huiswerkVakken.getCount(); i++) {
			huiswerkVakken.moveToPosition(i);
		    TeacherCursor vakinfo = hwdb.getVakinfoNewById(huiswerkVakken.getId());
			int kleur = -1;
		    if (vakinfo.getCount() > 0) {
		    	kleur = vakinfo.getKleur();
		    }
		    vakinfo.close();
			vakken.add(new NamedItem(huiswerkVakken.getId(), huiswerkVakken.getName(), kleur));
		}
		String alleVakken = HuisWerkMain.isSchoolMode() ? getString(R.string.huiswerk_alle_vakken) : getString(R.string.huiswerk_alle_courses);
		vakken.add(new NamedItem(-2, alleVakken, -1));
		huiswerkVakken.close();

		ColoredArrayAdapter spinnerArrayAdapter = new ColoredArrayAdapter(this, R.layout.huiswerk_spinner_item, vakken);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.huiswerk_spinner_item);
		vakSpinner.setAdapter(spinnerArrayAdapter);
	}

	/**
	 * Completion value copied from a loaded item; this file never changes it.
	 */
	static long done = 0;
	
	private final OnClickListener prevDayListener = new OnClickListener() {
		public void onClick(View arg0) {
			if (findPreviousLessonDate()) {
				applyDueDate();
			}
		}
	};
	
	private final OnClickListener nextDayListener = new OnClickListener() {
		public void onClick(View arg0) {
			if (findNextLessonDate()) {
				applyDueDate();
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returns its file either in photoFile or in tempPhotoPath; photoFile wins when
		// it is set.
		if(requestCode == 1 && resultCode == RESULT_OK)	{
			if (!photoIsTemp) {
				File f = new File(photoPath);
				if (f.exists()) {
			      	f.delete();
				}
			}
			if (photoFile != null) {
				photoPath = photoFile.getAbsolutePath();
			} else {
				photoPath = tempPhotoPath;
			}
			photoIsTemp = false;
			updatePhotoButtons();
			HomeWorkUtil.cleanGalleryPhotos(appContext);
		}
		// Request 2 returns a content Uri; the image is copied into the app folder so the item
		// keeps its own file.
		if(requestCode == 2 && resultCode == RESULT_OK) {
			if (!photoIsTemp) {
				File f = new File(photoPath);
				if (f.exists()) {
			      	f.delete();
				}
			}
			
			Uri photoUri = data.getData();
			// The MediaStore DATA column holds the file system path of the picked image.
			String[] filePathColumn = {android.provider.MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);    
			cursor.moveToFirst();     
			String photoPathCur = cursor.getString(cursor.getColumnIndex(filePathColumn[0])); 
			cursor.close();
			
			File folder = new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk");
			if (!folder.exists()) {
				folder.mkdir();
			}
			// The file is named after the current time in milliseconds.
			photoFile = new File(folder, String.valueOf(System.currentTimeMillis()) + ".jpg");
			try (InputStream inputStream = new FileInputStream(photoPathCur);
	             OutputStream outputStream = new FileOutputStream(photoFile.getAbsolutePath())) {
	            byte[] buffer = new byte[1024];
	            int length;
	
	            // read returns -1 at end of stream, which ends the loop.
	            while ((length = inputStream.read(buffer)) > 0) {
	              outputStream.write(buffer, 0, length);
	            }
	            outputStream.flush();
	            outputStream.close();

	            // After a successful copy, the source image file is deleted.
	            File f = new File(photoPathCur);
				f.delete();
			} catch (IOException e) {
				e.printStackTrace();
				// On a copy error, photoPath and the buttons keep their previous state.
				return;
			}
			
			photoPath = photoFile.getAbsolutePath();
			photoIsTemp = false;
			updatePhotoButtons();
		}
	}
	
	private void updatePhotoButtons() {
		if (photoPath.length() > 0) {
			photoDeleteButton.setVisibility(View.VISIBLE);
			photoButton.setText(getString(R.string.edit_photo));
		} else {
			photoDeleteButton.setVisibility(View.GONE);
			photoButton.setText(getString(R.string.edit_add_photo));
		}
	}

	/**
	 * Called once the photo row is written: the shown photo is then the stored one.
	 */
	static void refreshPhotoState(boolean stored) {
		photoIsTemp = stored;
		((EditHuiswerk) appContext).updatePhotoButtons();
	}

	/**
	 * Writes reminderDate and tijd onto the two reminder buttons. The deprecated Date constructor
	 * takes year-1900 and a zero-based month, the same month base that Calendar uses.
	 */
	private static void updateDateViews() {
        Date dt = new Date(reminderDate.get(Calendar.YEAR) - 1900, reminderDate.get(Calendar.MONTH)
                , reminderDate.get(Calendar.DATE));
		String datum = HomeWorkUtil.formatDate("EEE dd MMMM", dt);
		reminderDateButton.setText(datum);

		// For example, tijd 1830 gives h = 18 and m = 30.
		int h = tijd / 100;
		int m = tijd % 100;
		String t = HomeWorkUtil.formatTimeOfDay(h, m);
		reminderTimeButton.setText(t);
	}

	private final OnClickListener pickDateListener = new OnClickListener() {
		public void onClick(View arg0) {
			@SuppressWarnings("deprecation")
			DatePickerDialog dp = new DatePickerDialog(EditHuiswerk.this,
        			reminderDateSetListener, reminderDate.get(Calendar.YEAR)
        			, reminderDate.get(Calendar.MONTH)
        			, reminderDate.get(Calendar.DATE));
			dp.show();
		}
	};

	private final OnClickListener pickTimeListener = new OnClickListener() {
		public void onClick(View arg0) {
			TimePickerDialog tp = new TimePickerDialog(EditHuiswerk.this,
        			timeSetListener, tijd / 100, tijd % 100, true);
			tp.show();
		}
	};
	
	private final OnClickListener gradeListener = new OnClickListener() {
		public void onClick(View arg0) {
			openGradeEditor();
		}
	};

	/**
	 * When datum is set it is unpacked into date, e.g. 20240215 gives year 2024, month 2 (March)
	 * and day 15. Then the due date is shown and the reminder is reset to 18:00 on the day before.
	 * When datum is 0, date keeps its current value.
	 */
	public final void applyDueDate() {
		if (datum > 0) {
			Integer theYear = datum / 10000;
			Integer theMonth = (datum % 10000)/100;
			Integer theDay = datum % 100;
			date.set(Calendar.YEAR, theYear);
			date.set(Calendar.MONTH, theMonth);
			date.set(Calendar.DAY_OF_MONTH, theDay);
		}
        Date dt = new Date(date.get(Calendar.YEAR) - 1900, date.get(Calendar.MONTH)
                , date.get(Calendar.DATE));
		String datum = HomeWorkUtil.formatDate("EEE dd MMMM", dt);
		datumButton.setText(datum);
		
		reminderDate = (Calendar) date.clone();
    	reminderDate.add(Calendar.DAY_OF_MONTH, -1);
		// Every call overwrites tijd and reminderDate, so anything that sets a reminder must run after
		// this.
		tijd = 1800;
		updateDateViews();
	}

	TimePickerDialog.OnTimeSetListener timeSetListener =
		    new TimePickerDialog.OnTimeSetListener() {
		        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
					// For example, 9:05 is stored as 905.
					tijd = hourOfDay * 100 + minuteOfHour;
					updateDateViews();
		        }
		    };

	DatePickerDialog.OnDateSetListener reminderDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				reminderDate.set(Calendar.YEAR, year);
				reminderDate.set(Calendar.MONTH, monthOfYear);
				reminderDate.set(Calendar.DATE, dayOfMonth);
				updateDateViews();
			}
        };
	
	final void updateTitle() {
		if (testCheck.isChecked()) {
			setTitle(getString(R.string.edit_title)+" "+getString(R.string.edit_checked));
		} else {
			setTitle(getString(R.string.editmenu));
		}
	}

    /*
     * Finds the next date, at most 31 days ahead, on which the selected
     * subject has a lesson (regular schedule or a schedule change on that
     * date), skipping vacations. On success the due date is moved there.
     */
	final Boolean findNextLessonDate() {
		Boolean retval = false;
		Calendar cursorDate = (Calendar) date.clone();
		if (vakid == 0) {
			return retval;
		}
		for (int i = 0; i < 31; i++) {
			cursorDate.add(Calendar.DAY_OF_MONTH, 1);
			// Uses the same zero-based month packing as datum.
			int packedDate = cursorDate.get(Calendar.YEAR) * 10000
    	        	+ (cursorDate.get(Calendar.MONTH)) * 100 + cursorDate.get(Calendar.DAY_OF_MONTH);
			// skip vacations
			if (HolidayUtil.isVacation(cursorDate)) {
				continue;
			}
			// getLessonDay maps the calendar date to the schedule's day key.
			ScheduleCursor rooster = hwdb.getRoosterlesForVakDay(hwdb.getLessonDay(getApplicationContext(), cursorDate), vakid);
			if (rooster.getCount() > 0) {
				rooster.close();
				date = (Calendar) cursorDate.clone();
				datum = packedDate;
				retval = true;
				break;
			} else {
				// also check for rooster changes on this date
				rooster.close();
				rooster = hwdb.getRoosterlesByVakAndDatum(packedDate, vakid);
				if (rooster.getCount() > 0) {
					rooster.close();
					date = (Calendar) cursorDate.clone();
					datum = packedDate;
					retval = true;
					break;
				}
			}
			// Closes the date-specific cursor when neither query found a lesson.
			rooster.close();
		}

		return retval;
	}

	// same as findNextLessonDate, but searching backwards
	Boolean findPreviousLessonDate() {
		Boolean retval = false;
		Calendar cursorDate = (Calendar) date.clone();
		if (vakid == 0) {
			return retval;
		}
		// The search starts one day before date, so date itself is never returned.
		for (int i = 0; i < 31; i++) {
			cursorDate.add(Calendar.DAY_OF_MONTH, -1);
			int packedDate = cursorDate.get(Calendar.YEAR) * 10000
    	        	+ (cursorDate.get(Calendar.MONTH)) * 100 + cursorDate.get(Calendar.DAY_OF_MONTH);
			// skip vacations
			if (HolidayUtil.isVacation(cursorDate)) {
				continue;
			}
			ScheduleCursor rooster = hwdb.getRoosterlesForVakDay(hwdb.getLessonDay(getApplicationContext(), cursorDate), vakid);
			if (rooster.getCount() > 0) {
				rooster.close();
				date = (Calendar) cursorDate.clone();
				datum = packedDate;
				retval = true;
				break;
			} else {
				// also check for rooster changes on this date
				rooster.close();
				rooster = hwdb.getRoosterlesByVakAndDatum(packedDate, vakid);
				if (rooster.getCount() > 0) {
					rooster.close();
					date = (Calendar) cursorDate.clone();
					datum = packedDate;
					retval = true;
					break;
				}
			}
			rooster.close();
		}

		return retval;
	}
	
	/**
	 * Grades are matched by subject id, packed due date and description. An existing grade opens
	 * by its _id; otherwise the editor gets these three values to prefill a new one.
	 */
	final public void openGradeEditor() {
		NamedItem subject = (NamedItem)vakSpinner.getSelectedItem();
		Integer gradeDate = date.get(Calendar.YEAR) * 10000
    			+ (date.get(Calendar.MONTH)) * 100 + date.get(Calendar.DAY_OF_MONTH);
		String description = omsEditText.getText().toString();
		// opens the grade editor, prefilled if a grade already exists
		Intent gradeEditorScreen = new Intent(this, EditCijfer.class);
		Bundle extras = new Bundle();
		IdCursor cijfers = hwdb.findCijfer(subject.id, gradeDate, description);
		if (cijfers.getCount() > 0) {
			extras.putInt("_id", (int)cijfers.getId());
		} else {
			extras.putInt("_vakid", (int)subject.id);
			extras.putInt("_datum", gradeDate);
			extras.putString("_omschrijving", description);
		}
		cijfers.close();
		gradeEditorScreen.putExtras(extras);
		startActivity(gradeEditorScreen);
	}
	
	private final OnClickListener datumClickListener = new OnClickListener() {
		public void onClick(View arg0) {
			DatePickerDialog dp = new DatePickerDialog(EditHuiswerk.this,
        			dateSetListener, date.get(Calendar.YEAR)
        			, date.get(Calendar.MONTH)
        			, date.get(Calendar.DATE));
			dp.show();
		}
	};
	
    /**
     * Stores the picked date, shows it, and then tries to move it to the first lesson day after
     * it; the due date moves only if that search succeeds.
     */
    DatePickerDialog.OnDateSetListener dateSetListener =
        new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				date.set(Calendar.YEAR, year);
				date.set(Calendar.MONTH, monthOfYear);
				date.set(Calendar.DATE, dayOfMonth);
		        datum = date.get(Calendar.YEAR) * 10000 + (date.get(Calendar.MONTH)) * 100 + date.get(Calendar.DAY_OF_MONTH);
				applyDueDate();
		        if (findNextLessonDate()) {
			        applyDueDate();
		        }
			}
        };

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
    	// Applies the stored language again so that it survives configuration changes.
    	applyLocale(appContext);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the views are inflated with it.
		HomeWorkUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huiswerk_edit);
        appContext = this;
        applyLocale(appContext);
    	setTitle(getString(R.string.editmenu));
        hwdb = new HuiswerkDatabase(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String chapterLabel = prefs.getString("HW_PREF_CHAPTER_STRING", "");
        if (chapterLabel.length() == 0) {
        	chapterLabel = getString(R.string.huiswerk_hoofdstuk);
        }
        String pageLabel = prefs.getString("HW_PREF_PAGE_STRING", "");
        if (pageLabel.length() == 0) {
        	pageLabel = getString(R.string.huiswerk_pagina);
        }

		// Both calendars start at the current moment on every creation.
		date = Calendar.getInstance();
        reminderDate = Calendar.getInstance();
		photoIsTemp = true;

		TextView huiswerkText = (TextView)findViewById(R.id.TextViewHuiswerk);
		String huiswerkLabel = getString(R.string.huiswerk_label);
		if (HuisWerkMain.isSchoolMode()) {
			huiswerkLabel = getString(R.string.huiswerk_labels);
		}
		huiswerkText.setText(huiswerkLabel);
		
        // Each creation replaces these static view references.
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		vakSpinner = (Spinner) this.findViewById(R.id.spinnerVak);
		datumButton = (Button) this.findViewById(R.id.buttonDate);
		hoofdstukTextView = (TextView) this.findViewById(R.id.labelHoofdstuk);
		paginaTextView = (TextView) this.findViewById(R.id.labelPagina);
		hoofdstukEditText = (EditText) this.findViewById(R.id.textEditHoofdstuk);
		paginaEditText = (EditText) this.findViewById(R.id.textEditPagina);
		omsEditText = (EditText) this.findViewById(R.id.textEditOmschrijving);
		testCheck = (CheckBox) this.findViewById(R.id.checkBoxAfgevinkt);
		reminderCheck = (CheckBox) this.findViewById(R.id.checkBoxToets);
        saveButton = (Button) this.findViewById(R.id.buttonEditSave);
        cancelButton = (Button) this.findViewById(R.id.buttonEditCancel);
		deleteButton = (Button) this.findViewById(R.id.buttonEditDelete);
		prevDayButton = (ImageButton) this.findViewById(R.id.imageButtonPrevDay);
		nextDayButton = (ImageButton) this.findViewById(R.id.imageButtonNextDay);

		hoofdstukTextView.setText(chapterLabel);
		paginaTextView.setText(pageLabel);
		
		reminderDateButton = (Button) this.findViewById(R.id.buttonPickDate);
        reminderDateButton.setOnClickListener(pickDateListener);
		reminderTimeButton = (Button) this.findViewById(R.id.buttonPickTime);
        reminderTimeButton.setOnClickListener(new EditHuiswerkTimeClickListener(this));
		showGradeButton = (Button) this.findViewById(R.id.buttonShowGrade);
        showGradeButton.setOnClickListener(gradeListener);
        photoButton = (Button) this.findViewById(R.id.buttonPhoto);
        photoDeleteButton = (Button) this.findViewById(R.id.buttonPhotoDelete);
        saveButton.setText(getString(R.string.edit_save));
        cancelButton.setText(getString(R.string.edit_cancel));
        deleteButton.setText(getString(R.string.edit_delete));
        saveButton.setOnClickListener(new HuiswerkSaveListener(this));
			cancelButton.setOnClickListener(new HuiswerkCancelListener(this));
			deleteButton.setOnClickListener(new HuiswerkDeleteListener(this));
			photoButton.setOnClickListener(new HuiswerkPhotoListener(this));
			photoDeleteButton.setOnClickListener(new HuiswerkPhotoDeleteListener(this));

		prevDayButton.setOnClickListener(new SaveAndRetreatListener(this));
		nextDayButton.setOnClickListener(new NextDayClickListener(this));
        
		datumButton.setOnClickListener(datumClickListener);

        // hookup event listeners
		reminderCheck.setOnClickListener(new ToggleEnabledListener(this));

	    //fill the listbox with the correct information
		loadSubjectList();

		vakSpinner.setOnItemSelectedListener(new HuiswerkSpinnerListener(this));
		testCheck.setOnCheckedChangeListener(new HuiswerkCheckedListener(this));

		// Extras are read only on a fresh start; a recreated activity keeps the values already in
		// the static fields.
		if (savedInstanceState == null) {
		    //read parameters and fill the form accordingly, if arguments given
			Bundle extras = getIntent().getExtras();

			photoPath = "";
			huiswerkid = 0;
			vakid = 0;
			datum = 0;
			Boolean toets = false;
			
			if (extras != null) {
				huiswerkid = extras.getInt("_id");
				vakid = extras.getInt("_vakid");
				datum = extras.getInt("_datum");
				toets = extras.getBoolean("_toets");
			}
	
			//if huiswerkid is not given, we need to create a new huiswerk
			if (huiswerkid != 0) {
				HomeworkEventCursor huiswerk_cur = hwdb.getHuiswerkById(huiswerkid);

		    	hoofdstukEditText.setText(huiswerk_cur.getChapter());
		    	paginaEditText.setText(huiswerk_cur.getPage());
		    	omsEditText.setText(huiswerk_cur.getDescription());

				if(huiswerk_cur.getTest() != 0) {
					testCheck.setChecked(true);
				}
				done = huiswerk_cur.getDone();
			    datum = huiswerk_cur.getDate();
				vakid = huiswerk_cur.getSubjectId();
				huiswerk_cur.close();
		        
				PhotoCursor hwf_cur = hwdb.getHuiswerkFoto(huiswerkid);
				if (hwf_cur.getCount() > 0) {
					photoPath = hwf_cur.getPhoto();
				}
				hwf_cur.close();
				
				DateTimeCursor notificatie_curs = hwdb.getHuiswerkNotify(huiswerkid);
				
				selectSubjectItem();
			    // applyDueDate resets the reminder, so the stored reminder is applied only after
			    // it.
			    applyDueDate();
				updatePhotoButtons();

				if (notificatie_curs.getCount() > 0) {
					long alarm = notificatie_curs.getDateTime();
					// Unpacks yyyyMMddhhmm with a zero-based month, e.g. 202402151800 gives 2024,
					// month 2, day 15 and tijd 1800.
					int jr = (int) (alarm / 100000000);
					
					int mnd = (int) ((alarm % 100000000)/1000000);
					int dg = (int) ((alarm % 1000000)/10000);
					reminderDate.set(Calendar.YEAR, jr);
					reminderDate.set(Calendar.MONTH, mnd);
					reminderDate.set(Calendar.DATE, dg);
					
					alarm %= 10000;
					tijd = (int) alarm;
					updateDateViews();
				    updateDateViews();
	    		    reminderCheck.setChecked(true);
    		       	reminderDateButton.setEnabled(true);
    		       	reminderTimeButton.setEnabled(true);
				}
				notificatie_curs.close();
			} else {
				//no huiswerkid 
				//maybe we have at least a vakid !
				if (vakid == 0) {
					datum = 0;
					Calendar curDate = Calendar.getInstance();
					Integer today = curDate.get(Calendar.YEAR) * 10000
                    	+ (curDate.get(Calendar.MONTH)) * 100 + curDate.get(Calendar.DAY_OF_MONTH);
					Integer curTime = curDate.get(Calendar.HOUR_OF_DAY) * 100 + curDate.get(Calendar.MINUTE);

					int uurnr = 0;
					// now find the correct subject for now
					ScheduleCursor actRooster = hwdb.getActiveRoosterlessenForDay(hwdb.getLessonDay(EditHuiswerk.this,  curDate));
					while (!actRooster.isAfterLast()) {
					    // Both ends are inclusive, e.g. at 10:15 a lesson from 1000 to 1050
					    // matches.
					    if (curTime >= actRooster.getBegin()
							    && curTime <= actRooster.getEinde()) {
					    	uurnr = actRooster.getUur();
					    	break;
					    }
						actRooster.moveToNext();
					}
					actRooster.close();
					//we have a uurnr, now get the rooster of today
					if (uurnr > 0) {
				        // A schedule change for this slot today takes priority over the regular
				        // schedule.
				        ScheduleCursor rooster = hwdb.getRoosterlesForUurAndDatum(uurnr, today);
						if (rooster.getCount() > 0) {
							vakid = rooster.getVakId();
						} else {
							//no rooster changes for today
							ScheduleCursor activeRooster = hwdb.getActiveRoosterlesForSlot(hwdb.getLessonDay(getApplicationContext(), curDate), uurnr);
							if (activeRooster.getCount() > 0) {
								vakid = activeRooster.getVakId();
							}
							activeRooster.close();
						}
						rooster.close();
					}
				}

				if (datum == 0) {
					// Searches from tomorrow onward; if vakid is still 0 this does nothing and the
					// due date stays today.
					findNextLessonDate();
				}

				selectSubjectItem();
			    applyDueDate();
				updatePhotoButtons();
			}
            // The _toets extra checks testCheck.
            if(toets) {
				    	testCheck.setChecked(true);
            }
		}
    }

	@Override
    public void onDestroy() {
		super.onDestroy();
		// Releases the database helper that was opened in onCreate.
		hwdb.close();
		System.gc();
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Uses the stored background colour only when the matching preference is on; otherwise the
        // background is transparent.
        boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND", Color.BLACK);
        if (useBackground) {
        	scrollView.setBackgroundColor(backgroundColor);
        } else {
        	scrollView.setBackgroundColor(Color.TRANSPARENT);
        }
        // An unsaved item (huiswerkid 0) disables cancelButton.
        if (huiswerkid == 0) {
			cancelButton.setEnabled(false);
        }
		updatePhotoButtons();
		// Shows the due date again on every resume; the reminder in reminderDate and tijd is kept.
		Calendar savedReminderDate = reminderDate;
		int reminderTime = tijd;
		applyDueDate();
		reminderDate = savedReminderDate;
		tijd = reminderTime;
		updateDateViews();
		updateTitle();
		// The subject list is rebuilt on every resume and the selection is restored from vakid.
		loadSubjectList();
		selectSubjectItem();
		super.onResume();
	}
}
