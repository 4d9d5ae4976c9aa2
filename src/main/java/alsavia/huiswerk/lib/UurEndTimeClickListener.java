/*
 * Opens a time picker preset to the lesson's end time, whose result goes to the owner's
 * endTimeSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class UurEndTimeClickListener
    implements android.view.View.OnClickListener
{

    UurEndTimeClickListener(EditRoosterUur editroosteruur)
    {
        owner = editroosteruur;
    }

    public final void onClick(View view)
    {
        // endTime is hhmm, so 1545 opens the picker at 15:45.
        int hour = EditRoosterUur.endTime / 100;
        int minute = EditRoosterUur.endTime % 100;
        (new TimePickerDialog(owner, owner.endTimeSetListener, hour, minute, DateFormat.is24HourFormat(owner.getApplicationContext()))).show();
    }

    private EditRoosterUur owner;
}
