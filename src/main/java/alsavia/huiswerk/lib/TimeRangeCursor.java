/*
 * Reads the start and stop columns of a query result as ints. Each getter resolves its column by
 * name on every call and throws IllegalArgumentException if the query did not include it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class TimeRangeCursor extends SQLiteCursor {
    TimeRangeCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public int getStart() {
        return getInt(getColumnIndexOrThrow("start"));
    }

    public int getStop() {
        return getInt(getColumnIndexOrThrow("stop"));
    }
}
