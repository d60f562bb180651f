/*
 * Holds one vehicle's battery and charging readings as a Realm-persisted object that can also
 * travel between Android components in a Parcel. The JSON mapper fills it through the setters.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.torlelor.common.ucSecureStore;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

public class ElectricVehicle extends RealmObject implements Parcelable {

    private double batteryLevelHV;
    private int autonomyEV;
    private int plugStatus;
    private int chargingStatus;

    private int estimatedTimeToFullCharge;
    /**
     * These two strings may be null; Parcel writeString and readString carry null through
     * unchanged.
     */
    private String levelEV;
    private String dateEventBatteryLevel;

    /**
     * Realm and the JSON mapper both create instances through this empty constructor, leaving
     * numbers at 0 and strings null.
     */
    public ElectricVehicle() {
    }

    /**
     * Reads a double, four ints, then two strings, the exact order writeToParcel writes them;
     * reordering either side shifts every later value.
     */
    public ElectricVehicle(Parcel in) {
        batteryLevelHV = in.readDouble();
        autonomyEV = in.readInt();
        plugStatus = in.readInt();
        chargingStatus = in.readInt();
        estimatedTimeToFullCharge = in.readInt();
        levelEV = in.readString();
        dateEventBatteryLevel = in.readString();
    }

    public double getBatteryLevelHV() {
        return batteryLevelHV;
    }

    public void setBatteryLevelHV(double batteryLevelHV) {
        this.batteryLevelHV = batteryLevelHV;
    }

    public int getAutonomyEV() {
        return autonomyEV;
    }

    public void setAutonomyEV(int autonomyEV) {
        this.autonomyEV = autonomyEV;
    }

    public int getPlugStatus() {
        return plugStatus;
    }

    public void setPlugStatus(int plugStatus) {
        this.plugStatus = plugStatus;
    }

    public int getChargingStatus() {
        return chargingStatus;
    }

    public void setChargingStatus(int chargingStatus) {
        this.chargingStatus = chargingStatus;
    }

    public int getEstimatedTimeToFullCharge() {
        return estimatedTimeToFullCharge;
    }

    public void setEstimatedTimeToFullCharge(int estimatedTimeToFullCharge) {
        this.estimatedTimeToFullCharge = estimatedTimeToFullCharge;
    }

    public String getLevelEV() {
        return levelEV;
    }

    public void setLevelEV(String levelEV) {
        this.levelEV = levelEV;
    }

    public String getDateEventBatteryLevel() {
        return dateEventBatteryLevel;
    }

    public void setDateEventBatteryLevel(String dateEventBatteryLevel) {
        this.dateEventBatteryLevel = dateEventBatteryLevel;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<ElectricVehicle> CREATOR = new Creator<ElectricVehicle>() {
        @Override
        public ElectricVehicle createFromParcel(Parcel in) {
            return new ElectricVehicle(in);
        }

        @Override
        public ElectricVehicle[] newArray(int size) {
            return new ElectricVehicle[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(batteryLevelHV);
        dest.writeInt(autonomyEV);
        dest.writeInt(plugStatus);
        dest.writeInt(chargingStatus);
        dest.writeInt(estimatedTimeToFullCharge);
        dest.writeString(levelEV);
        dest.writeString(dateEventBatteryLevel);
    }
}
