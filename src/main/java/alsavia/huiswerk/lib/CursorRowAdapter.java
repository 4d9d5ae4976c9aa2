/*
 * Turns the rows of a GradeCursor into list rows for grades. For each position, getView moves the
 * shared cursor to that row and looks up the subject's colour through CijferVakList.db. It then
 * fills the description, date, grade and factor views from the row. The constructor stores the
 * context and cursor that getView reads later.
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

import java.util.Date;

public final class CursorRowAdapter
        extends
        SimpleCursorAdapter
{
    private Context context;
    private GradeCursor cursor;
    
    public CursorRowAdapter(final CijferVakList cvl,
                    final Context ctx,
                    final int layout,
                    final Cursor c,
                    final String[] from,
                    final int[] to)
    {
        super(ctx, android.R.layout.simple_list_item_1, c, from, to);
        context = ctx;
        // The constructor requires the cursor to be a GradeCursor; any other Cursor fails here
        // with a ClassCastException.
        cursor = (GradeCursor) c;
    }
    
    @Override
    public View getView(final int position, View v, final ViewGroup parent)
    {
        // A recycled row from the list is reused; otherwise a new cijferrow view is inflated
        // without a parent.
        if (v == null)
        {
            final LayoutInflater vi = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.cijferrow, null);
        }
        
        // Move the cursor to the current row.
        cursor.moveToPosition(position);
        
        // Retrieve the views.
        final TextView tvDescription = (TextView) v
                        .findViewById(R.id.cijferrowDescription);
        final TextView tvDate = (TextView) v.findViewById(R.id.cijferrowDate);
        final TextView tvGrade = (TextView) v.findViewById(R.id.cijferrowGrade);
        final TextView tvFactor = (TextView) v.findViewById(R.id.cijferrowFactor);
        
        // find colour
        final TeacherCursor tvc = CijferVakList.db.getVakinfoNewById(cursor
                        .getSubjectId());
        // Stays 0 when the lookup finds no row for the subject, so the description gradient is
        // then built from colour 0.
        int colour = 0;
        if (tvc.getCount() > 0)
        {
            colour = tvc.getKleur();
        }
        // Closed right after reading, so drawing each row doesn't leave a lookup cursor open.
        tvc.close();
        
        // Date is stored as yyyymmdd
        final Integer year = Integer.valueOf(cursor.getDate() / 10000);
        final Integer month = Integer.valueOf((cursor.getDate() % 10000) / 100);
        final Integer day = Integer.valueOf((cursor.getDate() % 100));
        // The deprecated Date constructor counts years from 1900, hence the subtraction.
        final Date myDate = new Date(year.intValue() - 1900, month.intValue(), day
                        .intValue());
        final String dateStr = HomeWorkUtil.formatDate("EEEE dd MMMM", myDate);
        
        // Each view is null-checked, so the row layout can omit any of the four without a crash.
        if (tvDescription != null)
        {
            tvDescription.setText(cursor.getDescription());
            // The gradient runs top to bottom from the subject colour to a lighter shade, and the
            // text colour is chosen against the base colour.
            final int[] colours =
            { colour, HomeWorkUtil.lightenColor(colour) };
            tvDescription.setBackgroundDrawable(new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, colours));
            tvDescription.setTextColor(HomeWorkUtil.contrastingTextColor(colour));
        }
        if (tvDate != null)
        {
            tvDate.setText(dateStr);
        }
        if (tvGrade != null)
        {
            tvGrade.setText(HomeWorkUtil.formatDecimal(cursor.getGrade()));
        }
        if (tvFactor != null)
        {
            // A factor of exactly 100 shows nothing; any other value, such as 50, is shown
            // formatted in brackets with an x.
            if (cursor.getFactor() == 100)
            {
                tvFactor.setText("");
            } else
            {
                tvFactor.setText("(" + HomeWorkUtil.formatDecimal(cursor.getFactor())
                                + "x)");
            }
        }
        
        return v;
    }
}
