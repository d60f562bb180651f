/*
 * Holds door values for a vehicle: an event date string and six int values for the four doors,
 * roof and trunk. JSON reads and writes go through Doors$$JsonObjectMapper using the setters and
 * getters. Parcelable support lets a Doors travel through an Android Parcel, with writeToParcel
 * and the Parcel constructor as a matched pair.
 */
package com.torlelor.uc.mycar.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Doors implements Parcelable{
    private String doorsDateEvent;

    /**
     * The int fields default to 0 until set, by either the JSON mapper or the Parcel constructor.
     */
    private int frontLeft;

    private int frontRight;

    private int rearLeft;

    private int rearRight;

    private int roof;

    private int trunk;

    public Doors() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: date, FL, FR, RL, RR, roof,
     * trunk. Adding, removing or reordering a field in one method without the other shifts every
     * later value.
     */
    protected Doors(Parcel in) {
        doorsDateEvent = in.readString();
        frontLeft = in.readInt();
        frontRight = in.readInt();
        rearLeft = in.readInt();
        rearRight = in.readInt();
        roof = in.readInt();
        trunk = in.readInt();
    }

    public String getDoorsDateEvent() {
        return doorsDateEvent;
    }

    public void setDoorsDateEvent(String doorsDateEvent) {
        this.doorsDateEvent = doorsDateEvent;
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

    public int getRoof() {
        return roof;
    }

    public void setRoof(int roof) {
        this.roof = roof;
    }

    public int getTrunk() {
        return trunk;
    }

    public void setTrunk(int trunk) {
        this.trunk = trunk;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doorsDateEvent);
        dest.writeInt(frontLeft);
        dest.writeInt(frontRight);
        dest.writeInt(rearLeft);
        dest.writeInt(rearRight);
        dest.writeInt(roof);
        dest.writeInt(trunk);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild a Doors from a Parcel and to allocate typed arrays of it.
     */
    public static final Creator<Doors> CREATOR = new Creator<Doors>() {
        @Override
        public Doors createFromParcel(Parcel in) {
            return new Doors(in);
        }

        @Override
        public Doors[] newArray(int size) {
            return new Doors[size];
        }
    };
}
