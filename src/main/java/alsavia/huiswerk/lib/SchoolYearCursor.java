/*
 * Gives typed access to one row of a school-year query. Each getter looks up its column by name on
 * every call and throws IllegalArgumentException if the query lacked it. SchoolYearCursorFactory
 * creates these cursors.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class SchoolYearCursor extends SQLiteCursor {
	SchoolYearCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	public final int getId() {
		return getInt(getColumnIndexOrThrow("_id"));
	}
	public final String getNaam() {
		return getString(getColumnIndexOrThrow("naam"));
	}
	/**
	 * The int getters turn a NULL column into 0, so a NULL active, negeervakantie or dagenroterend
	 * reads the same as a stored 0.
	 */
	public final int getActive() {
		return getInt(getColumnIndexOrThrow("active"));
	}
	public final int getRoosterBegin() {
		return getInt(getColumnIndexOrThrow("roosterbegin"));
	}
	public final int getRoosterEinde() {
		return getInt(getColumnIndexOrThrow("roostereinde"));
	}
	public final int getType() {
		return getInt(getColumnIndexOrThrow("type"));
	}
	public final String getVolgorde() {
		return getString(getColumnIndexOrThrow("volgorde"));
	}
	public final int getNegeerVakantie() {
		return getInt(getColumnIndexOrThrow("negeervakantie"));
	}
	public final int getDagenRoterend() {
		return getInt(getColumnIndexOrThrow("dagenroterend"));
	}
}
