/*
 * Applies a color picked in the subject editor. It updates the shared color value and the color
 * button's background, and saves the color as the recent color in the default preferences.
 */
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
    public final void onPicked(int color)
    {
        EditVak.colorValue = color;
        EditVak.colorButton.setBackgroundColor(EditVak.colorValue);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(owner.editVak.getApplicationContext()).edit();
        editor.putInt("HW_PREF_RECENT_COLOR", color);
        // commit writes synchronously, so the preference is stored before onPicked returns.
        editor.commit();
    }

    private VakColorClickListener owner;
}
