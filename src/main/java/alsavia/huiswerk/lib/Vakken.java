/*
 * Lists subjects, or keys when the app is not in school mode, sorted by name, with a context menu
 * on each row. The menu can copy a subject's colour and paste it onto another subject, dial the
 * teacher's phone number or start an email. Each menu item carries the subject id as its item id
 * and its action as its order, and the copied colour stays in instance fields between menus. The
 * database opened in onCreate backs both the list cursor and the menu lookups, and onDestroy
 * closes it.
 */
package alsavia.huiswerk.lib;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Locale;

public class Vakken extends ListActivity {
	// Subject cursor
	private SubjectListCursor subjectCursor;

	// Copy support
	private int copiedColor = 0;
	/**
	 * Becomes true on the first copy and gates both the paste entry and the paste action;
	 * copiedColor has no meaning before that.
	 */
	private boolean hasCopy = false;

	// make the activity context available as application context
	private Context appContext;

	// Add button
	private static ImageButton addButton;
	private final OnClickListener addListener = new VakkenAddListener(
			Vakken.this);

	// Background
	private static RelativeLayout backgroundLayout;

	// Database
	HuiswerkDatabase database;

	final OnClickListener itemListener = new VakkenEditListener(Vakken.this);

	private void applyLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = context.getResources().getConfiguration();

		if (language.length() > 0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.
	 * Configuration)
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLanguage(appContext);
	}

	@Override
	public boolean onContextItemSelected(MenuItem aItem) {
		// The order, not the id, picks the action because the id already holds the subject id;
		// orders 0 to 3 match the entries added in onCreateContextMenu.
		switch (aItem.getOrder()) {
		case 0:
			int classId = aItem.getItemId();
			TeacherCursor tic = database.getVakinfoNewById(classId);
			this.copiedColor = tic.getKleur();
			this.hasCopy = true;
			tic.close();
			break;
		case 1:
			classId = aItem.getItemId();
			tic = database.getVakinfoNewById(classId);
			if (this.hasCopy) {
				// Only the colour changes, since teacher, phone and email are written back as
				// stored. The requery reloads the list cursor so the rows show the change.
				database.updateVakinfo(classId, copiedColor, tic.getLeraar(),
						tic.getPhone(), tic.getEmail());
				// -- To refresh user interface/ListView:
				subjectCursor.requery();
			}
			tic.close();
			break;
		case 2:
			classId = aItem.getItemId();
			tic = database.getVakinfoNewById(classId);
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent cint = new Intent(Intent.ACTION_DIAL);
			cint.setData(Uri.parse("tel:" + tic.getPhone()));
			startActivity(cint);
			tic.close();
			break;
		case 3:
			classId = aItem.getItemId();
			SubjectNameCursor vakCursor = database.getVakById(classId);
			tic = database.getVakinfoNewById(classId);
			// The subject name becomes the mail subject and the teacher's address the only
			// recipient; the chooser lets the user pick the mail app.
			Intent mselint = new Intent(Intent.ACTION_SEND);
			String subject = vakCursor.getNaam();
			mselint.setType("text/*");
			mselint.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			mselint.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { tic.getEmail() });
			startActivity(Intent.createChooser(mselint, "Send Email"));
			vakCursor.close();
			tic.close();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtil.applyTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectlist);

		this.appContext = this;

		applyLanguage(appContext);

		backgroundLayout = (RelativeLayout) findViewById(R.id.cvpmain);
		addButton = (ImageButton) findViewById(R.id.cvpadd);
		addButton.setOnClickListener(addListener);

		// School mode and key mode differ only in title and action bar icon. The action bar exists
		// only from Honeycomb on and may be null, and any error while setting the icon is printed
		// and ignored.
		if (HuisWerkMain.isSchoolMode()) {
			setTitle(getString(R.string.subjects_string));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ActionBar actionBar = this.getActionBar();
					if (actionBar != null) {
						actionBar.setIcon(R.drawable.school);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			setTitle(getString(R.string.keys_string));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ActionBar actionBar = this.getActionBar();
					if (actionBar != null) {
						actionBar.setIcon(R.drawable.cross);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		database = new HuiswerkDatabase(this);

		// Subjects
		subjectCursor = database
				.getVakken(NameSortKey.naam);
		startManagingCursor(subjectCursor);

		setListAdapter(new VakkenListAdapter(this, this,
				android.R.layout.simple_list_item_1, subjectCursor,
				new String[] { "naam" },
				new int[] { android.R.id.text1 }));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The row view's tag must hold the subject id as an Integer, and every entry below uses it
		// as its item id.
		int itemId = (Integer) v.getTag();
		SubjectNameCursor vakCursor = database.getVakById(itemId);
		TeacherCursor tic = database.getVakinfoNewById(itemId);
		// With no subject row or no teacher info row the menu gets no entries; both cursors are
		// closed on every path.
		if (vakCursor.getCount() == 0) {
			vakCursor.close();
			tic.close();
			return;
		}
		if (tic.getCount() == 0) {
			vakCursor.close();
			tic.close();
			return;
		}
		// Set the header
		menu.setHeaderTitle(vakCursor.getNaam() + " (" + tic.getLeraar() + ")");
		menu.add(0, itemId, 0, getString(R.string.copy_string) + " "
				+ getString(R.string.color_string));
		// Paste is offered only after a colour has been copied.
		if (this.hasCopy) {
			menu.add(0, itemId, 1, getString(R.string.paste_string) + " "
					+ getString(R.string.color_string));
		}
		// The call and email entries appear only when the stored value is non-empty.
		if (tic.getPhone().length() > 0) {
			menu.add(0, itemId, 2,
					getString(R.string.call_string) + tic.getPhone());
		}
		if (tic.getEmail().length() > 0) {
			menu.add(0, itemId, 3,
					getString(R.string.email_string) + tic.getEmail());
		}
		vakCursor.close();
		tic.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		String subjectString;

		if (HuisWerkMain.isSchoolMode())
			subjectString = getString(R.string.rsubject_string);
		else
			subjectString = getString(R.string.rkey_string);

		menu.add(0, 0, 0, subjectString);

		return result;
	}

	@Override
	public void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case 0:
			// EditVak is started with no extras.
			Intent eint = new Intent(appContext, EditVak.class);
			startActivity(eint);
			return true;
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The background is read on every resume, as in VakantieList; without the option the
		// layout is transparent.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean useBackground = prefs.getBoolean(
				"HW_PREF_USE_BACKGROUND", false);
		int backgroundColor = prefs.getInt("HW_PREF_BACKGROUND",
				Color.BLACK);
		if (useBackground)
			backgroundLayout.setBackgroundColor(backgroundColor);
		else {
			// Transparent
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		super.onResume();
	}
}
