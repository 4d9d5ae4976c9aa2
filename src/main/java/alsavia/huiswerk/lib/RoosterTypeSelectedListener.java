package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

public final class RoosterTypeSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public RoosterTypeSelectedListener(EditRooster editrooster)
    {
    }

    public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        // Types other than 0 to 5 leave every field as it was.
        EditRooster.day = ((RoosterTypeItem)EditRooster.daySpinner.getSelectedItem()).id;
        // each type shows its own fields and restricts the input to its own digits
        switch(EditRooster.day)
        {
        // Visibility 0 is VISIBLE and 8 is GONE. Type 0 hides every optional field.
        case 0:
            EditRooster.hourSpinner.setVisibility(8);
            EditRooster.hoursEdit.setVisibility(8);
            EditRooster.activeCheckBox.setVisibility(8);
            EditRooster.startLabel.setVisibility(8);
            EditRooster.endLabel.setVisibility(8);
            EditRooster.infoLabel.setVisibility(8);
            return;
        case 1:
            EditRooster.hourSpinner.setVisibility(8);
            EditRooster.hoursEdit.setVisibility(0);
            EditRooster.activeCheckBox.setVisibility(0);
            EditRooster.startLabel.setVisibility(0);
            EditRooster.endLabel.setVisibility(0);
            EditRooster.infoLabel.setVisibility(8);
            // setFilters replaces the previous filter, and setText then runs the value through the
            // new one, so a stored hoursValue with any character outside it shows as empty.
            EditRooster.hoursEdit.setFilters(new InputFilter[] {
                EditRooster.titleFilter
            });
            EditRooster.hoursEdit.setText(EditRooster.hoursValue);
            return;
        // Type 2 uses the hour spinner instead of the text field, so no filter or text is set.
        case 2:
            EditRooster.hourSpinner.setVisibility(0);
            EditRooster.hoursEdit.setVisibility(8);
            EditRooster.activeCheckBox.setVisibility(8);
            EditRooster.startLabel.setVisibility(8);
            EditRooster.endLabel.setVisibility(8);
            EditRooster.infoLabel.setVisibility(0);
            return;
        case 3:
            EditRooster.hourSpinner.setVisibility(8);
            EditRooster.hoursEdit.setVisibility(0);
            EditRooster.activeCheckBox.setVisibility(0);
            EditRooster.startLabel.setVisibility(0);
            EditRooster.endLabel.setVisibility(0);
            EditRooster.infoLabel.setVisibility(8);
            EditRooster.hoursEdit.setFilters(new InputFilter[] {
                EditRooster.subjectFilter
            });
            EditRooster.hoursEdit.setText(EditRooster.hoursValue);
            return;
        case 4:
            EditRooster.hourSpinner.setVisibility(8);
            EditRooster.hoursEdit.setVisibility(0);
            EditRooster.activeCheckBox.setVisibility(0);
            EditRooster.startLabel.setVisibility(0);
            EditRooster.endLabel.setVisibility(0);
            EditRooster.infoLabel.setVisibility(8);
            EditRooster.hoursEdit.setFilters(new InputFilter[] {
                EditRooster.hoursFilter
            });
            EditRooster.hoursEdit.setText(EditRooster.hoursValue);
            return;
        case 5:
            EditRooster.hourSpinner.setVisibility(8);
            EditRooster.hoursEdit.setVisibility(0);
            EditRooster.activeCheckBox.setVisibility(0);
            EditRooster.startLabel.setVisibility(0);
            EditRooster.endLabel.setVisibility(0);
            EditRooster.infoLabel.setVisibility(8);
            EditRooster.hoursEdit.setFilters(new InputFilter[] {
                EditRooster.roomFilter
            });
            EditRooster.hoursEdit.setText(EditRooster.hoursValue);
            return;
        default:
            return;
        }
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
