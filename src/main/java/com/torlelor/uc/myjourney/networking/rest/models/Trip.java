/*
 * Extends the shared trip fields with an id, name, distance, category and a count of merged trips.
 * A Trip can be built empty, copied, built from a join response, or rebuilt from a Parcel. The
 * category is stored as its string form and converted to and from TripCategoryType through
 * getCategory and setCategory. Parcel writing and reading put these fields after those of the
 * superclass, in one fixed order.
 */
package com.torlelor.uc.myjourney.networking.rest.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.response.JoinTripResponse;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(prefix = {"m"})
public class Trip extends GenericTrip implements Parcelable {

    // Kept as a string rather than the enum type, so it is written to the Parcel with writeString
    // and converted on each getCategory call.
    private String mCategory;
    @Getter @Setter private double mDistance;
    @Getter @Setter private int mID;
    @Getter @Setter private int mMerged;
    @Getter @Setter private String mName;

    public Trip() {}

    public Trip(Trip copy) {
        super(copy);
        this.mCategory = copy.mCategory;
        this.mDistance = copy.mDistance;
        this.mID = copy.mID;
        this.mMerged = copy.mMerged;
        this.mName = copy.mName;
    }

    // The superclass copies the start and end fields from the response. mMerged is set to the
    // length of the merged-trip array, so a join of three trips stores 3.
    public Trip(JoinTripResponse join){
        super(join);
        this.mDistance = join.getDistance();
        this.mID = join.getID();
        this.mMerged = join.getMergedTrips().length;
        this.mCategory = join.getCategory().getType();
        this.mName = join.getName();
    }

    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    // The superclass consumes its fields first. These reads then follow the order of
    // writeToParcel: distance, id, merged, name, category.
    protected Trip(Parcel in) {
        super(in);
        this.mDistance = in.readDouble();
        this.mID = in.readInt();
        this.mMerged = in.readInt();
        this.mName = in.readString();
        this.mCategory = in.readString();
    }

    public TripCategoryType getCategory() {
        return TripCategoryType.stringToCategory(mCategory);
    }

    public void setCategory(TripCategoryType category) {
        mCategory = category.getType();
    }

    // True only when more than one trip was merged. For example, mMerged 2 gives true, while 1 or
    // 0 gives false.
    public boolean isMergedTrip() {
        return mMerged > 1;
    }

    @Override
    public String toString() {
        return "Trip{" +
                "category=" + getCategory() +
                ", distance=" + mDistance +
                ", id=" + mID +
                ", merged=" + mMerged +
                ", name='" + mName + '\'' +
                '}';
    }

    // Appends these fields after the superclass data, in the same order the Parcel constructor
    // reads them.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(mDistance);
        dest.writeInt(mID);
        dest.writeInt(mMerged);
        dest.writeString(mName);
        dest.writeString(mCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
