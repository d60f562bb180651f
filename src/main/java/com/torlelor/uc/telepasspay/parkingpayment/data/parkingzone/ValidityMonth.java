/*
 * Holds a start and end date as raw strings, filled by Gson from the keys startDate and endDate
 * and sent across Android components as a Parcelable; nothing here parses or checks the date
 * format. Parceling writes endDate before startDate, and the Parcel constructor reads them in that
 * same order, which CREATOR relies on when rebuilding an instance.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class ValidityMonth implements Parcelable {

	@Expose
	@SerializedName("endDate")
	private String endDate;
	@Expose
	@SerializedName("startDate")
	private String startDate;

	public ValidityMonth() {
	}

    protected ValidityMonth(Parcel in) {
        endDate = in.readString();
        startDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; Parcel.writeString and readString carry a null through the
        // round trip.
        dest.writeString(endDate);
        dest.writeString(startDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ValidityMonth> CREATOR = new Parcelable.Creator<ValidityMonth>() {
        @Override
        public ValidityMonth createFromParcel(Parcel in) {
            return new ValidityMonth(in);
        }

        @Override
        public ValidityMonth[] newArray(int size) {
            return new ValidityMonth[size];
        }
    };

	/**
	 * The getter of endDate field.
	 * 
	 * @return
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * The setter of endDate field.
	 * 
	 * @param endDate
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * The getter of startDate field.
	 * 
	 * @return
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * The setter of startDate field.
	 * 
	 * @param startDate
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
