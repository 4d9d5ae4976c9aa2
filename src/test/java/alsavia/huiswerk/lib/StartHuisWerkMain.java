/*
 * Launches the app's launcher entry in Robolectric as on a first start, answers the first-run
 * dialog with school mode and checks the stored preference. It then walks the tab widget and the
 * side menu list, printing each title and checking that it has text and an icon. Finally it draws
 * the window's decor view into a bitmap and writes it out as a PNG. The native graphics mode on
 * the class makes that drawing produce real pixels.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command: launches HuisWerkMain as the launcher does on a fresh install, answers the
 * mode dialog, prints the tabs and the side menu, and saves the first screen to
 * target/huiswerkmain.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHuisWerkMain extends Screens.Tabs {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so this assert checks that HuisWerkMain is
		// the screen the launcher would open, not just that the class can be started.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HuisWerkMain.class.getName(), launcher.getComponent().getClassName());
		HuisWerkMain main = Screens.start(HuisWerkMain.class, launcher);

		// A fresh install asks for the mode and stores the choice
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.txt_schoolmode), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button carries the school mode label, and clicking it must store 2 under
		// HW_PREF_APPMODE.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the work queued by the click run before the preference and the mode are read.
		idle();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("HW_PREF_APPMODE", 0));
		assertTrue(HuisWerkMain.isSchoolMode());

		// Homework, tests, day, week, and Pro in the free build
		TabWidget tabs = main.getTabWidget();
		// Order matters: tab i must end with the string at index i, and endsWith allows the tab
		// text to carry something before the title.
		int[] tabTitles = { R.string.ttl_homework, R.string.ttl_tests, R.string.ttl_day, R.string.ttl_week, R.string.ttl_pro };
		assertEquals(tabTitles.length, tabs.getTabCount());
		System.out.println("Tabs:");
		for (int i = 0; i < tabs.getTabCount(); i++) {
			View tab = tabs.getChildTabViewAt(i);
			String title = ((TextView) tab.findViewById(R.id.tab_title)).getText().toString();
			System.out.println("  " + title);
			assertTrue(title.endsWith(context.getString(tabTitles[i])));
			assertNotNull(((ImageView) tab.findViewById(R.id.tab_icon)).getDrawable());
		}
		// The homework tab, at index 0, is the one open right after start.
		assertEquals(0, main.getTabHost().getCurrentTab());

		ListView sideMenu = (ListView) main.findViewById(R.id.sideMenuList);
		ListAdapter entries = sideMenu.getAdapter();
		assertEquals(12, entries.getCount());
		System.out.println("Side menu:");
		for (int i = 0; i < entries.getCount(); i++) {
			// Each row is built through the adapter with no recycled view, so its title and icon
			// come straight from getView and do not depend on what the list has laid out.
			View row = entries.getView(i, null, sideMenu);
			String title = ((TextView) row.findViewById(R.id.main_grid_title)).getText().toString();
			System.out.println("  " + title);
			assertTrue(title.length() > 0);
			assertNotNull(((ImageView) row.findViewById(R.id.main_grid_icon)).getDrawable());
		}
		// The sixth entry follows the mode chosen in the dialog at once
		assertEquals(context.getString(R.string.title_examens), Screens.text(entries.getView(5, null, sideMenu), R.id.main_grid_title));

		View screen = main.getWindow().getDecorView();
		// The bitmap is sized to the decor view after layout, and ARGB_8888 keeps full colour with
		// alpha.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The buildDir system property picks the folder, and without it the file goes to target
		// relative to the working directory.
		File file = new File(System.getProperty("buildDir", "target"), "huiswerkmain.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}
}
