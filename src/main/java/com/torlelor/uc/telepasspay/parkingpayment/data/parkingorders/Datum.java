/*
 * Holds one parking order read from JSON by Gson, with each field bound to the key in its
 * @SerializedName and exposed through plain getters and setters. Several fields are typed Object,
 * so their Java type follows whatever JSON value arrives. Tariff entries either come straight from
 * the JSON or are rebuilt from BaseTariffDetail values by setTariffDetailFromBase, which wraps
 * each one in this package's TariffDetail.
 */
package com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders;

import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Datum {

    @SerializedName("abbreviationFlag")
    @Expose
    private String abbreviationFlag;
    /**
     * Primitive int, so a missing or JSON-null amount stays 0 and can't be told apart from a real
     * zero; authorityId and parkingId behave the same.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("authorityId")
    @Expose
    private int authorityId;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value: a string stays a String, a
     * number becomes a Double (a JSON 3 reads back as 3.0), an object becomes a map, and null or
     * an absent key leaves null. The other Object fields here behave the same.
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
     * A primitive long, so an absent key leaves 0 rather than null; startTime behaves the same.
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
    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;
    @SerializedName("startTime")
    @Expose
    private long startTime;
    /**
     * Null until the key appears in the JSON or setTariffDetailFromBase creates the list.
     */
    @SerializedName("tariffDetail")
    @Expose
    private List<TariffDetail> tariffDetail = null;
    @SerializedName("terminationFlag")
    @Expose
    private String terminationFlag;
    @SerializedName("zoneId")
    @Expose
    private String zoneId;

    public String getAbbreviationFlag() {
        return abbreviationFlag;
    }

    public void setAbbreviationFlag(String abbreviationFlag) {
        this.abbreviationFlag = abbreviationFlag;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(int authorityId) {
        this.authorityId = authorityId;
    }

    public Object getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(Object categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public Object getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Object categoryId) {
        this.categoryId = categoryId;
    }

    public Object getCategoryTypeDesc() {
        return categoryTypeDesc;
    }

    public void setCategoryTypeDesc(Object categoryTypeDesc) {
        this.categoryTypeDesc = categoryTypeDesc;
    }

    public Object getCategoryTypeFlag() {
        return categoryTypeFlag;
    }

    public void setCategoryTypeFlag(Object categoryTypeFlag) {
        this.categoryTypeFlag = categoryTypeFlag;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExtensionFlag() {
        return extensionFlag;
    }

    public void setExtensionFlag(String extensionFlag) {
        this.extensionFlag = extensionFlag;
    }

    public Object getParkNumber() {
        return parkNumber;
    }

    public void setParkNumber(Object parkNumber) {
        this.parkNumber = parkNumber;
    }

    public BaseParkingCoordinate getParkingCoordinate() {
        return parkingCoordinate;
    }

    public void setParkingCoordinate(BaseParkingCoordinate parkingCoordinate) {
        this.parkingCoordinate = parkingCoordinate;
    }

    public int getParkingId() {
        return parkingId;
    }

    public void setParkingId(int parkingId) {
        this.parkingId = parkingId;
    }

    public String getParkingLocationData() {
        return parkingLocationData;
    }

    public void setParkingLocationData(String parkingLocationData) {
        this.parkingLocationData = parkingLocationData;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<TariffDetail> getTariffDetail() {
        return tariffDetail;
    }

    public void setTariffDetail(List<TariffDetail> tariffDetail) {
        this.tariffDetail = tariffDetail;
    }

    public String getTerminationFlag() {
        return terminationFlag;
    }

    /**
     * Replaces the tariff entries with one TariffDetail per base entry, in the same order. For
     * example, two base entries turn a list of three old entries into exactly two new ones.
     */
    public void setTariffDetailFromBase(List<BaseTariffDetail> baseTariffDetails) {
        if (tariffDetail == null) {
            tariffDetail = new ArrayList<>();
        } else {
            // Clearing in place keeps the same list object. A list handed in through
            // setTariffDetail is therefore emptied and refilled, and anyone holding it sees the
            // change.
            tariffDetail.clear();
        }

        // baseTariffDetails must not be null: a null here throws after the old entries were
        // already cleared. An empty argument leaves an empty but non-null list.
        for (BaseTariffDetail baseTariffDetail : baseTariffDetails) {
            // The TariffDetail constructor passes only the base object to its superclass and sets
            // none of its own fields.
            tariffDetail.add(new TariffDetail(baseTariffDetail));
        }
    }

    public void setTerminationFlag(String terminationFlag) {
        this.terminationFlag = terminationFlag;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

}
