/*
 * Writes the picked date into EditHuiswerk's static date calendar and the static datumButton
 * label. The EditHuiswerk passed to the constructor is not kept, so every instance updates the
 * same shared fields, and both must already exist before a date is set.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Works like ReminderDatePickedListener but updates date and datumButton instead.
 */
final class DueDatePickedListener implements OnDateSetListener {
  DueDatePickedListener(final EditHuiswerk huiswerk) {
    super();
  }

  public final void onDateSet(final DatePicker view, 
		  final int year, final int monthOfYear, final int dayOfMonth) {
    EditHuiswerk.date.set(Calendar.YEAR, year);
    EditHuiswerk.date.set(Calendar.MONTH, monthOfYear);
    EditHuiswerk.date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

    // The Date constructor takes years since 1900 and a zero-based month, which matches the
    // picker's monthOfYear.
    String dateText = HomeWorkUtil.formatDate("EEE dd MMMM",
        new java.util.Date(year - 1900, monthOfYear, dayOfMonth));
    EditHuiswerk.datumButton.setText(dateText);

  }
}
