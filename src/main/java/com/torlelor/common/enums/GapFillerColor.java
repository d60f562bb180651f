package com.torlelor.common.enums;

/**
 * The named colours that the gap-filler views (layouts, texts) are painted with.
 */
public enum GapFillerColor {
    WHITE,
    GRAY,
    DARK_GRAY,
    TRANSPARENT,
    DARK_BLUE,
    BLUE_BANNER,
    LIGHT_BLUE,
    GREEN,
    RED_SHADE
}
