/*
 * Deletes the lesson in the edited slot, if there is one, then refreshes widgets and the ringer
 * and closes the editor.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class UurDeleteClickListener
    implements android.view.View.OnClickListener
{

    UurDeleteClickListener(EditRoosterUur editroosteruur)
    {
        owner = editroosteruur;
    }

    public final void onClick(View view)
    {
        // The slot's day number is day + (week - 1) * 7, so day 3 of week 2 becomes 10.
        ScheduleCursor schedulecursor = owner.dbAdapter.getRoosterlesForSlot(EditRoosterUur.roosterId, EditRoosterUur.day + (-1 + EditRoosterUur.week) * 7, EditRoosterUur.hour);
        // An empty slot is skipped; the refreshes and finish still happen.
        if(schedulecursor.getCount() > 0)
            owner.dbAdapter.deleteRoosterles(schedulecursor.getId());
        schedulecursor.close();
        HuisWerkMain.refreshWidgets(EditRoosterUur.appContext);
        HuisWerkMain.refreshRinger(EditRoosterUur.appContext);
        owner.finish();
    }

    private EditRoosterUur owner;
}
