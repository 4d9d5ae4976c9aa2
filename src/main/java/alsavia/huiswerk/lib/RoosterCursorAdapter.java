/*
 * Renders each timetable from a SchoolYearCursor by inflating rooster_row, moving the shared
 * cursor to the requested position and filling in the name, start date, end date and an
 * active-marker icon. The icon is visible only when the row's id equals the active timetable id
 * read through HomeWorkUtil. Each row hands clicks and context menus to the Roosters activity and
 * carries the timetable id as its tag.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Lists the timetables; the active one is marked with an icon.
 */
public final class RoosterCursorAdapter extends SimpleCursorAdapter {
    private Roosters roosters;

    private SchoolYearCursor timetableCursor;

    /**
     * The layout argument l is not passed on. The parent gets android.R.layout.simple_list_item_1,
     * but getView builds every row from rooster_row itself.
     */
    public RoosterCursorAdapter(final Roosters r, final Context c, final int l,
                                final Cursor cu, final String[] from, final int[] to) {
        super(c, android.R.layout.simple_list_item_1, cu, from, to);
        roosters = r;
        // The cursor must be a SchoolYearCursor, or this cast throws ClassCastException at
        // construction.
        timetableCursor = (SchoolYearCursor) cu;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) roosters.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rooster_row, null);

        // One cursor serves all rows, so it must be positioned before any getter below is read.
        timetableCursor.moveToPosition(position);

        RelativeLayout row;
        TextView name, startTime, endTime;
        ImageView activeIcon;
        row = (RelativeLayout) view.findViewById(R.id.rosterrow);
        name = (TextView) view.findViewById(R.id.tvrn);
        startTime = (TextView) view.findViewById(R.id.tvst);
        endTime = (TextView) view.findViewById(R.id.tvet);
        activeIcon = (ImageView) view.findViewById(R.id.active_icon);

        // Each null check lets a row layout that lacks that view still show the remaining fields.
        if (name != null) {
            name.setText(timetableCursor.getNaam());
        }
        if (startTime != null) {
            startTime.setText(HomeWorkUtil.formatDateNumber(timetableCursor.getRoosterBegin()));
        }
        if (endTime != null) {
            endTime.setText(HomeWorkUtil.formatDateNumber(timetableCursor.getRoosterEinde()));
        }
        if (activeIcon != null) {
            // The active id is looked up again for every row drawn.
            int activeId = HomeWorkUtil.getActiveTimetable(roosters.activityContext);
            if (timetableCursor.getId() != activeId) {
                activeIcon.setVisibility(View.INVISIBLE);
            } else {
                activeIcon.setVisibility(View.VISIBLE);
            }
        }
        if (row != null) {
            // The tag carries the timetable id, because the same click listener instance is set on
            // every row.
            row.setTag(timetableCursor.getId());
            row.setOnClickListener(roosters.editClickListener);
            roosters.registerForContextMenu(row);
        }
        return view;
    }
}
