/*
 * Only forwards the click to the activity's confirmDeleteAll; no deletion happens in this class,
 * so both the question and the delete rest with the activity.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Delete-all button handler; asks, through confirmDeleteAll, whether to delete all homework.
 */
final class DeleteAllClickListener implements OnClickListener
{
	private HuiswerkListActivity activity;

	DeleteAllClickListener(HuiswerkListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.confirmDeleteAll();
	}
}
