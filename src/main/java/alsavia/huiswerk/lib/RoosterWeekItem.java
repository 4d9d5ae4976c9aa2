package alsavia.huiswerk.lib;

import android.graphics.Color;

/**
 * One cell of the week grid; fields are public and filled in after construction.
 */
final class RoosterWeekItem {
	public boolean vacation;
	public String vacationReason;
	public int dayOfMonth;
	public int dayOfWeek;
	public int month;
	public int startTime;
	public int endTime;
	public int lessonNumber;
	public String room;
	public String lessonName;
	public String sGroep;
	public int vakid;
	public int lessonCount;
	public int lessonIndex;
	public boolean visible;
	public boolean finished;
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
	 * Only some arguments are kept. Note that month comes from n and dayOfMonth from ln.
	 */
	RoosterWeekItem(RoosterWeek w, boolean h, boolean done, boolean modif, String code, int n, int ln, int dd, int dstart,
					int hr, int c, String lo, String s, String comm, int cnt, int lct, int lix, boolean b, boolean chg,
					int tstart, int tend, String teacherName, String location, String dayName, boolean sel) {
		vacation = modif;
		vacationReason = code;
		dayOfMonth = ln;
		dayOfWeek = dd;
		month = n;
		lessonNumber = dstart;
		startTime = 0;
		endTime = 0;
		room = lo;
		lessonName = s;
		sGroep = comm;
		vakid = 0;
		lessonCount = lct;
		lessonIndex = 0;
		visible = true;
		finished = false;
		changeId = 0;
		// Dark grey is the colour until a subject colour is assigned.
		color = Color.DKGRAY;
		teacher = teacherName;
		phone = location;
		email = dayName;
		cancelled = false;
		// Text fields start empty rather than null because the info toast calls length() on them.
		note = "";
		homework = "";
		comment = "";
	}
}
