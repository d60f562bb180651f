/*
 * Shows one trip on a full-screen MapView. onCreate reads a TripResponse from the intent, passes
 * lifecycle calls on to the MapView and asks for the map asynchronously. It also builds
 * tripCoordinateList: one start/end pair for a plain trip, or one pair per merged sub-trip. When
 * the map is ready, onMapReady picks the marker and colour by category, and
 * initializeMapWithTripPosition draws the markers and the route polyline and computes bounds. Once
 * the map has loaded, the camera is fitted to those bounds and the progress spinner is hidden.
 */
package com.torlelor.uc.myjourney.trip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.widget.ContentLoadingProgressBar;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.models.GenericTrip;
import com.torlelor.uc.myjourney.networking.rest.response.TripResponse;
import com.torlelor.uc.myjourney.trip.map.MapUtils;
import com.torlelor.uc.myjourney.trip.map.MarkerInfoWindowAdapter;
import com.torlelor.uc.myjourney.trip.map.model.TripMarkerInfo;
import com.torlelor.uc.myjourney.trip.model.TripCoordinate;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.List;

public class TripDetailFullscreenMapFragment extends GenericFragment implements OnMapReadyCallback {

    private static final String TAG = TripDetailFullscreenMapFragment.class.getName();

    /**
     * Parcelable taken from the intent; it supplies the category, the coordinates and the route
     * points.
     */
    private TripResponse tripDetailResponse;
    private TripCategoryType category;
    /**
     * Entries alternate start, end, start, end, so the list always holds an even number of them.
     */
    private List<TripCoordinate> tripCoordinateList;
    /**
     * Null until initializeMapWithTripPosition builds it; onMapReady and the map-loaded callback
     * both read it.
     */
    private LatLngBounds bounds;
    private ContentLoadingProgressBar progressBar;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myjourney_trip_details_fullscreen_map_fragment);
        setTitle(R.string.TR_01_11);

        tripDetailResponse = getIntent().getParcelableExtra("current_trip");

        mapView = (MapView) findViewById(R.id.myjourney_tripdetail_fullscreen_map_view);
        progressBar = findViewById(R.id.myjourney_tripdetail_map_loading_progress);
        // The GenericFragment header and footer are hidden so the map fills the screen.
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);

        Button buttonClose = findViewById(R.id.myjourney_tripdetails_button_close_fullscreen_map);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // MapView needs the host's lifecycle calls passed on; the saved state lets it restore its
        // own state.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // A failure here is only logged, and the map request still goes ahead.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "[onCreate] exception: " + e);
        }
        mapView.getMapAsync(this);
        // The spinner stays visible until onMapLoaded hides it.
        progressBar.show();

        category = tripDetailResponse.getCategory();
        tripCoordinateList = new ArrayList<>();
        GenericTrip[] mergedTrip = tripDetailResponse.getMergedTrips();
        // For a merged trip each sub-trip adds its own start and end, so three sub-trips give six
        // entries; otherwise the whole trip gives two.
        if (mergedTrip == null || mergedTrip.length == 0) {
            //trip not merged
            addNewTrip(new TripCoordinate(tripDetailResponse.getStartAddress(), new LatLng(tripDetailResponse.getStartLat(), tripDetailResponse.getStartLon()), tripDetailResponse.getStartDate()));
            addNewTrip(new TripCoordinate(tripDetailResponse.getEndAddress(), new LatLng(tripDetailResponse.getEndLat(), tripDetailResponse.getEndLon()), tripDetailResponse.getEndDate()));
        } else {
            //more then one trip in response
            for (GenericTrip subTrip : mergedTrip) {
                addNewTrip(new TripCoordinate(subTrip.getStartAddress(), new LatLng(subTrip.getStartLat(), subTrip.getStartLon()), subTrip.getStartDate()));
                addNewTrip(new TripCoordinate(subTrip.getEndAddress(), new LatLng(subTrip.getEndLat(), subTrip.getEndLon()), subTrip.getEndDate()));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before the superclass calls, the reverse of the order
        // used when starting it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // This event is triggered when the GoogleMap object has been initialized
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        MapsInitializer.initialize(this);
        // marker icon and color
        switch (category) {
            case PRIVATE: {
                initializeMapWithTripPosition(R.drawable.myjourney_marker_group_personal, R.color.myjourney_color_personal, googleMap);
                break;
            }
            case BUSINESS: {
                initializeMapWithTripPosition(R.drawable.myjourney_marker_group_business, R.color.myjourney_color_business, googleMap);
                break;
            }
            default:
                initializeMapWithTripPosition(R.drawable.myjourney_marker_group_uncategorized, R.color.myjourney_color_uncategorized, googleMap);
                break;
        }
        // Diagonal between the north-east and south-west corners of bounds. It must come after the
        // switch, because bounds is set there.
        final double distanceStartEnd  = MapUtils.distance(bounds.northeast.latitude, bounds.northeast.longitude, bounds.southwest.latitude, bounds.southwest.longitude,0,0);
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 90 is converted with MyJourneyUtil.dp for this screen. newLatLngBounds with
                // padding needs a laid-out map, which is why it runs in the loaded callback.
                int padding = MyJourneyUtil.dp(TripDetailFullscreenMapFragment.this, 90);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                // When the diagonal from MapUtils.distance is under 5000, the camera then zooms to
                // level 13 instead of keeping the tighter fitted zoom.
                if (distanceStartEnd < 5000) googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
                progressBar.hide();
            }
        });
        // Info windows opened by marker clicks are built by MarkerInfoWindowAdapter.
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
    }


    private void addNewTrip(TripCoordinate trip) {
        tripCoordinateList.add(trip);
    }


    /**
     * Adds the trip markers and the route polyline to the map and computes the map bounds
     */
    private void initializeMapWithTripPosition(int markerDrawableId, int colorId, GoogleMap googleMap) {
        // The route takes the category colour, with round joints and a round end cap.
        PolylineOptions route = new PolylineOptions();
        route.color(getResources().getColor(colorId));
        route.jointType(JointType.ROUND).endCap(new RoundCap());

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng start;
        // Removes any markers and polylines already on the map before this set is added.
        googleMap.clear();
        int myLastSubTripId=tripCoordinateList.size()-1;
        Boolean isStartPoint = false;
        for (int  index = 0; index < tripCoordinateList.size(); index++) {

            start = tripCoordinateList.get(index).getLocationCord();

            // The first entry gets marker "A", using its own date as start and the next entry's
            // date as end; for an unmerged trip these are the trip's start and end dates.
            if(index==0){
                TripMarkerInfo markerInfo = new TripMarkerInfo();
                markerInfo.setLocationName(tripCoordinateList.get(index).getLocationName());
                markerInfo.setStart(tripCoordinateList.get(index).getDate());
                markerInfo.setEnd(tripCoordinateList.get(index+1).getDate());
                MapUtils.addMarker(start, markerDrawableId, this, googleMap, "A", isStartPoint,markerInfo);
            }else if(index==myLastSubTripId){
                TripMarkerInfo markerInfo = new TripMarkerInfo();
                markerInfo.setLocationName(tripCoordinateList.get(index).getLocationName());
                markerInfo.setStart(tripCoordinateList.get(index-1).getDate());
                markerInfo.setEnd(tripCoordinateList.get(index).getDate());
                MapUtils.addMarker(start, markerDrawableId, this, googleMap, "B", isStartPoint,markerInfo);
            }else{
                index++;
                TripMarkerInfo markerInfo = new TripMarkerInfo();
                markerInfo.setLocationName(tripCoordinateList.get(index).getLocationName());
                markerInfo.setStart(tripCoordinateList.get(index).getDate());
                markerInfo.setEnd(tripCoordinateList.get(index+1).getDate());
                MapUtils.addMarker(start, markerDrawableId, this, googleMap, "", true, markerInfo);
            }
            // Every marker position extends the bounds so the camera fit includes it.
            builder.include(start);
            }

        LatLng pointCoordinate;
        // Route points always come from the top-level response, even for merged trips. Each one
        // also extends the bounds so the whole polyline fits on screen.
        for (int pointIndex = 0; pointIndex < tripDetailResponse.getPoints().length; pointIndex++) {
            pointCoordinate = new LatLng(tripDetailResponse.getPoints()[pointIndex].getLat(), tripDetailResponse.getPoints()[pointIndex].getLon());
            route.add(pointCoordinate);
            builder.include(pointCoordinate);
        }
        googleMap.addPolyline(route);
        bounds = builder.build();
        // Returning false keeps the map's default behaviour, which centres the camera on the
        // marker as well as showing its info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                marker.showInfoWindow();
                return false;
            }
        });
    }
}
