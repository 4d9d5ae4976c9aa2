package alsavia.huiswerk.lib;

/**
 * One lesson slot of HuisWerkAlarmReceiver. repeatCount holds the begin time and elapsed the end
 * time, both HHMM. vibrate is set on a vacation day, when no silent alarm is scheduled.
 */
public final class ReminderState {

	public boolean enabled;
	public int repeatCount, elapsed;
	public boolean vibrate;

	ReminderState(HuisWerkAlarmReceiver instance, int slot, int begin, int end, int date, boolean enabled, boolean unused, boolean vacation) {
		this.repeatCount = begin;
		this.elapsed = end;
		this.enabled = enabled;
		this.vibrate = vacation;
	}
}
