/*
 * A ViewGroup that sizes itself to the measured width of a HorizontalScrollView two levels up, or
 * to the offered width otherwise.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class HomeImageContainer extends ViewGroup {

    public HomeImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grandparent is checked because a HorizontalScrollView holds a single child,
            // which in turn holds this view. Height always comes from the spec, and children are
            // not measured here.
            View scrollParent = (View) getParent().getParent();
            if(scrollParent != null && scrollParent instanceof HorizontalScrollView) {
                this.setMeasuredDimension(scrollParent.getMeasuredWidth(), View.MeasureSpec.getSize(heightMeasureSpec));
            }else {
                this.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
            }
    }

    /**
     * Left empty, so this container never positions any children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
