/*
 * Uses only EditVakantie's static fields; the editor passed to the constructor is ignored. When
 * the box is checked again, an end date that was set before is kept, and only a zero end date is
 * copied from the start date.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditVakantieClearEndDateListener
    implements android.view.View.OnClickListener
{

    EditVakantieClearEndDateListener(EditVakantie editvakantie)
    {
    }

    public final void onClick(View view)
    {
        // Checking the box starts the end date on the start date; unchecking clears it.
        if (EditVakantie.hasEndCheck.isChecked() && EditVakantie.endDate == 0)
            EditVakantie.endDate = EditVakantie.beginDate;
        EditVakantie.showEndDate();
    }
}
