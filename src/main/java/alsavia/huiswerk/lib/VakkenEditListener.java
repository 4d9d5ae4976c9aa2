/*
 * Click handler that opens EditVak for the subject id stored in the clicked view's tag.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class VakkenEditListener implements View.OnClickListener {

    VakkenEditListener(Vakken _vakken) {
        vakken = _vakken;
    }

    private Vakken vakken;

    public final void onClick(View v) {
        // The tag must be an Integer; VakkenListAdapter sets it as the cast subject id. It is then
        // stored as a long under _id.
        int id = (Integer)v.getTag();
        Intent i = new Intent(vakken, EditVak.class);
        Bundle extras = new Bundle();
        extras.putLong("_id", id);
        i.putExtras(extras);
        vakken.startActivity(i);
    }
}
