/*
 * Whenever the schedule-change spinner selection changes, this asks the schedule-change editor to
 * refill its fields. The position and id are not passed to populateFields.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

public final class WijzigingSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public WijzigingSpinnerListener(EditRoosterWijzigingen editroosterwijzigingen)
    {
        owner = editroosterwijzigingen;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        owner.populateFields();
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    private EditRoosterWijzigingen owner;
}
