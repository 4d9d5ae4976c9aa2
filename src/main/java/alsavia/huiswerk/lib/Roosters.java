/*
 * Lists the named timetables and offers, in each row's context menu, to make a timetable active,
 * edit it, delete it, mark it as a copy source or copy into it. Every menu item carries the row's
 * id as its item id, and its order picks the action. The copy mode fields remember the source
 * between two context menus. Copying into a target deletes the target's lessons and inserts copies
 * of the source's lessons. Every change that can touch the active timetable refreshes the widgets
 * and the ringer, and onCreate makes the only timetable active when there is exactly one.
 */
package alsavia.huiswerk.lib;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Locale;

public class Roosters extends ListActivity {
  /**
   * Set by each onCreate to the latest instance. It is passed as the Context to helper calls
   * throughout this class.
   */
  public static Context activityContext;
  /**
   * Requeried after the active timetable changes or a timetable is deleted, so the list shows the
   * change.
   */
  static SchoolYearCursor roosterCursor;

  /**
   * Copy mode is on once a source is chosen; -1 means no source.
   */
  private boolean movingMode = false;
  private int movingRoosterId = -1;

  private HuiswerkDatabase dbHelper;
  private static RelativeLayout rootLayout;
  private static ImageButton addButton;
  private static ProgressDialog progressDialog;

  /**
   * Gives other classes in the package access to the shared progress dialog.
   */
  static ProgressDialog getProgressDialog() {
    return progressDialog;
  }

   /**
    * Does nothing when the target is the source. Otherwise the target's lessons are deleted first,
    * so the target ends up with exactly the source's lessons and not a merge. The loop reads from
    * the cursor's current row until past the end. Copy mode stays on, so the same source can be
    * pasted into several timetables.
    */
   private void copyRoosterItems(int targetRooster) {
	 if (movingRoosterId != targetRooster) {
	   dbHelper.deleteRooster(targetRooster);
       ScheduleCursor itemCursor = dbHelper.getRoosterlessen(movingRoosterId);
       while (!itemCursor.isAfterLast()) {
         dbHelper.insertRoosterles(targetRooster,
                itemCursor.getDag(), itemCursor.getUur(),
                itemCursor.getBegin(), itemCursor.getEinde(),
                itemCursor.getVakId(), itemCursor.getLokaal(), 0,
                itemCursor.getLeraar(), itemCursor.getEmail(), itemCursor.getPhone());
         itemCursor.moveToNext();
       }
       itemCursor.close();
       
       // now moved mode does not need to be exited.
       
       // refresh any active widgets
       HuisWerkMain.refreshWidgets(activityContext);
       HuisWerkMain.refreshRinger(activityContext);
	 }
   }
  
  final OnClickListener editClickListener = new RoosterEditClickListener(this);

  private final OnClickListener addClickListener = new RoostersAddClickListener(this);

  final Handler loadHandler = new RoosterLoadHandler(this);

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

    applyLanguage(activityContext);
  }

  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    // The order tells the actions apart, because onCreateContextMenu gives every item the same
    // item id, the row's timetable id. For example, choosing delete on timetable 7 arrives as
    // order 2 with id 7.
    int chk = item.getOrder();
    switch (chk) {
    case 0:
      int id = item.getItemId();
      // Selecting the timetable that is already active changes nothing and refreshes nothing.
      if (HomeWorkUtil.getActiveTimetable(activityContext) != id) {
        HomeWorkUtil.setActiveTimetable(activityContext, id);
        roosterCursor.requery();
        
        HuisWerkMain.refreshWidgets(activityContext);
        HuisWerkMain.refreshRinger(activityContext);
      }
      break;
    case 1:
      int toEdit = item.getItemId();

      Intent i = new Intent(Roosters.activityContext, EditRooster.class);
      Bundle bundle = new Bundle();
      bundle.putInt("_id", toEdit);
      i.putExtras(bundle);
      startActivity(i);
      break;
    case 2:
      int toDelete = item.getItemId();

      // Removes the timetable's lessons first and then its name entry.
      dbHelper.deleteRooster(toDelete);
      dbHelper.deleteRoosternaam(toDelete);

      // If necessary change the active roster after removing the
      // selected roster.
      if (toDelete == HomeWorkUtil.getActiveTimetable(activityContext)) {
        int altRoster = -1;
        SchoolYearCursor sc3 = dbHelper.getRoosternamen();
        if (sc3.getCount() > 0) {
          altRoster = sc3.getId();
        }
        sc3.close();
        HomeWorkUtil.setActiveTimetable(activityContext, altRoster);
      }
      roosterCursor.requery();

      // refresh any active widgets
      HuisWerkMain.refreshWidgets(activityContext);
      HuisWerkMain.refreshRinger(activityContext);

      // disable moving mode if it is active.
      if (toDelete == movingRoosterId) {
        movingMode = false;
        movingRoosterId = -1;
      }
      break;
    case 3:
      int toCopy = item.getItemId();
      // Only the source is recorded here; the copy happens when a target is chosen with order 4.
      movingMode = true;
      movingRoosterId = toCopy;
      break;
    case 4:
      int target = item.getItemId();
      copyRoosterItems(target);
      break;
    default:
      // Unknown orders return false so other handlers can take the item.
      return false;
    }
    return true;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // The theme is set before super.onCreate so that it applies to the inflated layout.
    HomeWorkUtil.applyTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.roosters);

    activityContext = this;
    applyLanguage(activityContext);

    rootLayout = (RelativeLayout) findViewById(R.id.liWbu_RelativeL);
    addButton = (ImageButton) findViewById(R.id.liWbu_ImageBtnLeft);
    addButton.setOnClickListener(addClickListener);

    // Create data access instance
    dbHelper = new HuiswerkDatabase(this);

    // Correct active timetable setting
    int altRooster = -1;
    SchoolYearCursor sc2 = dbHelper.getRoosternamen();
    // With exactly one timetable, that timetable is made active. With none or several, the stored
    // setting stays as it is.
    if (sc2.getCount() == 1) {
      altRooster = sc2.getId();
    }
    sc2.close();
    if (altRooster != -1) {
      HomeWorkUtil.setActiveTimetable(activityContext, altRooster);
    }

    // Get all Roosters
    roosterCursor = dbHelper.getRoosternamen();
    startManagingCursor(roosterCursor);

    // Add Roosters to list.
    RoosterCursorAdapter roosterAdapter = new RoosterCursorAdapter(this, this,
        android.R.layout.simple_list_item_1, roosterCursor,
        new String[] { "naam" }, new int[] { android.R.id.text1 });
    setListAdapter(roosterAdapter);

    // Shown on every creation of the activity, including after a configuration change that
    // recreates it.
    Toast toast = Toast.makeText(this, getString(R.string.donate_text), Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  /**
   * This method should be called when the user has got a view by a long click.
   * 
   * @param menu
   *          - The menu object.
   * @param v
   *          - The view from which the menu is opened.
   * @param menuInfo
   *          - The additional information for the context menu.
   */
  @Override
  public void onCreateContextMenu(final ContextMenu menu, final View v,
      final ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    // The row view's tag must hold its timetable id as an Integer. That id becomes the item id of
    // every entry below.
    int rowId = (Integer) v.getTag();
    SchoolYearCursor stc;
    String roosterName;

    // Get name of school year / roster
    stc = dbHelper.getRoosternaamById(rowId);
    // The header title is set only when a name is found for the id.
    if (stc.getCount() > 0) {
      roosterName = stc.getNaam();

      menu.setHeaderTitle(roosterName);
    }

    stc.close();

    // Orders 0 to 4 must match the cases in onContextItemSelected.
    menu.add(0, rowId, 0, getString(R.string.set_default));
    menu.add(0, rowId, 1, getString(R.string.edit_rooster));
    menu.add(0, rowId, 2, getString(R.string.delete_rooster));
    menu.add(0, rowId, 3, getString(R.string.copy_rooster));
    // The paste entry appears only in copy mode and never on the source itself.
    if (movingMode && movingRoosterId != rowId) {
      menu.add(0, rowId, 4, getString(R.string.move_rooster));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    boolean res = super.onCreateOptionsMenu(menu);

    // Add menu items
    menu.add(0, 0, 0, R.string.add_rooster);

    return res;
  }

  @Override
  public void onDestroy() {
    // The helper opened in onCreate is closed here; the managed cursor is left to the activity.
    dbHelper.close();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    case 0:
      // Go add item mode
      startActivity(new Intent(this, EditRooster.class));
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
}
