/*
 * Closes the schedule editor without saving anything when its cancel button is clicked.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class RoosterCancelClickListener
    implements android.view.View.OnClickListener
{

    RoosterCancelClickListener(EditRooster editrooster)
    {
        owner = editrooster;
    }

    public final void onClick(View view)
    {
        owner.finish();
    }

    private EditRooster owner;
}
