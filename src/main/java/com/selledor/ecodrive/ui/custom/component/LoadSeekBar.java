/*
 * A SeekBar subclass that adds no behaviour; its three constructors pass straight to SeekBar so it
 * can be built in code or inflated from a layout, with or without a style.
 */
package com.selledor.ecodrive.ui.custom.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of the vehicle-load dialog.
 */
public class LoadSeekBar extends SeekBar {

	public LoadSeekBar(Context context) {
		super(context);
	}

	public LoadSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
