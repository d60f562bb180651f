/*
 * Lowers text by a third of the font ascent, for both measuring and drawing: an ascent of −30 adds
 * 10 to baselineShift.
 */
package com.torlelor.common.util;

import android.text.TextPaint;
import android.text.style.SubscriptSpan;

public class MySubscriptSpan extends SubscriptSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift -= (int) (tp.ascent() / 3);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.baselineShift -= (int) (tp.ascent() / 3);
    }
}
