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
        if(EditRooster.activeCheckBox.isChecked())
            i = 1;
        else
            i = 0;
        // A positive roosterId edits the existing row; otherwise a new one is inserted with week
        // 0. The checkbox is stored as 1 or 0.
        if(EditRooster.roosterId > 0)
            owner.dbAdapter.updateRoosternaam(EditRooster.roosterId, EditRooster.subjectEdit.getText().toString(), EditRooster.startDate, EditRooster.endDate, EditRooster.day, EditRooster.hoursEdit.getText().toString(), i, EditRooster.hour, EditRooster.week);
        else
            owner.dbAdapter.insertRoosternaam(EditRooster.subjectEdit.getText().toString(), EditRooster.startDate, EditRooster.endDate, EditRooster.day, EditRooster.hoursEdit.getText().toString(), i, EditRooster.hour, 0);
        owner.finish();
    }

    private EditRooster owner;
}
