/*
 * Builds each row of the subject list. A row shows the subject name with its abbreviation and the
 * teacher's name, phone and email, all colored with the subject's stored color. The row layout
 * carries the subject id as its tag and gets Vakken's item click listener and context menu.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public final class VakkenListAdapter extends SimpleCursorAdapter {

    public VakkenListAdapter(Vakken _vakken, Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, android.R.layout.simple_list_item_1, c, from, to);

        vakken = _vakken;
        vakkenCursor = (SubjectListCursor)c;
    }

    private SubjectListCursor vakkenCursor;
    private Vakken vakken;

	/**
	 * A new row is inflated on every call and inView is never reused, so no stale text or color
	 * can carry over between rows.
	 */
	public final View getView(int pos, View inView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater)vakken.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.vakkenitem, null);

        vakkenCursor.moveToPosition(pos);

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.VakkenInfoRLayout);
        TextView textView = (TextView) view.findViewById(R.id.TextVakNaam);
        TextView docentNaam = (TextView) view.findViewById(R.id.TextDocentNaam);
        TextView docentTelefoon = (TextView) view.findViewById(R.id.TextDocentTelefoon);
        TextView docentEmail = (TextView) view.findViewById(R.id.TextDocentEmail);

        // Without a teacher row the colors stay white background and black text.
        TeacherCursor infoCursor = vakken.database.getVakinfoNewById(vakkenCursor.getId());
        int bgColor = Color.WHITE;
        int fgColor = Color.BLACK;
        if(infoCursor.getCount() > 0) {
            bgColor = infoCursor.getKleur();
            fgColor = HomeWorkUtil.contrastingTextColor(bgColor);
        }

        if (textView != null) {
            textView.setText(vakkenCursor.getName() + " (" + vakkenCursor.getAbbreviation() + ")");
            textView.setTextColor(fgColor);

            int colors[] = new int[2];
            colors[0] = bgColor;
            // The background is a top-to-bottom gradient from the subject color to a lighter shade
            // of it.
            colors[1] = HomeWorkUtil.lightenColor(bgColor);
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            rl.setBackgroundDrawable(gd);
        }

        if (infoCursor.getCount() > 0) {
            docentNaam.setText(infoCursor.getLeraar());
            docentEmail.setText(infoCursor.getEmail());
            docentTelefoon.setText(infoCursor.getPhone());

            docentNaam.setTextColor(fgColor);
            docentEmail.setTextColor(fgColor);
            docentTelefoon.setTextColor(fgColor);
        } else {
            docentNaam.setText("-");
            docentTelefoon.setText("-");
            docentEmail.setText("-");
        }

        if(rl != null) {
            // The id is cast to int because VakkenEditListener reads the tag as an Integer.
            rl.setTag((int)vakkenCursor.getId());
            rl.setOnClickListener(vakken.itemListener);
            vakken.registerForContextMenu(rl);
        }

        // Closed only after the last read, because the teacher fields above are read from this
        // cursor.
        infoCursor.close();
        return view;
    }
}
