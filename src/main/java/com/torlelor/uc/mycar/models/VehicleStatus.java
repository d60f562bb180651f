/*
 * Holds one vehicle status reading: fuel, battery, autonomy, key, airbag and temperature values,
 * plus nested electric-vehicle, tyre and door objects. The JSON mapper fills it through its
 * setters and reads it through its getters. As a Parcelable it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order.
 */
package com.torlelor.uc.mycar.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelor.common.ucSecureStore.ElectricVehicle;

public class VehicleStatus implements Parcelable {
    private ElectricVehicle ev;

    private Tyre tyre;

    private Doors doors;

    private double fuelLevel;

    /**
     * Boxed so that an absent autonomy stays null, distinct from 0; the JSON mapper and the parcel
     * code both keep that null.
     */
    private Integer autonomy;

    private int lowFuelLevel;

    private int key;

    /**
     * battery and externalTemperature start at negative infinity, unlike fuelLevel, which starts
     * at 0. A status never given these values keeps negative infinity, and the JSON mapper writes
     * it as it is.
     */
    private double battery = Double.NEGATIVE_INFINITY;

    private String batteryDateEvent;

    private int passengerAirbag;

    private double externalTemperature = Double.NEGATIVE_INFINITY;

    private String dateEventFuel;

    public ElectricVehicle getEv() {
        return ev;
    }

    public void setEv(ElectricVehicle ev) {
        this.ev = ev;
    }

    public Tyre getTyre() {
        return tyre;
    }

    public void setTyre(Tyre tyre) {
        this.tyre = tyre;
    }

    public Doors getDoors() {
        return doors;
    }

    public void setDoors(Doors doors) {
        this.doors = doors;
    }

    public double getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(double fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public Integer getAutonomy() {
        return autonomy;
    }

    public void setAutonomy(Integer autonomy) {
        this.autonomy = autonomy;
    }

    public int getLowFuelLevel() {
        return lowFuelLevel;
    }

    public void setLowFuelLevel(int lowFuelLevel) {
        this.lowFuelLevel = lowFuelLevel;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public double getBattery() {
        return battery;
    }

    public void setBattery(double battery) {
        this.battery = battery;
    }

    public String getBatteryDateEvent() {
        return batteryDateEvent;
    }

    public void setBatteryDateEvent(String batteryDateEvent) {
        this.batteryDateEvent = batteryDateEvent;
    }

    public int getPassengerAirbag() {
        return passengerAirbag;
    }

    public void setPassengerAirbag(int passengerAirbag) {
        this.passengerAirbag = passengerAirbag;
    }

    public double getExternalTemperature() {
        return externalTemperature;
    }

    public void setExternalTemperature(double externalTemperature) {
        this.externalTemperature = externalTemperature;
    }

    public String getDateEventFuel() {
        return dateEventFuel;
    }

    public void setDateEventFuel(String dateEventFuel) {
        this.dateEventFuel = dateEventFuel;
    }

    @Override
    public int describeContents() {

        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the reads in the Parcel constructor. Reordering, adding or
        // removing a field on one side only shifts every later read onto the wrong bytes.
        dest.writeParcelable(ev, flags);
        dest.writeParcelable(tyre, flags);
        dest.writeParcelable(doors, flags);
        dest.writeDouble(fuelLevel);
        // writeValue records a type tag, so a null autonomy survives the round trip; a bare
        // writeInt could not carry null.
        dest.writeValue(autonomy);
        dest.writeInt(lowFuelLevel);
        dest.writeInt(key);
        dest.writeDouble(battery);
        dest.writeString(batteryDateEvent);
        dest.writeInt(passengerAirbag);
        dest.writeDouble(externalTemperature);
        dest.writeString(dateEventFuel);
    }

    public VehicleStatus() {

    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. Each nested object uses
     * its own class's loader for unparcelling.
     */
    protected VehicleStatus(Parcel in) {
        this.ev = in.readParcelable(ElectricVehicle.class.getClassLoader());
        this.tyre = in.readParcelable(Tyre.class.getClassLoader());
        this.doors = in.readParcelable(Doors.class.getClassLoader());
        this.fuelLevel = in.readDouble();
        this.autonomy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lowFuelLevel = in.readInt();
        this.key = in.readInt();
        this.battery = in.readDouble();
        this.batteryDateEvent = in.readString();
        this.passengerAirbag = in.readInt();
        this.externalTemperature = in.readDouble();
        this.dateEventFuel = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild instances, and arrays
     * of them, from a Parcel.
     */
    public static final Parcelable.Creator<VehicleStatus> CREATOR = new Parcelable.Creator<VehicleStatus>() {
        public VehicleStatus createFromParcel(Parcel source) {
            return new VehicleStatus(source);
        }

        public VehicleStatus[] newArray(int size) {
            return new VehicleStatus[size];
        }
    };

}
