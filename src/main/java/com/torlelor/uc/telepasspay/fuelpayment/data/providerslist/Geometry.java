/*
 * Holds a station's point as read by Gson and carries it through a Parcel as the type string
 * followed by the coordinate array, read back in the same order.
 */
package com.torlelor.uc.telepasspay.fuelpayment.data.providerslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * GeoJSON point of a station, coordinates in [lon, lat] order.
 */
public class Geometry implements Parcelable {
    @SerializedName("type")
    private String type;

    /**
     * Index 0 is longitude and index 1 is latitude, so a LatLng needs coordinates[1] first and
     * coordinates[0] second.
     */
    @SerializedName("coordinates")
    private double[] coordinates;

    public Geometry() {
    }

    protected Geometry(Parcel in) {
        type = in.readString();
        // createDoubleArray returns null for an array that was written as null.
        coordinates = in.createDoubleArray();
    }

    public static final Creator<Geometry> CREATOR = new Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel in) {
            return new Geometry(in);
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };

    public String getType() {
        return type;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeDoubleArray(coordinates);
    }
}
