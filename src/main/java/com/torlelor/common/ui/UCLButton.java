/*
 * A button that takes its typeface from the customFont layout attribute, loaded from the fonts/
 * asset folder through a shared cache, and that also accepts a GapFillerColor as its text color.
 */
package com.torlelor.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.torlelor.common.R;
import com.torlelor.common.util.CustomFontCache;

public class UCLButton extends AppCompatButton {

    public UCLButton(Context context) {

        // Built from code with no attributes, so no custom font is applied here.
        super(context);
    }

    public UCLButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public UCLButton(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GapFillerText);
        String customFont = ta.getString(R.styleable.GapFillerText_customFont);
        // The attribute holds a file name under fonts/, e.g. "A.ttf" becomes the asset path
        // "fonts/A.ttf"; the cache loads each path only once.
        Typeface typeface = CustomFontCache.getTypeface(context, "fonts/" + customFont);
        setTypeface(typeface);
        // Recycled once the value is read, handing the TypedArray back to the framework.
        ta.recycle();
    }

    public void setTextColor(com.torlelor.common.enums.GapFillerColor gapFillerColor) {
        // A null color leaves the current text color unchanged.
        if (gapFillerColor != null) {
            setTextColor(gapFillerColor.getColor(getContext()));
        }
    }
}
