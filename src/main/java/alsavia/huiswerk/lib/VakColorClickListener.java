package alsavia.huiswerk.lib;

import android.view.View;

final class VakColorClickListener
    implements android.view.View.OnClickListener
{

    VakColorClickListener(EditVak editvak)
    {
        editVak = editvak;
    }

    public final void onClick(View view)
    {
        // The picker opens on the current color; editVak stays package-visible so the picked callback
        // can reach its context.
        int color = EditVak.colorValue;
        (new ColorPickerDialog(editVak, color, new VakColorPickedListener(this))).dialog.show();
    }

    EditVak editVak;
}
