package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor pointing to database records containing information about subject records.
 * <p/>
 * Cursor allows for easy access to the identifiers and names of those records.
 * <p/>
 * This helps to avoid SQL errors caused by typos in column names.
 */

public final class SubjectCursor extends SQLiteCursor {

	/**
	 * SubjectCursor constructor.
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
	private SubjectCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	SubjectCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query, byte ignored) {
		this(db, driver, editTable, query);
	}

	/**
	 * Return the subject identifier present in the cursor.
	 * 
	 * @return Identifier of the subject.
	 */
	public long getSubjectId() {
		// The subject id is in column vak_id. getColumnIndexOrThrow throws
		// IllegalArgumentException when the query does not select it.
		return (getLong(getColumnIndexOrThrow("vak_id")));
	}

	/**
	 * Return the name as stored with the database entry.
	 * 
	 * @return The name as stored in the database.
	 */
	public String getName() {
		// The name is in column naam. A SQL NULL there comes back as null, so callers must handle
		// a missing name.
		return (getString(getColumnIndexOrThrow("naam")));
	}

}
