/*
 * Adds or edits one holiday period, identified by its begin date, with a description and an
 * optional end date. Dates are held as packed integers year * 10000 + month * 100 + day in the
 * static beginDate and endDate, which the date-picker and button listener classes share; an
 * endDate of 0 means the period has no end. On first creation onCreate reads "_begin" from the
 * intent, loads a stored holiday starting on that date or falls back to today, and then calls
 * showBeginDate and showEndDate, which turn the packed numbers into button text. Those two display
 * methods have to be called again whenever the dates or the end-date box change.
 */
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditVakantie extends Activity {
  static Context             appContext;
  private static Button          leftButton;
  private static Button          rightButton;
  private static Button          middleButton;
  private static Button          startDateButton;
  private static Button          endDateButton;
  static CheckBox                hasEndCheck;
  static EditText                descriptionEdit;
  /**
   * Only used in onCreate to read today's date; it is fetched afresh each time.
   */
  private static Calendar        calendar      = null;
  /**
   * Packed with the zero-based Calendar month, so with Calendar month 2 and day 14 the low part is
   * 214; 0 before onCreate has set it.
   */
  static Integer                 beginDate     = 0;
  static Integer                 endDate       = 0;
  private static ScrollView      scrollView;
  /**
   * Static so the listener classes can use it; opened in onCreate and closed in onDestroy.
   */
  static HuiswerkDatabase        database;

  private final View.OnClickListener startDateClickListener = new EditVakantieStartDateClickListener( this );

  DatePickerDialog.OnDateSetListener startDateSetListener = new EditVakantieStartDateSetListener( this );
  
  private final View.OnClickListener endDateClickListener = new EditVakantieEndDateClickListener( this );

  DatePickerDialog.OnDateSetListener endDateSetListener = new EditVakantieEndDateSetListener( this );
  
  private final View.OnClickListener leftButtonClickListener  = new EditVakantieSaveClickListener( this );

  private final View.OnClickListener rightButtonClickListener = new EditVakantieCancelClickListener( this );

  private final View.OnClickListener middleButtonClickListener      = new EditVakantieDeleteClickListener( this );

  /**
   * An empty HW_PREF_LANGUAGE leaves the locale unchanged; any other value becomes the default
   * locale and the locale of the given context's resources.
   */
  private void applyLanguage(Context context) {
    // Apply language override
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    String lang = sharedPreferences.getString("HW_PREF_LANGUAGE", "");

    Configuration appConfig = context.getResources().getConfiguration();
    if (lang.length() > 0) {
      Locale appLoc = new Locale(lang);
      Locale.setDefault(appLoc);
      appConfig.locale = appLoc;
      context.getResources().updateConfiguration(appConfig, context.getResources().getDisplayMetrics());
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Language override
    super.onConfigurationChanged(newConfig);
    // Reapplies the language override after the framework has handled the configuration change.
    applyLanguage(appContext);
  }

  /**
   * Show the currently set start date.
   */
  static void showBeginDate() {
    // Unpack nr to yyyy mm dd
    int year = beginDate / 10000;
    int month = (beginDate % 10000) / 100;
    int day = beginDate % 100;
    // Show nicely formatted date
    String d = HomeWorkUtil.formatDate("EEE dd MMMM yyyy", new Date(year - 1900, month, day));
    startDateButton.setText(d);
  }

  /**
   * Show the currently set end date.
   */
  static void showEndDate() {
    // See if the vakantie has an end date
    if (hasEndCheck.isChecked()) {
      endDateButton.setEnabled(true);
    } else {
      endDate = 0;
      endDateButton.setEnabled(false);
    }
    // Show it if it does
    if (endDate != 0) {
      // unpack nr to yyyy mm dd
      int year = endDate / 10000;
      int month = (endDate % 10000) / 100;
      int day = endDate % 100;
      // Show nicely formatted date
      String d = HomeWorkUtil.formatDate("EEE dd MMMM yyyy", new Date(year - 1900, month, day));
      endDateButton.setText(d);
    } else {
      // Show empty text
      endDateButton.setText("               ");
    }
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set theme
    HomeWorkUtil.applyTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_vakantie);
    appContext = this;
    applyLanguage(appContext);
    setTitle(getString(R.string.titel_bewerkvakantie));
    database = new HuiswerkDatabase(this);
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // Get current date and time
    calendar = Calendar.getInstance();

    // Retrieve widgets used to pick a date/time
    scrollView = findViewById(R.id.vScrollView);
    startDateButton = findViewById(R.id.vStartDateButton);
    endDateButton = findViewById(R.id.vEndDateButton);
    hasEndCheck = findViewById(R.id.vHasEndCheck);
    descriptionEdit = findViewById(R.id.veNameEdit);
    leftButton = findViewById(R.id.vLeftButton);
    middleButton = findViewById(R.id.vMiddleButton);
    rightButton = findViewById(R.id.vRightButton);
    leftButton.setText(getString(R.string.label_hw_ok));
    middleButton.setText(getString(R.string.label_hw_delete));
    rightButton.setText(getString(R.string.label_hw_cancel));
    leftButton.setOnClickListener(leftButtonClickListener);
    middleButton.setOnClickListener(middleButtonClickListener);
    rightButton.setOnClickListener(rightButtonClickListener);
    startDateButton.setOnClickListener(startDateClickListener);
    endDateButton.setOnClickListener(endDateClickListener);
    hasEndCheck.setOnClickListener(new EditVakantieClearEndDateListener( this ));

    // Only fill the fields on first creation
    if (savedInstanceState == null) {
      // Retrieve parameters passed in
      Bundle extras = getIntent().getExtras();

      // Both dates are reset first so a missing extra starts from 0; Bundle.getInt returns 0 when
      // "_begin" is absent.
      beginDate = 0;
      endDate = 0;
      if (extras != null) {
        beginDate = extras.getInt("_begin");
      }

      // Look up an existing vakantie with this start date
      PeriodNameCursor thisVakantie = database.getVakantie(beginDate);
      // A stored holiday starting on beginDate is loaded; otherwise a new one starting today is
      // prepared.
      if (thisVakantie.getCount() > 0) {
        endDate = thisVakantie.getEndDate();
        descriptionEdit.setText(thisVakantie.getName());
        // An end equal to the begin date is treated like no end: the box stays unticked and
        // showEndDate then clears endDate to 0.
        if ((endDate == 0) || endDate.compareTo(beginDate) == 0) {
          hasEndCheck.setChecked(false);
        } else {
          hasEndCheck.setChecked(true);
        }
      } else {
        // Today's date is packed with Calendar.MONTH, which is zero-based, matching how
        // showBeginDate unpacks it.
        calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DATE);
        // Pack date as yyyymmdd
        beginDate = curDay + 100 * curMonth + 10000 * curYear;
        endDate = 0;
        descriptionEdit.setText("");
        hasEndCheck.setChecked(false);
      }
      thisVakantie.close();
    } else {
      // The box is restored only after onCreate; it is ticked exactly when an end date is kept.
      hasEndCheck.setChecked(endDate != 0);
    }
    // The checkbox state must be set before showEndDate, which reads it to decide whether to keep
    // or clear endDate.
    EditVakantie.showBeginDate();
    EditVakantie.showEndDate();
  }

  @Override
  public void onDestroy() {
    // Closes the database opened in onCreate; the static reference still points at it afterwards.
    database.close();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Set background color
    boolean setbg = sharedPreferences.getBoolean("HW_PREF_USE_BACKGROUND", false);
    // Black is only used when HW_PREF_USE_BACKGROUND is on; otherwise the scroll view is made
    // transparent.
    int bg = sharedPreferences.getInt("HW_PREF_BACKGROUND", Color.BLACK);
    if (setbg)
      scrollView.setBackgroundColor(bg);
    else
      scrollView.setBackgroundColor(Color.TRANSPARENT);

    super.onResume();
  }
}
