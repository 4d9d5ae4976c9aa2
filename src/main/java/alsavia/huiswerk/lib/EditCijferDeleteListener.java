/*
 * Delete button of the grade editor: it removes the grade through the editor's database and then
 * closes the editor.
 */
package alsavia.huiswerk.lib;

import android.view.View;

/**
 * Click handler bound to one EditCijfer. It uses that editor's db together with the static
 * EditCijfer.cijferId.
 */
final class EditCijferDeleteListener implements View.OnClickListener {

	private EditCijfer editCijfer;

	/************************************************************************/
	/* P U B L I C */
	/************************************************************************/

	// constructor
	EditCijferDeleteListener(EditCijfer pEC) {
		editCijfer = pEC;
	}

	// delete the grade and close the editor
	public final void onClick(View viewParam) {
		// cijferId is static, so the grade deleted is whichever id was last stored there.
		editCijfer.db.deleteCijfer(EditCijfer.cijferId);

		// finish is called only after deleteCijfer returns, and its outcome is not checked, so the
		// editor closes whatever the delete did.
		editCijfer.finish();
	}

}
