/*
 * Holds the start and end points of a trip: address, coordinates and time for each. It can be
 * copied, sent through an Android Parcel, or filled field by field, with the dates parsed from
 * zoned timestamp strings. The write and read paths for the Parcel must use the same field order,
 * and subclasses add their own fields after these.
 */
package com.torlelor.uc.myjourney.networking.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.common.logs.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The m prefix is dropped from generated accessor names, so mEndLat gets getEndLat and setEndLat.
 */
@Accessors(prefix = {"m"})
public class GenericTrip implements Parcelable {
    private static final String TAG = GenericTrip.class.getName();

    @Setter @Getter private String mEndAddress;
    // Only a getter is generated for this field; it is set through setEndDate(String), which
    // parses text.
    @Getter private Date mEndDate;
    @Setter @Getter private double mEndLat;
    @Setter @Getter private double mEndLon;
    @Setter @Getter private String mStartAddress;
    @Getter private Date mStartDate;
    @Setter @Getter private double mStartLat;
    @Setter @Getter private double mStartLon;

    // Copies every field by assignment, so the Date objects are shared with the source rather than
    // duplicated.
    public GenericTrip(GenericTrip copy) {
        this.mEndAddress = copy.mEndAddress;
        this.mEndDate = copy.mEndDate;
        this.mEndLat = copy.mEndLat;
        this.mEndLon = copy.mEndLon;
        this.mStartAddress = copy.mStartAddress;
        this.mStartDate = copy.mStartDate;
        this.mStartLat = copy.mStartLat;
        this.mStartLon = copy.mStartLon;
    }

    public GenericTrip(){}

    public static final Creator<GenericTrip> CREATOR = new Creator<GenericTrip>() {
        @Override
        public GenericTrip createFromParcel(Parcel in) {
            return new GenericTrip(in);
        }

        @Override
        public GenericTrip[] newArray(int size) {
            return new GenericTrip[size];
        }
    };

    // Writes both dates as epoch milliseconds after the strings and coordinates, so both dates
    // must be set before writing or getTime() throws NullPointerException. The order here must
    // match the Parcel constructor field for field.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEndAddress);
        dest.writeDouble(mEndLat);
        dest.writeDouble(mEndLon);
        dest.writeString(mStartAddress);
        dest.writeDouble(mStartLat);
        dest.writeDouble(mStartLon);
        dest.writeLong(mStartDate.getTime());
        dest.writeLong(mEndDate.getTime());
    }

    // Reads in exactly the order writeToParcel wrote, and subclasses read their own fields only
    // after this returns.
    protected GenericTrip(Parcel in) {
        this.mEndAddress = in.readString();
        this.mEndLat = in.readDouble();
        this.mEndLon = in.readDouble();
        this.mStartAddress = in.readString();
        this.mStartLat = in.readDouble();
        this.mStartLon = in.readDouble();
        this.mStartDate = new Date(in.readLong());
        this.mEndDate = new Date(in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Builds a new formatter on each call with the pattern date, 'T', time and a zone suffix,
    // using the default locale. If parsing fails, the error is logged and mEndDate keeps its
    // previous value, which may be null.
    public void setEndDate(String endDate) {
        SimpleDateFormat ms8601DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
        try {
            mEndDate = ms8601DateFormat.parse(endDate);
        } catch (ParseException e) {
            Log.e(TAG, "[setEndDate] exception: " + e);
        }
    }

    // Parses the same way as setEndDate; on failure mStartDate is left unchanged.
    public void setStartDate(String startDate) {
        SimpleDateFormat ms8601DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
        try {
            mStartDate = ms8601DateFormat.parse(startDate);
        } catch (ParseException e) {
            Log.e(TAG, "[startDate] ParseException: " + e);
        }
    }
}
