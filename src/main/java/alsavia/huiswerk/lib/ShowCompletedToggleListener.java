/*
 * Rebuilds the host's list when the show-completed checkbox changes. If the box state differs from
 * showCompleted, the flag is updated and the host runs onFinish, recreateDatabase, onPrepare and
 * expandAllGroups, in that order.
 */
package alsavia.huiswerk.lib;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Checkbox to show/hide completed items was clicked.
 * 
 */
public final class ShowCompletedToggleListener implements OnCheckedChangeListener {

	private HuiswerkListActivity host;

	public ShowCompletedToggleListener(HuiswerkListActivity context) {
		this.host = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (host.checkBox.isChecked()) {
			// A flag that already matches the box means nothing changed, so no reload happens.
			if (!host.showCompleted) {
				host.showCompleted = true;
				host.onFinish();
				host.recreateDatabase();
				host.onPrepare();
				host.expandAllGroups();
			}
		} else {
			if (host.showCompleted) {
				host.showCompleted = false;
				host.onFinish();
				host.recreateDatabase();
				host.onPrepare();
				host.expandAllGroups();
			}
		}
	}
}
