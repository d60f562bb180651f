/*
 * Turns numbers into display text: doubles go through one shared default-locale DecimalFormat that
 * shows at least one decimal, and numeric strings are rounded to whole numbers.
 */
package com.torlelor.uc.mycar.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class DecimalUtility {
    private static final DecimalFormat DECIMAL_FORMAT = (DecimalFormat)NumberFormat.getInstance(Locale.getDefault());
    static  {
        DECIMAL_FORMAT.setMinimumFractionDigits(1);
    }
    public static String format(double number) {
        return DECIMAL_FORMAT.format(number);
    }

    public static String format(String number) {
        if(number!=null){
            // Rounds to nearest; for example, "12.5" gives "13". A non-numeric string throws
            // NumberFormatException.
            return String.format("%.0f",Double.parseDouble(number));
        }else {
            return "";
        }
    }
}
