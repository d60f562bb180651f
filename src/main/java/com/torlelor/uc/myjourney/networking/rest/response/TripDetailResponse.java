/*
 * Adds the start and end odometer readings to a trip response and passes them through a Parcel
 * after the inherited fields. Both values have only getters, so outside of the Parcel constructor
 * they keep their default of 0.
 */
package com.torlelor.uc.myjourney.networking.rest.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;

public class TripDetailResponse extends TripResponse implements Parcelable {
    @Getter private int endOdometer;
    @Getter private int startOdometer;

    public TripDetailResponse() {
    }

    /**
     * Lets the superclass read its fields first, then reads startOdometer before endOdometer,
     * which matches writeToParcel.
     */
    protected TripDetailResponse(Parcel in) {
        super(in);
        this.startOdometer = in.readInt();
        this.endOdometer = in.readInt();
    }

    public static final Creator<TripDetailResponse> CREATOR = new Creator<TripDetailResponse>() {
        @Override
        public TripDetailResponse createFromParcel(Parcel in) {
            return new TripDetailResponse(in);
        }

        @Override
        public TripDetailResponse[] newArray(int size) {
            return new TripDetailResponse[size];
        }
    };

    /**
     * Writes after the superclass data, with start before end, which is the order the Parcel
     * constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.startOdometer);
        dest.writeInt(this.endOdometer);
    }
}
