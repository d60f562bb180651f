/*
 * Reads and clears rows of the SQLite "location" table through DatabaseHelper. Each method opens
 * its own database and closes it before returning, so callers never hold a connection. Both path
 * queries return points sorted by Date and return null, not an empty list, when no rows match.
 */
package com.selledor.ecodrive.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.selledor.ecodrive.database.DatabaseHelper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class LocationStore {
    private DatabaseHelper dbHelper;
    private Context context;

    public LocationStore(Context context) {
        super();
        dbHelper = new DatabaseHelper(context);
        this.context = context;
    }


    /**
     * Both bounds are inclusive. For example, start=1000 and end=2000 include rows with Date 1000
     * and Date 2000.
     */
    public ArrayList<LatLng> getPath(long start, long end) {
        ArrayList<LatLng> points = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            String where = " Date >= ? AND Date <= ?";
            // The bounds are passed as selection arguments, which SQLite binds as text for the ?
            // placeholders.
            String[] params = new String[]{String.valueOf(start), String.valueOf(end)};
            c = db.query("location",
                    new String[]{"Latitude", "Longitude", "Date"},
                    where, params, null, null, "Date");


            if (c.getCount() > 0) {
                points = new ArrayList<>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // Index 0 is Latitude and index 1 is Longitude, following the order of the
                    // projection. Date is fetched but never read.
                    LatLng p = new LatLng(c.getDouble(0), c.getDouble(1));
                    points.add(p);
                    c.moveToNext();
                }
            }


        } finally {
            if (c != null) {
                c.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return points;
    }

    /**
     * Same as the ranged query, but without a where clause, so every row is returned. It opens the
     * writable database even though it only reads.
     */
    public ArrayList<LatLng> getPath() {
        ArrayList<LatLng> points = null;
        Cursor c = null;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();


            c = db.query("location",
                    new String[]{"Latitude", "Longitude", "Date"},
                    null, null, null, null, "Date");


            if (c.getCount() > 0) {
                points = new ArrayList<>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    LatLng p = new LatLng(c.getDouble(0), c.getDouble(1));
                    points.add(p);
                    c.moveToNext();
                }
            }


        } finally {
            if (c != null) {
                c.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return points;
    }


    public void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // A null where clause deletes every row in the table.
            db.delete("location", null, null);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Builds CSV-style text: a header line, then one line per row ordered by _id.
     */
    public void exportToFile() throws Exception {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("location");
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // A null projection returns all columns in table order, which the loop below reads by
        // position.
        Cursor cursor = queryBuilder.query(database, null, null, null, null, null, "_id");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("ID,Date,Latitude,Longitude. \n");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Each of the first four columns is followed by a comma, so a row with values a,
                // b, c and d becomes "a,b,c,d," and then a newline.
                for (int i = 0; i < 4; i++) {
                    stringBuffer.append(cursor.getString(i) + ",");
                }
                stringBuffer.append("\n");
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
    }

}
