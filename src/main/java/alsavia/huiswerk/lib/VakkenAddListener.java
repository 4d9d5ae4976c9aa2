/*
 * Click handler that opens EditVak from the Vakken activity with no extras, on every click.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;

final class VakkenAddListener implements View.OnClickListener {

    VakkenAddListener(Vakken _vakken) {
        vakken = _vakken;
    }

    private Vakken vakken;

    public final void onClick(View v) {
        Intent i = new Intent(vakken, EditVak.class);

        vakken.startActivity(i);
    }
}
