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
        // Only the shared hour field changes; the save click later writes EditRooster.hour to the
        // database.
        EditRooster.hour = ((RoosterItem)EditRooster.hourSpinner.getSelectedItem()).id;
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
