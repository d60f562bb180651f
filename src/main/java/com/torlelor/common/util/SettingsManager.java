/*
 * Stores two integer unit preferences, one general and one for the engine, in the secure
 * preferences from SecurePreferencesHelper. Each key is suffixed with "_" plus
 * CipherDBHandler.getFiatID(), so every ID has its own pair of values. Getters return 0 when
 * nothing is stored or an exception is thrown. Setters log any exception and drop the write.
 * resetSettings writes both 0 defaults back.
 */
package com.torlelor.common.util;

import com.torlelor.common.logs.Log;

import android.content.Context;

import com.torlelor.common.ucSecureStore.CipherDBHandler;

public class SettingsManager {
    private static final String LOG_TAG = SettingsManager.class.getSimpleName();

    /**
     * Values stored under the general key are 1 or 0, and 0 is the default the getter falls back
     * to. The engine values follow the same scheme.
     */
    public static int UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F = 1;
    public static int UNIT_MEASUREMENT_GENERAL_LITER_KM_C = 0;
    public static int UNIT_MEASUREMENT_ENGINE_CV = 0;
    public static int UNIT_MEASUREMENT_ENGINE_KV = 1;

    private static String UNIT_MEASUREMENT_ENGINE_KEY = "engine_unit_measurement";
    private static String UNIT_MEASUREMENT_GENERAL_KEY = "general_unit_measurement";

    public static int getGeneralUnitMeasurement(Context context) {
        int value = UNIT_MEASUREMENT_GENERAL_LITER_KM_C;

        String key = UNIT_MEASUREMENT_GENERAL_KEY;
        // For example, an ID of "abc" gives the key "general_unit_measurement_abc"; a null ID
        // gives the suffix "_null".
        key += "_" + CipherDBHandler.getInstance().getFiatID();

        try {
            // If the lookup throws, value keeps its 0 initialiser and only a debug log records the
            // failure.
            value = SecurePreferencesHelper.getInstance().getSecurePrefs().getInt(key, UNIT_MEASUREMENT_GENERAL_LITER_KM_C);
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
        }

        return value;
    }

    public static void setGeneralUnitMeasurement(Context context, int value) {
        String key = UNIT_MEASUREMENT_GENERAL_KEY;
        key += "_" + CipherDBHandler.getInstance().getFiatID();
        try {
            // apply() queues the disk write asynchronously, so a later disk failure is not
            // reported through this catch.
            SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putInt(key, value).apply();
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
        }
    }

    public static int getEngineUnitMeasurement(Context context) {
        int value = UNIT_MEASUREMENT_ENGINE_CV;

        String key = UNIT_MEASUREMENT_ENGINE_KEY;
        key += "_" + CipherDBHandler.getInstance().getFiatID();

        try {
            value = SecurePreferencesHelper.getInstance().getSecurePrefs().getInt(key, UNIT_MEASUREMENT_ENGINE_CV);
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
        }

        return value;
    }

    public static void setEngineUnitMeasurement(Context context, int value) {
        String key = UNIT_MEASUREMENT_ENGINE_KEY;
        key += "_" + CipherDBHandler.getInstance().getFiatID();

        try {
            SecurePreferencesHelper.getInstance().getSecurePrefs().edit().putInt(key, value).apply();
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
        }
    }


    /**
     * Writes the defaults for the current ID only, instead of removing the keys, so both keys stay
     * present with value 0.
     */
    public static void resetSettings(Context context) {
        SettingsManager.setEngineUnitMeasurement(context, UNIT_MEASUREMENT_ENGINE_CV);
        SettingsManager.setGeneralUnitMeasurement(context, UNIT_MEASUREMENT_GENERAL_LITER_KM_C);
    }
}
