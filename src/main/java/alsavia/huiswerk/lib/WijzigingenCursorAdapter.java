/*
 * Fills each row of the schedule-changes list from a ScheduleCursor. It colors the top strip with
 * the subject's color, looks up the regular lesson for the same lesson day and hour, and writes
 * "old -> new" text wherever subject, hour or room differ. Rows whose day value is -99 get a white
 * strip and show the original subject and room, when found, followed by the UnchangedSubject
 * string. Each row opens and closes its own TeacherCursor and ScheduleCursor through the shared
 * database helper.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

public final class WijzigingenCursorAdapter extends SimpleCursorAdapter {
	private RoosterWijzigingen wijzigingen;
	private Context context;
	private ScheduleCursor cursor;
	
	// constructor for an adapter for getting the cursor data to the
	// list screen.
	public WijzigingenCursorAdapter(RoosterWijzigingen w, Context context, int layout, Cursor cursor, String[] from, int[] to) {
		// The layout argument is ignored; rows are inflated from R.layout.listwijzigingen in
		// getView instead of the simple_list_item_1 passed here.
		super(context, android.R.layout.simple_list_item_1, cursor, from, to);
		wijzigingen = w;
		this.context = context;
		// The cursor must be a ScheduleCursor, or this cast throws ClassCastException.
		this.cursor = (ScheduleCursor) cursor;
	}
	
	// returns for each position the views for the specified row.
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused; a new one is inflated only when convertView is null.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listwijzigingen, null);
		}
		// Moves the shared cursor to this row before any getter reads from it.
		cursor.moveToPosition(position);
		LinearLayout top = (LinearLayout) v.findViewById(R.id.wijzigingColors);
		TextView date = (TextView) v.findViewById(R.id.wijzigingDatum);
		TextView labelSubject = (TextView) v.findViewById(R.id.wijzigingtext1);
		TextView labelRoom = (TextView) v.findViewById(R.id.wijzigingtext2);
		TextView time = (TextView) v.findViewById(R.id.wijzigingtijd);
		TextView subject = (TextView) v.findViewById(R.id.wijzigingtitel1);
		TextView room = (TextView) v.findViewById(R.id.wijzigingtitel2);
		// Text stays black unless a subject color is found, in which case a contrasting color is
		// picked for it.
		int textColor = Color.BLACK;
		// bij een header een aparte kleur
		if (top != null) {
			if (cursor.getDag() == -99) {
				int[] colors = new int[2];
				colors[0] = Color.WHITE;
				colors[1] = Color.WHITE;
				GradientDrawable shapeDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
				top.setBackgroundDrawable(shapeDrawable);
			} else {
				// The subject color is looked up by the change's subject id; the strip then runs
				// from that color down to a lightened version of it.
				TeacherCursor d = RoosterWijzigingen.dbHelper.getVakinfoNewById(cursor.getVakId());
				if (d.getCount() > 0) {
					textColor = HomeWorkUtil.contrastingTextColor(d.getKleur());
					int[] colors = new int[2];
					colors[0] = d.getKleur();
					colors[1] = HomeWorkUtil.lightenColor(d.getKleur());
					GradientDrawable shapeDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
					top.setBackgroundDrawable(shapeDrawable);
				}
				d.close();
			}
		}

		// Datum is packed as yyyy*10000 + mm*100 + dd, so the year is the quotient by 10000, mm is
		// the hundreds of the remainder, and dd is the last two digits.
		Integer yyyymmdd = cursor.getDatum();
		Integer j, yyyy, mm, dd;
		yyyy = yyyymmdd / 10000;
		j = yyyymmdd % 10000;
		mm = j / 100;
		j = yyyymmdd % 100;
		dd = j;
		
		Calendar now = Calendar.getInstance();
		now.set(Calendar.YEAR, yyyy);
		// mm goes straight into Calendar.MONTH, which counts from zero; this is the same packing
		// WijzigingenDeleteOldDialogListener builds from Calendar.MONTH.
		now.set(Calendar.MONTH, mm);
		now.set(Calendar.DAY_OF_MONTH, dd);
		// The date becomes a lesson day, and the active regular lesson for that day and this row's
		// hour is then fetched for comparison.
		long dag = RoosterWijzigingen.dbHelper.getLessonDay(wijzigingen.getApplicationContext(), now);
		ScheduleCursor orig = RoosterWijzigingen.dbHelper.getActiveRoosterlesForSlot(dag, cursor.getUur());
		String vak = "";
		String lokaal = "";
		String uur = "";
		if (orig.getCount() > 0) {
			// The subject prefix appears when the regular subject id differs from this one, or on
			// a -99 row.
			if ((orig.getVakId() != cursor.getVakId()) || cursor.getDag() == -99) {
				vak = orig.getNaam() + " -> ";
			}
			if (orig.getUur() != cursor.getUur()) {
				uur = String.format("%s -> ", HomeWorkUtil.formatLessonNumber(orig.getUur(), false));
			}
			// The room prefix appears when the room strings differ, or on a -99 row.
			if ((orig.getLokaal().compareTo(cursor.getLokaal()) != 0) || cursor.getDag() == -99) {
				lokaal = orig.getLokaal() + " -> ";
			}
		}
		orig.close();
		
		String sub = "";
		String room2 = "";
		if (cursor.getDag() == -99) {
			sub = vak + wijzigingen.getString(R.string.UnchangedSubject);
			room2 = lokaal + wijzigingen.getString(R.string.UnchangedSubject);
		} else {
			sub = vak + cursor.getNaam();
			room2 = lokaal + cursor.getLokaal();
		}
		String tijdbegin = HomeWorkUtil.formatLessonTime(cursor.getBegin());
		String tijdeind = HomeWorkUtil.formatLessonTime(cursor.getEinde());
		String h = HomeWorkUtil.formatLessonNumber(cursor.getUur(), false);
		// The time text reads "hour  (begin - end)", preceded by the old hour and an arrow when
		// that differs.
		String tijd = String.format("%s  (%s - %s)", h, tijdbegin, tijdeind);
		tijd = uur + tijd;
		
		if (date != null) {
			// The Date constructor takes the year minus 1900 and a zero-based month, which matches
			// how mm is stored.
			java.util.Date day = new java.util.Date(yyyy - 1900, mm, dd);
			date.setText(HomeWorkUtil.formatDate("EEEE dd MMMM yyyy", day));
		}
		if (labelSubject != null) {
			labelSubject.setText(wijzigingen.getString(R.string.ColumnSubject));
		}
		if (labelRoom != null) {
			labelRoom.setText(wijzigingen.getString(R.string.ColumnRoom));
		}
		if (time != null) {
			time.setText(tijd);
		}
		if (subject != null) {
			subject.setText(sub);
		}
		if (room != null) {
			room.setText(room2);
		}
		// Unlike the setText calls above, these lines have no null checks, so the row layout must
		// contain all six text views.
		date.setTextColor(textColor);
		labelSubject.setTextColor(textColor);
		labelRoom.setTextColor(textColor);
		time.setTextColor(textColor);
		subject.setTextColor(textColor);
		room.setTextColor(textColor);
		return v;
	}
}
