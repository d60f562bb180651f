/*
 * Declares the calls a host app makes into the eco-drive module: one that hands over the user's
 * identifiers, token, vehicle codes, unit settings and callback delegate, two that report vehicle
 * connection changes by VIN, and ones that return or refresh its UI.
 */
package com.selledor.ecodrive.integration;

import android.view.View;

public interface EcoDriveObj {
    void provideInfoToEcoDrive(String fiatId, String token, String vin, String tokenExpiryDate, boolean trialOrSubscriptionActive, EcoDriveInterface delegate, int env, int generalUnitMeasuremen, int enginePowerUnitMeasurement, boolean demoMode, String modelCode, String brandCode, String versionCode);
    void pcfDisconnected(String vin);
    void vehicleConnected(String pcfVin);
    View getHomePageView();
    void getUpdateUserWidget();

}
