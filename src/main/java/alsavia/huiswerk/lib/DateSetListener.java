/*
 * Copies the date picked in a date dialog into EditCijfer's shared static gradeDate calendar and
 * shows it, formatted, on EditCijfer's shared date button.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

final class DateSetListener implements
		DatePickerDialog.OnDateSetListener {
	DateSetListener(EditCijfer editCijfer) {
	}

	 public final void onDateSet(DatePicker dp, int year,
	        int monthOfYear, int dayOfMonth) {
	      EditCijfer.gradeDate.set(Calendar.YEAR, year);
	      EditCijfer.gradeDate.set(Calendar.MONTH, monthOfYear);
	      EditCijfer.gradeDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	      // The Date constructor takes years since 1900 and a zero-based month, so the picker's
	      // zero-based month passes straight through.
	      String s = HomeWorkUtil.formatDate("dd MMMM yyyy", new Date(year - 1900,
	          monthOfYear, dayOfMonth));
	      EditCijfer.dateButton.setText(s);
	    }
}
