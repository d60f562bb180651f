/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout), which no registry
 * serves. A row whose last child is the surface and whose other children are the bottom views that a
 * swipe reveals; open() slides the surface aside, close() puts it back.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum Status { Open, Close }

    private Status status = Status.Close;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        View surface = getSurfaceView();
        View bottom = getChildCount() > 1 ? getChildAt(0) : null;
        if (surface != null) {
            surface.setTranslationX(-(bottom != null ? bottom.getWidth() : 0));
        }
        status = Status.Open;
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(0);
        }
        status = Status.Close;
    }

    public void toggle() {
        if (status == Status.Open) close(); else open();
    }
}
