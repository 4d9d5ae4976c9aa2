/*
 * Opens a time picker for one lesson-hour button, preset to that hour's stored start or stop time.
 * It remembers the button so the time-set listener can update it.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

final class UrenTimeClickListener
    implements android.view.View.OnClickListener
{

    UrenTimeClickListener(EditUren edituren)
    {
        owner = edituren;
    }

    public final void onClick(View view)
    {
        EditUren.clickedButton = (Button)view;
        // button ids below 100 are start times, the others stop times; id % 100 is the hour
        int id = EditUren.clickedButton.getId();
        int hour = id % 100;
        int timeForHour;
        int timeForMinute;
        // Example: id 103 is the stop time of hour 3, and a stored stop of 1045 opens the picker
        // at 10:45.
        TimeRangeCursor lesuur = owner.database.getLesuur(hour);
        if(id < 100)
        {
            timeForHour = lesuur.getStart();
            timeForMinute = lesuur.getStart();
        } else
        {
            timeForHour = lesuur.getStop();
            timeForMinute = lesuur.getStop();
        }
        // The cursor is closed before the dialog opens, because only the copied numbers are
        // needed.
        lesuur.close();
        (new TimePickerDialog(owner, owner.timeSetListener, timeForHour / 100, timeForMinute % 100, DateFormat.is24HourFormat(owner.getApplicationContext()))).show();
    }

    private EditUren owner;
}
