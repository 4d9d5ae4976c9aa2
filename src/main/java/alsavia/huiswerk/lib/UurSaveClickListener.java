/*
 * Saves the lesson being edited into its schedule slot. It reads the day, hour and subject from
 * the spinners, refuses to save without a real subject, and then updates the slot's existing row
 * or inserts a new one. Afterwards, widgets and the ringer are refreshed and the editor closes.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.Toast;

final class UurSaveClickListener
    implements android.view.View.OnClickListener
{

    UurSaveClickListener(EditRoosterUur editroosteruur)
    {
        owner = editroosteruur;
    }

    public final void onClick(View view)
    {
        NamedItem subjectitem = (NamedItem)EditRoosterUur.subjectSpinner.getSelectedItem();
        // Spinner positions are zero-based, so position 0 becomes day 1 and hour 1.
        EditRoosterUur.day = 1 + EditRoosterUur.daySpinner.getSelectedItemPosition();
        EditRoosterUur.hour = 1 + EditRoosterUur.hourSpinner.getSelectedItemPosition();
        // An id of zero or less means no real subject is chosen; a toast worded by school mode
        // explains this, and the editor stays open with nothing saved.
        if(subjectitem.id <= 0L)
        {
            String message;
            if(HuisWerkMain.isSchoolMode())
                message = owner.getString(R.string.msg_no_lesson_school_mode);
            else
                message = owner.getString(R.string.msg_no_lesson_normal_mode);
            Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
            return;
        }
        // each week of the schedule takes seven day numbers
        ScheduleCursor schedulecursor = owner.dbAdapter.getRoosterlesForSlot(EditRoosterUur.roosterId, EditRoosterUur.day + (-1 + EditRoosterUur.week) * 7, EditRoosterUur.hour);
        // Looking up the slot first means saving to an occupied slot overwrites its row instead of
        // adding a second one; for example, week 2, day 3, hour 4 is looked up as day 10, hour 4.
        if(schedulecursor.getCount() > 0)
            owner.dbAdapter.updateRoosterles(schedulecursor.getId(), EditRoosterUur.day + (-1 + EditRoosterUur.week) * 7, EditRoosterUur.hour, EditRoosterUur.startTime, EditRoosterUur.endTime, subjectitem.id, EditRoosterUur.roomEdit.getText().toString(), 0L, EditRoosterUur.teacherEdit.getText().toString(), EditRoosterUur.emailEdit.getText().toString(), EditRoosterUur.phoneEdit.getText().toString());
        else
            owner.dbAdapter.insertRoosterles(EditRoosterUur.roosterId, EditRoosterUur.day + (-1 + EditRoosterUur.week) * 7, EditRoosterUur.hour, EditRoosterUur.startTime, EditRoosterUur.endTime, subjectitem.id, EditRoosterUur.roomEdit.getText().toString(), 0L, EditRoosterUur.teacherEdit.getText().toString(), EditRoosterUur.emailEdit.getText().toString(), EditRoosterUur.phoneEdit.getText().toString());
        // The cursor is closed only after its id has been used for the update.
        schedulecursor.close();
        HuisWerkMain.refreshWidgets(EditRoosterUur.appContext);
        HuisWerkMain.refreshRinger(EditRoosterUur.appContext);
        owner.finish();
    }

    private EditRoosterUur owner;
}
