/*
 * Holds one notification's title, message, expiry date, id and read status as strings, built from
 * arguments, from a JSON object, or through demoNotification. getJSONObject writes the same five
 * keys the JSON constructor reads, so a stored object can be rebuilt. compareTo orders
 * notifications by id.
 */
package com.torlelor.uc.notification;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.utils.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************************************************
 *  CLASS NAME: Notification
 *  DESCRIPTION: Notification class
 **************************************************************************************************/

public class Notification implements Comparable<Notification>{

    private static final String ID_KEY = "notificationId";
    private static final String TITLE_KEY = "title";
    private static final String MESSAGE_KEY = "message";
    private static final String DATE_KEY = "expirationDateTime";
    private static final String MESSAGE_STATUS_KEY = "message_status";

    private String title;
    private String message;
    private String date;
    private String id;
    private String messageStatus;

    /**
     * Fills a blank instance through the private constructor, giving the same result as the public
     * five-argument constructor.
     */
    public static Notification demoNotification(String title, String message, String messageStatus, String date, String id){
        Notification result = new Notification(true);
        result.title = title;
        result.message = message;
        result.messageStatus = messageStatus;
        result.date = date;
        result.id = id;
        return result;
    }

    /**
     * Empty constructor used by demoNotification.
     */
    private Notification(boolean empty) {}


    public Notification(String title, String message, String messageStatus, String date, String id){
        this.title = title;
        this.message = message;
        this.messageStatus = messageStatus;
        this.date = date;
        this.id = id;
    }


    /**
     * Each key is read in its own try block, so a missing key leaves only that field null and the
     * other fields are still read.
     */
    public Notification(JSONObject obj){
        try {
            this.title = obj.getString(TITLE_KEY);
        }catch (final JSONException e){/* empty */}
        try {
            this.message = obj.getString(MESSAGE_KEY);
        }catch (final JSONException e){/* empty */}
        try {
            this.date = obj.getString(DATE_KEY);
        }catch (final JSONException e){/* empty */}
        try {
            this.id = obj.getString(ID_KEY);
        }catch (final JSONException e){/* empty */}
        try {
            this.messageStatus = obj.getString(MESSAGE_STATUS_KEY);
        }catch (final JSONException e){/* empty */}
    }


    public JSONObject getJSONObject(){
        JSONObject  result = new JSONObject();

        try {
            // org.json drops a key whose value is null, so unset fields are left out and read back
            // as null.
            result.put(TITLE_KEY,   title);
            result.put(MESSAGE_KEY, message);
            result.put(ID_KEY,      id);
            result.put(DATE_KEY,    date);
            result.put(MESSAGE_STATUS_KEY,messageStatus);
        }
        catch (final JSONException e) {
            MessageUtility.printStackTrace(e);
        }

        return result;
    }

    public String getTitle(){
        // A JSON null read with getString arrives as the text "null", so that text is treated as
        // no title, just like null or empty.
        if (Functions.stringIsNullOrEmpty(title) || title.equalsIgnoreCase("null")){
            return "";
        }
        return title;
    }

    public String getMessage(){
        return message;
    }
    public String getId(){
        return id;
    }
    public String getDate(){
        return date;
    }

    public String getMessageStatus() {
        // A missing status reads as unread.
        return  (messageStatus == null) ? NotificationManager.MESSAGE_STATUS_UNREAD : messageStatus;
    }

    /**
     * Orders notifications by id, in descending order.
     */
    @Override
    public int compareTo(Notification n){
        // Compares the id strings in reverse, so the order is lexicographic rather than numeric:
        // ids "9" and "10" sort with "9" first. Both ids must be non-null.
        return n.getId().compareTo(this.id);
    }
}
