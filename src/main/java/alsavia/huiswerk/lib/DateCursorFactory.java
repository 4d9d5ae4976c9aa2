/*
 * Makes SQLiteDatabase queries return DateCursor instances instead of plain cursors, so callers
 * can cast the result and call getDate. The byte parameter is ignored.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class DateCursorFactory implements SQLiteDatabase.CursorFactory {
    DateCursorFactory(final byte unused) {
    }

    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        return new DateCursor(db, masterQuery, editTable, query);
    }
}
