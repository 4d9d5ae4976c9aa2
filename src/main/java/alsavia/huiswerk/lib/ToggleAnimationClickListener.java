/*
 * Click listener that toggles the list activity's panels: it calls showPanels when panelHidden is
 * set and hidePanels otherwise. Both of those flip the flag at once, so repeated clicks alternate.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

final class ToggleAnimationClickListener implements OnClickListener
{
	private HuiswerkListActivity activity;

	ToggleAnimationClickListener(HuiswerkListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {

		if(activity.panelHidden) {
			activity.showPanels();
			return;
		}
		activity.hidePanels();
	}
}
