/*
 * Packs the picked date into the static endDate as year*10000 + month*100 + day, keeping the
 * picker's zero-based month, then calls showEndDate; the editor argument is ignored.
 */
package alsavia.huiswerk.lib;

import android.widget.DatePicker;

final class EditVakantieEndDateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    EditVakantieEndDateSetListener(EditVakantie editvakantie)
    {
    }

    public final void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth)
    {
        EditVakantie.endDate = dayOfMonth + ((year * 10000) + month * 100);
        EditVakantie.showEndDate();
    }
}
