package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor giving access to the "_id" column of a query result.
 */
public final class IdCursor extends SQLiteCursor {

	/**
	 * IdCursor constructor.
	 * 
	 * @param db
	 *            Database to operate on
	 * @param driver
	 *            Underlying transport
	 * @param editTable
	 *            Which table to operate on.
	 * @param query
	 *            Query to execute
	 */
	private IdCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	IdCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query, byte ignored) {
		this(db, driver, editTable, query);
	}

	/**
	 * Return the identifier present in the cursor.
	 */
	public long getId() {
		// Looks up "_id" by name on every call. A query that does not select that column throws
		// IllegalArgumentException here rather than when the query runs.
		return (getLong(getColumnIndexOrThrow("_id")));
	}

}
