/*
 * Gives typed access to one row of a schedule query. Each getter looks up its column by name on
 * every call and throws IllegalArgumentException when the query did not select that column. _id,
 * roosterid, dag and vak_id are read as long; uur, datum, begin and einde as int; the rest as
 * strings. ScheduleCursorFactory creates these cursors.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class ScheduleCursor extends SQLiteCursor {
	ScheduleCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	public final long getId() {
		return getLong(getColumnIndexOrThrow("_id"));
	}

	public final long getRoosterId() {
		return getLong(getColumnIndexOrThrow("roosterid"));
	}
	
	public final long getDag() {
		return getLong(getColumnIndexOrThrow("dag"));
	}
	
	public final int getUur() {
		return getInt(getColumnIndexOrThrow("uur"));
	}
	
	public final int getDatum() {
		return getInt(getColumnIndexOrThrow("datum"));
	}
	
	public final int getBegin() {
		return getInt(getColumnIndexOrThrow("begin"));
	}
	
	public final int getEinde() {
		return getInt(getColumnIndexOrThrow("einde"));
	}
	
	public final long getVakId() {
		return getLong(getColumnIndexOrThrow("vak_id"));
	}
	
	/**
	 * The string getters return null for a NULL column, while the int and long getters above
	 * return 0, so a missing number cannot be told apart from a stored 0.
	 */
	public final String getNaam() {
		return getString(getColumnIndexOrThrow("naam"));
	}

	public final String getKort() {
		return getString(getColumnIndexOrThrow("kort"));
	}

	public final String getLokaal() {
		return getString(getColumnIndexOrThrow("lokaal"));
	}

	public final String getLeraar() {
		return getString(getColumnIndexOrThrow("leraar"));
	}

	public final String getEmail() {
		return getString(getColumnIndexOrThrow("email"));
	}

	public final String getPhone() {
		return getString(getColumnIndexOrThrow("phone"));
	}
}
