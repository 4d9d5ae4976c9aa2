/*
 * SQLiteCursor subclass whose getters read one column each, by name, from the row the cursor is
 * on, so callers must move it onto a row first. The factories call the package constructor, which
 * forwards to the private one.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor pointing to grade records.
 * <p/>
 * Cursor allows for easier access to the columns of those items in the table.
 * <p/>
 * This helps to avoid SQL errors caused by typos in column names.
 */
public final class GradeCursor extends SQLiteCursor {

	/**
	 * GradeCursor constructor.
	 * 
	 * @param db
	 *            Database to operate on
	 * @param driver
	 *            Underlying transport
	 * @param editTable
	 *            Table to execute the query from
	 * @param query
	 *            Query to execute
	 */
	private GradeCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	/**
	 * The byte argument is ignored; it only gives this package-visible constructor a signature
	 * distinct from the private one.
	 */
	GradeCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query, byte ignored) {
		this(db, driver, editTable, query);
	}

	public long getId() {
		// _id is read as a long, like the subject id below.
		return (getLong(getColumnIndexOrThrow("_id")));
	}

	/**
	 * Return the subject identifier of this record.
	 * 
	 * @return Subject identifier.
	 */
	public long getSubjectId() {
		// Columns are looked up by name on each call. A query missing one throws
		// IllegalArgumentException only when that getter is used.
		return (getLong(getColumnIndexOrThrow("vak_id")));
	}

	/**
	 * Return the description of this record.
	 * 
	 * @return Description.
	 */

	public String getDescription() {
		// Text column read as a String from the current row.
		return (getString(getColumnIndexOrThrow("description")));
	}

	/**
	 * Return date of this record.
	 * 
	 * @return Date of record
	 */

	public int getDate() {
		// datum is read as an int, so the stored value must fit in 32 bits.
		return (getInt(getColumnIndexOrThrow("datum")));
	}

	public int getGrade() {
		// cijfer and factor are read as ints, so any fractional part stored in them is lost.
		return (getInt(getColumnIndexOrThrow("cijfer")));
	}

	public int getFactor() {
		return (getInt(getColumnIndexOrThrow("factor")));
	}
}
