/*
 * Stores a reverse-geocoded address in Realm as text fields keyed by addressID. Every field is a
 * nullable String with a plain getter and setter, and nothing here checks, fills or combines them.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Reverse-geocoded address of a track.
 */
public class Address extends RealmObject {

    /**
     * Realm primary key: no two stored addresses share an addressID.
     */
    @PrimaryKey
    private String addressID;
    /**
     * Full address line, kept beside the separate parts below; the class does not derive one from
     * the other.
     */
    private String address;
    private String country;
    private String countryCode;
    private String locality;
    private String subLocality;
    private String adminArea;
    private String subAdminArea;
    private String postalCode;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
