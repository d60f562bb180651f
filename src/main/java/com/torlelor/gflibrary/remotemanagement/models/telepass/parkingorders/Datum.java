/*
 * Models one parking order entry as read by Gson. Every field is bound to the JSON key in its
 * annotation, and each getter and setter pair just reads or replaces the stored value.
 * tariffDetail nests TariffDetail objects and parkingCoordinate nests a BaseParkingCoordinate, so
 * one Gson call fills the whole tree. Nothing here checks values: whatever the JSON holds, or the
 * Java default for a missing key, reaches callers unchanged.
 */
package com.torlelor.gflibrary.remotemanagement.models.telepass.parkingorders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;

import java.util.List;

public class Datum {

    /**
     * Flag fields are kept as raw strings; this class neither defines nor checks their allowed
     * values.
     */
    @SerializedName("abbreviationFlag")
    @Expose
    private String abbreviationFlag;
    /**
     * A primitive int, so a missing or null key leaves 0 and a zero amount looks the same as an
     * absent one; a number with a fraction or beyond int range makes the Gson parse fail.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    /**
     * Follows the same default-0 rule as amount, as does parkingId.
     */
    @SerializedName("authorityId")
    @Expose
    private int authorityId;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a String, by default a
     * Double for any number, a map for an object, a list for an array, or null. Callers must check
     * the runtime type before casting. The same holds for categoryId, categoryTypeDesc,
     * categoryTypeFlag and parkNumber.
     */
    @SerializedName("categoryDesc")
    @Expose
    private Object categoryDesc;
    @SerializedName("categoryId")
    @Expose
    private Object categoryId;
    @SerializedName("categoryTypeDesc")
    @Expose
    private Object categoryTypeDesc;
    @SerializedName("categoryTypeFlag")
    @Expose
    private Object categoryTypeFlag;
    /**
     * endTime and startTime are longs that stay 0 when absent; this class fixes no unit for them
     * and does not require startTime to precede endTime.
     */
    @SerializedName("endTime")
    @Expose
    private long endTime;
    @SerializedName("extensionFlag")
    @Expose
    private String extensionFlag;
    @SerializedName("parkNumber")
    @Expose
    private Object parkNumber;
    /**
     * Filled through BaseParkingCoordinate's own field mapping; null when the key is absent.
     */
    @SerializedName("parkingCoordinate")
    @Expose
    private BaseParkingCoordinate parkingCoordinate;
    @SerializedName("parkingId")
    @Expose
    private int parkingId;
    @SerializedName("parkingLocationData")
    @Expose
    private String parkingLocationData;
    @SerializedName("plateNationality")
    @Expose
    private String plateNationality;
    /**
     * plateNumber and plateNationality are stored exactly as received, with no formatting or
     * validation.
     */
    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;
    @SerializedName("startTime")
    @Expose
    private long startTime;
    /**
     * Starts as null rather than an empty list, so readers of getTariffDetail must handle null
     * when the JSON has no tariffDetail key. Each element is built as a TariffDetail, carrying
     * both the base tariff fields and abbreviationFlag.
     */
    @SerializedName("tariffDetail")
    @Expose
    private List<TariffDetail> tariffDetail = null;
    @SerializedName("terminationFlag")
    @Expose
    private String terminationFlag;
    /**
     * A String, unlike the int ids above, so any leading zeros or letters in the JSON value are
     * kept as sent.
     */
    @SerializedName("zoneId")
    @Expose
    private String zoneId;

    /**
     * 
     * @return
     *     The abbreviationFlag
     */
    public String getAbbreviationFlag() {
        return abbreviationFlag;
    }

    /**
     * 
     * @param abbreviationFlag
     *     The abbreviationFlag
     */
    public void setAbbreviationFlag(String abbreviationFlag) {
        this.abbreviationFlag = abbreviationFlag;
    }

    /**
     * 
     * @return
     *     The amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 
     * @param amount
     *     The amount
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 
     * @return
     *     The authorityId
     */
    public int getAuthorityId() {
        return authorityId;
    }

    /**
     * 
     * @param authorityId
     *     The authorityId
     */
    public void setAuthorityId(int authorityId) {
        this.authorityId = authorityId;
    }

    /**
     * 
     * @return
     *     The categoryDesc
     */
    public Object getCategoryDesc() {
        // The runtime type of the returned value depends on the parsed JSON, as described at the
        // field.
        return categoryDesc;
    }

    /**
     * 
     * @param categoryDesc
     *     The categoryDesc
     */
    public void setCategoryDesc(Object categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    /**
     * 
     * @return
     *     The categoryId
     */
    public Object getCategoryId() {
        return categoryId;
    }

    /**
     * 
     * @param categoryId
     *     The categoryId
     */
    public void setCategoryId(Object categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 
     * @return
     *     The categoryTypeDesc
     */
    public Object getCategoryTypeDesc() {
        return categoryTypeDesc;
    }

    /**
     * 
     * @param categoryTypeDesc
     *     The categoryTypeDesc
     */
    public void setCategoryTypeDesc(Object categoryTypeDesc) {
        this.categoryTypeDesc = categoryTypeDesc;
    }

    /**
     * 
     * @return
     *     The categoryTypeFlag
     */
    public Object getCategoryTypeFlag() {
        return categoryTypeFlag;
    }

    /**
     * 
     * @param categoryTypeFlag
     *     The categoryTypeFlag
     */
    public void setCategoryTypeFlag(Object categoryTypeFlag) {
        this.categoryTypeFlag = categoryTypeFlag;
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
     *     The extensionFlag
     */
    public String getExtensionFlag() {
        return extensionFlag;
    }

    /**
     * 
     * @param extensionFlag
     *     The extensionFlag
     */
    public void setExtensionFlag(String extensionFlag) {
        this.extensionFlag = extensionFlag;
    }

    /**
     * 
     * @return
     *     The parkNumber
     */
    public Object getParkNumber() {
        return parkNumber;
    }

    /**
     * 
     * @param parkNumber
     *     The parkNumber
     */
    public void setParkNumber(Object parkNumber) {
        this.parkNumber = parkNumber;
    }

    /**
     * 
     * @return
     *     The parkingCoordinate
     */
    public BaseParkingCoordinate getParkingCoordinate() {
        // Returns the nested coordinate object itself, so changes made to it change this entry.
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
     *     The parkingId
     */
    public int getParkingId() {
        return parkingId;
    }

    /**
     * 
     * @param parkingId
     *     The parkingId
     */
    public void setParkingId(int parkingId) {
        this.parkingId = parkingId;
    }

    /**
     * 
     * @return
     *     The parkingLocationData
     */
    public String getParkingLocationData() {
        return parkingLocationData;
    }

    /**
     * 
     * @param parkingLocationData
     *     The parkingLocationData
     */
    public void setParkingLocationData(String parkingLocationData) {
        this.parkingLocationData = parkingLocationData;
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
     *     The tariffDetail
     */
    public List<TariffDetail> getTariffDetail() {
        // Returns the stored list itself rather than a copy, so a caller's additions or removals
        // show up in this object.
        return tariffDetail;
    }

    /**
     * 
     * @param tariffDetail
     *     The tariffDetail
     */
    public void setTariffDetail(List<TariffDetail> tariffDetail) {
        // Keeps the caller's list reference, so later changes to that list also change this entry.
        this.tariffDetail = tariffDetail;
    }

    /**
     * 
     * @return
     *     The terminationFlag
     */
    public String getTerminationFlag() {
        return terminationFlag;
    }

    /**
     * 
     * @param terminationFlag
     *     The terminationFlag
     */
    public void setTerminationFlag(String terminationFlag) {
        this.terminationFlag = terminationFlag;
    }

    /**
     * 
     * @return
     *     The zoneId
     */
    public String getZoneId() {
        return zoneId;
    }

    /**
     * 
     * @param zoneId
     *     The zoneId
     */
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

}
