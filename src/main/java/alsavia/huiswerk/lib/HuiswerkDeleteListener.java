package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class HuiswerkDeleteListener implements OnClickListener {
	EditHuiswerk editActivity;

	HuiswerkDeleteListener(EditHuiswerk act) {
		editActivity = act;
	}

	/**
	 * Asks for confirmation before deleting. A single PhotoChoiceListener, given this listener,
	 * handles both the yes and no buttons.
	 */
	public final void onClick(View view) {
		PhotoChoiceListener bl = new PhotoChoiceListener(this);
		new AlertDialog.Builder(EditHuiswerk.appContext)
				.setMessage(editActivity.getString(R.string.deletwork_string))
				.setPositiveButton(editActivity.getString(R.string.yes_string),
						bl)
				.setNegativeButton(editActivity.getString(R.string.no_string),
						bl).show();
	}
}
