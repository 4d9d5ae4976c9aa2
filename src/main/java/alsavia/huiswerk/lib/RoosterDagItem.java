/*
 * Holds the display data for one lesson row in the day schedule. The constructor stores only the
 * lesson number, subject, room, date key, contact details and day and month numbers, and sets
 * every other field to a default for callers to fill in later.
 */
package alsavia.huiswerk.lib;

import android.graphics.Color;

final class RoosterDagItem {
	public int lessonNumber;
	public int startTime;
	public int endTime;
	public String subject;
	public String room;
	public int subjectId;
	public int date;
	public int homeworkId;
	public String homework;
	public String note;
	public String comment;
	public boolean allHomeworkDone;
	public boolean hasTest;
	public boolean hasOpenNonTestHomework;
	public int changeId;
	public int color;
	public boolean changed = false;
	public boolean selected = false;
	public String teacher;
	public String phone;
	public String email;
	public boolean hasPhoto;
	public int dayOfMonth;
	public int dayOfWeek;
	public int month;
	public boolean cancelled;
	
	/**
	 * The parameters d, h, done, s, i, hw, dn, pos, id, ca, chg, mod, t, t2, canc and b are
	 * accepted but not stored; monthDay comes before weekDay and monthNumber.
	 */
	RoosterDagItem(RoosterDag d, boolean h, boolean done, boolean s, int hour, int i, int hw, String dn, String subjectName, String roomName, 
			int pos, int dateKey, int id, boolean ca, boolean chg, boolean mod, int t, int t2, String teacherName, String phoneNumber, String emailAddress, boolean canc, 
			int monthDay, int weekDay, int monthNumber, boolean b) {
		lessonNumber = hour;
		startTime = 0;
		endTime = 0;
		subject = subjectName;
		room = roomName;
		subjectId = 0;
		date = dateKey;
		homeworkId = 0;
		// Defaults: homework counts as done, there is no test, no change id, and the color is dark
		// gray.
		allHomeworkDone = true;
		hasTest = false;
		hasOpenNonTestHomework = false;
		changeId = 0;
		color = Color.DKGRAY;
		teacher = teacherName;
		phone = phoneNumber;
		email = emailAddress;
		hasPhoto = false;
		dayOfMonth = monthDay;
		dayOfWeek = weekDay;
		month = monthNumber;
		cancelled = false;
		// Text fields start as empty strings rather than null, which DayInfoClickListener relies
		// on when it calls length() on homework and note.
		note = "";
		homework = "";
		comment = "";
	}
}
