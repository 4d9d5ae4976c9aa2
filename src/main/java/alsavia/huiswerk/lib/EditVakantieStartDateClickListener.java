/*
 * Opens a date picker on the stored start date, splitting the packed value into year (date/10000),
 * zero-based month (hundreds pair) and day, and reports the choice to the editor's
 * startDateSetListener.
 */
package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

final class EditVakantieStartDateClickListener
    implements android.view.View.OnClickListener
{

    EditVakantieStartDateClickListener(EditVakantie editvakantie)
    {
        owner = editvakantie;
    }

    public final void onClick(View view)
    {
        // dates are stored as yyyymmdd with a zero-based month, as the picker gives it
        Integer date = EditVakantie.beginDate;
        (new DatePickerDialog(owner, owner.startDateSetListener, date / 10000, (date % 10000) / 100, date % 100)).show();
    }

    private EditVakantie owner;
}
