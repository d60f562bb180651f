/*
 * Carries two integer limits for a time slot, filled by Gson from JSON keys of the same names and
 * passed between Android components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR calls that constructor to rebuild
 * instances, so the three must change together.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class TimeSlot implements Parcelable {

	@Expose
	@SerializedName("maxSlotNumber")
	private int maxSlotNumber;
	@Expose
	@SerializedName("minGranularitySize")
	private int minGranularitySize;
    
    /**
     * Reads maxSlotNumber first, then minGranularitySize; swapping these lines without also
     * swapping writeToParcel would silently exchange the two values.
     */
    protected TimeSlot(Parcel in) {
        maxSlotNumber = in.readInt();
        minGranularitySize = in.readInt();
    }

	/**
	 * Leaves both ints at 0 until Gson or the setters fill them.
	 */
	public TimeSlot() {
	}

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxSlotNumber);
        dest.writeInt(minGranularitySize);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TimeSlot> CREATOR = new Parcelable.Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

	/**
	 * The getter of maxSlotNumber field.
	 * 
	 * @return
	 */
	public int getMaxSlotNumber() {
		return maxSlotNumber;
	}

	/**
	 * The setter of maxSlotNumber field.
	 * 
	 * @param maxSlotNumber
	 */
	public void setMaxSlotNumber(int maxSlotNumber) {
		this.maxSlotNumber = maxSlotNumber;
	}

	/**
	 * The getter of minGranularitySize field.
	 * 
	 * @return
	 */
	public int getMinGranularitySize() {
		return minGranularitySize;
	}

	/**
	 * The setter of minGranularitySize field.
	 * 
	 * @param minGranularitySize
	 */
	public void setMinGranularitySize(int minGranularitySize) {
		this.minGranularitySize = minGranularitySize;
	}

}
