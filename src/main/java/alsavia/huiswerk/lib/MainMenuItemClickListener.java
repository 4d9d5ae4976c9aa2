package alsavia.huiswerk.lib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class MainMenuItemClickListener implements OnItemClickListener {

	private HuisWerkMain host;

	MainMenuItemClickListener(HuisWerkMain context) {
		host = context;
	}

	MainMenuItemClickListener(HuisWerkMain context, byte ignored) {
		this(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the position reaches HuisWerkMain.selectMenuItem; the view and id are not passed on.
		host.selectMenuItem(position);
	}

}
