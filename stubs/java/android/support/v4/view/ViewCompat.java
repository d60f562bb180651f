package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat (support-v4), which hellocharts 1.5.8 calls to
 * redraw a chart on the next animation frame: the one member it calls.
 */
public final class ViewCompat {

    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
