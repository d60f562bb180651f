/*
 * Holds the most recent reported state of a vehicle: VIN, event date, odometer, service distance
 * and days, a status and error pair, and a nested VehicleStatus. JSON reads and writes go through
 * MyCarLastEvent$$JsonObjectMapper. Parcelable support carries the whole object, including the
 * nested VehicleStatus, through an Android Parcel.
 */
package com.torlelor.uc.mycar.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCarLastEvent implements Parcelable {
    private String vin;

    private String dateEvent;

    /**
     * odometer and the two service counts are Integer so that an unknown value stays null instead
     * of defaulting to 0.
     */
    private Integer odometer;

    private Integer distanceToService;

    private Integer dayToService;

    private int status;

    private int errorCode;

    private String errorDescr;

    private VehicleStatus vehicleStatus;

    public MyCarLastEvent() {
    }

    /**
     * The read order matches writeToParcel rather than the field declaration order: vin, date, the
     * three Integers, vehicleStatus, status, errorCode, errorDescr. Both methods must change
     * together.
     */
    protected MyCarLastEvent(Parcel in) {
        vin = in.readString();
        dateEvent = in.readString();
        // readValue pairs with writeValue, which records whether the Integer was null. A null
        // odometer therefore comes back as null, not 0.
        odometer = (Integer) in.readValue(Integer.class.getClassLoader());
        distanceToService = (Integer) in.readValue(Integer.class.getClassLoader());
        dayToService = (Integer) in.readValue(Integer.class.getClassLoader());
        // The nested VehicleStatus is read with its own class loader, matching writeParcelable in
        // writeToParcel.
        vehicleStatus = in.readParcelable(VehicleStatus.class.getClassLoader());
        status = in.readInt();
        errorCode = in.readInt();
        errorDescr = in.readString();
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDateEvent() {
        return dateEvent;
    }

    public void setDateEvent(String dateEvent) {
        this.dateEvent = dateEvent;
    }

    public Integer getOdometer() {
        return odometer;
    }

    public void setOdometer(Integer odometer) {
        this.odometer = odometer;
    }

    public Integer getDistanceToService() {
        return distanceToService;
    }

    public void setDistanceToService(Integer distanceToService) {
        this.distanceToService = distanceToService;
    }

    public Integer getDayToService() {
        return dayToService;
    }

    public void setDayToService(Integer dayToService) {
        this.dayToService = dayToService;
    }

    public VehicleStatus getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(VehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescr() {
        return errorDescr;
    }

    public void setErrorDescr(String errorDescr) {
        this.errorDescr = errorDescr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vin);
        dest.writeString(dateEvent);
        dest.writeValue(odometer);
        dest.writeValue(distanceToService);
        dest.writeValue(dayToService);
        // flags are passed on so the nested VehicleStatus is written under the same Parcel flags
        // as this object.
        dest.writeParcelable(vehicleStatus, flags);
        dest.writeInt(status);
        dest.writeInt(errorCode);
        dest.writeString(errorDescr);
    }

    public static final Creator<MyCarLastEvent> CREATOR = new Creator<MyCarLastEvent>() {
        @Override
        public MyCarLastEvent createFromParcel(Parcel in) {
            return new MyCarLastEvent(in);
        }

        @Override
        public MyCarLastEvent[] newArray(int size) {
            return new MyCarLastEvent[size];
        }
    };

}
