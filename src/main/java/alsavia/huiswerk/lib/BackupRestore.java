/*
 * Lets the user back up the app database to a file, restore it from one, or share a text report of
 * homework and the next 14 days of schedule. The three buttons hand off to chooser listeners, and
 * the chosen path comes back through onActivityResult as the RESULT_PATH extra, routed by request
 * code. Backup and restore each open a HuiswerkDatabase and move preferences into or out of it
 * around the file copy. The share path builds its report with buildHomeworkText and
 * buildScheduleText, which fill the slots grid that onCreate must allocate first.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BackupRestore extends Activity {
	/**
	 * Compared against requestCode in onActivityResult; with REQUEST_BACKUP at 0 and these at 1
	 * and 2, the three branches stay distinct.
	 */
	static int REQUEST_RESTORE = 1, REQUEST_SHARE = 2;
	/**
	 * Static and set in onCreate; the database helpers, dialogs and applyLanguage all use it, so
	 * they depend on onCreate having run first.
	 */
	static Context context;
	private static TextView statusText;
	private static Button backupButton;
	private static Button restoreButton;
	private static ImageButton shareButton;
	private static ScrollView scrollView;
	static int REQUEST_BACKUP = 0;
	/**
	 * Reassigned by every method that opens the database, so it only refers to the most recently
	 * opened instance.
	 */
	private HuiswerkDatabase database;
	/**
	 * Grid of 14 days by 20 lesson hours, allocated in onCreate and refilled on every schedule
	 * build.
	 */
	private RecordData[][] slots;
	// Listeners
	private final View.OnClickListener backupClickListener = new BackupChooserListener(
			this);
	private final View.OnClickListener shareClickListener = new ShareChooserListener(
			this);
	private final View.OnClickListener restoreClickListener = new RestoreChooserListener(
			this);

	/**
	 * Switches the resources of c to the locale code stored in HW_PREF_LANGUAGE; an empty
	 * preference leaves the current locale untouched. It also sets the JVM default locale, which
	 * locale-default formatting then uses.
	 */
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

	/**
	 * Fills slots with 14 consecutive days starting today and renders them as text. For each day
	 * it first resets all 20 hours, then applies the weekly lessons, then the dated lessons, then
	 * fills any empty teacher, phone and email from the subject record. Holidays skip all three
	 * steps, so their rows have no lessons and print only the day title.
	 */
	private String buildScheduleText() {
		// Init layout variables
		int myDagRow = 0;
		Calendar c = null;
		int DAYS_TO_SHOW = 14;

		// Init text header
		String text = "";
		text += "\n==================================\n";
		text += getString(R.string.schedule) + "\n";
		text += "==================================\n\n";

		database = new HuiswerkDatabase(context);

		// Init calendar object
		c = Calendar.getInstance();

		// Loop over all the days we want to show in the schedule
		for (int j = 0; j < DAYS_TO_SHOW; j++) {
			int myDag = c.get(Calendar.DAY_OF_WEEK);
			int myDagInt = c.get(Calendar.DAY_OF_MONTH);
			// Packs the date as year*10000 + month*100 + day, using Calendar's zero-based month;
			// for month index 2 and day 15 the value ends in 0215. The divisions below unpack it,
			// and Date takes years since 1900 and the same zero-based month, so no shift is
			// needed.
			Integer myDatum = new Integer(c.get(Calendar.YEAR) * 10000
					+ c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH));
			Integer dDate = (myDatum) / 10000;
			Integer dMonth = ((myDatum) % 10000) / 100;
			Integer dDay = (myDatum) % 100;
			String title = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(dDate - 1900, dMonth, dDay));
			boolean isHoliday = HolidayUtil.isVacation(c);

			// Reset day data
			for (int i = 0; i < 20; i++) {
				// Every hour gets a fresh blank record so data from an earlier build or day cannot
				// leak into this row; the date stored here is what the printing loop later reads
				// from column 0.
				slots[myDagRow][i] = new RecordData(this, false, false,
						isHoliday, myDagInt, myDag, i + 1, 0, 0, "", "", "", 0,
						myDatum, 0, true, false, 0, Color.DKGRAY, "", "", "",
						false);
			}

			if (!isHoliday) {
				// Standard lessons loop
				ScheduleCursor weeklyLessons = database.getActiveRoosterlessenForDay(database
						.getLessonDay(getApplicationContext(), c));
				while (!weeklyLessons.isAfterLast()) {
					// Lesson hours index the row as hour-1, so the cursor must only yield hours 1
					// to 20; any other value falls outside the 20 columns.
					int iLesson = weeklyLessons.getUur();
					slots[myDagRow][iLesson - 1].hasLesson = true;
					slots[myDagRow][iLesson - 1].lessonNumber = iLesson;
					slots[myDagRow][iLesson - 1].timeStart = weeklyLessons.getBegin();
					slots[myDagRow][iLesson - 1].timeEnd = weeklyLessons.getEinde();
					weeklyLessons.getKort();
					slots[myDagRow][iLesson - 1].subjectName = weeklyLessons.getNaam();
					slots[myDagRow][iLesson - 1].subjectId = (int) weeklyLessons.getVakId();
					slots[myDagRow][iLesson - 1].room = weeklyLessons.getLokaal();
					slots[myDagRow][iLesson - 1].teacher = weeklyLessons.getLeraar();
					slots[myDagRow][iLesson - 1].phone = weeklyLessons.getPhone();
					slots[myDagRow][iLesson - 1].email = weeklyLessons.getEmail();
					weeklyLessons.moveToNext();
				}
				weeklyLessons.close();
				// Special lessons loop
				ScheduleCursor datedLessons = database
						.getRoosterlessenForDatum(myDatum);
				// Runs after the weekly loop, so a dated lesson replaces the weekly lesson in the
				// same hour.
				while (!datedLessons.isAfterLast()) {
					int iLesson = datedLessons.getUur();
					slots[myDagRow][iLesson - 1].hasLesson = true;
					slots[myDagRow][iLesson - 1].lessonNumber = iLesson;
					slots[myDagRow][iLesson - 1].timeStart = datedLessons.getBegin();
					slots[myDagRow][iLesson - 1].timeEnd = datedLessons.getEinde();
					datedLessons.getId();
					datedLessons.getKort();
					slots[myDagRow][iLesson - 1].subjectName = datedLessons.getNaam();
					slots[myDagRow][iLesson - 1].subjectId = (int) datedLessons.getVakId();
					slots[myDagRow][iLesson - 1].room = datedLessons.getLokaal();
					slots[myDagRow][iLesson - 1].teacher = datedLessons.getLeraar();
					slots[myDagRow][iLesson - 1].phone = datedLessons.getPhone();
					slots[myDagRow][iLesson - 1].email = datedLessons.getEmail();
					// A dated lesson with a day value of -99 is flagged as vacation, and the
					// printing loop then prints the vacation label in place of subject, room and
					// teacher.
					if (datedLessons.getDag() == -99L) {
						slots[myDagRow][iLesson - 1].vacation = true;
					}
					datedLessons.moveToNext();
				}
				datedLessons.close();

				// Fill in missing teacher details from the subject
				for (int i = 0; i < 20; i++) {
					// Only hours with a subject id above zero are looked up; blank hours keep
					// subjectId 0 from the reset.
					if (slots[myDagRow][i].subjectId > 0) {
						TeacherCursor subjectInfo = database
								.getVakinfoNewById(slots[myDagRow][i].subjectId);

						if (subjectInfo.getCount() > 0) {
							subjectInfo.getKleur();
							// Values set on the lesson take priority; the subject's teacher, phone
							// and email are used only where the lesson left an empty string.
							if (slots[myDagRow][i].teacher.length() == 0) {
								slots[myDagRow][i].teacher = subjectInfo.getLeraar();
							}
							if (slots[myDagRow][i].phone.length() == 0) {
								slots[myDagRow][i].phone = subjectInfo.getPhone();
							}
							if (slots[myDagRow][i].email.length() == 0) {
								slots[myDagRow][i].email = subjectInfo.getEmail();
							}
						}
						subjectInfo.close();
					}
				}
			}
			// Advancing by DAY_OF_MONTH lets Calendar roll over month and year ends.
			c.add(Calendar.DAY_OF_MONTH, 1);
			myDagRow++;
		}
		database.close();

		for (int j = 0; j < DAYS_TO_SHOW; j++) {
			// The day's date is read from hour 1, which the reset loop sets for every row.
			Integer myDatum = slots[j][0].date;
			Integer dDate = (myDatum) / 10000;
			Integer dMonth = ((myDatum) % 10000) / 100;
			Integer dDay = (myDatum) % 100;
			String title = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(dDate - 1900, dMonth,
					dDay));
			text += title;
			text += "\n--------------------------------------------\n";
			for (int i = 0; i < 20; i++) {
				// Hours without a lesson print no line, so gaps in the day are simply left out.
				if (slots[j][i].hasLesson) {
					String sLessonNumber = HomeWorkUtil.formatLessonNumber(
							slots[j][i].lessonNumber, false);
					String sTimeStart = HomeWorkUtil
							.formatLessonTime(slots[j][i].timeStart);
					String sTimeEnd = HomeWorkUtil
							.formatLessonTime(slots[j][i].timeEnd);
					if (slots[j][i].vacation) {
						text += String.format(
								"%s: %s ~ %s   %s %s (%s)\n",
								sLessonNumber,
								sTimeStart,
								sTimeEnd,
								getString(R.string.vacation),
								":-)", "");
					} else {
						text += String.format(
								"%s: %s ~ %s   %s %s (%s)\n",
								sLessonNumber,
								sTimeStart,
								sTimeEnd,
								slots[j][i].subjectName,
								slots[j][i].room,
								slots[j][i].teacher);
					}
				}
			}
			text += "\n";
		}
		return text;
	}

	/**
	 * Renders every homework item, ordered by date through DateSortKey.datum, as a block of
	 * labelled lines: date, type and name, chapter, page, description and whether it is a test.
	 * The type label depends on HuisWerkMain.isSchoolMode.
	 */
	private String buildHomeworkText() {
		int i;
		String text = "";
		text += "\n==================================\n";
		text += getString(R.string.homework) + "\n";
		text += "==================================\n\n";

		database = new HuiswerkDatabase(context);
		HomeworkListCursor huiswerk = database
				.getHuiswerkList(DateSortKey.datum);
		for (i = 0; i < huiswerk.getCount(); i++) {
			huiswerk.moveToPosition(i);
			Integer myDatum = huiswerk.getDate();
			Integer dDate = myDatum / 10000;
			Integer dMonth = (myDatum % 10000) / 100;
			Integer dDay = myDatum % 100;
			String title = HomeWorkUtil.formatDate("EEEE dd MMMM", new Date(dDate - 1900, dMonth,
					dDay));
			String soort;
			if (HuisWerkMain.isSchoolMode()) {
				soort = getString(R.string.soortHW);
			} else {
				soort = getString(R.string.lblHuiswerk);
			}
			String test;
			// Any non-zero test value prints as yes.
			if (huiswerk.getTest() != 0) {
				test = getString(R.string.lblYes);
			} else {
				test = getString(R.string.lblNo);
			}
			text += String.format("%s: %s \n%s: %s \n%s: %s \n%s: %s \n%s \n%s: %s\n\n",
					getString(R.string.lblDate), title, soort, huiswerk.getName(),
					getString(R.string.lblChapter), huiswerk.getChapter(),
					getString(R.string.lblPage), huiswerk.getPage(), huiswerk.getDescription(),
					getString(R.string.lblTest), test);
		}
		huiswerk.close();
		database.close();
		return text;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Serialises result handling on the activity instance. Each branch also requires
		// RESULT_OK, so a cancelled chooser does nothing.
		synchronized (this) {
			// Handle restore of a backup
			if (requestCode == REQUEST_RESTORE && resultCode == Activity.RESULT_OK) {
				// Get selected file
				String filepath = data.getStringExtra("RESULT_PATH");

				// Try to restore the file
				try {
					database = new HuiswerkDatabase(context);
					// If the restore throws, the failure dialog shows the exception message, and
					// the method returns before any upgrade or preference reload.
					database.restoreDatabase(filepath);
				} catch (Exception ex) {
					ex.printStackTrace();
					new AlertDialog.Builder(context).setTitle(getString(R.string.BackupFail))
							.setMessage(ex.getMessage())
							.setPositiveButton(android.R.string.ok, new RestoreFailedListener(this))
							.show();
					return;
				}

				// Upgrade database structure if it was an old version
				database = new HuiswerkDatabase(context);
				// A fresh instance is opened on the restored data, and upgradeIfNeeded runs before
				// preferences are read back from it.
				database.upgradeIfNeeded(getApplicationContext());

				// Load preferences from database
				database.restorePreferencesFromDatabase(getApplicationContext());
				// After closing, holiday periods, widgets and ringer are reloaded so they reflect
				// the restored data.
				database.close();
				// Reload holidays
				HolidayUtil.loadPeriods(database);
				// Refresh widgets
				HuisWerkMain.refreshWidgets(context);
				// Refresh ringer
				HuisWerkMain.refreshRinger(context);
				// Show restore confirm message
				new AlertDialog.Builder(context).setTitle(getString(R.string.BackupSuccess))
						.setMessage(filepath)
						.setPositiveButton(android.R.string.ok, new RestoreDoneListener(this))
						.show();
			}
			// Handle backup of database
			if (requestCode == REQUEST_BACKUP && resultCode == Activity.RESULT_OK) {
				// Get selected file
				String filepath = data.getStringExtra("RESULT_PATH");

				// If selected path is a file and haven't got correct extension
				if (!filepath.endsWith(".backup")) {
					// Use correct extension
					filepath += ".backup";
				}

				// Save preferences to database
				database = new HuiswerkDatabase(context);
				// By this point a path without the .backup suffix has had it appended, so mybackup
				// becomes mybackup.backup. Preferences are then written into the database before
				// the copy, so the backup file carries them and the restore path can read them
				// back with restorePreferencesFromDatabase.
				database.savePreferencesToDatabase(getApplicationContext());

				// Try to backup the file
				try {
					// On failure the exception message is shown and the method returns before the
					// success dialog.
					database.backupDatabase(filepath);
				} catch (Exception ex) {
					ex.printStackTrace();
					new AlertDialog.Builder(context).setTitle(getString(R.string.BackupFail))
							.setMessage(ex.getMessage())
							.setPositiveButton(android.R.string.ok, new BackupFailedListener(this))
							.show();
					return;
				}

				// Display message
				new AlertDialog.Builder(context).setTitle(getString(R.string.BackupSuccess))
						.setMessage(filepath)
						.setPositiveButton(android.R.string.ok, new BackupDoneListener(this))
						.show();
			} // Handle backup finished
			// Handle share action
			if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK) {
				// Get selected file
				String filepath = data.getStringExtra("RESULT_PATH");

				// Display share dialog
				String text = "";
				// Homework comes first in the shared text, followed by the schedule.
				text += buildHomeworkText();
				text += buildScheduleText();

				// Start activity to share
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/*");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, "HomeWork Backup");
				i.putExtra(android.content.Intent.EXTRA_TEXT, text);
				// Attaches the chosen file as a file URI alongside the text body; the chooser is
				// shown with an empty title.
				i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + filepath));
				startActivity(Intent.createChooser(i, ""));
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the stored language, because a configuration change can return the resources
		// to the system locale.
		applyLanguage(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so that the inflated
		// layout uses it.
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup);

		// Create reference to context
		context = this;

		applyLanguage(context);

		// Get references to necessary layout objects
		scrollView = (ScrollView) findViewById(R.id.backupscrollview);
		backupButton = (Button) findViewById(R.id.backupButton);
		restoreButton = (Button) findViewById(R.id.restoreButton);
		shareButton = (ImageButton) findViewById(R.id.shareButton);
		statusText = (TextView) findViewById(R.id.txtRestoreStatus);

		// Set onClickListeners
		backupButton.setOnClickListener(backupClickListener);
		restoreButton.setOnClickListener(restoreClickListener);
		shareButton.setOnClickListener(shareClickListener);

		// Check if Google Drive backup is enabled
		if (HomeWorkUtil.isGoogleSyncEnabled(context)) {
			// Disable restore button
			restoreButton.setEnabled(false);
			// While sync is enabled, restore is disabled and the status text is shown; otherwise
			// the text is INVISIBLE, which hides it but keeps its layout space.
			statusText.setVisibility(View.VISIBLE);
		} else {
			restoreButton.setEnabled(true);
			statusText.setVisibility(View.INVISIBLE);
		}

		// Must exist before buildScheduleText runs; its 14 by 20 size matches DAYS_TO_SHOW and the
		// 20-hour loops there. Array.newInstance with two lengths creates a rectangular array
		// filled with nulls.
		slots = (RecordData[][]) Array.newInstance(RecordData.class, 14, 20);

		// Creates the app folder on external storage if it is absent; mkdir creates only the last
		// level, and a failure only shows a toast, leaving the buttons active.
		File dirFile = new File(Environment.getExternalStorageDirectory(), "alsavia.huiswerk");
		if (!dirFile.exists()) {
			if (!dirFile.mkdir()) {
				Toast.makeText(
						this,
						String.format("Error creating backup directory: %s",
								dirFile.getPath()), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Let the super class handle cleaning up
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Let the super class do the pausing
		super.onPause();
	}

	@Override
	public void onResume() {
		// Reads the background preferences on every resume, so changes made in settings appear
		// when the user returns; the BLACK default only matters when the use-background flag is
		// true.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		boolean bBackgroundUse = sharedPrefs.getBoolean(
				"HW_PREF_USE_BACKGROUND", false);
		int iBackgroundColor = sharedPrefs.getInt("HW_PREF_BACKGROUND",
				Color.BLACK);
		if (bBackgroundUse) {
			scrollView.setBackgroundColor(iBackgroundColor);
		} else {
			scrollView.setBackgroundColor(Color.TRANSPARENT);
		}
		// Let the super class do the resuming
		super.onResume();
	}
}
