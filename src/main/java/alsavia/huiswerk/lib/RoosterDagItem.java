package alsavia.huiswerk.lib;

import android.graphics.Color;

/**
 * One row of the day view; fields are public and filled in after construction.
 */
final class RoosterDagItem {
	public int startDate;
	public int startTime;
	public int endTime;
	public String subject;
	public String description;
	public int lessonIndex;
	public int dayIndex;
	public int hasHomework;
	public String homework;
	public String note;
	public String comment;
	public boolean visible;
	public boolean hidden;
	public boolean finished;
	public int changeId;
	public int color;
	public boolean changed = false;
	public boolean selected = false;
	public String teacher;
	public String room;
	public String group;
	public boolean modified;
	public int dayOfMonth;
	public int dayOfWeek;
	public int month;
	public boolean cancelled;
	
	/**
	 * Only some arguments are kept; times, flags and index fields start at fixed defaults.
	 */
	RoosterDagItem(RoosterDag d, boolean h, boolean done, boolean s, int day, int i, int hw, String dn, String sn, String desc, 
			int pos, int c, int id, boolean ca, boolean chg, boolean mod, int t, int t2, String tn, String r, String comm, boolean canc, 
			int ho, int dd, int hn, boolean b) {
		startDate = day;
		startTime = 0;
		endTime = 0;
		subject = sn;
		description = desc;
		lessonIndex = 0;
		dayIndex = c;
		hasHomework = 0;
		visible = true;
		hidden = false;
		finished = false;
		changeId = 0;
		// Dark grey is the colour until a subject colour is assigned.
		color = Color.DKGRAY;
		teacher = tn;
		room = r;
		group = comm;
		modified = false;
		dayOfMonth = ho;
		dayOfWeek = dd;
		month = hn;
		cancelled = false;
		// Text fields start empty rather than null because the info toast calls length() on them.
		note = "";
		homework = "";
		comment = "";
	}
}
