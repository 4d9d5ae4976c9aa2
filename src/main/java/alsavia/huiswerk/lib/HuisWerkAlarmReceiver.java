/*
 * Runs the app's background alarms from one receiver: it posts homework and test notifications at
 * their stored reminder times, switches the ringer to silent or vibrate around today's lessons,
 * and switches it back to normal afterwards. Each incoming action does its work and then arms the
 * next alarm. Notifications chain through scheduleHomeworkAlarm, ringer changes chain between the
 * silent and normal handlers, and a refresh at 01:00 each night reloads the day's lessons.
 * Preferences and lesson slots are cached in static fields that live as long as the process;
 * FORCE_READ_PREFS and scheduleRingerRefresh are the only places their load flags are cleared.
 */
package alsavia.huiswerk.lib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class HuisWerkAlarmReceiver extends BroadcastReceiver {

	/**
	 * Set once loadPreferences has read the preference values; only FORCE_READ_PREFS clears it, so
	 * that the next load rereads them.
	 */
	private static boolean prefsLoaded = false;
	/**
	 * Set once alarmSlots holds the day's lessons; only scheduleRingerRefresh clears it, so the
	 * slots stay those of the day they were loaded until that refresh runs.
	 */
	private static boolean slotsLoaded = false;
	private static boolean silentModeEnabled = false;
	private static boolean silentVibrate = false;
	private static boolean silentUndo = false;
	private static boolean silentOnOff = false;
	/**
	 * Minutes before a lesson's start at which silent mode begins.
	 */
	private static int silentBefore = 0;
	/**
	 * Minutes after a block's last lesson ends at which normal mode returns.
	 */
	private static int silentAfter = 0;
	/**
	 * Smallest gap in minutes between lessons that can end a silent block; the gap must also be
	 * longer than silentBefore + silentAfter.
	 */
	private static int silentBreak = 5;
	/**
	 * The day's lessons indexed by lesson hour minus one; null until loadAlarmSlots first runs.
	 */
	private static LessonSlot[] alarmSlots = null;

	/**
	 * Returns the HHMM begin of the first enabled slot, in lesson-hour order, whose start minus
	 * silentBefore is still ahead, or 3333 when there is none, which callers treat as nothing to
	 * schedule. Example: begin 830 is 510 minutes; with silentBefore 5 and now 8:20 (500 minutes),
	 * 500 < 505, so 830 is returned.
	 */
	private static int findNextSilentStart() {
		final Calendar now = Calendar.getInstance();
		final int nowHM = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

		// Find first lesson with a starting time "silentBefore" minutes after this
		// moment.

		for (int i = 0; i < alarmSlots.length; i++) {
			if (alarmSlots[i].enabled) {
				final int begin = alarmSlots[i].begin;
				// HHMM to minutes since midnight: 1415 becomes 14*60 + 15 = 855.
				final int beginMins = 60 * (begin / 100) + (begin % 100);
				if (nowHM < (beginMins - silentBefore)) {
					return begin;
				}
			}
		}
		return 3333;
	}

	/**
	 * Returns the HHMM end of the lesson block now in progress or next to come, or 3333 when no
	 * enabled lesson ends after now. Consecutive enabled lessons are joined into one block while
	 * the gap between them is too short to restore normal mode.
	 */
	private static int findNextNormalStart() {
		int retVal = 3333;
		final Calendar now = Calendar.getInstance();
		final int nowHM = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

		for (int i = 0; i < alarmSlots.length; i++) {
			if (alarmSlots[i].enabled) {
				final int end = alarmSlots[i].end;
				final int endMins = 60 * (end / 100) + (end % 100);
				if (nowHM < endMins) {
					// Skip over following lessons until a break long enough to restore normal mode
					while (true) {
						retVal = alarmSlots[i].end;
						final int endMinsR = 60 * (retVal / 100) + (retVal % 100);
						do {
							i++;
							if (i >= alarmSlots.length) {
								return retVal;
							}
						} while (!alarmSlots[i].enabled);
						final int begin = alarmSlots[i].begin;
						final int beginMinsN = 60 * (begin / 100) + (begin % 100);
						// A gap ends the block only if it is at least silentBreak and longer than
						// silentBefore + silentAfter, so normal mode would come back before the
						// next silence starts. Example with silentBreak 5, before 5, after 5: a
						// lesson ending 920 and the next starting 925 leave a 5-minute gap, and 10
						// is not below 5, so the block continues; a 15-minute gap passes both
						// tests and the earlier end is returned.
						if (beginMinsN - endMinsR >= silentBreak
								&& silentBefore + silentAfter < beginMinsN - endMinsR) {
							return retVal;
						}
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Arms one RTC_WAKEUP alarm for the first pending notification that is not in the past and
	 * whose homework still exists and is not done; items with test flag 1 are kept even when done.
	 * All alarms share request code 0 and FLAG_UPDATE_CURRENT, so only one homework alarm is
	 * pending at a time and a new one replaces the old. When no entry qualifies, nothing is set.
	 */
	private static void scheduleHomeworkAlarm(final Context context) {
		final HuiswerkDatabase database = new HuiswerkDatabase(context);
		final Calendar now = Calendar.getInstance();
		// Encodes now as YYYY MM DD HH MM digits with Calendar's zero-based month, the same layout
		// the stored date-times are decoded from below; 14:05 contributes 1405 to the last four
		// digits.
		final long nowDT = now.get(Calendar.YEAR) * 100000000L + now.get(Calendar.MONTH) * 1000000L
				+ now.get(Calendar.DAY_OF_MONTH) * 10000L + now.get(Calendar.HOUR_OF_DAY) * 100
				+ now.get(Calendar.MINUTE);

		DateTimeIdCursor cursor = null;
		try {
			cursor = database.getHuiswerkNotifies();
		} catch (final SQLException e) {
			Log.e("Error getting homework notifications", e.toString());
			return;
		}

		boolean nextFound = false;
		while ((nextFound == false) && (cursor.isAfterLast() == false)) {
			// Entries earlier than the current minute are skipped; an entry equal to it still
			// counts as due.
			if (cursor.getDateTime() < nowDT) {
				cursor.moveToNext();
				continue;
			} else {
				final HomeworkEventCursor cursorClass = database.getHuiswerkById(cursor.getId());
				if (cursorClass.getCount() == 0) {
					cursorClass.close();
					cursor.moveToNext();
					continue;
				}
				// Done homework is skipped, but an item whose test flag is 1 is kept.
				if ((cursorClass.getDone() != 0) && (cursorClass.getTest() != 1)) {
					cursorClass.close();
					cursor.moveToNext();
					continue;
				}

				cursorClass.close();

				// Splits the stored value back into its fields; month goes straight into
				// Calendar.MONTH, so it is zero-based like nowDT.
				final int year = (int) (cursor.getDateTime() / 100000000L);
				final int month = (int) ((cursor.getDateTime() % 100000000L) / 1000000L);
				final int day = (int) ((cursor.getDateTime() % 1000000L) / 10000L);
				final int hourMin = (int) (cursor.getDateTime() % 10000L);
				final int hour = hourMin / 100;
				final int min = hourMin % 100;

				nextFound = true;
				now.set(Calendar.YEAR, year);
				now.set(Calendar.MONTH, month);
				now.set(Calendar.DAY_OF_MONTH, day);
				now.set(Calendar.HOUR_OF_DAY, hour);
				now.set(Calendar.MINUTE, min);
				now.set(Calendar.SECOND, 0);

				final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent i = new Intent(context, HuisWerkAlarmReceiver.class);
				i.setAction("alsavia.huiswerk.NOTIFY_HOMEWORK");
				// The extra is replaced so that the alarm carries only this entry's id, which
				// NOTIFY_HOMEWORK reads back as _hwid.
				i.removeExtra("_hwid");
				i.putExtra("_hwid", cursor.getId());
				PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				am.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pi);
			}
		}

		cursor.close();
		database.close();
	}

	/**
	 * Arms the RINGER_MODE_NORMAL alarm for silentAfter minutes after the end of the current
	 * lesson block, today. When silent mode or its undo is off, any pending normal alarm is
	 * cancelled instead. The cancel matches the pending alarm because the intent has the same
	 * action, component and request code as the one that was set.
	 */
	private void scheduleNormalMode(final Context context) {
		loadPreferences(context);
		loadAlarmSlots(context);

		if ((silentModeEnabled == false) || (silentUndo == false)) {
			// Cancel in any case when silent mode or its undo is disabled
			final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			final Intent i = new Intent(context, HuisWerkAlarmReceiver.class);
			i.setAction("alsavia.huiswerk.RINGER_MODE_NORMAL");
			final PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pi);
			return;
		}

		final int nextStart = findNextNormalStart();
		// Unlike the disabled case, an earlier pending normal alarm is left in place here.
		if (nextStart == 3333) {
			// Nothing to schedule when there's no next normal time
			return;
		}

		final int hour = nextStart / 100;
		final int minute = nextStart % 100;

		final Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, minute);
		now.set(Calendar.SECOND, 0);
		// Example: a block ending 1015 with silentAfter 5 gives an alarm at 10:20; add() carries
		// minutes over past the hour.
		now.add(Calendar.MINUTE, silentAfter);

		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		final Intent i = new Intent(context, HuisWerkAlarmReceiver.class);
		i.setAction("alsavia.huiswerk.RINGER_MODE_NORMAL");
		final PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pi);
	}

	/**
	 * Reloads the day's slots and re-arms both ringer alarms, then keeps a daily chain going: the
	 * REFRESH_RINGER alarm set for 01:00 tomorrow calls this method again, which reloads the new
	 * day's lessons. Preferences are not reread here.
	 */
	private void scheduleRingerRefresh(final Context context) {
		loadPreferences(context);
		// Clearing the flag forces loadAlarmSlots to rebuild the slots from the database even when
		// they are cached.
		slotsLoaded = false;
		loadAlarmSlots(context);

		scheduleSilentMode(context);
		scheduleNormalMode(context);

		if (silentModeEnabled == false) {
			// Cancel whatever is left scheduled
			final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			final Intent i = new Intent(context, HuisWerkAlarmReceiver.class);
			i.setAction("alsavia.huiswerk.REFRESH_RINGER");
			final PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pi);

			return;
		}

		final Calendar now = Calendar.getInstance();
		// Moving the date forward before setting the hour puts the alarm on the next day, even
		// when this runs after midnight but before 01:00.
		now.add(Calendar.DATE, 1);

		now.set(Calendar.HOUR_OF_DAY, 1);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);

		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		final Intent i = new Intent(context, HuisWerkAlarmReceiver.class);
		i.setAction("alsavia.huiswerk.REFRESH_RINGER");
		final PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pi);
	}

	/**
	 * Cancels any pending RINGER_MODE_SILENT alarm first, so no silent alarm remains when silent
	 * mode is off, the day is a vacation day or no lesson start is left today. Otherwise it arms
	 * one for silentBefore minutes before the next lesson start.
	 */
	private void scheduleSilentMode(final Context context) {
		loadPreferences(context);
		loadAlarmSlots(context);

		// Cancel in any case
		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, HuisWerkAlarmReceiver.class);
		i.setAction("alsavia.huiswerk.RINGER_MODE_SILENT");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pi);

		// Every slot carries the same vacation flag from loadAlarmSlots, so slot 0 stands for the
		// whole day.
		if ((silentModeEnabled == false) || (alarmSlots[0].vacation)) {
			return;
		}

		final int nextStart = findNextSilentStart();
		if (nextStart == 3333) {
			// Nothing to schedule when there's no next silent time
			return;
		}

		final int hour = nextStart / 100;
		final int minute = nextStart % 100;

		final Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, hour);
		now.set(Calendar.MINUTE, minute);
		now.set(Calendar.SECOND, 0);
		// Example: a start of 830 with silentBefore 5 gives an alarm at 8:25.
		now.add(Calendar.MINUTE, -1 * silentBefore);

		i = new Intent(context, HuisWerkAlarmReceiver.class);
		i.setAction("alsavia.huiswerk.RINGER_MODE_SILENT");
		pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pi);
	}

	/**
	 * Reads the silent-mode settings into the static fields once per process; later calls return
	 * at once until FORCE_READ_PREFS clears prefsLoaded.
	 */
	private static void loadPreferences(final Context context) {
		if (prefsLoaded) {
			return;
		}
		prefsLoaded = true;

		final SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		silentModeEnabled = globalPrefs.getBoolean("HW_PREF_SILENTMODE", false);
		silentVibrate = globalPrefs.getBoolean("HW_PREF_SILENTVIBRATE", false);
		silentUndo = globalPrefs.getBoolean("HW_PREF_SILENTUNDO", false);
		silentOnOff = globalPrefs.getBoolean("HW_PREF_SILENTONOFF", false);
		silentBefore = globalPrefs.getInt("HW_PREF_SILENTBEFORE", 0);
		silentAfter = globalPrefs.getInt("HW_PREF_SILENTAFTER", 0);
		silentBreak = globalPrefs.getInt("HW_PREF_SILENTBREAK", 5);
	}

	/**
	 * Builds the day's twenty slots in two passes: the weekly schedule first, then today's
	 * date-specific lessons on top, which can add, move or cancel a lesson. On a vacation day no
	 * lessons are read and every slot keeps the vacation flag.
	 */
	private void loadAlarmSlots(final Context context) {
		if (slotsLoaded) {
			return;
		}
		slotsLoaded = true;

		// Twenty slots indexed by lesson hour minus one. A getUur() outside 1..20 throws. Here
		// begin and end hold the lesson times, both HHMM.
		alarmSlots = new LessonSlot[20];

		final Calendar now = Calendar.getInstance();
		// Date key in YYYY MM DD digits with Calendar's zero-based month, matched against the
		// date-specific lessons below.
		final int dateNow = now.get(Calendar.YEAR) * 10000 + now.get(Calendar.MONTH) * 100
				+ now.get(Calendar.DAY_OF_MONTH);

		final HuiswerkDatabase database = new HuiswerkDatabase(context);
		// Holiday periods are loaded from the database once and then reused.
		if (!HolidayUtil.isLoaded()) {
			HolidayUtil.loadPeriods(database);
		}
		final boolean vacation = HolidayUtil.isVacation(now);

		for (int i = 0; i < alarmSlots.length; i++) {
			alarmSlots[i] = new LessonSlot(this, i + 1, 0, 0, dateNow, false, false, vacation);
		}

		if (vacation == false) {
			ScheduleCursor sCursor;
			final long day = database.getLessonDay(context, now);

			sCursor = database.getActiveRoosterlessenForDay(day);
			while (sCursor.isAfterLast() == false) {
				final int i = sCursor.getUur();

				alarmSlots[i - 1].begin = sCursor.getBegin();
				alarmSlots[i - 1].end = sCursor.getEinde();

				alarmSlots[i - 1].enabled = true;

				sCursor.moveToNext();
			}

			sCursor.close();

			// This pass runs after the weekly one, so today's entries override it.
			sCursor = database.getRoosterlessenForDatum(dateNow);
			while (sCursor.isAfterLast() == false) {
				final int i = sCursor.getUur();

				alarmSlots[i - 1].enabled = true;
				alarmSlots[i - 1].begin = sCursor.getBegin();
				alarmSlots[i - 1].end = sCursor.getEinde();
				// A getDag() of -99 cancels that lesson hour for today, clearing it even if the
				// weekly pass enabled it.
				if (sCursor.getDag() == -99) {
					alarmSlots[i - 1].enabled = false;
					alarmSlots[i - 1].begin = 0;
					alarmSlots[i - 1].end = 0;
				}

				sCursor.moveToNext();
			}

			sCursor.close();
		}

		database.close();
	}

	/**
	 * Dispatches on the intent's action and ignores any action not listed. Each alarm handler ends
	 * by scheduling its successor.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if ("alsavia.huiswerk.FORCE_READ_PREFS".equals(intent.getAction())) {
			prefsLoaded = false;
			loadPreferences(context);
		} else if ("alsavia.huiswerk.NOTIFY_HOMEWORK".equals(intent.getAction())) {
			final String message = context.getString(R.string.time_to_gohome);

			final HuiswerkDatabase database = new HuiswerkDatabase(context);
			long id = intent.getLongExtra("_hwid", 0);

			// The notify row is deleted before rescheduling, so scheduleHomeworkAlarm moves on to
			// the next entry instead of finding this one again as due.
			database.deleteHuiswerkNotify(id);

			HomeworkEventCursor cursorCls = database.getHuiswerkById(id);
			if (cursorCls.getCount() == 0) {
				cursorCls.close();
			} else {
				// Done homework is dropped, but an item with a nonzero test flag is still shown.
				if ((cursorCls.getDone() != 0) && (cursorCls.getTest() == 0)) {
					cursorCls.close();
				} else {
					final String tickerText = cursorCls.getName();

					int icon = R.drawable.home_orange;
					String startMode = "HW_PREF_STARTSCHERM_HUISWERK";
					if (cursorCls.getTest() != 0) {
						icon = R.drawable.blackboard;
						startMode = "HW_PREF_STARTSCHERM_TOETS";
					}
					String title = cursorCls.getName() + " (";
					// getDate() is split as YYYYMMDD; the Date constructor takes the year minus
					// 1900 and a zero-based month.
					Integer year = cursorCls.getDate() / 10000;
					Integer month = (cursorCls.getDate() % 10000) / 100;
					Integer day = cursorCls.getDate() % 100;
					String date = HomeWorkUtil.formatDate("EE dd MMMM", new Date(year - 1900, month, day));
					title = title + date;
					title = title + ")";

					// Each part that is present adds its text followed by a space; when all parts
					// are empty, the content text stays empty.
					String contentText = "";
					if (cursorCls.getChapter().length() > 0) {
						contentText = contentText + HomeWorkUtil.getChapterLabel(context);
						contentText = contentText + cursorCls.getChapter();
						contentText = contentText + " ";
					}
					if (cursorCls.getPage().length() > 0) {
						contentText = contentText + HomeWorkUtil.getPageLabel(context);
						contentText = contentText + cursorCls.getPage();
						contentText = contentText + " ";
					}
					if (cursorCls.getDescription().length() > 0) {
						contentText = contentText + cursorCls.getDescription();
						contentText = contentText + " ";
					}

					NotificationManager mNM = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification.Builder mNote = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(System.currentTimeMillis());

					mNote.setDefaults(Notification.DEFAULT_ALL);

					mNote.setAutoCancel(true);
					final Intent notifyIntent = new Intent(context, HuisWerkMain.class);
					notifyIntent.setAction(startMode);
					// The activity opens on the homework or test start screen, chosen through the
					// intent action.
					final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
					mNote.setContentTitle(title).setContentText(contentText).setContentIntent(pendingIntent);
					// The homework id doubles as the notification id, so a later notification for
					// the same item replaces this one.
					mNM.notify((int) id, mNote.build());

					cursorCls.close();
				}
			}
			database.close();
			// Runs whether or not a notification was shown, so the chain of homework alarms keeps
			// going.
			scheduleHomeworkAlarm(context);
		} else if ("alsavia.huiswerk.REFRESH_ALARM".equals(intent.getAction())) {
			scheduleHomeworkAlarm(context);
		} else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			// AlarmManager alarms do not survive a reboot, so after the database upgrade both
			// alarm chains are re-armed.
			final HuiswerkDatabase database = new HuiswerkDatabase(context, (byte) 0);
			database.upgradeIfNeeded(context);
			database.close();

			scheduleHomeworkAlarm(context);
			scheduleRingerRefresh(context);
		} else if ("alsavia.huiswerk.RINGER_MODE_SILENT".equals(intent.getAction())) {
			loadPreferences(context);

			// Set to silent or vibrate depending on the user's choice

			final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (silentVibrate) {
				// The feedback buzz fires only on an actual mode change: no delay, then 800 ms,
				// with -1 meaning no repeat.
				if (am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
					if (silentOnOff) {
						final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						final long[] pattern = { 0, 800 };
						v.vibrate(pattern, -1);
					}
					am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				}
			} else {
				if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
					if (silentOnOff) {
						final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						final long[] pattern = { 0, 800 };
						v.vibrate(pattern, -1);
					}
					am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
			}

			// Schedule next silent- and normal mode alarms
			scheduleSilentMode(context);
			// The normal alarm set here brings the ringer back after this block; the normal
			// handler itself sets no further normal alarm.
			scheduleNormalMode(context);
		} else if ("alsavia.huiswerk.RINGER_MODE_NORMAL".equals(intent.getAction())) {
			loadPreferences(context);

			final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				if (silentOnOff) {
					final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// Two 300 ms pulses 100 ms apart mark the return to normal, distinct from the
					// single 800 ms pulse used for silence.
					final long[] pattern = { 0, 300, 100, 300 };
					v.vibrate(pattern, -1);
				}
			}

			// Schedule next silent mode alarm
			scheduleSilentMode(context);
		} else if ("alsavia.huiswerk.REFRESH_RINGER".equals(intent.getAction())) {
			scheduleRingerRefresh(context);
		}
	}

}
