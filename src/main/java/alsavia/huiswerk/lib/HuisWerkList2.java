/*
 * Shows tests grouped under their dates, like the homework list but with the test adapter, the 1L
 * date query, its own layout and its own show-completed preference. onCreate restores that setting
 * and builds the cursor and adapter before the base onCreate runs. onPrepare rebuilds them, and
 * onFinish saves the setting. Back and menu keys go to the hosting HuisWerkMain.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class HuisWerkList2 extends HuiswerkListActivity {

	/**
	 * Replaced on each onPrepare after its old cursor has been released.
	 */
	private TestExpandableAdapter toetsAdapter;

	@Override
	public final void onPrepare() {
		// The old cursor is released from activity management and closed, with the old list's
		// child cursors, before it is replaced.
		stopManagingCursor(dateCursor);
		toetsAdapter.changeCursor(null);
		// 1L selects the test dates, filtered by the current show-completed choice.
		dateCursor = database.getHuiswerkDates(1L, showCompleted);
		startManagingCursor(dateCursor);

		toetsAdapter = new TestExpandableAdapter(this, dateCursor, this,
			android.R.layout.simple_expandable_list_item_1, android.R.layout.simple_expandable_list_item_1, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			}, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			});
		setListAdapter(toetsAdapter);
	}

	@Override
	public final void onFinish() {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

		// Saved under its own key, so the test list and homework list remember their choices
		// separately.
		editor.putBoolean("HW_PREF_SHOWDONETOETS", showCompleted);
		editor.commit();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle icicle) {
		HomeWorkUtil.applyTheme(this);
		setContentView(R.layout.toetslist);

		// Restore preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to showing completed tests when no choice has been saved.
		showCompleted = settings.getBoolean("HW_PREF_SHOWDONETOETS", true);

		database = new HuiswerkDatabase(this);

		dateCursor = database.getHuiswerkDates(1L, showCompleted);
		startManagingCursor(dateCursor);

		toetsAdapter = new TestExpandableAdapter(this, dateCursor, this,
			android.R.layout.simple_expandable_list_item_1, android.R.layout.simple_expandable_list_item_1, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			}, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			});
		setListAdapter(toetsAdapter);

		// The base onCreate runs last, after the database, cursor and adapter exist.
		super.onCreate(icicle);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((HuisWerkMain) getParent()).handleBack();
			// Consuming the key keeps the default back handling from finishing this embedded
			// activity.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			((HuisWerkMain) getParent()).toggleSideMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// Set before super.onResume runs, marking this list as the test list.
		toetsFlag = true;
		super.onResume();
	}
}
