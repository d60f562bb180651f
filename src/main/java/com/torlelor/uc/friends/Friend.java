/*
 * Holds one invitation record for a friend: the raw status text, its parsed FriendStatus, and the
 * ids, VIN, email and error details read from a JSON object. parseJSON builds an instance field by
 * field. compareTo orders instances by a fixed status rank, so a sorted list shows errors first
 * and cancelled entries last. The adapter treats an instance with a null or empty email as the row
 * where a new address is typed.
 */
package com.torlelor.uc.friends;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class to represent a friend object and its status.
 */

public class Friend implements Comparable<Friend>{
    /**
     * INIT,WAITING,IN_PROGRESS,COMPLETED,ERROR,IN_CANCEL,CANCELLED
     */

    public static final String STATUS_INIT = "INIT";
    /**
     * These strings are matched case-insensitively against the JSON status in parseJSON.
     */
    public static final String STATUS_WAITING = "WAITING";
    public static final String STATUS_IN_PROGRESS = "IN_PROGRESS";
    public static final String STATUS_COMPLETED = "COMPLETED";
    public static final String STATUS_ERROR = "ERROR";
    public static final String STATUS_IN_CANCEL = "IN_CANCEL";
    public static final String STATUS_CANCELLED = "CANCELLED";


    public static enum FriendStatus{
        INIT,
        WAITING,
        IN_PROGRESS,
        COMPLETED,
        ERROR,
        IN_CANCEL,
        CANCELLED
    }

    /**
     * Ranks ERROR lowest and CANCELLED highest, and places INIT after COMPLETED rather than first
     * as the enum declares it.
     */
    private int getStatusAsInt(){
        switch (status) {
        case ERROR:
            return 0;
        case WAITING:
            return 1;
        case IN_PROGRESS:
            return 2;
        case COMPLETED:
            return 3;
        case INIT:
            return 4;
        case IN_CANCEL:
            return 5;
        case CANCELLED:
            return 6;
        }
        return 6;
    }

    @Override
    public int compareTo(Friend another) {
        // Ranks lie in 0..6, so the subtraction cannot overflow; ERROR against COMPLETED gives 0 -
        // 3 = -3, which puts the error first.
        return getStatusAsInt() - another.getStatusAsInt();
    }


    public String invitationId;

    public FriendStatus status;

    public String primaryUserId;

    public String vin;
    /**
     * Holds the status text exactly as received, which is what the list shows, while status holds
     * the parsed value.
     */
    public String invitationStatus;
    public String secondaryUserId;
    public String email;
    public String errorDescription;
    public String statusTimestamp;

    public Friend(String email, String invitationStatus){
        this.email = email;
        this.invitationStatus = invitationStatus;
    }

    static public Friend parseJSON(JSONObject json){
         String email = null, uStatus = null, invId = null, pUserId = null, vin = null,
                suserId = null, errDesc = null, timeStamp = null;
        // This default is used when the JSON has no status or has one that matches no constant.
        FriendStatus fStatus = FriendStatus.CANCELLED;

        // Each field is read on its own: a field that can't be read stays null
        try {
            if (json.has("secondaryUserMail"))
                email = json.getString("secondaryUserMail");
        } catch (JSONException e) {
        }
        try {
            if (json.has("status")) {
                String status = null;
                status = json.getString("status");
                if (status.equalsIgnoreCase(STATUS_INIT))
                    fStatus = FriendStatus.INIT;
                else if (status.equalsIgnoreCase(STATUS_WAITING))
                    fStatus = FriendStatus.WAITING;
                else if (status.equalsIgnoreCase(STATUS_IN_PROGRESS))
                    fStatus = FriendStatus.IN_PROGRESS;
                else if (status.equalsIgnoreCase(STATUS_COMPLETED))
                    fStatus = FriendStatus.COMPLETED;
                else if (status.equalsIgnoreCase(STATUS_ERROR))
                    fStatus = FriendStatus.ERROR;
                else if (status.equalsIgnoreCase(STATUS_IN_CANCEL))
                    fStatus = FriendStatus.IN_CANCEL;
                else if (status.equalsIgnoreCase(STATUS_CANCELLED))
                    fStatus = FriendStatus.CANCELLED;
                // The raw text is kept even when it matched nothing: Pending leaves status
                // CANCELLED but sets invitationStatus to Pending, while waiting gives WAITING.
                uStatus = status;
            }
        } catch (JSONException e) {
        }
        try {
            if (json.has("invitationId"))
                invId = json.getString("invitationId");
        } catch (JSONException e) {
        }
        try {
            if (json.has("primaryUserId"))
                pUserId = json.getString("primaryUserId");
        } catch (JSONException e) {
        }
        try {
            if (json.has("vin"))
                vin = json.getString("vin");
        } catch (JSONException e) {
        }
        try {
            if (json.has("secondaryUserId"))
                suserId = json.getString("secondaryUserId");
        } catch (JSONException e) {
        }
        try {
            if (json.has("errorDescription"))
                errDesc = json.getString("errorDescription");
        } catch (JSONException e) {
        }
        try {
            if (json.has("statusTimestamp"))
                timeStamp = json.getString("statusTimestamp");
        } catch (JSONException e) {
        }
        // Only the email and status text go through the constructor; the rest are assigned
        // afterwards, and any key that is missing or unreadable stays null.
        Friend obj = new Friend(email, uStatus);
        obj.vin = vin;
        obj.invitationId = invId;
        obj.primaryUserId = pUserId;
        obj.secondaryUserId = suserId;
        obj.errorDescription = errDesc;
        obj.statusTimestamp = timeStamp;
        obj.status = fStatus;
        return obj;
    }
}
