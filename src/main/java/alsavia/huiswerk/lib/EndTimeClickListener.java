/*
 * Opens a time picker for the lesson end time, which is stored as an HHMM integer, and reports the
 * choice to the editor's endTimeSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class EndTimeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Splits HHMM: 1045 gives hour 10 and minute 45. The picker's 12- or 24-hour display
        // follows the device setting.
        int hour = EditRoosterWijzigingen.endTime / 100;
        int minute = EditRoosterWijzigingen.endTime % 100;
        TimePickerDialog tpd = new TimePickerDialog(activity, activity.endTimeSetListener, hour,
                minute, DateFormat.is24HourFormat(activity.getApplicationContext()));
        tpd.show();
    }

    private EditRoosterWijzigingen activity;

    EndTimeClickListener(EditRoosterWijzigingen parent) {
        activity = parent;
    }
}
