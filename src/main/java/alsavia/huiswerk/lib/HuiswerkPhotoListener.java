package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens HuiswerkFoto for the current photo. The title is "subject - date button text".
 */
final class HuiswerkPhotoListener implements OnClickListener {
	private EditHuiswerk editActivity;

	HuiswerkPhotoListener(EditHuiswerk act) {
		editActivity = act;
	}

	public final void onClick(View v) {
		// Display the current photo
		if (EditHuiswerk.photoPath.length() > 0) {
			String add_title = "";
			SubjectItem ls = (SubjectItem) EditHuiswerk.subjectSpinner
					.getSelectedItem();
			add_title = ls.label + " - "
					+ EditHuiswerk.dateButton.getText();
			Intent pint = new Intent(editActivity, HuiswerkFoto.class);
			Bundle bupho = new Bundle();
			bupho.putString("_foto", EditHuiswerk.photoPath);
			bupho.putString("_title", add_title);
			pint.putExtras(bupho);
			editActivity.startActivity(pint);
		}
	}
}
