/*
 * Cursor whose getters read the naam and kort columns of the current row by name.
 * SubjectNameCursorFactory creates it through the package constructor.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor exposing naam and kort; throws IllegalArgumentException when either is missing.
 */
public final class SubjectNameCursor extends SQLiteCursor {
	SubjectNameCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	/**
	 * Looks the column index up on every call, and returns null when the stored naam is SQL NULL.
	 */
	public final String getNaam() {
		return getString(getColumnIndexOrThrow("naam"));
	}
	
	public final String getKort() {
		return getString(getColumnIndexOrThrow("kort"));
	}
}
