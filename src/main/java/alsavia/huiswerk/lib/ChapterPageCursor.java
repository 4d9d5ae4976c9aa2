/*
 * Typed getters over a SQLite query result that holds _id, hoofdstuk, pagina, omschrijving, klaar
 * and toets columns.
 */
package alsavia.huiswerk.lib;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class ChapterPageCursor extends SQLiteCursor
{
	ChapterPageCursor(SQLiteDatabase db,
			SQLiteCursorDriver driver, String editTable, SQLiteQuery query)
	{
		super(db, driver, editTable, query);
	}

	public long getId()
	{
		// Each getter looks up its column index by name on every call, so a query that did not
		// select that column makes the getter throw IllegalArgumentException.
		return getLong(getColumnIndexOrThrow("_id"));
	}

	public String getChapter()
	{
		return getString(getColumnIndexOrThrow("hoofdstuk"));
	}

	public String getPage()
	{
		return getString(getColumnIndexOrThrow("pagina"));
	}

	public String getDescription()
	{
		return getString(getColumnIndexOrThrow("omschrijving"));
	}

	public long getDone()
	{
		return getLong(getColumnIndexOrThrow("klaar"));
	}

	public long getTest()
	{
		return getLong(getColumnIndexOrThrow("toets"));
	}
}
