/*
 * Date-picker callback for the timetable-change editor. It writes the picked date into the static
 * EditRoosterWijzigingen.cal and shows it on the static dateButton as weekday, day, month name and
 * year.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

final class WijzigingDateSetListener implements DatePickerDialog.OnDateSetListener {

    // the callback received when the user "sets" the date in the dialog
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The shared static Calendar is updated field by field, keeping its time-of-day fields.
        EditRoosterWijzigingen.cal.set(Calendar.YEAR, year);
        EditRoosterWijzigingen.cal.set(Calendar.MONTH, month);
        EditRoosterWijzigingen.cal.set(Calendar.DAY_OF_MONTH, day);
        // The Date constructor takes the year minus 1900 and a 0-based month, which matches the
        // picker's month argument.
        String d = HomeWorkUtil.formatDate("EEE dd MMMM yyyy", new Date(year - 1900, month, day));
        EditRoosterWijzigingen.dateButton.setText(d);
    }

    /**
     * The parent activity is not kept. All state this listener changes lives in
     * EditRoosterWijzigingen's static fields.
     */
    WijzigingDateSetListener(EditRoosterWijzigingen parent) {
    }
}
