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
   * Opens the picker on the date held in EditCijfer.c. The chosen date is passed to the
   * owner's dateSetListener.
   */
  public final void onClick(View v) {
    int year = EditCijfer.c.get(Calendar.YEAR);
    int month = EditCijfer.c.get(Calendar.MONTH);
    int day = EditCijfer.c.get(Calendar.DATE);

    new DatePickerDialog(owner, owner.dateSetListener, year, month, day).show();
  }
}
