/*
 * Holds a zone's shape as a GeometryType plus coordinates, and makes it Parcelable. The
 * coordinates field is declared as the empty GeoJsonCoordinates, so writeToParcel stores the type
 * name first and the coordinates as a Gson JSON string second. The Parcel constructor reads the
 * type back to choose the concrete class that JSON is rebuilt into.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Geometry implements Parcelable {

    private GeoJsonCoordinates coordinates = null;
    private GeometryType type;


    public Geometry() {

    }

    protected Geometry(Parcel in) {
        coordinates = new PolygonCoordinates();
        // valueOf takes the constant name written by writeToParcel, such as POLYGON, not the
        // lowercase JSON names.
        type = GeometryType.valueOf(in.readString());

        // Coordinates are written as JSON, so the concrete class depends on the geometry type
        Gson gson = new Gson();
        switch (type) {
            case POLYGON:
                coordinates = gson.fromJson(in.readString(), new TypeToken<PolygonCoordinates>() {
                }.getType());
                break;

            case MULTIPOLYGON:
                coordinates = gson.fromJson(in.readString(), new TypeToken<MultiPolygonCoordinates>() {
                }.getType());
                break;

            default:
                break;
        }
    }

    public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel in) {
            return new Geometry(in);
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        // Gson serialises by the runtime class, so the subclass's fields are written. Null
        // coordinates become the text null and read back as null.
        dest.writeString(new Gson().toJson(coordinates));
    }

    public GeoJsonCoordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(GeoJsonCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public GeometryType getType() {
        return type;
    }

    public void setType(GeometryType type) {
        this.type = type;
    }

}
