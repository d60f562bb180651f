/*
 * A RelativeLayout with two background helpers. One picks between a Drawable and a resource id by
 * platform level, and the other maps a GapFillerColor to a color resource and applies it.
 */
package com.torlelor.gflibrary.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.torlelor.common.enums.GapFillerColor;
import com.torlelor.gflibrary.R;

public class GapFillerRelativeLayout extends RelativeLayout {

    public GapFillerRelativeLayout(Context context) {
        super(context);
    }

    public GapFillerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GapFillerRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * On Jelly Bean (API 16) and later the drawable is used. Below that, the int argument is used
     * as a background resource id, so it must name a valid drawable resource.
     */
    public void setBackground(int sdk, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundResource(sdk);
        }
    }

    /**
     * Null leaves the background unchanged. DARK_GRAY and GRAY give the same color, and any
     * constant not listed falls back to white.
     */
    public void setBackgroundColor(GapFillerColor gapFillerColor) {
        if (gapFillerColor != null) {
            int color;
            switch (gapFillerColor) {
                case WHITE:
                    color = ContextCompat.getColor(getContext(), R.color.white);
                    break;
                case DARK_GRAY:
                    color = ContextCompat.getColor(getContext(), R.color.dark_gray);
                    break;
                case GRAY:
                    color = ContextCompat.getColor(getContext(), R.color.dark_gray);
                    break;
                default:
                    color = ContextCompat.getColor(getContext(), R.color.white);
                    break;
            }
            setBackgroundColor(color);
        }
    }
}
