/*
 * Factory that makes SQLiteDatabase queries yield HomeworkItemCursor objects, so a caller can cast
 * the result and use the typed getters. The byte argument is unused.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class HomeworkItemCursorFactory implements SQLiteDatabase.CursorFactory {
    HomeworkItemCursorFactory(final byte unused) {
    }

    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        return new HomeworkItemCursor(db, masterQuery, editTable, query);
    }
}
