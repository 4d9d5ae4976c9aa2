/*
 * Packs the picked date into startDate as year*10000 + month*100 + day, with the month as the
 * picker reports it, and shows it formatted on the start button.
 */
package alsavia.huiswerk.lib;

import android.widget.DatePicker;

final class RoosterDateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    RoosterDateSetListener(EditRooster editrooster)
    {
    }

    public final void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth)
    {
        EditRooster.startDate = dayOfMonth + ((year * 10000) + month * 100);
        EditRooster.startDateButton.setText(HomeWorkUtil.formatDateNumber(EditRooster.startDate));
    }
}
