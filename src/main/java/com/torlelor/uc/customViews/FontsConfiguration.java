/*
 * Asset paths, relative to the app's assets folder, that the custom views pass to
 * Typeface.createFromAsset.
 */
package com.torlelor.uc.customViews;

public class FontsConfiguration {

    public static String FONT_OPEN_SANS_LIGHT = "fonts/OpenSans-Light.ttf";
    public static String FONT_OPEN_SANS_REGULAR = "fonts/OpenSans-Regular.ttf";
    public static String FONT_OPEN_SANS_SEMIBOLD = "fonts/OpenSans-Semibold.ttf";
    public static String FONT_OPEN_SANS_BOLD = "fonts/OpenSans-Bold.ttf";

}
