/*
 * Draws a filled, anti-aliased circle centred in the view and sized to its shorter side. The
 * colour defaults to white and can come from the first CircleView XML attribute. setFillColor can
 * change it at run time, which rebuilds the paint and redraws.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.uc.R;

public class CircleView extends View{
    Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    int paintColor;

    public CircleView(Context context)
    {
        super(context);

        paintColor = ContextCompat.getColor(context, R.color.white);

        setPaints();
        invalidate();

    }

    public CircleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paintColor = ContextCompat.getColor(context, R.color.white);
        applyAttributeSet(context, attrs);
        setPaints();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        paintColor = ContextCompat.getColor(context, R.color.white);
        applyAttributeSet(context, attrs);
        setPaints();
    }

    private void applyAttributeSet(Context context, AttributeSet attrs)
    {
        TypedArray a=context.getTheme().obtainStyledAttributes(
                attrs,
                com.torlelor.uc.R.styleable.CircleView,
                0, 0);

        try
        {
            // Index 0 is the first attribute declared in the CircleView styleable; white is used
            // when it is absent.
            paintColor = a.getColor(0, ContextCompat.getColor(context, R.color.white));
        } finally
        {
            a.recycle();
        }
    }

    private void setPaints()
    {
        whitePaint.setColor(paintColor);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
        // Clears the skip-draw flag so onDraw is called.
        setWillNotDraw(false);
    }

    /**
     * Applies the new colour to the shared paint and schedules a redraw.
     */
    public void setFillColor(int color)
    {
        paintColor = color;
        setPaints();

        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float viewHCenter = (float)getHeight() * 0.5f;
        float viewWCenter = (float)getWidth() * 0.5f;

        // The radius is half the shorter side, e.g. a 100x60 view gets a circle of radius 30
        // centred at (50, 30), touching the top and bottom edges.
        float radius = (float)Math.min(getWidth(), getHeight()) * 0.5f;

        canvas.drawCircle(viewWCenter, viewHCenter, radius, whitePaint);
    }
}
