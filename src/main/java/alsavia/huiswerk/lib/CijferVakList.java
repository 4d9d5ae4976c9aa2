/*
 * Lists the grades of one subject and lets the user add, open, share or delete them. onCreate
 * reads the subject id and name from the launching intent, loads a cursor of that subject's grades
 * into the list and gives three buttons listener objects built with this activity. The options
 * menu calls openAddCijfer, shareReport and confirmDelete directly. Adding and opening a grade
 * both start EditCijfer, with an id of 0 meaning a new grade. The subject, database and list
 * cursor live in static fields, so they outlive a single instance.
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

import java.util.Date;
import java.util.Locale;

public class CijferVakList extends ListActivity {

	/**
	 * Static, so the subject from the first launch survives recreation: onCreate only reads the
	 * intent extras when there is no saved state.
	 */
	static int vakId = 0;
	private static String vakNaam = "";

	static HuiswerkDatabase db;
	/**
	 * The managed list cursor. onListItemClick moves it to the tapped position to find that row's
	 * id.
	 */
	static GradeCursor cijferCursor;

	private final View.OnClickListener addListener = new CijferVakListAddListener(
			this);
	private final View.OnClickListener shareListener = new CijferVakListShareListener(
			this);
	private final View.OnClickListener deleteListener = new CijferVakListDeleteListener(
			this);

	private static Context context = null;

	private static ImageButton addButton;
	private static ImageButton shareButton;
	private static ImageButton deleteButton;
	private static RelativeLayout backgroundLayout;

	/**
	 * Only a non-empty language preference changes the locale; with an empty one the device locale
	 * is left alone. Both the default Locale and the resources' configuration are set, so later
	 * getString calls use the chosen language.
	 */
	private void applyLanguage(Context context) {
		// Select language from preferences
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String language = settings.getString("HW_PREF_LANGUAGE", "");

		Configuration config = context.getResources().getConfiguration();
		if (language.length() > 0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
		}
	}

	/**
	 * An id of 0 tells EditCijfer to start a new grade, and _vakid makes it preselect this subject
	 * in its spinner.
	 */
	public final void openAddCijfer() {
		Intent i = new Intent(this, EditCijfer.class);
		Bundle b = new Bundle();
		b.putInt("_id", 0);
		b.putInt("_vakid", vakId);
		i.putExtras(b);
		startActivity(i);
	}

	/**
	 * Builds a plain-text report and hands it to a share chooser. The header holds the subject
	 * name and the weighted average, followed by one line per non-zero grade.
	 */
	public final void shareReport() {
		StringBuilder msg = new StringBuilder();
		StringBuilder cijfers = new StringBuilder();
		msg.append("\n\n");
		msg.append(getString(R.string.cijfers));
		msg.append(" ");
		msg.append(vakNaam);
		msg.append(": ");
		// A fresh cursor rather than the managed list one, so running it to the end does not move
		// the list's cursor; it is closed below.
		GradeCursor cijferCursor = db.getCijfersForVak(vakId);
		int som = 0;
		int gewicht = 0;
		int gemiddelde;
		while (!cijferCursor.isAfterLast()) {
			// Grades of 0 are neither listed nor counted in the average.
			if (cijferCursor.getGrade() != 0) {
				Date cijferDatum;
				int jaar;
				int maand;
				int dag;
				cijfers.append(". . . ");
				cijfers.append(HomeWorkUtil.formatDecimal(cijferCursor
						.getGrade()));
				cijfers.append(" ");
				// A factor of 100 is the normal weight and is not printed; any other factor is
				// shown in brackets followed by x.
				if (cijferCursor.getFactor() != 100) {
					cijfers.append("(");
					cijfers.append(HomeWorkUtil.formatDecimal(cijferCursor
							.getFactor()));
					cijfers.append("x) ");
				}
				cijfers.append(cijferCursor.getDescription());
				// The date int packs year*10000 + month*100 + day, and these three divisions
				// unpack it.
				jaar = cijferCursor.getDate() / 10000;
				maand = (cijferCursor.getDate() % 10000) / 100;
				dag = cijferCursor.getDate() % 100;

				// Date takes the year minus 1900. The month part is passed unchanged, as
				// EditCijfer also feeds it straight into Calendar.MONTH.
				cijferDatum = new java.util.Date(-1900 + jaar, maand, dag);

				cijfers.append(HomeWorkUtil.formatDate(
						" (dd MMMM)\n", cijferDatum));

				// Weighted sum. For example, grade 750 at factor 100 and grade 600 at factor 200
				// give som 195000 and gewicht 300.
				som = som + cijferCursor.getGrade() * cijferCursor.getFactor();
				gewicht = gewicht + cijferCursor.getFactor();
			}
			cijferCursor.moveToNext();
		}
		cijferCursor.close();
		cijfers.append("\n");
		gemiddelde = 0;
		// Integer division truncates: 195000 / 300 = 650. With no counted grades gewicht stays 0,
		// and the average stays 0 instead of dividing by zero.
		if (gewicht > 0)
			gemiddelde = som / gewicht;
		msg.append(HomeWorkUtil.formatDecimalCompact(gemiddelde));
		msg.append("\n\n");

		String tekst = msg.toString() + cijfers.toString();

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/*");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"HomeWork " + getString(R.string.cijfers) + " " + vakNaam);
		intent.putExtra(Intent.EXTRA_TEXT, tekst);
		startActivity(Intent.createChooser(intent, ""));

	}

	public final void confirmDelete() {
		DialogInterface.OnClickListener dialogClickListener = new CijferVakListResetDialogListener(
				this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.verw_cijfer))
				.setPositiveButton(getString(R.string.ja),
						dialogClickListener)
				.setNegativeButton(getString(R.string.nee),
						dialogClickListener).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The incoming configuration carries the system locale, so the preferred language is
		// applied again on top of it.
		super.onConfigurationChanged(newConfig);

		applyLanguage(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated layout
		// uses it.
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cijferlijst);
		context = this;
		applyLanguage(context);

		backgroundLayout = (RelativeLayout) findViewById(R.id.cijfersLayout);

		addButton = (ImageButton) findViewById(R.id.buttonAddCijfer);
		shareButton = (ImageButton) findViewById(R.id.buttonShareCijferlijst);
		deleteButton = (ImageButton) findViewById(R.id.buttonDeleteCijferlijst);

		db = new HuiswerkDatabase(this);

		// Extras are read only on a fresh start. On recreation the static vakId and vakNaam from
		// before are kept.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				vakId = extras.getInt("_vakid");
				// String.valueOf turns a missing name into the text "null" rather than a null
				// reference.
				vakNaam = String.valueOf(extras.getString("_naam"));
			}
		}
		setTitle(vakNaam);

		cijferCursor = db.getCijfersForVak(vakId);

		// The activity deactivates, requeries and closes this cursor along with its own lifecycle.
		startManagingCursor(cijferCursor);

		CursorRowAdapter adapter = new CursorRowAdapter(this, this,
				android.R.layout.simple_list_item_1, cijferCursor,
				new String[] { "description" },
				new int[] { android.R.id.text1 });
		setListAdapter(adapter);
		getListView().setDividerHeight(4);

		addButton.setOnClickListener(addListener);
		shareButton.setOnClickListener(shareListener);
		deleteButton.setOnClickListener(deleteListener);
	}

	/**
	 * Initialize the contents of the Activity's standard options menu.
	 * 
	 * @param menu
	 *            The options menu in which you place your items.
	 * 
	 * @return You must return true for the menu to be displayed; if you return
	 *         false it will not be shown.
	 * 
	 * @see #onOptionsItemSelected
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);

		// Item ids 0, 1 and 2 are the cases onOptionsItemSelected switches on, so changing one
		// means changing both.
		menu.add(0, 0, 0, getString(R.string.toevoegen));
		menu.add(0, 1, 0, getString(R.string.menu_share_grades));
		menu.add(0, 2, 0, getString(R.string.verwijderen));

		return result;
	}

	@Override
	public void onDestroy() {
		db.close();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
		// The cursor is in list order, so the row position picks the tapped grade. Only its id is
		// sent, and EditCijfer loads the rest from the database.
		cijferCursor.moveToPosition(position);
		Intent i = new Intent(this, EditCijfer.class);
		Bundle b = new Bundle();
		b.putInt("_id", (int) cijferCursor.getId());
		i.putExtras(b);
		startActivity(i);
		super.onListItemClick(listView, view, position, id);
	}

	/**
	 * This hook is called whenever an item in your options menu is selected.
	 * 
	 * @return Return false to allow normal menu processing to proceed, true to
	 *         consume it here.
	 * 
	 * @see #onCreateOptionsMenu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			openAddCijfer();
			return true;
		case 1:
			shareReport();
			return true;
		case 2:
			confirmDelete();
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
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Without a stored preference there is no custom background, and the colour falls back to
		// black, the same default ColorPreference uses.
		boolean useBackground = settings.getBoolean(
				"HW_PREF_USE_BACKGROUND", false);
		int iColor = settings.getInt("HW_PREF_BACKGROUND",
				android.graphics.Color.BLACK);
		if (useBackground)
			backgroundLayout.setBackgroundColor(iColor);
		else
			backgroundLayout.setBackgroundColor(Color.TRANSPARENT);

		super.onResume();
	}
}
