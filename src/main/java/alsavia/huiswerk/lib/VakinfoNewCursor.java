/*
 * Cursor over rows that hold a colour, with getters for the _id and kleur columns of the current
 * row. VakinfoNewCursorFactory creates it for queries run with that factory; nothing else can
 * construct it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * A convenience class to extend the cursor by adding additional 'get' methods
 * to get column values for the Color table.
 */
public final class VakinfoNewCursor extends SQLiteCursor {
    /**
     * Private constructor with the same params as the super class.
     */
    private VakinfoNewCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Package constructor used by the cursor factory.
     */
    VakinfoNewCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query, final byte unused) {
        // The unused byte only distinguishes this package constructor from the private one.
        this(db, driver, editTable, query);
    }

    /**
     * @return The raw id.
     */
    public long getId() {
        // Looks the column up by name on every call, and throws IllegalArgumentException when the
        // query did not select _id.
        return getLong(getColumnIndexOrThrow("_id"));
    }

    /**
     * @return The color.
     */
    public Integer getColor() {
        // Boxes the int read from "kleur"; throws IllegalArgumentException when the query did not
        // select that column.
        return getInt(getColumnIndexOrThrow("kleur"));
    }
}
