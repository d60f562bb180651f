/*
 * Click listener that passes a click to onOneClick only when more than 500 ms of
 * SystemClock.elapsedRealtime have passed since the last accepted click.
 */
package com.torlelor.common.interfaces;

import android.os.SystemClock;
import android.view.View;

public abstract class OnOneOffClickListener implements View.OnClickListener
{
	private static final long MIN_CLICK_INTERVAL = 500;
	private long mLastClickTime = 0;

	public abstract void onOneClick(View v);

	@Override
	public final void onClick(View v)
	{
		long currentClickTime = SystemClock.elapsedRealtime();
		long elapsedTime = currentClickTime - mLastClickTime;

		// Dropped clicks leave mLastClickTime unchanged. For example, if a click is accepted at
		// 10000, a click at 10400 is dropped and one at 10600 passes.
		if (elapsedTime > MIN_CLICK_INTERVAL)
		{
			mLastClickTime = currentClickTime;
			onOneClick(v);
		}
	}
}
