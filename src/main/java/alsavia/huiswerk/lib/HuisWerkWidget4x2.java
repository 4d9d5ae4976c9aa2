/*
 * Builds and pushes the content of a home-screen widget that lists one school day's lessons with
 * their times, subjects, teachers and homework or test markers. updateWidget opens the database
 * and decides whether to build a full view. buildViews first searches up to 200 days ahead for the
 * first day with a lesson that has not ended. It then fills the slot array from the weekly and
 * date-specific schedules and adds a date header. addItemRow turns active slots into rows, moving
 * the shared calendar to each row's end time, which also becomes the time of the optional refresh
 * alarm. The static fields carry state between these calls, so buildViews must reset them before
 * any rows are added.
 */
package alsavia.huiswerk.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class HuisWerkWidget4x2 extends AppWidgetProvider {
	/**
	 * Opened anew by each updateWidget call and closed only after buildViews returns, so
	 * buildViews and addItemRow may use it freely.
	 */
	private static HuiswerkDatabase db;
	/**
	 * Holds the day being searched, then the shown day, and is finally moved by addItemRow to a
	 * lesson's end time, which is used as the refresh alarm moment.
	 */
	private static Calendar calendar;
	private static ScheduleCursor roosterlesCursor = null;
	private static ScheduleCursor datumCursor = null;
	private static ChapterPageCursor huiswerkCursor = null;
	/**
	 * The shown day encoded as year * 10000 + zero-based month * 100 + day.
	 */
	private static Integer dateInt = 0;
	/**
	 * Current time of day as HHMM, e.g. 14:30 gives 1430, so it can be compared directly with
	 * lesson end times.
	 */
	private static Integer nowDate = 0;
	/**
	 * Next slot index for addItemRow to inspect; buildViews sets where the list starts and
	 * addItemRow advances it past each row it adds.
	 */
	private static Integer startIndex = 0;
	/**
	 * Twenty-one slots indexed directly by lesson hour, so cursor hour values must lie within
	 * 0..20.
	 */
	private static WidgetState4x2 klas[];
	private static boolean updateAlarm = false;
	private static boolean transparent = false;
	private static boolean darkTheme = false;
	private static String theme;
    /**
     * Set by the theme branch in buildViews before any row is built; addItemRow reads it for every
     * non-subject text.
     */
    private static int textColor = Color.WHITE;
    /**
     * Count of lesson rows added since buildViews cleared the list; it picks the alternating row
     * layout and tells buildViews whether any row exists for the alarm.
     */
    private static int iWidgetRows = 0;

	private void updateWidget(Context context) {
		RemoteViews updateViews = null;
		HomeWorkUtil.loadFirstLessonSetting(context);
		db = new HuiswerkDatabase(context);
		// compare the stored release-notes version with the installed version
		int iRelnotesVersion = db.getRelnotesVersion();
		int iVersionCode = 0;
		try {
			iVersionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getApplicationInfo().packageName, 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// While the stored release-notes version is older than the installed version code, only
		// the bare base layout is pushed, with no rows, preferences or click action. If the
		// package lookup fails, the version code stays 0 and the full view is built.
		if (iRelnotesVersion < iVersionCode) {
			updateViews = new RemoteViews(context.getPackageName(), R.layout.widgetview4x2);
		} else {
			db.ensureInitialized(context);
			// ensureInitialized runs before buildViews, which reads schedules and homework from
			// db.
			updateViews = buildViews(context);
		}
		// close connection
		db.close();
		// Push update for this widget to the home screen
		ComponentName thisWidget = new ComponentName(context, HuisWerkWidget4x2.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Passing a ComponentName rather than widget ids updates every placed instance of this
		// widget with the same views.
		manager.updateAppWidget(thisWidget, updateViews);
	}

	/**
	 * Appends at most one row, for the first active slot at or after startIndex, and leaves
	 * startIndex just past it. If no active slot remains, nothing is added and startIndex ends at
	 * 21.
	 */
	private static void addItemRow(Context context, RemoteViews updateViews) {
		// create one line
		RemoteViews updateViewsInflate = null;
        // Even and odd rows use different layouts, e.g. the first lesson row (count 0) uses the
        // even layout.
        if ((iWidgetRows % 2) == 0) {
			updateViewsInflate = new RemoteViews(context.getPackageName(), R.layout.widgetview4x2_item_even);
        } else {
            updateViewsInflate = new RemoteViews(context.getPackageName(), R.layout.widgetview4x2_item_odd);
        }
        // initialize
        updateViewsInflate.setTextViewText(R.id.txtView_Tijd, new StringBuilder());
        updateViewsInflate.setTextViewText(R.id.txtView_Times, new StringBuilder());
        updateViewsInflate.setTextViewText(R.id.txtView_Vak, new StringBuilder());
        updateViewsInflate.setTextViewText(R.id.txtView_Begint, new StringBuilder());
        updateViewsInflate.setImageViewResource(R.id.imageView_Visible, 0);
        updateViewsInflate.setImageViewResource(R.id.imageView_Updated, 0);
		// get next subject with lesson(s) or homework
		while (startIndex <= 20) {
			if (klas[startIndex].actief)	// found a subject to be shown
				break;

			startIndex++;
		}
		if (startIndex <= 20) {
			if (klas[startIndex].actief) {
				int iBegin = klas[startIndex].begin;
				int iEinde = klas[startIndex].einde;
				// The slot's einde field holds the end time as HHMM, e.g. 1045 gives 10:45; this
				// moves calendar to that moment for the refresh alarm.
				calendar.set(Calendar.HOUR_OF_DAY, iEinde / 100);
				calendar.set(Calendar.MINUTE, iEinde % 100);
		        calendar.set(Calendar.SECOND, 0);

		        String text = HomeWorkUtil.formatLessonNumber(klas[startIndex].lesuurView, klas[startIndex].tijden);
				updateViewsInflate.setTextViewText(R.id.txtView_Tijd, new StringBuilder().append(text));
				updateViewsInflate.setTextColor(R.id.txtView_Tijd, textColor);

				// Shows begin and end as two formatted clock times joined by a slash.
				text = HomeWorkUtil.formatClockTime(context, iBegin) + "/" + HomeWorkUtil.formatClockTime(context, iEinde);
				updateViewsInflate.setTextViewText(R.id.txtView_Times, new StringBuilder().append(text));
				updateViewsInflate.setTextColor(R.id.txtView_Times, textColor);

				// A cancelled slot shows the cancelled text and a smiley instead of subject and
				// teacher, and never shows the homework or test icons.
				if (!klas[startIndex].vervallen) {
					updateViewsInflate.setTextViewText(R.id.txtView_Vak, new StringBuilder().append(klas[startIndex].vak));
					updateViewsInflate.setTextColor(R.id.txtView_Vak, klas[startIndex].color);
					updateViewsInflate.setTextViewText(R.id.txtView_Begint, new StringBuilder().append(klas[startIndex].leraar));
                    updateViewsInflate.setTextColor(R.id.txtView_Begint, textColor);
					if (!klas[startIndex].klaar)
						updateViewsInflate.setImageViewResource(R.id.imageView_Visible, R.drawable.ic_tab_toetsen);
					if (klas[startIndex].toets)
						updateViewsInflate.setImageViewResource(R.id.imageView_Updated, R.drawable.ic_action_update_blue);
				} else {
					updateViewsInflate.setTextViewText(R.id.txtView_Vak, new StringBuilder().append(context.getString(R.string.vervallen)));
                    updateViewsInflate.setTextColor(R.id.txtView_Vak, textColor);
					updateViewsInflate.setTextViewText(R.id.txtView_Begint, new StringBuilder().append(":-)"));
                    updateViewsInflate.setTextColor(R.id.txtView_Begint, textColor);
				}
			}
			// startIndex advances only when a row is added, so the caller's fill loop ends once
			// the search runs past slot 20.
			startIndex++;
            updateViews.addView(R.id.LinearLayout_01, updateViewsInflate);
            iWidgetRows++;
		}
	}

	/**
	 * Reads the widget preferences and chooses the day to show. It fills the slot array, applies
	 * the theme, adds the header and lesson rows, and optionally schedules a refresh alarm and
	 * sets the tap action. updateWidget must have opened db first.
	 */
	private RemoteViews buildViews(Context context) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widgetview4x2);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Automatic refresh defaults to on and transparency to off. Theme value "1" selects the
		// dark theme, and any other value, including the default "2", selects the light one.
		updateAlarm = prefs.getBoolean("HW_PREF_AUTOUPDATE", true);
		transparent = prefs.getBoolean("HW_PREF_TRANSPARANT", false);
		theme = prefs.getString("HW_PREF_THEME_WIDGET", "2");
		if (theme.equalsIgnoreCase("1")) {
			darkTheme = true;
		} else {
			darkTheme = false;
		}

		// Vacation periods are loaded once and then reused by later updates, since isVacation is
		// consulted for every searched day.
		if (!HolidayUtil.isLoaded()) {
			HolidayUtil.loadPeriods(db);
		}

		klas = new WidgetState4x2[21];
		// 20 acts as an upper bound that the today-search lowers to the hour of the earliest
		// lesson that has not ended.
		startIndex = 20;
		calendar = Calendar.getInstance();
        nowDate = calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE);

		// search up to 200 days ahead for the first lesson that has not ended yet
		boolean found = false;
		ScheduleCursor roosterCursor = db.getActiveRoosterlessen();
		// The day search runs only if there is at least one active weekly roster lesson; otherwise
		// found stays false and today is shown.
		if (roosterCursor.getCount() > 0) {
			for (int offset = 0; offset < 200; offset++) {
				// Vacation days are skipped without querying, and the calendar still moves on by
				// one day at the bottom of the loop.
				if (!HolidayUtil.isVacation(calendar)) {
					// date as yyyy * 10000 + month (0-based) * 100 + day
					dateInt = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
					// The weekly schedule is looked up through a lesson-day value derived from the
					// calendar, while date-specific lessons use dateInt.
					long iDatum = db.getLessonDay(context.getApplicationContext(), calendar);

					roosterlesCursor = db.getActiveRoosterlessenForDay(iDatum);
					datumCursor = db.getRoosterlessenForDatum(dateInt);
					if ((datumCursor.getCount() > 0) || (roosterlesCursor.getCount() > 0)) {
                        // On any later day the whole day counts, and the list starts at slot 1.
                        if (offset != 0) {	// no other lessons today?
                            found = true;
                            startIndex = 1;
                        } else {
                            if (roosterlesCursor.getCount() > 0) {
                                // Walks today's weekly lessons until one ends after now; if all
                                // have ended, found stays false for this cursor.
                                while (!found) {
                                    if (nowDate < roosterlesCursor.getEinde()) {
                                        if (roosterlesCursor.getUur() < startIndex) {
                                            startIndex = roosterlesCursor.getUur();
                                        }
                                        found = true;
                                    } else {
                                        if (roosterlesCursor.isLast()) {
                                            break;
                                        } else {
                                            roosterlesCursor.moveToNext();
                                        }
                                    }
                                }
                            }
                            // Date-specific lessons can also lower startIndex, so the earliest
                            // unfinished lesson from either source decides the first row.
                            if (datumCursor.getCount() > 0) {
                                boolean lessonFound = false;
                                while (!lessonFound) {
                                    if (nowDate < datumCursor.getEinde()) {
                                        if (datumCursor.getUur() < startIndex) {
                                            startIndex = datumCursor.getUur();
                                        }
                                        lessonFound = true;
                                    } else {
                                        if (datumCursor.isLast()) {
                                            break;
                                        } else {
                                            datumCursor.moveToNext();
                                        }
                                    }
                                }
                                if (lessonFound) {
                                    found = true;
                                }
                            }
                        }

						// Both cursors are closed on this path and the loop exits without
						// advancing the calendar, leaving it on the found day.
						if (found) {
							roosterlesCursor.close();
							datumCursor.close();
							break;
						}
					}
					roosterlesCursor.close();
					datumCursor.close();
				}
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		roosterCursor.close();

		// With no unfinished lesson within 200 days, the widget falls back to today starting at
		// slot 1.
		if (!found) {
			startIndex = 1;
			calendar = Calendar.getInstance();
			dateInt = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		}

		// Every slot is reset each build, because the array is static and would otherwise keep the
		// previous day's lessons.
		for (int i = 0; i < 21; i++) {
			klas[i] = new WidgetState4x2(this, false, false, 0, 0, 0, "", "", true, false, Color.WHITE, 0L, false);
		}

		if (!HolidayUtil.isVacation(calendar)) {
			long iDatum = db.getLessonDay(context.getApplicationContext(), calendar);

			roosterlesCursor = db.getActiveRoosterlessenForDay(iDatum);
			// Weekly lessons fill their hour slot first; homework for that subject on dateInt
			// clears klaar if any item is not done and sets toets if any item is a test.
			while (!roosterlesCursor.isAfterLast()) {
				int iIndex = roosterlesCursor.getUur();
				klas[iIndex].actief = true;
				klas[iIndex].lesuurView = iIndex;
				// The begin field holds the begin time and einde the end time; addItemRow reads
				// them that way.
				klas[iIndex].begin = roosterlesCursor.getBegin();
				klas[iIndex].einde = roosterlesCursor.getEinde();
				klas[iIndex].vak = roosterlesCursor.getNaam();
				klas[iIndex].vakId = roosterlesCursor.getVakId();
				klas[iIndex].leraar = roosterlesCursor.getLeraar();
				huiswerkCursor = db.getHuiswerkForDateAndVak(dateInt, roosterlesCursor.getVakId());
				if (huiswerkCursor.getCount() > 0) {
					while (!huiswerkCursor.isAfterLast()) {
						if (huiswerkCursor.getDone() != 1) {
							klas[iIndex].klaar = false;
						}
						if (huiswerkCursor.getTest() == 1) {
							klas[iIndex].toets = true;
						}
						huiswerkCursor.moveToNext();
					}
				}
				huiswerkCursor.close();
				roosterlesCursor.moveToNext();
			}
			roosterlesCursor.close();
			// lessons stored for this date; a roster id of -99 marks a cancelled lesson
			datumCursor = db.getRoosterlessenForDatum(dateInt);
			// Date-specific lessons are processed after the weekly ones, so at the same hour they
			// overwrite the slot and reset klaar and toets before their own homework is checked.
			while (!datumCursor.isAfterLast()) {
				int iIndex = datumCursor.getUur();
				klas[iIndex].actief = true;
				klas[iIndex].tijden = true;
				klas[iIndex].lesuurView = iIndex;
				klas[iIndex].begin = datumCursor.getBegin();
				klas[iIndex].einde = datumCursor.getEinde();
				klas[iIndex].vak = datumCursor.getNaam();
				klas[iIndex].vakId = datumCursor.getVakId();
				klas[iIndex].leraar = datumCursor.getLeraar();
				klas[iIndex].klaar = true;
				klas[iIndex].toets = false;

				if (datumCursor.getDag() == -99) {
					klas[iIndex].vervallen = true;
				}
				huiswerkCursor = db.getHuiswerkForDateAndVak(dateInt, datumCursor.getVakId());
				if (huiswerkCursor.getCount() > 0) {
					while (!huiswerkCursor.isAfterLast()) {
						if (huiswerkCursor.getDone() != 1) {
							klas[iIndex].klaar = false;
						}
						if (huiswerkCursor.getTest() == 1) {
							klas[iIndex].toets = true;
						}
						huiswerkCursor.moveToNext();
					}
				}
				huiswerkCursor.close();
				datumCursor.moveToNext();
			}
			datumCursor.close();
			for (int i = 0; i < 21; i++) {
				// Subject colours are looked up only for slots with a positive subject id and only
				// when the stored release-notes version is at least 16; otherwise the slot keeps
				// its default colour.
				if (klas[i].vakId > 0 && db.readRelnotesVersion() >= 16) {
					TeacherCursor vakinfoNewCursor = db.getVakinfoNewById(klas[i].vakId);
					if (vakinfoNewCursor.getCount() > 0) {
						klas[i].color = vakinfoNewCursor.getKleur();
					}
					vakinfoNewCursor.close();
				}
			}
		}

		// Decodes dateInt back into parts; e.g. month index 2 and day 5 add 205, giving month 2
		// and day 5. The Date constructor takes years since 1900 and a zero-based month, matching
		// this encoding.
		Integer iYear = dateInt / 10000;
		Integer iMonth = (dateInt % 10000) / 100;
		Integer iDay = dateInt % 100;
		String text = HomeWorkUtil.formatDate("EEEE d MMMM", new Date(iYear-1900, iMonth, iDay));

		// Clears earlier rows before rebuilding and resets the row counter so alternation starts
		// with the even layout.
		updateViews.removeAllViews(R.id.LinearLayout_01);
        iWidgetRows = 0;
		// With a transparent background the dark theme uses white text and logo, the light theme
		// black. Without it the dark theme shows the alpha background with black text.
		if (transparent) {
			if (darkTheme) {
                updateViews.setViewVisibility(R.id.imageView_Logo, View.VISIBLE);
                updateViews.setViewVisibility(R.id.imageView_LogoBlack, View.INVISIBLE);
                textColor = Color.WHITE;
			} else {
                updateViews.setViewVisibility(R.id.imageView_Logo, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.imageView_LogoBlack, View.VISIBLE);
                textColor = Color.BLACK;
			}
            // The rlwidget view is visible only in transparent mode.
            updateViews.setViewVisibility(R.id.rlwidget, View.VISIBLE);
            updateViews.setViewVisibility(R.id.imageView_Background, View.INVISIBLE);
            updateViews.setViewVisibility(R.id.imageView_BackgroundAlpha, View.INVISIBLE);
		} else {
			if (darkTheme) {
                updateViews.setViewVisibility(R.id.imageView_BackgroundAlpha, View.VISIBLE);
                updateViews.setViewVisibility(R.id.imageView_LogoBlack, View.VISIBLE);
                updateViews.setViewVisibility(R.id.imageView_Background, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.imageView_Logo, View.INVISIBLE);
                textColor = Color.BLACK;
			} else {
                updateViews.setViewVisibility(R.id.imageView_Background, View.VISIBLE);
                updateViews.setViewVisibility(R.id.imageView_Logo, View.VISIBLE);
                updateViews.setViewVisibility(R.id.imageView_BackgroundAlpha, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.imageView_LogoBlack, View.INVISIBLE);
                textColor = Color.WHITE;
			}
            updateViews.setViewVisibility(R.id.rlwidget, View.INVISIBLE);
		}

		// create first line
		RemoteViews updateViewsInflate = new RemoteViews(context.getPackageName(), R.layout.widgetview4x2_date);
		// The header row shows the formatted day name and date in the theme's text colour.
		updateViewsInflate.setImageViewResource(R.id.imageView_1, R.drawable.ic_home_black);
        updateViewsInflate.setTextViewText(R.id.txtView_Date, text);
        updateViewsInflate.setTextColor(R.id.txtView_Date, textColor);
        updateViews.addView(R.id.LinearLayout_01, updateViewsInflate);

		// The first row is added on its own so that calendar holds that lesson's end time when the
		// alarm is scheduled.
		addItemRow(context, updateViews);
		if (updateAlarm) {
	        if (iWidgetRows > 0) {
		        Calendar rightNow = Calendar.getInstance();
		        // The alarm is set only for a future moment; e.g. on the fallback path the first
		        // lesson may already be over today, and then no alarm is scheduled.
		        if (calendar.after(rightNow)) {
			        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent intent = new Intent(context, HuisWerkWidget4x2.class);
					intent.setAction(ACTION_PERIODIC_REFRESH);
					// Request code 0 with the same component and action yields an equal
					// PendingIntent each time, so a new alarm replaces an earlier one.
					PendingIntent refreshIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), refreshIntent);
		        }
	        }
		}

		// Fills the remaining rows; addItemRow always advances startIndex, so this loop stops once
		// the index passes 20.
		while (startIndex <= 20) {
			addItemRow(context, updateViews);
		}

		// Tap destination preference, defaulting to 4, the week screen. Values 0 to 4 map to
		// screens, other values except 5 go to the menu, and 5 makes a tap refresh the widget.
		int iWidgetLaunch = prefs.getInt("HW_PREF_STARTSCHERM_4X2", 4);
		if (iWidgetLaunch != 5) {
			Intent intent = new Intent(context, HuisWerkMain.class);
			switch (iWidgetLaunch) {
				case 0: intent.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
				case 1: intent.setAction("HW_PREF_STARTSCHERM_HUISWERK");
				break;
				case 2: intent.setAction("HW_PREF_STARTSCHERM_TOETS");
				break;
				case 3: intent.setAction("HW_PREF_STARTSCHERM_DAG");
				break;
				case 4: intent.setAction("HW_PREF_STARTSCHERM_WEEK");
				break;
				default: intent.setAction("HW_PREF_STARTSCHERM_MENU");
				break;
			}
            // The click handler is on the row container, so tapping any row or the header triggers
            // it.
            updateViews.setOnClickPendingIntent(R.id.LinearLayout_01, PendingIntent.getActivity(context, 0, intent, 0));
		} else { // iWidgetLaunch == 5: tapping the widget refreshes it
			Intent intent = new Intent(context, HuisWerkWidget4x2.class);
			intent.setAction(ACTION_PERIODIC_REFRESH);
            updateViews.setOnClickPendingIntent(R.id.LinearLayout_01, PendingIntent.getBroadcast(context, 0, intent, 0));
		}

		return updateViews;
	}

	private static final String ACTION_PERIODIC_REFRESH = "alsavia.huiswerk.HuisWerkWidget4x2.REFRESH";
	private AlarmManager alarmManager;

	/**
	 * Handles the refresh broadcast; other broadcasts go to the default widget handling.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both the alarm and the refresh tap send this action; it rebuilds the widget only if at
		// least one instance is placed.
		if (ACTION_PERIODIC_REFRESH.equals(intent.getAction())) {
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context.getPackageName(), HuisWerkWidget4x2.class.getName());
			int[] appWidgetIds = mgr.getAppWidgetIds(cn);
			if (appWidgetIds.length > 0) {
				updateWidget(context);
			}
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The given ids are not used, since updateWidget rebuilds and pushes the views for all
		// instances at once.
		updateWidget(context);
	}
}
