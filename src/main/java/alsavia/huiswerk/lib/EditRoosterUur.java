/*
 * Activity screen for editing one lesson slot of a rooster: its day, hour, subject, room, teacher,
 * two more text fields and start/end times. On a fresh start, onCreate reads week, day, hour, a
 * rotation flag and the rooster id from the intent extras. It then builds the day spinner
 * (numbered rotation days up to the rooster's count, or the seven weekdays), the hour spinner from
 * HW_PREF_NUMHOURS and the subject spinner from the database, selects the given day and hour, and
 * loads the slot. loadTimes and loadLessonDetails both find the slot by rooster id, the index day
 * + (week - 1) * 7 and the hour; only loadTimes falls back to the general time of that hour.
 * onResume applies the background colour and rebuilds the subject list while keeping the user's
 * choice.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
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
import java.util.List;
import java.util.Locale;

public class EditRoosterUur extends Activity {

    /**
     * Static, so it refers to the view of the most recently created instance; coloured in
     * onResume.
     */
    private static ScrollView scrollView;
    HuiswerkDatabase dbAdapter;

    // Input fields
    static Spinner daySpinner;
    static Spinner hourSpinner;
    static Spinner subjectSpinner;
    static EditText roomEdit;
    static EditText teacherEdit;
    static EditText emailEdit;
    static EditText phoneEdit;
    // Other visual components
    private static Button okButton;
    private static Button deleteButton;
    private static Button cancelButton;
    static Button startTimeButton;
    static Button endTimeButton;
    /**
     * Set in onCreate and passed by onConfigurationChanged to applyLanguage.
     */
    static Context appContext;

    // Week, day and hour being edited and its times
    static int week = 0;
    static int day = 0;
    static int hour = 0;
    static int startTime = 0;
    static int endTime = 0;
    /**
     * A value above zero switches the day spinner to numbered rotation days.
     */
    private static int rotating = 0;
    /**
     * Starts at -1 and is replaced only by the "_roosterid" extra.
     */
    static int roosterId = -1;

    // Start / end time button clicked listeners
    private final OnClickListener startTimeClickListener=  new UurStartTimeClickListener(this);
    OnTimeSetListener startTimeSetListener = new UurStartTimeSetListener(this);
    private final OnClickListener endTimeClickListener = new UurEndTimeClickListener(this);
    OnTimeSetListener endTimeSetListener = new UurEndTimeSetListener(this);

    // Defines what to do with ok/delete/cancel buttons
    private final OnClickListener okClickListener = new UurSaveClickListener(this);
    private final OnClickListener deleteClickListener = new UurDeleteClickListener(this);
    private final OnClickListener cancelClickListener = new UurCancelClickListener(this);

    // Applies the language chosen in the preferences
    private void applyLanguage(final Context context) {
        SharedPreferences customSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        
        String newLang = customSharedPreference.getString(
                "HW_PREF_LANGUAGE", "");
        
        Configuration config = context.getResources().getConfiguration();

        if (newLang.length() > 0) {
            Locale newLocale = new Locale(newLang);
            Locale.setDefault(newLocale);
            config.locale = newLocale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());        
        } 
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
      // Sets the chosen language again after a configuration change so it stays in force.
      super.onConfigurationChanged(newConfig);
      applyLanguage(appContext);
    }
    
    /**
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, and
     * so on. This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured.
     * 
     * Always followed by onStart().
     */
    @Override
    public void onCreate(final Bundle bundle) {
        // Applied before super.onCreate and setContentView so the inflated layout uses the theme.
        HomeWorkUtil.applyTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_rooster_edit_uur);

        appContext = this;
        
        applyLanguage(appContext);
        
        // Set window title
        setTitle(getString(R.string.btEditPeriod));
        

        // Initialise database query mechanism
        dbAdapter = new HuiswerkDatabase(this);

        // Keep the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String label;
        TextView tv = (TextView) findViewById(R.id.infoCalendarLabel);
        // School mode picks a different label for the same text view.
        if (HuisWerkMain.isSchoolMode()) {
            label = getString(R.string.Fase5);
        } else {
            label = getString(R.string.activity_calendarLabel);        
        }
        tv.setText(label);
        
        // Get resources
        scrollView = (ScrollView) findViewById(R.id.rootScrollView);
        daySpinner = (Spinner) findViewById(R.id.spinnerWeekDay);
        hourSpinner = (Spinner) findViewById(R.id.spinnerHours);
        subjectSpinner = (Spinner) findViewById(R.id.spinnerLesson);
        roomEdit = (EditText) findViewById(R.id.infoLokaal);
        teacherEdit = (EditText) findViewById(R.id.infoLeraar);
        emailEdit = (EditText) findViewById(R.id.infoRoom);
        phoneEdit = (EditText) findViewById(R.id.infoEmail);
        startTimeButton = (Button) findViewById(R.id.infoPrevWeek);
        endTimeButton = (Button) findViewById(R.id.infoNextWeek);
        okButton = (Button) findViewById(R.id.buttonOk);
        deleteButton = (Button) findViewById(R.id.buttonDelete);
        cancelButton = (Button) findViewById(R.id.buttonCancel);

        startTimeButton.setOnClickListener(startTimeClickListener);
        endTimeButton.setOnClickListener(endTimeClickListener);

        okButton.setText(getString(R.string.btOkEdit));
        deleteButton.setText(getString(R.string.btDeleteEdit));
        cancelButton.setText(getString(R.string.btCancelEdit));

        // Set up event listeners
        okButton.setOnClickListener(okClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        // Check whether we're recreating a previously destroyed
        // instance
        if (bundle == null) {
            // Get data ID from extras
            Bundle extras = getIntent().getExtras();
            week = 0;
            day = 0;
            hour = 0;
            startTime = 0;
            endTime = 0;
            rotating = 0;
            if (extras != null) {
                week = extras.getInt("_week");
                day = extras.getInt("_dag");
                hour = extras.getInt("_uur");
                rotating = extras.getInt("_rotating");
                roosterId= extras.getInt("_roosterid");
            }
        }

        // Populate day and hour spinners and subject spinner
        final SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Falls back to 10 hours when the preference was never stored.
        int numhours = sharedPrefs.getInt("HW_PREF_NUMHOURS", 10);

        // Defaults to 8 rotation days when no rooster matches roosterId; the cursor is closed
        // right after the single read.
        int roterend = 8;
        SchoolYearCursor roosterCursor = dbAdapter.getRoosternaamById(roosterId);
        if (roosterCursor.getCount() > 0) {
            roterend = roosterCursor.getDagenRoterend();
        }
        roosterCursor.close();

        List<UurLabel> list = new ArrayList<UurLabel>();
        
        // Example: with rotating 1 and a rooster of 6 rotating days, the list gets the
        // rotation-day text plus ": 1" to ": 6" with ids 1 to 6.
        if (rotating > 0) {
            for (int i=1; i <= roterend; i++) { 
                label = String.format(": %d", i);
                list.add(new UurLabel(this, i, getString(R.string.rotationDay) + label));
            }
        } else {
            // Ids 1 to 7 sit at positions 0 to 6, which the day - 1 selection below relies on.
            list.add(new UurLabel(this, 1, HomeWorkUtil.getDayOfWeekName(1)));
            list.add(new UurLabel(this, 2, HomeWorkUtil.getDayOfWeekName(2)));
            list.add(new UurLabel(this, 3, HomeWorkUtil.getDayOfWeekName(3)));
            list.add(new UurLabel(this, 4, HomeWorkUtil.getDayOfWeekName(4)));
            list.add(new UurLabel(this, 5, HomeWorkUtil.getDayOfWeekName(5)));
            list.add(new UurLabel(this, 6, HomeWorkUtil.getDayOfWeekName(6)));
            list.add(new UurLabel(this, 7, HomeWorkUtil.getDayOfWeekName(7)));
        }
        
        ArrayAdapter<UurLabel> items = new ArrayAdapter<UurLabel>(this,
                R.layout.spinner_item, list);
        items.setDropDownViewResource(R.layout.spinner_item);
        daySpinner.setAdapter(items);
        daySpinner.setOnItemSelectedListener(new EditRoosterUurSpinnerListener(this));
        
        List<UurLabel> list2 = new ArrayList<UurLabel>();
        final String tablePrefix = getString(R.string.btHomeworkEdit);
        
        // Example: with numhours 10 this builds ids 1 to 10, each label being the prefix, a space
        // and formatLessonNumber(i, false).
        for (int i=1; i <= numhours; i++) {        
            String name = tablePrefix + " " + HomeWorkUtil.formatLessonNumber(i, false);
            list2.add(new UurLabel(this, i, name));
        }
        
        ArrayAdapter<UurLabel> items2 = new ArrayAdapter<UurLabel>(this,
                R.layout.spinner_item, list2);
        items2.setDropDownViewResource(R.layout.spinner_item);
        hourSpinner.setAdapter(items2);
        hourSpinner.setOnItemSelectedListener(new PeriodSpinnerListener(this));
        
        // The list is filled before its listener is attached.
        populateSubjects();
        subjectSpinner.setOnItemSelectedListener(new SubjectSpinnerListener(this));
        
        // Check whether we're recreating a previously destroyed
        // instance
        if (bundle == null) {
            // Select the given day and hour
            if (day > 0) daySpinner.setSelection(day - 1);
            if (hour > 0) hourSpinner.setSelection(hour - 1);
            
            // Times are loaded before the other details; both look up the same slot.
            loadTimes();
            loadLessonDetails();
        }
    }

    /**
     * Builds the subject list in a fixed order: a placeholder with id -1 first, then every subject
     * from the database, then an entry with id -2 last. Each subject carries the colour from its
     * info record, or -1 when it has none; every lookup cursor is closed inside the loop.
     */
    private void populateSubjects() {
        NamedItem namedItem;
               
        String label;
        
        List<NamedItem> list = new ArrayList<NamedItem>();
        
        if (HuisWerkMain.isSchoolMode()) { 
            label = getString(R.string.LessenroosterExamenVak);
        } else {
            label = getString(R.string.LessenroosterEig);
        }
        
        // Placeholder at position 0; loadLessonDetails selects that position for an empty slot.
        int id = -1;
        int color = -1;
        namedItem = new NamedItem(id, label, color);
        list.add(namedItem);

        // Subjects arrive in the order this cursor returns for NameSortKey.naam.
        final SubjectListCursor subjectCursor = dbAdapter.getVakken(NameSortKey.naam);

        for (int i=0; i<subjectCursor.getCount(); i++) {
            subjectCursor.moveToPosition(i);
            // One lookup per subject just for its colour.
            final TeacherCursor teacherCursor = dbAdapter.getVakinfoNewById(subjectCursor.getId());
            if (teacherCursor.getCount() > 0) {
                color = teacherCursor.getKleur();
            } else color=-1;
            teacherCursor.close();
            
            namedItem = new NamedItem(subjectCursor.getId(),
                    subjectCursor.getName(), color);
            list.add(namedItem);
        }

        if (HuisWerkMain.isSchoolMode()) { 
            label = getString(R.string.LessenroosterBreak);
        } else {
            label = getString(R.string.HomeworkFree);
        }
        
        // The -2 entry stays last; onResume checks the selected id against -2.
        id = -2;
        color = -1;
        namedItem = new NamedItem(id, label, color);
        list.add(namedItem);

        subjectCursor.close();
        
        // The same layout serves the closed spinner and the drop-down.
        ColoredArrayAdapter items = new ColoredArrayAdapter(this,
                R.layout.spinner_item, list);
        items.setDropDownViewResource(R.layout.spinner_item);
        subjectSpinner.setAdapter(items);
    }

    /**
     * Example: week 2, day 3 gives slot index 3 + (2 - 1) * 7 = 10. A stored lesson supplies both
     * times; otherwise the general time for the hour is used. If neither exists, startTime,
     * endTime and the button texts keep their earlier values.
     */
    final void loadTimes() {
        ScheduleCursor scheduleCursor = dbAdapter.getRoosterlesForSlot(roosterId, day + (week - 1) * 7, hour);
        if (scheduleCursor.getCount() > 0) {
            startTime = scheduleCursor.getBegin();
            startTimeButton.setText(HomeWorkUtil.formatLessonTime(startTime));
            endTime = scheduleCursor.getEinde();
            endTimeButton.setText(HomeWorkUtil.formatLessonTime(endTime));
        } else {
            TimeRangeCursor timeRangeCursor = dbAdapter.getLesuur(hour);
            if (timeRangeCursor.getCount() > 0) {
                startTime = timeRangeCursor.getStart();
                startTimeButton.setText(HomeWorkUtil.formatLessonTime(startTime));
                endTime = timeRangeCursor.getStop();
                endTimeButton.setText(HomeWorkUtil.formatLessonTime(endTime));
            }
            timeRangeCursor.close();
        }
        scheduleCursor.close();
    }

    /**
     * For a stored lesson it selects the subject whose id equals the lesson's subject id; if none
     * matches, the current selection stays. It also fills the text fields and sets startTime again
     * from the lesson. An empty slot selects the placeholder at position 0 and clears all four
     * text fields.
     */
    private void loadLessonDetails() {
        ScheduleCursor scheduleCursor = dbAdapter.getRoosterlesForSlot(roosterId, day + (week - 1) * 7, hour);
        if (scheduleCursor.getCount() > 0) {
            
            int i;
            for (i=0; i<subjectSpinner.getCount(); i++) {
                NamedItem ni = (NamedItem) subjectSpinner.getItemAtPosition(i);
                if (ni.id == scheduleCursor.getVakId()) {
                    subjectSpinner.setSelection(i);
                    break;                    
                }
            }

            roomEdit.setText(scheduleCursor.getLokaal());
            teacherEdit.setText(scheduleCursor.getLeraar());
            emailEdit.setText(scheduleCursor.getEmail());
            phoneEdit.setText(scheduleCursor.getPhone());
            startTime = scheduleCursor.getBegin();
        } else {
            subjectSpinner.setSelection(0);
            roomEdit.setText("");
            teacherEdit.setText("");
            emailEdit.setText("");
            phoneEdit.setText("");
        }
        scheduleCursor.close();
    }

    @Override
    public void onDestroy() {
        // Close the database
        dbAdapter.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedPreferences customSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        
        // With HW_PREF_USE_BACKGROUND off the background is transparent; with it on,
        // HW_PREF_BACKGROUND is used, falling back to black.
        boolean useBg = customSharedPreference.getBoolean(
                "HW_PREF_USE_BACKGROUND", false);
               
        int bgColor = customSharedPreference.getInt(
                "HW_PREF_BACKGROUND", Color.BLACK);

        if (useBg) {
            scrollView.setBackgroundColor(bgColor);
        } else {
            scrollView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The subject adapter is rebuilt on every resume, which resets its selection, so the
        // subject chosen before is selected again and typed text stays. After the entry that opens
        // the subject editor (id -2), loadLessonDetails selects the stored subject instead.
        final long chosen = ((NamedItem) subjectSpinner.getSelectedItem()).id;
        populateSubjects();
        if (chosen == -2) {
            loadLessonDetails();
        } else {
            // The loop does not stop at a match, so if several entries shared the id, the last one
            // would stay selected.
            for (int i=0; i<subjectSpinner.getCount(); i++) {
                if (((NamedItem) subjectSpinner.getItemAtPosition(i)).id == chosen) subjectSpinner.setSelection(i);
            }
        }

        // super.onResume runs after the background and the subject list are set up.
        super.onResume();

    }
}
