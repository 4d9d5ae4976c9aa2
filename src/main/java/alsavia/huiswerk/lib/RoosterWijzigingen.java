/*
 * Lists the dated schedule lessons read from the database and opens the editor for a tapped row,
 * passing that row's id. The left button and the options menu both open the editor with id 0 to
 * add a new lesson. The middle button asks, through a yes/no dialog, whether to delete old
 * changes. The database helper, the cursor and the views are static fields, and every onCreate
 * overwrites them, so they always point at the latest instance. The helper is closed in onDestroy.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class RoosterWijzigingen extends ListActivity {
	/**
	 * These are package-visible statics that each onCreate replaces, and they are read outside the
	 * activity instance.
	 */
	static HuiswerkDatabase dbHelper;
	static ScheduleCursor cursor;
	static Context activityContext;

	/**
	 * Set in onCreate and used by onResume to apply the background colour.
	 */
	private static RelativeLayout rootLayout;
	private static ImageButton addButton;
	private static ImageButton deleteOldButton;
	
	/**
	 * The middle button asks to delete old changes and the left button adds a change.
	 */
	private final View.OnClickListener deleteOldClickListener = new WijzigingenDeleteOldClickListener(this);
	/**
	 * Both button listeners are built while the object is constructed and get this activity passed
	 * in.
	 */
	private final View.OnClickListener addClickListener = new WijzigingenAddClickListener(this);


  private void applyLanguage(Context cntxt) {
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(getApplicationContext());
    String language = prefs.getString("HW_PREF_LANGUAGE", "");
    Configuration config = cntxt.getResources().getConfiguration();

    if (language.length() > 0) {
      Locale locale = new Locale(language);
      Locale.setDefault(locale);
      config.locale = locale;
      cntxt.getResources().updateConfiguration(config,
          cntxt.getResources().getDisplayMetrics());
    }
  }

  @Override
  public void onConfigurationChanged(final Configuration config) {
    super.onConfigurationChanged(config);

    // Uses the static context, which is the most recently created instance.
    applyLanguage(activityContext);
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // The theme must be set before super.onCreate and before the layout is inflated.
    HomeWorkUtil.applyTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.list_with_buttons);

    activityContext = this;
    applyLanguage(activityContext);

    setTitle(getString(R.string.title_wijzigingen));
    
    rootLayout = (RelativeLayout) findViewById(R.id.liWbu_RelativeL);
    addButton = (ImageButton)findViewById(R.id.liWbu_ImageBtnLeft);
    deleteOldButton = (ImageButton)findViewById(R.id.liWbu_ImageBtnMiddle);

    // Create data access instance
    dbHelper = new HuiswerkDatabase(this);

    // Get all schedule changes
    cursor = dbHelper.getDatedRoosterlessen();
    // The activity manages this cursor through its lifecycle, so onDestroy only closes the helper.
    startManagingCursor(cursor);
    
    // Add schedule changes to list.
    WijzigingenCursorAdapter huiswerkAdapter = new WijzigingenCursorAdapter(
        this, this, android.R.layout.simple_list_item_1, cursor,
        new String[] { "lokaal" }, new int[] { android.R.id.text1 });
    // Each row binds the "lokaal" column to the list item's single text view.
    setListAdapter(huiswerkAdapter);
    getListView().setDividerHeight(2);

    // Set click type.
    addButton.setOnClickListener(addClickListener);
    deleteOldButton.setOnClickListener(deleteOldClickListener);
  }

  /**
   * The id 0 tells the editor to create a new lesson and not load an existing one.
   */
  public final void addWijziging() {
    Intent i = new Intent(this, EditRoosterWijzigingen.class);
    Bundle bundle = new Bundle();
    bundle.putInt("_id", 0); // signal insert new task
    i.putExtras(bundle);
    startActivity(i);
  }

  /**
   * One listener handles both Yes and No; the standard dialog callback tells it which button was
   * pressed.
   */
  public final void showConfirmDialog() {
    DialogInterface.OnClickListener listener = new WijzigingenDeleteOldDialogListener(this);
    
	new AlertDialog.Builder(this)
			.setMessage(getString(R.string.delete_old_wijzigingen))
			.setPositiveButton(getString(R.string.yes), listener)
			.setNegativeButton(getString(R.string.no), listener).show();
  }

  @Override
  protected void onListItemClick(final ListView list, final View view,
      final int position, final long id) {

    // The cursor must first be moved to the tapped row so that getId reads that row. Its long id
    // is narrowed to int for the extras.
    cursor.moveToPosition(position);
    Intent i = new Intent(this, EditRoosterWijzigingen.class);
    Bundle bundle = new Bundle();
    bundle.putInt("_id", (int) cursor.getId());
    i.putExtras(bundle);

    startActivity(i);

    super.onListItemClick(list, view, position, id);
  }

  @Override
  public void onResume() {
    // Get preference for background
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(getApplicationContext());
    boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
    int backGround = prefs.getInt("HW_PREF_BACKGROUND", Color.BLACK);

    if (useBackground)
      rootLayout.setBackgroundColor(backGround);
    else
      rootLayout.setBackgroundColor(0);

    super.onResume();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    boolean res = super.onCreateOptionsMenu(menu);

    // Add menu items
    menu.add(0, 0, 0, getString(R.string.menu_add_wijziging));

    return res;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    case 0:
      addWijziging();
      return true;
    default:
      return false;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // The helper is closed before the activity is destroyed; the managed cursor is handled by the
    // activity.
    dbHelper.close();
    super.onDestroy();
  }
}
