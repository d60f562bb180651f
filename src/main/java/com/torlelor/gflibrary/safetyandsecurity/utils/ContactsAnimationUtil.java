/*
 * Static helpers that animate a view's height for expand and collapse, change it between two
 * heights, or rotate it by 180 degrees. calculateHiddenViewHeight supplies the full height that
 * animate grows to or shrinks from. Both height animations rewrite the LayoutParams height on
 * every frame. No state is kept between calls.
 */
package com.torlelor.gflibrary.safetyandsecurity.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.torlelor.gflibrary.enums.Rotation;

public class ContactsAnimationUtil {

    private static final int _250MS_DURATION = 250;
    private static final int _500MS_DURATION = 500;

    private static final int _180_DEGREES = 180;

    /**
     * Measures at an exact width of 1029 pixels with unlimited height, so the result is the full
     * height the content needs at that width.
     */
    public static int calculateHiddenViewHeight(View v,View viewToHide) {
        viewToHide.measure(View.MeasureSpec.makeMeasureSpec(1029, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return viewToHide.getMeasuredHeight();
    }

    public static void animate(boolean isExpanded, View viewToAnimate, int hiddenViewHeight) {
        ValueAnimator anim;
        if (isExpanded) {
            viewToAnimate.setVisibility(View.VISIBLE);
            viewToAnimate.setEnabled(true);
            anim = ValueAnimator.ofInt(0, hiddenViewHeight);
        } else {
            // Collapsing fades the view out over the same 250 ms as the shrink, and sets it GONE
            // and disabled only when the fade ends, so it stays visible while it shrinks.
            anim = ValueAnimator.ofInt(hiddenViewHeight, 0);
            AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);
            animation1.setDuration(_250MS_DURATION);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    viewToAnimate.setVisibility(View.GONE);
                    viewToAnimate.setEnabled(false);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            viewToAnimate.startAnimation(animation1);
        }

        anim.setDuration(_250MS_DURATION);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // requestLayout is needed because changing LayoutParams alone does not re-measure
                // the view. With a height of 400, the midpoint frame sets about 200, since the
                // accelerate-decelerate curve is symmetric.
                viewToAnimate.getLayoutParams().height = value.intValue();
                viewToAnimate.requestLayout();
            }
        });
        anim.start();
    }

    /**
     * Also makes the view visible and enabled first, so a view that animate collapsed to GONE
     * shows again.
     */
    public static void animateIncreaseDecreaseViewHeight(View viewToAnimate, int oldHeight, int newHeight) {

        viewToAnimate.setVisibility(View.VISIBLE);
        viewToAnimate.setEnabled(true);
        ValueAnimator anim = ValueAnimator.ofInt(oldHeight,newHeight);
        anim.setDuration(_250MS_DURATION);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                viewToAnimate.getLayoutParams().height = value.intValue();
                viewToAnimate.requestLayout();
            }
        });
        anim.start();
    }

    public static void rotateView(View view, Rotation rotation) {

        // Rotation is relative, so TO_RIGHT_180 followed by TO_LEFT_180 returns the view to its
        // starting angle.
        if (null != view && null != rotation) {

            switch (rotation) {

                case TO_RIGHT_180:
                    view.animate().rotationBy(_180_DEGREES).setDuration(_250MS_DURATION);
                    break;

                case TO_LEFT_180:
                    view.animate().rotationBy(-(_180_DEGREES)).setDuration(_250MS_DURATION);
                    break;

                default:
                    break;
            }
        }
    }
}
