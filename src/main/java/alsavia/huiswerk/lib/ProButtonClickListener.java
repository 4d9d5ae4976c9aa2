package alsavia.huiswerk.lib;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the store page of the pro version. Nothing is bought here.
 */
final class ProButtonClickListener implements OnClickListener {

	private HuisWerkPro host;

	ProButtonClickListener(HuisWerkPro context) {
		host = context;
	}

	@Override
	public void onClick(View v) {
		// If no installed app handles market links, startActivity throws
		// ActivityNotFoundException, and nothing here catches it.
		host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=alsavia.huiswerk.pro")));
	}
}
