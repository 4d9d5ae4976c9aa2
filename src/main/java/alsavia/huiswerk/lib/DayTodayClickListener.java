/*
 * Holds one RoosterDag and calls goToToday on it for every click; the clicked view is ignored.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Jumps the day view to today.
 */
final class DayTodayClickListener implements OnClickListener {
	private RoosterDag dag;
	
	DayTodayClickListener(RoosterDag d) {
		dag = d;
	}
	
	public final void onClick(View v) {
		// Jumps the day view to today.
		dag.goToToday();
	}
}
