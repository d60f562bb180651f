/*
 * A ViewPager whose swiping can be turned off: when isSwipeAllowed is false, both touch hooks
 * return false without calling the superclass, so the pager neither takes touches from its
 * children nor scrolls.
 */
package com.torlelor.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UCLViewPager extends ViewPager {

	private boolean isSwipeAllowed = true;

	public UCLViewPager(Context context) {
		super(context);
	}

	public UCLViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so ViewPager never sees the event while swiping is off.
		return isSwipeAllowed && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isSwipeAllowed && super.onTouchEvent(ev);
	}

	public void setSwipeAllowed(boolean isSwipeAllowed) {
		this.isSwipeAllowed = isSwipeAllowed;
	}
}
