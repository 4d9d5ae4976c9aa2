/*
 * Passes each click on the bound week view to its previousWeek method.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

final class WeekPrevClickListener implements OnClickListener {
	private RoosterWeek week;
	
	WeekPrevClickListener(RoosterWeek w) {
		week = w;
	}
	
	public final void onClick(View v) {
		week.previousWeek();
	}
}
