/*
 * Shows a centered toast for one cell of the week grid when it is tapped, finding the cell from an
 * Integer tag that packs the day and the lesson together.
 */
package alsavia.huiswerk.lib;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class WeekInfoClickListener implements OnClickListener {
	private RoosterWeek week;
	
	WeekInfoClickListener(RoosterWeek w) {
		week = w;
	}
	
	public final void onClick(View v) {
		// The tag encodes day * 100 + lesson. For tag 305, day becomes 3 and lesson becomes 305 -
		// 300 = 5, which selects week.cells[3][5]; lesson numbers must stay below 100.
		Integer day = (Integer) v.getTag();
		int offset = day;
		day = day / 100;
		int lesson = offset - (day * 100);
		
		RoosterWeekItem d = week.cells[day][lesson];
		String note = "";
		
		if (d.homework.length() > 0)
			note = note + HomeWorkUtil.getChapterHeader(week.context) + d.homework + "\n";
		if (d.note.length() > 0)
			note = note + HomeWorkUtil.getPageHeader(week.context) + d.note + "\n";
		note = note + d.comment;
		// Unlike the day view, the detailed header is chosen whenever any homework, note or
		// comment text exists, not by homework id; otherwise only the BRHistory string is shown.
		if (note.length() > 0) {
			String dn = HomeWorkUtil.getDayName(RoosterWeek.parentContext, d.dayOfWeek);
			String hourDesc = HomeWorkUtil.formatLessonNumber(d.lessonNumber, false);
			String timeInfo = 
				dn + String.format(" %d/%d  [%s] %s~%s\n", d.dayOfMonth, d.month, hourDesc,
									HomeWorkUtil.formatLessonTime(d.startTime),
									HomeWorkUtil.formatLessonTime(d.endTime));
			note = timeInfo + d.lessonName + " (" + d.teacher + ")\n\n" + note;
			note = note + "\n\n" + week.getString(R.string.BRHistory);
			Toast msg = Toast.makeText(RoosterWeek.parentContext, note, Toast.LENGTH_SHORT);
			msg.setGravity(Gravity.CENTER, 0, 0);
			msg.show();
		} else {
			Toast msg = Toast.makeText(RoosterWeek.parentContext, week.getString(R.string.BRHistory), Toast.LENGTH_SHORT);
			msg.setGravity(Gravity.CENTER, 0, 0);
			msg.show();
		}
	}
}
