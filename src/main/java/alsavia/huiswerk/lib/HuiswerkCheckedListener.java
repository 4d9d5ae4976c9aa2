/*
 * Reacts to a checkbox change on the homework editor by matching the grade button's visibility to
 * the shared test checkbox and refreshing the editor's title.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.CompoundButton;

public final class HuiswerkCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public HuiswerkCheckedListener(EditHuiswerk edithuiswerk)
    {
        owner = edithuiswerk;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // The grade button shows only while the item is marked as a test.
        if(EditHuiswerk.testCheck.isChecked())
            EditHuiswerk.showGradeButton.setVisibility(View.VISIBLE);
        else
            EditHuiswerk.showGradeButton.setVisibility(View.GONE);
        // The title is refreshed on every change, whichever checkbox fired it.
        owner.updateTitle();
    }

    private EditHuiswerk owner;
}
