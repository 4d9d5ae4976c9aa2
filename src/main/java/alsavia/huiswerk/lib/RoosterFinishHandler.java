/*
 * Handler that, on any message, dismisses the shared progress dialog and then closes the schedule
 * editor; the message content is ignored.
 */
package alsavia.huiswerk.lib;

import android.os.Handler;
import android.os.Message;

final class RoosterFinishHandler extends Handler
{

    RoosterFinishHandler(EditRooster editrooster)
    {
        owner = editrooster;
    }

    @Override
    public final void handleMessage(Message message)
    {
        EditRooster.progressDialog.dismiss();
        owner.finish();
    }

    private EditRooster owner;
}
