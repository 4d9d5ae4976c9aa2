/*
 * Opens the per-hour schedule editor for a tapped week-grid cell. It passes the week offset, day,
 * hour, timetable id and a rotating flag.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class LessonItemClickListener implements OnItemClickListener {
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // The first columnCount positions are the header row of day names, and tapping them opens
        // nothing.
        if (position < EditRoosterWeek.columnCount) return;
        int col = position % EditRoosterWeek.columnCount;
        // Positions run row by row after the header. With 5 columns, position 12 is column 12 % 5
        // = 2 and row 12 / 5 - 1 = 1.
        int row = position / EditRoosterWeek.columnCount - 1;
        LessonCell cell = activity.cells[col][row];
        Intent intent = new Intent(activity, EditRoosterUur.class);
        Bundle extras = new Bundle();
        extras.putInt("_week", EditRoosterWeek.weekOffset);
        extras.putInt("_dag", cell.dayOfWeek);
        extras.putInt("_uur", cell.hour);
        extras.putInt("_roosterid", EditRoosterWeek.roosterId);
        // Rooster type 2 is sent as _rotating 1, and every other type as 0.
        if (EditRoosterWeek.roosterType == 2) {
            extras.putInt("_rotating", 1);
        }
        else {
            extras.putInt("_rotating", 0);
        }
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    private EditRoosterWeek activity;

    LessonItemClickListener(EditRoosterWeek parent) {
        activity = parent;
    }

}
