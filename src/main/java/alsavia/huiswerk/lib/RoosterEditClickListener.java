/*
 * Opens the week editor for the schedule whose key is stored as an Integer tag on the clicked
 * view, passing that key as the "_roosterid" extra.
 */
package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

final class RoosterEditClickListener implements OnClickListener {
	private Roosters roosters;
	
	RoosterEditClickListener(Roosters r) {
		roosters = r;
	}
	
	public final void onClick(View v) {
		// Unboxing fails if the view carries no Integer tag.
		int key = (Integer) v.getTag();
		// open the editor for the item with the specified key
		Intent i = new Intent(Roosters.activityContext, EditRoosterWeek.class);
		Bundle b = new Bundle();
		b.putInt("_roosterid", key);
		i.putExtras(b);
		roosters.startActivity(i);
	}
}
