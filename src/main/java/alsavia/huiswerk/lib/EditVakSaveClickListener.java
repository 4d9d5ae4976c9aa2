/*
 * Saves the subject editor's five text fields and its colour. For a new subject (editId not
 * positive), it inserts the subject, finds the new id and then inserts the info row. For an
 * existing subject, it updates the subject and then updates or inserts the info row. Widgets are
 * refreshed before the editor closes, so they show the saved values.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditVakSaveClickListener
    implements android.view.View.OnClickListener
{

    EditVakSaveClickListener(EditVak editvak)
    {
        owner = editvak;
    }

    public final void onClick(View view)
    {
        String naam = EditVak.subjectEdit.getText().toString();
        String kort = EditVak.abbreviationEdit.getText().toString();
        String leraar = EditVak.teacherEdit.getText().toString();
        String phone = EditVak.phoneEdit.getText().toString();
        String email = EditVak.emailEdit.getText().toString();
        // An editId of zero or less marks a subject that is not yet stored.
        if (EditVak.editId <= 0L) {
            owner.database.insertVak(naam, kort);
            // The new subject has the highest id
            SubjectListCursor vakken = owner.database.getVakken(NameSortKey.naam);
            // Keeps the largest id among all subjects in editId; since editId starts at 0 or
            // below, any stored row replaces it, and the info row below is attached to that id.
            while (!vakken.isAfterLast()) {
                if (vakken.getId() > EditVak.editId)
                    EditVak.editId = vakken.getId();
                vakken.moveToNext();
            }
            vakken.close();
            owner.database.insertVakinfo(EditVak.editId, EditVak.colorValue, leraar, phone, email);
        } else {
            owner.database.updateVak(EditVak.editId, naam, kort);
            TeacherCursor vakinfo = owner.database.getVakinfoNewById(EditVak.editId);
            // An existing subject may have no info row yet, so an empty lookup leads to an insert
            // instead of an update.
            if (vakinfo.getCount() > 0)
                owner.database.updateVakinfo(EditVak.editId, EditVak.colorValue, leraar, phone, email);
            else
                owner.database.insertVakinfo(EditVak.editId, EditVak.colorValue, leraar, phone, email);
            vakinfo.close();
        }
        HuisWerkMain.refreshWidgets(owner);
        owner.finish();
    }

    private EditVak owner;
}
