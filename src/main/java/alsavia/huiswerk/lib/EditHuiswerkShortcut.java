/*
 * Creates a home screen shortcut that opens the homework editor. The activity returns the shortcut
 * request as its result and finishes without showing any screen.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EditHuiswerkShortcut extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//intent that launches the edit activity
		Intent shortcutIntent = new Intent(this, EditHuiswerk.class);

		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_menu_huiswerk);
		
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.edit_button_add));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		
		// The launcher reads this action together with the extras for the intent, the name and the
		// icon.
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		setResult(RESULT_OK, intent);
		finish();
	}
}
