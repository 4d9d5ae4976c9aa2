package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Hosts the main tabs and, unless the old-menu setting is on, a side drawer menu. Most state is
 * static, so every instance and its tab activities share one copy.
 */
public class HuisWerkMain extends TabActivity
{
	/**
	 * 0 means no mode chosen yet, and onCreate then asks for one; 2 is school mode.
	 */
	static int appMode = 0;
	
	private static Calendar calendar;

	public static Context appContext;
	static Context activity;

	private static String language = "";
	private static String theme = "";
	private static String systemLanguage = "";

	private static RelativeLayout backgroundLayout;
	// The side menu
	static DrawerLayout drawerLayout;
	static ListView sideMenuList;
	static LinearLayout sideMenuContainer;	
	static String[] menuTitles;
	static int[] menuIcons;
	// Toggle for menu open / close action
	private static ActionBarDrawerToggle drawerToggle;
	// The arrow on side
	static  ImageView menuHintImage;
	
	private static int firstTabIndex = 0;
	private static int secondTabIndex = 1;

	private static boolean useOldMenu = false;

	private HuiswerkDatabase database;

	/**
	 * Returns the shared instance itself, so a caller that changes it changes it for everyone.
	 */
	public static Calendar getCalendar()
	{
		return calendar;
	}

	/**
	 * Each broadcast names its receiver class explicitly and uses that receiver's own action
	 * string. A new widget type needs its own line here.
	 */
	public static void refreshWidgets(Context context)
	{
		// Send broadcast to Alarm receiver to recalculate schedule
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_ALARM"));

		// Send broadcast 4x1
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x1.class).setAction("alsavia.huiswerk.HuisWerkWidget4x1.REFRESH"));
		// Send broadcast 4x2
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x2.class).setAction("alsavia.huiswerk.HuisWerkWidget4x2.REFRESH"));
		// Send broadcast 4x4
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x4.class).setAction("alsavia.huiswerk.HuisWerkWidget4x4.REFRESH"));
		
		// Send broadcast 4x1 HuisWerk
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x1HuisWerk.class).setAction("alsavia.huiswerk.HuisWerkWidget4x1HuisWerk.REFRESHHUISWERK"));
		// Send broadcast 4x2 HuisWerk
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x2HuisWerk.class).setAction("alsavia.huiswerk.HuisWerkWidget4x2HuisWerk.REFRESHHUISWERK"));
		// Send broadcast 4x4 HuisWerk
		context.sendBroadcast(new Intent(context, HuisWerkWidget4x4HuisWerk.class).setAction("alsavia.huiswerk.HuisWerkWidget4x4HuisWerk.REFRESHHUISWERK"));
		// Send broadcast 2x2 HuisWerk
		context.sendBroadcast(new Intent(context, HuisWerkWidget2x2HuisWerk.class).setAction("alsavia.huiswerk.huiswerkwidget.REFRESH2x2HUISWERK"));
		// Send broadcast 2x4 HuisWerk
		context.sendBroadcast(new Intent(context, HuisWerkWidget2x4HuisWerk.class).setAction("alsavia.huiswerk.huiswerkwidget.REFRESH2x4HUISWERK"));
	}

	/**
	 * Stores a clone, so later changes to the caller's Calendar do not leak into the shared one.
	 */
	public static void setCalendar(Calendar calendar)
	{
		HuisWerkMain.calendar = (Calendar) calendar.clone();
	}

	// Open the screen of the chosen side menu item
	void selectMenuItem(int position)
	{
		// Each position must match the index used in fillMenuItems. Positions outside 0 to 11 only
		// close the drawer.
		sideMenuList.setItemChecked(position, false);
		drawerLayout.closeDrawer(sideMenuContainer);

		switch(position)
		{
			case 0:
				startActivity(new Intent(activity, EditHuiswerk.class));
				return;
			case 1:
				startActivity(new Intent(activity, RoosterWijzigingen.class));
				return;
			case 2:
				startActivity(new Intent(activity, CijferList.class));
				return;
			case 3:
				startActivity(new Intent(activity, SchoolUrl.class));
				return;
			case 4:
				startActivity(new Intent(activity, Roosters.class));
				return;
			case 5:
				startActivity(new Intent(activity, Vakken.class));
				return;
			case 6:
				startActivity(new Intent(activity, EditUren.class));
				return;
			case 7:
				startActivity(new Intent(activity, VakantieList.class));
				return;
			case 8:
				startActivity(new Intent(activity, BackupRestore.class));
				return;
			case 9:
				startActivity(new Intent(activity, Instellingen.class));
				return;
			case 10:
				startActivity(new Intent(activity, WhatsNew.class));
				return;
			case 11:
				startActivity(new Intent(activity, Handleiding.class));
				return;
			default:
				return;
		}
	}

	public static Boolean isSchoolMode()
	{
		if(appMode == 2)
		{
			return Boolean.valueOf(true);
		}
		else
		{
			return Boolean.valueOf(false);
		}
	}
	
	// Refresh the ringer status in status bar
	public static void refreshRinger(Context context)
    {	
		// Send broadcast to Alarm receiver to re-read preferences
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.FORCE_READ_PREFS"));
		// Goes out after the prefs re-read request, so the receiver gets the re-read action before
		// the ringer refresh.
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction("alsavia.huiswerk.REFRESH_RINGER"));
    }
	
	/**
	 * Both arrays must already hold 12 entries. Index 5 depends on app mode, so this runs again
	 * from applyAppMode when the mode changes.
	 */
	private void fillMenuItems()
	{
		menuTitles[0] = getString(R.string.title_hws);
		menuTitles[1] = getString(R.string.label_wijzigingen);
		menuTitles[2] = getString(R.string.title_cijfers);
		menuTitles[3] = getString(R.string.title_url);
		menuTitles[4] = getString(R.string.title_roosters);
		
		if(isSchoolMode())
		{
			menuTitles[5] = getString(R.string.title_examens);
		}
		else
		{
			menuTitles[5] = getString(R.string.title_vakken);
		}
		
		menuTitles[6] = getString(R.string.title_uren);
		menuTitles[7] = getString(R.string.title_vakanties);
		menuTitles[8] = getString(R.string.title_backup);
		menuTitles[9] = getString(R.string.title_instellingen);
		menuTitles[10] = getString(R.string.title_whatsnew);
		menuTitles[11] = getString(R.string.title_handleiding);

		menuIcons[0] = R.drawable.menu_huiswerk;
		menuIcons[1] = R.drawable.menu_wijziging;
		menuIcons[2] = R.drawable.menu_cijfer;
		menuIcons[3] = R.drawable.menu_magister;
		menuIcons[4] = R.drawable.menu_rooster;
		
		if(isSchoolMode())
		{
			menuIcons[5] = R.drawable.menu_examen;
		}
		else
		{
			menuIcons[5] = R.drawable.menu_vakken;
		}
		
		menuIcons[6] = R.drawable.menu_tijden;
		menuIcons[7] = R.drawable.menu_vakantie;
		menuIcons[8] = R.drawable.menu_backup;
		menuIcons[9] = R.drawable.menu_instellingen;
		menuIcons[10] = R.drawable.menu_new;
		menuIcons[11] = R.drawable.menu_help;
	}
	
	final void setupSideMenu()
	{
		// Has the side menu been opened before ?
		SharedPreferences prefs;

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean isSideMenuOpen = prefs.getBoolean("HW_PREF_SIDEMENU_OPEN", false);

		// The shake hint is shown only for the side menu and only while the open flag is still
		// unset.
		if(!useOldMenu && !isSideMenuOpen)
		{
			// The side menu			
			drawerToggle = new SideMenuToggle(this, this, drawerLayout, R.drawable.icon2, R.string.app_name, R.string.app_name);
			drawerLayout.setDrawerListener(drawerToggle);				

		    menuHintImage.setVisibility(View.VISIBLE);
		    Animation shake = AnimationUtils.loadAnimation(this, R.anim.delayshake);
		    shake.setAnimationListener(new HideViewAnimationListener(this));
		    menuHintImage.startAnimation(shake);
		}
	}
	
	/**
	 * Takes the mode as appMode and refills the side menu's entries for it. The menu arrays exist
	 * only in side-menu mode; with the old menu nothing changes here.
	 */
	final void applyAppMode(int mode)
	{
		if(!useOldMenu)
		{
			// Change menu items
			appMode = mode;
			fillMenuItems();
			((MenuGridAdapter)sideMenuList.getAdapter()).notifyDataSetChanged();
		}
	}

	// Update number of homeworks in tab title
	public final void setListCount(int count)
	{
		TextView textValue;
		TabWidget tabWidget = this.getTabWidget();

		// With the old menu the menu tab sits at index 0, which shifts this to 1. Child 1 of the
		// tab layout holds the title. Example: count 3 gives " (3)" followed by the title.
		RelativeLayout tabLayout = (RelativeLayout) tabWidget.getChildAt(firstTabIndex);
		View tabText = tabLayout.getChildAt(1);
		textValue = (TextView) tabText.findViewById(R.id.tab_title);
		textValue.setText(" (" + count + ")" + this.getString(R.string.ttl_homework));
	}

	// Update number of tests in tab title
	public final void setSecondTabCount(int count)
	{
		TextView textValue;
		
		TabWidget tabWidget = this.getTabWidget();

		// Follows the same index shift as setListCount: 1 normally, 2 with the old menu.
		RelativeLayout tabLayout = (RelativeLayout) tabWidget.getChildAt(secondTabIndex);
		View tabText = tabLayout.getChildAt(1);
		textValue = (TextView) tabText.findViewById(R.id.tab_title);
		textValue.setText(" (" + count + ")" + this.getString(R.string.ttl_tests));
	}
	
	// Toggle the side menu visibility
	public final void toggleSideMenu()
	{
		// The old layout has no drawer, so the menu is tab 0 instead.
		if(useOldMenu)
		{
			// Use first tab as menu tab
			TabHost tabhost;

			tabhost = this.getTabHost(); 
			tabhost.setCurrentTab(0);
		}
		else
		{
			if(!drawerLayout.isDrawerOpen(sideMenuContainer))
				drawerLayout.openDrawer(sideMenuContainer);
			else
				drawerLayout.closeDrawer(sideMenuContainer);
		}
	}

	// Handle back button
	public final void handleBack()
	{
		// With the old menu, back returns to the menu tab and the activity stays open.
		if(useOldMenu)
		{
			// Use first tab as menu tab
			TabHost tabhost;

			tabhost = this.getTabHost(); 
			tabhost.setCurrentTab(0);
			return;
		}
		else
		{
			finish();
			
			return;
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set the theme
		HomeWorkUtil.applyTheme(this);
		
		// The theme is applied before super.onCreate so that it is in place before any view is
		// created.
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_main);
		
		appContext = this.getApplicationContext();

		HomeWorkUtil.loadFirstLessonSetting(appContext);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

		// Start screen ?
		int startscreen = prefs.getInt("HW_PREF_STARTSCHERM", 0);
		
		// Get language setting at startup
		SharedPreferences current;

		current = PreferenceManager.getDefaultSharedPreferences(appContext);
		language = current.getString("HW_PREF_LANGUAGE", "");
		// Get theme setting at startup
		theme = current.getString("HW_PREF_THEME", "0");
		// Non-zero means onResume saw a language change before this restart.
		Integer languageChanged = current.getInt("HW_PREF_LANGUAGE_CHANGED", 0);

		// Use old menu instead of side menu ?
		Boolean isSideMenuOpen = current.getBoolean("HW_PREF_SIDEMENU_OPEN", false);
		useOldMenu = current.getBoolean("HW_PREF_USE_OLD_MENU", false);
		appMode = current.getInt("HW_PREF_APPMODE", 0);
		
		// Set background layout
		backgroundLayout = (RelativeLayout) findViewById(R.id.layBackground);
		
		// Set side menu hint image
		menuHintImage = (ImageView) findViewById(R.id.hintMenu);
		
		// Menu items
		menuTitles = new String[12];
		// Both arrays hold 12 entries, matching fillMenuItems and selectMenuItem.
		menuIcons = new int[12];
	
		// New side menu
		if(!useOldMenu)
		{
			fillMenuItems();
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			
			sideMenuContainer = (LinearLayout) findViewById(R.id.sideMenuContainer);
			sideMenuList = (ListView) findViewById(R.id.sideMenuList);			
			sideMenuList.setAdapter(new MenuGridAdapter(this));
			sideMenuList.setOnItemClickListener(new MainMenuItemClickListener(this));
		}
		else
		{
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// Keeps the drawer shut so it cannot be swiped open in old-menu mode.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);			
		}
		
		// Set default widget theme if older version is being updates
		String widgetTheme = current.getString("HW_PREF_THEME_WIDGET", "x");
		Boolean isTransparent = current.getBoolean("HW_PREF_TRANSPARANT", false);
		// "x" means no widget theme was ever stored. It is derived once from the transparency
		// flag: "1" if transparent, otherwise "2".
		if(widgetTheme.equalsIgnoreCase("x"))
		{
			if(isTransparent)
			{
				// Use transparent widget theme
				Editor editor = current.edit();
				editor.putString("HW_PREF_THEME_WIDGET", "1");
				editor.commit();
			}
			else
			{
				// Use black widget theme
				Editor editor = current.edit();
				editor.putString("HW_PREF_THEME_WIDGET", "2");
				editor.commit();
			}
		}
	
		// Check language setting and set for current locale
		systemLanguage = Locale.getDefault().getLanguage();

		// The device language is recorded only when the user has not just changed language.
		// Locale.setDefault below changes getDefault for the rest of the process, so the stored
		// value keeps the device language for later runs.
		if(languageChanged == 0)
		{
			if(!systemLanguage.equalsIgnoreCase(language))
			{
				// Set system language
				Editor editor = current.edit();
				editor.putString("HW_PREF_LANGUAGE_SYSTEM", systemLanguage);
				editor.commit();
			}
		}
		else
		{
			// User has changed language, so remove flag
			Editor editor = current.edit();
			// The flag is valid for one restart only.
			editor.putInt("HW_PREF_LANGUAGE_CHANGED", 0);
			editor.commit();
		}
		
		systemLanguage = current.getString("HW_PREF_LANGUAGE_SYSTEM", "en");
					
		// Set app language if needed
		String locale = Locale.getDefault().getLanguage();

		// No app language chosen, so the stored device language is restored if the current default
		// differs. Example: stored "de" with default "en" switches to "de".
		if(language.equalsIgnoreCase("") && !systemLanguage.equalsIgnoreCase(locale))
		{
			Locale loc = new Locale(systemLanguage);
			Configuration config = appContext.getResources().getConfiguration();
			Locale.setDefault(loc);
			config.locale = loc;
			appContext.getResources().updateConfiguration(config, appContext.getResources().getDisplayMetrics());
		}
		else if(!language.equalsIgnoreCase("") && !language.equalsIgnoreCase(locale))
		{
			Locale loc = new Locale(language);
			Configuration config = appContext.getResources().getConfiguration();
			Locale.setDefault(loc);
			config.locale = loc;
			appContext.getResources().updateConfiguration(config, appContext.getResources().getDisplayMetrics());
		}

		// Must be set before refreshWidgets and isFreeVersion below, which take it as their
		// context.
		activity = this;

		database = new HuiswerkDatabase(this);
		
		// Check, show and remember if user has choosen mode
		if(appMode == 0)
		{		
			// Dialog for mode
			DialogInterface.OnClickListener dialogClickListener = new AppModeDialogListener(this);
	
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// show() does not block, so startup continues while the mode dialog is open.
			builder.setMessage(getString(R.string.txt_appmode_dialog)).setPositiveButton(getString(R.string.txt_personalmode), dialogClickListener)
		    	.setNegativeButton(getString(R.string.txt_schoolmode), dialogClickListener).show();
		}

		// Upgrade database
		boolean databaseUpgraded = database.upgradeIfNeeded(this.getApplicationContext());
		
		database.fillRoosterTable(this);
		
		// Set holidays
		HolidayUtil.loadPeriods(database);
		
		// Set calendar
		calendar = Calendar.getInstance();

		// Refresh widgets
		HuisWerkMain.refreshWidgets(activity);
		
		// Create the tabs and set content
		TabHost mainTabHost = (TabHost) findViewById(android.R.id.tabhost);
		TabHost.TabSpec spec;
		TabHost.TabSpec homeworkSpec;
		TabHost.TabSpec testsSpec;
		TabHost.TabSpec daySpec;
		TabHost.TabSpec weekSpec;
		Intent intent;

		Resources res = getResources(); // Resource object to get the configuration
		
		// Add tab menu
		spec  = mainTabHost.newTabSpec("tab1");

		// Tab Title and icon
		LayoutInflater tabInflater = LayoutInflater.from(this);
		View tabLayout = tabInflater.inflate(R.layout.tabwidget_item, this.getTabWidget(), false);
		TextView title = (TextView)tabLayout.findViewById(R.id.tab_title);
		title.setText(this.getString(R.string.ttl_menu));
		ImageView icon = (ImageView)tabLayout.findViewById(R.id.tab_icon);
		icon.setImageResource(R.drawable.bar_menu);
		spec.setIndicator(tabLayout);

		intent = new Intent(this, MainMenu.class);
		spec.setContent(intent);

		// Add Homework tab
		homeworkSpec = mainTabHost.newTabSpec("tab2");

		// Tab Title and icon
		tabInflater = LayoutInflater.from(this);
		tabLayout = tabInflater.inflate(R.layout.tabwidget_item, this.getTabWidget(), false);
		title = (TextView)tabLayout.findViewById(R.id.tab_title);
		title.setText(this.getString(R.string.ttl_homework));
		icon = (ImageView)tabLayout.findViewById(R.id.tab_icon);
		icon.setImageResource(R.drawable.bar_homework);
		homeworkSpec.setIndicator(tabLayout);

		intent = new Intent(this, HuisWerkList1.class);
		homeworkSpec.setContent(intent);

		// Add Tests & Trainings tab
		testsSpec = mainTabHost.newTabSpec("tab3");

		// Tab Title and icon
		tabInflater = LayoutInflater.from(this);
		tabLayout = tabInflater.inflate(R.layout.tabwidget_item, this.getTabWidget(), false);
		title = (TextView)tabLayout.findViewById(R.id.tab_title);
		title.setText(this.getString(R.string.ttl_tests));
		icon = (ImageView)tabLayout.findViewById(R.id.tab_icon);
		icon.setImageResource(R.drawable.bar_tests);
		testsSpec.setIndicator(tabLayout);

		intent = new Intent(this, HuisWerkList2.class);
		testsSpec.setContent(intent);
		
		// Add schedule - day tab
		daySpec = mainTabHost.newTabSpec("tab4");

		// Tab Title and icon
		tabInflater = LayoutInflater.from(this);
		tabLayout = tabInflater.inflate(R.layout.tabwidget_item, this.getTabWidget(), false);
		title = (TextView)tabLayout.findViewById(R.id.tab_title);
		title.setText(this.getString(R.string.ttl_day));
		icon = (ImageView)tabLayout.findViewById(R.id.tab_icon);
		icon.setImageResource(R.drawable.bar_day);
		daySpec.setIndicator(tabLayout);

		intent = new Intent(this, RoosterDag.class);
		daySpec.setContent(intent);

		// Add schedule - week tab
		weekSpec = mainTabHost.newTabSpec("tab5");

		// Tab Title and icon
		tabInflater = LayoutInflater.from(this);
		tabLayout = tabInflater.inflate(R.layout.tabwidget_item, this.getTabWidget(), false);
		title = (TextView)tabLayout.findViewById(R.id.tab_title);
		title.setText(this.getString(R.string.ttl_week));
		icon = (ImageView)tabLayout.findViewById(R.id.tab_icon);
		icon.setImageResource(R.drawable.bar_week);
		weekSpec.setIndicator(tabLayout);

		intent = new Intent(this, RoosterWeek.class);
		weekSpec.setContent(intent);

		// Change text direction in case of horizontal orientation
		if(res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// In landscape the tab strip is laid out vertically.
			this.getTabWidget().setOrientation(LinearLayout.VERTICAL);
		}

		// The menu tab is added only in old-menu mode. Every later tab then moves up by one, so
		// the count indexes change to match.
		if(useOldMenu)
		{
			// First tab is menu tab
			firstTabIndex = 1;
			secondTabIndex = 2;
			
			// Add tab menu to tab host
			mainTabHost.addTab(spec);
			
			if(!isSideMenuOpen)
			{
				// Open side menu on startup by default
				Editor editor = current.edit();
				// Marks the hint as seen so it is not shown again.
				editor.putBoolean("HW_PREF_SIDEMENU_OPEN", true);
				editor.commit();
			}
		}
		else
		{
			// The indexes are static, so a restart after the old menu was switched off resets them
			firstTabIndex = 0;
			secondTabIndex = 1;
		}

		// Add tabs to tab host
		mainTabHost.addTab(homeworkSpec);
		// The order here fixes the tab indexes used by setTab and the count setters.
		mainTabHost.addTab(testsSpec);
		mainTabHost.addTab(daySpec);
		mainTabHost.addTab(weekSpec);

		// Add pro version if needed
		if(HomeWorkUtil.isFreeVersion(activity))
		{
			// Show pro version tab
			spec = mainTabHost.newTabSpec("tab6");
	
			// Tab Title and icon
			tabInflater = LayoutInflater.from(this);
			tabLayout = tabInflater.inflate(R.layout.tabwidget_item, this.getTabWidget(), false);
			title = (TextView)tabLayout.findViewById(R.id.tab_title);
			title.setText(this.getString(R.string.ttl_pro));
			icon = (ImageView)tabLayout.findViewById(R.id.tab_icon);
			icon.setImageResource(R.drawable.bar_pro);
			spec.setIndicator(tabLayout);

			intent = new Intent(this, HuisWerkPro.class);
			spec.setContent(intent);

			// Add tab to tab host
			mainTabHost.addTab(spec);
		}
		
		// Check action
		intent = getIntent();
	    String action = intent.getAction();
	    
	    // Numbering counts the menu tab as 0: menu 0, homework 1, tests 2, day 3, week 4.
	    int setTab = startscreen;
	    if(action != null)
	    {
	    	if(action.equalsIgnoreCase("HW_PREF_STARTSCHERM_MENU"))
	    		setTab = 0;	
	    	if(action.equalsIgnoreCase("HW_PREF_STARTSCHERM_HUISWERK"))
	    		setTab = 1;	
	    	if(action.equalsIgnoreCase("HW_PREF_STARTSCHERM_TOETS"))
	    		setTab = 2;	
	    	if(action.equalsIgnoreCase("HW_PREF_STARTSCHERM_DAG"))
	    		setTab = 3;	
	    	if(action.equalsIgnoreCase("HW_PREF_STARTSCHERM_WEEK"))
	    		setTab = 4;	
	    }

	    if(!useOldMenu)
	    {
	    	// Without the menu tab every index drops by one. Example: "DAG" gives 3, then 2, which
	    	// is the day tab.
	    	setTab -= 1;
	    }
	    
	    // Menu, or a start screen of 0, would give -1 without the menu tab, so it falls back to
	    // the first tab.
	    if(setTab < 0)
	    	setTab = 0;

	    mainTabHost.setCurrentTab(setTab);
	    
	    // The what's-new screen opens only when the database check reports an upgrade.
	    if(databaseUpgraded)
	    {
	    	// Start activity to show what's new
	    	Intent whatsNew = new Intent(activity, WhatsNew.class);
	    	startActivity(whatsNew);
	    }
	}

	// Close database
	@Override
	public void onDestroy()
	{
		// The database opened in onCreate is closed before the activity is torn down.
		database.close();

		super.onDestroy();
	}
	
	// Handle menu click
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu key toggles the drawer, or switches to the menu tab in old mode.
		toggleSideMenu();
		
		return true;
    }

	// Update the tabs
	@Override
	public void onResume()
	{
		super.onResume();

		appContext = this.getApplicationContext();

		// Get theme setting current setting
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean useBackground = prefs.getBoolean("HW_PREF_USE_BACKGROUND", false);
		int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND", Color.BLACK);
		String themeCheck = prefs.getString("HW_PREF_THEME", "0");
		prefs.getBoolean("HW_PREF_SIDEMENU_OPEN", false);
		// Use old menu instead of side menu ?
		boolean menuCheck = prefs.getBoolean("HW_PREF_USE_OLD_MENU", false);
		String langCheck = prefs.getString("HW_PREF_LANGUAGE", "");
		// Get appmode for menu
		int appmodeCheck = prefs.getInt("HW_PREF_APPMODE", 0);

		if(appmodeCheck != appMode)
		{
			applyAppMode(appmodeCheck);
		}
		
		// If language changed, set flag to remember
		if(!langCheck.equalsIgnoreCase(language))
		{
			// User has changed language, set the flag
			Editor editor = prefs.edit();
			// Lets the next onCreate skip recording the device language and clear this flag.
			editor.putInt("HW_PREF_LANGUAGE_CHANGED", 1);
			editor.commit();
		}
		
		// Language, theme and menu style are compared with the values read in onCreate. Any
		// difference restarts the activity so onCreate reads them again.
		if(langCheck.equalsIgnoreCase(language) && themeCheck.equalsIgnoreCase(theme) && menuCheck == useOldMenu)
		{
			if(useBackground)
			{
				backgroundLayout.setBackgroundColor(backgroundColor);
				if(!useOldMenu)
				{
					sideMenuList.setBackgroundColor(backgroundColor);
				}
			}
			else
			{
				// 0 is a fully transparent color.
				backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
				if(!useOldMenu)
				{
					sideMenuList.setBackgroundColor(Color.BLACK);
					if(themeCheck.equalsIgnoreCase("1"))
						sideMenuList.setBackgroundColor(0xFFF3F3F3);
					if(themeCheck.equalsIgnoreCase("2"))
						sideMenuList.setBackgroundColor(Color.BLACK);
				}
			}
			
			setupSideMenu();
		}
		else
		{
			// Recreate activity if language or theme was changed
			this.finish();
			Intent reloadIntent = new Intent(this, HuisWerkMain.class);
			startActivity(reloadIntent);
		}
	}
}
