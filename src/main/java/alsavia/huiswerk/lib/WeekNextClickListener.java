/*
 * Passes each click on the bound week view to its nextWeek method.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

final class WeekNextClickListener implements OnClickListener {
private RoosterWeek week;
	
	WeekNextClickListener(RoosterWeek w) {
		week = w;
	}
	
	public final void onClick(View v) {
		week.nextWeek();
	}
}
