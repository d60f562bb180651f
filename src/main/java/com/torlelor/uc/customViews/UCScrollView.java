/*
 * A scroll view that reports every scroll change to one listener and reaching the bottom to
 * another. It can also tell whether its content is taller than the space it has. Both listeners
 * are optional, and each setter call replaces the previous one.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class UCScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private OnEndScrollListener mOnEndScrollListener;

    public UCScrollView(Context context) {
        this(context, null);
    }

    public UCScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    public void setOnEndScrollListener(OnEndScrollListener onEndScrollListener) {
        this.mOnEndScrollListener = onEndScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (onScrollListener != null) {
            onScrollListener.onScroll();
        }
        // A ScrollView holds a single child, so the last child is the scrolled content.
        View view = getChildAt(getChildCount()-1);
        int diff = (view.getBottom()-(getHeight()+getScrollY()));

        // Fires only on an exact match: a child bottom of 2000, a height of 800 and scrollY 1200
        // give 0.
        if (diff==0) {
            if (mOnEndScrollListener != null) {
                mOnEndScrollListener.onEndScroll();
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean canScroll() {
        boolean canScroll = false;
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            // Padding counts against the space: height 800, child 700 and paddings of 50 and 50
            // give 800 < 800, which is false.
            canScroll = getHeight() < childHeight + getPaddingTop() + getPaddingBottom();
        }
        return canScroll;
    }

    public interface OnScrollListener {
        void onScroll();
    }
    public interface OnEndScrollListener {
        void onEndScroll();
    }
}
