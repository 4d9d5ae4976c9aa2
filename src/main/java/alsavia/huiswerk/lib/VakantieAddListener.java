/*
 * Click handler that opens EditVakantie from the VakantieList with the extra _begin always set to
 * 0.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class VakantieAddListener implements View.OnClickListener {

    VakantieAddListener(VakantieList _vakantieList) {
        vakantieList = _vakantieList;
    }

    private VakantieList vakantieList;

    public final void onClick(View v) {
        Intent i = new Intent(vakantieList, EditVakantie.class);
        Bundle extras = new Bundle();
        extras.putInt("_begin", 0);

        i.putExtras(extras);
        vakantieList.startActivity(i);
    }
}
