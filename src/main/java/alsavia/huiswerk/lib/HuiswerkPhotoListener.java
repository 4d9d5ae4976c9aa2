package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens HuiswerkFoto for the current photo. The title is "subject - date button text". Without a
 * photo it offers the camera or the gallery to add one.
 */
final class HuiswerkPhotoListener implements OnClickListener {
	EditHuiswerk editActivity;

	HuiswerkPhotoListener(EditHuiswerk act) {
		editActivity = act;
	}

	public final void onClick(View v) {
		// Display the current photo
		if (EditHuiswerk.photoPath.length() > 0) {
			String add_title = "";
			NamedItem ls = (NamedItem) EditHuiswerk.vakSpinner
					.getSelectedItem();
			add_title = ls.label + " - "
					+ EditHuiswerk.datumButton.getText();
			Intent pint = new Intent(editActivity, HuiswerkFoto.class);
			Bundle bupho = new Bundle();
			bupho.putString("_foto", EditHuiswerk.photoPath);
			bupho.putString("_title", add_title);
			pint.putExtras(bupho);
			editActivity.startActivity(pint);
		} else {
			// No photo yet: ask for the source, camera (yes) or gallery (no).
			PhotoChoiceListener choice = new PhotoChoiceListener(this);
			new AlertDialog.Builder(editActivity)
					.setMessage(editActivity.getString(R.string.photo_choice_string))
					.setPositiveButton(editActivity.getString(R.string.photo_camera_string), choice)
					.setNegativeButton(editActivity.getString(R.string.photo_gallery_string), choice).show();
		}
	}
}
