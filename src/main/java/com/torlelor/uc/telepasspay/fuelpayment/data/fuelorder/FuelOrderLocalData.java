/*
 * Holds a fuel order's local state as a plain holder filled through setters, with no logic of its
 * own. Every field starts at null or 0 until it is set. The three long fields hold times, but
 * nothing here fixes their unit or works out how expiry relates to start plus validity.
 */
package com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder;

/**
 * The fuel order kept on the phone (secure preferences, as JSON) while its payment code is valid:
 * chosen amount, start and expiry times, station name and position, transaction and vehicle.
 */
public class FuelOrderLocalData {
    private String amount;
    private long expirationDate;
    private long startDate;
    /**
     * The field is named txId while its accessors say TxID, so a mapper that reads fields by name,
     * as Gson does, stores it under "txId".
     */
    private String txId;
    private String name;
    /**
     * Latitude and longitude are kept in separate fields here, unlike the [lon, lat] array of the
     * station Geometry.
     */
    private double lat;
    private double lon;
    private long validityTime;
    private String vin;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getTxID() {
        return txId;
    }

    public void setTxID(String txId) {
        this.txId = txId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(long validityTime) {
        this.validityTime = validityTime;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
