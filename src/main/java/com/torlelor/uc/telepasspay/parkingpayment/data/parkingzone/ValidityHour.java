/*
 * Holds a start and end time as raw strings, filled by Gson from the keys startTime and endTime
 * and sent across Android components as a Parcelable; nothing here parses or checks the time
 * format. Parceling writes endTime before startTime, and the Parcel constructor reads them in that
 * same order, which CREATOR relies on when rebuilding an instance.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class ValidityHour implements Parcelable {

	@Expose
	@SerializedName("endTime")
	private String endTime;
	@Expose
	@SerializedName("startTime")
	private String startTime;

	public ValidityHour() {
	}

    protected ValidityHour(Parcel in) {
        endTime = in.readString();
        startTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; Parcel.writeString and readString carry a null through the
        // round trip.
        dest.writeString(endTime);
        dest.writeString(startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ValidityHour> CREATOR = new Parcelable.Creator<ValidityHour>() {
        @Override
        public ValidityHour createFromParcel(Parcel in) {
            return new ValidityHour(in);
        }

        @Override
        public ValidityHour[] newArray(int size) {
            return new ValidityHour[size];
        }
    };

	/**
	 * The getter of endTime field.
	 * 
	 * @return
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * The setter of endTime field.
	 * 
	 * @param endTime
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * The getter of startTime field.
	 * 
	 * @return
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * The setter of startTime field.
	 * 
	 * @param startTime
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
