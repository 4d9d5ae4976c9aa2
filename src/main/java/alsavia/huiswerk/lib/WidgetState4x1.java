package alsavia.huiswerk.lib;

public final class WidgetState4x1 {

	public boolean valid, fromDate;
	public int lessonHour, startTime, endTime;
	public String subject, room;

	public boolean done, test;
	public int color;
	public long subjectId;
	public boolean noScheduleItem;

	/**
	 * A new state starts not valid, not fromDate, done, not test and not a noScheduleItem,
	 * with lessonHour, startTime, endTime and subjectId 0 and color -1. Only subject and room are
	 * taken from the arguments.
	 */
	WidgetState4x1(HuisWerkWidget4x1 instance, boolean valid, boolean fromDate, int lessonHour, int startTime, int endTime, String subject, String room, boolean done, boolean test, int color, long subjectId, boolean noScheduleItem) {
		this.valid = false;
		this.fromDate = false;
		this.lessonHour = 0;
		this.startTime = 0;
		this.endTime = 0;
		this.done = true;
		this.test = false;
		this.color = -1;
		this.subjectId = 0;
		this.noScheduleItem = false;
		this.subject = subject;
		this.room = room;
	}
}
