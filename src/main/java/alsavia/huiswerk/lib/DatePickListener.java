package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Show date-picker dialog.
 */
final class DatePickListener implements View.OnClickListener {

  private       EditCijfer              owner;
  
  DatePickListener( EditCijfer newOwner ) {
    owner = newOwner;
  }
  
  /**
   * Opens the picker on the date held in EditCijfer.gradeDate. The chosen date is passed to the
   * owner's dateSetListener.
   */
  public final void onClick(View v) {
    int year = EditCijfer.gradeDate.get(Calendar.YEAR);
    int month = EditCijfer.gradeDate.get(Calendar.MONTH);
    int day = EditCijfer.gradeDate.get(Calendar.DATE);

    new DatePickerDialog(owner, owner.dateSetListener, year, month, day).show();
  }
}
