/*
 * Touch listener that feeds events into a GestureDetector and turns flings into swipe callbacks.
 * The axis with the larger travel wins, and both distance and velocity on that axis must exceed
 * 50. Subclasses must handle left and right, while top, bottom, start and stop are optional hooks.
 * An optional delegate decides what onTouch and onFling return.
 */
package com.torlelor.uc.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torlelor.common.logs.MessageUtility;

public abstract class OnSwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListenerDelegate delegate;

	public OnSwipeTouchListener (Context ctx){
		gestureDetector = new GestureDetector(ctx, new GestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		MessageUtility.inlineDebug("SWIPE","ON TOUCH");
		// With a delegate set, events never reach the detector, so no swipe callback fires while
		// it is present.
		if(delegate != null){
			return delegate.shouldInterceptTouch();
		}
		else{
			return gestureDetector.onTouchEvent(event);
		}
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		private static final int SWIPE_THRESHOLD = 50;
		private static final int SWIPE_VELOCITY_THRESHOLD = 50;

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector keep tracking the gesture, so a later
			// fling can be reported.
			onStart();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			onStop();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			MessageUtility.inlineDebug("SWIPE","ON FLING");
			boolean result = false;
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// For example, dx 120, dy 30 and velocityX 300 give a right swipe. With dx 40
				// instead, nothing fires.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						if (diffX > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
					}
				} else {
					if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
						if (diffY > 0) {
							onSwipeBottom();
						} else {
							onSwipeTop();
						}
					}
				}
			} catch (Exception exception) {
				// An exception while reading the two events is logged, and no callback fires for
				// that fling.
				MessageUtility.printStackTrace(exception);
			}
			if(delegate != null){
				return delegate.shouldInterceptTouch();
			}
			else{
				return result;
			}

		}
	}

	public abstract void onSwipeRight();

	public abstract void onSwipeLeft();

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public interface OnSwipeTouchListenerDelegate {
		boolean shouldInterceptTouch();
	}
}
