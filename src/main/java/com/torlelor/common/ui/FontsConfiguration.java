/*
 * Holds asset-relative paths to Open Sans font files, passed to Typeface.createFromAsset, as the
 * dialog helper does with the regular one.
 */
package com.torlelor.common.ui;

public class FontsConfiguration {

    public static String FONT_OPEN_SANS_BOLD = "fonts/OpenSans-Bold.ttf";
    public static String FONT_OPEN_SANS_REGULAR = "fonts/OpenSans-Regular.ttf";
    public static String FONT_OPEN_SANS_SEMIBOLD = "fonts/OpenSans-Semibold.ttf";
    public static String FONT_OPEN_SANS_LIGHT = "fonts/OpenSans-Light.ttf";
}
