/*
 * Stores a parking session as a value object: it is filled either by Gson from the annotated keys
 * or all at once by the nine-argument constructor, and exposes only getters. No method in the
 * class changes a field after construction. Amount and parkingId are Strings here, unlike their
 * numeric forms in ResponseData, and authorityId is a long.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.startparking;

import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavedParking {

    @Expose
    @SerializedName("authorityId")
    private long authorityId;
    @Expose
    @SerializedName("startTime")
    private long startTime;
    @Expose
    @SerializedName("endTime")
    private long endTime;
    @Expose
    @SerializedName("parkingCoordinate")
    private BaseParkingCoordinate parkingCoordinate;
    @Expose
    @SerializedName("zoneDescription")
    private String zoneDescription;
    @Expose
    @SerializedName("zoneId")
    private String zoneId;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("parkingLocationData")
    private String parkingLocationData;
    @Expose
    @SerializedName("parkingId")
    private String parkingId;

    /**
     * Leaves every field at its default for Gson, which then writes the annotated fields directly.
     */
    public SavedParking(){}

    /**
     * Arguments follow field order; zoneDescription comes before zoneId, and amount and parkingId
     * are Strings, so numeric values must be converted first. The coordinate is stored by
     * reference.
     */
    public SavedParking(long authorityId, long startTime, long endTime, BaseParkingCoordinate parkingCoordinate, String zoneDescription, String zoneId, String amount, String parkingLocationData, String parkingId) {
        this.authorityId = authorityId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.parkingCoordinate = parkingCoordinate;
        this.zoneDescription = zoneDescription;
        this.zoneId = zoneId;
        this.amount = amount;
        this.parkingLocationData = parkingLocationData;
        this.parkingId = parkingId;
    }

    /**
     * @return The authorityId
     */
    public long getAuthorityId() {
        return authorityId;
    }

    /**
     * @return The startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @return The endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @return The parkingCoordinate
     */
    public BaseParkingCoordinate getParkingCoordinate() {
        // Returns the same coordinate object passed to the constructor or set by Gson, and may be
        // null.
        return parkingCoordinate;
    }

    /**
     * @return The zoneDescription of the parking
     */
    public String getZoneDescription() {
        return zoneDescription;
    }

    /**
     * @return The zone id of the parking
     */
    public String getZoneId() {
        return zoneId;
    }

    /**
     * @return The amount of the parking
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @return The location data of the parking
     */
    public String getParkingLocationData() {
        return parkingLocationData;
    }

    /**
     * @return The id of the parking
     */
    public String getParkingId() {
        return parkingId;
    }

}
