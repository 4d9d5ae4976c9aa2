/*
 * Lists homework and tests grouped by date in an expandable list, and lets the user add entries,
 * delete them all, hide or show the top and bottom panels, and act on one entry through its
 * context menu. onCreate applies the theme and language, builds the chapter and page labels and
 * attaches listener objects created with the activity. onResume repaints the background, requeries
 * dateCursor, expands every group and sends the open homework and test counts to the HuisWerkMain
 * parent. onCreateContextMenu stores the tapped entry's subject, date and description, which
 * onContextItemSelected later reads for the grade action.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.Locale;

/**
 * List screen of homework grouped by date. It must run inside a HuisWerkMain parent, and database
 * and dateCursor must be assigned before onResume, which uses both.
 */
public class HuiswerkListActivity extends ExpandableListActivity
{	
	public LinearLayout bottomPanel;
	public LinearLayout colorPanel;
	
    public HuiswerkDatabase database = null;
    public DateCursor dateCursor = null;
    LinearLayout topPanel;
    private RelativeLayout rootLayout;
    public Context context;

    private ImageButton addButton;
    public CheckBox checkBox;
    private ImageButton deleteAllButton;
    public ImageButton toggleButton;
    
    /**
     * Passed as "_toets" to EditHuiswerk by the add button.
     */
    public Boolean toetsFlag = false;
    
    /**
     * Set at the start of showPanels and hidePanels, before their animations run, so a second tap
     * during an animation already picks the opposite action.
     */
    public boolean panelHidden = false;

    /**
     * These three are filled by onCreateContextMenu and read by the grade action in
     * onContextItemSelected, which runs after the menu has closed.
     */
    private long selectedSubjectId = 0;
    private int selectedDate = 0;
    private String selectedDescription = "";

	/**
	 * Initial state given to the show-completed checkbox in onCreate.
	 */
	public boolean showCompleted = true;
    
	/**
	 * Both labels are filled in onCreate from a preference or a string resource and always end
	 * with a colon.
	 */
	public String chapterLabel = "";
	public String pageLabel = "";
	
	/**
	 * Both hooks do nothing in this class.
	 */
	public void onPrepare() {
	}

	public void onFinish() {
	}

	/**
	 * Opens a fresh database helper; onPrepare queries the lists again through it.
	 */
	void recreateDatabase() {
		// The old helper is closed before it is replaced, so it is not left open once the field
		// points to the new one.
		this.database.close();
		this.database = new HuiswerkDatabase(this);
	}
	
	/**
	 * Reads HW_PREF_LANGUAGE; when it is non-empty, it becomes both the process default locale and
	 * the locale of the given context's resources. An empty value leaves the configuration
	 * unchanged.
	 */
	private void applyLanguage(Context context) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String languageToLoad = mPreferences.getString("HW_PREF_LANGUAGE",""); 
    	
	    Configuration config = context.getResources().getConfiguration();
	    if(languageToLoad.length() > 0) {
	    	Locale locale = new Locale(languageToLoad);
	    	Locale.setDefault(locale);
	    	config.locale = locale; 
	    	context.getResources().updateConfiguration(config, 
	          context.getResources().getDisplayMetrics());
	    }
	}

	// Shows the top and bottom panels again; the animation listeners finish the change.
	void showPanels() {
		// The flag changes before the animations start rather than when they end.
		panelHidden = false;
		Animation topAnim = AnimationUtils.loadAnimation(context, R.anim.expand_to_top);
		topAnim.setAnimationListener(new PanelCollapseListener(this));
		topPanel.startAnimation(topAnim);

		Animation bottomAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		bottomAnim.setAnimationListener(new FadeOutEndListener(this));
		bottomPanel.startAnimation(bottomAnim);
	}

	// Hides the top and bottom panels; the animation listeners finish the change.
	void hidePanels() {
		panelHidden = true;
		Animation topAnim = AnimationUtils.loadAnimation(context, R.anim.expand_from_top);
		topAnim.setAnimationListener(new ExpandAnimationListener(this));
		topPanel.startAnimation(topAnim);

		Animation bottomAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		bottomAnim.setAnimationListener(new FadeInEndListener(this));
		bottomPanel.startAnimation(bottomAnim);
	}
	
	/**
	 * Asks to confirm deleting everything. One listener serves both yes and
	 * no, so it must tell them apart by the button argument.
	 */
	public final void confirmDeleteAll() {
		
		DialogInterface.OnClickListener l = new DeleteAllConfirmListener(this);
		new AlertDialog.Builder(this)
		   .setMessage(getString(R.string.msg_delete_all))
		   .setPositiveButton(getString(R.string.browse_yes), l)
		   .setNegativeButton(getString(R.string.browse_no), l)
		   .show();
	}
	
	/**
	 * Expands every group that the current adapter reports; onResume calls this after the requery,
	 * so newly added date groups also open.
	 */
	public final void expandAllGroups() {
		
        for (int i =0; i<getExpandableListAdapter().getGroupCount(); i++) {
        	getExpandableListView().expandGroup(i);
        }
	}
	  
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    	
      	// A tap on an entry opens its context menu at once; the default child-click handling still
      	// runs, and its result is returned.
      	v.showContextMenu();
    	return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);

	  // The language from HW_PREF_LANGUAGE is applied again, because the new configuration carries
	  // the system locale.
	  applyLanguage(context);
    }

    public boolean onContextItemSelected(MenuItem item) {
        int _id;
        IdCursor gradeCursor;
        
        // Dispatches on the order value given in onCreateContextMenu: 0 edits, 1 opens the grade
        // screen, 2 marks the entry done. The item id holds the entry id in all three cases.
        switch(item.getOrder()) {
        case 0:
        	_id = item.getItemId();
    		Intent i = new Intent(context, EditHuiswerk.class);
    		Bundle b = new Bundle();
    		b.putInt("_id", _id);
    		i.putExtras(b);
    		startActivity(i);        	
        	break;
        	
        case 1:
        	_id = item.getItemId();
    		i = new Intent(context, EditCijfer.class);
    		b = new Bundle();
    		// Looks up a grade matching the remembered subject, date and description. If one
    		// exists, EditCijfer opens it by "_id"; otherwise it gets "_vakid", "_datum" and
    		// "_omschrijving" to start a new one.
    		gradeCursor = database.findCijfer(this.selectedSubjectId, this.selectedDate, this.selectedDescription);
    		if(gradeCursor.getCount() > 0) {
    			b.putInt("_id", (int)gradeCursor.getId());  
    		}
    		else {
        		b.putInt("_vakid", (int)this.selectedSubjectId);
        		b.putInt("_datum", this.selectedDate);
        		b.putString("_omschrijving", this.selectedDescription);
    		}
    		gradeCursor.close();
    		i.putExtras(b);
    		startActivity(i);
        	break;
        	
        case 2:
        	_id = item.getItemId();
        	// After the entry is marked done, the parent's two counts, the widgets and the list
        	// are refreshed, so every view drops the entry from the open totals.
        	this.database.setHuiswerkKlaar(_id, 1L);
            ((HuisWerkMain)getParent()).setListCount(this.database.countAllOpenHuiswerk());
            ((HuisWerkMain)getParent()).setSecondTabCount(this.database.countAllOpenTests());
            HuisWerkMain.refreshWidgets(context);
            this.dateCursor.requery();
        	break;
        	
        default: 
        	// An unknown order returns false, which leaves the item for other handlers.
        	return false;
        }
        
        return true;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate, because Android reads the theme when the
		// window is set up.
		HomeWorkUtil.applyTheme(this);
		
		super.onCreate(savedInstanceState);

        context = this;

        applyLanguage(context);

    	SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    	// An empty preference falls back to the string resource, and a colon is added either way:
    	// a preference of "Ch" gives "Ch:".
    	this.chapterLabel = mPreferences.getString("HW_PREF_CHAPTER_STRING",""); 
    	
    	if(this.chapterLabel.length() == 0) {
    		this.chapterLabel = getString(R.string.chapter_label);
    	}

    	this.chapterLabel += ":";
    	
    	// Same rule as the chapter label above.
    	this.pageLabel = mPreferences.getString("HW_PREF_PAGE_STRING",""); 
    	
    	if(this.pageLabel.length() == 0) {
    		this.pageLabel = getString(R.string.page_label);
    	}
    	
    	this.pageLabel += ":";
    	
        this.rootLayout = (RelativeLayout) findViewById(R.id.background);

        // button that toggles the top and bottom panels
        this.toggleButton = (ImageButton) findViewById(R.id.btnToggleButtons);
        this.bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
        this.colorPanel = (LinearLayout) findViewById(R.id.colorPanel);
        this.topPanel = (LinearLayout) findViewById(R.id.topPanel);
        this.addButton = (ImageButton) findViewById(R.id.btnAdd);
        // The delete-all button is the view with id btnHelp.
        this.deleteAllButton = (ImageButton) findViewById(R.id.btnHelp);
        this.checkBox = (CheckBox) findViewById(R.id.chkShowCompleted);
        // The listener is attached before setChecked, so if setChecked changes the state, the
        // listener is told.
        this.checkBox.setOnCheckedChangeListener( new ShowCompletedToggleListener(this));
        
        this.checkBox.setChecked(showCompleted);
        
        // The listener fields are initialised when the activity is constructed, so they already
        // exist when onCreate attaches them here.
        this.addButton.setOnClickListener( this.addListener);
        this.deleteAllButton.setOnClickListener( this.deleteAllListener);
        this.toggleButton.setOnClickListener(this.toggleListener);
	}
	
	@Override
	public void onDestroy() {
		// Needs database to be non-null, since close is called on it directly.
		this.database.close();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
    	SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
    	// The background is the saved color when HW_PREF_USE_BACKGROUND is on. Otherwise it is 0,
    	// a fully transparent color that lets the theme show through.
    	int bgColor = 0;
    	
        boolean useBg = mPreferences.getBoolean("HW_PREF_USE_BACKGROUND", false);
        int curBg = mPreferences.getInt("HW_PREF_BACKGROUND", Color.BLACK);
        
		if(useBg) {
			bgColor = curBg;
        	this.rootLayout.setBackgroundColor(bgColor);
		}
		else {
        	this.rootLayout.setBackgroundColor(bgColor);
		}
		
		// The requery picks up changes made in the edit screens before the groups are expanded.
		this.dateCursor.requery();
		
		expandAllGroups();
		
        ((HuisWerkMain)this.getParent()).setListCount(this.database.countAllOpenHuiswerk());
        ((HuisWerkMain)this.getParent()).setSecondTabCount(this.database.countAllOpenTests());
        
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		long klaar;
		String vak, hoofdstuk, paginas;
        
        // The tapped view's tag must hold the entry's Integer id, which is used both for the
        // lookup and as the item id of every menu entry.
        int _id = (Integer)v.getTag();
		HomeworkEventCursor hwCursor = this.database.getHuiswerkById(_id);
		// If no entry matches, the menu gets no title and no items.
		if(hwCursor.getCount() == 0) {
			hwCursor.close();
			return;
		}
		long toets = hwCursor.getTest();
		vak = hwCursor.getName();
		klaar = hwCursor.getDone();
		hoofdstuk = hwCursor.getChapter();
		paginas = hwCursor.getPage();
		// These are saved for the grade action, because the cursor is closed right below.
		this.selectedSubjectId = hwCursor.getSubjectId();
		this.selectedDate = hwCursor.getDate();
		this.selectedDescription = hwCursor.getDescription();
		hwCursor.close();
		// The date is stored as an int of the form yyyymmdd: year = value / 10000, month = (value
		// % 10000) / 100, day = value % 100.
		Integer y = this.selectedDate / 10000;
		Integer m = (this.selectedDate % 10000) / 100;
		Integer d = this.selectedDate % 100;
		// Date(year - 1900, month, day) treats its month argument as zero-based, and m is passed
		// to it unchanged.
		String dat = HomeWorkUtil.formatDate("EEE dd MMMM, ", new Date(y-1900,m,d));
		String s = "";
		// The chapter and page parts are added only when they are non-empty, each followed by a
		// space; the description always comes last.
		if(hoofdstuk.length() > 0) {
			s += HomeWorkUtil.getChapterLabel(this.context) + hoofdstuk + " ";
		}
		if(paginas.length() > 0) {
			s += HomeWorkUtil.getPageLabel(this.context) + paginas + " ";
		}
		s += this.selectedDescription;
		menu.setHeaderTitle(dat + vak + "\n" + s);
		// A toets value of 0 means homework, and anything else a test. The third argument of add
		// is the order that onContextItemSelected switches on.
		if(toets == 0) {
			menu.add(0, _id, 0, getString(R.string.txtEdit) + " " + getString(R.string.homework_lowercase));
		}
		else {
			menu.add(0, _id, 0, getString(R.string.txtEdit) + " " + getString(R.string.test_lowercase));
		}
		menu.add(0, _id, 1, getString(R.string.txtJoinCalendar));
		// The mark-done item appears only while the entry's done value is 0.
		if(klaar == 0) {
			if(toets == 0) {
				menu.add(0, _id, 2, getString(R.string.homework_lowercase) + " " + getString(R.string.txtCompleted));
			}
			else {
				menu.add(0, _id, 2, getString(R.string.test_lowercase) + " " + getString(R.string.txtCompleted));
			}
		}
	}

    /**
     * These listeners are created with this activity during construction; onCreate attaches three
     * of them to the buttons.
     */
    private final OnClickListener addListener = new HuiswerkEditClickListener(this);
	
    private final OnClickListener deleteAllListener = new DeleteAllClickListener(this);

    final OnClickListener contextMenuListener = new ContextMenuClickListener(this);
    
    private final OnClickListener toggleListener = new ToggleAnimationClickListener(this);
}
