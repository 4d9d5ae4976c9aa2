package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * This factory class is used to replace the default cursor with a cursor of
 * type HomeworkCursor3.
 */
final class HomeworkListCursorFactory implements SQLiteDatabase.CursorFactory {
    private HomeworkListCursorFactory() {
    }

    /**
     * The unused byte keeps this constructor package-private while the no-argument one stays
     * private.
     */
    HomeworkListCursorFactory(final byte unused) {
        this();
    }

    /**
     * @see SQLiteDatabase.CursorFactory#newCursor(SQLiteDatabase,
     *      SQLiteCursorDriver, String, SQLiteQuery)
     */
    public Cursor newCursor(final SQLiteDatabase db,
            final SQLiteCursorDriver driver, final String editTable,
            final SQLiteQuery query) {
        // Despite the factory's name, queries opened with it yield HomeworkCursor3 rows, so
        // callers may cast to that type.
        return new HomeworkCursor3(db, driver, editTable, query, (byte) 0);
    }
}
