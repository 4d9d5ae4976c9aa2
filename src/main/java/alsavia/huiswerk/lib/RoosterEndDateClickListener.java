package alsavia.huiswerk.lib;

import android.app.DatePickerDialog;
import android.view.View;

final class RoosterEndDateClickListener
    implements android.view.View.OnClickListener
{

    RoosterEndDateClickListener(EditRooster editrooster)
    {
        owner = editrooster;
    }

    public final void onClick(View view)
    {
        // Same yyyymmdd split as the start date, opening the picker on the stored end date.
        Integer year = Integer.valueOf(EditRooster.endDate / 10000);
        Integer month = Integer.valueOf((EditRooster.endDate % 10000) / 100);
        Integer dayOfMonth = Integer.valueOf(EditRooster.endDate % 100);
        (new DatePickerDialog(owner, owner.endDateSetListener, year.intValue(), month.intValue(), dayOfMonth.intValue())).show();
    }

    private EditRooster owner;
}
