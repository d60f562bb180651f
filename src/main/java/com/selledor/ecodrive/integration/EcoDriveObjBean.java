/*
 * Serializable holder for the eco-drive session state: user and vehicle identifiers, tokens,
 * subscription and demo flags, unit settings, the callback delegate and a UI view. Its field names
 * match the parameters of EcoDriveObj.provideInfoToEcoDrive plus a few extras such as the eco
 * index value. Every member is a plain field with a getter and setter, with no checks or defaults
 * beyond Java's zero, false and null.
 */
package com.selledor.ecodrive.integration;

import android.view.View;

import java.io.Serializable;

public class EcoDriveObjBean implements Serializable {
    /**
     * Fixed stream version, so serialized instances stay readable by this class as long as the
     * value is unchanged, even after compatible field edits.
     */
    private static final long serialVersionUID = 8699743004577095124L;
    private String token;
    private String tokenExpiryDate;
    /**
     * Kept separately from vin below; no code here links the two values.
     */
    private String vehicleId;
    private String fiatId;
    private boolean trialOrSubscriptionActive;
    /**
     * Callback target supplied by the host; stored as given, so it is null until setDelegate is
     * called.
     */
    private EcoDriveInterface delegate;
    /**
     * Environment selector passed through as a bare int; its meaning is decided by the code that
     * reads it.
     */
    private int env;
    /**
     * Android view kept alongside the session data.
     */
    private View uiView;
    /**
     * Unit choice for general measures, stored as an int code; the field keeps the spelling of the
     * matching EcoDriveObj parameter.
     */
    private int generalUnitMeasuremen;
    /**
     * Separate int code for the unit used for engine power.
     */
    private int enginePowerUnitMeasurement;
    private boolean demoMode;
    /**
     * Distinct from token above; the two are never copied into each other here.
     */
    private String ecoDriveToken;
    private String vin;
    /**
     * vinPcfDisconnected matches the VIN argument of EcoDriveObj.pcfDisconnected and is kept apart
     * from vin.
     */
    private String userId, modelCode, brandCode, versionCode, vinPcfDisconnected;
    /**
     * Held as a String, so any parsing into a number is left to its readers.
     */
    private String ecoIndexValue;

    @SuppressWarnings("unused")
    public String getVehicleId() {
        return vehicleId;
    }

    @SuppressWarnings("unused")
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @SuppressWarnings("unused")
    public String getFiatId() {
        return fiatId;
    }

    @SuppressWarnings("unused")
    public void setFiatId(String fiatId) {
        this.fiatId = fiatId;
    }

    @SuppressWarnings("unused")
    public String getVin() {
        return vin;
    }

    @SuppressWarnings("unused")
    public void setVin(String vin) {
        this.vin = vin;
    }

    @SuppressWarnings("unused")
    public String getToken() {
        return token;
    }

    @SuppressWarnings("unused")
    public void setToken(String token) {
        this.token = token;
    }

    @SuppressWarnings("unused")
    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    @SuppressWarnings("unused")
    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    @SuppressWarnings("unused")
    public boolean isTrialOrSubscriptionActive() {
        return trialOrSubscriptionActive;
    }

    @SuppressWarnings("unused")
    public void setTrialOrSubscriptionActive(boolean trialOrSubscriptionActive) {
        this.trialOrSubscriptionActive = trialOrSubscriptionActive;
    }

    public EcoDriveInterface getDelegate() {
        return delegate;
    }

    public void setDelegate(EcoDriveInterface delegate) {
        this.delegate = delegate;
    }

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public View getUiView() {
        return uiView;
    }

    public void setUiView(View uiView) {
        this.uiView = uiView;
    }

    public int getGeneralUnitMeasuremen() {
        return generalUnitMeasuremen;
    }

    public void setGeneralUnitMeasuremen(int generalUnitMeasuremen) {
        this.generalUnitMeasuremen = generalUnitMeasuremen;
    }

    public int getEnginePowerUnitMeasurement() {
        return enginePowerUnitMeasurement;
    }

    public void setEnginePowerUnitMeasurement(int enginePowerUnitMeasurement) {
        this.enginePowerUnitMeasurement = enginePowerUnitMeasurement;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public String getEcoDriveToken() {
        return ecoDriveToken;
    }

    public void setEcoDriveToken(String ecoDriveToken) {
        this.ecoDriveToken = ecoDriveToken;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVinPcfDisconnected() {
        return vinPcfDisconnected;
    }

    public void setVinPcfDisconnected(String vinPcfDisconnected) {
        this.vinPcfDisconnected = vinPcfDisconnected;
    }

    public String getEcoIndexValue() {
        return ecoIndexValue;
    }

    public void setEcoIndexValue(String ecoIndexValue) {
        this.ecoIndexValue = ecoIndexValue;
    }
}
