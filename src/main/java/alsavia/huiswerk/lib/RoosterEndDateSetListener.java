/*
 * Packs the picked date into endDate as year*10000 + month*100 + day, with the month as the picker
 * reports it, and shows it formatted on the end button.
 */
package alsavia.huiswerk.lib;

import android.widget.DatePicker;

final class RoosterEndDateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    RoosterEndDateSetListener(EditRooster editrooster)
    {
    }

    public final void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth)
    {
        EditRooster.endDate = dayOfMonth + ((year * 10000) + month * 100);
        EditRooster.endDateButton.setText(HomeWorkUtil.formatDateNumber(EditRooster.endDate));
    }
}
