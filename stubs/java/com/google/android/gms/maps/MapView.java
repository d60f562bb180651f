/*
 * Stand-in for Google Maps' com.google.android.gms.maps.MapView (play-services-maps is not served; the
 * renderer is a Google service). An empty FrameLayout that owns one stand-in GoogleMap and hands it to
 * OnMapReadyCallback on the main thread, as the real view does once its map is ready.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean resumed;

    public MapView(Context context) {
        super(context);
        map = new GoogleMap(context, this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(context, this);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new GoogleMap(context, this);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
                map.onLoaded();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        created = false;
        resumed = false;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Whether onCreate has run and onDestroy has not. */
    public boolean isCreated() {
        return created;
    }

    public boolean isResumed() {
        return resumed;
    }
}
