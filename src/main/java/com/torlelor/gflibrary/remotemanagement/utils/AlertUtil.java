/*
 * Gives the alert screens their label text and the stored reminder profile. The three label
 * methods switch on the same three alert type keys, "GEOFENCING", "SPEEDFENCING" and
 * "REMINDER_ALERT", and return localized strings; any other key gives an empty string.
 * getReminderProfilesFromDB reads the AlertReminder saved in Realm for the logged-in user's
 * default VIN.
 */
package com.torlelor.gflibrary.remotemanagement.utils;

import android.content.Context;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.gfmodels.AlertReminder;
import com.torlelor.gflibrary.R;

import io.realm.Realm;

import java.util.ArrayList;

public class AlertUtil {

    //Reminders types
    public static final String BAG_REMINDER = "bag";
    /**
     * These type values are matched against reminder ids and are written into the request's
     * "types" array.
     */
    public static final String PET_REMINDER = "pet";
    public static final String CHILDREN_REMINDER = "children";
    public static final String OTHER_REMINDER = "other";

    //Reminder status
    public static final String REMINDER_STATUS_ON = "on";
    /**
     * The same two values are sent as "alert_status" and saved as the reminder status.
     */
    public static final String REMINDER_STATUS_OFF = "off";

    //Default reminder id
    public static final int DEFAULT_REMINDER_ID = -1000;

    /**
     * Switching on a null status throws NullPointerException, so callers must pass a non-null key.
     */
    public static String getRowDescription(Context context, String status) {
        switch (status) {
            case "GEOFENCING":
                return context.getString(R.string.RM_10_01);
            case "SPEEDFENCING":
                return context.getString(R.string.RM_14_01);
            case "REMINDER_ALERT":
                return context.getString(R.string.MC_Rem_02);
        }
        return "";
    }

    public static String getRowHeader(Context context, String status) {
        switch (status) {
            case "GEOFENCING":
                return context.getString(R.string.RM_09_02);
            case "SPEEDFENCING":
                return context.getString(R.string.RM_09_04);
            case "REMINDER_ALERT":
                return context.getString(R.string.MC_Rem_01);

        }
        return "";
    }

    public static String getNewRowLabel(Context context, String status) {
        switch (status) {
            case "GEOFENCING":
                return context.getString(R.string.RM_10_02);
            case "SPEEDFENCING":
                return context.getString(R.string.RM_14_02);
            case "REMINDER_ALERT":
                return context.getString(R.string.MC_Rem_03);
        }
        return "";
    }

    /**
     * Returns a list of zero or one items, because findFirst gives only the first record matching
     * the VIN.
     */
    public static ArrayList<AlertReminder> getReminderProfilesFromDB(){
        ArrayList<AlertReminder> remindersList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        try {
            AlertReminder reminders = realm
                    .where(AlertReminder.class)
                    .equalTo("vin" ,CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN() )
                    .findFirst();
            if (reminders != null) {
                // The record is copied out of Realm so it stays usable after the instance is
                // closed below.
                remindersList.add(realm.copyFromRealm(reminders));
            }
        } finally {
            realm.close();
        }
        return remindersList;
    }

}
