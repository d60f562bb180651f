package com.selledor.ecodrive.map;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame MySupportMapFragment puts around the map view as the fragment's root.
 */
public class TouchableWrapper extends FrameLayout {

	public TouchableWrapper(Context context) {
		super(context);
	}
}
