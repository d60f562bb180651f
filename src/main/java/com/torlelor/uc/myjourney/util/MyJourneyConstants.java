/*
 * Shared marker labels and SimpleDateFormat patterns for parsing and displaying trip dates.
 */
package com.torlelor.uc.myjourney.util;

public class MyJourneyConstants {
    public final static String A_MARKER = "A";
    public final static String B_MARKER = "B";
    public final static String EMPTY_MARKER = "";
    /**
     * The quoted 'T' is a literal separator between date and time, and the trailing z is a time
     * zone written with no space before it.
     */
    public final static String DATEFORMATER = "yyyy-MM-dd'T'HH:mm:ssz";
    public static final String DATEFORMATER_OUT_SPLITPOPUP = "dd/MM/yyyy HH:mm";
    public static final String DATEFORMATER_OUT_TRIPCARD_LIST = "EEEE dd/MM/yyyy";
    public static final String DATEFORMATER_OUT_TRIPCARD_LIST_HOURS = "HH:mm";
    public static final String DATEFORMATER_OUT_DETAILPAGE = "EEEE dd/MM/yyyy - HH:mm";
    public static final String DATEFORMATER_OUT_DATEONLY = "dd/MM/yyyy";
    public static final String DATEFORMATER_OUT_INFOWINDOW = "dd/MM/yyyy - HH:mm";
}
