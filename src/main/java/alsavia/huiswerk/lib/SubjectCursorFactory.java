package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteQuery;

/**
 * Create a new cursor, as defined in the SubjectCursor.
 * 
 * @see SubjectCursor for implementation details.
 */
final class SubjectCursorFactory implements CursorFactory {

	/**
	 * SubjectCursorFactory constructor.
	 */
	private SubjectCursorFactory() {
	}

	SubjectCursorFactory(byte ignored) {
		this();
	}

	/**
	 * Create a new subject cursor instance.
	 * <p/>
	 * For a discussion on the parameters see the @link SQLiteDatabase#rawQueryWithFactory(CursorFactory, String,
	 * String[], String) documentation.
	 */
	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		// Queries run with this factory return SubjectCursor instances, so callers can cast the
		// result and use the named getters.
		return (new SubjectCursor(db, masterQuery, editTable, query, (byte) 0));
	}

}
