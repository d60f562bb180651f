/*
 * A LinearLayout whose background can be set from a GapFillerColor value instead of a raw color
 * int. Each enum constant is looked up as a color resource through the view's context, and the
 * result is passed to the normal int setBackgroundColor.
 */
package com.torlelor.gflibrary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.torlelor.common.enums.GapFillerColor;
import com.torlelor.gflibrary.R;

public class GapFillerLinearLayout extends LinearLayout {

    public GapFillerLinearLayout(Context context) {
        super(context);
    }

    public GapFillerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GapFillerLinearLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overloads setBackgroundColor(int) rather than overriding it, and a null argument leaves the
     * background unchanged. Any constant not listed falls back to white, and TRANSPARENT uses the
     * platform color resource rather than this library's.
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
                case TRANSPARENT:
                    color = ContextCompat.getColor(getContext(), android.R.color.transparent);
                    break;
                case DARK_BLUE:
                    color = ContextCompat.getColor(getContext(), R.color.dark_blue);
                    break;
                case RED_SHADE:
                    color = ContextCompat.getColor(getContext(), R.color.red_shade);
                    break;
                case BLUE_BANNER:
                    color = ContextCompat.getColor(getContext(), R.color.remote_management_banner_color);
                    break;
                default:
                    color = ContextCompat.getColor(getContext(), R.color.white);
                    break;
            }
            // Resolves to the inherited int overload, not back to this method.
            setBackgroundColor(color);
        }
    }
}
