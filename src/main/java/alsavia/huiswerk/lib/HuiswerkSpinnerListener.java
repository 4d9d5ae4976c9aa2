/*
 * Handles subject selection on the homework editor. The add-subject entry opens the subject
 * editor, and a change of subject tries to move the due date to that subject's next lesson.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

public final class HuiswerkSpinnerListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public HuiswerkSpinnerListener(EditHuiswerk edithuiswerk)
    {
        owner = edithuiswerk;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        NamedItem subjectitem = (NamedItem)EditHuiswerk.vakSpinner.getSelectedItem();
        // id -2 is the entry for adding a new subject
        if(subjectitem.id == -2L)
        {
            owner.startActivity(new Intent(owner, EditVak.class));
            // Returning here leaves vakid and the date untouched.
            return;
        }
        if(subjectitem.id != EditHuiswerk.vakid)
        {
            EditHuiswerk.vakid = subjectitem.id;
            // The old date is kept so it can be restored if no next lesson is found.
            Calendar calendar = (Calendar)EditHuiswerk.date.clone();
            // The search starts from today, with datum cleared.
            EditHuiswerk.date = Calendar.getInstance();
            EditHuiswerk.datum = 0;
            if(owner.findNextLessonDate())
            {
                owner.applyDueDate();
                return;
            }
            // vakid keeps the new subject even when the old date is restored.
            EditHuiswerk.date = (Calendar)calendar.clone();
        }
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    private EditHuiswerk owner;
}
