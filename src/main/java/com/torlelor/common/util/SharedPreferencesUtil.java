/*
 * Static getters and setters over the app's default SharedPreferences, which are fetched through
 * ContextApplication.getContext() on every call. Each getter and setter pair shares one key
 * constant. Every setter uses apply(), so the new value is visible to reads in this process at
 * once while the disk write is queued. When a key is absent, getters return 0, an empty string or
 * false. resetValues removes only the four charge keys and leaves the rest.
 */
package com.torlelor.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Utility methods used to access SharedPreferences
 */
public class SharedPreferencesUtil {

    /**
     * These strings are the stored key names, so renaming one leaves values already saved under
     * the old name unreachable.
     */
    private static final String RANDOM_KEY = "RANDOM_KEY";
    private static final String CHARGE_SETTING_CURRENT_LEVEL = "CHARGE_SETTING_CURRENT_LEVEL";
    private static final String CHARGE_SETTING_FIRST_LEVEL = "CHARGE_SETTING_FIRST_LEVEL";
    private static final String MOPAR_KEY = "MOPAR_KEY";
    private static final String IS_CHARGE_NOW_LOADING = "IS_CHARGE_NOW_LOADING";
    private static final String IS_CHARGE_SETTINGS_LOADING = "IS_CHARGE_SETTINGS_LOADING";

    private static final String SHOULD_SHOW_RATING_POPUP = "SHOULD_SHOW_RATING_POPUP";
    private static final String RATE_POPUP_DATETIME = "RATE_POPUP_DATETIME";
    private static final String KEY_OFF_VALUE = "KEY_OFF_VALUE";
    private static final String IS_UC_LIVE_ONLY = "IS_UC_LIVE_ONLY";
    private static final String TELEPASS_INIT_CLICKED = "TELEPASS_INIT_CLICKED";

    private static final String HAS_SHOWN_REDIRECT_POPUP = "HAS_SHOWN_REDIRECT_POPUP";

    /**
     * <p>Private  Method to return an instance of SharedPreferences..</p>
     *
     * @return SharedPreferences
     */
    private static SharedPreferences getInstance() {
        // Needs ContextApplication.getContext() to return a context by the time any method here
        // runs, because nothing is cached between calls.
        return PreferenceManager.getDefaultSharedPreferences(ContextApplication.getContext());
    }

    public static void setRandomKey(int randomKey) {
        getInstance().edit().putInt(RANDOM_KEY, randomKey).apply();
    }

    public static int getRandomKey() {
        // Returns 0 when never set, so an unset key cannot be told apart from a stored 0.
        return getInstance().getInt(RANDOM_KEY, 0);
    }

    public static void setChargeSettingCurrentLevel(String currentLevel) {
        getInstance().edit().putString(CHARGE_SETTING_CURRENT_LEVEL, currentLevel).apply();
    }

    public static String getChargeSettingCurrentLevel() {
        // Returns "" when never set, and resetValues brings this key back to that state.
        return getInstance().getString(CHARGE_SETTING_CURRENT_LEVEL, "");
    }

    public static void setChargeSettingFirstLevel(String firstLevel) {
        getInstance().edit().putString(CHARGE_SETTING_FIRST_LEVEL, firstLevel).apply();
    }

    public static String getChargeSettingFirstLevel() {
        return getInstance().getString(CHARGE_SETTING_FIRST_LEVEL, "");
    }

    public static void setIsChargeNowLoading(boolean isChargeNowLoading) {
        getInstance().edit().putBoolean(IS_CHARGE_NOW_LOADING, isChargeNowLoading).apply();
    }

    public static boolean isChargeNowLoading() {
        // Defaults to false, and resetValues clears it, so after a reset every caller reads "not
        // loading".
        return getInstance().getBoolean(IS_CHARGE_NOW_LOADING, false);
    }

    public static void setIsChargeSettingsLoading(boolean isChargeSettingsLoading) {
        getInstance().edit().putBoolean(IS_CHARGE_SETTINGS_LOADING, isChargeSettingsLoading).apply();
    }

    public static boolean isChargeSettingsLoading() {
        return getInstance().getBoolean(IS_CHARGE_SETTINGS_LOADING, false);
    }

    public static void setShouldShowRatingPopup(boolean shouldShowRatingPopup) {
        getInstance().edit().putBoolean(SHOULD_SHOW_RATING_POPUP, shouldShowRatingPopup).apply();
    }

    public static boolean shouldShowRatingPopup() {
        // Defaults to false, so the rating popup stays off until a setter stores true.
        return getInstance().getBoolean(SHOULD_SHOW_RATING_POPUP, false);
    }

    public static void setRatePopupDatetime(String ratePopupDatetime) {
        getInstance().edit().putString(RATE_POPUP_DATETIME, ratePopupDatetime).apply();
    }

    public static String getRatePopupDatetime() {
        // The value is stored and returned as an opaque string; no parsing or format check happens
        // here.
        return getInstance().getString(RATE_POPUP_DATETIME, "");
    }

    public static void setKeyOffValue(int value) {
        getInstance().edit().putInt(KEY_OFF_VALUE, value).apply();
    }

    public static int getKeyOffValue() {
        // Like the other int getters, this falls back to 0 when the key is absent.
        return getInstance().getInt(KEY_OFF_VALUE, 0);
    }

    public static void setMoparKey(int moparKey) {
        getInstance().edit().putInt(MOPAR_KEY, moparKey).apply();
    }

    public static int getMoparKey() {
        return getInstance().getInt(MOPAR_KEY, 0);
    }

    public static void setIsUcLiveOnly(boolean isLiveOnly) {
        getInstance().edit().putBoolean(IS_UC_LIVE_ONLY, isLiveOnly).apply();
    }

    /**
     * Reads the same IS_UC_LIVE_ONLY key that setIsUcLiveOnly writes, despite the different
     * spelling of the two method names.
     */
    public static boolean isUCLiveonly() {
        return getInstance().getBoolean(IS_UC_LIVE_ONLY, false);
    }

    public static void setTelepassInitClicked(boolean telepassInitClicked) {
        getInstance().edit().putBoolean(TELEPASS_INIT_CLICKED, telepassInitClicked).apply();
    }

    public static boolean isTelepassInitClicked() {
        return getInstance().getBoolean(TELEPASS_INIT_CLICKED, false);
    }

    /**
     * This key is declared among the methods but lives in the same preferences file as the
     * constants above.
     */
    private static final String SHOW_POPUP_ACCEPTED = "SHOW_POPUP_ACCEPTED";

    public static boolean showPopupAccepted() {
        return getInstance().getBoolean(SHOW_POPUP_ACCEPTED, false);
    }

    public static void setShowPopupAccepted(boolean showPopupAccepted) {
        getInstance().edit().putBoolean(SHOW_POPUP_ACCEPTED, showPopupAccepted).apply();
    }

    public static boolean hasShownRedirectPopup() {
        return getInstance().getBoolean(HAS_SHOWN_REDIRECT_POPUP, false);
    }

    public static void setHasShownRedirectPopup(boolean hasShown) {
        getInstance().edit().putBoolean(HAS_SHOWN_REDIRECT_POPUP, hasShown).apply();
    }

    /**
     * Removes the two loading flags and the two charge level strings. The random key, mopar key,
     * key-off value and popup flags are all left in place.
     */
    public static void resetValues() {
        // Each removal uses its own editor and apply(). After all four, the matching getters
        // return false or "".
        getInstance().edit().remove(IS_CHARGE_NOW_LOADING).apply();
        getInstance().edit().remove(IS_CHARGE_SETTINGS_LOADING).apply();

        getInstance().edit().remove(CHARGE_SETTING_FIRST_LEVEL).apply();
        getInstance().edit().remove(CHARGE_SETTING_CURRENT_LEVEL).apply();
    }
}
