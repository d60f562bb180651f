/*
 * Draws a right triangle that fills the lower-right half of the view's bounds in a single color.
 * The color starts from a color resource. When the view is inflated from XML, the first attribute
 * of its styleable can replace it, and setFillColor can replace it later. Every one of these
 * routes ends in setPaints, which copies paintColor into the shared Paint that onDraw fills with.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.uc.R;

public class ListWhiteCorner extends View
{
    /**
     * The same Paint serves every draw, so a new value in paintColor has no visible effect until
     * setPaints copies it in here.
     */
    Paint     whitePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The path is reused across draws and reset before each rebuild, so segments from earlier
     * frames do not pile up.
     */
    Path      trianglePath = new Path();

    Point     bottomLeft   = new Point();
    Point     bottomRight  = new Point();
    Point     topRight     = new Point();

    int       paintColor;

    public ListWhiteCorner(Context context)
    {
        super(context);
        this.paintColor = ContextCompat.getColor(context, R.color.gskills_circuit_cian);
        setPaints();
        invalidate();
    }

    public ListWhiteCorner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.paintColor = ContextCompat.getColor(context, R.color.gskills_circuit_cian);
        applyAttributeSet(context, attrs);
        setPaints();
    }

    public ListWhiteCorner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.paintColor = ContextCompat.getColor(context, R.color.gskills_circuit_cian);
        applyAttributeSet(context, attrs);
        setPaints();
    }

    private void applyAttributeSet(Context context, AttributeSet attrs)
    {
        // With 0 for both defStyleAttr and defStyleRes, only the XML attributes and the theme are
        // consulted, so the defStyle given to the three-argument constructor plays no part here.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ListWhiteCorner, 0, 0);
        try
        {
            // Index 0 is the first attribute in the styleable array, and when it is absent the
            // resource color is used again as the fallback.
            this.paintColor = a.getColor(0, ContextCompat.getColor(context, R.color.gskills_circuit_cian));
        }
        finally
        {
            // Recycling in finally returns the TypedArray to the pool even if reading the color
            // throws.
            a.recycle();
        }
    }

    private void setPaints()
    {
        whitePaint.setColor(paintColor);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
        // Clearing the will-not-draw flag makes sure onDraw is called even when the view has no
        // background.
        setWillNotDraw(false);
    }

    /**
     * Recolors a view that is already on screen, for example a reused list row, and requests a
     * redraw with the new color.
     */
    public void setFillColor(int color)
    {
        this.paintColor = color;
        setPaints();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int height = this.getHeight();
        int width = this.getWidth();

        // The corners are recomputed from the current size on every draw, so a resize needs no
        // extra handling. For a 40x20 view the triangle is (0,20), (40,20), (40,0), with the
        // diagonal running from bottom-left to top-right and the upper-left half left empty.
        bottomLeft.set(0, height);
        bottomRight.set(width, height);
        topRight.set(width, 0);

        trianglePath.reset();
        trianglePath.moveTo(bottomLeft.x, bottomLeft.y);
        trianglePath.lineTo(bottomRight.x, bottomRight.y);
        trianglePath.lineTo(topRight.x, topRight.y);
        trianglePath.lineTo(bottomLeft.x, bottomLeft.y);
        trianglePath.close();
        canvas.drawPath(trianglePath, whitePaint);
    }

}
