/*
 * Describes a parking session to be started, mapped to JSON by Gson through the annotated keys and
 * also converted by hand in toJSON into an org.json object. toJSON writes every field under the
 * same key its SerializedName uses, nesting the coordinate and tariff objects through their own
 * toJSON calls. Values are only stored here; nothing checks that startTime precedes endTime or
 * that duration agrees with them.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.startparking;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Data {

    /**
     * Fully qualified class name, used as the log tag when toJSON fails.
     */
    private static final String TAG = Data.class.getName();
    @SerializedName("authorityName")
    @Expose
    private String authorityName;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    /**
     * Kept as an int while startTime and endTime are longs; Gson leaves any of these at 0 when the
     * key is missing.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("endTime")
    @Expose
    private long endTime;
    @SerializedName("parkingCoordinate")
    @Expose
    private BaseParkingCoordinate parkingCoordinate;
    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;
    @SerializedName("plateNationality")
    @Expose
    private String plateNationality;
    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("tariffData")
    @Expose
    private BaseTariffData tariffData;
    @SerializedName("zoneDescription")
    @Expose
    private String zoneDescription;
    /**
     * @return The authorityName
     */
    public String getAuthorityName() {
        return authorityName;
    }

    /**
     * Plate number and nationality sit apart from the other accessors but are written by toJSON
     * and by Gson under the keys plateNumber and plateNationality.
     */
    public String getPlateNationality() {
        return plateNationality;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * @param authorityName The authorityName
     */
    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    /**
     * @return The categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * @param categoryId The categoryId
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @return The duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param duration The duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @return The endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @param endTime The endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @return The parkingCoordinate
     */
    public BaseParkingCoordinate getParkingCoordinate() {
        return parkingCoordinate;
    }

    /**
     * @param parkingCoordinate The parkingCoordinate
     */
    public void setParkingCoordinate(BaseParkingCoordinate parkingCoordinate) {
        this.parkingCoordinate = parkingCoordinate;
    }

    /**
     * @return The startTime
     */
    public long getStartTime() {
        return startTime;
    }

    public void setPlateNationality(String plateNationality) {
        this.plateNationality = plateNationality;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * @param startTime The startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * @return The tariffData
     */
    public BaseTariffData getTariffData() {
        return tariffData;
    }

    /**
     * @param tariffData The tariffData
     */
    public void setTariffData(BaseTariffData tariffData) {
        this.tariffData = tariffData;
    }

    /**
     * @return The zoneDescription
     */
    public String getZoneDescription() {
        return zoneDescription;
    }

    /**
     * @param zoneDescription The zoneDescription
     */
    public void setZoneDescription(String zoneDescription) {
        this.zoneDescription = zoneDescription;
    }

    /**
     * Builds the object key by key; org.json's put with a null value removes the key, so null
     * strings such as plateNumber are left out rather than written as JSON null.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("authorityName", authorityName);
            json.put("categoryId", categoryId);
            json.put("duration", duration);
            json.put("endTime", endTime);
            // A missing coordinate or tariff is skipped instead of calling toJSON on null, so that
            // key is simply absent from the result.
            if(parkingCoordinate != null) {
                json.put("parkingCoordinate", parkingCoordinate.toJSON());
            }
            json.put("plateNumber", plateNumber);
            json.put("plateNationality", plateNationality);
            json.put("startTime", startTime);
            if(tariffData != null) {
                json.put("tariffData", tariffData.toJSON());
            }
            json.put("zoneDescription", zoneDescription);
        } catch (JSONException exception) {
            Log.e(TAG, "[toJSON] exception: " + exception);
        }

        return json;
    }

    /**
     * Leaves every field at its default, null for objects and 0 for numbers, for Gson and for
     * callers that fill it through setters.
     */
    public Data() {
    }

    /**
     * Stores each argument as given, with the nested coordinate and tariff held by reference;
     * arguments follow field order, with plateNumber before plateNationality.
     */
    public Data(String authorityName, String categoryId, int duration, long endTime,
                BaseParkingCoordinate parkingCoordinate, String plateNumber, String plateNationality,
                long startTime, BaseTariffData tariffData, String zoneDescription) {
        this.authorityName = authorityName;
        this.categoryId = categoryId;
        this.duration = duration;
        this.endTime = endTime;
        this.parkingCoordinate = parkingCoordinate;
        this.plateNumber = plateNumber;
        this.plateNationality = plateNationality;
        this.startTime = startTime;
        this.tariffData = tariffData;
        this.zoneDescription = zoneDescription;
    }

}
