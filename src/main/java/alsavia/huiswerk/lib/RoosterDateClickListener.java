package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

final class RoosterDateClickListener
    implements android.view.View.OnClickListener
{

    RoosterDateClickListener(EditRooster editrooster)
    {
        owner = editrooster;
    }

    public final void onClick(View view)
    {
        // dates are stored as yyyymmdd
        Integer year = Integer.valueOf(EditRooster.startDate / 10000);
        // Splits yyyymmdd back into parts; the month goes to the picker exactly as onDateSet
        // stored it, so the round trip keeps it.
        Integer month = Integer.valueOf((EditRooster.startDate % 10000) / 100);
        Integer dayOfMonth = Integer.valueOf(EditRooster.startDate % 100);
        (new DatePickerDialog(owner, owner.startDateSetListener, year.intValue(), month.intValue(), dayOfMonth.intValue())).show();
    }

    private EditRooster owner;
}
