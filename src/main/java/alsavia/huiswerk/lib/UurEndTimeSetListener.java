/*
 * Stores the time picked for a lesson's end in EditRoosterUur.endTime and shows it on the button;
 * nothing is written to the database here.
 */
package alsavia.huiswerk.lib;

import android.widget.TimePicker;

final class UurEndTimeSetListener
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    UurEndTimeSetListener(EditRoosterUur editroosteruur)
    {
    }

    public final void onTimeSet(TimePicker timepicker, int hourOfDay, int minute)
    {
        // Stored as hhmm, so 16:10 becomes 1610, and shown on endTimeButton.
        EditRoosterUur.endTime = minute + hourOfDay * 100;
        EditRoosterUur.endTimeButton.setText(HomeWorkUtil.formatTimeOfDay(hourOfDay, minute));
    }
}
