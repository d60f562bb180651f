package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that tells when a scroll has stopped (no change of position for a short while after
 * the finger is lifted) and can align its position to the top of the row it stopped in.
 */
public class CustomScrollView extends ScrollView {

    /**
     * Milliseconds between two position checks.
     */
    private static final int CHECK_DELAY = 100;

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    private OnScrollStoppedListener onScrollStoppedListener;
    private int lastY;

    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            if (lastY == getScrollY()) {
                if (onScrollStoppedListener != null) {
                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastY = getScrollY();
            postDelayed(scrollChecker, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        this.onScrollStoppedListener = listener;
    }

    public int getCurrentY() {
        return getScrollY();
    }

    /**
     * Scrolls to the top of the row (direct child of the content) that the current position is in.
     */
    public void align() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof android.view.ViewGroup)) {
            return;
        }
        android.view.ViewGroup content = (android.view.ViewGroup) getChildAt(0);
        int y = getScrollY();
        for (int i = 0; i < content.getChildCount(); i++) {
            int top = content.getChildAt(i).getTop();
            int bottom = content.getChildAt(i).getBottom();
            if (y >= top && y < bottom) {
                smoothScrollTo(0, y - top < (bottom - top) / 2 ? top : bottom);
                return;
            }
        }
    }
}
