package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class VakColorPickedListener
    implements OnColorPickedListener
{

    VakColorPickedListener(VakColorClickListener vakcolorclicklistener)
    {
        owner = vakcolorclicklistener;
    }

    @Override
    public final void onPicked(int position)
    {
        // The picked value is used directly as a color int and remembered as the most recent
        // color; commit writes synchronously.
        EditVak.colorValue = position;
        EditVak.colorButton.setBackgroundColor(EditVak.colorValue);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.vak.getApplicationContext()).edit();
        editor.putInt("HW_PREF_RECENT_COLOR", position);
        editor.commit();
    }

    private VakColorClickListener owner;
}
