package com.torlelor.uc.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view from its initial height to zero; the caller hides it when the animation ends.
 */
public class CollapseAnimation extends Animation {

    private View viewToCollapse;
    private int initialHeight;

    public void setViewToCollapse(View viewToCollapse) {
        this.viewToCollapse = viewToCollapse;
    }

    public void setInitialHeight(int initialHeight) {
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        viewToCollapse.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
        viewToCollapse.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
