/*
 * Slider that snaps to one end when released: below 110 it goes to 0, otherwise to 200. After
 * inflation its default listener also enables or disables the find and save buttons on the hosting
 * FindMyCarActivity. setOnSeekBarCustomChangeListener replaces that listener with one that snaps
 * the same way and then forwards every event to the caller's listener.
 */
package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.torlelor.uc.mycar.ui.livestatus.FindMyCarActivity;
import com.google.android.gms.maps.model.Marker;

/**
 * SeekBarCustom is the Find my car slider
 */
public class SeekBarCustom extends SeekBar {

	/**
	 * Kept to reach the host activity; it must be a FindMyCarActivity, or the cast on release
	 * fails.
	 */
	private Context context;

	public SeekBarCustom(Context context) {
		super(context);
		this.context = context;	}

	public SeekBarCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;	}

	public SeekBarCustom(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar arg0)
			{
				// Releasing at 109 gives 0 and enables both buttons; releasing at 110 gives 200
				// and disables them.
				if (getProgress()<110)
				{
					setProgress(0);
					((FindMyCarActivity) context).findButton.setEnabled(true);
					((FindMyCarActivity) context).saveButton.setEnabled(true);
				}
				else
				{
					setProgress(200);
					((FindMyCarActivity)context).findButton.setEnabled(false);
					((FindMyCarActivity)context).saveButton.setEnabled(false);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}
		});

	}

	public void setOnSeekBarCustomChangeListener(final OnSeekBarChangeListener listener , Marker marker)
	{
		// This replaces the listener from onFinishInflate, so the find and save buttons are no
		// longer toggled on release.
		this.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar arg0)
			{
				if (getProgress()<110)
				{
					setProgress(0);

				}
				else
				{
					setProgress(200);
				}
				// Called after the snap, so the listener reads a progress of 0 or 200.
				listener.onStopTrackingTouch(arg0);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0)
			{
				listener.onStartTrackingTouch(arg0);
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				listener.onProgressChanged(arg0, arg1, arg2);

			}
		});
	}

}
