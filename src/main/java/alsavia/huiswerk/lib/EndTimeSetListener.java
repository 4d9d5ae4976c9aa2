package alsavia.huiswerk.lib;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    // the callback received when the user "sets" the time in the dialog
    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // The time is packed back as hhmm, so 16:20 becomes 1620.
        EditRoosterWijzigingen.endTime = hour * 100 + minute;
        EditRoosterWijzigingen.endTimeButton.setText(HomeWorkUtil.formatLessonTime(EditRoosterWijzigingen.endTime));
    }

    EndTimeSetListener(EditRoosterWijzigingen parent) {

    }
}
