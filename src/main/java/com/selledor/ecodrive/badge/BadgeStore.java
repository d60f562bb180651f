/*
 * Keeps per-vehicle badge progress in a SQLite "badge" table reached through DatabaseHelper, one
 * row per vehicle_id with one integer column per badge, and turns that progress into won/not-won
 * flags. isBadge reads one badge column, and addItem inserts a row when the vehicle has none or
 * otherwise hands off to updateBadgeStatus, which rewrites that single column. Each database
 * method opens its own handle and closes it, along with any cursor, in a finally block, so calls
 * need no particular order. Both getRow overloads return the same five badge keys, one from the
 * stored row and one from a service response.
 */
package com.selledor.ecodrive.badge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selledor.ecodrive.database.DatabaseHelper;
import com.selledor.ecodrive.model.service.user.GetMobileWonBadgesResponse;

import java.util.HashMap;

public class BadgeStore {
	private DatabaseHelper dbHelper;

	/** constructor: pass the context to class methods */
	public BadgeStore(Context context) {
		dbHelper = new DatabaseHelper(context);
		
	}
	
	/**
	 * return the stored value of the badge for the vehicle, 0 if none
	 * */
	public int isBadge(String badge, String vehicleId){
		int ret = 0;    
    	Cursor c = null;
    	SQLiteDatabase db = null;
		
    	/** if the badge is invalid, return 0 */
    	if (badge==null || badge.trim().equals("")){
    		return ret;
    	}
    	/** if the vehicle is invalid, return 0 */
    	if (vehicleId==null || vehicleId.trim().equals("")){
    		return ret;
    	}
    	try{
			db = dbHelper.getWritableDatabase();
			
			// The badge name is used directly as the queried column, so the caller must pass one
			// of the five column names.
			c  = db.query("badge", new String[]{badge},
							"vehicle_id"+" = ?", new String[]{vehicleId},
							null, null, null);
			if (c!=null && c.getCount()>0){
				c.moveToFirst();
				// The stored value is a progress counter, not just a flag: newbie holds the
				// journey count and drive_social the share count, while the other badges hold 1
				// once won.
				ret = c.getInt(c.getColumnIndex(badge));
			}
    	}finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}
    	return ret;
	}

	
	/**
	 * insert the badge value for a new vehicle, or update it for an existing one
	 * */
	public long addItem(String badge, String vehicleId, int value){
		Cursor c = null;
    	SQLiteDatabase db = null;
		
    	try {
    		db = dbHelper.getWritableDatabase();
    	
    		// Any name other than the four listed falls back to the newbie column; for example
    		// "foo" queries newbie. The query only checks whether the vehicle already has a row.
    		c = db.query("badge", 
					new String[]{
    					badge.equals("drive_greenlover")?"drive_greenlover":
					badge.equals("drive_social")?"drive_social":
					badge.equals("driving_king")?"driving_king":
					badge.equals("traveller")?"traveller":"newbie"
					}, 
					"vehicle_id"+" = ?", new String[]{vehicleId},
					null, null, null);
    		if (c.getCount()==0){
	    		/** add the new vehicle in the database */
				ContentValues values = new ContentValues(); //insert method using
				// A new row gets only the one badge column plus vehicle_id, with the same newbie
				// fallback for unknown names.
				if (badge.equals("drive_greenlover")){
					values.put("drive_greenlover", value);
				}else if (badge.equals("drive_social")){
					values.put("drive_social", value);
				}else if (badge.equals("driving_king")){
					values.put("driving_king", value);
				}else if (badge.equals("traveller")){
					values.put("traveller", value);
				}else {
					values.put("newbie", value);
				}
				values.put("vehicle_id", vehicleId);
				
				// SQLiteDatabase.insert returns the new row id, or -1 on error, which BadgeService
				// tests with result>-1.
				return db.insert("badge", null, values);
			}else{
				// The handle is released before updateBadgeStatus opens its own. The finally block
				// still runs afterwards.
				if (c != null) c.close();
				if (db != null) db.close();
				
				// The update applies the same newbie fallback used above.
				return updateBadgeStatus(badge, vehicleId, value);
			}
			
    	} finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}
	
	}
	
	
	/**
	 * Update the badge status for an existing vehicle
	 */
	private int updateBadgeStatus(String badge, String vehicleId, int obtained) {
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(badge.equals("drive_greenlover")?"drive_greenlover":
					badge.equals("drive_social")?"drive_social":
					badge.equals("driving_king")?"driving_king":
					badge.equals("traveller")?"traveller":"newbie", obtained);
			

		    // The result is the count of affected rows, so it is never negative. It is widened to
		    // long by addItem.
		    return db.update("badge", 
							 values, 
							 "vehicle_id" +" = ?", 
							 new String[]{vehicleId});
	    } finally {
			if (db != null) db.close();
		}
	}

	
	/**
	 * get first row 
	 * */
	public HashMap<String, Boolean> getRow(String vehicleId){
    	HashMap<String, Boolean> hm = new HashMap<String, Boolean>();
    	Cursor c = null;
    	SQLiteDatabase db = null;
		
    	try {
	    	db = dbHelper.getWritableDatabase();
	    	
	    	// The "0,1" limit reads at most the first row for the vehicle.
	    	c = db.query("badge", 
	    				 new String[]{"newbie",
	    						 	  "driving_king",
	    						 	  "traveller",
	    						 	  "drive_social",
	    						 	  "drive_greenlover"
	    						}, 
	    						"vehicle_id"+" = ?", new String[]{vehicleId}, 
	    						null, null, null, "0,1");
	    	
	    	// When the vehicle has no row, the map stays empty rather than holding false entries.
	    	if (c!=null && c.getCount()>0){
	    		hm = new HashMap<String, Boolean>();
	    		c.moveToFirst();
	    		
	    		/** newbie */
	    		if (c.getInt(c.getColumnIndex("newbie")) >= 25){
	    			hm.put("newbie", true);
	    		}else{
	    			hm.put("newbie", false);
	    		}
	    		
	    		/** social */
	    		if (c.getInt(c.getColumnIndex("drive_social")) >= 100){
	    			hm.put("drive_social", true);
	    		}else{
	    			hm.put("drive_social", false);
	    		}
	    		
	    		/** traveller */
	    		if (c.getInt(c.getColumnIndex("traveller")) == 1){
	    			hm.put("traveller", true);
	    		}else{
	    			hm.put("traveller", false);
	    		}
	    		
	    		/** driving king */
	    		if (c.getInt(c.getColumnIndex("driving_king")) == 1){
	    			hm.put("driving_king", true);
	    		}else{
	    			hm.put("driving_king", false);
	    		}
	    		
	    		/** greenlover */
	    		if (c.getInt(c.getColumnIndex("drive_greenlover")) == 1){
	    			hm.put("drive_greenlover", true);
	    		}else{
	    			hm.put("drive_greenlover", false);
	    		}
	    		
	    	}
    	} finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}
    	return hm;
	}
	
	
	/**
	 * map the badges won returned by the service
	 * */
	public HashMap<String, Boolean> getRow(GetMobileWonBadgesResponse response){
    	HashMap<String, Boolean> hm = new HashMap<String, Boolean>();
    	
    	/** newbie */
    	hm.put("newbie", false);
    	
    	/** driving king */
    	hm.put("driving_king", false);
    	
    	/** traveller */
    	hm.put("traveller", false);
    	
    	/** greenlover */
    	hm.put("drive_greenlover", false);
    	
    	/** social */
    	hm.put("drive_social", false);
    	
    	// Badge codes 0 to 4 set one key each, and other codes are ignored. For example, {2,4}
    	// makes traveller and drive_social true and leaves the rest false.
    	int[] bg = response.getBadges();
    	for (int i=0;i<bg.length;i++){
    		/** newbie */
        	if (bg[i]==0){
        		hm.put("newbie", true);
        	}
        	
        	/** driving_king */
        	else if (bg[i]==1){
        		hm.put("driving_king", true);
        	}
        	
    		/** traveller */
        	else if (bg[i]==2){
        		hm.put("traveller", true);
        	}
        	
        	/** greenlover */
        	else if (bg[i]==3){
        		hm.put("drive_greenlover", true);
        	}
        	
        	/** social */
        	else if (bg[i]==4){
        		hm.put("drive_social", true);
        	}
    	}
    	return hm;
	}

}
