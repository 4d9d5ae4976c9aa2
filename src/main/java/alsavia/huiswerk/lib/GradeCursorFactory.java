/*
 * Stateless factory: every newCursor call builds a fresh GradeCursor over the given driver and
 * query, so one instance can serve any number of queries.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteQuery;

/**
 * Factory to create a cursor representing a grade record.
 * 
 */
final class GradeCursorFactory implements CursorFactory {

	/**
	 * GradeCursorFactory constructor.
	 */
	private GradeCursorFactory() {
	}

	/**
	 * The byte is unused; it lets a package-visible constructor sit beside the private no-argument
	 * one, so instances are made only inside this package.
	 */
	GradeCursorFactory(byte ignored) {
		this();
	}

	/**
	 * Create a new grade database cursor instance.
	 * <p/>
	 * For a discussion on the parameters see the @link SQLiteDatabase#rawQueryWithFactory(CursorFactory, String,
	 * String[], String) documentation.
	 */
	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		// Queries run with this factory return GradeCursor instances, so callers can cast the
		// result and read the grade columns by name.
		return (new GradeCursor(db, masterQuery, editTable, query, (byte) 0));
	}

}
