/*
 * Holds process-wide static flags and strings that any class reads or assigns directly, with no
 * accessors or setup. So the booleans start false and the strings null until some caller assigns
 * them.
 */
package com.torlelor.uc.mycar.utils;

/**
 * This class is used to get an access to a common store.
 */
public class OptionsBean {

    public static boolean isGoogleTrackingEnabled;
    public static boolean isFacebookTrackingEnabled;
    public static boolean isTwitterTrackingEnabled;
    public static boolean isPositionRetrieved;
    public static String positionProvider;
    public static String positionLatitudeSaving;
    public static String positionLongitudeSaving;
    public static String positionDateSaving;
    public static String positionAccuracySaving;
    public static String manualPositionSaving;

    public static String autoPositionSaving;

    public static String euUsa;
}
