/*
 * Holds one lesson slot's times and flags as public mutable fields. The constructor stores only
 * begin, end, enabled and vacation, and ignores the other arguments.
 */
package alsavia.huiswerk.lib;

/**
 * One lesson slot of HuisWerkAlarmReceiver. begin and end hold the lesson times, both HHMM.
 * vacation is set on a vacation day, when no silent alarm is scheduled.
 */
public final class LessonSlot {

	public boolean enabled;
	public int begin, end;
	public boolean vacation;

	LessonSlot(HuisWerkAlarmReceiver instance, int slot, int begin, int end, int date, boolean enabled, boolean unused, boolean vacation) {
		this.begin = begin;
		this.end = end;
		this.enabled = enabled;
		this.vacation = vacation;
	}
}
