package com.torlelor.uc.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * An AutoFitTextureView for camera preview.
 */
public class AutoFitTextureView extends TextureView {

    /**
     * A zero in either ratio field means no ratio is set, and onMeasure then uses the full spec
     * sizes.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(final Context context) {
        this(context, null);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the
     * ratio calculated from the parameters. Note that the actual sizes of parameters don't
     * matter, that is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    public void setAspectRatio(int width, int height) {
        // Zero is allowed and turns aspect fitting off; only negative values are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // Triggers a new measure pass so onMeasure picks up the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);

        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Fits the ratio inside the given space. For example, a 1080x1920 spec at ratio 3:4
            // gives calculatedWidth 1440 > 1080, so the width stays 1080 and the height becomes
            // 1080*4/3 = 1440. Integer division truncates.
            int calculatedWidth = height * mRatioWidth / mRatioHeight;
            if (width < calculatedWidth) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

}
