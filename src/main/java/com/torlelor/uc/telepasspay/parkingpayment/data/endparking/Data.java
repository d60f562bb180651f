/*
 * Carries the values returned when a parking ends: current amount, discounted amount, end time and
 * residual time. Field names are mapped for Gson. It is Parcelable so it can be passed between
 * Android components. The Parcel constructor reads int, int, long, int in the same order
 * writeToParcel writes them, so changing either method means changing the other to match.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.endparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data implements Parcelable {

    @SerializedName("currentAmount")
    @Expose
    private int currentAmount;

    @SerializedName("discountedAmount")
    @Expose
    private int discountedAmount;

    @SerializedName("endTime")
    @Expose
    private long endTime;

    @SerializedName("residualTime")
    @Expose
    private int residualTime;

    /**
     * 
     * @return
     *     The currentAmount
     */
    public int getCurrentAmount() {
        return currentAmount;
    }

    /**
     * 
     * @param currentAmount
     *     The currentAmount
     */
    public void setCurrentAmount(int currentAmount) {
        this.currentAmount = currentAmount;
    }

    /**
     * 
     * @return
     *     The discountedAmount
     */
    public int getDiscountedAmount() {
        return discountedAmount;
    }

    /**
     * 
     * @param discountedAmount
     *     The discountedAmount
     */
    public void setDiscountedAmount(int discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    /**
     * 
     * @return
     *     The endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 
     * @param endTime
     *     The endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 
     * @return
     *     The residualTime
     */
    public int getResidualTime() {
        return residualTime;
    }

    /**
     * 
     * @param residualTime
     *     The residualTime
     */
    public void setResidualTime(int residualTime) {
        this.residualTime = residualTime;
    }

    public Data(int currentAmount, int discountedAmount, long endTime, int residualTime) {
        this.currentAmount = currentAmount;
        this.discountedAmount = discountedAmount;
        this.endTime = endTime;
        this.residualTime = residualTime;
    }


    /**
     * Must mirror writeToParcel exactly. If the long were read at a different position, endTime
     * and residualTime would be filled from the wrong bytes.
     */
    public Data(Parcel in) {
        currentAmount = in.readInt();
        discountedAmount = in.readInt();
        endTime = in.readLong();
        residualTime = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the format that Data(Parcel) reads.
        dest.writeInt(currentAmount);
        dest.writeInt(discountedAmount);
        dest.writeLong(endTime);
        dest.writeInt(residualTime);
    }

    /**
     * Android requires this CREATOR field to rebuild instances; it simply delegates to
     * Data(Parcel).
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
