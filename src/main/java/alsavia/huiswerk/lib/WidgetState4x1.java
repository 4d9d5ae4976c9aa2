package alsavia.huiswerk.lib;

public final class WidgetState4x1 {

	public boolean valid, fromDate;
	public int lessonHour, startTime, endTime;
	public String subject, note;

	public boolean done, important;
	public int color;
	public long subjectId;
	public boolean noScheduleItem;

	/**
	 * A new state starts not valid, not fromDate, done, not important and not a noScheduleItem,
	 * with lessonHour, startTime, endTime and subjectId 0 and color -1. Only subject and note are
	 * taken from the arguments, from titleText and footerText.
	 */
	WidgetState4x1(HuisWerkWidget4x1 instance, boolean showDates, boolean showCheckmarks, int textColor, int backgroundColor, int fontSize, String titleText, String footerText, boolean visible, boolean pendingUpdate, int selectedItem, long lastUpdate, boolean configured) {
		this.valid = false;
		this.fromDate = false;
		this.lessonHour = 0;
		this.startTime = 0;
		this.endTime = 0;
		this.done = true;
		this.important = false;
		this.color = -1;
		this.subjectId = 0;
		this.noScheduleItem = false;
		this.subject = titleText;
		this.note = footerText;
	}
}
