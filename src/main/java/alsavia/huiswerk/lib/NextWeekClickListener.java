/*
 * Forwards a click to EditRoosterWeek.nextWeek, which does the actual week change.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class NextWeekClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        activity.nextWeek();
    }

    private EditRoosterWeek activity;

    NextWeekClickListener(EditRoosterWeek parent) {
        activity = parent;
    }
}
