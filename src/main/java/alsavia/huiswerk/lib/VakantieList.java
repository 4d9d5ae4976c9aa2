/*
 * Lists vacation periods from the database and opens EditVakantie, either for the tapped period or
 * for a new one. A row tap passes that period's id as _begin, and the menu item passes 0. The
 * database is opened in onCreate and closed in onDestroy, and the background colour is read again
 * from preferences on every resume.
 */
package alsavia.huiswerk.lib;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Locale;

public class VakantieList extends ListActivity {
	// make the activity context available as application context
	private static Context appContext;

	// Database
	private static HuiswerkDatabase database;
	/**
	 * Static, so all instances share it; each onCreate replaces it.
	 */
	private static PeriodCursor vacationCursor;

	// Background
	private static RelativeLayout backgroundLayout;
	private static ImageButton addButton;
	private final OnClickListener addListener = new VakantieAddListener(this);

	private void applyLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		String language = prefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = context.getResources().getConfiguration();

		// With no stored language nothing changes; otherwise both the default locale and the
		// resources switch to it.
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
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtil.applyTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacationlist);

		VakantieList.appContext = this;

		applyLanguage(appContext);

		setTitle(getString(R.string.vacation_string));

		backgroundLayout = (RelativeLayout) findViewById(R.id.vpmain);
		addButton = (ImageButton) findViewById(R.id.vpadd);
		addButton.setOnClickListener(addListener);

		database = new HuiswerkDatabase(this);

		vacationCursor = database.getVakanties();
		// The activity manages the cursor from here on: it deactivates it when stopped, requeries
		// it on restart and closes it on destroy.
		startManagingCursor(vacationCursor);

		// The column list binds _id to the single text view of the standard row layout, and the
		// row dividers are hidden just below.
		setListAdapter(new VakantieListAdapter(this, this,
				android.R.layout.simple_list_item_1, vacationCursor,
				new String[] { "_id" }, new int[] { android.R.id.text1 }));
		this.getListView().setDividerHeight(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, getString(R.string.add_vacation_string));

		return result;
	}

	@Override
	public void onDestroy() {
		// Closed here because each onCreate opens its own database.
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position,
			long id) {
		// List positions match cursor rows, so moving the cursor to the position yields the id of
		// the tapped period.
		vacationCursor.moveToPosition(position);
		Intent editint = new Intent(VakantieList.this, EditVakantie.class);
		Bundle btmp = new Bundle();
		btmp.putInt("_begin", vacationCursor.getId());
		editint.putExtras(btmp);
		VakantieList.this.startActivity(editint);
		super.onListItemClick(list, view, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case 0:
			Intent eint = new Intent(VakantieList.this,
					EditVakantie.class);
			Bundle btmp = new Bundle();
			// _begin is 0 here, while a row tap passes the id of an existing period.
			btmp.putInt("_begin", 0);
			eint.putExtras(btmp);
			VakantieList.this.startActivity(eint);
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
		// Read on every resume so a background change made in settings shows on return; without
		// the option the layout is transparent.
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
