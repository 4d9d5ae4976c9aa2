package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteQuery;

/**
 * Factory to create a cursor representing a homework record.
 * 
 */
final class HomeworkCursorFactory implements CursorFactory {

	/**
	 * HomeworkCursorFactory constructor.
	 */
	private HomeworkCursorFactory() {
	}

	HomeworkCursorFactory(byte ignored) {
		this();
	}

	/**
	 * Create a new homework database cursor instance.
	 * <p/>
	 * For a discussion on the parameters see the @link SQLiteDatabase#rawQueryWithFactory(CursorFactory, String,
	 * String[], String) documentation.
	 */
	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		// Queries run with this factory return HomeworkCursor instances, so callers can cast the
		// result and read the homework columns by name.
		return (new HomeworkCursor(db, masterQuery, editTable, query, (byte) 0));
	}

}
