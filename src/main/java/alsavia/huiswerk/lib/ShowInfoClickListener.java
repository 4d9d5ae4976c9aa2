package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Help-button handler; opens the confirmation built by confirmDeleteAll.
 */
final class ShowInfoClickListener implements OnClickListener
{
	private HuiswerkListActivity activity;

	ShowInfoClickListener(HuiswerkListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.confirmDeleteAll();
	}
}
