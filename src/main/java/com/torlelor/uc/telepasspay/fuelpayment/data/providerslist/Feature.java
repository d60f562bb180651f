/*
 * Holds one station as read by Gson, and it can be written to and rebuilt from a Parcel.
 * writeToParcel writes type, geometry and properties in that order, and the Parcel constructor
 * reads them back in the same order. Changing one side alone breaks the rebuild.
 */
package com.torlelor.uc.telepasspay.fuelpayment.data.providerslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One fuel station: its point and its properties (merchant, name, provider code). Parcelable so it
 * can be handed to the amount screen.
 */
public class Feature implements Parcelable {
    @SerializedName("type")
    private String type;

    @SerializedName("geometry")
    private Geometry geometry;

    @SerializedName("properties")
    private Properties properties;

    public Feature() {
    }

    protected Feature(Parcel in) {
        type = in.readString();
        // readParcelable uses the nested class's loader to find its CREATOR, and a geometry or
        // properties written as null by writeParcelable reads back as null.
        geometry = in.readParcelable(Geometry.class.getClassLoader());
        properties = in.readParcelable(Properties.class.getClassLoader());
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

    public Geometry getGeometry() {
        return geometry;
    }

    public Properties getProperties() {
        return properties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(geometry, flags);
        dest.writeParcelable(properties, flags);
    }
}
