/*
 * Forwards a click to EditRoosterWeek.previousWeek, the mirror of the next-week button.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class PrevWeekClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        activity.previousWeek();
    }

    private EditRoosterWeek activity;

    PrevWeekClickListener(EditRoosterWeek parent) {
        activity = parent;
    }
}
