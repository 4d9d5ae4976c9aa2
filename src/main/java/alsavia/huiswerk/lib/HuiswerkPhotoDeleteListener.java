/*
 * Clears the photo in the homework editor. When EditHuiswerk.photoIsTemp is false, the file at
 * photoPath is deleted. The shared path is then emptied and the editor's photo state is refreshed.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

/**
 * Removes the photo from the editor. A photo taken during this edit is deleted at once; the stored
 * photo and its record are removed when the item is saved with no photo.
 */
final class HuiswerkPhotoDeleteListener implements OnClickListener {

	HuiswerkPhotoDeleteListener(EditHuiswerk act) {
	}

	public final void onClick(View v) {
		if (!EditHuiswerk.photoIsTemp) {
			File f = new File(EditHuiswerk.photoPath);
			// The exists check skips the delete when the file is already gone.
			if (f.exists()) {
				f.delete();
			}
		}
		EditHuiswerk.photoPath = "";
		EditHuiswerk.refreshPhotoState(true);
	}
}
