/*
 * Cursor over subject rows that adds typed getters for the _id, naam and kort columns of the
 * current row. SubjectListCursorFactory creates it for queries run with that factory; nothing else
 * can construct it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * A convenience class to extend the cursor by adding 'get' methods for the
 * id, name and abbreviation columns.
 */

public final class SubjectListCursor extends SQLiteCursor {
    /**
     * Private, so rows are only built through the package constructor the factory calls.
     */
    private SubjectListCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Package constructor used by the cursor factory.
     */
    SubjectListCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query, final byte unused) {
        this(db, driver, editTable, query);
    }


    /**
     * @return The raw id.
     */
    public long getId() {
        // The column index is looked up by name on every call. This works whatever column order
        // the query uses, and throws IllegalArgumentException when _id was not selected.
        return getLong(getColumnIndexOrThrow("_id"));
    }

    /**
     * @return The name.
     */
    public String getName() {
        // Returns what getString gives for naam, which is null when the stored value is SQL NULL.
        return getString(getColumnIndexOrThrow("naam"));
    }

    /**
     * @return The abbreviation.
     */
    public String getAbbreviation() {
        // "kort" holds the abbreviation; like the other getters it throws IllegalArgumentException
        // when the column is not selected.
        return getString(getColumnIndexOrThrow("kort"));
    }
}
