/*
 * Manages an SQLite database at version 1 with a favorites table of content id and section pairs,
 * plus tables keyed by uniqueid that createOrUpdate creates and widens as rows arrive. A favorite
 * is inserted only after a count query finds no matching pair. Rows are read back one at a time as
 * a cursor through getDetailByUniqueId.
 */
package com.makeitapp.framework.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The app's local database: the contents seen (for offline use) and the favorites.
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "makeitapp.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favorites (content_id TEXT, section TEXT)");
		// This table starts with only its key column; createOrUpdate can add more.
		db.execSQL("CREATE TABLE " + QueryFactory.TABLE_NAME_POI + " (uniqueid TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getDetailByUniqueId(String table, String id) {
		return getReadableDatabase().query(table, null, "uniqueid = ?", new String[] { id }, null, null, null);
	}

	public boolean isFavoriteExist(String id, String section) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorites", "content_id = ? AND section = ?",
				new String[] { id, section }) > 0;
	}

	/**
	 * Returns false for a duplicate pair and also for a failed insert, which insert reports as -1.
	 */
	public boolean addFavorites(String id, String section) {
		if (isFavoriteExist(id, section)) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("content_id", id);
		values.put("section", section);
		return getWritableDatabase().insert("favorites", null, values) != -1;
	}

	// saves the rows (and their gallery images) by uniqueid; with addColumns "yes" a column is added for each new key
	public void createOrUpdate(List<ConcurrentHashMap<String, String>> rows, List<ConcurrentHashMap<String, String>> galleryImages,
			String table, String addColumns) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (uniqueid TEXT PRIMARY KEY)");
		List<String> columns = new ArrayList<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (c.moveToNext()) {
			columns.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		for (ConcurrentHashMap<String, String> row : rows) {
			ContentValues values = new ContentValues();
			for (Map.Entry<String, String> entry : row.entrySet()) {
				// Each new key triggers one ALTER TABLE, because it is added to columns right
				// after, so later rows with the same key do not add it again.
				if (addColumns.equalsIgnoreCase("yes") && !columns.contains(entry.getKey())) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + entry.getKey() + "\" TEXT");
					columns.add(entry.getKey());
				}
				values.put(entry.getKey(), entry.getValue());
			}
			// CONFLICT_REPLACE makes a row whose uniqueid already exists replace the old row, so
			// saving again updates instead of duplicating.
			db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		if (galleryImages != null && galleryImages.size() > 0) {
			// Gallery rows follow the same rules in a table named after this one plus _gallery,
			// e.g. shops_gallery for shops; passing null as their gallery ends the recursion.
			createOrUpdate(galleryImages, null, table + "_gallery", addColumns);
		}
	}
}
