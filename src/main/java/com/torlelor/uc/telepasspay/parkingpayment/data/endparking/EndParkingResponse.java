/*
 * Holds the status and data of an ended parking as read by Gson, and carries both through a Parcel
 * so the object can move between screens. writeToParcel writes data before status, and the Parcel
 * constructor reads them in that same order.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.endparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server envelope of an ended parking; handed to the report screen as a Parcelable.
 */
public class EndParkingResponse implements Parcelable {

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("status")
    @Expose
    private int status;

    public EndParkingResponse(Data data, int status) {
        this.data = data;
        this.status = status;
    }

    protected EndParkingResponse(Parcel in) {
        // Data must itself be Parcelable for writeParcelable to accept it. Its class loader lets
        // readParcelable find Data's CREATOR, and a null data comes back null.
        data = in.readParcelable(Data.class.getClassLoader());
        status = in.readInt();
    }

    public static final Creator<EndParkingResponse> CREATOR = new Creator<EndParkingResponse>() {
        @Override
        public EndParkingResponse createFromParcel(Parcel in) {
            return new EndParkingResponse(in);
        }

        @Override
        public EndParkingResponse[] newArray(int size) {
            return new EndParkingResponse[size];
        }
    };

    public Data getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeInt(status);
    }
}
