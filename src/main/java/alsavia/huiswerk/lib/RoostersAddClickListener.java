/*
 * Opens the schedule editor with no extras, unlike RoosterEditClickListener, which passes a
 * "_roosterid" key.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class RoostersAddClickListener implements OnClickListener {
	private Roosters roosters;
	
	RoostersAddClickListener(Roosters r) {
		roosters = r;
	}
	
	public final void onClick(View v) {
		// start the editor for a new item
		Intent i = new Intent(roosters, EditRooster.class);
		roosters.startActivity(i);
	}
}
