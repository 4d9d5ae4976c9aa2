/*
 * Typed accessors over homework rows with _id, naam, hoofdstuk, pagina, omschrijving, klaar,
 * toets, datum and vak_id columns. Each getter resolves its column by name per call and throws
 * IllegalArgumentException when the query did not select it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class HomeworkDetailCursor extends SQLiteCursor {
    HomeworkDetailCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * The id is read as an int, so the stored value must fit in 32 bits.
     */
    public int getId() {
        return getInt(getColumnIndexOrThrow("_id"));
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

    /**
     * klaar and toets are returned as raw longs, and any interpretation of their values is left to
     * callers.
     */
    public long getDone() {
        return getLong(getColumnIndexOrThrow("klaar"));
    }

    public long getTest() {
        return getLong(getColumnIndexOrThrow("toets"));
    }

    public int getDate() {
        return getInt(getColumnIndexOrThrow("datum"));
    }

    public int getSubjectId() {
        return getInt(getColumnIndexOrThrow("vak_id"));
    }
}
