/*
 * Starts HuisWerkMain in personal mode and checks how it chooses its first tab, what its tab
 * titles count, where the side menu and the drag-and-drop old menu lead, that language and menu
 * order survive a restart, and where the pro button points. Screens are built with
 * ActivityController so a test can pause, resume or destroy them. When a changed setting makes
 * HuisWerkMain start a fresh copy of itself, the test takes that recorded intent and starts it by
 * hand. SCREENS gives the expected target of each side menu row and each old menu slot, in order.
 */
package alsavia.huiswerk.lib;

import static alsavia.huiswerk.lib.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HuisWerkMainTest extends Screens.Tabs {
	private Context context;
	private SharedPreferences prefs;

	/**
	 * Every test starts in app mode 1; tests write their other preferences before starting the
	 * screen.
	 */
	@Before
	public void personalMode() {
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("HW_PREF_APPMODE", 1).commit();
	}

	private ActivityController<HuisWerkMain> start(Intent intent) {
		// setup() drives the activity through create, start and resume, so its tabs exist when it
		// returns.
		return Robolectric.buildActivity(HuisWerkMain.class, intent).setup();
	}

	private ActivityController<HuisWerkMain> start() {
		return start(new Intent(context, HuisWerkMain.class));
	}

	private Intent nextStarted(HuisWerkMain main) {
		// The next activity the main screen asked to start, or null; each call consumes one.
		return shadowOf((Activity) main).getNextStartedActivity();
	}

	/**
	 * Entry i is side menu row i and old menu slot label i+1, from EditHuiswerk first to
	 * Handleiding last.
	 */
	private static final Class<?>[] SCREENS = { EditHuiswerk.class, RoosterWijzigingen.class, CijferList.class,
			SchoolUrl.class, Roosters.class, Vakken.class, EditUren.class, VakantieList.class, BackupRestore.class,
			Instellingen.class, WhatsNew.class, Handleiding.class };

	@Test
	public void startScreenAndStartActionPickTheTab() {
		// Stored start screen 4 is the week; without the menu tab that is tab 3
		prefs.edit().putInt("HW_PREF_STARTSCHERM", 4).commit();
		assertEquals(3, start().get().getTabHost().getCurrentTab());

		// A widget's start action wins over the stored start screen; the menu falls back to tab 0
		assertEquals(1, start(new Intent("HW_PREF_STARTSCHERM_TOETS")).get().getTabHost().getCurrentTab());
		assertEquals(0, start(new Intent("HW_PREF_STARTSCHERM_MENU")).get().getTabHost().getCurrentTab());
	}

	@Test
	public void sideMenuEntriesOpenTheirScreens() {
		HuisWerkMain main = start().get();
		ListView sideMenu = (ListView) main.findViewById(R.id.sideMenuList);

		for (int i = 0; i < SCREENS.length; i++) {
			// row supplies the view for row i; the position and id passed are both i.
			sideMenu.performItemClick(row(sideMenu, i), i, i);
			Intent opened = nextStarted(main);
			assertEquals(SCREENS[i].getName(), opened.getComponent().getClassName());
			// Resolving each intent shows the target is declared, so it can actually be started.
			assertNotNull(context.getPackageManager().resolveActivity(opened, 0));
		}
	}

	@Test
	public void tabsShowTheOpenCounts() {
		ActivityController<HuisWerkMain> controller = start();
		HuiswerkDatabase database = new HuiswerkDatabase(context);
		// The test flag splits the counts: 0 counts as homework, 1 as a test, so each tab shows
		// one.
		addHomework(database, 1, "3", "12", "Sums", 0, 20300101);
		addHomework(database, 1, "", "", "Test on chapter 3", 1, 20300102);

		// The rows were added after the screen started; pausing and resuming makes it count again.
		controller.pause().resume();
		assertEquals(" (1)" + context.getString(R.string.ttl_homework), tabTitle(controller.get(), 0));
		assertEquals(" (1)" + context.getString(R.string.ttl_tests), tabTitle(controller.get(), 1));
	}

	@Test
	public void countsMoveBackWhenTheOldMenuIsSwitchedOff() {
		prefs.edit().putBoolean("HW_PREF_USE_OLD_MENU", true).commit();
		ActivityController<HuisWerkMain> controller = start();
		// With the old menu, tab 0 holds the menu and homework moves to tab 1, as its title shows.
		controller.get().getTabHost().setCurrentTab(1);
		assertEquals(" (0)" + context.getString(R.string.ttl_homework), tabTitle(controller.get(), 1));

		// Switching the setting off restarts the main screen without the menu tab
		prefs.edit().putBoolean("HW_PREF_USE_OLD_MENU", false).commit();
		// The resume sees the changed setting and asks to start HuisWerkMain again; that intent is
		// started next.
		controller.pause().resume();
		HuisWerkMain restarted = start(nextStarted(controller.get())).get();
		assertEquals(" (0)" + context.getString(R.string.ttl_homework), tabTitle(restarted, 0));
		assertEquals(" (0)" + context.getString(R.string.ttl_tests), tabTitle(restarted, 1));
	}

	// The slot that holds a label view
	private DragDropMenuOption slot(MainMenu menu, int labelId) {
		// The label's parent is the slot, which takes clicks and drags.
		return (DragDropMenuOption) menu.findViewById(labelId).getParent();
	}

	private String label(MainMenu menu, int labelId) {
		return ((TextView) menu.findViewById(labelId)).getText().toString();
	}

	/**
	 * Builds a single-pointer event at the centre of the view's screen position, e.g. a 200 by 50
	 * view at (0, 100) is touched at (100, 125), and sends it through the decor view so normal
	 * touch dispatch picks the receiver; the event is recycled afterwards.
	 */
	private void touch(HuisWerkMain main, int action, View at) {
		int[] location = new int[2];
		at.getLocationOnScreen(location);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, location[0] + at.getWidth() / 2, location[1] + at.getHeight() / 2, 0);
		main.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void oldMenuSlotsOpenTheirScreensAndSwapByDragging() {
		prefs.edit().putBoolean("HW_PREF_USE_OLD_MENU", true).commit();
		// Dragging starts only in touch mode, which a window takes when it is added
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		ActivityController<HuisWerkMain> controller = start();
		HuisWerkMain main = controller.get();
		// With the old menu the screen opens on tab 0, the menu itself.
		assertEquals(0, main.getTabHost().getCurrentTab());
		MainMenu menu = (MainMenu) main.getCurrentActivity();

		// labels, titles and SCREENS must match index by index.
		int[] labels = { R.id.label1, R.id.label2, R.id.label3, R.id.label4, R.id.label5, R.id.label6, R.id.label7,
				R.id.label8, R.id.label9, R.id.label10, R.id.label11, R.id.label12 };
		int[] titles = { R.string.title_hws, R.string.label_wijzigingen, R.string.title_cijfers, R.string.title_url,
				R.string.title_roosters, R.string.title_vakken, R.string.title_uren, R.string.title_vakanties,
				R.string.title_backup, R.string.title_instellingen, R.string.title_whatsnew, R.string.title_handleiding };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(context.getString(titles[i]), label(menu, labels[i]));
			// Clicking the slot, not its label, opens the slot's screen.
			slot(menu, labels[i]).performClick();
			assertEquals(SCREENS[i].getName(), nextStarted(main).getComponent().getClassName());
		}

		// Long press the first slot, drag it onto the second and let go
		DragDropMenuOption first = slot(menu, R.id.label1);
		DragDropMenuOption second = slot(menu, R.id.label2);
		touch(main, MotionEvent.ACTION_DOWN, first);
		// Runs the main looper past the long-press timeout so the long press fires and the drag
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(main, MotionEvent.ACTION_MOVE, second);
		touch(main, MotionEvent.ACTION_MOVE, second);
		touch(main, MotionEvent.ACTION_UP, second);
		// Labels swapped: slot 1 now shows the changes title and slot 2 the homework title.
		assertEquals(context.getString(R.string.label_wijzigingen), label(menu, R.id.label1));
		assertEquals(context.getString(R.string.title_hws), label(menu, R.id.label2));
		// The action moves with the label: the second slot now opens EditHuiswerk.
		second.performClick();
		assertEquals(EditHuiswerk.class.getName(), nextStarted(main).getComponent().getClassName());

		// The order is kept after a restart
		controller.pause().stop().destroy();
		// A fresh start after destroy reads the stored order.
		MainMenu restarted = (MainMenu) start().get().getCurrentActivity();
		assertEquals(context.getString(R.string.label_wijzigingen), label(restarted, R.id.label1));
		assertEquals(context.getString(R.string.title_hws), label(restarted, R.id.label2));
	}

	@Test
	public void storedLanguageShowsAfterRestart() {
		ActivityController<HuisWerkMain> controller = start();

		// The settings screen stores the language; back on the main screen it restarts
		prefs.edit().putString("HW_PREF_LANGUAGE", "nl").commit();
		controller.pause().resume();
		HuisWerkMain restarted = start(nextStarted(controller.get())).get();
		// Both the application resources' configuration and the JVM default Locale are switched.
		assertEquals("nl", restarted.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
		assertEquals("nl", Locale.getDefault().getLanguage());
		// No Dutch strings yet, so the default ones show
		assertEquals(context.getString(R.string.ttl_homework), tabTitle(restarted, 0).substring(4));
	}

	@Test
	public void proButtonOpensTheStorePage() {
		HuisWerkMain main = start().get();
		// "tab6" is the pro screen's tag; its activity is reached through getCurrentActivity.
		main.getTabHost().setCurrentTabByTag("tab6");
		HuisWerkPro pro = (HuisWerkPro) main.getCurrentActivity();

		pro.findViewById(R.id.btnBuyPro).performClick();
		Intent store = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// A market: Uri for the pro package, opened with ACTION_VIEW.
		assertEquals("market://details?id=alsavia.huiswerk.pro", store.getDataString());
	}
}
