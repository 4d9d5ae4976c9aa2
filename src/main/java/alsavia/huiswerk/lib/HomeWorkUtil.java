package alsavia.huiswerk.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility functions to format & convert dates & times & other things.
 */
public final class HomeWorkUtil {
	/**
	 * Kept as the stored preference string; it stays "1" until loadFirstLessonSetting runs, and
	 * only "0" changes how lesson numbers display.
	 */
	private static String firstLessonSetting = "1";

	/**
	 * Formats start or end time in a regional format.
	 * 
	 * @param timeValue
	 *            The time value
	 * @return The formatted time in a region-depended format
	 */
	public static String formatLessonTime(final int timeValue) {
		// Time is packed as hour*100 + minute, e.g. 1345 gives hour 13 and minute 45.
		final int hour = timeValue / 100;
		final int minute = timeValue % 100;
		return formatTimeOfDay(hour, minute);
	}

	/**
	 * Formats time of the day in a regional format.
	 * 
	 * @param hour
	 *            The hour
	 * @param minute
	 *            The minute
	 * @return The formatted time in a region-depended format
	 */
	public static String formatTimeOfDay(final int hour, final int minute) {
		String timeString;
		final DateFormat dateFormat;
		final Context context = HuisWerkMain.appContext;
		final Date date = new Date();

		date.setHours(hour);
		date.setMinutes(minute);
		// Without an application context there is no locale time format, so an empty string is
		// returned.
		if (context != null) {
			dateFormat = android.text.format.DateFormat.getTimeFormat(context);
			timeString = dateFormat.format(date);
		} else {
			timeString = "";
		}

		return timeString;
	}

	/**
	 * Formats lesson number.
	 * 
	 * @param lessonNumber
	 *            The lesson number
	 * @param hasExtraTime
	 *            true if lesson has extra time
	 * @return The formatted lesson number to display
	 */
	public static String formatLessonNumber(final int lessonNumber, final boolean hasExtraTime) {
		int lessonNumberAdjusted = lessonNumber;

		// Setting "0" shifts numbering down by one, so lesson 1 displays as "0"; a leading "*"
		// marks extra time.
		if (firstLessonSetting.compareToIgnoreCase("0") == 0) {
			lessonNumberAdjusted = lessonNumberAdjusted - 1;
		}

		if (hasExtraTime) {
			return String.format("*%d", lessonNumberAdjusted);
		} else {
			return String.format("%d", lessonNumberAdjusted);
		}
	}

	/**
	 * Formats 24-hour clock value in a regional format.
	 * 
	 * @param context
	 *            The context.
	 * @param timeValue
	 *            The time value
	 * @return The formatted time in a region-depended format (AM / PM)
	 */
	public static String formatClockTime(final Context context, final int timeValue) {
		int hour;
		int minute;
		String timeString;
		boolean is24Hours;

		hour = timeValue / 100;
		minute = timeValue % 100;
		final Date date = new Date();
		// Formats a 13:00 probe; finding "13" in the output means the locale clock is 24-hour.
		date.setHours(13);
		date.setMinutes(0);
		timeString = android.text.format.DateFormat.getTimeFormat(context.getApplicationContext()).format(date);
		is24Hours = timeString.indexOf("13") >= 0;

		if (!is24Hours) {
			// In 12-hour mode only hours from 13 up are reduced, e.g. 1530 becomes "3:30"; no
			// AM/PM suffix is added and hour 0 stays 0.
			if (hour >= 13) {
				hour = hour - 12;
			}
		}

		timeString = String.format("%d:%02d", hour, minute);
		return timeString;
	}

	/**
	 * Formats a date. This uses android.text.format.DateFormat if applicable or
	 * else java.text.SimpleDateFormat
	 * 
	 * @param format
	 *            The format to use
	 * @param date
	 *            The date object
	 * @return The formatted date string
	 */
	public static String formatDate(final String format, final Date date) {
		String dateString;

		final Date probeDate = new Date(0, 0, 0);
		// If SimpleDateFormat prints this probe date's weekday as "1" instead of a name, the
		// Android formatter is used.
		if ((new SimpleDateFormat("EEEE")).format(probeDate).compareTo("1") == 0) {
			dateString = (String) android.text.format.DateFormat.format(format, date);
		} else {
			final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			dateString = dateFormat.format(date);
		}

		return dateString;
	}

	/**
	 * Loads user's preference for the first lesson.
	 * 
	 * @param context
	 *            Reference to the Android app environment.
	 */
	public static void loadFirstLessonSetting(final Context context) {
		// formatLessonNumber reads this cached value, so call this again after the preference
		// changes.
		firstLessonSetting = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext()).getString("HW_PREF_FIRSTLESSON_STRING",
						"1");
	}

	private static String teacherName = "";

	/**
	 * Keeps the teacher of the lesson a widget row was last filled from.
	 */
	public static void setTeacherName(final String name) {
		teacherName = name;
	}

	/**
	 * Checks whether the given day of the week is a school day.
	 * 
	 * @param context
	 *            Reference to the Android app environment.
	 * @param dayOfWeek
	 *            The current day to be checked.
	 * 
	 * @return indication of this day is a school day or not
	 */
	public static boolean isSchoolDay(final Context context, final long dayOfWeek) {
		int i;
		int first;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final int numberOfDays = prefs.getInt("HW_PREF_NUMDAYS", 5);
		int firstDow = prefs.getInt("HW_PREF_FSDOW", Calendar.MONDAY);
		boolean schoolday = false;
		first = firstDow;
		// Walks numberOfDays consecutive days from the first school day, wrapping Saturday (7) to
		// Sunday (1); e.g. first 6 with 3 days covers 6, 7, 1. A count of 0 or less makes no day a
		// school day.
		for (i = 0; i < numberOfDays; i++) {
			if (dayOfWeek == first) {
				schoolday = true;
				break;
			}
			if (first == Calendar.SATURDAY) {
				first = Calendar.SUNDAY;
			} else {
				first = first + 1;
			}
		}

		return schoolday;
	}

	/**
	 * Formats a given decimal value in a region independent format so that
	 * everybody can input it in an EditText field.
	 * 
	 * @param decValue
	 *            The decimal value
	 * @return The formatted value in a region-independent format
	 */
	public static String formatDecimal(final int decValue) {
		String decString;
		double tempDecValue;

		// Input is in hundredths: 700 gives "7", 750 gives "7.5", 755 gives "7.55". Replacing
		// commas keeps a dot separator in comma locales.
		tempDecValue = decValue / (double) 100;
		if (decValue % 100 == 0) {
			// Remove trailing 0
			decString = String.format("%.0f", tempDecValue).replaceAll(",", ".");
		} else {
			if (decValue % 10 == 0) {
				// Remove last trailing 0
				decString = String.format("%.1f", tempDecValue).replaceAll(",", ".");
			} else {
				decString = String.format("%.2f", tempDecValue).replaceAll(",", ".");
			}
		}

		return decString;
	}

	/**
	 * Gets the name of the day.
	 * 
	 * @param context
	 *            The context.
	 * @param dayOfWeek
	 *            The day of the week (1 = Sunday, 2 = Monday, etc.).
	 * @return The day label.
	 */
	public static String getDayName(final Context context, final int dayOfWeek) {
		// Uses Calendar numbering, 1 = Sunday through 7 = Saturday; any other value yields "".
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			return context.getString(R.string.sunday_name);
		case Calendar.MONDAY:
			return context.getString(R.string.monday_name);
		case Calendar.TUESDAY:
			return context.getString(R.string.tuesday_name);
		case Calendar.WEDNESDAY:
			return context.getString(R.string.wednesday_name);
		case Calendar.THURSDAY:
			return context.getString(R.string.thursday_name);
		case Calendar.FRIDAY:
			return context.getString(R.string.friday_name);
		case Calendar.SATURDAY:
			return context.getString(R.string.saturday_name);
		default:
			break;
		}
		return "";
	}

	/**
	 * Applies a user's selected theme.
	 * 
	 * @param context
	 *            Reference to the Android app environment.
	 */
	public static void applyTheme(final Context context) {
		String defaultTheme = "0";
		final String themeString = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getString("HW_PREF_THEME", defaultTheme);

		// Each value is checked separately; "0" or any unknown value leaves the current theme.
		// setTheme only affects views inflated afterwards, so this must run before the layout is
		// set.
		if (themeString.equalsIgnoreCase("1")) {
			context.setTheme(R.style.cozytheme);
		}
		if (themeString.equalsIgnoreCase("2")) {
			context.setTheme(R.style.sogreytheme);
		}
		if (themeString.equalsIgnoreCase("3")) {
			context.setTheme(R.style.myprefdatafont);
		}
	}

	/**
	 * Compact formats a given decimal value in a region independent format so
	 * that everybody can input it in an EditText field.
	 * 
	 * @param decValue
	 *            The decimal value
	 * @return The formatted value in a region-independent format
	 */
	public static String formatDecimalCompact(final int decValue) {
		String decString;
		double tempDecValue;

		tempDecValue = decValue / (double) 100;
		// Fewer decimals as the value grows: 2040 gives "20", 612 gives "6.1", 600 still gives
		// "6.00".
		if (decValue > 2000) {
			// Remove decimals
			decString = String.format("%.0f", tempDecValue).replaceAll(",", ".");
		} else {
			if (decValue > 600) {
				// Remove last trailing decimal
				decString = String.format("%.1f", tempDecValue).replaceAll(",", ".");
			} else {
				decString = String.format("%.2f", tempDecValue).replaceAll(",", ".");
			}
		}

		return decString;
	}

	/**
	 * Gets the short label to be used for the chapter.
	 * 
	 * @param context
	 *            The context.
	 * @return The chapter label
	 */
	public static String getChapterLabel(final Context context) {
		String aString = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(
				"HW_PREF_CHAPTER_STRING", "");

		// A custom label is cut to 3 characters and gets a colon, e.g. "Chapter" becomes "Cha:";
		// the default resource is used as it is.
		if (aString.length() == 0) {
			aString = context.getString(R.string.chapter_short);
		} else {
			if (aString.length() >= 3) {
				aString = aString.substring(0, 3);
			}
			aString += ":";
		}

		return aString;
	}

	/**
	 * Sets active timetable.
	 * 
	 * @param context
	 *            The context.
	 * @param timetableId
	 *            The timetable Id.
	 */
	public static void setActiveTimetable(final Context context, final int timetableId) {
		final HuiswerkDatabase database = new HuiswerkDatabase(context);
		final SchoolYearCursor itsCursor = database.getRoosternamen();
		// Only the row matching timetableId is flagged 1 and all others 0; an unknown id leaves
		// none active but is still stored in the preference.
		while (!itsCursor.isAfterLast()) {
			if (itsCursor.getId() == timetableId) {
				database.setRoosternaamActive(timetableId, 1);
			} else {
				database.setRoosternaamActive(itsCursor.getId(), 0);
			}
			itsCursor.moveToNext();
		}
		itsCursor.close();
		database.close();
		// also set preference
		{
			// The preference mirrors the database flag so getActiveTimetable can read it without
			// opening the database.
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt("HW_PREF_TIMETABLE", timetableId);
			editor.commit();
		}
	}

	/**
	 * Formats date.
	 * 
	 * @param date
	 *            The date value.
	 * @return The formatted date.
	 */
	public static String formatDateNumber(final int date) {
		// The value packs year*10000 + month*100 + day; the Date constructor takes the year as an
		// offset from 1900.
		final Integer year = (date / 10000);
		final Integer month = (date % 10000) / 100;
		final Integer day = (date % 100);

		@SuppressWarnings("deprecation")
		final String stringDate = HomeWorkUtil.formatDate("EE dd MMMM yyyy", new Date(year - 1900, month, day));
		return stringDate;
	}

	/**
	 * Gets the label to be used for the page.
	 * 
	 * @param context
	 *            The context.
	 * @return The page label.
	 */
	public static String getPageLabel(final Context context) {
		String aString = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(
				"HW_PREF_PAGE_STRING", "");

		// Same rule as the chapter label: custom text is cut to 3 characters plus a colon, and the
		// default resource is left as it is.
		if (aString.length() == 0) {
			aString = context.getString(R.string.page_short);
		} else {
			if (aString.length() >= 3) {
				aString = aString.substring(0, 3);
			}
			aString += ":";
		}

		return aString;
	}

	/**
	 * Gets day of week names.
	 * 
	 * @param dayOfWeek
	 *            The day number.
	 * @return The week day name.
	 */
	public static String getDayOfWeekName(final int dayOfWeek) {
		String dayName = "";

		// We will set the day to a value, formatting will then tell us the day.
		final Date date = new Date(0, 0, dayOfWeek - 1);
		// Day dayOfWeek-1 of the first month of 1900: 1 gives the day before 1 January 1900, a
		// Sunday, and 2 gives Monday 1 January.
		final DateFormat shortDateFormat = new SimpleDateFormat("EEEE");
		dayName = shortDateFormat.format(date);
		// If SimpleDateFormat only echoes the number, the Android formatter supplies the name.
		if (dayName.compareTo(String.format("%d", dayOfWeek)) == 0) {
			dayName = (String) android.text.format.DateFormat.format("EEEE", date);
		}

		return dayName;
	}

	/**
	 * Gets the label to be used for the chapter.
	 * 
	 * @param context
	 *            The context.
	 * @return The chapter label.
	 */
	public static String getChapterHeader(final Context context) {
		String aString = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(
				"HW_PREF_CHAPTER_STRING", "");
		// Unlike the short label, the full header is not truncated, and the colon is added to the
		// default resource too.
		if (aString.length() == 0) {
			aString = context.getString(R.string.chapter);
		}
		aString += ":";
		return aString;
	}

	/**
	 * Calculate color for bar text (white / grey / black).
	 * 
	 * @param color
	 *            the background color.
	 * @return the color.
	 */
	public static int contrastingTextColor(final int color) {
		final float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		// Brightness (HSV value) above 0.5 gets black text, below 0.25 white, and the band in
		// between light grey.
		if (hsv[2] > 0.5) {
			return Color.BLACK;
		}
		if (hsv[2] < 0.25) {
			return Color.WHITE;
		}

		return Color.LTGRAY;
	}

	/**
	 * Gets the label to be used for the page.
	 * 
	 * @param context
	 *            The context.
	 * @return The page label.
	 */
	public static String getPageHeader(final Context context) {
		String aString = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(
				"HW_PREF_PAGE_STRING", "");
		if (aString.length() == 0) {
			aString = context.getString(R.string.page);
		}
		aString += ":";
		return aString;
	}

	/**
	 * Brighten up a background color.
	 * 
	 * @param color
	 *            the background color.
	 * @return the color.
	 */
	public static int lightenColor(final int color) {
		final float hsv[] = new float[3];
		Color.colorToHSV(color, hsv);
		// Raises brightness by 0.2, e.g. 0.5 becomes 0.7; from 0.8 upward it is set to 1, the
		// maximum.
		if (hsv[2] < 0.8) {
			hsv[2] = (float) (hsv[2] + 0.2);
		} else {
			hsv[2] = 1;
		}

		return Color.HSVToColor(hsv);
	}

	/**
	 * Gets user preference for sync with Google Agenda.
	 * 
	 * @param context
	 *            The context.
	 * @return indicator for sync
	 */
	public static boolean isGoogleSyncEnabled(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getBoolean("HW_PREF_GOOGLESYNC", false);
	}

	/**
	 * Gets user preference for sync: homework.
	 * 
	 * @param context
	 *            The context.
	 * @return indicator for sync homework
	 */
	public static boolean isHomeworkSyncEnabled(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getBoolean("HW_PREF_SYNCHOMEWORK", false);
	}

	/**
	 * Gets user preference for sync: exam etc.
	 * 
	 * @param context
	 *            The context.
	 * @return indicator for sync exams etc.
	 */
	public static boolean isExamSyncEnabled(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getBoolean("HW_PREF_SYNCEXAMS", false);
	}

	/**
	 * Get active timetable.
	 * 
	 * @param context
	 *            The context.
	 * @return TimetableId
	 */
	public static int getActiveTimetable(final Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		int timetable = prefs.getInt("HW_PREF_TIMETABLE", -1);
		// -1 means no preference is stored yet, and the cursor's current row supplies the id. With
		// no timetables -1 is stored again, so the next call queries the database again.
		if (timetable == -1) {
			// timetable is not set? get database
			final HuiswerkDatabase database = new HuiswerkDatabase(context);

			// get timetable from database
			final SchoolYearCursor itsCursor = database.getRoosternamen();
			if (itsCursor.getCount() > 0) {
				// get first timetable
				timetable = itsCursor.getId();
			}
			itsCursor.close();
			database.close();

			// Store in prefs for next time
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putInt("HW_PREF_TIMETABLE", timetable);
			editor.commit();
		}

		return timetable;
	}
	
	/**
	 * Deletes the first photo of the camera folder, sorted by last
	 * modification, if it was modified within the last 20 seconds.
	 * @param context The app context
	 */
	public static void cleanGalleryPhotos(final Context context) {
		final String cameraPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
		try {
			final File cameraFolder = new File(cameraPath);
			Log.e("HomeWork", "file name in delete folder :  " + cameraFolder.toString());
			// listFiles returns null when the folder is missing; the resulting exception is caught
			// and logged below.
			final File[] listFile = cameraFolder.listFiles();
			if (listFile.length > 0) {
				Arrays.sort(listFile, new FileLastModifiedComparator());
				final Calendar now = Calendar.getInstance();
				final long createDate = now.getTimeInMillis();
				// Only a photo modified within the last 20000 ms (20 seconds) is removed, and at
				// most one file per call.
				if (listFile[0].lastModified() > (createDate - 20000)) {
					Log.e("HomeWork", "DELETING from gallery::" + listFile[0].getName());
					listFile[0].delete();
					// The media-mounted broadcast asks the media scanner to rescan storage so the
					// gallery drops the deleted photo.
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
				}
			}
		} catch (final Exception e) {
			Log.e("HomeWork", "fout bij opschonen Gallery: ");
			Log.e("HomeWork", "exception: " + e.getMessage());
		}
	}
	
	/**
	 * Do some checks if this is a free/test version.
	 * @param context Reference to the Android app environment.
	 * @return true if this is a free version.
	 */
	 
	public static boolean isFreeVersion(final Context context) {
		boolean isFree = true;
		// Determine test/pro
		final String packageName = context.getPackageName();
		// Any package name containing "pro" counts as not free.
		if (packageName.contains("pro")) {
			isFree = false; 
		}
		
		// Package names containing this text are never free, whatever the check above decided.
		if (packageName.contains("blaine")) {
			return false;
		}

		return isFree;
	}
	
	/**
	 * Collects the logcat data and emails it.
	 * @param context The app context
	 */
	public static void emailLogcat(final Context context) {
		Log.e("sample.homework", "SaveLogCat() begin: ");
		try {
			// "-d" dumps the current log and exits, so the read loop below ends instead of
			// blocking.
			final Process process = Runtime.getRuntime().exec("logcat -d -v time");
	    	Log.e("sample.homework", "SaveLogCat() logcat started ");
			final BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
	    	Log.e("sample.homework", "SaveLogCat() reading input stream begin ");
			final StringBuilder log = new StringBuilder();
			String line;
			try {
				while ((line = bufferedReader.readLine()) != null) {
					log.append(line);
					log.append("\r\n");
				}
			} finally {
				bufferedReader.close();
				process.destroy();
			}
			final String str = log.toString();
	    	Log.e("sample.homework", "SaveLogCat() reading input stream done ");

	    	// dump the data to a file
			final String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			// A per-second timestamp in the name keeps earlier dumps from being overwritten,
			// unless two run within the same second.
			final File outputFile = new File(context.getExternalFilesDir(null), "logcat_" + timeStamp + ".txt");
			
			final Writer output = new BufferedWriter(new FileWriter(outputFile));
			try {
				output.write(str);
			} finally {
				output.close();
			}

	    	Log.e("sample.homework", "SaveLogCat() file saved: "+outputFile.getAbsolutePath());
		    
		    // start mail
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
			emailIntent.setType("plain/text");  
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "HomeWork Error-log");  
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+outputFile));
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"logcat@sample.example"});  

			context.startActivity(Intent.createChooser(emailIntent, ""));
	    	
		} catch (final Exception e) {
	    	// Any failure is only logged; the user sees no error.
	    	Log.e("sample.homework", "SaveLogCat() exception: "+e.getMessage());

		}
	}
}
