package alsavia.huiswerk.lib;

import android.view.View;

public
final class ToggleEnabledListener implements View.OnClickListener {
    /**
     * The date and time pickers stay usable only while the reminder checkbox is ticked.
     */
    public void onClick(View view) {
        if (EditHuiswerk.reminderCheck.isChecked()) {
            EditHuiswerk.reminderDateButton.setEnabled(true);
            EditHuiswerk.reminderTimeButton.setEnabled(true);
        }
        else {
            EditHuiswerk.reminderDateButton.setEnabled(false);
            EditHuiswerk.reminderTimeButton.setEnabled(false);
        }
    }

    public ToggleEnabledListener(EditHuiswerk parent) {
    }
}
