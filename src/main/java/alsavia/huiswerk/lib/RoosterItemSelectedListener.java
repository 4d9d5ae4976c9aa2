package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

public final class RoosterItemSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public RoosterItemSelectedListener(EditRooster editrooster)
    {
    }

    public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        // Only the shared rotatingDays field changes; the save click later writes EditRooster.rotatingDays to the
        // database.
        EditRooster.rotatingDays = ((RoosterItem)EditRooster.rotatingDaysSpinner.getSelectedItem()).id;
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
