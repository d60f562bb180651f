/*
 * Holds one row of a zone page list: an item type, a title, an optional description and a list of
 * Feature objects. It is Parcelable so it can travel between Android components. One constructor
 * takes a single feature plus a description, and the other copies a feature list and leaves the
 * description null. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them: feature list, description, item type code, title.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Feature;
import com.torlelor.uc.telepasspay.parkingpayment.model.ZonePageRecyclerViewItemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZonePageRecyclerViewData implements Parcelable {

    /**
     * Reads in the same order writeToParcel writes. Reordering either side would make each read
     * pick up the wrong field.
     */
    protected ZonePageRecyclerViewData(Parcel in) {
        featureList = in.createTypedArrayList(Feature.CREATOR);
        description = in.readString();
        int tmpItemType = in.readInt();
        // -1 is the marker writeToParcel uses for a null item type, so a null type survives the
        // round trip. Any other value is mapped back through fromInt.
        itemType = tmpItemType == -1 ? null : ZonePageRecyclerViewItemType.fromInt(tmpItemType);
        title = in.readString();
    }

    private List<Feature> featureList;
    private String description;
    private ZonePageRecyclerViewItemType itemType;
    private String title;

    public ZonePageRecyclerViewData(ZonePageRecyclerViewItemType itemType, String title, String description, Feature feature) {
        this.itemType = itemType;
        this.title = title;
        this.description = description;
        // The singleton list cannot be changed, so callers of getFeatureList must not add or
        // remove items on rows built this way. It holds exactly one element, even when feature is
        // null.
        this.featureList = Collections.singletonList(feature);
    }


    public ZonePageRecyclerViewData(ZonePageRecyclerViewItemType itemType, String title, List<Feature> featureList) {
        this.itemType = itemType;
        this.title = title;
        // Copied so that later edits to the caller's list do not change this row. A null list
        // throws NullPointerException here, and description stays null.
        this.featureList = new ArrayList<>(featureList);

    }

    public String getDescription() {
        return description;
    }

    public List<Feature> getFeatureList() {
        return featureList;
    }

    public ZonePageRecyclerViewItemType getItemType() {
        return itemType;
    }


    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(featureList);
        dest.writeString(description);
        dest.writeInt(itemType == null ? -1 : itemType.ordinal());
        dest.writeString(title);
    }

    public static final Creator<ZonePageRecyclerViewData> CREATOR = new Creator<ZonePageRecyclerViewData>() {
        @Override
        public ZonePageRecyclerViewData createFromParcel(Parcel in) {
            return new ZonePageRecyclerViewData(in);
        }

        @Override
        public ZonePageRecyclerViewData[] newArray(int size) {
            return new ZonePageRecyclerViewData[size];
        }
    };

    @Override
    public String toString() {
        // The feature list is left out of this text.
        return "ZonePageRecyclerViewData{" +
                "description='" + description + '\'' +
                ", itemType=" + itemType +
                ", title='" + title + '\'' +
                '}';
    }
}
