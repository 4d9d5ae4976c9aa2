/*
 * Holds one RoosterDag and calls goToPreviousDay on it for every click; the clicked view is not
 * used.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Moves the day view back one day.
 */
final class DayPreviousClickListener implements OnClickListener {
	private RoosterDag dag;
	
	DayPreviousClickListener(RoosterDag d) {
		dag = d;
	}
	
	public final void onClick(View v) {
		// Moves the day view back one day.
		dag.goToPreviousDay();
	}
}
