package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;

final class DateDialogOpenListener implements OnClickListener {
  private EditHuiswerk parent;

  DateDialogOpenListener(final EditHuiswerk huiswerk) {
    super();
    parent = huiswerk;
  }

  public final void onClick(final View v) {
    int year = EditHuiswerk.reminderDate.get(Calendar.YEAR);
    int month = EditHuiswerk.reminderDate.get(Calendar.MONTH);
    int day = EditHuiswerk.reminderDate.get(Calendar.DAY_OF_MONTH);
    // The picker opens on the current pickerDate. The chosen date goes to the parent's
    // reminderDateSetListener, not back to this class.
    DatePickerDialog datePicker = new DatePickerDialog(parent,
        parent.reminderDateSetListener, year, month, day);
    datePicker.show();
  }
}
