/*
 * A ViewPager that pages vertically: a page transformer cancels each page's horizontal slide and
 * moves it along Y instead, while touch coordinates are swapped so the pager's horizontal drag
 * logic reacts to vertical drags.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // true reverses the drawing order; overscroll effects are turned off because they would
        // glow on the horizontal edges.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen above.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                // Set Y position so the page slides vertically
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else { // (1,+Infinity]
                // This page is way off-screen below.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Maps each axis proportionally onto the other, changing the event in place; for a 1080 by
     * 1920 view, (108, 1536) becomes (864, 192), and swapping again restores (108, 1536).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event object goes on to children, so the second swap undoes the first.
        swapXY(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager receives the swapped event, so a vertical drag drives its horizontal paging.
        return super.onTouchEvent(swapXY(ev));
    }
}
