/*
 * Builds each row of a per-subject grade list. For the subject at the row position it runs a grade
 * query, joins the grades with a nonzero factor into one text, computes a weighted average, and
 * colors the subject name with that subject's stored color. The subject cursor is shared with the
 * adapter and moved on every row, while the grade and teacher cursors are opened per row and
 * closed before returning.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public final class CijferListAdapter extends SimpleCursorAdapter {

    /**
     * The cursor must be a SubjectCursor, because it is cast here and read through its typed
     * getters.
     */
    public CijferListAdapter(CijferList _cijferList, Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, android.R.layout.simple_list_item_1, c, from, to);

        ctx = context;
        vakCursor = (SubjectCursor)c;
    }

    private SubjectCursor vakCursor;
    private Context ctx;

	/**
	 * Reuses a recycled row when one is given, and inflates cijferitem only when inView is null.
	 */
	public final View getView(int pos, View inView, ViewGroup parent) {
        View v = inView;
        if(v == null) {
            LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.cijferitem, null);
        }

        // The cursor is moved first because every getter below reads its current row.
        vakCursor.moveToPosition(pos);

        String cijfers = "";
        int totaal = 0;
        int factor = 0;

        GradeCursor cijferCursor = CijferList.database.getCijfersForVak(vakCursor.getSubjectId());
        while(!cijferCursor.isAfterLast()) {
            // Grades with factor 0 are left out of both the shown list and the average.
            if(cijferCursor.getFactor() != 0) {
                cijfers += (HomeWorkUtil.formatDecimal(cijferCursor.getGrade()) + " ");
                totaal += (cijferCursor.getGrade() * cijferCursor.getFactor());
                factor += cijferCursor.getFactor();
            }

            cijferCursor.moveToNext();
        }
        cijferCursor.close();

        int gemiddelde = 0;
        // Integer division truncates, so a total of 23 over factor 3 gives 7; with no weighted
        // grades the average stays 0.
        if(factor > 0)
            gemiddelde = totaal / factor;

        TextView textView = (TextView) v.findViewById(R.id.TextVakNaam);
        TextView cijferEdit = (TextView) v.findViewById(R.id.TextCijfers);
        TextView gemiddeldeEdit = (TextView) v.findViewById(R.id.TextGemiddelde);
        if (textView != null) {
            textView.setText(vakCursor.getName());

            TeacherCursor teacherCursor = CijferList.database.getVakinfoNewById(vakCursor.getSubjectId());
            // The gradient and contrasting text color are applied only when a teacher row exists.
            if(teacherCursor.getCount() > 0) {
                int colors[] = new int[2];
                colors[0] = teacherCursor.getKleur();
                colors[1] = HomeWorkUtil.lightenColor(teacherCursor.getKleur());
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                textView.setBackgroundDrawable(gd);
                textView.setTextColor(HomeWorkUtil.contrastingTextColor(teacherCursor.getKleur()));
            }
            teacherCursor.close();
        }

        if (cijferEdit != null) {
            cijferEdit.setText(cijfers);
        }
        if (gemiddeldeEdit != null) {
            gemiddeldeEdit.setText(HomeWorkUtil.formatDecimalCompact(gemiddelde));
        }

        return v;
    }
}
