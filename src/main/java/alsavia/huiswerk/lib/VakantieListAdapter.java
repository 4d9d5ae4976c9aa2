/*
 * Builds each row of the vacation list from a PeriodCursor. It shows the name, the start date and,
 * for multi-day periods, the end date. Dates are stored as year*10000 + month*100 + day, with a
 * zero-based month, and are decoded back into a Date for formatting.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Date;

/**
 * The constructor's cursor must be a PeriodCursor, because it is cast and read through its typed
 * getters.
 */
public final class VakantieListAdapter extends SimpleCursorAdapter {
    public VakantieListAdapter(VakantieList _vakantieList, Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, android.R.layout.simple_list_item_1, c, from, to);

        ctx = context;
        vacationCursor = (PeriodCursor)c;
    }

    private PeriodCursor vacationCursor;
    private Context ctx;

	/**
	 * Reuses a recycled row when one is given, and inflates vakantieitem only when inView is null.
	 */
	public final View getView(int pos, View inView, ViewGroup parent) {
        View v = inView;
        if(v == null) {
            LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.vakantieitem, null);
        }

        // The shared cursor must be moved to this row before any getter below reads it.
        vacationCursor.moveToPosition(pos);

        TextView textView = (TextView) v.findViewById(R.id.VakantieNaam);
        if (textView != null) {
            textView.setText(vacationCursor.getName());
            // A period with an empty name hides the name view completely instead of leaving a
            // blank line.
            if (vacationCursor.getName().length() > 0)
                textView.setVisibility(View.VISIBLE);
            else
                textView.setVisibility(View.GONE);
        }

        TextView beginJaar = (TextView) v.findViewById(R.id.TextBeginJaar);
        if (beginJaar != null) {
            // The id holds the start date. The month stays zero-based, which matches the
            // deprecated Date constructor, and the year is offset by 1900 as that constructor
            // expects.
            Integer date = vacationCursor.getId();
            Integer year = date / 10000;
            Integer month = (date % 10000) / 100;
            Integer day = date % 100;
            beginJaar.setText(HomeWorkUtil.formatDate("EEEE dd MMMM yyyy", new Date(year - 1900, month, day)));
        }

        TextView eindJaar = (TextView) v.findViewById(R.id.TextEindJaar);
        TextView eindLabel = (TextView) v.findViewById(R.id.TextTotenMet);
        // The end date and its label show only when an end date is set and differs from the start.
        // A single-day period shows just the start.
        if (vacationCursor.getEndDate() > 0 && vacationCursor.getEndDate() != vacationCursor.getId()) {
            if (eindJaar != null) {
                Integer eDate = vacationCursor.getEndDate();
                Integer eYear = eDate / 10000;
                Integer eMonth = (eDate % 10000) / 100;
                Integer eDay = eDate % 100;
                eindJaar.setText(HomeWorkUtil.formatDate("EEEE dd MMMM yyyy", new Date(eYear - 1900, eMonth, eDay)));
                eindJaar.setVisibility(View.VISIBLE);
            }
            if(eindLabel != null)
                eindLabel.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may have these views visible from a multi-day period, so they are
            // hidden explicitly.
            if (eindJaar != null)
        	    eindJaar.setVisibility(View.GONE);
            if(eindLabel != null)
                eindLabel.setVisibility(View.GONE);
        }
        return v;
    }
}
