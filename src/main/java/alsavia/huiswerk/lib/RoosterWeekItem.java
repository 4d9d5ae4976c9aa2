/*
 * Holds the display data for one cell of the week grid. The constructor keeps the vacation flag
 * and reason, date parts, lesson number, names, room, date key and contact details, and sets every
 * other field to a default.
 */
package alsavia.huiswerk.lib;

import android.graphics.Color;

final class RoosterWeekItem {
	public boolean vacation;
	public String vacationReason;
	public int dayOfMonth;
	public int dayOfWeek;
	public int month;
	public int startTime;
	public int endTime;
	public int lessonNumber;
	public String shortName;
	public String lessonName;
	public String room;
	public int vakid;
	public int date;
	public int homeworkId;
	public boolean allHomeworkDone;
	public boolean hasTest;
	public int changeId;
	public int color;
	public String teacher;
	public String phone;
	public String email;
	public boolean changed = false;
	public boolean selected = false;
	public String note;
	public String homework;
	public String comment;
	public boolean cancelled;
	
	/**
	 * Only some arguments are kept. Note that monthNumber comes before monthDay.
	 */
	RoosterWeekItem(RoosterWeek w, boolean h, boolean done, boolean onVacation, String reason, int monthNumber, int monthDay, int weekDay, int hour,
					int hr, int c, String shortText, String subjectName, String roomName, int cnt, int dateKey, int lix, boolean b, boolean chg,
					int tstart, int tend, String teacherName, String phoneNumber, String emailAddress, boolean sel) {
		// The arguments w, h, done, hr, c, cnt, lix, b, chg, tstart, tend and sel are ignored;
		// because tstart and tend are not copied, startTime and endTime stay zero until they are
		// set directly.
		vacation = onVacation;
		vacationReason = reason;
		dayOfMonth = monthDay;
		dayOfWeek = weekDay;
		month = monthNumber;
		lessonNumber = hour;
		startTime = 0;
		endTime = 0;
		shortName = shortText;
		lessonName = subjectName;
		room = roomName;
		// Defaults: no subject id, no homework id, homework counts as done, no test, no change id,
		// and a dark gray color.
		vakid = 0;
		date = dateKey;
		homeworkId = 0;
		allHomeworkDone = true;
		hasTest = false;
		changeId = 0;
		color = Color.DKGRAY;
		teacher = teacherName;
		phone = phoneNumber;
		email = emailAddress;
		cancelled = false;
		// These start as empty strings, not null, so WeekInfoClickListener can call length() on
		// note and homework and concatenate comment without null checks.
		note = "";
		homework = "";
		comment = "";
	}
}
