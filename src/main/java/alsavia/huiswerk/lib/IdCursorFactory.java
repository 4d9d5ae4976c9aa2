/*
 * Cursor factory for SQLite queries that builds each result as an IdCursor, so callers can cast
 * the returned Cursor and read rows through getId(). Instances come only from the package-private
 * byte constructor.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteQuery;

/**
 * Factory to create a cursor as defined in IdCursor.
 */
final class IdCursorFactory implements CursorFactory {

	/**
	 * Factory constructor.
	 */
	private IdCursorFactory() {
	}

	IdCursorFactory(byte ignored) {
		this();
	}

	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		return (new IdCursor(db, masterQuery, editTable, query, (byte) 0));
	}

}
