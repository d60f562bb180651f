package com.torlelor.uc.mycar.ui.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame that wraps the map view of MySupportMapFragment.
 */
public class TouchableWrapper extends FrameLayout {

    public TouchableWrapper(Context context) {
        super(context);
    }
}
