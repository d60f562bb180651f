/*
 * Stores one assistance number of a vehicle service in Realm, keyed by emergencyKey, and carries
 * it between components as a Parcel. Besides the raw numbers, it turns the black number into a
 * dialable string. It also reads the stored suspension end, which may be epoch milliseconds or one
 * of four text layouts, into separate day and time strings for display. Both suspension getters go
 * through suspensionEnd, so they read the stored text the same way.
 */
package com.torlelor.common.gfmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * An assistance number of the safety and security service (emergency, breakdown, stolen
 * vehicle): the green (toll-free) and black (paid) numbers, stored under emergencyKey; the lock
 * screen keeps its own copies. The stolen-vehicle service can be suspended until suspensionDate.
 */
public class EmergencyContact extends RealmObject implements Parcelable {

    /**
     * Tried in this order, and the first pattern that reads the start of the text wins. Text with
     * a 'T' between date and time matches the first and text with a space matches the second.
     * Day-first text with seconds matches the third, while day-first text without seconds fails
     * the third and is read by the fourth.
     */
    private static final String[] SUSPENSION_DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm"};

    @PrimaryKey
    private String emergencyKey;
    private String emergencyType;
    private String greenNumber;
    private String blackNumber;
    private boolean isForLockScreen;
    private int importance;
    /**
     * Boxed, so it can be null as well as true or false; isSuspended() reads null as false.
     */
    private Boolean isSuspended;
    private String suspensionDate;

    /**
     * Not stored by Realm, but it is written to the Parcel, so it survives passing the object
     * between components.
     */
    @Ignore
    private boolean expanded;

    public EmergencyContact() {
    }

    protected EmergencyContact(Parcel in) {
        emergencyKey = in.readString();
        emergencyType = in.readString();
        greenNumber = in.readString();
        blackNumber = in.readString();
        isForLockScreen = in.readByte() != 0;
        importance = in.readInt();
        // Three-state byte matching writeToParcel: 2 for null, 1 for true, 0 for false.
        byte suspended = in.readByte();
        isSuspended = suspended == 2 ? null : suspended == 1;
        suspensionDate = in.readString();
        expanded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emergencyKey);
        dest.writeString(emergencyType);
        dest.writeString(greenNumber);
        dest.writeString(blackNumber);
        dest.writeByte((byte) (isForLockScreen ? 1 : 0));
        dest.writeInt(importance);
        dest.writeByte((byte) (isSuspended == null ? 2 : isSuspended ? 1 : 0));
        dest.writeString(suspensionDate);
        dest.writeByte((byte) (expanded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmergencyContact> CREATOR = new Creator<EmergencyContact>() {
        @Override
        public EmergencyContact createFromParcel(Parcel in) {
            return new EmergencyContact(in);
        }

        @Override
        public EmergencyContact[] newArray(int size) {
            return new EmergencyContact[size];
        }
    };

    public String getEmergencyKey() {
        return emergencyKey;
    }

    public void setEmergencyKey(String emergencyKey) {
        this.emergencyKey = emergencyKey;
    }

    public String getEmergencyType() {
        return emergencyType;
    }

    public void setEmergencyType(String emergencyType) {
        this.emergencyType = emergencyType;
    }

    public String getGreenNumber() {
        return greenNumber;
    }

    public void setGreenNumber(String greenNumber) {
        this.greenNumber = greenNumber;
    }

    public String getBlackNumber() {
        return blackNumber;
    }

    public void setBlackNumber(String blackNumber) {
        this.blackNumber = blackNumber;
    }

    /** The black number as it can be dialled: digits and a leading '+' only. */
    public String getCleanBlackNumber() {
        if (blackNumber == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < blackNumber.length(); i++) {
            char c = blackNumber.charAt(i);
            // A '+' is kept only while nothing has been kept yet, so "+1 (2) 3-4" becomes "+1234"
            // and "1+2" becomes "12". Text with no digits gives an empty string.
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public boolean isForLockScreen() {
        return isForLockScreen;
    }

    public void setForLockScreen(boolean forLockScreen) {
        isForLockScreen = forLockScreen;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public boolean isSuspended() {
        return isSuspended != null && isSuspended;
    }

    public void setSuspended(boolean suspended) {
        isSuspended = suspended;
    }

    public String getSuspensionDate() {
        return suspensionDate;
    }

    public void setSuspensionDate(String suspensionDate) {
        this.suspensionDate = suspensionDate;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns null for null or empty text and when no pattern reads it. An all-digit string is
     * taken as milliseconds since the epoch; one too long for a long makes parseLong throw
     * NumberFormatException, which is not caught here.
     */
    private Date suspensionEnd() {
        if (suspensionDate == null || suspensionDate.length() == 0) {
            return null;
        }
        if (suspensionDate.matches("\\d+")) {
            return new Date(Long.parseLong(suspensionDate));
        }
        for (String pattern : SUSPENSION_DATE_FORMATS) {
            try {
                // The pattern has no zone, so the text is read in the device's default time zone.
                // Text after the matched part, such as fractional seconds, is ignored.
                return new SimpleDateFormat(pattern, Locale.US).parse(suspensionDate);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** Day of the suspension end (dd/MM/yyyy), or the stored text when it cannot be read. */
    public String getDateSuspendedUntil() {
        Date end = suspensionEnd();
        // For a milliseconds value the shown day depends on the device's time zone; text values
        // are read and shown in the same zone, so their day is kept.
        return end == null ? suspensionDate : new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(end);
    }

    /** Time of the suspension end (HH:mm), or "" when it cannot be read. */
    public String getTimeSuspendedUntil() {
        Date end = suspensionEnd();
        return end == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(end);
    }
}
