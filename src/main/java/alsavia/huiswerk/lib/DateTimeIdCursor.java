/*
 * Wraps a query result that must contain both _id and datumtijd, returning each as a long. A
 * getter throws IllegalArgumentException if the query omitted its column, because each column is
 * resolved by name on every call.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class DateTimeIdCursor extends SQLiteCursor {
    DateTimeIdCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public long getId() {
        return getLong(getColumnIndexOrThrow("_id"));
    }

    public long getDateTime() {
        return getLong(getColumnIndexOrThrow("datumtijd"));
    }
}
