/*
 * A SwitchCompat whose typeface comes from the customFont attribute of the GapFillerText
 * styleable, loaded through CustomFontCache from the path fonts/ plus that name.
 */
package com.torlelor.gflibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.torlelor.common.util.CustomFontCache;
import com.torlelor.gflibrary.R;

public class GapFillerSwitch extends SwitchCompat {

    public GapFillerSwitch(Context context) {
        super(context);
    }

    public GapFillerSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public GapFillerSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }


    /**
     * Runs only from the constructors that receive an AttributeSet, so a switch built in code
     * keeps the default typeface. The TypedArray is recycled once read.
     */
    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GapFillerText);
        String customFont = a.getString(R.styleable.GapFillerText_customFont);
        Typeface typeface = CustomFontCache.getTypeface(context, "fonts/" + customFont);
        setTypeface(typeface);
        a.recycle();
    }
}
