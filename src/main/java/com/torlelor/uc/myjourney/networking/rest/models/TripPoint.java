/*
 * Holds one latitude/longitude pair with Lombok-generated accessors and makes it Parcelable,
 * writing and reading the two doubles in the same order.
 */
package com.torlelor.uc.myjourney.networking.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One recorded position of a trip's route, as the trip detail service sends it.
 */
@Accessors(prefix = {"m"})
public class TripPoint implements Parcelable {
    // With the "m" prefix, Lombok names the accessors getLat/setLat and getLon/setLon.
    @Getter @Setter private double mLat;
    @Getter @Setter private double mLon;

    public TripPoint() {}

    public TripPoint(double lat, double lon) {
        this.mLat = lat;
        this.mLon = lon;
    }

    // Reads latitude and then longitude, the order in which writeToParcel writes them; changing
    // the order on one side only swaps the two values.
    protected TripPoint(Parcel in) {
        this.mLat = in.readDouble();
        this.mLon = in.readDouble();
    }

    public static final Creator<TripPoint> CREATOR = new Creator<TripPoint>() {
        @Override
        public TripPoint createFromParcel(Parcel in) {
            return new TripPoint(in);
        }

        @Override
        public TripPoint[] newArray(int size) {
            return new TripPoint[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLat);
        dest.writeDouble(mLon);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no content flags.
        return 0;
    }
}
