/*
 * Holds a full trip with its merged trips and route points, and carries it through a Parcel. The
 * write and read order must match: GenericTrip's fields come first through super, then category,
 * distance, duration, id, merged trips, name, points and note. A field added on one side must be
 * added at the same position on the other, or every later read shifts.
 */
package com.torlelor.uc.myjourney.networking.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.models.GenericTrip;
import com.torlelor.uc.myjourney.networking.rest.models.TripPoint;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A whole trip as the join and detail services send it: the trip itself, the trips it was merged
 * from and the route points. Joined and detailed trips extend this.
 */
@Accessors(prefix = {"m"})
public class TripResponse extends GenericTrip implements Parcelable {
    @Getter @Setter private TripCategoryType mCategory;
    @Getter @Setter private double mDistance;
    @Getter @Setter private int mDuration;
    @Getter @Setter private int mID;
    @Getter @Setter private GenericTrip[] mMergedTrips;
    @Getter @Setter private String mName;
    @Getter @Setter private TripPoint[] mPoints;
    @Getter @Setter private String mUserNote;

    public TripResponse() {
    }

    // GenericTrip's fields come first, then these, in the order writeToParcel writes them.
    protected TripResponse(Parcel in) {
        super(in);
        // The category travels as the string from getType, so stringToCategory must map that same
        // string back to the category.
        this.mCategory = TripCategoryType.stringToCategory(in.readString());
        this.mDistance = in.readDouble();
        this.mDuration = in.readInt();
        this.mID = in.readInt();
        // createTypedArray reads what writeTypedArray wrote, and an array written as null comes
        // back null.
        this.mMergedTrips = in.createTypedArray(GenericTrip.CREATOR);
        this.mName = in.readString();
        this.mPoints = in.createTypedArray(TripPoint.CREATOR);
        this.mUserNote = in.readString();
    }

    // Rebuilds a trip from a parcel filled by writeToParcel, through the protected Parcel
    // constructor.
    public static final Creator<TripResponse> CREATOR = new Creator<TripResponse>() {
        @Override
        public TripResponse createFromParcel(Parcel in) {
            return new TripResponse(in);
        }

        @Override
        public TripResponse[] newArray(int size) {
            return new TripResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null category is written as a null string, so the slot is still filled and the reads
        // after it stay aligned.
        dest.writeString(mCategory != null ? mCategory.getType() : null);
        dest.writeDouble(mDistance);
        dest.writeInt(mDuration);
        dest.writeInt(mID);
        dest.writeTypedArray(mMergedTrips, flags);
        dest.writeString(mName);
        dest.writeTypedArray(mPoints, flags);
        dest.writeString(mUserNote);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
