/*
 * Stores the time picked for a lesson's start in EditRoosterUur.startTime and shows it on the
 * button; the database is not touched here.
 */
package alsavia.huiswerk.lib;

import android.widget.TimePicker;

final class UurStartTimeSetListener
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    UurStartTimeSetListener(EditRoosterUur editroosteruur)
    {
    }

    public final void onTimeSet(TimePicker timepicker, int hourOfDay, int minute)
    {
        // Stored as hhmm, so 7:05 becomes 705; the label goes on startTimeButton.
        EditRoosterUur.startTime = minute + hourOfDay * 100;
        EditRoosterUur.startTimeButton.setText(HomeWorkUtil.formatTimeOfDay(hourOfDay, minute));
    }
}
