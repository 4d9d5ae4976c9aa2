package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    // the callback received when the user "sets" the time in the dialog
    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // The time is packed back as hhmm, so 8:05 becomes 805.
        EditRoosterWijzigingen.startTime = hour * 100 + minute;
        EditRoosterWijzigingen.startTimeButton.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.startTime));
    }

    StartTimeSetListener(EditRoosterWijzigingen parent) {

    }
}
