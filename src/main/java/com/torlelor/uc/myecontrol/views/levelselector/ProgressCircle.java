/*
 * Draws one rounded, stroked arc inside its padding. setPercent clamps the value and asks for a
 * redraw, and onDraw turns the percent into a sweep that starts at the top. The stroke width and
 * colour are fixed in the constructor.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.uc.R;

/**
 * The level selector's ring: an arc drawn clockwise from the top, as long as the percent set.
 */
public class ProgressCircle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public ProgressCircle(Context context) {
        this(context, null);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is six density-independent pixels wide, so at density 2 it is 12 px.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
        paint.setColor(ContextCompat.getColor(context, R.color.myecontrol_progress_circle));
    }

    /**
     * @param percent from 0 to 100
     */
    public void setPercent(float percent) {
        // Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the oval by half the stroke keeps the
        // whole ring inside the padded area; a 12 px stroke gives a 6 px inset.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // -90 degrees is the top of the ring, and the sweep is 3.6 degrees per percent: 25 gives
        // 90 degrees, a quarter ring ending on the right. With useCenter false only the arc is
        // drawn, not a wedge.
        canvas.drawArc(oval, -90f, 360f * percent / 100f, false, paint);
    }
}
