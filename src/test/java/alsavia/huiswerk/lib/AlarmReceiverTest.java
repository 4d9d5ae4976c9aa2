/*
 * Robolectric tests that drive the app's alarm handling end to end. A WidgetsSchoolDay fixture
 * fills the database, and the code under test schedules alarms. The tests then find those alarms
 * in the shadow AlarmManager by intent action, fire them, and check the resulting notification,
 * ringer mode or next alarm. Trigger times are compared in whole seconds against at().
 * WidgetsSchoolDay.restoreClock runs after every test, whatever its outcome.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@After
	public void restoreClock() {
		WidgetsSchoolDay.restoreClock();
	}

	private static ShadowAlarmManager alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Returns the first scheduled alarm whose saved PendingIntent has the given action, or null
	 * when there is none. If two alarms share an action, only the first one in the list is seen.
	 */
	private static ScheduledAlarm alarm(Context context, String action) {
		for (ScheduledAlarm alarm : alarms(context).getScheduledAlarms())
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
		return null;
	}

	/** Today or a later day at hhmm, local time; alarms keep the current milliseconds, so compare seconds. */
	private static long at(int daysAhead, int hhmm) {
		// Builds a local time from a day offset and an hhmm value. For example, at(1, 930) gives
		// tomorrow at 09:30:00.000, since 930 / 100 = 9 hours and 930 % 100 = 30 minutes.
		Calendar moment = Calendar.getInstance();
		moment.add(Calendar.DATE, daysAhead);
		moment.set(Calendar.HOUR_OF_DAY, hhmm / 100);
		moment.set(Calendar.MINUTE, hhmm % 100);
		moment.set(Calendar.SECOND, 0);
		moment.set(Calendar.MILLISECOND, 0);
		return moment.getTimeInMillis();
	}

	@Test
	public void aReminderPostsItsNotificationAndSchedulesTheNext() {
		WidgetsSchoolDay day = new WidgetsSchoolDay();
		Context context = day.context;
		long reading = day.homework("Read the chapter");
		long test = day.homework("Test on the wars");
		// Reminders are stored as year * 10^8 + zero-based month * 10^6 + day * 10^4 + hhmm.
		day.db.insertHuiswerkNotify(reading, day.tomorrow * 10000L + 900, 0);
		// With tomorrow's key k, k * 10000 + 900 is tomorrow at 09:00, and k * 10000 + 1800 is
		// tomorrow at 18:00.
		day.db.insertHuiswerkNotify(test, day.tomorrow * 10000L + 1800, 0);
		HuisWerkMain.refreshWidgets(context);
		idle();

		// Only the earliest reminder is scheduled at first. The 18:00 one is expected only after
		// the 09:00 alarm has fired.
		ScheduledAlarm first = alarm(context, "alsavia.huiswerk.NOTIFY_HOMEWORK");
		assertEquals(at(1, 900) / 1000, first.triggerAtTime / 1000);
		// Firing delivers the alarm's intent, and idle() runs before the assertions.
		alarms(context).fireAlarm(first);
		idle();

		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Only the reading reminder has fired, so exactly one notification exists. Its text must
		// hold the chapter label followed by 4, and the homework description.
		assertEquals(1, posted.size());
		assertTrue(posted.get(0).extras.getString(Notification.EXTRA_TITLE).startsWith("Biology ("));
		String text = posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertTrue(text, text.contains(HomeWorkUtil.getChapterLabel(context) + "4") && text.contains("Read the chapter"));
		// After firing, the same action is scheduled again for the next reminder, and it carries
		// that homework's id in _hwid.
		ScheduledAlarm next = alarm(context, "alsavia.huiswerk.NOTIFY_HOMEWORK");
		assertEquals(at(1, 1800) / 1000, next.triggerAtTime / 1000);
		assertEquals(test, shadowOf(next.operation).getSavedIntent().getLongExtra("_hwid", 0));
	}

	@Test
	public void silentModeSilencesTheLessonsAndLeavesAHolidayAlone() {
		WidgetsSchoolDay day = new WidgetsSchoolDay();
		Context context = day.context;
		// Both preferences are committed synchronously before refreshRinger schedules the ringer
		// alarms.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("HW_PREF_SILENTMODE", true)
				.putBoolean("HW_PREF_SILENTUNDO", true).commit();
		HuisWerkMain.refreshRinger(context);
		idle();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Hour 2 runs 10:30-11:15; hour 3 is cancelled today, so the ringer comes back at 11:15.
		ScheduledAlarm silent = alarm(context, "alsavia.huiswerk.RINGER_MODE_SILENT");
		assertEquals(at(0, 1030) / 1000, silent.triggerAtTime / 1000);
		alarms(context).fireAlarm(silent);
		idle();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		ScheduledAlarm normal = alarm(context, "alsavia.huiswerk.RINGER_MODE_NORMAL");
		assertEquals(at(0, 1115) / 1000, normal.triggerAtTime / 1000);
		alarms(context).fireAlarm(normal);
		idle();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// On a holiday a reboot schedules no silencing, only tomorrow's refresh.
		day.db.insertVakantie(day.today, day.today, "Holiday");
		// HolidayUtil.loadPeriods is called after each change to the vacation table, before the
		// boot broadcast is sent.
		HolidayUtil.loadPeriods(day.db);
		context.sendBroadcast(new Intent(context, HuisWerkAlarmReceiver.class).setAction(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(alarm(context, "alsavia.huiswerk.RINGER_MODE_SILENT"));
		// at(1, 100) is tomorrow at 01:00, the time the refresh alarm is expected.
		assertEquals(at(1, 100) / 1000, alarm(context, "alsavia.huiswerk.REFRESH_RINGER").triggerAtTime / 1000);
		// The holiday is removed and the periods are reloaded, so HolidayUtil's loaded periods no
		// longer contain today after this test.
		day.db.deleteVakantie(day.today);
		HolidayUtil.loadPeriods(day.db);
	}
}
