/*
 * Shows the subjects that have grades together with an overall average, and offers adding a grade,
 * exporting all grades as shared text, and resetting grades. The database and subject cursor are
 * static and opened in onCreate; the list adapter and onListItemClick share that one cursor, and
 * onDestroy closes the database. onResume recomputes the overall average each time the screen
 * returns, as the equally weighted mean of each subject's weighted grade average. The options menu
 * and the three image buttons lead to the same three actions.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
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
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

public class CijferList extends ListActivity {
	private static TextView averageText;
	private static RelativeLayout rootLayout;
	private static ImageButton addButton;
	private static ImageButton exportButton;
	private static ImageButton resetButton;
	private static Context context;
	/**
	 * Opened in onCreate and closed in onDestroy; exportGrades and onResume query it, so they
	 * depend on onCreate having run.
	 */
	static HuiswerkDatabase database;
	private final View.OnClickListener addClickListener = new CijferListAddListener(
			this);
	private final View.OnClickListener exportClickListener = new CijferListExportListener(
			this);
	private final View.OnClickListener resetClickListener = new CijferListDeleteListener(
			this);
	/**
	 * Backs the list adapter; onListItemClick moves it to the clicked row before reading, so its
	 * position changes between calls.
	 */
	static SubjectCursor subjectCursor;

	private void applyLanguage(Context c) {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String lang = sharedPrefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = c.getResources().getConfiguration();
		if (lang.length() > 0) {
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			c.getResources().updateConfiguration(config,
					c.getResources().getDisplayMetrics());
		}
	}

	public final void openAddGrade() {
		Intent i = new Intent(CijferList.this, EditCijfer.class);
		Bundle extras = new Bundle();
		extras.putInt("_id", 0);
		extras.putInt("_vakid", 0);
		i.putExtras(extras);
		startActivity(i);
	}

	/**
	 * Builds two sections and shares them as plain text: builder1 holds one summary line per
	 * subject with its average, and builder2 lists each subject's individual grades. They are
	 * concatenated so all averages come before the details, followed by a closing banner.
	 */
	public final void exportGrades() {
		StringBuilder builder1 = new StringBuilder();
		StringBuilder builder2 = new StringBuilder();
		builder1.append("\n\n" + getString(R.string.gradeList) + "\n\n");
		SubjectCursor c = database.getCijferVakken();
		while (!c.isAfterLast()) {
			builder1.append(c.getName());
			builder1.append(":");
			// Pads names shorter than 25 characters with 2*(25-length) characters of the dot
			// pattern, so a 20-character name gets 10 characters, five dots. The pattern is 60
			// characters, enough for the 50 an empty name needs; names of 25 or more characters
			// get no padding.
			if (c.getName().length() < 25) {
				String dots = ". . . . . . . . . . . . . . . . . . . . . . . . . . . . . . ";
				builder1.append(dots.substring(0, 2 * (25 - c.getName()
						.length())));
			}
			builder2.append(c.getName());
			builder2.append(":\n");
			GradeCursor g = database.getCijfersForVak(c.getSubjectId());
			int count = 0;
			int sum = 0;
			while (!g.isAfterLast()) {
				// Grades with factor 0 are left out of both the listing and the average.
				if (g.getFactor() != 0) {
					builder2.append(". . . ");
					builder2.append(HomeWorkUtil.formatDecimal(g.getGrade()));
					builder2.append(" ");
					// A factor of exactly 100 is not printed; any other factor is shown as (factor
					// x).
					if (g.getFactor() != 100) {
						builder2.append("(");
						builder2.append(HomeWorkUtil.formatDecimal(g
								.getFactor()));
						builder2.append("x) ");
					}
					builder2.append(g.getDescription());
					Integer dDate = (g.getDate()) / 10000;
					Integer dMonth = ((g.getDate()) % 10000) / 100;
					Integer dDay = (g.getDate()) % 100;
					String title = HomeWorkUtil.formatDate(" (dd MMMM)\n",
							new Date(dDate - 1900, dMonth, dDay));
					builder2.append(title);
					// Weighted average in integers: grade 60 at factor 100 and grade 80 at factor
					// 200 give a sum of 22000 and a count of 300, so the truncating division
					// yields 73.
					sum += g.getGrade() * g.getFactor();
					count += g.getFactor();
				}
				g.moveToNext();
			}
			g.close();
			builder2.append("\n");
			int average = 0;
			// Subjects without counted grades show an average of 0.
			if (count > 0) {
				average = sum / count;
			}
			builder1.append(HomeWorkUtil.formatDecimalCompact(average));
			builder1.append("\n\n");
			c.moveToNext();
		}
		c.close();

		// Add terminal line
		builder1.append("======================================\n");
		builder2.append("\n\n======================================\n");
		builder2.append("HomeWork by app-maker.example\n");
		builder2.append("======================================\n");

		String text = builder1.toString() + builder2.toString();
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/*");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, "HomeWork "
				+ getString(R.string.gradeList));
		i.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(i, ""));
	}

	public final void confirmReset() {
		// A single listener handles both the Yes and the No button.
		CijferListResetDialogListener listener = new CijferListResetDialogListener(
				this);
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.resetGradesMsg))
				.setPositiveButton(getString(R.string.lblYes), listener)
				.setNegativeButton(getString(R.string.lblNo), listener).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLanguage(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cijferlist);

		// Create reference to context
		context = this;

		applyLanguage(context);

		// Update main title
		setTitle(getString(R.string.gradeList));

		// Get references to layout elements
		rootLayout = (RelativeLayout) findViewById(R.id.cijferRoot);
		addButton = (ImageButton) findViewById(R.id.cijferlistbtnAdd);
		exportButton = (ImageButton) findViewById(R.id.cijferlistbtnExport);
		resetButton = (ImageButton) findViewById(R.id.cijferlistbtnDelete);
		averageText = (TextView) findViewById(R.id.averagetext);

		database = new HuiswerkDatabase(CijferList.this);
		subjectCursor = database.getCijferVakken();
		// startManagingCursor ties the cursor's lifecycle to the activity, so onDestroy only has
		// to close the database.
		startManagingCursor(subjectCursor);
		ListAdapter adapter = new CijferListAdapter(CijferList.this, this,
				android.R.layout.simple_list_item_1, subjectCursor,
				new String[] { "naam" },
				new int[] { android.R.id.text1 });
		this.setListAdapter(adapter);

		ListView list = this.getListView();
		list.setDividerHeight(4);

		// Set on click listeners for the buttons
		addButton.setOnClickListener(addClickListener);
		exportButton.setOnClickListener(exportClickListener);
		resetButton.setOnClickListener(resetClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Create an item for each menu option and add to the menu
		menu.add(0, 0, 0, this.getString(R.string.menuAddCijfer));
		menu.add(0, 1, 0, this.getString(R.string.menuExport));
		menu.add(0, 2, 0, this.getString(R.string.menuResetCijfers));
		return result;
	}

	@Override
	public void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions the shared cursor on the clicked row so that the subject id and name passed to
		// CijferVakList belong to that row.
		subjectCursor.moveToPosition(position);

		// Create intent for opening the cijfer vak page
		Intent i = new Intent(CijferList.this, CijferVakList.class);
		Bundle extras = new Bundle();

		extras.putInt("_vakid", (int) subjectCursor.getSubjectId());
		extras.putString("_naam",
				subjectCursor.getName());
		i.putExtras(extras);
		// Start activity
		startActivity(i);

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			openAddGrade();
			return true;
		case 1:
			exportGrades();
			return true;
		case 2:
			confirmReset();
			return true;
		}
		// Unknown ids return false so that other handlers can process them.
		return false;
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		boolean bBackgroundUse = sharedPrefs.getBoolean(
				"HW_PREF_USE_BACKGROUND", false);
		int iBackgroundColor = sharedPrefs.getInt("HW_PREF_BACKGROUND",
				Color.BLACK);
		if (bBackgroundUse) {
			rootLayout.setBackgroundColor(iBackgroundColor);
		} else {
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		// The overall average is the mean of the per-subject weighted averages, with each subject
		// counting once: subject averages of 70 and 81 give 151/2 = 75. Subjects with a zero
		// weight total are skipped, and integer division truncates at both levels.
		int average = 0;
		int count = 0;
		int sum = 0;
		// Iterates all subjects through getVakken rather than the getCijferVakken query that the
		// list shows, so subjects without grades are dropped here only by their zero weight total.
		SubjectListCursor v = database.getVakken(NameSortKey.naam);
		while (!v.isAfterLast()) {
			int subjectCount = 0;
			int subjectSum = 0;
			GradeCursor g = database.getCijfersForVak(v.getId());
			while (!g.isAfterLast()) {
				subjectCount += g.getFactor();
				subjectSum += g.getGrade() * g.getFactor();
				g.moveToNext();
			}
			g.close();

			// If there are grades, add to total
			if (subjectCount > 0) {
				count++;
				sum += subjectSum / subjectCount;
			}
			v.moveToNext();
		}
		v.close();
		if (count > 0) {
			average = sum / count;
		}
		Object[] parameters = new Object[2];
		parameters[0] = getString(R.string.lblAverage);
		parameters[1] = HomeWorkUtil.formatDecimalCompact(average);
		// The array is passed as the varargs list, filling both %s placeholders.
		String text = String.format("( %s:  %s )", parameters);
		averageText.setText(text);

		super.onResume();
	}
}
