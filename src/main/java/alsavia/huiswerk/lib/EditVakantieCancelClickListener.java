/*
 * Closes the holiday editor without touching the database, so changed dates or description are
 * discarded.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditVakantieCancelClickListener
    implements android.view.View.OnClickListener
{

    EditVakantieCancelClickListener(EditVakantie editvakantie)
    {
        owner = editvakantie;
    }

    public final void onClick(View view)
    {
        owner.finish();
    }

    private EditVakantie owner;
}
