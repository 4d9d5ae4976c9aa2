/*
 * Closes the lesson editor without saving anything when its cancel button is clicked.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class UurCancelClickListener
    implements android.view.View.OnClickListener
{

    UurCancelClickListener(EditRoosterUur editroosteruur)
    {
        owner = editroosteruur;
    }

    public final void onClick(View view)
    {
        owner.finish();
    }

    private EditRoosterUur owner;
}
