package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Jumps the day view to today.
 */
final class DayAdvanceClickListener implements OnClickListener {
	private RoosterDag dag;
	
	DayAdvanceClickListener(RoosterDag d) {
		dag = d;
	}
	
	public final void onClick(View v) {
		// Jumps the day view to today.
		dag.goToToday();
	}
}
