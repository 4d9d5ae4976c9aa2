/*
 * Deletes the holiday keyed by the start date in the _begin extra (0 when the extra is missing),
 * reloads HolidayUtil's periods from the database, refreshes the widgets and closes the editor.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditVakantieDeleteClickListener
    implements android.view.View.OnClickListener
{

    EditVakantieDeleteClickListener(EditVakantie editvakantie)
    {
        owner = editvakantie;
    }

    public final void onClick(View view)
    {
        EditVakantie.database.deleteVakantie(owner.getIntent().getIntExtra("_begin", 0));
        HolidayUtil.loadPeriods(EditVakantie.database);
        HuisWerkMain.refreshWidgets(owner);
        owner.finish();
    }

    private EditVakantie owner;
}
