/*
 * Gathers the steps the tests share. These are starting activities under Robolectric, following
 * started intents and draining the main looper. They also cover driving dialogs, pickers and
 * preference lists, reading views, and writing database rows in the order the app's editors do.
 * Actions that post work end with idle, so a test reads results only after that work has run.
 * Dates travel as ints made by key. addSubject and addHomework find the new row's id by reading
 * back what they wrote.
 */
package alsavia.huiswerk.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Steps the tests share: starting and using the app's screens, and data entered as its screens enter it. */
final class Screens {

	/** Base of the tests that run HuisWerkMain with its tabs hosted for real. */
	@Config(shadows = { HuisWerkMainShadows.RealTabHost.class, HuisWerkMainShadows.RealTabSpec.class,
			HuisWerkMainShadows.RealTabActivity.class, HuisWerkMainShadows.RealActivityGroup.class,
			HuisWerkMainShadows.ParentActivity.class, HuisWerkMainShadows.NoSandbox.class })
	public abstract static class Tabs {
	}

	/** Starts the activity with the intent (null: a plain one) up to resumed. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the click on the screen, checks that it started the given activity and starts that. */
	static <T extends Activity> T follow(Activity from, Runnable click, Class<T> type) {
		click.run();
		// The next started intent is consumed here. If nothing was started, next is null and the
		// assert line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/** Runs the work posted to the main thread. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into the screen's EditText with this id. */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the TextView with this id inside the view. */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The view the list's adapter makes for the position. */
	static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh view for the position.
		return list.getAdapter().getView(position, null, list);
	}

	/** Presses the dialog's button and runs what it posts. */
	static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	/** Sets the date in the date picker that is showing and confirms it. */
	static void pickDate(int year, int month, int day) {
		// Idles first, so the picker opened by an earlier click is showing before it is fetched.
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		click(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/** Clicks the button, sets the time in the time picker it shows and confirms it. */
	static void pickTime(View button, int hour, int minute) {
		button.performClick();
		idle();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		click(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/** Clicks the row of the preference with this key in the screen's list. */
	static void clickPreference(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				// Position i counts every adapter item, not only preferences, so the search must
				// use the same indexing. The null view and id 0 are enough for the list's click
				// listener.
				list.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	/** Opens the tab of the main screen as its tab button does and gives the tab's activity. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(HuisWerkMain main, int index) {
		// Idling after the switch lets the tab's activity come up before it is returned. The
		// unchecked cast fails at the caller if the type is wrong.
		main.getTabHost().setCurrentTab(index);
		idle();
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The title shown on the main screen's tab. */
	static String tabTitle(HuisWerkMain main, int index) {
		return text(main.getTabWidget().getChildTabViewAt(index), R.id.tab_title);
	}

	/** The app's database. */
	static HuiswerkDatabase db() {
		return new HuiswerkDatabase(RuntimeEnvironment.getApplication());
	}

	/** Adds a subject with the database calls of the subject screen and gives its id. */
	static long addSubject(HuiswerkDatabase db, String naam, String kort) {
		db.insertVak(naam, kort);
		// Reads from the cursor's current row without moving to the first, so it relies on
		// getVakken returning the cursor there. With duplicate names the last match wins, and -1
		// means none matched.
		SubjectListCursor vakken = db.getVakken(NameSortKey.naam);
		long id = -1;
		for (; !vakken.isAfterLast(); vakken.moveToNext())
			if (vakken.getName().equals(naam))
				id = vakken.getId();
		vakken.close();
		return id;
	}

	/** Adds a subject with its colour and teacher, as the subject editor saves them, and gives its id. */
	static long addSubject(HuiswerkDatabase db, String naam, int kleur, String leraar) {
		// The short name is the first two letters, so naam needs at least two characters or
		// substring throws.
		long id = addSubject(db, naam, naam.substring(0, 2));
		db.insertVakinfo(id, kleur, leraar, "", "");
		return id;
	}

	/** Stores an item as the homework editor does: a placeholder row, then its values; gives its id. */
	static long addHomework(HuiswerkDatabase db, long vakId, String hoofdstuk, String pagina, String omschrijving,
			long toets, int datum) {
		// Subject -99 marks the placeholder so it can be found again. If several placeholders
		// exist, the last one read gets the values.
		db.insertHuiswerk(-99, "", "", "", 0, 0, datum);
		ItemStatusCursor status = db.getHuiswerkStatus(DateColumn.datum);
		long id = -1;
		for (; !status.isAfterLast(); status.moveToNext())
			if (status.getSubjectId() == -99)
				id = status.getId();
		status.close();
		db.updateHuiswerk(id, vakId, hoofdstuk, pagina, omschrijving, 0, toets, datum);
		return id;
	}

	/** Packs a date the app's way: year * 10000 + zero-based month * 100 + day. */
	static int key(Calendar c) {
		// month * 100 + day is at most 1131, below 10000, so keys sort in date order. For example,
		// December 31 ends in 1131 and January 1 in 0001.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** Now, moved by the number of days. */
	static Calendar daysFromNow(int days) {
		// Keeps the current time of day. Adding to DAY_OF_MONTH rolls over months and years.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}
}
