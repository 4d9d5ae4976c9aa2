/*
 * Cursor factory given to SQLiteDatabase queries so their results come back as ChapterPageCursor
 * objects. The byte constructor argument is never used.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class ChapterPageCursorFactory implements SQLiteDatabase.CursorFactory
{
	ChapterPageCursorFactory(final byte unused) {
	}

	public Cursor newCursor(SQLiteDatabase db,
			SQLiteCursorDriver masterQuery, String editTable,
			SQLiteQuery query)
	{
		// Callers can safely cast the query result to ChapterPageCursor only when the query was
		// run with this factory.
		return new ChapterPageCursor(db, masterQuery, editTable, query);
	}

}
