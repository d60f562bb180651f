/*
 * Holds one parking zone as read by Gson and carries it through a Parcel. Unlike the station
 * Feature, properties are written before geometry here. The Parcel constructor reads type,
 * properties and geometry in that same order, so each side must change together with the other.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One parking zone: its properties (authority, tariffs, colour) and its outline. Parcelable so
 * zone lists can be handed between screens.
 */
public class Feature implements Parcelable {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("properties")
    @Expose
    private Properties properties;

    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    public Feature() {
    }

    protected Feature(Parcel in) {
        type = in.readString();
        // Each nested class's loader lets readParcelable find that class's CREATOR, and a part
        // written as null reads back as null.
        properties = in.readParcelable(Properties.class.getClassLoader());
        geometry = in.readParcelable(Geometry.class.getClassLoader());
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };

    public String getType() {
        return type;
    }

    public Properties getProperties() {
        return properties;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(properties, flags);
        dest.writeParcelable(geometry, flags);
    }
}
