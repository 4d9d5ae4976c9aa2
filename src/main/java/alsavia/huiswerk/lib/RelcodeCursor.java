/*
 * Cursor that reads the integer "relcode" column of the current row by name, throwing
 * IllegalArgumentException if the query did not select it. RelcodeCursorFactory creates it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class RelcodeCursor extends SQLiteCursor {
	RelcodeCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	public final int getRelcode() {
		return getInt(getColumnIndexOrThrow("relcode"));
	}
}
