/*
 * Creates ItemStatusCursor objects for SQLiteDatabase queries, so a result can be cast and read
 * through its three getters. The byte argument is discarded.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class ItemStatusCursorFactory 
implements SQLiteDatabase.CursorFactory {
	ItemStatusCursorFactory(final byte unused) {
	}

	@Override
	public Cursor newCursor(SQLiteDatabase db,
			SQLiteCursorDriver masterQuery, String editTable,
			SQLiteQuery query) {
	    return new ItemStatusCursor(db, masterQuery, editTable, query);
	}

}
