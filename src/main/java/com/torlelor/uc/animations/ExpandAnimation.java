package com.torlelor.uc.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from zero to the target height; at the end the view wraps its content again.
 */
public class ExpandAnimation extends Animation {

    private View viewToExpand;
    private int targetHeight;

    public void setViewToExpand(View viewToExpand) {
        this.viewToExpand = viewToExpand;
        viewToExpand.getLayoutParams().height = 0;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        viewToExpand.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        viewToExpand.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
