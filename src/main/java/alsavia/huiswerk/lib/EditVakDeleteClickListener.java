/*
 * Deletes the subject whose id is in the static EditVak.editId from both the subject and
 * subject-info tables, refreshes the widgets, then closes the editor.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditVakDeleteClickListener
    implements android.view.View.OnClickListener
{

    EditVakDeleteClickListener(EditVak editvak)
    {
        owner = editvak;
    }

    public final void onClick(View view)
    {
        owner.database.deleteVak(EditVak.editId);
        owner.database.deleteVakinfo(EditVak.editId);
        HuisWerkMain.refreshWidgets(owner);
        owner.finish();
    }

    private EditVak owner;
}
