/*
 * Animates a view's layout width from its current width to a target width. On every frame it
 * rewrites the width in the view's layout params and asks for a new layout.
 */
package com.torlelor.uc.customViews;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    View view;

    final int startWidth;

    final int targetWidth;

    public ResizeAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        // The width is read at construction, so a view that has not been laid out yet starts from
        // 0.
        startWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With start 100, target 300 and interpolatedTime 0.5, the width is 200; the cast drops
        // any fraction.
        int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
        view.getLayoutParams().width = newWidth;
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
