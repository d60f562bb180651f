/*
 * An image view that, once it has a drawable, takes the offered width and sets its height to a
 * fixed fraction of it, whatever the image's own shape.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.util.AttributeSet;

public class HomeImageView extends DynamicImageView {

    public HomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(getDrawable() != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is the width times 0.609375, rounded up, e.g. a width of 1024 gives 624.
            // Without a drawable, DynamicImageView measures instead.
            int height = (int) Math.ceil((float) width * 0.609375f);
            this.setMeasuredDimension(width, height);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
