/*
 * Horizontal scroll view that also turns left and right flings into callbacks. Every touch event
 * it handles or intercepts from its children is passed to an OnSwipeTouchListener, which forwards
 * recognized swipes to the public listener field when one is set.
 */
package com.torlelor.uc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.torlelor.common.logs.MessageUtility;

public class HomeScrollView extends HorizontalScrollView {
    static final int MIN_DISTANCE = 50;
    private float x1,x2;
    /**
     * May stay null, in which case swipes are only logged.
     */
    public OnScrollSwipeListener listener;
    private OnSwipeTouchListener gestureListener;
    
    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new OnSwipeTouchListener(context){
            @Override
            public void onSwipeRight(){
                MessageUtility.inlineDebug("SWIPER","RIGHT");
                if(listener != null)
                    listener.onSwipeRight();
            }
            @Override
            public void onSwipeLeft(){
                MessageUtility.inlineDebug("SWIPER","LEFT");
                if(listener != null)
                    listener.onSwipeLeft();
            }
        };
        setFadingEdgeLength(0); // avoid fading edges
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every event is consumed here without calling the superclass, so the view does not scroll
        // from drags delivered to it directly.
        gestureListener.onTouch(this, motionEvent);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass runs first so its own tracking sees every event. Its answer is used only
        // when the gesture listener reports the event handled, and otherwise events go on to the
        // children.
        boolean shouldTouchEventBePassedOn = super.onInterceptTouchEvent(ev);
        if(gestureListener.onTouch(this, ev)){
            return shouldTouchEventBePassedOn;
        }
        return false;
    }

    public interface OnScrollSwipeListener {
        void onSwipeRight ();
        void onSwipeLeft ();
    }
}
