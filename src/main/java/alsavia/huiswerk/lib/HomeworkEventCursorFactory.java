/*
 * Supplies HomeworkEventCursor instances to SQLiteDatabase queries, so results can be cast and
 * read through its getters, including getEventId. The byte constructor parameter is never read.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class HomeworkEventCursorFactory implements SQLiteDatabase.CursorFactory {
    HomeworkEventCursorFactory(final byte unused) {
    }

    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        return new HomeworkEventCursor(db, masterQuery, editTable, query);
    }

}
