package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * A convenience class to extend the cursor by adding additional 'get' methods
 * to get column values for the Period table.
 */
public final class PeriodCursor extends SQLiteCursor {
    /**
     * Private constructor with the same params as the super class.
     */
    private PeriodCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Package constructor used by the cursor factory.
     */
    PeriodCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query, final byte unused) {
        // The unused byte only distinguishes this package constructor from the private one.
        this(db, driver, editTable, query);
    }

    /**
     * @return The raw id.
     */
    public int getId() {
        // Reads the id as int, unlike the long ids of the other cursors; throws
        // IllegalArgumentException if "_id" was not selected.
        return getInt(getColumnIndexOrThrow("_id"));
    }

    /**
     * @return The end date.
     */
    public int getEndDate() {
        // The end date comes back as a plain int; the column must be in the query or this throws.
        return getInt(getColumnIndexOrThrow("datumeinde"));
    }

    /**
     * @return The name.
     */
    public String getName() {
        return getString(getColumnIndexOrThrow("naam"));
    }
}
