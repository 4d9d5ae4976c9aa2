/*
 * Factory that makes SQLiteDatabase queries return TimeRangeCursor objects, so a result can be
 * cast and read through getStart and getStop. The byte constructor argument has no use.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class TimeRangeCursorFactory implements SQLiteDatabase.CursorFactory {
    TimeRangeCursorFactory(final byte unused) {
    }

    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        return new TimeRangeCursor(db, masterQuery, editTable, query);
    }
}
