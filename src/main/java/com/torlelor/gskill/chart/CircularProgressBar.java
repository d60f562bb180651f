/*
 * Custom View that draws an arc track with two overlapping progress arcs, sized from XML
 * attributes and the measured view. Integer progress values become angles, then Path arcs around a
 * rectangle centered on the origin. onDraw translates the canvas to the view center and strokes
 * the arcs. recalculateAll chains all derived state (total sweep, pointer angles, progress sweeps,
 * rect, paths, pointer coordinates). It runs from onMeasure, the progress and max setters and
 * state restore, so paths exist only after the first measure. Colors live both in fields and in
 * Paints, and the color setters keep the two in step.
 */
package com.torlelor.gskill.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.torlelor.uc.R;

/**
 * ProgressBar circolare
 * */
public class CircularProgressBar extends View {

    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_PROGRESS = 0;
    /**
     * Converts dp values from attributes into pixels. It reads resources during instance
     * initialization, so it is set before any constructor body runs.
     */
    private final float DPTOPX_SCALE = getResources().getDisplayMetrics().density;
    /**
     * Angles follow Path.addArc: 0 degrees at three o'clock, increasing clockwise, so 270 starts
     * the arc at the top. With these equal defaults, initAttributes pulls the end back 0.1 degree,
     * giving a 359.9-degree track.
     */
    private static final float DEFAULT_START_ANGLE = 270;
    private static final float DEFAULT_END_ANGLE = 270;
    private static final float DEFAULT_CIRCLE_X_RADIUS = 30f;
    private static final float DEFAULT_CIRCLE_Y_RADIUS = 30f;
    private static final float DEFAULT_POINTER_RADIUS = 7f;
    private static final float DEFAULT_POINTER_HALO_WIDTH = 6f;
    private static final float DEFAULT_POINTER_HALO_BORDER_WIDTH = 2f;
    private static final float DEFAULT_CIRCLE_STROKE_WIDTH = 5f;
    private static final int DEFAULT_CIRCLE_COLOR = -12303292;
    private static final int DEFAULT_CIRCLE_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);
    private static final int DEFAULT_CIRCLE_SECOND_PROGRESS_COLOR = Color.argb(135, 74, 138, 255);
    private static final boolean DEFAULT_USE_CUSTOM_RADII = false;
    private static final boolean DEFAULT_MAINTAIN_EQUAL_CIRCLE = true;
    private static final boolean DEFAULT_MOVE_OUTSIDE_CIRCLE = false;
    private static final boolean DEFAULT_LOCK_ENABLED = true;

    private int mCircleColor,mCircleProgressColor,mCircleSecondProgressColor;

    /**
     * mCircleWidth and mCircleHeight are half-extents of the arc rectangle in pixels, set in
     * onMeasure. The X/Y radius fields only apply when mCustomRadii is set.
     */
    private float mCircleXRadius, mCircleYRadius,mCircleWidth,mCircleHeight,mCircleStrokeWidth;
    private Paint mCirclePaint, mCircleProgressPaint, mCircleSecondProgressPaint;
    private Path mCirclePath, mCircleProgressPath, mCircleSecondProgressPath;
    private boolean mCustomRadii, mMaintainEqualCircle;
    private float mStartAngle, mEndAngle;
    private int mMax, mProgress,mSecondProgress;

    /**
     * Pixel coordinates of the far end of the first progress arc, relative to the view center.
     * Each constructor allocates it before init because calculatePointerXYPosition writes into it.
     */
    private float[] mPointerPositionXY;

    private float[] mSecondPointerPositionXY;

    private RectF mCircleRectF =  new RectF();

    private static final float MIN_TOUCH_TARGET_DP = 48;

    private OnCircularSeekBarChangeListener mOnCircularSeekBarChangeListener;
    /**
     * mTotalCircleDegrees is the sweep of the whole track. The pointer positions are absolute
     * angles mod 360, and the progress degrees are their sweeps measured from mStartAngle.
     */
    private float mTotalCircleDegrees, mProgressDegrees, mSecondProgressDegrees, mPointerPosition,mSecondPointerPosition;

    public CircularProgressBar(Context context) {
        super(context);
        // Default colors are set first and then overwritten by init when attributes supply them;
        // the other two constructors repeat the same sequence.
        mCircleColor = DEFAULT_CIRCLE_COLOR;
        mCircleProgressColor = DEFAULT_CIRCLE_PROGRESS_COLOR;
        mCircleSecondProgressColor = DEFAULT_CIRCLE_SECOND_PROGRESS_COLOR;
        mPointerPositionXY = new float[2];
        mSecondPointerPositionXY = new float[2];
        init(null, 0);
    }



    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircleColor = DEFAULT_CIRCLE_COLOR;
        mCircleProgressColor = DEFAULT_CIRCLE_PROGRESS_COLOR;
        mCircleSecondProgressColor = DEFAULT_CIRCLE_SECOND_PROGRESS_COLOR;
        mPointerPositionXY = new float[2];
        mSecondPointerPositionXY = new float[2];
        init(attrs, 0);
    }



    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCircleColor = DEFAULT_CIRCLE_COLOR;
        mCircleProgressColor = DEFAULT_CIRCLE_PROGRESS_COLOR;
        mCircleSecondProgressColor = DEFAULT_CIRCLE_SECOND_PROGRESS_COLOR;
        mPointerPositionXY = new float[2];
        mSecondPointerPositionXY = new float[2];
        init(attrs, defStyle);
    }

    private void initAttributes(TypedArray a) {


        // Sizes are read as plain floats in dp and scaled to pixels: 30 dp at density 2 gives a 60
        // px radius.
        mCircleXRadius = a.getFloat(R.styleable.CircularProgressBar_circle_x_radius, DEFAULT_CIRCLE_X_RADIUS)* DPTOPX_SCALE;
        mCircleYRadius = a.getFloat(R.styleable.CircularProgressBar_circle_y_radius, DEFAULT_CIRCLE_Y_RADIUS)* DPTOPX_SCALE;
        mCircleStrokeWidth = a.getFloat(R.styleable.CircularProgressBar_circle_stroke_width, DEFAULT_CIRCLE_STROKE_WIDTH)* DPTOPX_SCALE;
        mCircleColor = a.getColor(R.styleable.CircularProgressBar_circle_color, DEFAULT_CIRCLE_COLOR);
        mCircleProgressColor = a.getColor(R.styleable.CircularProgressBar_circle_progress_color, DEFAULT_CIRCLE_PROGRESS_COLOR);
        mCircleSecondProgressColor = a.getColor(R.styleable.CircularProgressBar_circle_second_progress_color, DEFAULT_CIRCLE_SECOND_PROGRESS_COLOR);

        mMax = a.getInt(R.styleable.CircularProgressBar_max, DEFAULT_MAX);
        mProgress = a.getInt(R.styleable.CircularProgressBar_progress, DEFAULT_PROGRESS);
        mSecondProgress = a.getInt(R.styleable.CircularProgressBar_second_progress, DEFAULT_PROGRESS);

        mCustomRadii = a.getBoolean(R.styleable.CircularProgressBar_use_custom_radii, DEFAULT_USE_CUSTOM_RADII);
        mMaintainEqualCircle = a.getBoolean(R.styleable.CircularProgressBar_maintain_equal_circle, DEFAULT_MAINTAIN_EQUAL_CIRCLE);

        // The double modulo maps any value, negatives included, into [0,360): -90 gives (-90 +
        // 360) % 360 = 270, and 450 gives 90.
        mStartAngle = (a.getFloat(R.styleable.CircularProgressBar_start_angle, DEFAULT_START_ANGLE) % 360.0f + 360.0f) % 360.0f;
        mEndAngle = (a.getFloat( R.styleable.CircularProgressBar_end_angle, DEFAULT_END_ANGLE) % 360.0f + 360.0f) % 360.0f;
        // Equal angles would make the sweep in calculateTotalDegrees zero; shifting the end by 0.1
        // keeps a near-full circle instead.
        if(mStartAngle == mEndAngle) mEndAngle-=0.1f;

    }

    /**
     * The three paints share stroke width, style, join and butt caps and differ only in color.
     * This must run after initAttributes, because it reads the parsed colors and stroke width.
     */
    private void initPaints() {
        //Setup circle paint
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStrokeWidth(mCircleStrokeWidth);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeJoin(Paint.Join.BEVEL);
        mCirclePaint.setStrokeCap(Paint.Cap.BUTT);

        //Setup progress circle paint
        mCircleProgressPaint = new Paint();
        mCircleProgressPaint.setAntiAlias(true);
        mCircleProgressPaint.setDither(true);
        mCircleProgressPaint.setColor(mCircleProgressColor);
        mCircleProgressPaint.setStrokeWidth(mCircleStrokeWidth);
        mCircleProgressPaint.setStyle(Paint.Style.STROKE);
        mCircleProgressPaint.setStrokeJoin(Paint.Join.BEVEL);
        mCircleProgressPaint.setStrokeCap(Paint.Cap.BUTT);

        mCircleSecondProgressPaint = new Paint();
        mCircleSecondProgressPaint.setAntiAlias(true);
        mCircleSecondProgressPaint.setDither(true);
        mCircleSecondProgressPaint.setColor(mCircleSecondProgressColor);
        mCircleSecondProgressPaint.setStrokeWidth(mCircleStrokeWidth);
        mCircleSecondProgressPaint.setStyle(Paint.Style.STROKE);
        mCircleSecondProgressPaint.setStrokeJoin(Paint.Join.BEVEL);
        mCircleSecondProgressPaint.setStrokeCap(Paint.Cap.BUTT);

    }

    private void calculateTotalDegrees() {
        // Example: start 90 and end 270 give (360 - (-180)) % 360 = 180; start 270 and end 269.9
        // give 359.9.
        mTotalCircleDegrees = (360.0f - (mStartAngle-mEndAngle)) % 360.0f; // Length of the entire circle/arc
        // A zero result is treated as a full circle.
        if(mTotalCircleDegrees <= 0){
            mTotalCircleDegrees = 360;
        }
    }

    private void calculateProgressDegrees() {
        // With start 270, a pointer at 89.95 gives -180.05, which becomes 179.95 after adding 360.
        mProgressDegrees = mPointerPosition-mStartAngle;
        // Keep the angle in the 0..360 range
        mProgressDegrees =  (mProgressDegrees < 0 ? mProgressDegrees + 360.0f : mProgressDegrees);
    }

    private void calculateSecondProgressDegrees() {
        mSecondProgressDegrees = mSecondPointerPosition-mStartAngle;
        // Keep the angle in the 0..360 range
        mSecondProgressDegrees =  (mSecondProgressDegrees < 0 ? mSecondProgressDegrees + 360.0f : mSecondProgressDegrees);
    }

    private void calculatePointerAngle() {
        // Maps progress linearly onto the sweep and offsets it by the start angle. With max 100,
        // progress 50, sweep 359.9 and start 270, this gives 179.95 + 270 = 449.95, which the
        // modulo wraps to 89.95. setMax rejects non-positive values, so later max changes keep the
        // division defined.
        mPointerPosition = (float)mProgress / (float)mMax * mTotalCircleDegrees + mStartAngle;
        mPointerPosition = mPointerPosition % 360.0f;
    }

    private void calculateSecondPointerAngle() {
        // Same mapping for the second progress, sharing mMax and the track sweep.
        mSecondPointerPosition = (float)mSecondProgress / (float)mMax * mTotalCircleDegrees + mStartAngle;
        mSecondPointerPosition = mSecondPointerPosition % 360.0f;
    }

    private void calculatePointerXYPosition() {
        // The pointer sits at the far end of the progress arc, which is the point at the path's
        // full length.
        PathMeasure pm = new PathMeasure(mCircleProgressPath, false);
        //If the position can't be calculated, then place it at the start of the circle path
        if(!pm.getPosTan(pm.getLength(), mPointerPositionXY, null)) {
            pm = new PathMeasure(mCirclePath, false);
            pm.getPosTan(0, mPointerPositionXY, null);
        }
    }

    private void calculateSecondPointerXYPosition() {
        // Mirrors calculatePointerXYPosition for the second progress arc.
        PathMeasure pm = new PathMeasure(mCircleSecondProgressPath, false);
        //If the position can't be calculated, then place it at the start of the circle path
        if(!pm.getPosTan(pm.getLength(), mSecondPointerPositionXY, null)) {
            pm = new PathMeasure(mCirclePath, false);
            pm.getPosTan(0, mSecondPointerPositionXY, null);
        }
    }

    private void initPaths() {
        // Circle of the ProgressBar
        mCirclePath = new Path();
        // Every arc starts at mStartAngle around mCircleRectF, so initRects and the degree
        // calculations must run first. The progress arcs differ from the track only in sweep.
        mCirclePath.addArc(mCircleRectF, mStartAngle, mTotalCircleDegrees);
        // Progress circle of the ProgressBar
        mCircleProgressPath = new Path();
        mCircleProgressPath.addArc(mCircleRectF, mStartAngle, mProgressDegrees);
        // Second progress circle of the ProgressBar
        mCircleSecondProgressPath = new Path();
        mCircleSecondProgressPath.addArc(mCircleRectF, mStartAngle, mSecondProgressDegrees);

    }

    private void initRects() {
        // The rect is centered on the origin because onDraw translates the canvas to the view
        // center. The width and height values are half-extents.
        mCircleRectF.set(-mCircleWidth, -mCircleHeight, mCircleWidth, mCircleHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate( getWidth()/2, getHeight()/2); //Translate the Canvas, rather than compensating for the starting point
        // Drawn in the order track, first progress, second progress, so the second progress
        // overlays the first where they overlap.
        canvas.drawPath(mCirclePath, mCirclePaint);
        canvas.drawPath(mCircleProgressPath, mCircleProgressPaint);
        canvas.drawPath(mCircleSecondProgressPath, mCircleSecondProgressPaint);

    }

    public int getProgress(){
        int progress = 0;
        // Derives the value from the drawn sweep rather than returning mProgress: a sweep of
        // 179.95 out of 359.9 with max 100 rounds to 50.
        if(Math.round(((float)mMax) * mProgressDegrees / mTotalCircleDegrees) != mMax){
            progress = Math.round(((float)mMax) * mProgressDegrees / mTotalCircleDegrees);
        }else{
            progress = mMax;
        }
        return progress;
    }

    public void setProgress(int i) {
        // An unchanged value returns early, so the listener is not notified and nothing is
        // recomputed. The value is stored as given, without checking it against mMax.
        if ( mProgress == i ) return;
        mProgress = i;
        // The listener hears the new value, with fromUser false, before the geometry is
        // recomputed.
        if (mOnCircularSeekBarChangeListener != null)
            mOnCircularSeekBarChangeListener.onProgressChanged(this, i, false);

        recalculateAll();

        invalidate();
    }

    public int getSecondProgress(){
        int progress = 0;
        // Same derivation as getProgress, using the second sweep.
        if(Math.round(((float)mMax) * mSecondProgressDegrees / mTotalCircleDegrees) != mMax){
            progress = Math.round(((float)mMax) * mSecondProgressDegrees / mTotalCircleDegrees);
        }else{
            progress = mMax;
        }
        return progress;
    }

    public void setSecondProgress(int i) {
        if( mSecondProgress == i) return;
        mSecondProgress = i;

        // The second progress reports through the same onProgressChanged callback as the first.
        if (mOnCircularSeekBarChangeListener != null)
            mOnCircularSeekBarChangeListener.onProgressChanged(this, i, false);

        recalculateAll();

        invalidate();
    }

    /***
     * Sets the progress based on the pointer angle.
     *
     * @param angle The angle of the pointer, in degrees
     */
    private void setProgressBasedOnAngle(float angle) {
        // Inverse of calculatePointerAngle: with start 270 and sweep 359.9, an angle of 90 gives a
        // sweep of 180 and, with max 100, progress round(50.01) = 50. Paths and pointer
        // coordinates are not rebuilt here.
        mPointerPosition = angle;
        calculateProgressDegrees();
        mProgress = Math.round(((float)mMax) * mProgressDegrees / mTotalCircleDegrees);
    }

    private void setSecondProgressBasedOnAngle(float angle) {
        // Same inverse mapping for the second progress.
        mSecondPointerPosition = angle;
        calculateSecondProgressDegrees();
        mSecondProgress = Math.round(((float)mMax) * mSecondProgressDegrees / mTotalCircleDegrees);
    }

    private void recalculateAll() {
        // Order matters: the pointer angles need the total sweep, the progress sweeps need the
        // pointer angles, the paths need the rect and sweeps, and the pointer coordinates are read
        // off the finished paths.
        calculateTotalDegrees();
        calculatePointerAngle();
        calculateProgressDegrees();
        calculateSecondPointerAngle();
        calculateSecondProgressDegrees();
        initRects();
        initPaths();
        calculatePointerXYPosition();
        calculateSecondPointerXYPosition();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // for UNSPECIFIED.
        int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        if(mMaintainEqualCircle)
        {
            // Width should equal to Height, find the min value to setup the circle
            int minValue = Math.min(measuredWidth, measuredHeight);
            // Keeps the view square by using its smaller side.
            setMeasuredDimension(minValue, minValue);
        }
        else
        {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }

        // Half the size minus half the stroke keeps the stroke inside the view: 200 px with a 10
        // px stroke gives 95. These use the measured values from before squaring; the smaller one
        // is taken below when an equal circle is kept.
        mCircleHeight = measuredHeight / 2.0f - (mCircleStrokeWidth / 2.0f);
        mCircleWidth = measuredWidth / 2.0f - (mCircleStrokeWidth / 2.0f);
        if(mCustomRadii){
            // Example: a 60 px Y radius and 10 px stroke give 60 - 10 = 50, which is below 95, so
            // the half-height becomes 60 - 5 = 55.
            if(mCircleYRadius - mCircleStrokeWidth < mCircleHeight){
                mCircleHeight = mCircleYRadius - mCircleStrokeWidth / 2.0f;
            }
            if(mCircleXRadius - mCircleStrokeWidth < mCircleWidth){
                mCircleWidth = mCircleXRadius - mCircleStrokeWidth / 2.0f;
            }
        }
        if(mMaintainEqualCircle){
            // Forces a circle rather than an ellipse by using the smaller half-extent for both.
            mCircleWidth = mCircleHeight =  Math.min(mCircleHeight, mCircleWidth);
        }
        recalculateAll();
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Attributes come from the XML and then the given default style, and the TypedArray is
        // recycled right after reading. Paths are not built here; the first recalculateAll happens
        // in onMeasure.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
        initAttributes(a);
        a.recycle();
        initPaints();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();

        // Only max, both progress values and the three colors are saved. Sizes, angles and radii
        // come back from the layout attributes when the view is recreated.
        state.putParcelable("PARENT", superState);
        state.putInt("MAX", mMax);
        state.putInt("PROGRESS", mProgress);
        state.putInt("SECOND_PROGRESS", mSecondProgress);
        state.putInt("mCircleColor", mCircleColor);
        state.putInt("mCircleProgressColor", mCircleProgressColor);
        state.putInt("mCircleSecondProgressColor", mCircleSecondProgressColor);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(android.os.Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState.
        Bundle savedState = (Bundle) state;
        Parcelable superState = savedState.getParcelable("PARENT");
        super.onRestoreInstanceState(superState);
        mMax = savedState.getInt("MAX");
        mProgress = savedState.getInt("PROGRESS");
        mSecondProgress = savedState.getInt("SECOND_PROGRESS");

        mCircleColor = savedState.getInt("mCircleColor");
        mCircleProgressColor = savedState.getInt("mCircleProgressColor");
        mCircleSecondProgressColor = savedState.getInt("mCircleSecondProgressColor");
        // Paints are rebuilt so the restored colors take effect; the geometry is then recomputed
        // from the restored values.
        initPaints();

        recalculateAll();
    }

    /**
     * Every call in this class passes fromUser false.
     */
    public interface OnCircularSeekBarChangeListener {

        public void onProgressChanged(CircularProgressBar circularSeekBar, int progress, boolean fromUser);

        public void onStartTrackingTouch(CircularProgressBar seekBar);

        public void onStopTrackingTouch(CircularProgressBar seekBar);

    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
        mOnCircularSeekBarChangeListener = l;
    }

    public void setCircleColor (int color){
        mCircleColor = color;
        // Updating the paint directly lets the next draw use the color without rebuilding paints
        // or paths.
        mCirclePaint.setColor(color);
        invalidate();
    }

    public int getCircleColor(){
        return mCircleColor;
    }

    public void setCircleProgressColor (int color){
        mCircleProgressColor = color;
        mCircleProgressPaint.setColor(color);
        invalidate();
    }

    public int getCircleProgressColor(){
        return mCircleProgressColor;
    }

    public void setCircleSecondProgressColor (int color){
        mCircleSecondProgressColor = color;
        mCircleSecondProgressPaint.setColor(color);
        invalidate();
    }

    public int getCircleSecondProgressColor(){
        return mCircleSecondProgressColor;
    }

    public void setMax(int max) {
        // Non-positive values are ignored, which keeps the divisions by mMax in the angle mapping
        // away from zero.
        if( max <= 0 ) {
            return;
        }
        // A max at or below the current progress resets the first progress to 0 (for example,
        // progress 80 with setMax(50)). The second progress is left as it is.
        if( max <= mProgress ) {
            mProgress = 0;
            if (mOnCircularSeekBarChangeListener != null)
                mOnCircularSeekBarChangeListener.onProgressChanged(this, 0, false);
        }

        mMax = max;

        recalculateAll();

        invalidate();
    }

    public synchronized int getMax() {
        return mMax;
    }
}
