/*
 * Creates or edits one subject, or a skill when not in school mode, with a name, an abbreviation,
 * teacher, phone, email and a colour. onCreate wires the OK, delete, cancel and colour buttons to
 * separate listener classes and, only on first creation, reads the "_id" extra to decide between a
 * new entry and loading an existing one. Its edit fields, editId and colorValue are static so
 * those listeners can read them, and so they keep their values when the activity is recreated.
 * onResume reapplies the background preference and keeps delete disabled for a new entry.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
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
import android.widget.TextView;

import java.util.Locale;

public class EditVak extends Activity {
  static Context              appContext;
  private static Button           leftButton;
  private static Button           middleButton;
  private static Button           rightButton;
  static EditText                teacherEdit;
  static EditText                phoneEdit;
  static EditText                emailEdit;
  private static ScrollView       scrollView;
  /**
   * 0 marks a new entry; it is set from the "_id" extra on first creation only and otherwise keeps
   * its previous value across recreation.
   */
  static long                     editId = 0L;
  static Button                   colorButton;
  /**
   * Starts as grey, is replaced by the recent-colour preference on first creation and then by the
   * stored colour when the entry has extra info.
   */
  static int                      colorValue = 0xff777777;
  static EditText                 subjectEdit;
  static EditText                 abbreviationEdit;
  HuiswerkDatabase                database;

  private final View.OnClickListener colorClickListener   = new VakColorClickListener(this);

  private final View.OnClickListener saveClickListener        = new EditVakSaveClickListener( this );

  private final View.OnClickListener cancelClickListener        = new EditVakCancelClickListener( this );

  private final View.OnClickListener deleteClickListener   = new EditVakDeleteClickListener( this );

  /**
   * An empty HW_PREF_LANGUAGE, the default, leaves the locale unchanged; any other value is set as
   * default locale and on the given context's resources.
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
    // The system configuration would otherwise replace the chosen language, so the override is
    // applied again after super handles the change.
    applyLanguage(appContext);
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set theme
    HomeWorkUtil.applyTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_vak);
    appContext = this;
    applyLanguage(appContext);
    database = new HuiswerkDatabase(this);
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    TextView nameLabel = findViewById(R.id.veNewFixedTextView);
    String msg;
    // School mode picks both the name label and the title; the other mode uses the skill wording
    // for the same screen.
    if (HuisWerkMain.isSchoolMode()) {
      msg = getString(R.string.naamvak);
      setTitle(getString(R.string.school_wijzig_vak_label));
    } else {
      msg = getString(R.string.naamvaardigheid);
      setTitle(getString(R.string.werk_wijzig_leer_label));
    }
    nameLabel.setText(msg);
    scrollView = findViewById(R.id.vScrollView);
    colorButton = findViewById(R.id.veColorButton);

    leftButton = findViewById(R.id.vLeftButton);
    rightButton = findViewById(R.id.vRightButton);
    middleButton = findViewById(R.id.vMiddleButton);

    subjectEdit = findViewById(R.id.veNameEdit);
    // The layout ids do not follow the field roles: the abbreviation sits in veTeacherEdit and
    // teacher, phone and email in the first, second and third generic edits.
    abbreviationEdit = findViewById(R.id.veTeacherEdit);
    
    teacherEdit = findViewById(R.id.vFirstEdit);
    phoneEdit = findViewById(R.id.vSecondEdit);
    emailEdit = findViewById(R.id.vThirdEdit);
    
    leftButton.setText(getString(R.string.label_hw_ok));
    middleButton.setText(getString(R.string.label_hw_delete));
    rightButton.setText(getString(R.string.label_hw_cancel));
    leftButton.setOnClickListener(saveClickListener);
    rightButton.setOnClickListener(cancelClickListener);
    middleButton.setOnClickListener(deleteClickListener);
    colorButton.setOnClickListener(colorClickListener);
    // Restore recently used color
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // The recently used colour is the starting value. For an existing entry with stored info it is
    // replaced below; when recreated, the colour shown before is kept.
    if (savedInstanceState == null)
      colorValue = sharedPreferences.getInt("HW_PREF_RECENT_COLOR", 0xff777777);
    colorButton.setBackgroundColor(colorValue);

    // Only fill the fields on first creation
    if (savedInstanceState == null) {
      // Retrieve parameters passed in
      Bundle extras = getIntent().getExtras();

      // Reset before reading so a missing extra, or a missing "_id" key for which Bundle.getLong
      // returns 0, gives a new entry.
      editId = 0L;
      if (extras != null) {
        editId = extras.getLong("_id");
      }

      // New entry: disable delete-button
      if (editId <= 0L) {
        // A new entry has nothing to delete yet.
        middleButton.setEnabled(false);
      } else {
        // Fill in existing values
        SubjectNameCursor thisVak = database.getVakById(editId);
        subjectEdit.setText(thisVak.getNaam());
        abbreviationEdit.setText(thisVak.getKort());
        thisVak.close();
        // Also read expanded info
        TeacherCursor thisVakinfo = database.getVakinfoNewById(editId);
        // Only when an extra-info row exists are colour, teacher, phone and email replaced;
        // without it the recent colour and empty fields remain.
        if (thisVakinfo.getCount() > 0) {
          // Restore saved color
          colorValue = thisVakinfo.getKleur();
          colorButton.setBackgroundColor(colorValue);
          
          // Set text of edit fields
          teacherEdit.setText(thisVakinfo.getLeraar());
          phoneEdit.setText(thisVakinfo.getPhone());
          emailEdit.setText(thisVakinfo.getEmail());
        }
        thisVakinfo.close();
      }
    }
  }

  @Override
  public void onDestroy() {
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
    int bg = sharedPreferences.getInt("HW_PREF_BACKGROUND", Color.BLACK);
    if (setbg)
      scrollView.setBackgroundColor(bg);
    else
      scrollView.setBackgroundColor(Color.TRANSPARENT);

    // Repeated here because onCreate skips its id handling when recreated, so a new entry gets its
    // delete button disabled again.
    if (editId == 0L) {
      middleButton.setEnabled(false);
    }

    super.onResume();
  }
}
