/*
 * Holds a vehicle position as plain values, not as a Realm object, and passes it between
 * components as a Parcel. VehiclePosition$$JsonObjectMapper fills the coordinates, and the date is
 * set separately. writeToParcel and the Parcel constructor use the same order: latitude,
 * longitude, altitude, then date.
 */
package com.torlelor.common.gfmodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Last known position of the vehicle (find my car). Parsed with LoganSquare from the "position"
 * JSON; the date comes from the event that carried it.
 */
public class VehiclePosition implements Parcelable {

    /**
     * Coordinates default to 0.0, so a position whose fields were never set cannot be told from
     * one at latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Text as given to setDate; it is not parsed here and may be null.
     */
    private String date;

    public VehiclePosition() {
    }

    protected VehiclePosition(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
        date = in.readString();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehiclePosition> CREATOR = new Creator<VehiclePosition>() {
        @Override
        public VehiclePosition createFromParcel(Parcel in) {
            return new VehiclePosition(in);
        }

        @Override
        public VehiclePosition[] newArray(int size) {
            return new VehiclePosition[size];
        }
    };
}
