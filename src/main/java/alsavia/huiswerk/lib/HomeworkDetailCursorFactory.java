/*
 * Cursor factory for SQLiteDatabase queries whose results should be read through
 * HomeworkDetailCursor. Casting a result to that type is valid only for queries run with this
 * factory. The byte argument is ignored.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class HomeworkDetailCursorFactory implements SQLiteDatabase.CursorFactory {
    HomeworkDetailCursorFactory(final byte unused) {
    }

    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        return new HomeworkDetailCursor(db, masterQuery, editTable, query);
    }

}
