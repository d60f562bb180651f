package com.torlelor.uc.animations;

import android.animation.Animator;

/**
 * Animator listener for callers that only care about the end of an animation: a cancelled animation
 * also counts as finished.
 */
public abstract class AnimationFinishedListener implements Animator.AnimatorListener {

    private boolean cancelled;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            cancelled = false;
            return;
        }
        onAnimationFinished(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        onAnimationFinished(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public abstract void onAnimationFinished(Animator animation);
}
