package alsavia.huiswerk.lib;

import android.view.View;

public
final class ToggleEnabledListener implements View.OnClickListener {
    /**
     * The date and time pickers stay usable only while the reminder checkbox is ticked.
     */
    public void onClick(View view) {
        if (EditHuiswerk.reminderCheck.isChecked()) {
            EditHuiswerk.datePickButton.setEnabled(true);
            EditHuiswerk.timePickButton.setEnabled(true);
        }
        else {
            EditHuiswerk.datePickButton.setEnabled(false);
            EditHuiswerk.timePickButton.setEnabled(false);
        }
    }

    public ToggleEnabledListener(EditHuiswerk parent) {
    }
}
