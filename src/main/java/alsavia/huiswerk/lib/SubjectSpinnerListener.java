/*
 * When a subject is picked in the hour editor, fills the hints of the teacher, email and phone
 * fields from that subject's stored details. The item with id -2 instead opens the subject editor.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

public
final class SubjectSpinnerListener implements OnItemSelectedListener {
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        NamedItem item = (NamedItem) EditRoosterUur.subjectSpinner.getSelectedItem();
        // Returning early leaves the current hints untouched.
        if (item.id == -2) {
            activity.startActivity(new Intent(activity, EditVak.class));
            return;
        }

        TeacherCursor c = activity.dbAdapter.getVakinfoNewById(item.id);
        if (c.getCount() > 0) {
            EditRoosterUur.teacherEdit.setHint(c.getLeraar());
            EditRoosterUur.emailEdit.setHint(c.getEmail());
            EditRoosterUur.phoneEdit.setHint(c.getPhone());
        }
        else {
            EditRoosterUur.teacherEdit.setHint("");
            EditRoosterUur.emailEdit.setHint("");
            EditRoosterUur.phoneEdit.setHint("");
        }
        c.close();
    }

    public void onNothingSelected(AdapterView parent) {
    }

    private EditRoosterUur activity = null;

    public SubjectSpinnerListener(EditRoosterUur parent) {
        activity = parent;
    }

}
