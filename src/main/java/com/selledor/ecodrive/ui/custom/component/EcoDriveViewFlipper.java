package com.selledor.ecodrive.ui.custom.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The add-car wizard's pages. A ViewFlipper that survives the window detaching while a flip
 * animation runs (the platform one can stop with an IllegalArgumentException there).
 */
public class EcoDriveViewFlipper extends ViewFlipper {

	public EcoDriveViewFlipper(Context context) {
		super(context);
	}

	public EcoDriveViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}
}
