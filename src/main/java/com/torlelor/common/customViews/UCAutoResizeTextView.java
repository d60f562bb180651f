/*
 * A single-line text view that shrinks its text in 1-pixel steps until it fits the width between
 * the compound paddings, going no lower than about 8sp. Fitting runs when the text changes and
 * when the width changes, and it always starts again from the size captured at construction, so a
 * shorter text can grow back.
 */
package com.torlelor.common.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.torlelor.common.ui.UCLTextView;

/**
 * Single-line text view that lowers its text size, down to a minimum, until the text fits its
 * width. The size set in the layout is the starting size for every new text.
 */
public class UCAutoResizeTextView extends UCLTextView {

    /**
     * Converted to pixels with the display density on each fit; at a density of 2.0 this is 16px.
     */
    private static final float MIN_TEXT_SIZE_SP = 8f;

    /**
     * In pixels, because getTextSize returns pixels; it is captured once after the super
     * constructor, so later calls to setTextSize never move this ceiling.
     */
    private float maxTextSize;

    public UCAutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public UCAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public UCAutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout the width is 0, so fitText returns at once and onSizeChanged
        // does the fitting later.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height-only changes leave the text size alone.
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Nothing is done with no usable width or a zero starting size.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        String text = getText().toString();
        getPaint().setTextSize(size);
        // Measuring through the paint avoids a relayout for each step. Starting at 48px with 250px
        // available, the size drops 1px at a time until the text fits or reaches the minimum;
        // because the steps are whole pixels, it can end up to 1px under a fractional minimum.
        while (size > minSize && getPaint().measureText(text) > available) {
            size -= 1f;
            getPaint().setTextSize(size);
        }
        // The value is in pixels, so it is applied with COMPLEX_UNIT_PX to avoid a second density
        // scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
