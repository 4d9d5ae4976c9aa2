/*
 * Forwards each click on the view it is attached to the EditHuiswerk it was built with, by calling
 * openGradeEditor on it.
 */
package alsavia.huiswerk.lib;

import android.view.View;

final class EditHuiswerkActionListener implements View.OnClickListener {
	private EditHuiswerk editHuiswerk;

	/************************************************************************/
	/* P U B L I C */
	/************************************************************************/

	// constructor
	EditHuiswerkActionListener(EditHuiswerk pEH) {
		editHuiswerk = pEH;
	}

	public final void onClick(View viewParam) {
		editHuiswerk.openGradeEditor();
	}

}
