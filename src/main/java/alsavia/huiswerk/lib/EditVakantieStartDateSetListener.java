/*
 * Packs the picked date into the static beginDate as year*10000 + month*100 + day, keeping the
 * picker's zero-based month, then calls showBeginDate; the editor argument is ignored.
 */
package alsavia.huiswerk.lib;

import android.widget.DatePicker;

final class EditVakantieStartDateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    EditVakantieStartDateSetListener(EditVakantie editvakantie)
    {
    }

    public final void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth)
    {
        EditVakantie.beginDate = dayOfMonth + ((year * 10000) + month * 100);
        EditVakantie.showBeginDate();
    }
}
