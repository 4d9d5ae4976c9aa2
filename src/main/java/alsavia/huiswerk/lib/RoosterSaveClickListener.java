/*
 * Writes the schedule form to the database when save is clicked, taking every value from
 * EditRooster's static fields, then closes the editor.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class RoosterSaveClickListener
    implements android.view.View.OnClickListener
{

    RoosterSaveClickListener(EditRooster editrooster)
    {
        owner = editrooster;
    }

    public final void onClick(View view)
    {
        int i;
        // The holidays checkbox is read even when the chosen type hides it.
        if(EditRooster.ignoreHolidaysCheckBox.isChecked())
            i = 1;
        else
            i = 0;
        // A positive roosterId edits the existing row; otherwise a new one is inserted with active
        // 0. The checkbox is stored as 1 or 0.
        if(EditRooster.roosterId > 0)
            owner.dbAdapter.updateRoosternaam(EditRooster.roosterId, EditRooster.nameEdit.getText().toString(), EditRooster.startDate, EditRooster.endDate, EditRooster.type, EditRooster.orderEdit.getText().toString(), i, EditRooster.rotatingDays, EditRooster.active);
        else
            owner.dbAdapter.insertRoosternaam(EditRooster.nameEdit.getText().toString(), EditRooster.startDate, EditRooster.endDate, EditRooster.type, EditRooster.orderEdit.getText().toString(), i, EditRooster.rotatingDays, 0);
        // finish runs after the write call returns, on either path.
        owner.finish();
    }

    private EditRooster owner;
}
