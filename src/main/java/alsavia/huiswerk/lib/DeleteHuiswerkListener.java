/*
 * Deletes the homework item being edited, either straight from a button click or after a
 * confirming dialog's positive button. It then refreshes the widgets and closes the editor.
 */
package alsavia.huiswerk.lib;

import android.content.DialogInterface;
import android.view.View;

final class DeleteHuiswerkListener implements View.OnClickListener, DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button leaves the item in place.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The view argument is never read, so null is enough.
            onClick((View) null);
        }
    }

    @Override
    public final void onClick(View view) {
        activity.hwdb.deleteHuiswerk(EditHuiswerk.huiswerkid);
        // The shared static id is cleared so that it no longer refers to the removed row.
        EditHuiswerk.huiswerkid = 0;
        HuisWerkMain.refreshWidgets(EditHuiswerk.appContext);
        this.activity.finish();
    }

    private EditHuiswerk activity;

    DeleteHuiswerkListener(EditHuiswerk parent) {
        activity = parent;
    }

}
