/*
 * Click listener that opens the clicked view's own context menu; it does not keep the activity
 * passed to its constructor.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

final class ContextMenuClickListener implements OnClickListener
{
	ContextMenuClickListener(HuiswerkListActivity huiswerkListActivity) {	}

	public final void onClick(View v) {
		v.showContextMenu();
	}
}
