/*
 * Stateless CursorFactory that behaves like GradeCursorFactory: each newCursor call returns a new
 * GradeCursor, passing the ignored byte that selects that cursor's package constructor. Only the
 * byte constructor can be called from outside the class.
 */
package alsavia.huiswerk.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * This factory class is used to replace the default cursor with a cursor of
 * type GradeCursor.
 */
final class GradeListCursorFactory implements SQLiteDatabase.CursorFactory {
    private GradeListCursorFactory() {
    }

    /**
     * The unused byte keeps this constructor package-private while the no-argument one stays
     * private.
     */
    GradeListCursorFactory(final byte unused) {
        this();
    }

    /**
     * @see SQLiteDatabase.CursorFactory#newCursor(SQLiteDatabase,
     *      SQLiteCursorDriver, String, SQLiteQuery)
     */
    public Cursor newCursor(final SQLiteDatabase db,
            final SQLiteCursorDriver driver, final String editTable,
            final SQLiteQuery query) {
        // Queries opened with this factory yield GradeCursor rows.
        return new GradeCursor(db, driver, editTable, query, (byte) 0);
    }
}
