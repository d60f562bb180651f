/*
 * Stores and reads a per-user eco index and its timestamp in the SQLite table ecoindex, through a
 * DatabaseHelper created once for each store. Each method gets its own database handle and closes
 * it in a finally block, so no connection stays open between calls. Rows are matched on the UserID
 * column: saveEcoIndex adds a row, updateEcoIndex rewrites matching rows, and both getters return
 * -1 when no row is found.
 */
package com.selledor.ecodrive.database.ecoindex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selledor.ecodrive.database.DatabaseHelper;

public class EcoindexStore {

	private DatabaseHelper dbHelper = null;

	public EcoindexStore(Context ctx) {

		dbHelper = new DatabaseHelper(ctx);
	}

	/**
	 * Inserts without checking for an existing row, so saving twice for one user leaves two rows,
	 * and the getters then read whichever row the cursor yields first. It returns true once insert
	 * has run; the row id that insert returns is not examined.
	 */
	public boolean saveEcoIndex(String userId, int ecoindex, long timestamp) {

		ContentValues values = new ContentValues();

		values.put("UserID", userId);
		values.put("ecoindex", ecoindex);
		values.put("timestamp", timestamp);

		SQLiteDatabase database = null;

		try {

			database = dbHelper.getWritableDatabase();
			database.insert("ecoindex", null, values);
		} finally {

			if (database != null)
				database.close();
		}

		return true;
	}

	/**
	 * Changes every row whose UserID matches. If none exists, nothing is written and the method
	 * still returns true, so a user's first value has to go through saveEcoIndex.
	 */
	public boolean updateEcoIndex(String userId, int ecoIndex, long timestamp) {

		ContentValues values = new ContentValues();

		values.put("ecoindex", ecoIndex);
		values.put("timestamp", timestamp);

		SQLiteDatabase database = null;

		try {

			database = dbHelper.getWritableDatabase();
			database.update("ecoindex", values, "UserID = ?",
					new String[] { userId });
		} finally {
			if (database != null)
				database.close();
		}

		return true;
	}

	public int getEcoIndex(String userId) {
		
		// Returned when no row matches, so a stored ecoindex of -1 cannot be told apart from a
		// missing user.
		int ecoIndex = -1;

		Cursor cursor = null;
		SQLiteDatabase database = null;

		try {

			database = dbHelper.getReadableDatabase();

			cursor = database.query("ecoindex", new String[] { "ecoindex" },
					"UserID = ? ", new String[] { userId }, null, null, null);

			if (cursor.getCount() > 0) {

				// The query has no ORDER BY, so when several rows match, this reads the one SQLite
				// happens to return first.
				cursor.moveToFirst();

				ecoIndex = cursor.getInt(0);
			}

		} finally {

			if (cursor != null)
				cursor.close();

			if (database != null)
				database.close();

		}

		return ecoIndex;
	}

	public long getTimestamp(String userId) {

		// Marks a missing row in the same way as getEcoIndex, so a stored timestamp of -1 looks
		// like no row.
		long timestamp = -1;

		Cursor cursor = null;
		SQLiteDatabase database = null;

		try {

			database = dbHelper.getReadableDatabase();

			cursor = database.query("ecoindex", new String[] { "timestamp" },
					"UserID = ?", new String[] { userId }, null, null, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();

				timestamp = cursor.getLong(0);
			}

		} finally {

			if (cursor != null)
				cursor.close();

			if (database != null)
				database.close();

		}

		return timestamp;

	}

}
