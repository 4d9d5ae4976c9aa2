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
	 * Asks for confirmation before deleting. A single DeleteHuiswerkListener handles both the yes
	 * and no buttons; only yes deletes.
	 */
	public final void onClick(View view) {
		DeleteHuiswerkListener bl = new DeleteHuiswerkListener(editActivity);
		new AlertDialog.Builder(EditHuiswerk.appContext)
				.setMessage(editActivity.getString(R.string.deletwork_string))
				.setPositiveButton(editActivity.getString(R.string.yes_string),
						bl)
				.setNegativeButton(editActivity.getString(R.string.no_string),
						bl).show();
	}
}
