/*
 * Holds shared string constants that other code refers to by name instead of repeating the literal
 * values.
 */
package com.torlelor.common.util;

/**
 * Shared constants
 *
 */

public class Constants {
    public static final String NEW_COMMON_PREFERENCES = "newCommonPreferences3";
    public static final String NEW_IS_SHOWN_DIALOG_PREFERENCES = "newIsShownDialogPreferences3";
    public static final String NEED_FOREGROUND_KEY = "needForegroundKey";
}
