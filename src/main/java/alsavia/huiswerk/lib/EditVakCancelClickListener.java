/*
 * Closes the subject editor without writing anything, so any edits in its fields are dropped.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditVakCancelClickListener
    implements android.view.View.OnClickListener
{

    EditVakCancelClickListener(EditVak editvak)
    {
        owner = editvak;
    }

    public final void onClick(View view)
    {
        owner.finish();
    }

    private EditVak owner;
}
