/*
 * Drives the schedule editor's form from the selected type. It copies the type id into
 * EditRooster.type, then sets which optional fields are visible and, for the types that use the
 * order field, which input filter limits that field. Types 1, 3, 4 and 5 share one layout and
 * differ only in the filter: type 1 allows the digits 1 to 2, type 3 allows 1 to 3, type 4 allows
 * 1 to 4, and type 5 allows any digit. Type 2 swaps the order field for the rotating-days spinner
 * and an info label.
 */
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
        // The type is taken from the spinner's current item rather than the position argument; the
        // save click later stores this value.
        EditRooster.type = ((RoosterTypeItem)EditRooster.typeSpinner.getSelectedItem()).id;
        // each type shows its own fields and restricts the input to its own digits
        switch(EditRooster.type)
        {
        // Type 0 hides every optional field.
        case 0:
            EditRooster.rotatingDaysSpinner.setVisibility(View.GONE);
            EditRooster.orderEdit.setVisibility(View.GONE);
            EditRooster.ignoreHolidaysCheckBox.setVisibility(View.GONE);
            EditRooster.startLabel.setVisibility(View.GONE);
            EditRooster.endLabel.setVisibility(View.GONE);
            EditRooster.infoLabel.setVisibility(View.GONE);
            return;
        // Type 1 shows the order field with its date labels and holiday option; only the digits 1
        // and 2 pass.
        case 1:
            EditRooster.rotatingDaysSpinner.setVisibility(View.GONE);
            EditRooster.orderEdit.setVisibility(View.VISIBLE);
            EditRooster.ignoreHolidaysCheckBox.setVisibility(View.VISIBLE);
            EditRooster.startLabel.setVisibility(View.VISIBLE);
            EditRooster.endLabel.setVisibility(View.VISIBLE);
            EditRooster.infoLabel.setVisibility(View.GONE);
            // setFilters replaces the previous filter, and setText then runs the value through the
            // new one, so a stored orderValue with any character outside it shows as empty.
            EditRooster.orderEdit.setFilters(new InputFilter[] {
                EditRooster.digits1To2Filter
            });
            EditRooster.orderEdit.setText(EditRooster.orderValue);
            return;
        // Type 2 uses the rotating-days spinner instead of the text field, so no filter or text is set.
        case 2:
            EditRooster.rotatingDaysSpinner.setVisibility(View.VISIBLE);
            EditRooster.orderEdit.setVisibility(View.GONE);
            EditRooster.ignoreHolidaysCheckBox.setVisibility(View.GONE);
            EditRooster.startLabel.setVisibility(View.GONE);
            EditRooster.endLabel.setVisibility(View.GONE);
            EditRooster.infoLabel.setVisibility(View.VISIBLE);
            return;
        // Same layout as type 1, but the order field accepts 1 to 3, so an orderValue of "1234"
        // shows empty here yet survives under type 4.
        case 3:
            EditRooster.rotatingDaysSpinner.setVisibility(View.GONE);
            EditRooster.orderEdit.setVisibility(View.VISIBLE);
            EditRooster.ignoreHolidaysCheckBox.setVisibility(View.VISIBLE);
            EditRooster.startLabel.setVisibility(View.VISIBLE);
            EditRooster.endLabel.setVisibility(View.VISIBLE);
            EditRooster.infoLabel.setVisibility(View.GONE);
            EditRooster.orderEdit.setFilters(new InputFilter[] {
                EditRooster.digits1To3Filter
            });
            EditRooster.orderEdit.setText(EditRooster.orderValue);
            return;
        // Type 4 allows the digits 1 to 4 in the order field.
        case 4:
            EditRooster.rotatingDaysSpinner.setVisibility(View.GONE);
            EditRooster.orderEdit.setVisibility(View.VISIBLE);
            EditRooster.ignoreHolidaysCheckBox.setVisibility(View.VISIBLE);
            EditRooster.startLabel.setVisibility(View.VISIBLE);
            EditRooster.endLabel.setVisibility(View.VISIBLE);
            EditRooster.infoLabel.setVisibility(View.GONE);
            EditRooster.orderEdit.setFilters(new InputFilter[] {
                EditRooster.digits1To4Filter
            });
            EditRooster.orderEdit.setText(EditRooster.orderValue);
            return;
        // Type 5 accepts every digit 0 to 9, so any all-digit orderValue survives the setText
        // below.
        case 5:
            EditRooster.rotatingDaysSpinner.setVisibility(View.GONE);
            EditRooster.orderEdit.setVisibility(View.VISIBLE);
            EditRooster.ignoreHolidaysCheckBox.setVisibility(View.VISIBLE);
            EditRooster.startLabel.setVisibility(View.VISIBLE);
            EditRooster.endLabel.setVisibility(View.VISIBLE);
            EditRooster.infoLabel.setVisibility(View.GONE);
            EditRooster.orderEdit.setFilters(new InputFilter[] {
                EditRooster.digitsOnlyFilter
            });
            EditRooster.orderEdit.setText(EditRooster.orderValue);
            return;
        // Any other type id changes no view, leaving the previous type's layout in place.
        default:
            return;
        }
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
