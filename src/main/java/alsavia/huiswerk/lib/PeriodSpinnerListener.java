/*
 * When a period is chosen in the hour editor, stores it as a one-based hour in the shared static
 * field and asks the activity to reload its times.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

public
final class PeriodSpinnerListener implements OnItemSelectedListener {
    public void onItemSelected(AdapterView parent, View view, int position, long id) {

        // Reads the spinner's own selection rather than the position argument; position 0 becomes
        // hour 1.
        EditRoosterUur.hour = 1 + EditRoosterUur.hourSpinner.getSelectedItemPosition();
        activity.loadTimes();
    }

    public void onNothingSelected(AdapterView parent) {
    }

    private EditRoosterUur activity = null;

    // Creator
    public PeriodSpinnerListener(EditRoosterUur parent) {
        activity = parent;
    }

}
