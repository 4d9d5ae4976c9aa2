/*
 * Shows EditRoosterWeek's cells array as a flat grid: a header row of day labels followed by
 * numHours rows, with positions counted row by row across columnCount columns. Each position gets
 * one of three view types: header, lesson with times, or empty slot. getView inflates a new layout
 * for that type. The adapter reads the activity's static sizes and its cells array directly, so
 * both must be filled before the grid asks for views.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WeekGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private EditRoosterWeek week;

    public WeekGridAdapter(EditRoosterWeek parent) {
        super();
        week = parent;
        inflater = (LayoutInflater) parent
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One extra row holds the header: 5 columns and 8 hours give 5 * 9 = 45 positions.
        return EditRoosterWeek.columnCount * (EditRoosterWeek.numHours + 1);
    }

    @Override
    public Object getItem(int position) {
        // Do blanks
        if (position < EditRoosterWeek.columnCount)
            return null;

        // Get cell
        int col = position % EditRoosterWeek.columnCount;
        // Subtracting 1 skips the header, so position columnCount maps to column 0, row 0.
        int row = position / EditRoosterWeek.columnCount - 1;

        return week.cells[col][row];
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Check for day names
        if (position < EditRoosterWeek.columnCount) return 0;

        LessonCell cell = (LessonCell) getItem(position);
        // Only cells with times are lessons; a cell without times shows as the blank hour view
        // even if it has a subject.
        if (cell.hasTimes) return 1;
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each known type below inflates a new view, so convertView is returned only for an
        // unknown type.
        View ret = convertView;
        switch (getItemViewType(position)) {
            case 0:
                // Day name
                ret = inflater.inflate(R.layout.weekgridname, null);
                TextView dayView = (TextView) ret.findViewById(R.id.weekgridday);
                if (EditRoosterWeek.roosterType == 2){
                    if (dayView != null) {
                        // Header position p is column p, and that column's row 0 supplies the day.
                        // For type 2 the raw day number is shown instead of a day name.
                        dayView.setText(String.format("%d", week.cells[position][0].dayOfWeek));
                    }
                }
                else {
                    if (dayView != null) {
                        dayView.setText(HomeWorkUtil.getDayName(EditRoosterWeek.appContext, week.cells[position][0].dayOfWeek));
                    }
                }
                break;
            case 1:
                // Regular lesson
                ret = inflater.inflate(R.layout.weekgriditem, null);
                LessonCell cell = (LessonCell) getItem(position);
                // Get layout and text views
                LinearLayout lay = (LinearLayout) ret.findViewById(R.id.gridbackground);
                TextView s = (TextView) ret.findViewById(R.id.weekgriditemstarttime);
                TextView e = (TextView) ret.findViewById(R.id.weekgriditemendtime);
                TextView u = (TextView) ret.findViewById(R.id.weekgriditemsubject);
                TextView r = (TextView) ret.findViewById(R.id.weekgriditemroom);

                // Set background
                if (lay != null) {
                    // A vertical gradient runs from the lesson color at the top to the lightened
                    // shade at the bottom.
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {
                                    cell.color,
                                    HomeWorkUtil.lightenColor(cell.color) });
                    lay.setBackgroundDrawable(gd);
                }

                // Fill text views
                if (u != null) {
                    u.setText(cell.subject);
                    // The subject, room and time labels all take their text color from the cell
                    // color through contrastingTextColor.
                    u.setTextColor(HomeWorkUtil.contrastingTextColor(cell.color));
                }
                if (r != null) {
                    r.setText(cell.room);
                    r.setTextColor(HomeWorkUtil.contrastingTextColor(cell.color));
                }
                if (cell.hasTimes) {
                    if (s != null) {
                        s.setText(HomeWorkUtil.formatLessonTime(cell.startTime));
                        s.setTextColor(HomeWorkUtil.contrastingTextColor(cell.color));
                    }
                    if (e != null) {
                        e.setText(HomeWorkUtil.formatLessonTime(cell.endTime));
                        e.setTextColor(HomeWorkUtil.contrastingTextColor(cell.color));
                    }
                }
                else {
                    if (s != null) s.setText("");
                    if (e != null) e.setText("");
                }
                break;
            case 2:
                // No lesson
                ret = inflater.inflate(R.layout.weekgridblank, null);
                LessonCell c = (LessonCell) getItem(position);
                TextView hn = (TextView) ret.findViewById(R.id.weekgriditemhour);
                // Empty slots show only that row's hour number.
                hn.setText(HomeWorkUtil.formatLessonNumber(c.hour, false));
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the values 0 to 2 returned by getItemViewType, or the list may reuse a view
        // of the wrong type.
        return 3;
    }

}
