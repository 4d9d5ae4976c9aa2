/*
 * Closes the EditHuiswerk screen without saving, first deleting the photo file picked in this
 * session unless the saved record still uses it. A new record (id 0) always loses the file, while
 * an existing record keeps it only when its stored photo path equals the current path.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

final class HuiswerkCancelListener implements OnClickListener {
	private EditHuiswerk editActivity;

	HuiswerkCancelListener(EditHuiswerk act) {
		editActivity = act;
	}

	public final void onClick(View v) {
		// Delete the temporary image if it is not needed
		if (EditHuiswerk.photoPath.length() > 0) {
			if (EditHuiswerk.huiswerkid == 0) {
				File filefrom = new File(EditHuiswerk.photoPath);
				if (filefrom.exists()) {
					filefrom.delete();
				}
			} else {
				PhotoCursor photoCursor = editActivity.hwdb
						.getHuiswerkFoto(EditHuiswerk.huiswerkid);
				if (photoCursor.getCount() > 0) {
					// compareTo returns 0 only for an identical path, so a match means the file
					// belongs to the saved record and must stay.
					if (photoCursor.getPhoto().compareTo(EditHuiswerk.photoPath) != 0) {
						File filefrom = new File(EditHuiswerk.photoPath);
						if (filefrom.exists()) {
							filefrom.delete();
						}
					}
				} else {
					File filefrom = new File(EditHuiswerk.photoPath);
					if (filefrom.exists()) {
						filefrom.delete();
					}
				}
				photoCursor.close();
			}
		}
		editActivity.finish();
	}
}
