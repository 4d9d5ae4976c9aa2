/*
 * Removes the schedule entry stored for the selected hour on the editor's chosen date, if there is
 * one. It then refreshes the widgets and ringer and closes the editor.
 */
package alsavia.huiswerk.lib;

import android.view.View;

import java.util.Calendar;

final class DeleteLessonClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int y = EditRoosterWijzigingen.cal.get(Calendar.YEAR);
        int m = EditRoosterWijzigingen.cal.get(Calendar.MONTH);
        int d = EditRoosterWijzigingen.cal.get(Calendar.DAY_OF_MONTH);
        // Packs the date as y*10000 + m*100 + d with the zero-based Calendar month, so March puts
        // 02 in the middle digits. SaveLessonClickListener packs dates the same way, which lets
        // both find the same row.
        int datum = y * 10000 + m * 100 + d;
        IdLabel il = (IdLabel) EditRoosterWijzigingen.hourSpinner.getSelectedItem();
        ScheduleCursor lc = activity.dbHelper.getRoosterlesForUurAndDatum(il.id, datum);
        // When no row matches, nothing is deleted, but the cursor is still closed.
        if (lc.getCount() > 0) {
            activity.dbHelper.deleteRoosterles(lc.getId());
        }
        lc.close();

        // Refresh widgets and ringer
        HuisWerkMain.refreshWidgets(EditRoosterWijzigingen.appContext);
        HuisWerkMain.refreshRinger(EditRoosterWijzigingen.appContext);
        activity.finish();
    }

    private EditRoosterWijzigingen activity;

    DeleteLessonClickListener(EditRoosterWijzigingen parent) {
        this.activity = parent;
    }
}
