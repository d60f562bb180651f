/*
 * Holds the data for extending a parking: authority, duration, start and end time, location, plate
 * nationality and number, tariff data and zone description. Field names are mapped for Gson
 * through @SerializedName. toJSON builds the same keys by hand and hands the nested coordinate and
 * tariff off to their own toJSON methods. The full constructor wraps one AmountDetail into a new
 * BaseTariffData, so the tariff total always equals that detail's amount.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.extendparking;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffData;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice.AmountDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Data {

    private static final String TAG = Data.class.getName();

    @SerializedName("authorityName")
    @Expose
    private String authorityName;

    @SerializedName("duration")
    @Expose
    private int duration;

    @SerializedName("endTime")
    @Expose
    private long endTime;

    @SerializedName("parkingCoordinate")
    @Expose
    private BaseParkingCoordinate parkingCoordinate;

    @SerializedName("plateNationality")
    @Expose
    private String plateNationality;

    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;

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
     * 
     * @return
     *     The authorityName
     */
    public String getAuthorityName() {
        return authorityName;
    }

    /**
     * 
     * @param authorityName
     *     The authorityName
     */
    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    /**
     * 
     * @return
     *     The duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * 
     * @param duration
     *     The duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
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
     *     The parkingCoordinate
     */
    public BaseParkingCoordinate getParkingCoordinate() {
        return parkingCoordinate;
    }

    /**
     * 
     * @param parkingCoordinate
     *     The parkingCoordinate
     */
    public void setParkingCoordinate(BaseParkingCoordinate parkingCoordinate) {
        this.parkingCoordinate = parkingCoordinate;
    }

    /**
     * 
     * @return
     *     The plateNationality
     */
    public String getPlateNationality() {
        return plateNationality;
    }

    /**
     * 
     * @param plateNationality
     *     The plateNationality
     */
    public void setPlateNationality(String plateNationality) {
        this.plateNationality = plateNationality;
    }

    /**
     * 
     * @return
     *     The plateNumber
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * 
     * @param plateNumber
     *     The plateNumber
     */
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * 
     * @return
     *     The startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 
     * @param startTime
     *     The startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 
     * @return
     *     The tariffData
     */
    public BaseTariffData getTariffData() {
        return tariffData;
    }

    /**
     * 
     * @param tariffData
     *     The tariffData
     */
    public void setTariffData(BaseTariffData tariffData) {
        this.tariffData = tariffData;
    }

    /**
     * 
     * @return
     *     The zoneDescription
     */
    public String getZoneDescription() {
        return zoneDescription;
    }

    /**
     * 
     * @param zoneDescription
     *     The zoneDescription
     */
    public void setZoneDescription(String zoneDescription) {
        this.zoneDescription = zoneDescription;
    }

    // Convert to JSONObject
    public JSONObject toJSON(){

        // Keys mirror the @SerializedName values, so this output matches the Gson field names.
        JSONObject ret = new JSONObject();

        try {
            // A null String value removes the key instead of writing a JSON null. For example, a
            // null authorityName leaves no "authorityName" entry.
            ret.put("authorityName", authorityName);
            ret.put("duration", duration);
            ret.put("endTime", endTime);

            // The null check is needed because calling toJSON on a null coordinate would throw
            // NullPointerException. When the coordinate is absent, the key is simply left out.
            if(parkingCoordinate != null){
                ret.put("parkingCoordinate", parkingCoordinate.toJSON());
            }
            ret.put("plateNationality", plateNationality);
            ret.put("plateNumber", plateNumber);
            ret.put("startTime", startTime);

            // Same reason: a missing tariff leaves out the "tariffData" key instead of crashing.
            if(tariffData != null){
                ret.put("tariffData", tariffData.toJSON());
            }
            ret.put("zoneDescription", zoneDescription);

        } catch (JSONException e) {
            // Logs only. The object built up to the failing put is still returned.
            Log.e(TAG, "[toJSON] exception: " + e);
        }

        return ret;
    }

    /**
     * amountDetail must not be null, because the BaseTariffData constructor calls getAmount on it.
     * parkingCoordinate is stored by reference, not copied.
     */
    public Data(String authorityName, int duration, long endTime, BaseParkingCoordinate parkingCoordinate, String plateNationality, String plateNumber, long startTime, AmountDetail amountDetail, String zoneDescription) {
        this.authorityName = authorityName;
        this.duration = duration;
        this.endTime = endTime;
        this.parkingCoordinate = parkingCoordinate;
        this.plateNationality = plateNationality;
        this.plateNumber = plateNumber;
        this.startTime = startTime;
        // For example, an AmountDetail with amount 150 gives a tariffData with amount 150 and a
        // tariffDetail list holding that one detail.
        this.tariffData = new BaseTariffData(amountDetail);
        this.zoneDescription = zoneDescription;
    }
}
