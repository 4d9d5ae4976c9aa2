/*
 * Holds one RoosterDag and calls goToNextDay on it for every click; the clicked view is not used.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Advances the day view by one day.
 */
final class DayNextClickListener implements OnClickListener {
	private RoosterDag dag;
	
	DayNextClickListener(RoosterDag d) {
		dag = d;
	}
	
	public final void onClick(View v) {
		// Advances the day view by one day.
		dag.goToNextDay();
	}
}
