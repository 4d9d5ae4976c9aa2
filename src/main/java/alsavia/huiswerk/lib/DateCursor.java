/*
 * Reads the datum column of a query result as an int. The column name comes from the DateColumn
 * enum, and a missing column throws IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class DateCursor extends SQLiteCursor {
    DateCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public int getDate() {
        return getInt(getColumnIndexOrThrow(DateColumn.datum.name()));
    }
}
