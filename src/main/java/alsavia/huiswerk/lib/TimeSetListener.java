/*
 * Saves the picked reminder time to EditHuiswerk.tijd and shows it formatted on the reminder
 * button; the constructor ignores its argument.
 */
package alsavia.huiswerk.lib;

import android.app.TimePickerDialog.OnTimeSetListener;
import android.widget.TimePicker;

final class TimeSetListener implements OnTimeSetListener {
  TimeSetListener(EditHuiswerk huiswerk) {
    super();
  }

  public final void onTimeSet(final TimePicker view, final int hourOfDay,
      final int minute) {
    // Packs the time as hour*100 + minute, so 14:05 becomes 1405.
    EditHuiswerk.tijd = hourOfDay * 100 + minute;
    EditHuiswerk.reminderTimeButton.setText(HomeWorkUtil.formatTimeOfDay(
        hourOfDay, minute));
  }
}
