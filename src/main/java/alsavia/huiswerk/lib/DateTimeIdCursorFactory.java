/*
 * Produces DateTimeIdCursor objects for SQLiteDatabase queries, so a result can be cast and read
 * through getId and getDateTime. The unused byte argument has no effect.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class DateTimeIdCursorFactory implements SQLiteDatabase.CursorFactory {
    DateTimeIdCursorFactory(final byte unused) {
    }

    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        return new DateTimeIdCursor(db, masterQuery, editTable, query);
    }
}
