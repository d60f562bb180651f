/*
 * Holds the asset-relative paths of four Open Sans font files as public static strings, which are
 * not final.
 */
package com.torlelor.uc.mycar.ui.component;

public class FontsConfiguration {
	
	public static String FONT_OPEN_SANS_BOLD = "fonts/OpenSans-Bold.ttf";
	public static String FONT_OPEN_SANS_LIGHT = "fonts/OpenSans-Light.ttf";
	public static String FONT_OPEN_SANS_REGULAR = "fonts/OpenSans-Regular.ttf";
	public static String FONT_OPEN_SANS_SEMIBOLD = "fonts/OpenSans-Semibold.ttf";
}
