/*
 * Looks up the stored teacher, email and phone details of the subject picked on the
 * schedule-change editor and shows them as hints in the matching edit fields.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;

public final class WijzigingSubjectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public WijzigingSubjectListener(EditRoosterWijzigingen editroosterwijzigingen)
    {
        owner = editroosterwijzigingen;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int position, long id)
    {
        NamedItem subjectitem = (NamedItem)EditRoosterWijzigingen.lessonSpinner.getSelectedItem();
        // The subject id comes from the spinner's current item; the position argument is not used.
        TeacherCursor teachercursor = owner.dbHelper.getVakinfoNewById(subjectitem.id);
        // the subject's stored details become hints for the edit fields
        if(teachercursor.getCount() > 0)
        {
            EditRoosterWijzigingen.teacherEdit.setHint(teachercursor.getLeraar());
            EditRoosterWijzigingen.emailEdit.setHint(teachercursor.getEmail());
            EditRoosterWijzigingen.phoneEdit.setHint(teachercursor.getPhone());
        } else
        {
            // With no stored row, the hints are cleared so that a previous subject's details do
            // not remain.
            EditRoosterWijzigingen.teacherEdit.setHint("");
            EditRoosterWijzigingen.emailEdit.setHint("");
            EditRoosterWijzigingen.phoneEdit.setHint("");
        }
        // The cursor is closed on both paths after its values are copied.
        teachercursor.close();
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    private EditRoosterWijzigingen owner;
}
