/*
 * A Realm-stored vehicle record keyed by its VIN string, with four further string attributes and
 * plain accessors only.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A vehicle of a user (VIN, brand, model, series).
 */
public class Vin extends RealmObject {

    /**
     * The VIN is itself the primary key, so upserting a second Vin with the same value replaces
     * the first.
     */
    @PrimaryKey
    private String vin;
    private String version;
    private String brand;
    private String model;
    private String serie;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }
}
