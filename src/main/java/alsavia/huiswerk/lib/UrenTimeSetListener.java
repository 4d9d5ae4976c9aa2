/*
 * Saves a time chosen in the lesson-hours picker to the clicked button's hour row, replacing only
 * the start time or only the stop time.
 */
package alsavia.huiswerk.lib;

import android.widget.TimePicker;

final class UrenTimeSetListener
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    UrenTimeSetListener(EditUren edituren)
    {
        owner = edituren;
    }

    public final void onTimeSet(TimePicker timepicker, int hourOfDay, int minute)
    {
        EditUren.clickedButton.setText(HomeWorkUtil.formatTimeOfDay(hourOfDay, minute));
        int id = EditUren.clickedButton.getId();
        int hour = id % 100;
        // The current row is read so that the half not being edited is written back unchanged.
        TimeRangeCursor timerangecursor = owner.database.getLesuur(hour);
        int start = timerangecursor.getStart();
        int stop = timerangecursor.getStop();
        int newStart;
        int newStop;
        // times are stored as hhmm
        if(id < 100)
        {
            newStop = stop;
            newStart = minute + hourOfDay * 100;
        } else
        {
            newStart = start;
            newStop = minute + hourOfDay * 100;
        }
        timerangecursor.close();
        // For example, picking 8:30 on button id 2 stores start 830 for hour 2 and keeps its old
        // stop.
        owner.database.updateLesuur(hour, newStart, newStop);
    }

    private EditUren owner;
}
