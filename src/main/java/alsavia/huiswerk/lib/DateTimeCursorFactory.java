/*
 * Factory handed to SQLiteDatabase query methods so that each result cursor is a DateTimeCursor,
 * giving callers getDateTime. Its byte constructor argument is discarded.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class DateTimeCursorFactory implements SQLiteDatabase.CursorFactory {
    DateTimeCursorFactory(final byte unused) {
    }

    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        return new DateTimeCursor(db, masterQuery, editTable, query);
    }
}
