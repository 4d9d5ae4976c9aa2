/*
 * Shows a centered toast describing one lesson row of the day schedule when that row is tapped,
 * using the tapped view's Integer tag as an index into the day's rows.
 */
package alsavia.huiswerk.lib;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class DayInfoClickListener implements OnClickListener {
	private RoosterDag dag;
	
	DayInfoClickListener(RoosterDag d) {
		dag = d;
	}
	
	public final void onClick(View v) {
		// The tag must be an Integer row index into dag.rows; a view without a tag would unbox
		// null and fail.
		Integer index = (Integer) v.getTag();
		
		final RoosterDagItem d = dag.rows[index];
		// Homework and note lines get their localized headers only when they are non-empty; the
		// comment is always appended.
		String note = "";
		
		if (d.homework.length() > 0)
			note = note + HomeWorkUtil.getChapterHeader(dag.activityContext) + d.homework + "\n";
		if (d.note.length() > 0)
			note = note + HomeWorkUtil.getPageHeader(dag.activityContext) + d.note + "\n";
		note = note + d.comment;
		// Rows with a nonzero homework id get a header with the day, date, lesson number and
		// times, plus subject and teacher; all other rows show only the BRHistory string.
		if (d.homeworkId != 0) {
			String dn = HomeWorkUtil.getDayName(RoosterDag.parentContext, d.dayOfWeek);
			String hourDesc = HomeWorkUtil.formatLessonNumber(d.lessonNumber, false);
			String timeInfo = 
				dn + String.format(" %d/%d  [%s] %s~%s\n", d.dayOfMonth, d.month, hourDesc,
									HomeWorkUtil.formatLessonTime(d.startTime),
									HomeWorkUtil.formatLessonTime(d.endTime));
			note = timeInfo + d.subject + " (" + d.teacher + ")\n\n" + note;
			note = note + "\n\n" + dag.getString(R.string.BRHistory);
			Toast msg = Toast.makeText(RoosterDag.parentContext, note, Toast.LENGTH_SHORT);
			msg.setGravity(Gravity.CENTER, 0, 0);
			msg.show();
		} else {
			Toast msg = Toast.makeText(RoosterDag.parentContext, dag.getString(R.string.BRHistory), Toast.LENGTH_SHORT);
			msg.setGravity(Gravity.CENTER, 0, 0);
			msg.show();
		}
	}
}
