/*
 * Opens a date picker preset to the schedule's end date; the picked result goes to the owner's
 * endDateSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

final class RoosterEndDateClickListener
    implements android.view.View.OnClickListener
{

    RoosterEndDateClickListener(EditRooster editrooster)
    {
        owner = editrooster;
    }

    public final void onClick(View view)
    {
        int year = EditRooster.endDate / 10000;
        // endDate is packed as year*10000 + month*100 + day, so these divisions unpack it.
        int month = (EditRooster.endDate % 10000) / 100;
        int dayOfMonth = EditRooster.endDate % 100;
        (new DatePickerDialog(owner, owner.endDateSetListener, year, month, dayOfMonth)).show();
    }

    private EditRooster owner;
}
