/*
 * Getters for homework item rows: _id, naam, hoofdstuk, pagina, omschrijving, klaar, toets, datum
 * and vak_id. The id, date and subject id come back as int and the done and test flags as long. A
 * column missing from the query makes its getter throw IllegalArgumentException.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class HomeworkItemCursor extends SQLiteCursor {
    HomeworkItemCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Because the id is read with getInt, values beyond the 32-bit range are not representable
     * here.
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
