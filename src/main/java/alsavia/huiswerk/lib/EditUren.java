/*
 * Lets the user view and change the start and end time of each lesson hour, for at most twenty
 * rows. onCreate looks up the twenty rows of buttons, layouts and number labels, indexes them by
 * hour number in static grids, fills the first hourCount rows from the database and hides the
 * rest. Every visible time button shares one click listener, and a time-set listener and a save
 * listener are handed this activity. The static helpers showApplyTimesDialog and
 * applyTimesToRooster take the activity as an argument and reach its database field through it, so
 * they only work while that instance is created and not yet destroyed.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

/**
 * All view references are static, so the listener classes in this package can reach them without
 * an instance; each onCreate overwrites them with the views of the newest activity.
 */
public class EditUren extends Activity {
  /**
   * Set to the newest instance in onCreate; onConfigurationChanged applies the language override
   * to whatever this holds at that moment.
   */
  static Context                appContext;
  private static Button row11BeginButton;
  private static Button row11EndButton;
  private static Button            row12BeginButton;
  private static Button            row12EndButton;
  private static Button            row13BeginButton;
  private static Button            row13EndButton;
  private static Button            row14BeginButton;
  private static Button            row14EndButton;
  private static Button            row15BeginButton;
  private static Button            row15EndButton;
  private static Button            row16BeginButton;
  private static Button            row16EndButton;
  private static Button            row17BeginButton;
  private static Button            row17EndButton;
  private static Button            row18BeginButton;
  private static Button            row18EndButton;
  private static Button            row19BeginButton;
  private static Button            row19EndButton;
  private static Button            row1BeginButton;
  private static Button            row1EndButton;
  private static Button            row20BeginButton;
  private static Button            row20EndButton;
  private static Button            row2BeginButton;
  private static Button            row2EndButton;
  private static Button            row3BeginButton;
  private static Button            row3EndButton;
  private static Button            row4BeginButton;
  private static Button            row4EndButton;
  private static Button            row5BeginButton;
  private static Button            row5EndButton;
  private static Button            row6BeginButton;
  private static Button            row6EndButton;
  private static Button            row7BeginButton;
  private static Button            row7EndButton;
  private static Button            row8BeginButton;
  private static Button            row8EndButton;
  private static Button            row9BeginButton;
  private static Button            row9EndButton;
  private static Button            row10BeginButton;
  private static Button            row10EndButton;

  /**
   * Number of visible hour rows, read in onCreate from HW_PREF_NUMHOURS with a default of 10; the
   * grids have rows 1 to 20, so the stored value is expected to stay within that range.
   */
  private static Integer           hourCount     = 0;
  private static TextView          row6Label;
  private static TextView          row7Label;
  private static TextView          row8Label;
  private static TextView          row9Label;
  private static TextView          row10Label;
  private static TextView          row11Label;
  private static TextView          row12Label;
  private static TextView          row13Label;
  private static TextView          row14Label;;
  private static TextView          row15Label;
  private static TextView          row16Label;
  private static TextView          row17Label;
  private static TextView          row18Label;
  private static TextView          row19Label;
  private static TextView          row20Label;
  private static LinearLayout      row1Layout;
  private static LinearLayout      row2Layout;
  private static LinearLayout      row3Layout;
  private static LinearLayout      row4Layout;
  private static LinearLayout      row5Layout;
  private static LinearLayout      row6Layout;
  private static LinearLayout      row7Layout;
  private static LinearLayout      row8Layout;
  private static LinearLayout      row9Layout;
  private static LinearLayout      row10Layout;
  private static LinearLayout      row11Layout;
  private static LinearLayout      row12Layout;
  private static LinearLayout      row13Layout;
  private static LinearLayout      row14Layout;
  private static LinearLayout      row15Layout;
  private static LinearLayout      row16Layout;
  private static LinearLayout      row17Layout;
  private static LinearLayout      row18Layout;
  private static LinearLayout      row19Layout;
  private static LinearLayout      row20Layout;
  /**
   * Indexed as [hour][0 for begin, 1 for end]; row 0 is left empty so the hour number can be used
   * as the index directly, e.g. hour 4 end is buttonGrid[4][1].
   */
  private static Button            buttonGrid[][];
  private static LinearLayout      layoutGrid[][];
  private static TextView          labelGrid[][];
  private static TextView          row1Label;
  private static TextView          row2Label;
  private static TextView          row3Label;
  private static TextView          row4Label;
  private static TextView          row5Label;
  private static Button            confirmButton;
  /**
   * Static and package-visible but never assigned in this class, so it holds whatever a listener
   * last stored in it.
   */
  static Button                    clickedButton;
  private static ScrollView        scrollView;
  /**
   * Opened in onCreate and closed in onDestroy; the static helpers use it through the activity
   * they are given.
   */
  HuiswerkDatabase                 database;

  /**
   * Registered on the begin and end button of each visible row, so a single instance serves up to
   * forty buttons.
   */
  private final View.OnClickListener rowClickListener  = new UrenTimeClickListener(this);

  private final View.OnClickListener saveClickListener = new UrenRefreshClickListener(this);

  /**
   * Package-visible so a time picker opened by another class can report the chosen time back
   * through this activity.
   */
  TimePickerDialog.OnTimeSetListener timeSetListener   = new UrenTimeSetListener( this );
  
  /**
   * Reads HW_PREF_LANGUAGE from the application's default preferences; the default empty string
   * leaves the locale untouched, any other value becomes both the process default locale and the
   * locale of the given context's resources.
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

  /**
   * Show a confirmation dialog; both answers are handled by UrenDialogClickListener.
   */
  static void showApplyTimesDialog(EditUren uren) {
    // The dialog is built on the activity passed in, so it belongs to that screen and not to the
    // application context.
    UrenDialogClickListener listener = new UrenDialogClickListener(uren);
    new AlertDialog.Builder(uren).setMessage(uren.getString(R.string.msg_apply_times))
        .setPositiveButton(uren.getString(R.string.yes), listener)
        .setNegativeButton(uren.getString(R.string.no), listener)
        .show();
  }

  /**
   * Copy the stored lesson times into every timetable entry.
   */
  static void applyTimesToRooster(EditUren uren) {
    // The loop reads fields before any move, so it relies on the returned cursor already standing
    // on its first row.
    ScheduleCursor rooster = uren.database.getActiveRoosterlessen();
    while (!rooster.isAfterLast()) {
      TimeRangeCursor thisTimeRange = uren.database.getLesuur(rooster.getUur());
      // Entries whose hour has no stored time range are left as they are; only hours with a row in
      // the lesson-hour table are rewritten.
      if (thisTimeRange.getCount() > 0) {
        int start = thisTimeRange.getStart();
        int stop = thisTimeRange.getStop();
        // Every field is written back with its current value except start and stop, which come
        // from the lesson hour, and the eighth argument, which is always set to 0L.
        uren.database.updateRoosterles(rooster.getId(), rooster.getDag(), rooster.getUur(), start, stop,
            rooster.getVakId(), rooster.getLokaal(), 0L, rooster.getLeraar(), rooster.getEmail(), rooster.getPhone());
      }
      // Closed on every pass, including when the hour had no stored range, so no inner cursor
      // stays open.
      thisTimeRange.close();
      rooster.moveToNext();
    }
    rooster.close();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Language override
    super.onConfigurationChanged(newConfig);
    // A configuration change brings the system locale back in, so the stored language override is
    // applied again after the framework has handled it.
    applyLanguage(appContext);
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set theme
    HomeWorkUtil.applyTheme(this);
    // The theme is set before super.onCreate and setContentView so the views are inflated with it.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_uren);
    appContext = this;
    applyLanguage(appContext);
    setTitle(getString(R.string.titel_bewerken_uren));
    database = new HuiswerkDatabase(this);
    // Keeps the soft keyboard from opening when the screen appears.
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    confirmButton = findViewById(R.id.uButton);
    confirmButton.setOnClickListener(saveClickListener);
    scrollView = findViewById(R.id.uScrollView);
    
    // Find all beginning/ending buttons
    row1BeginButton = findViewById(R.id.u1BeginButton);
    row1EndButton = findViewById(R.id.u1EndButton);
    row2BeginButton = findViewById(R.id.u2BeginButton);
    row2EndButton = findViewById(R.id.u2EndButton);
    row3BeginButton = findViewById(R.id.u3BeginButton);
    row3EndButton = findViewById(R.id.u3EndButton);
    row4BeginButton = findViewById(R.id.u4BeginButton);
    row4EndButton = findViewById(R.id.u4EndButton);
    row5BeginButton = findViewById(R.id.u5BeginButton);
    row5EndButton = findViewById(R.id.u5EndButton);
    row6BeginButton = findViewById(R.id.u6BeginButton);
    row6EndButton = findViewById(R.id.u6EndButton);
    row7BeginButton = findViewById(R.id.u7BeginButton);
    row7EndButton = findViewById(R.id.u7EndButton);
    row8BeginButton = findViewById(R.id.u8BeginButton);
    row8EndButton = findViewById(R.id.u8EndButton);
    row9BeginButton = findViewById(R.id.u9BeginButton);
    row9EndButton = findViewById(R.id.u9EndButton);
    row10BeginButton = findViewById(R.id.u10BeginButton);
    row10EndButton = findViewById(R.id.u10EndButton);
    row11BeginButton = findViewById(R.id.u11BeginButton);
    row11EndButton = findViewById(R.id.u11EndButton);
    row12BeginButton = findViewById(R.id.u12BeginButton);
    row12EndButton = findViewById(R.id.u12EndButton);
    row13BeginButton = findViewById(R.id.u13BeginButton);
    row13EndButton = findViewById(R.id.u13EndButton);
    row14BeginButton = findViewById(R.id.u14BeginButton);
    row14EndButton = findViewById(R.id.u14EndButton);
    row15BeginButton = findViewById(R.id.u15BeginButton);
    row15EndButton = findViewById(R.id.u15EndButton);
    row16BeginButton = findViewById(R.id.u16BeginButton);
    row16EndButton = findViewById(R.id.u16EndButton);
    row17BeginButton = findViewById(R.id.u17BeginButton);
    row17EndButton = findViewById(R.id.u17EndButton);
    row18BeginButton = findViewById(R.id.u18BeginButton);
    row18EndButton = findViewById(R.id.u18EndButton);
    row19BeginButton = findViewById(R.id.u19BeginButton);
    row19EndButton = findViewById(R.id.u19EndButton);
    row20BeginButton = findViewById(R.id.u20BeginButton);
    row20EndButton = findViewById(R.id.u20EndButton);
    // Initialise grid
    // Store markup to make it easier to access data
    buttonGrid = new Button[21][2];
    buttonGrid[1][0] = row1BeginButton;
    buttonGrid[1][1] = row1EndButton;
    buttonGrid[2][0] = row2BeginButton;
    buttonGrid[2][1] = row2EndButton;
    buttonGrid[3][0] = row3BeginButton;
    buttonGrid[3][1] = row3EndButton;
    buttonGrid[4][0] = row4BeginButton;
    buttonGrid[4][1] = row4EndButton;
    buttonGrid[5][0] = row5BeginButton;
    buttonGrid[5][1] = row5EndButton;
    buttonGrid[6][0] = row6BeginButton;
    buttonGrid[6][1] = row6EndButton;
    buttonGrid[7][0] = row7BeginButton;
    buttonGrid[7][1] = row7EndButton;
    buttonGrid[8][0] = row8BeginButton;
    buttonGrid[8][1] = row8EndButton;
    buttonGrid[9][0] = row9BeginButton;
    buttonGrid[9][1] = row9EndButton;
    buttonGrid[10][0] = row10BeginButton;
    buttonGrid[10][1] = row10EndButton;
    buttonGrid[11][0] = row11BeginButton;
    buttonGrid[11][1] = row11EndButton;
    buttonGrid[12][0] = row12BeginButton;
    buttonGrid[12][1] = row12EndButton;
    buttonGrid[13][0] = row13BeginButton;
    buttonGrid[13][1] = row13EndButton;
    buttonGrid[14][0] = row14BeginButton;
    buttonGrid[14][1] = row14EndButton;
    buttonGrid[15][0] = row15BeginButton;
    buttonGrid[15][1] = row15EndButton;
    buttonGrid[16][0] = row16BeginButton;
    buttonGrid[16][1] = row16EndButton;
    buttonGrid[17][0] = row17BeginButton;
    buttonGrid[17][1] = row17EndButton;
    buttonGrid[18][0] = row18BeginButton;
    buttonGrid[18][1] = row18EndButton;
    buttonGrid[19][0] = row19BeginButton;
    buttonGrid[19][1] = row19EndButton;
    buttonGrid[20][0] = row20BeginButton;
    buttonGrid[20][1] = row20EndButton;
    
    // Store layouts so we can hide those not needed
    row1Layout = findViewById(R.id.u1Layout);
    row2Layout = findViewById(R.id.u2Layout);
    row3Layout = findViewById(R.id.u3Layout);
    row4Layout = findViewById(R.id.u4Layout);
    row5Layout = findViewById(R.id.u5Layout);
    row6Layout = findViewById(R.id.u6Layout);
    row7Layout = findViewById(R.id.u7Layout);
    row8Layout = findViewById(R.id.u8Layout);
    row9Layout = findViewById(R.id.u9Layout);
    row10Layout = findViewById(R.id.u10Layout);
    row11Layout = findViewById(R.id.u11Layout);
    row12Layout = findViewById(R.id.u12Layout);
    row13Layout = findViewById(R.id.u13Layout);
    row14Layout = findViewById(R.id.u14Layout);
    row15Layout = findViewById(R.id.u15Layout);
    row16Layout = findViewById(R.id.u16Layout);
    row17Layout = findViewById(R.id.u17Layout);
    row18Layout = findViewById(R.id.u18Layout);
    row19Layout = findViewById(R.id.u19Layout);
    row20Layout = findViewById(R.id.u20Layout);
    // Store layouts for easy visibility control
    layoutGrid = new LinearLayout[21][1];
    layoutGrid[1][0] = row1Layout;
    layoutGrid[2][0] = row2Layout;
    layoutGrid[3][0] = row3Layout;
    layoutGrid[4][0] = row4Layout;
    layoutGrid[5][0] = row5Layout;
    layoutGrid[6][0] = row6Layout;
    layoutGrid[7][0] = row7Layout;
    layoutGrid[8][0] = row8Layout;
    layoutGrid[9][0] = row9Layout;
    layoutGrid[10][0] = row10Layout;
    layoutGrid[11][0] = row11Layout;
    layoutGrid[12][0] = row12Layout;
    layoutGrid[13][0] = row13Layout;
    layoutGrid[14][0] = row14Layout;
    layoutGrid[15][0] = row15Layout;
    layoutGrid[16][0] = row16Layout;
    layoutGrid[17][0] = row17Layout;
    layoutGrid[18][0] = row18Layout;
    layoutGrid[19][0] = row19Layout;
    layoutGrid[20][0] = row20Layout;
    // Hour number labels
    row1Label = findViewById(R.id.u1NumLabel);
    row2Label = findViewById(R.id.u2NumLabel);
    row3Label = findViewById(R.id.u3NumLabel);
    row4Label = findViewById(R.id.u4NumLabel);
    row5Label = findViewById(R.id.u5NumLabel);
    row6Label = findViewById(R.id.u6NumLabel);
    row7Label = findViewById(R.id.u7NumLabel);
    row8Label = findViewById(R.id.u8NumLabel);
    row9Label = findViewById(R.id.u9NumLabel);
    row10Label = findViewById(R.id.u10NumLabel);
    row11Label = findViewById(R.id.u11NumLabel);
    row12Label = findViewById(R.id.u12NumLabel);
    row13Label = findViewById(R.id.u13NumLabel);
    row14Label = findViewById(R.id.u14NumLabel);
    row15Label = findViewById(R.id.u15NumLabel);
    row16Label = findViewById(R.id.u16NumLabel);
    row17Label = findViewById(R.id.u17NumLabel);
    row18Label = findViewById(R.id.u18NumLabel);
    row19Label = findViewById(R.id.u19NumLabel);
    row20Label = findViewById(R.id.u20NumLabel);
    labelGrid = new TextView[21][1];
    labelGrid[1][0] = row1Label;
    labelGrid[2][0] = row2Label;
    labelGrid[3][0] = row3Label;
    labelGrid[4][0] = row4Label;
    labelGrid[5][0] = row5Label;
    labelGrid[6][0] = row6Label;
    labelGrid[7][0] = row7Label;
    labelGrid[8][0] = row8Label;
    labelGrid[9][0] = row9Label;
    labelGrid[10][0] = row10Label;
    labelGrid[11][0] = row11Label;
    labelGrid[12][0] = row12Label;
    labelGrid[13][0] = row13Label;
    labelGrid[14][0] = row14Label;
    labelGrid[15][0] = row15Label;
    labelGrid[16][0] = row16Label;
    labelGrid[17][0] = row17Label;
    labelGrid[18][0] = row18Label;
    labelGrid[19][0] = row19Label;
    labelGrid[20][0] = row20Label;

    // Retrieve stored nr of lesuren/dag for display
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Must be read before the loops below, which use it as the upper bound of the visible rows and
    // the lower bound of the hidden ones.
    hourCount = sharedPreferences.getInt("HW_PREF_NUMHOURS", 10);
    // Cycle through stored lesuren
    for (int i = 1; i <= hourCount; i++) {
      TimeRangeCursor thisTimeRange = database.getLesuur(i);
      buttonGrid[i][0].setText(HomeWorkUtil.formatLessonTime(thisTimeRange.getStart()));
      buttonGrid[i][1].setText(HomeWorkUtil.formatLessonTime(thisTimeRange.getStop()));
      buttonGrid[i][0].setOnClickListener(rowClickListener);
      buttonGrid[i][1].setOnClickListener(rowClickListener);
      // Replaces the layout ids with computed ones, e.g. hour 3 gets 3 on its begin button and 103
      // on its end button; after this the R.id lookups no longer find these buttons, which is why
      // they are cached in the grid first.
      buttonGrid[i][0].setId(i);
      buttonGrid[i][1].setId(i+100);
      layoutGrid[i][0].setVisibility(View.VISIBLE);
      // Row labels show the hour number formatted by HomeWorkUtil rather than taken from the
      // layout.
      labelGrid[i][0].setText(HomeWorkUtil.formatLessonNumber(i, false));
      thisTimeRange.close();
    }
    // Hides the rows above hourCount, counting down from 20; with hourCount 8 rows 20 to 9 are
    // hidden, and the i > 0 bound stops at row 1 even when hourCount is 0.
    for (int i = 20; i > hourCount && i > 0; i--) {
      layoutGrid[i][0].setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    // The database opened in onCreate is released here, after which the static helpers must not be
    // called with this instance.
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
    // Defaults to opaque black, but is only used when HW_PREF_USE_BACKGROUND is on; otherwise the
    // colour 0 makes the background fully transparent.
    int bg = sharedPreferences.getInt("HW_PREF_BACKGROUND", 0xff000000);
    if (setbg)
      scrollView.setBackgroundColor(bg);
    else
      scrollView.setBackgroundColor(0);

    super.onResume();
  }
}
