/*
 * Typed getters over schedule rows with dag, uur, vak_id, lokaal and datum columns. dag and vak_id
 * are read as long, uur and datum as int, and lokaal as a string. Each call resolves the column by
 * name and throws IllegalArgumentException if the query did not return it.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class LessonScheduleCursor extends SQLiteCursor {
    LessonScheduleCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public long getDay() {
        return getLong(getColumnIndexOrThrow("dag"));
    }

    public int getHour() {
        return getInt(getColumnIndexOrThrow("uur"));
    }

    public long getSubjectId() {
        return getLong(getColumnIndexOrThrow("vak_id"));
    }

    public String getRoom() {
        return getString(getColumnIndexOrThrow("lokaal"));
    }

    public int getDate() {
        return getInt(getColumnIndexOrThrow("datum"));
    }
}
