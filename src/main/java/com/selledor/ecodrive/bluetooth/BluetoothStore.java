/*
 * Stores and looks up pairings between a vehicle ID and a Bluetooth MAC address in the "bluetooth"
 * table of the app database. Each method opens its own database through DatabaseHelper and closes
 * it in a finally block, so no connection is kept between calls.
 */
package com.selledor.ecodrive.bluetooth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.selledor.ecodrive.database.DatabaseHelper;

public class BluetoothStore
{
    private DatabaseHelper dbHelper;

    public BluetoothStore(Context c)
    {
        dbHelper = new DatabaseHelper(c);
    }

    /**
     * Both arguments are trimmed and so must be non-null; each call inserts a new row rather than
     * updating one.
     */
    public void saveMACAddress(String VehicleID, String MacAddress)
    {
        SQLiteDatabase db = null;

        ContentValues editNew = new ContentValues();
        editNew.put("VehicleID", VehicleID.trim());
        editNew.put("MacAddress", MacAddress.trim());
        try
        {
            db = dbHelper.getWritableDatabase();
            db.insert("bluetooth", null, editNew);
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Returns the stored value equal to the argument, or "" when no row has exactly that
     * MacAddress. The argument is not trimmed, so " AA:BB" does not find the row saved from that
     * same string, which was stored as "AA:BB".
     */
    public String getMacAddress(String macaddress)
    {
        String mMacAddress = "";
        SQLiteDatabase db = null;
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("bluetooth");
        String[] projection = {"MacAddress"};
        String selection = "MacAddress = ?";
        String[] selectionArgs = {macaddress};
        try
        {
            db = dbHelper.getReadableDatabase();
            c = qb.query(db, projection, selection, selectionArgs, null,
                    null, null);

            if (c.getCount() > 0)
            {
                c.moveToFirst();
                mMacAddress = c.getString(0);
            }
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
        return mMacAddress;
    }

    /**
     * Uses LIKE where getMacAddress uses =. SQLite's LIKE compares ASCII letters
     * case-insensitively, so "aa:bb" matches a stored "AA:BB", and % or _ in the argument act as
     * wildcards.
     */
    public boolean isAssociate(String macAddress)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("bluetooth", null,
                    "MacAddress LIKE ?",
                    new String[] {macAddress}, null, null, null);
            // No row values are read; the result depends only on whether at least one row matched.
            return cursor != null && cursor.getCount() > 0;
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }
}
