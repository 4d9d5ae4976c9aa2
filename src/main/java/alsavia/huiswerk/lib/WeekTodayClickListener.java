/*
 * Moves the week view to the current week. It resets the calendar to now, passes it to the main
 * activity, aligns it to the week start, reloads and redraws the days, and then fades in the week
 * layout.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Calendar;

final class WeekTodayClickListener implements OnClickListener {
	private RoosterWeek week;
	
	WeekTodayClickListener(RoosterWeek w) {
		week = w;
	}
	
	public final void onClick(View v) {
		week.weekCalendar = Calendar.getInstance();
		Context context = RoosterWeek.parentContext;
		HuisWerkMain.setCalendar(week.weekCalendar);
		// go to the current week and refresh
		week.alignToWeekStart();
		week.loadWeekData();
		week.renderDays();
		Animation fadeAnimation = AnimationUtils.loadAnimation(RoosterWeek.parentContext, R.anim.fade_in);
		RoosterWeek.weekLayout.startAnimation(fadeAnimation);
	}
}
