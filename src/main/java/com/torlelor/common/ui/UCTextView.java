/*
 * A TextView that loads an Open Sans font from the app's assets: light when the uc_txt_style_light
 * attribute is true, otherwise bold or regular to match the typeface already set. Every
 * constructor calls setDefaultFont, which stores the context. setBold and the two
 * setCustomStyleToSubstring methods use that stored context to load fonts, switching the whole
 * view between bold and regular or colouring and bolding chosen substrings through spans.
 */
package com.torlelor.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torlelor.common.R;

public class UCTextView extends androidx.appcompat.widget.AppCompatTextView {
    public UCTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultFont(context, attrs);
    }
    
    /**
     * Set only in setDefaultFont; it is read later to reach the assets when fonts are loaded.
     */
    private Context context;

    public UCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultFont(context, attrs);
    }

    public UCTextView(Context context) {
        super(context);
        setDefaultFont(context, null);
    }

    private void setDefaultFont(Context context, AttributeSet attributeSet) {
        this.context = context;

        // In the layout editor the method returns before loading any asset, though the context is
        // already stored.
        if(isInEditMode())
            return;

        boolean isLight = false;
        // With a null attribute set, no attribute is found, so isLight stays false.
        TypedArray a = context.getTheme().obtainStyledAttributes(
            attributeSet, R.styleable.UCTextView, 0, 0);

        try {
            isLight = a.getBoolean(R.styleable.UCTextView_uc_txt_style_light, false);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading the
            // attribute throws.
            a.recycle();
        }

        if(isLight) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_LIGHT));
        } else {
            // The superclass constructor has already applied any XML textStyle, so a bold style is
            // kept by picking the bold file.
            Typeface oldTypeface = this.getTypeface();
            if (oldTypeface != null && oldTypeface.isBold()) {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_BOLD));
            } else {
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR));
            }
        }

    }
    
    /**
     * Each call loads a new Typeface from assets rather than reusing one.
     */
    public void setBold(boolean isBold) {
         if (isBold) {
        	 this.setTypeface(Typeface.createFromAsset(context.getAssets(),FontsConfiguration.FONT_OPEN_SANS_BOLD));
         } else {
        	 this.setTypeface(Typeface.createFromAsset(context.getAssets(),FontsConfiguration.FONT_OPEN_SANS_REGULAR));
         }
     }

    /**
     * Styles only the first match; for "Pay 10 now" and "10", start is 4 and end 6. If there is no
     * match, start is -1 and no span is added, yet the text is still reset. The text is rebuilt
     * from toString(), so any spans already on it are dropped.
     */
    public void setCustomStyleToSubstring(String substring, int color, boolean applyColor, boolean applyBold) {
        String string = this.getText().toString();

        int start = string.indexOf(substring);
        int end = start + substring.length();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(string);

        if (start >= 0) {
            if (applyColor) {
                // INCLUSIVE_INCLUSIVE makes text inserted at either end of the range take the
                // style.
                stringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            if (applyBold) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_BOLD);
                stringBuilder.setSpan(new CustomTypefaceSpan("", typeface), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

        }
        this.setText(stringBuilder);
    }

    /**
     * Each substring is searched in the original plain text and its first match is styled. Null or
     * empty entries are skipped; overlapping matches all keep their spans.
     */
    public void setCustomStyleToSubstring(String[] substrings, int color, boolean applyColor, boolean applyBold) {
        String string = this.getText().toString();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(string);

        for (int i = 0; i < substrings.length; i++) {
            String substring = substrings[i];
            if (!TextUtils.isEmpty(substring)) {
                int start = string.indexOf(substring);
                int end = start + substring.length();

                if (start >= 0) {
                    if (applyColor) {
                        stringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    if (applyBold) {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_BOLD);
                        stringBuilder.setSpan(new CustomTypefaceSpan("", typeface), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                }
            }
        }
        // All spans are built first and the text is set once at the end.
        this.setText(stringBuilder);
    }
 }
