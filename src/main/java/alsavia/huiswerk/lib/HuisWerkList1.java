/*
 * Shows homework items grouped under their dates in an expandable list, with a show-completed
 * setting kept in default shared preferences. onCreate reads that setting, opens the database and
 * builds the date cursor and adapter, all before the base class's onCreate runs. onPrepare
 * rebuilds the cursor and adapter with the current setting, and onFinish writes the setting back.
 * The activity must be hosted by HuisWerkMain, which handles the back and menu keys.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

public class HuisWerkList1 extends HuiswerkListActivity {

	/**
	 * Replaced on each onPrepare; it holds the cursor that must be released before the swap.
	 */
	private HomeworkExpandableAdapter homeworkAdapter;

	@Override
	public final void onPrepare() {
		// The old cursor is released from activity management and closed, with the old list's
		// child cursors, before it is replaced.
		stopManagingCursor(dateCursor);
		homeworkAdapter.changeCursor(null);
		// Passes 0L where the test list passes 1L, together with the current show-completed
		// choice.
		dateCursor = database.getHuiswerkDates(0L, showCompleted);
		startManagingCursor(dateCursor);

		// Group and child rows both bind the datum column into text1 of the simple expandable item
		// layout.
		homeworkAdapter = new HomeworkExpandableAdapter(this, dateCursor, this,
			android.R.layout.simple_expandable_list_item_1, android.R.layout.simple_expandable_list_item_1, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			}, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			});
		setListAdapter(homeworkAdapter);
	}

	@Override
	public final void onFinish() {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

		editor.putBoolean("HW_PREF_SHOWDONEHUISWERK", showCompleted);
		// commit() writes synchronously, so the setting is saved before this returns.
		editor.commit();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle icicle) {
		HomeWorkUtil.applyTheme(this);
		setContentView(R.layout.huiswerklist);

		// Restore preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to showing completed items when no choice has been saved.
		showCompleted = settings.getBoolean("HW_PREF_SHOWDONEHUISWERK", true);

		database = new HuiswerkDatabase(this);

		dateCursor = database.getHuiswerkDates(0L, showCompleted);
		startManagingCursor(dateCursor);

		homeworkAdapter = new HomeworkExpandableAdapter(this, dateCursor, this,
			android.R.layout.simple_expandable_list_item_1, android.R.layout.simple_expandable_list_item_1, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			}, new String[] {
				"datum"
			}, new int[] {
				android.R.id.text1
			});
		setListAdapter(homeworkAdapter);

		// super.onCreate runs only after database, dateCursor and list adapter are assigned.
		super.onCreate(icicle);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((HuisWerkMain) getParent()).handleBack();
			// Returning true consumes the key, so the default back handling that would finish this
			// activity does not run.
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
		// Set before super.onResume runs, marking this list as the non-test one.
		toetsFlag = false;
		super.onResume();
	}
}
