/*
 * Saves the schedule-change form as a dated entry keyed by the selected hour and a packed date. It
 * updates the existing row for that key or inserts a new one into the active timetable, then
 * refreshes the widgets and ringer. Without a real lesson selected, it only shows a message that
 * depends on the mode. The editor closes in both cases.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

final class SaveLessonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        int y = EditRoosterWijzigingen.cal.get(Calendar.YEAR);
        int m = EditRoosterWijzigingen.cal.get(Calendar.MONTH);
        int d = EditRoosterWijzigingen.cal.get(Calendar.DAY_OF_MONTH);
        // Same packing as DeleteLessonClickListener, y*10000 + m*100 + d with the zero-based
        // month, so both address the same row.
        int datum = y * 10000 + m * 100 + d;
        NamedItem ni = (NamedItem) EditRoosterWijzigingen.lessonSpinner.getSelectedItem();
        IdLabel il = (IdLabel) EditRoosterWijzigingen.hourSpinner.getSelectedItem();
        // An id of zero or below means no lesson was chosen, so nothing is written.
        if (ni.id <= 0) {
            String s;
            if (HuisWerkMain.isSchoolMode()) {
                s = activity.getString(R.string.msg_no_lesson_school_mode);
            }
            else {
                s = activity.getString(R.string.msg_no_lesson_normal_mode);
            }
            Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
        }
        else {
            ScheduleCursor lc = activity.dbHelper.getRoosterlesForUurAndDatum(il.id, datum);
            // An existing row for this hour and date is overwritten, so saving the same slot twice
            // does not add a second row.
            if (lc.getCount() > 0) {
                activity.dbHelper.updateRoosterles(lc.getId(), -1, il.id, EditRoosterWijzigingen.startTime,
                        EditRoosterWijzigingen.endTime, ni.id,
                        EditRoosterWijzigingen.roomEdit.getText().toString(), datum,
                        EditRoosterWijzigingen.teacherEdit.getText().toString(),
                        EditRoosterWijzigingen.emailEdit.getText().toString(),
                        EditRoosterWijzigingen.phoneEdit.getText().toString());
            }
            else {
                // The active timetable is looked up at save time and only used for new rows;
                // updates keep the row's existing timetable.
                activity.dbHelper.insertRoosterles(HomeWorkUtil.getActiveTimetable(EditRoosterWijzigingen.appContext), -1, il.id,
                        EditRoosterWijzigingen.startTime, EditRoosterWijzigingen.endTime, ni.id,
                        EditRoosterWijzigingen.roomEdit.getText().toString(), datum,
                        EditRoosterWijzigingen.teacherEdit.getText().toString(),
                        EditRoosterWijzigingen.emailEdit.getText().toString(),
                        EditRoosterWijzigingen.phoneEdit.getText().toString());
            }
            lc.close();

            // Refresh widgets and ringer
            HuisWerkMain.refreshWidgets(EditRoosterWijzigingen.appContext);
            HuisWerkMain.refreshRinger(EditRoosterWijzigingen.appContext);
        }
        // This runs after the warning toast as well, so the form is discarded when no lesson was
        // chosen.
        activity.finish();
    }

    private EditRoosterWijzigingen activity;

    SaveLessonClickListener(EditRoosterWijzigingen parent) {
        this.activity = parent;
    }

}
