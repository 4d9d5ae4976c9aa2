/*
 * Opens a time picker for the lesson start time, which is stored as an HHMM integer, and hands the
 * result to the editor's startTimeSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class StartTimeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // 830 splits into hour 8 and minute 30; the picker shows 12 or 24 hours according to the
        // device setting.
        int hour = EditRoosterWijzigingen.startTime / 100;
        int minute = EditRoosterWijzigingen.startTime % 100;
        TimePickerDialog tpd = new TimePickerDialog(activity, activity.startTimeSetListener, hour,
                minute, DateFormat.is24HourFormat(activity.getApplicationContext()));
        tpd.show();
    }

    private EditRoosterWijzigingen activity;

    StartTimeClickListener(EditRoosterWijzigingen parent) {
        activity = parent;
    }
}
