/*
 * Shows a full-screen map with the car's position and the outlines of the parking zones passed in
 * the intent. onCreate shows a progress dialog, reads the zones and car coordinates in
 * parseIntent, and then starts the MapView. getMapAsync calls onMapReady, which places the car
 * marker, draws each zone through buildPolygon and registers onMapLoadedCallback. When the map
 * finishes loading, that callback centers on the car and dismisses the dialog, so the dialog stays
 * up from creation until the map has loaded.
 */
package com.torlelor.uc.telepasspay.parkingpayment.parkingzone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.trip.map.MapUtils;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.parkingpayment.data.ZonePageRecyclerViewData;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Feature;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Geometry;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.MultiPolygonCoordinates;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.PolygonCoordinates;
import com.torlelor.uc.telepasspay.parkingpayment.model.ZoneClickListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class ParkingPaymentFullscreenMapFragment extends GenericFragment implements OnMapReadyCallback {
    private static final String TAG = ParkingPaymentFullscreenMapFragment.class.getName();
    /**
     * These set the outline width in screen pixels and the alpha used for zone fills. Outlines
     * keep the full zone color, while fills are drawn at 0.2 opacity.
     */
    private static final float STROKE_WIDTH = 3f;
    private static final float FILL_COLOR_OPACITY = .2f;

    /**
     * This is set in onMapReady and is null until then, so only code running after that callback
     * may use it.
     */
    private GoogleMap googleMap;
    private LatLng carPosition;
    private UCLTextView cardLabel;
    private UCLTextView cardDescription;
    private ImageView cardRightArrow;
    private View cardMainContainer;
    private List<Feature> featureList;
    private UCProgressDialog progressBar;
    private MapView mapView;

    //click listener
    private ZoneClickListener cardRightArrowClickListener = new ZoneClickListener() {
        @Override
        public void onClicked(ZonePageRecyclerViewData data) {
        }
    };

    /**
     * Zoom 15 frames the car together with the surrounding streets, and dismissing the dialog here
     * ends the wait that started in onCreate.
     */
    private GoogleMap.OnMapLoadedCallback onMapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(carPosition, 15f));
            progressBar.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_payment_full_screen_map);
        setTitle(R.string.TLP_10_01);
        progressBar = UCProgressDialog.getSmallProgressDialog(this, null, null);
        progressBar.show();

        //views
        cardLabel = findViewById(R.id.textView7);
        cardDescription = findViewById(R.id.textView6);
        cardRightArrow = findViewById(R.id.imageView5);
        cardMainContainer = findViewById(R.id.parking_payment_card);
        mapView = findViewById(R.id.parking_payment_fullscreen_map_view);

        parseIntent();

        //MAP
        initializeMapView(savedInstanceState, mapView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // The listener fields are dropped after the MapView and the activity are destroyed, which
        // releases the anonymous objects that hold this activity.
        cardRightArrowClickListener = null;
        onMapLoadedCallback = null;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // All gestures are enabled on the full-screen map, and the toolbar that offers to open the
        // external maps app is hidden.
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        MapsInitializer.initialize(this);
        // Clearing first means a repeated onMapReady starts from an empty map instead of stacking
        // a second marker and duplicate polygons.
        googleMap.clear();
        //add marker
        MapUtils.addMarkerFromImageRes(googleMap, R.drawable.mycar_car_pin, this, carPosition);
        // The callback is registered after the marker is added, so the camera move and the dialog
        // dismissal wait until the map has finished loading.
        googleMap.setOnMapLoadedCallback(onMapLoadedCallback);

        //draw zone polygons
        if (null != featureList && !featureList.isEmpty()) {
            for (Feature feature : featureList) {
                for (PolygonOptions polygon : buildPolygon(feature)) {
                    googleMap.addPolygon(polygon);
                }
            }
        }
    }

    /**
     * Converts one zone geometry into PolygonOptions (one for each part of a multipolygon) colored
     * from the feature's properties.
     */
    private List<PolygonOptions> buildPolygon(Feature feature) {
        // The first PolygonOptions is created up front. A POLYGON fills only this one, and a
        // MULTIPOLYGON reuses it for its first part.
        List<PolygonOptions> polygons = new ArrayList<>();
        PolygonOptions polOpt = new PolygonOptions();
        polygons.add(polOpt);
        Geometry geometry = feature.getGeometry();
        // A zone whose geometry type was unknown has no outline to draw.
        if (geometry == null) {
            return new ArrayList<>();
        }

        // coordinates are [lon, lat]; the first ring is the outline, the following ones are holes
        switch (geometry.getType()) {
            case POLYGON:
                PolygonCoordinates polygonCoordinates = (PolygonCoordinates) geometry.getCoordinates();
                List<List<List<Double>>> rootList = polygonCoordinates.getCoordinates();
                // zeroSwitch counts rings: ring 0 becomes the outline through addAll, and rings 1,
                // 2 and so on become holes. With rings [outer, inner], outer is the shape and
                // inner cuts a hole in it.
                int zeroSwitch = 0;
                for (List<List<Double>> firstLevel : rootList) {
                    List<LatLng> points = new ArrayList<>();
                    for (List<Double> secondLevel : firstLevel) {
                        // Index 1 is read as latitude and index 0 as longitude, so [10.0, 45.0]
                        // becomes LatLng(45.0, 10.0).
                        points.add(new LatLng(secondLevel.get(1), secondLevel.get(0)));
                    }

                    if (zeroSwitch != 0) {
                        polOpt.addHole(points);
                    } else {
                        polOpt.addAll(points);
                    }

                    zeroSwitch++;
                }
                break;
            // Each part gets its own PolygonOptions: its first ring is the outline, every later
            // ring a hole.
            case MULTIPOLYGON:
                MultiPolygonCoordinates multiPolygonCoordinates = (MultiPolygonCoordinates) geometry.getCoordinates();
                List<List<List<List<Double>>>> multiRootList = multiPolygonCoordinates.getCoordinates();
                for (List<List<List<Double>>> oneRoot : multiRootList) {
                    // zeroSwitch is reset for each part, so each part's first ring is again its
                    // outline.
                    zeroSwitch = 0;
                    // Only the first part finds polOpt still empty and reuses the options created
                    // up front. Each later part sees the previous part's points and gets new
                    // options, so a two-part zone yields a list of two PolygonOptions.
                    if (!polOpt.getPoints().isEmpty()) {
                        polOpt = new PolygonOptions();
                        polygons.add(polOpt);
                    }
                    for (List<List<Double>> firstLevel : oneRoot) {
                        List<LatLng> points = new ArrayList<>();
                        for (List<Double> secondLevel : firstLevel) {
                            points.add(new LatLng(secondLevel.get(1), secondLevel.get(0)));
                        }

                        if (zeroSwitch != 0) {
                            polOpt.addHole(points);
                        } else {
                            polOpt.addAll(points);
                        }

                        zeroSwitch++;
                    }
                }
                break;
        }
        // Color.parseColor takes a string such as '#RRGGBB' and throws IllegalArgumentException
        // when it cannot parse it. The same color goes to every part, so a multipolygon zone looks
        // uniform.
        int color = Color.parseColor(feature.getProperties().getPolygonColor());
        for (PolygonOptions polygon : polygons) {
            polygon.strokeColor(color);
            polygon.strokeWidth(STROKE_WIDTH);
            polygon.fillColor(MyJourneyUtil.adjustAlpha(color, FILL_COLOR_OPACITY));
        }
        return polygons;
    }

    //============================== MapViewer ===============================================

    /**
     * @param bundle savedInstanceState
     */
    private void initializeMapView(Bundle bundle, MapView mapView) {
        String logMessage;
        // onCreate is forwarded with the saved state, followed by onResume so the map starts
        // drawing at once. The lifecycle overrides above forward later events.
        mapView.onCreate(bundle);
        mapView.onResume();
        try {
            MapsInitializer.initialize(this.getApplicationContext());
        } catch (Exception e) {
            logMessage = "[onCreate] Can not initialize map view: ";
            Log.d(TAG, logMessage + e);
        }
        // getMapAsync later calls onMapReady on this activity. An initialization failure above is
        // only logged at debug level and does not stop this request.
        mapView.getMapAsync(this);
    }

    /**
     * Parse intent and retrieve data to operate on.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        // With no extras nothing is read, so featureList and carPosition both remain null.
        if (null == intent.getExtras()) {
            return;
        }
        Bundle rootBundle = intent.getExtras();
        // 'data' is the row tapped on the zone list, and only its feature list is used here.
        ZonePageRecyclerViewData zonePageRecyclerViewData = rootBundle.getParcelable("data");
        if (null != zonePageRecyclerViewData) {
            featureList = zonePageRecyclerViewData.getFeatureList();
        }
        // Bundle.getDouble returns 0.0 for a missing key, so a missing lat or lon gives 0.0 in
        // that coordinate.
        carPosition = new LatLng(rootBundle.getDouble("lat"), rootBundle.getDouble("lon"));
    }
}
