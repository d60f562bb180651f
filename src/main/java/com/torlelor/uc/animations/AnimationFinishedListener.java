package com.torlelor.uc.animations;

import android.animation.Animator;

/**
 * Animator listener for callers that only care about the end of an animation: a cancelled animation
 * also counts as finished.
 */
public abstract class AnimationFinishedListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationFinished(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationFinished(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public abstract void onAnimationFinished(Animator animation);
}
