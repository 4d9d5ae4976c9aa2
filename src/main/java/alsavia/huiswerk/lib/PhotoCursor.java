/*
 * Exposes the foto column of a query result as a string. The column is looked up by name on every
 * call and throws if it is missing.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class PhotoCursor extends SQLiteCursor {
    PhotoCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public String getPhoto() {
        return getString(getColumnIndexOrThrow("foto"));
    }
}
