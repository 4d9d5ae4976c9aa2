/*
 * Closes the schedule-change editor when clicked, without saving anything entered in it.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    private EditRoosterWijzigingen activity;

    CancelClickListener(EditRoosterWijzigingen parent) {
        this.activity = parent;
    }
}
