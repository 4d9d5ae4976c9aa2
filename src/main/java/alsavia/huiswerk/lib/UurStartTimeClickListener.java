/*
 * Opens a time picker preset to the lesson's start time, whose result goes to the owner's
 * startTimeSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class UurStartTimeClickListener
    implements android.view.View.OnClickListener
{

    UurStartTimeClickListener(EditRoosterUur editroosteruur)
    {
        owner = editroosteruur;
    }

    public final void onClick(View view)
    {
        // times are stored as hhmm
        int hour = EditRoosterUur.startTime / 100;
        // For example, a startTime of 830 gives hour 8 and minute 30.
        int minute = EditRoosterUur.startTime % 100;
        (new TimePickerDialog(owner, owner.startTimeSetListener, hour, minute, DateFormat.is24HourFormat(owner.getApplicationContext()))).show();
    }

    private EditRoosterUur owner;
}
