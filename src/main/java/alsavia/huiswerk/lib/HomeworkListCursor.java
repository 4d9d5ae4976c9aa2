/*
 * Typed reader for homework query rows: each getter looks up its column by name and reads the row
 * the cursor is positioned on, so callers must move it first. Instances come only from the byte
 * constructor, and a query may select a subset of the columns as long as callers use only the
 * matching getters.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * A convenience class to extend the cursor by adding additional 'get' methods
 * to get column values for the homework table.
 */
public final class HomeworkListCursor extends SQLiteCursor {
    /**
     * Private, so rows are only built through the package constructor that HomeworkListCursorFactory
     * calls.
     */
    private HomeworkListCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Package constructor used by the cursor factory.
     */
    HomeworkListCursor(final SQLiteDatabase db, final SQLiteCursorDriver driver,
            final String editTable, final SQLiteQuery query, final byte unused) {
        // The byte argument is ignored; it only separates this package constructor from the
        // private one.
        this(db, driver, editTable, query);
    }


    /**
     * @return The raw id.
     */
    public long getId() {
        // The row id is read as a long from _id.
        return getLong(getColumnIndexOrThrow("_id"));
    }

    /**
     * @return The name.
     */
    public String getName() {
        // Text columns such as naam, hoofdstuk, pagina and omschrijving are returned as stored,
        // with no trimming or conversion.
        return getString(getColumnIndexOrThrow("naam"));
    }

    /**
     * @return The chapter.
     */
    public String getChapter() {
        return getString(getColumnIndexOrThrow("hoofdstuk"));
    }

    /**
     * @return The page.
     */
    public String getPage() {
        return getString(getColumnIndexOrThrow("pagina"));
    }

    /**
     * @return The description.
     */
    public String getDescription() {
        return getString(getColumnIndexOrThrow("omschrijving"));
    }

    /**
     * @return The done attribute.
     */
    public long getDone() {
        // "klaar" is read as a raw long with no conversion to boolean.
        return getLong(getColumnIndexOrThrow("klaar"));
    }

    /**
     * @return The test attribute.
     */
    public long getTest() {
        // "toets" is likewise a raw long rather than a boolean.
        return getLong(getColumnIndexOrThrow("toets"));
    }

    /**
     * @return The date due.
     */
    public int getDate() {
        // The due date comes back as a plain int; every getter throws IllegalArgumentException if
        // its column is absent from the query.
        return getInt(getColumnIndexOrThrow("datum"));
    }

    /**
     * @return The subject id.
     */
    public int getSubjectId() {
        // The subject id is an int, while this row's own id is a long.
        return getInt(getColumnIndexOrThrow("vak_id"));
    }

    /**
     * @return The event id.
     */
    public long getEventId() {
        // eventid is read as a long, like _id.
        return getLong(getColumnIndexOrThrow("eventid"));
    }
}
