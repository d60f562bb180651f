package android.support.v4.widget;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Stand-in for the support library's ScrollerCompat (support-v4), which hellocharts 1.5.8 calls
 * for chart scrolling and flinging: the members it calls, on the platform's OverScroller.
 */
public final class ScrollerCompat {

    private final OverScroller scroller;

    private ScrollerCompat(Context context) {
        scroller = new OverScroller(context);
    }

    public static ScrollerCompat create(Context context) {
        return new ScrollerCompat(context);
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
}
