package com.torlelor.common.constants;

public class DateTimeFormatUtil {
    /**
     * Matches the layout produced by java.util.Date.toString().
     */
    public static final String DAY_MONTH_DATE_TIME_YEAR = "EEE MMM dd HH:mm:ss z yyyy";

    /**
     * Timestamp format with milliseconds and zone offset.
     */
    public static final String YEAR_MONTH_DAY_TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
}
