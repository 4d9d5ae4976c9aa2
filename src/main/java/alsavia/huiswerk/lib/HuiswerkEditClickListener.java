/*
 * Click listener behind the list's add button: it opens the EditHuiswerk screen with only the
 * activity's toetsFlag as the "_toets" extra. No "_id" is sent, unlike the edit action in the
 * context menu.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class HuiswerkEditClickListener implements OnClickListener
{
	private HuiswerkListActivity activity;

	HuiswerkEditClickListener(HuiswerkListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent i = new Intent(activity.context, EditHuiswerk.class);
		Bundle b = new Bundle();
		// toetsFlag is a Boolean, so it must not be null when this unboxes it.
		b.putBoolean("_toets", activity.toetsFlag);
		i.putExtras(b);
		activity.startActivity(i);
	}
}
