/*
 * Shows a home screen of twelve drag-and-drop tiles, each of which opens one part of the app.
 * onCreate links a DragController and a DragLayer to each other and then sets up every tile
 * through setupMenuOption. Each tile reads from the preferences which function it currently holds,
 * and that function chooses both its icon and label and the activity that a click opens. A touch
 * highlights the tile, a long click in touch mode starts a move drag, and onResume applies the
 * background colour preference.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class MainMenu extends Activity implements
    OnClickListener, OnLongClickListener, OnTouchListener {
  /**
   * Holds this activity; it is used as the Context for every Intent and for applyLanguage.
   */
  private Context hostContext;
  private LinearLayout menuLayout;
  
  private DragController dragController;
  private DragLayer dragLayer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate and setContentView so that it is in force when
    // the layout is inflated.
    HomeWorkUtil.applyTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mainmenu);    
    hostContext = this;
    // This runs before setupMenuOption, so the getString labels set there follow the chosen
    // language.
    applyLanguage(hostContext);

    menuLayout = (LinearLayout) findViewById(R.id.menuLayout);

    dragController = new DragController(this);
    dragLayer = (DragLayer)findViewById(R.id.drag_layer);
    // Controller and layer each need a reference to the other, so both setters must run before any
    // drag can start.
    dragLayer.setDragController(dragController);
    dragController.setDragLayer(dragLayer);
    
    // setup the menu options
    setupMenuOption(R.id.menuOption1, R.id.icon1, R.id.label1, 1, "HW_PREF_MENU_BTN1", 1);
    setupMenuOption(R.id.menuOption2, R.id.icon2, R.id.label2, 2, "HW_PREF_MENU_BTN2", 2);
    setupMenuOption(R.id.menuOption3, R.id.icon3, R.id.label3, 3, "HW_PREF_MENU_BTN3", 3);
    setupMenuOption(R.id.menuOption4, R.id.icon4, R.id.label4, 4, "HW_PREF_MENU_BTN4", 4);
    setupMenuOption(R.id.menuOption5, R.id.icon5, R.id.label5, 5, "HW_PREF_MENU_BTN5", 5);
    setupMenuOption(R.id.menuOption6, R.id.icon6, R.id.label6, 6, "HW_PREF_MENU_BTN6", 6);
    setupMenuOption(R.id.menuOption7, R.id.icon7, R.id.label7, 7, "HW_PREF_MENU_BTN7", 7);
    setupMenuOption(R.id.menuOption8, R.id.icon8, R.id.label8, 8, "HW_PREF_MENU_BTN8", 8);
    setupMenuOption(R.id.menuOption9, R.id.icon9, R.id.label9, 9, "HW_PREF_MENU_BTN9", 9);
    setupMenuOption(R.id.menuOption10, R.id.icon10, R.id.label10, 10, "HW_PREF_MENU_BTN10", 10);
    setupMenuOption(R.id.menuOption11, R.id.icon11, R.id.label11, 11, "HW_PREF_MENU_BTN11", 11);
    setupMenuOption(R.id.menuOption12, R.id.icon12, R.id.label12, 12, "HW_PREF_MENU_BTN12", 12);    
  }
  

  /**
   * Links the tile layout to its icon and label views, sets its view id to the small number id,
   * and gives it the function stored under defaultKey. When nothing is stored, defaultValue is
   * used, so by default tile 3 shows function 3. Any position outside 1 to 12 leaves the layout's
   * own icon and label in place. Every tile also becomes a drop target for the other tiles.
   */
  private DragDropMenuOption setupMenuOption(int layoutId, int iconId, int labelId, int id, String defaultKey, int defaultValue) {
	  // get reference to the drag drop component
	  DragDropMenuOption ddo = (DragDropMenuOption)findViewById(layoutId);
	  ImageView ddoIcon = (ImageView)findViewById(iconId);
	  TextView ddoLabel = (TextView)findViewById(labelId);
	  ddo.setViews(ddoIcon, ddoLabel);
	  ddo.setId(id);

	  // get the current state from the preferences
	  SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	  // The preference holds the function shown in this slot, not the slot number, so slots can
	  // show functions in a different order after the tiles are rearranged.
	  int position = pref.getInt(defaultKey, defaultValue);
	  ddo.setPosition(position);
	  // The key is stored on the tile along with its position.
	  ddo.setKey(defaultKey);

	  // set image and text
	  switch (position) {
	    case 1:
	      ddoIcon.setImageResource(R.drawable.menu_huiswerk);
	      ddoLabel.setText(getString(R.string.title_hws));
	      break;
	    case 2:
		  ddoIcon.setImageResource(R.drawable.menu_wijziging);
	      ddoLabel.setText(getString(R.string.label_wijzigingen));
	      break;
	    case 3:
          ddoIcon.setImageResource(R.drawable.menu_cijfer);
          ddoLabel.setText(getString(R.string.title_cijfers));
          break;
	    case 4:
	      ddoIcon.setImageResource(R.drawable.menu_magister);
	      ddoLabel.setText(getString(R.string.title_url));
	      break;
	    case 5:
	      ddoIcon.setImageResource(R.drawable.menu_rooster);
	      ddoLabel.setText(getString(R.string.title_roosters));
	      break;
	    case 6:
	      // Position 6 takes its icon and label from the school-mode flag, but onClick opens the
	      // same activity in both modes.
	      if (HuisWerkMain.isSchoolMode()) {
	        ddoIcon.setImageResource(R.drawable.menu_examen);
	        ddoLabel.setText(getString(R.string.title_examens));
	      } else {
	        ddoIcon.setImageResource(R.drawable.menu_vakken);
	        ddoLabel.setText(getString(R.string.title_vakken));
	      }
	      break;
	    case 7:
	      ddoIcon.setImageResource(R.drawable.menu_tijden);
	      ddoLabel.setText(getString(R.string.title_uren));
	      break;
	    case 8:
	      ddoIcon.setImageResource(R.drawable.menu_vakantie);
	      ddoLabel.setText(getString(R.string.title_vakanties));
	      break;
	    case 9:
	      ddoIcon.setImageResource(R.drawable.menu_backup);
	      ddoLabel.setText(getString(R.string.title_backup));
	      break;
	    case 10:
	      ddoIcon.setImageResource(R.drawable.menu_instellingen);
	      ddoLabel.setText(getString(R.string.title_instellingen));
	      break;
	    case 11:
	      ddoIcon.setImageResource(R.drawable.menu_new);
	      ddoLabel.setText(getString(R.string.title_whatsnew));
	      break;
	    case 12:
	      ddoIcon.setImageResource(R.drawable.menu_help);
	      ddoLabel.setText(getString(R.string.title_handleiding));
	      break;
	  }
	  
	 
	  // add event handlers
	  ddo.setOnTouchListener(this);
	  ddo.setOnClickListener(this);
	  ddo.setOnLongClickListener(this);
	  // Registering the tile as a drop target lets another tile be dragged onto it.
	  dragController.addDropTarget(ddo);

	  return ddo;
  }
  

  @Override
  public void onResume() {
    // Get preference for background
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(getApplicationContext());
    // When no colour is stored the fallback is black, but that fallback is shown only when the
    // use-background flag is true.
    boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
    int backGround = prefs.getInt("HW_PREF_BACKGROUND", Color.BLACK);

    if (useBackground)
      menuLayout.setBackgroundColor(backGround);
    else
      menuLayout.setBackgroundColor(Color.TRANSPARENT);

    super.onResume();
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);

    // A configuration change can bring back the system locale, so the stored language is applied
    // again.
    applyLanguage(hostContext);
  }

  /**
   * An empty HW_PREF_LANGUAGE value leaves the system locale untouched. Any other value, for
   * example "en", becomes the default Locale and is written into this context's resources
   * configuration.
   */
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
  public void onClick(View v) {
	  // Only the tiles register this listener, so the cast holds. The tile's stored position is
	  // used, not its view id, so a tile always opens the function it shows.
	  DragDropMenuOption opt = (DragDropMenuOption)v;
	  int position = opt.getPosition();
	  
	  // Open activity by selected option.
	  final Intent intent;
	  switch (position) {
	    case 1:
	      intent = new Intent(hostContext, EditHuiswerk.class);
	      break;
	    case 2:
	      intent = new Intent(hostContext, RoosterWijzigingen.class);
	      break;
	    case 3:
	      intent = new Intent(hostContext, CijferList.class);
	      break;
	    case 4:
	      intent = new Intent(hostContext, SchoolUrl.class);
	      break;
	    case 5:
	      intent = new Intent(hostContext, Roosters.class);
	      break;
	    case 6:
	      intent = new Intent(hostContext, Vakken.class);
	      break;
	    case 7:
	      intent = new Intent(hostContext, EditUren.class);
	      break;
	    case 8:
	      intent = new Intent(hostContext, VakantieList.class);
	      break;
	    case 9:
	      intent = new Intent(hostContext, BackupRestore.class);
	      break;
	    case 10:
	      intent = new Intent(hostContext, Instellingen.class);
	      break;
	    case 11:
	      intent = new Intent(hostContext, WhatsNew.class);
	      break;
	    case 12:
	      intent = new Intent(hostContext, Handleiding.class);
          break;
      // An unknown position gives a null intent and the click does nothing.
      default:
    	intent = null;
    	break;
    }
    
	// If there's an activity, start it now.
	if (intent != null) {
		startActivity(intent);
	}
  }

  
  /**
   * The tile is highlighted on press and cleared on release. Returning false leaves the event
   * unconsumed, so the click and long-click listeners still fire.
   */
  public boolean onTouch(View v, MotionEvent event) {
	  DragDropMenuOption ddo = (DragDropMenuOption)v;
	  switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	      ddo.showAccept();
	      break;
	    case MotionEvent.ACTION_UP:
	      ddo.clearHighlight();
	      break;
	  }
	  return false;
  }
  

  public boolean onLongClick(View v) {
	// A long press that does not come from touch mode starts no drag and returns false.
	if (!v.isInTouchMode()) {
	  return false;
    }

	ViewStateListener slot = (ViewStateListener)v;
	// The tile itself is passed twice as the ViewStateListener. Returning true consumes the long
	// click, so no click follows the drag.
	dragController.startDrag(v, slot, slot, DragController.DRAG_ACTION_MOVE);
	return true;
  }
}
