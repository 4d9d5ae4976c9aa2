/*
 * Gives typed access to a key/value settings row: key and strvalue are read as strings and ivalue
 * as a long. Each lookup is by column name and throws if the column is missing.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class SettingCursor extends SQLiteCursor {
	SettingCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	public final String getKey() {
		return getString(getColumnIndexOrThrow("key"));
	}
	
	public final String getStrValue() {
		return getString(getColumnIndexOrThrow("strvalue"));
	}
	
	/**
	 * Despite the method's name, it reads with getLong, so the full 64-bit range of a SQLite
	 * integer comes through.
	 */
	public final long getIntValue() {
		return getLong(getColumnIndexOrThrow("ivalue"));
	}
}
