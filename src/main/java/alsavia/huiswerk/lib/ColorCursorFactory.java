package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * This factory class is used to replace the default cursor with a cursor of
 * type ColorCursor.
 */
final class ColorCursorFactory implements SQLiteDatabase.CursorFactory {
    private ColorCursorFactory() {
    }

    /**
     * Package access plus the unused byte keeps construction inside this package, while the
     * no-argument constructor stays private.
     */
    ColorCursorFactory(final byte unused) {
        this();
    }

    /**
     * @see SQLiteDatabase.CursorFactory#newCursor(SQLiteDatabase,
     *      SQLiteCursorDriver, String, SQLiteQuery)
     */
    public Cursor newCursor(final SQLiteDatabase db,
            final SQLiteCursorDriver driver, final String editTable,
            final SQLiteQuery query) {
        // Every cursor opened with this factory is a ColorCursor, so callers may cast the result.
        return new ColorCursor(db, driver, editTable, query, (byte) 0);
    }
}
