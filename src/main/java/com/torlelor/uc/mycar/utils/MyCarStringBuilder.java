package com.torlelor.uc.mycar.utils;

/**
 * This class is used to format strings used in TBox.
 */

public class MyCarStringBuilder {

    /**
     * Class used to build strings during MyCar flow.
     *
     * @param args , use this param as a normal java String
     * @return a string attached to the parameters passed
     */
    public static String buildString(Object... args) {
        // A null array gives an empty string. A null element is appended as "null".
        StringBuilder stringBuilder = new StringBuilder();
        if (args == null)
            return stringBuilder.toString();

        for (int i = 0; i < args.length; i++) {
            stringBuilder.append(args[i]);
        }
        return stringBuilder.toString();
    }
}
