/*
 * Supplies HomeworkListCursor objects to every SQLite query run with this factory, so the results
 * can be read through that class's getters. Code in the package builds it through the byte
 * constructor, because the no-argument constructor is private.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * This factory class is used to replace the default cursor with a cursor of
 * type HomeworkListCursor.
 */
final class HomeworkListCursorFactory implements SQLiteDatabase.CursorFactory {
    /**
     * Private, so only this class can call it; the factory holds no state, so every instance
     * behaves the same.
     */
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
        // Queries opened with it yield HomeworkListCursor rows, so callers may cast to that type.
        return new HomeworkListCursor(db, driver, editTable, query, (byte) 0);
    }
}
