/*
 * Models the reply to a start-parking request as Gson fills it from JSON, with one field per key
 * and plain getters and setters. Several Java names end in ID while their JSON keys end in Id, and
 * SerializedName keeps that mapping, so a field can be renamed without changing the JSON as long
 * as its annotation stays. Unlike Data it has no toJSON and no validation; missing keys leave
 * objects null and numbers 0.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.startparking;

import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ResponseData {

    /**
     * Parsed as an int here, while SavedParking keeps parkingId as a String, so moving a value
     * between them needs a conversion.
     */
    @SerializedName("parkingId")
    @Expose
    private int parkingID;
    @SerializedName("plateNationality")
    @Expose
    private String plateNationality;
    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;
    /**
     * An int here but a long in SavedParking.
     */
    @SerializedName("authorityId")
    @Expose
    private int authorityID;
    @SerializedName("categoryId")
    @Expose
    private String categoryID;
    @SerializedName("categoryDesc")
    @Expose
    private String categoryDesc;
    /**
     * Also a String rather than a boolean, paired with its text in categoryTypeDesc.
     */
    @SerializedName("categoryTypeFlag")
    @Expose
    private String categoryTypeFlag;
    @SerializedName("categoryTypeDesc")
    @Expose
    private String categoryTypeDesc;
    @SerializedName("parkingCoordinate")
    @Expose
    private BaseParkingCoordinate parkingCoordinate;
    @SerializedName("zoneId")
    @Expose
    private String zoneID;
    /**
     * startTime and endTime are longs, so values beyond the int range deserialize without
     * overflow.
     */
    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("endTime")
    @Expose
    private long endTime;
    /**
     * terminationFlag, abbreviationFlag and extensionFlag are Strings, not booleans; Gson stores
     * whatever text the JSON holds, and a missing key gives null.
     */
    @SerializedName("terminationFlag")
    @Expose
    private String terminationFlag;
    @SerializedName("abbreviationFlag")
    @Expose
    private String abbreviationFlag;
    @SerializedName("extensionFlag")
    @Expose
    private String extensionFlag;
    /**
     * An int here while SavedParking keeps amount as a String; a non-integer JSON value such as
     * 2.5 makes Gson's parse of this field fail.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a number becomes a
     * Double, text a String, an object a map and an array a list; callers must check the type
     * before casting.
     */
    @SerializedName("parkNumber")
    @Expose
    private Object parkNumber;
    /**
     * Gson builds this list from a JSON array; it stays null when the key is missing.
     */
    @SerializedName("tariffDetail")
    @Expose
    private List<BaseTariffDetail> tariffDetail;

    /**
     * @return The parkingID
     */
    public int getParkingID() {
        // Returns 0 when the JSON lacked parkingId, which cannot be told apart from a real 0.
        return parkingID;
    }

    /**
     * @param parkingID The parkingID
     */
    public void setParkingID(int parkingID) {
        this.parkingID = parkingID;
    }

    public String getPlateNationality() {
        return plateNationality;
    }

    public void setPlateNationality(String plateNationality) {
        this.plateNationality = plateNationality;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * @return The authorityID
     */
    public int getAuthorityID() {
        return authorityID;
    }

    /**
     * @param authorityID The authorityID
     */
    public void setAuthorityID(int authorityID) {
        this.authorityID = authorityID;
    }

    /**
     * @return The categoryID
     */
    public String getCategoryID() {
        return categoryID;
    }

    /**
     * @param categoryID The categoryID
     */
    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * @return The categoryDesc
     */
    public String getCategoryDesc() {
        return categoryDesc;
    }

    /**
     * @param categoryDesc The categoryDesc
     */
    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    /**
     * @return The categoryTypeFlag
     */
    public String getCategoryTypeFlag() {
        return categoryTypeFlag;
    }

    /**
     * @param categoryTypeFlag The categoryTypeFlag
     */
    public void setCategoryTypeFlag(String categoryTypeFlag) {
        this.categoryTypeFlag = categoryTypeFlag;
    }

    /**
     * @return The categoryTypeDesc
     */
    public String getCategoryTypeDesc() {
        return categoryTypeDesc;
    }

    /**
     * @param categoryTypeDesc The categoryTypeDesc
     */
    public void setCategoryTypeDesc(String categoryTypeDesc) {
        this.categoryTypeDesc = categoryTypeDesc;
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
     * @return The zoneID
     */
    public String getZoneID() {
        return zoneID;
    }

    /**
     * @param zoneID The zoneID
     */
    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    /**
     * @return The startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @param startTime The startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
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
     * @return The terminationFlag
     */
    public String getTerminationFlag() {
        return terminationFlag;
    }

    /**
     * @param terminationFlag The terminationFlag
     */
    public void setTerminationFlag(String terminationFlag) {
        this.terminationFlag = terminationFlag;
    }

    /**
     * @return The abbreviationFlag
     */
    public String getAbbreviationFlag() {
        return abbreviationFlag;
    }

    /**
     * @param abbreviationFlag The abbreviationFlag
     */
    public void setAbbreviationFlag(String abbreviationFlag) {
        this.abbreviationFlag = abbreviationFlag;
    }

    /**
     * @return The extensionFlag
     */
    public String getExtensionFlag() {
        return extensionFlag;
    }

    /**
     * @param extensionFlag The extensionFlag
     */
    public void setExtensionFlag(String extensionFlag) {
        this.extensionFlag = extensionFlag;
    }

    /**
     * @return The amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * @param amount The amount
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * @return The parkNumber
     */
    public Object getParkNumber() {
        // Returns whichever type Gson chose, or null when the key was absent.
        return parkNumber;
    }

    /**
     * @param parkNumber The parkNumber
     */
    public void setParkNumber(Object parkNumber) {
        this.parkNumber = parkNumber;
    }

    /**
     * @return The tariffDetail
     */
    public List<BaseTariffDetail> getTariffDetail() {
        // Returns the stored list itself, so changes made by the caller show up in this object.
        return tariffDetail;
    }

    /**
     * @param tariffDetail The tariffDetail
     */
    public void setTariffDetail(List<BaseTariffDetail> tariffDetail) {
        // Keeps the caller's list by reference rather than copying it.
        this.tariffDetail = tariffDetail;
    }

}
