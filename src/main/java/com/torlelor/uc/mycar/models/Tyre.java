/*
 * Holds tyre data for a vehicle: one int code per wheel, an overall fail status and an event date
 * string. The constants name the codes the wheel and fail-status fields hold. JSON reads and
 * writes go through Tyre$$JsonObjectMapper. Parcelable support carries the object through an
 * Android Parcel.
 */
package com.torlelor.uc.mycar.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Tyre implements Parcelable {
    /**
     * The wheel codes run from 0 to 3, with SENSOR_MISSING as 4, so each wheel field holds one of
     * five distinct values.
     */
    public static final int NORMAL_TYRE_PRESSURE = 0;
    public static final int UNDER_INFLATED_TYRE = 1;
    public static final int SIGNIFICANTLY_UNDER_INFLATED_TYRE = 2;
    public static final int OVER_INFLATED_TYRE = 3;
    /**
     * FAIL_NOT_ACTIVE is 0, the same value tyreFailStatus has before anything sets it.
     */
    public static final int FAIL_NOT_ACTIVE = 0;
    public static final int SENSOR_MISSING = 4;

    private int tyreFailStatus;

    /**
     * Wheels start at SENSOR_MISSING rather than 0, so an unset wheel is not mistaken for
     * NORMAL_TYRE_PRESSURE.
     */
    private int frontLeft = SENSOR_MISSING;

    private int frontRight = SENSOR_MISSING;

    private int rearLeft = SENSOR_MISSING;

    private int rearRight = SENSOR_MISSING;

    private String dataEventTyre;

    public Tyre() {
    }

    /**
     * Every value comes from the Parcel, replacing the SENSOR_MISSING defaults. The order matches
     * writeToParcel: fail status, FL, FR, RL, RR, then the date.
     */
    protected Tyre(Parcel in) {
        tyreFailStatus = in.readInt();
        frontLeft = in.readInt();
        frontRight = in.readInt();
        rearLeft = in.readInt();
        rearRight = in.readInt();
        dataEventTyre = in.readString();
    }

    public int getTyreFailStatus() {
        return tyreFailStatus;
    }

    public void setTyreFailStatus(int tyreFailStatus) {
        this.tyreFailStatus = tyreFailStatus;
    }

    public int getFrontLeft() {
        return frontLeft;
    }

    public void setFrontLeft(int frontLeft) {
        this.frontLeft = frontLeft;
    }

    public int getFrontRight() {
        return frontRight;
    }

    public void setFrontRight(int frontRight) {
        this.frontRight = frontRight;
    }

    public int getRearLeft() {
        return rearLeft;
    }

    public void setRearLeft(int rearLeft) {
        this.rearLeft = rearLeft;
    }

    public int getRearRight() {
        return rearRight;
    }

    public void setRearRight(int rearRight) {
        this.rearRight = rearRight;
    }

    public String getDataEventTyre() {
        return dataEventTyre;
    }

    public void setDataEventTyre(String dataEventTyre) {
        this.dataEventTyre = dataEventTyre;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tyreFailStatus);
        dest.writeInt(frontLeft);
        dest.writeInt(frontRight);
        dest.writeInt(rearLeft);
        dest.writeInt(rearRight);
        dest.writeString(dataEventTyre);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild a Tyre from a Parcel and to allocate typed arrays of it.
     */
    public static final Creator<Tyre> CREATOR = new Creator<Tyre>() {
        @Override
        public Tyre createFromParcel(Parcel in) {
            return new Tyre(in);
        }

        @Override
        public Tyre[] newArray(int size) {
            return new Tyre[size];
        }
    };

}
