/*
 * Carries four distance totals (total, business, private, uncategorized) shared by several
 * response types. They can be copied or passed through a Parcel. Subclasses that are Parcelable
 * write these values first and read them back in the same order.
 */
package com.torlelor.uc.myjourney.networking.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

public class BaseResponse implements Parcelable {
    @Getter @Setter private int distanceBusiness;
    @Getter @Setter private int distancePrivate;
    @Getter @Setter private int distanceTotal;
    @Getter @Setter private int distanceUncategorized;

    /**
     * Copies all four totals; a new instance built with the empty constructor starts with all of
     * them at 0.
     */
    public BaseResponse(BaseResponse copy) {
        this.distanceTotal = copy.distanceTotal;
        this.distanceBusiness = copy.distanceBusiness;
        this.distancePrivate = copy.distancePrivate;
        this.distanceUncategorized = copy.distanceUncategorized;
    }

    public BaseResponse(){}

    public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };

    /**
     * Writes total first, then business, private and uncategorized, which differs from the order
     * of declaration. The Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distanceTotal);
        dest.writeInt(distanceBusiness);
        dest.writeInt(distancePrivate);
        dest.writeInt(distanceUncategorized);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected BaseResponse(Parcel in) {
        distanceTotal = in.readInt();
        distanceBusiness = in.readInt();
        distancePrivate = in.readInt();
        distanceUncategorized = in.readInt();
    }

}
