/*
 * Gives every SQLite query run with this factory a SubjectNameCursor as its result, so callers may
 * cast the returned Cursor.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteQuery;

/**
 * Factory that makes queries return SubjectNameCursor rows instead of a plain cursor.
 */
final class SubjectNameCursorFactory implements CursorFactory
{
	/**
	 * The byte argument is ignored, and the factory keeps no state.
	 */
	SubjectNameCursorFactory(final byte unused) {
	}
	public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
		return new SubjectNameCursor(db, masterQuery, editTable, query);
	}
}
