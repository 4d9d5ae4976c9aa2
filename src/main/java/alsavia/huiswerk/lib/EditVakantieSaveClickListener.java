/*
 * Saves the holiday being edited. Holidays are keyed by start date, so when the start is unchanged
 * the row is updated in place; otherwise the old row is deleted and a new one is inserted under
 * the new start. Periods are then reloaded and widgets refreshed before the editor closes.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditVakantieSaveClickListener
    implements android.view.View.OnClickListener
{

    EditVakantieSaveClickListener(EditVakantie editvakantie)
    {
        owner = editvakantie;
    }

    public final void onClick(View view)
    {
        // The start date is the key; the row opened with is found under the _begin extra.
        int oldBegin = owner.getIntent().getIntExtra("_begin", 0);
        String naam = EditVakantie.descriptionEdit.getText().toString();
        // oldBegin is 0 when the editor was opened without a _begin extra, and that also takes the
        // delete-then-insert path.
        if (oldBegin != 0 && oldBegin == EditVakantie.beginDate) {
            EditVakantie.database.updateVakantie(EditVakantie.beginDate, EditVakantie.endDate, naam);
        } else {
            EditVakantie.database.deleteVakantie(oldBegin);
            EditVakantie.database.insertVakantie(EditVakantie.beginDate, EditVakantie.endDate, naam);
        }
        HolidayUtil.loadPeriods(EditVakantie.database);
        HuisWerkMain.refreshWidgets(owner);
        owner.finish();
    }

    private EditVakantie owner;
}
