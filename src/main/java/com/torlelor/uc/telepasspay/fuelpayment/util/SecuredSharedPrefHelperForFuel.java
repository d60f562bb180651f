/*
 * Stores one fuel order per default VIN as Gson JSON in the secure preferences and reads it back.
 * Both methods look up the default VIN on every call, so an order saved under one vehicle is not
 * returned once another VIN is the default. With no VIN, saving writes nothing and reading returns
 * null.
 */
package com.torlelor.uc.telepasspay.fuelpayment.util;

import android.content.SharedPreferences;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.FuelOrderLocalData;
import com.google.gson.Gson;

public class SecuredSharedPrefHelperForFuel {

    private static final String FUEL_CODE = "fuel_code";

    public static void saveFuelOrder(FuelOrderLocalData fuelOrderLocalData) {
        SharedPreferences securePrefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
        SharedPreferences.Editor prefsEditor = securePrefs.edit();
        String vin = LoginDataInterface.getInstance().getDefaultVIN();

        if(vin!=null) {
            String fuelCode;
            if(fuelOrderLocalData == null) {
                fuelCode = null;
            } else {
                Gson gson = new Gson();
                fuelCode = gson.toJson(fuelOrderLocalData);
            }

            // The key is the constant with the VIN appended, so each vehicle has its own entry; a
            // null order stores a null string.
            prefsEditor.putString(FUEL_CODE + vin, fuelCode);
        }
        prefsEditor.apply();
    }

    public static FuelOrderLocalData getFuelOrder() {
        SharedPreferences securePrefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
        String fuelCode = null;
        String vin = LoginDataInterface.getInstance().getDefaultVIN();

        if(vin!=null) {
            // An absent key yields the empty default, which Gson turns into null rather than into
            // an order.
            fuelCode = securePrefs.getString(FUEL_CODE + vin, "");
        }
        FuelOrderLocalData fuelOrderLocalData = null;

        if(fuelCode != null) {
            Gson gson = new Gson();
            fuelOrderLocalData = gson.fromJson(fuelCode, FuelOrderLocalData.class);
        }

        return fuelOrderLocalData;
    }
}
