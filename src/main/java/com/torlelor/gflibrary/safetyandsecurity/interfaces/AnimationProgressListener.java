/*
 * Callback with one method, fired when an animation has completed.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

public interface AnimationProgressListener {
    void onAnimationCompleted();
}
