package alsavia.huiswerk.lib;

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
        // Visibility 0 is VISIBLE and 8 is GONE, so the grade button shows only while the item is
        // marked done.
        if(EditHuiswerk.afgevinkCheck.isChecked())
            EditHuiswerk.showGradeButton.setVisibility(0);
        else
            EditHuiswerk.showGradeButton.setVisibility(8);
        owner.updateTitle();
    }

    private EditHuiswerk owner;
}
