/*
 * Reads only _id, klaar and vak_id, all as longs, for queries that need a row's id, done value and
 * subject id. The getters are final, and each throws IllegalArgumentException if its column was
 * not selected.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class ItemStatusCursor extends SQLiteCursor {
    ItemStatusCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public final long getId() {
        return getLong(getColumnIndexOrThrow("_id"));
    }

    public final long getDone() {
        return getLong(getColumnIndexOrThrow("klaar"));
    }

    public final long getSubjectId() {
        return getLong(getColumnIndexOrThrow("vak_id"));
    }
}
