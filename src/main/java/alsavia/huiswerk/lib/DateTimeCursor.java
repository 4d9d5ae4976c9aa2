/*
 * Exposes the datumtijd column of a query result as a long. The index is looked up by name on each
 * call and throws if the column is absent.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class DateTimeCursor extends SQLiteCursor {
    DateTimeCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public long getDateTime() {
        return getLong(getColumnIndexOrThrow("datumtijd"));
    }
}
