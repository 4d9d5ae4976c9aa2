/*
 * Close-button handler for SendLogCat. It assigns a new HuiswerkDatabase to sendLogCat.database,
 * closes it at once, and then finishes the activity.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class SendLogCatCloseListener implements View.OnClickListener {

    private SendLogCat sendLogCat;

    SendLogCatCloseListener(SendLogCat _sendLogCat) {
        sendLogCat = _sendLogCat;
    }

    /**
     * The database is opened and closed at once, so sendLogCat.database is already closed after
     * this click; then the screen ends.
     */
    public final void onClick(View v) {
        sendLogCat.database = new HuiswerkDatabase(sendLogCat.activityContext);
        sendLogCat.database.close();
        sendLogCat.finish();
    }

}
