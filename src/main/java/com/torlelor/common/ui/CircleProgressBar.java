/*
 * A custom View that draws a grey full ring with a coloured arc over it. The arc sweeps clockwise
 * from twelve o'clock over progress/max of the circle. max is kept at 1 or more, and progress is
 * clamped into 0..max when set. Every setter calls invalidate, so onDraw recomputes the bounds and
 * rebuilds the gradient shader from the current values.
 */
package com.torlelor.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows progress out of max, drawn clockwise from the top with a colour gradient from
 * the start colour to the end colour. "progress" is animated through setProgress.
 */
public class CircleProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int startColor = Color.GREEN;
    private int endColor = Color.GREEN;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8dp in pixels, so a density of 3.0 gives 24 px. The track and the arc
        // share this width.
        float stroke = getResources().getDisplayMetrics().density * 8;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps make the arc's ends extend about half a stroke past the swept angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMax(int max) {
        // Any value of zero or less becomes 1, so the division in onDraw can never be by zero.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Clamped against max as it is now, so set max before progress. With max 100, a value of
        // 150 becomes 100 and a value of -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressStartColor(int color) {
        this.startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        this.endColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view, since a stroke is centred
        // on the oval's edge.
        float inset = progressPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // A SweepGradient begins at the three o'clock angle. The rotation below moves both the
        // gradient's start and the arc's start to the top.
        progressPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(),
                new int[]{startColor, endColor}, null));
        canvas.save();
        canvas.rotate(-90, oval.centerX(), oval.centerY());
        // The sweep is 360 × progress / max in floating point, so progress 25 with max 100 sweeps
        // 90°, a quarter ring ending at three o'clock.
        canvas.drawArc(oval, 0, 360f * progress / max, false, progressPaint);
        // Undoes the rotation so that later drawing on this canvas is not turned.
        canvas.restore();
    }
}
