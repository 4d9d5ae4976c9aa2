/*
 * Opens a date picker preset to the schedule's start date; the picked result goes to the owner's
 * startDateSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

final class RoosterDateClickListener
    implements android.view.View.OnClickListener
{

    RoosterDateClickListener(EditRooster editrooster)
    {
        owner = editrooster;
    }

    public final void onClick(View view)
    {
        // dates are stored as yyyymmdd
        int year = EditRooster.startDate / 10000;
        // startDate is year*10000 + month*100 + day, so % 10000 / 100 yields the month and % 100
        // the day.
        int month = (EditRooster.startDate % 10000) / 100;
        int dayOfMonth = EditRooster.startDate % 100;
        (new DatePickerDialog(owner, owner.startDateSetListener, year, month, dayOfMonth)).show();
    }

    private EditRooster owner;
}
