/*
 * Row getters for query results that carry homework fields plus an eventid column. _id, vak_id,
 * klaar, toets and eventid are read as long, while datum is read as int. Each getter looks up its
 * column by name on every call and throws IllegalArgumentException if the query lacks it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class HomeworkEventCursor extends SQLiteCursor {
    HomeworkEventCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public long getId() {
        return getLong(getColumnIndexOrThrow("_id"));
    }

    public long getSubjectId() {
        return getLong(getColumnIndexOrThrow("vak_id"));
    }

    public String getName() {
        return getString(getColumnIndexOrThrow("naam"));
    }

    public String getChapter() {
        return getString(getColumnIndexOrThrow("hoofdstuk"));
    }

    public String getPage() {
        return getString(getColumnIndexOrThrow("pagina"));
    }

    public String getDescription() {
        return getString(getColumnIndexOrThrow("omschrijving"));
    }

    public long getDone() {
        return getLong(getColumnIndexOrThrow("klaar"));
    }

    public long getTest() {
        return getLong(getColumnIndexOrThrow("toets"));
    }

    /**
     * datum is narrowed to a 32-bit int here, unlike the id getters, so a stored date value must
     * fit that range.
     */
    public int getDate() {
        return getInt(getColumnIndexOrThrow("datum"));
    }

    /**
     * eventid exists only in this cursor's column set, so queries read through it must select that
     * column as well.
     */
    public long getEventId() {
        return getLong(getColumnIndexOrThrow("eventid"));
    }
}
