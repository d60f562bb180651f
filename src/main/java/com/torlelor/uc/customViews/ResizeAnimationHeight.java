/*
 * Animates a view's layout height from its current height to a target height. On every frame it
 * writes the height into the view's layout params and requests a new layout.
 */
package com.torlelor.uc.customViews;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimationHeight extends Animation {

    View view;

    final int startHeight;

    final int targetHeight;

    public ResizeAnimationHeight(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        // The height is captured here, so a view that has not been measured yet starts from 0.
        startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With start 40, target 240 and interpolatedTime 0.25, the height is 90; the int cast
        // truncates any fraction.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
