package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Advances the day view by one day.
 */
final class DayRetreatClickListener implements OnClickListener {
	private RoosterDag dag;
	
	DayRetreatClickListener(RoosterDag d) {
		dag = d;
	}
	
	public final void onClick(View v) {
		// Advances the day view by one day.
		dag.goToNextDay();
	}
}
