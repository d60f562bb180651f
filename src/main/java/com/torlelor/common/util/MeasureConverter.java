/*
 * Converts between kilometres and miles at 1.60934 km per mile, dividing one way and multiplying
 * the other.
 */
package com.torlelor.common.util;

public final class MeasureConverter {

    private static final double ONE_MILE = 1.60934;

    public static double convertKmToMiles(double value) {
        return value / ONE_MILE;
    }

    public static double convertMilesToKm(double value) {
        return value * ONE_MILE;
    }
}
