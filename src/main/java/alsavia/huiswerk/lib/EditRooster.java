/*
 * Activity screen for creating or editing one rooster record: a name, an order text, a start and
 * end date, a type, a rotating-day count and a holidays check box. onCreate applies the theme and
 * the preferred language and binds the widgets into static fields. It then wires the date buttons
 * and ok/cancel to listener classes that receive this activity, and fills the two spinners. On a
 * fresh start it loads the record named by the "_id" extra, or sets default values. onResume
 * applies the background preference, writes the date numbers onto the buttons and selects spinner
 * items by id. The edited values are static, so every instance shares them and they outlive a
 * recreation of the activity within the same process.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditRooster extends Activity {

    /**
     * Static like most widget fields, so it always points at the view of the most recently created
     * instance; onCreate binds it and onResume colours it.
     */
    private static ScrollView scrollView;
    /**
     * Opened in onCreate and closed in onDestroy; every database read in this class goes through
     * it.
     */
    HuiswerkDatabase dbAdapter;
    static ProgressDialog progressDialog;

    // Edit text fields
    static EditText nameEdit;
    static EditText orderEdit;

    // Other visual components
    private static Button okButton;
    private static Button cancelButton;
    static TextView infoLabel;
    static Button startDateButton;
    static Button endDateButton;
    static TextView startLabel;
    static TextView endLabel;
    static Spinner typeSpinner;
    static Spinner rotatingDaysSpinner;
    static CheckBox ignoreHolidaysCheckBox;
    private static Context appContext;

    // Id of the rooster being edited, 0 for a new rooster
    static int roosterId = 0;
    /**
     * Read from the stored record; no widget in this class shows it.
     */
    static int active = 0;
    static int type = 0;
    static int rotatingDays = 0;
    /**
     * Start and end are kept as date numbers and only turned into text by
     * HomeWorkUtil.formatDateNumber in onResume.
     */
    static int startDate = 0;
    static int endDate = 0;
    /**
     * Holds the order text that was last written into orderEdit when the record or the defaults
     * were loaded.
     */
    static String orderValue = "";

    // Input filters
    static InputFilter digits1To2Filter = null;
    static InputFilter digits1To3Filter = null;
    static InputFilter digits1To4Filter = null;
    static InputFilter digitsOnlyFilter = null;

    // DatePickerDialog responses
    private final OnClickListener startDateClickListener = new RoosterDateClickListener(this);
    OnDateSetListener startDateSetListener = new RoosterDateSetListener(this);
    private final OnClickListener endDateClickListener = new RoosterEndDateClickListener(this);
    OnDateSetListener endDateSetListener = new RoosterEndDateSetListener(this);

    // Created with the activity; the instance is not kept
    {
        new RoosterFinishHandler(this);
    }

    // Defines what to do with ok/cancel buttons
    private final OnClickListener saveClickListener = new RoosterSaveClickListener(this);
    private final OnClickListener cancelClickListener = new RoosterCancelClickListener(this);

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
      // Applies the chosen language again on top of the new configuration, so a system change does
      // not replace it.
      super.onConfigurationChanged(newConfig);
      applyLanguage(appContext);
    }
    
    /**
     * Called when created
     */
    @Override
    public void onCreate(final Bundle bundle) {
        // Runs before super.onCreate and setContentView so the theme is in place when the layout
        // is inflated.
        HomeWorkUtil.applyTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_rooster_edit);

        // Kept so onConfigurationChanged can pass the same context to applyLanguage.
        appContext = this;
        
        // Runs before the getString calls below, so button texts and spinner labels come out in
        // the chosen language.
        applyLanguage(appContext);

        // Initialise database query mechanism
        dbAdapter = new HuiswerkDatabase(this);

        // Keep the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Get resources
        scrollView = (ScrollView) findViewById(R.id.rootScrollView);

        digits1To2Filter = new Digits1To2Filter(this);
        digits1To3Filter = new Digits1To3Filter(this);
        digits1To4Filter = new Digits1To4Filter(this);
        digitsOnlyFilter = new DigitsOnlyFilter(this);

        okButton = (Button) findViewById(R.id.buttonOk);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        nameEdit = (EditText) findViewById(R.id.roosterNameEdit);
        orderEdit = (EditText) findViewById(R.id.infoValue4);
        ignoreHolidaysCheckBox = (CheckBox) findViewById(R.id.activeCheckBox);

        // Deleting is not offered here
        final Button nullButton = (Button) findViewById(R.id.buttonDelete);
        nullButton.setText(getString(R.string.btDeleteEdit));
        nullButton.setEnabled(false);

        startLabel = (TextView) findViewById(R.id.infoValue3);
        endLabel = (TextView) findViewById(R.id.infoValue5);
        infoLabel = (TextView) findViewById(R.id.infoRoosterLabel);

        okButton.setText(getString(R.string.btOkEdit));
        cancelButton.setText(getString(R.string.btCancelEdit));

        // Set up event listeners
        okButton.setOnClickListener(saveClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        startDateButton = (Button) findViewById(R.id.infoValue);
        startDateButton.setOnClickListener(startDateClickListener);
        endDateButton = (Button) findViewById(R.id.infoValue2);
        endDateButton.setOnClickListener(endDateClickListener);
        
        typeSpinner = (Spinner) findViewById(R.id.spinnerDay2);

        List<RoosterTypeItem> list = new ArrayList<RoosterTypeItem>();
        
        // The second argument is the id compared with type in onResume; the list order only sets
        // the display order.
        list.add(new RoosterTypeItem(this, 0, getString(R.string.roosterTypeDays)));
        list.add(new RoosterTypeItem(this, 1, getString(R.string.roosterTypeWeeks)));
        list.add(new RoosterTypeItem(this, 3, getString(R.string.where_when_every_day)));
        list.add(new RoosterTypeItem(this, 4, getString(R.string.where_when_every_wd)));
        list.add(new RoosterTypeItem(this, 5, getString(R.string.where_when_every_we)));
        list.add(new RoosterTypeItem(this, 2, getString(R.string.roosterTypeSchoolWeeks)));
        
        // ArrayAdapter shows each item's toString() result and uses the same layout for the closed
        // spinner and its drop-down.
        ArrayAdapter<RoosterTypeItem> items = new ArrayAdapter<RoosterTypeItem>(this,
                R.layout.spinner_item, list);
        items.setDropDownViewResource(R.layout.spinner_item);
        typeSpinner.setAdapter(items);
        typeSpinner.setOnItemSelectedListener(new RoosterTypeSelectedListener(this));
        
        rotatingDaysSpinner = (Spinner) findViewById(R.id.spinnerRotatingDays);

        List<RoosterItem> list2 = new ArrayList<RoosterItem>();
        
        // Id and label are the same number, 1 to 10; onResume compares the id with rotatingDays.
        list2.add(new RoosterItem(this, 1, "1"));
        list2.add(new RoosterItem(this, 2, "2"));
        list2.add(new RoosterItem(this, 3, "3"));
        list2.add(new RoosterItem(this, 4, "4"));
        list2.add(new RoosterItem(this, 5, "5"));
        list2.add(new RoosterItem(this, 6, "6"));
        list2.add(new RoosterItem(this, 7, "7"));
        list2.add(new RoosterItem(this, 8, "8"));
        list2.add(new RoosterItem(this, 9, "9"));
        list2.add(new RoosterItem(this, 10, "10"));
        
        ArrayAdapter<RoosterItem> items2 = new ArrayAdapter<RoosterItem>(this,
                R.layout.spinner_item, list2);
        items2.setDropDownViewResource(R.layout.spinner_item);
        rotatingDaysSpinner.setAdapter(items2);
        rotatingDaysSpinner.setOnItemSelectedListener(new RoosterItemSelectedListener(this));

        // Check whether we're recreating a previously destroyed
        // instance
        if (bundle == null) {
            // Get data ID from extras
            Bundle extras = getIntent().getExtras();
            // Reset first, so missing extras, or a missing "_id" (getInt returns 0), both mean a
            // new rooster.
            roosterId = 0;
            if (extras != null) {
                roosterId = extras.getInt("_id");
            }

            // Only a positive id loads a stored record; 0 keeps the new-rooster path.
            if (roosterId > 0) {

                // Get rooster info from DB
                SchoolYearCursor roosterCursor = dbAdapter.getRoosternaamById(roosterId);
                nameEdit.setText(roosterCursor.getNaam());
                active = roosterCursor.getActive();
                startDate = roosterCursor.getRoosterBegin();
                endDate = roosterCursor.getRoosterEinde();
                type = roosterCursor.getType();
                rotatingDays = roosterCursor.getDagenRoterend();
                orderValue = roosterCursor.getVolgorde();
                orderEdit.setText(orderValue);

                // Any stored value above zero checks the box.
                ignoreHolidaysCheckBox.setChecked(roosterCursor.getNegeerVakantie() > 0);

                // Ensure cursor is closed
                roosterCursor.close();

            } else {

                // Set default rooster and period
                startDate = 20130001;
                endDate = 20151131;
                type = 0;
                // Type 0 and rotatingDays 8 match item ids in the two spinners, which onResume selects by
                // id.
                rotatingDays = 8;
                // The same default order text goes both into the static value and into the edit
                // field.
                orderValue= "12";
                orderEdit.setText(orderValue);
                ignoreHolidaysCheckBox.setChecked(false);
            }
        }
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
        
        // When HW_PREF_USE_BACKGROUND is off, the scroll view becomes transparent; when it is on,
        // it takes HW_PREF_BACKGROUND, which falls back to black.
        boolean useBg = customSharedPreference.getBoolean(
                "HW_PREF_USE_BACKGROUND", false);
               
        int bgColor = customSharedPreference.getInt(
                "HW_PREF_BACKGROUND", Color.BLACK);

        if (useBg) {
            scrollView.setBackgroundColor(bgColor);
        } else {
            scrollView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Update date buttons
        startDateButton.setText(HomeWorkUtil
                .formatDateNumber(startDate));
        endDateButton.setText(HomeWorkUtil.formatDateNumber(endDate));

        int i;
        // Items are matched by id, not position, because the list order (0, 1, 3, 4, 5, 2) differs
        // from the ids. A type with no matching id leaves the spinner's current selection.
        for (i = 0; i < typeSpinner.getCount(); i++) {
            RoosterTypeItem it = (RoosterTypeItem) (typeSpinner.getItemAtPosition(i));
            // Example: type 2 is listed last, so the loop passes ids 0, 1, 3, 4 and 5 and selects
            // position 5.
            if (it.id == type) {
                typeSpinner.setSelection(i);
                break;
            }
        }

        // Ids here run 1 to 10 at positions 0 to 9; a rotatingDays value outside that range leaves the current
        // selection.
        for (i = 0; i < rotatingDaysSpinner.getCount(); i++) {
            RoosterItem it = (RoosterItem) (rotatingDaysSpinner.getItemAtPosition(i));
            // Example: the default rotatingDays 8 is found at position 7.
            if (it.id == rotatingDays) {
                rotatingDaysSpinner.setSelection(i);
                break;
            }
        }

        super.onResume();
    }
}
