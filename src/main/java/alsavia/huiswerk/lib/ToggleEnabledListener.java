package alsavia.huiswerk.lib;

import android.view.View;

public
final class ToggleEnabledListener implements View.OnClickListener {
    /**
     * The date and time pickers stay usable only while the test checkbox is ticked.
     */
    public void onClick(View view) {
        if (EditHuiswerk.testCheckBox.isChecked()) {
            EditHuiswerk.pickDateButton.setEnabled(true);
            EditHuiswerk.pickTimeButton.setEnabled(true);
        }
        else {
            EditHuiswerk.pickDateButton.setEnabled(false);
            EditHuiswerk.pickTimeButton.setEnabled(false);
        }
    }

    public ToggleEnabledListener(EditHuiswerk parent) {
    }
}
