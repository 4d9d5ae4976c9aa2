package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * A convenience class to extend the cursor by adding additional 'get' methods
 * to get column values for the Period table.
 */
public final class PeriodNameCursor extends SQLiteCursor {
    /**
     * Private constructor with the same params as the super class.
     */
    private PeriodNameCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Package constructor used by the cursor factory.
     */
    PeriodNameCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query, final byte unused) {
        // The unused byte only distinguishes this package constructor from the private one.
        this(db, driver, editTable, query);
    }

     /**
     * @return The end date.
     */
    public int getEndDate() {
        // This cursor has no id getter; each getter still throws IllegalArgumentException if its
        // column is absent from the query.
        return getInt(getColumnIndexOrThrow("datumeinde"));
    }

    /**
     * @return The name.
     */
    public String getName() {
        return getString(getColumnIndexOrThrow("naam"));
    }
}
