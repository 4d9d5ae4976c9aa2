/*
 * Date-picker callback for the homework editor. It copies the picked date into the shared static
 * EditHuiswerk.reminderDate and shows it on reminderDateButton as weekday, day and month name.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import java.util.Calendar;

final class ReminderDatePickedListener implements OnDateSetListener {
  ReminderDatePickedListener(EditHuiswerk huiswerk) {
    super();
  }

  public final void onDateSet(final DatePicker view, final int year,
      final int monthOfYear, final int dayOfMonth) {
    // Only the year, month and day fields are set, so the time of day already stored in
    // reminderDate stays as it was.
    EditHuiswerk.reminderDate.set(Calendar.YEAR, year);
    EditHuiswerk.reminderDate.set(Calendar.MONTH, monthOfYear);
    EditHuiswerk.reminderDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

    // The Date constructor takes years since 1900 and a zero-based month, which matches the
    // picker's monthOfYear.
    String dateText = HomeWorkUtil.formatDate("EEE dd MMMM", new java.util.Date(
        year - 1900, monthOfYear, dayOfMonth));
    EditHuiswerk.reminderDateButton.setText(dateText);
  }
}
