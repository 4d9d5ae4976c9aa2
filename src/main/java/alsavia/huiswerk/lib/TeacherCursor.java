/*
 * Gives typed access to a teacher row: the kleur color and the leraar, phone and email strings,
 * each looked up by column name. Created by TeacherCursorFactory.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class TeacherCursor extends SQLiteCursor {
	TeacherCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	/**
	 * The result is autoboxed from getInt, so it is never null; a NULL kleur comes back as 0.
	 */
	public final Integer getKleur() {
		return getInt(getColumnIndexOrThrow("kleur"));
	}

	public final String getLeraar() {
		return getString(getColumnIndexOrThrow("leraar"));
	}

	public final String getPhone() {
		return getString(getColumnIndexOrThrow("phone"));
	}

	public final String getEmail() {
		return getString(getColumnIndexOrThrow("email"));
	}
}
