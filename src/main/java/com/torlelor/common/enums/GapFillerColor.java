package com.torlelor.common.enums;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.torlelor.common.R;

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
    RED_SHADE;

    /**
     * The colour value of this name, for text painted with it.
     */
    public int getColor(Context context) {
        int res;
        switch (this) {
            case GRAY: res = R.color.gap_filler_gray; break;
            case DARK_GRAY: res = R.color.dark_gray; break;
            case TRANSPARENT: res = android.R.color.transparent; break;
            case DARK_BLUE: res = R.color.dark_blue; break;
            case BLUE_BANNER: res = R.color.remote_management_banner_color; break;
            case LIGHT_BLUE: res = R.color.light_blue; break;
            case GREEN: res = R.color.gap_filler_green; break;
            case RED_SHADE: res = R.color.red_shade; break;
            default: res = R.color.white; break;
        }
        return ContextCompat.getColor(context, res);
    }
}
