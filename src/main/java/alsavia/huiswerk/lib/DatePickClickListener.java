/*
 * Opens a date picker seeded from the editor's shared static calendar and reports the chosen date
 * to the editor's dateSetListener; the calendar itself is not changed here.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class DatePickClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int year = EditRoosterWijzigingen.cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
        int month = EditRoosterWijzigingen.cal.get(Calendar.MONTH);
        int day = EditRoosterWijzigingen.cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(activity, activity.dateSetListener, year, month, day);
        dpd.show();
    }

    private EditRoosterWijzigingen activity;

    DatePickClickListener(EditRoosterWijzigingen parent) {
        this.activity = parent;
    }

}
