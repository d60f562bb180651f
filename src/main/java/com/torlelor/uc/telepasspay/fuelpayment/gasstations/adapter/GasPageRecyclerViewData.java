/*
 * Holds one gas station row for the list and map: display texts, selection and on-map flags, the
 * source feature, its position and a whole-number distance from the car. Instances travel through
 * a Parcel field by field. Equality on provider code plus distance lets a list detect a station it
 * already holds, so flags set on the held entry survive later runs.
 */
package com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.Feature;
import com.google.android.gms.maps.model.LatLng;

public class GasPageRecyclerViewData implements Parcelable {
    /**
     * Rebuilds entries through the private Parcel constructor, so the read order there must follow
     * writeToParcel.
     */
    public static final Creator<GasPageRecyclerViewData> CREATOR = new Creator<GasPageRecyclerViewData>() {
        @Override
        public GasPageRecyclerViewData createFromParcel(Parcel in) {
            return new GasPageRecyclerViewData(in);
        }

        @Override
        public GasPageRecyclerViewData[] newArray(int size) {
            return new GasPageRecyclerViewData[size];
        }
    };
    private final String merchantName;
    private final String title;
    private String description;
    /**
     * Drives the green-versus-white row styling in the adapter.
     */
    private boolean isSelected;
    private Feature feature;
    /**
     * Set once a map marker exists for this entry, so marker placement skips it on later runs.
     */
    private boolean putToMap;
    private LatLng latLng;
    /**
     * Distance truncated to an int, used both as the sort key and as half of equality.
     */
    private int distanceFromCar;

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two reads would
     * shift every later value. Booleans arrive as a byte, where any non-zero value means true.
     */
    private GasPageRecyclerViewData(Parcel in) {
        description = in.readString();
        merchantName = in.readString();
        title = in.readString();
        isSelected = in.readByte() != 0;
        feature = in.readParcelable(Feature.class.getClassLoader());
        putToMap = in.readByte() != 0;
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        distanceFromCar = in.readInt();
    }

    public GasPageRecyclerViewData(String description, String merchantName, String title, boolean isSelected, Feature feature, boolean putToMap, LatLng latLng, int distanceFromCar) {
        this.description = description;
        this.merchantName = merchantName;
        this.title = title;
        this.isSelected = isSelected;
        this.feature = feature;
        this.putToMap = putToMap;
        this.latLng = latLng;
        this.distanceFromCar = distanceFromCar;
    }

    public int getDistanceFromCar() {
        return distanceFromCar;
    }

    /**
     * Entries are equal when they are the same station (provider code) at the same whole
     * distance, so contains() finds a station already listed by an earlier run.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof GasPageRecyclerViewData))
            return false;

        GasPageRecyclerViewData that = (GasPageRecyclerViewData) obj;

        return this.distanceFromCar == that.distanceFromCar && code(this).equals(code(that));
    }

    @Override
    public int hashCode() {
        // Combines the same two inputs that equals uses, so equal entries land in the same hash
        // bucket.
        return 31 * distanceFromCar + code(this).hashCode();
    }

    private static String code(GasPageRecyclerViewData data) {
        // Falls back to an empty code when the feature or its properties are missing, so two such
        // entries at the same distance compare equal.
        return data.feature == null || data.feature.getProperties() == null
                ? "" : String.valueOf(data.feature.getProperties().getCode());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(merchantName);
        dest.writeString(title);
        // Booleans are written as 1 or 0 bytes to match the constructor's non-zero test.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(feature, flags);
        dest.writeByte((byte) (putToMap ? 1 : 0));
        dest.writeParcelable(latLng, flags);
        dest.writeInt(distanceFromCar);
    }

    public String getTitle() {
        return title;
    }

    public boolean isPutToMap() {
        return putToMap;
    }

    public void setPutToMap(boolean putToMap) {
        this.putToMap = putToMap;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
