/*
 * Shows the details of one recorded trip, picked by the "id" intent extra. The trip comes from
 * TripCacheManager, or else from a POST to "get_trip_detail" whose result is cached.
 * getTripDetailsResponseArrived then fills the date, distance, duration, notes, title and category
 * views and builds the coordinate lists. It then asks the MapView for its map, and onMapReady
 * draws markers and the route and fits the camera. Editing sends a POST to "edit_trip_detail" and,
 * on success, patches the same in-memory response, the cache and the views. Export and the cost
 * page also read that shared tripDetailResponse, and on back it is returned to the caller together
 * with any edit result.
 */
package com.torlelor.uc.myjourney.trip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.util.TelepassDeviceLocationHelper;
import com.torlelor.common.telepass.util.TelepassDeviceLocationListener;
import com.torlelor.common.telepass.util.UserPositionData;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.MeasureConverter;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.customViews.UCTextView;
import com.torlelor.uc.myjourney.MyJourneyTabActivity;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.models.GenericTrip;
import com.torlelor.uc.myjourney.networking.rest.request.EditTripDetailRequest;
import com.torlelor.uc.myjourney.networking.rest.request.TripDetailRequest;
import com.torlelor.uc.myjourney.networking.rest.response.BaseResponse;
import com.torlelor.uc.myjourney.networking.rest.response.EditTripDetailResponse;
import com.torlelor.uc.myjourney.networking.rest.response.TripDetailResponse;
import com.torlelor.uc.myjourney.trip.adapter.MyJourneyLocationAdapter;
import com.torlelor.uc.myjourney.trip.map.MapUtils;
import com.torlelor.uc.myjourney.trip.map.MarkerInfoWindowAdapter;
import com.torlelor.uc.myjourney.trip.model.TripCoordinate;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.myjourney.util.TripCacheManager;
import com.torlelor.uc.myjourney.util.widget.TripPopupDialog;
import com.torlelor.uc.telepasspay.tripcost.TripCostActivity;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.gflibrary.utils.ErrorHandler;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements OnMapReadyCallback so that mapView.getMapAsync(this) calls back into onMapReady. Both
 * places that request the map (a loaded response and a successful edit) set tripDetailResponse and
 * tripCoordinateList first, and onMapReady depends on them.
 */
public class MyJourneyTripDetailsFragment extends GenericFragment implements OnMapReadyCallback {

    private static final String TAG = MyJourneyTripDetailsFragment.class.getName();

    private TextView category;
    private UCTextView startDate;
    private UCTextView endDate;
    private UCTextView time;
    private UCTextView distance;
    private MyJourneyLocationAdapter adapter;
    /**
     * Start and end points of the trip, or of each merged trip in end-date order, so it always
     * holds two entries per trip. It is rebuilt for every response and is only read by
     * initializeMapWithTripPosition to place markers.
     */
    private List<TripCoordinate> tripCoordinateList;
    /**
     * Written by initializeMapWithTripPosition and read immediately afterwards in onMapReady to
     * fit the camera, so it always matches the latest drawing.
     */
    private LatLngBounds bounds;
    /**
     * Replaced on every export click; onActivityResult uses the latest instance to delete the
     * exported file after the mail app returns.
     */
    private ExportManager exportManager;
    /**
     * Null until the cached or downloaded response arrives; the map callback, the cost page, the
     * edit dialog, export and onBackPressed all read it, and a successful edit mutates it in
     * place.
     */
    private TripDetailResponse tripDetailResponse;
    /**
     * Set only when an edit succeeds; onBackPressed returns it as "distance_data".
     */
    private BaseResponse distanceResponse;
    private MapView mapView;
    private TextView tripTitle;
    private FrameLayout notesView;
    private TextView tripNotes;
    private ImageView tripNotesButtonIcon;
    /**
     * Export callbacks may arrive on the background thread that runs the export, so both branches
     * post their UI work with runOnUiThread.
     */
    private ExportManager.ExportResult exportResult = new ExportManager.ExportResult() {
        @Override
        public void onError(final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.getErrorMessageDialog(MyJourneyTripDetailsFragment.this, e.getMessage(), getString(R.string.mycar_ok_button), null).show();
                }
            });
        }

        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyJourneyTripDetailsFragment.this, "File exported and ready to send", Toast.LENGTH_SHORT).show();
                }
            });

        }
    };

    private UCProgressDialog loader;
    /**
     * False when the trip has no note; the notes button then still flips notesExpanded and the
     * arrow icon, but never shows the notes panel.
     */
    private Boolean notesButtonEnabled = true;
    /**
     * Tracks the arrow state: rotation 90 means collapsed and rotation 270 means expanded.
     */
    private boolean notesExpanded = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((ImageView) findViewById(R.id.myjourney_tripdetail_icon_export))
                .setImageResource(R.drawable.myjourney_export);
        // Only request code FILE_SENT deletes the exported file, whatever resultCode the mail app returns.
        if (requestCode == ExportManager.FILE_SENT && exportManager != null) {
            Log.d(TAG, "[onActivityResult]  mail - " + resultCode);
            exportManager.deleteFile();
        }
    }

    private ImageView iconEdit;
    /**
     * Read from the "nextStartDate" extra, defaulting to the current time, and passed to the cost
     * page as "nextTripFromDate".
     */
    private long nextTripStartTime;
    /**
     * Switches the export icon to its active image (onActivityResult restores it). ExportManager
     * then runs on AsyncTask's shared background executor so file creation does not block the UI
     * thread.
     */
    private View.OnClickListener exportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((ImageView) findViewById(R.id.myjourney_tripdetail_icon_export))
                    .setImageResource(R.drawable.myjourney_export_active);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    exportManager = new ExportManager();
                    exportManager.exportAndSend(MyJourneyTripDetailsFragment.this,
                            MyJourneyTripDetailsFragment.this,
                            tripDetailResponse,
                            exportResult);
                }
            });
        }
    };

    /**
     * Default VIN from LoginDataInterface; its getVin() value is sent with every edit request.
     */
    private VINObject vin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myjourney_trip_details_fragment);
        setTitle(R.string.TR_01_11);

        // The full-screen loader stays visible until onMapReady draws the trip or a load failure
        // dismisses it.
        if (loader == null) {
            loader = UCProgressDialog.getFullScreenColoredProgressDialog(this, null, null);
        }
        loader.show();

        category = (TextView) findViewById(R.id.myjourney_tripdetail_category);
        startDate = (UCTextView) findViewById(R.id.myjourney_tripdetail_start_date);
        endDate = (UCTextView) findViewById(R.id.myjourney_tripdetail_end_date);
        time = (UCTextView) findViewById(R.id.myjourney_tripdetail_time);
        distance = (UCTextView) findViewById(R.id.myjourney_tripdetail_distante);
        RecyclerView locationList = (RecyclerView) findViewById(R.id.myjourney_tripdetail_location_list_view);
        mapView = (MapView) findViewById(R.id.myjourney_tripdetail_map_view);
        tripTitle = (TextView) findViewById(R.id.myjourney_tripdetail_title);
        tripNotes = (TextView) findViewById(R.id.myjournay_tripdetails_notesdescription);
        FrameLayout tripNotesButton = (FrameLayout) findViewById(R.id.myjournay_tripdetails_notesbutton);
        tripNotesButtonIcon = (ImageView) findViewById(R.id.myjournay_tripdetails_notesbutton_icon);
        notesView = (FrameLayout) findViewById(R.id.myjournay_tripdetails_notesdescription_tab);

        findViewById(R.id.myjourney_tripdetail_icon_export).setOnClickListener(exportClickListener);

        //////////////////////////////////////////////////////////////////////////
        // Telepass trip cost
        View costButton = findViewById(R.id.telepass_cost_enabled);
        // The VIN used for edits comes from LoginDataInterface, while the Telepass token is read
        // from CommonLoginDataInterface's default VIN object.
        vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        VINObject mVinObject = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        String telepassToken = mVinObject != null ? mVinObject.getTelepassToken() : null;
        // The cost button is shown only when a non-empty Telepass token exists; a null token or a
        // missing VIN object hides it.
        if (!TextUtils.isEmpty(telepassToken)) {
            costButton.setVisibility(View.VISIBLE);
        } else {
            costButton.setVisibility(View.GONE);
        }

        costButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TelepassDeviceLocationHelper locationHelper = new TelepassDeviceLocationHelper();

                Location userLocation = UserPositionData.getInstance().getUserPosition();
                // A stored position of exactly 0,0 is treated as not yet known, so a fresh lookup
                // is made. Once a location is found the cost page opens, but that location is not
                // passed on, because startCostPage sends only trip dates and the trip name.
                if( userLocation.getLatitude() == 0 && userLocation.getLongitude() == 0 ) {
                    // current user position not yet fetched?!?
                    loader.show();
                    //try to get it again
                    locationHelper.getUserLocation(v.getContext(), new TelepassDeviceLocationListener() {
                        @Override
                        public void onLocationFound(Location location) {
                            Log.d(TAG, "[locationHelper - onLocationFound] location: " + location);
                            startCostPage();
                            loader.dismiss();
                        }

                        @Override
                        public void onLocationNotFound(int errorCode) {
                            loader.dismiss();
                            Log.d(TAG, "[onLocationNotFound]");
                            // ErrorHandler may return no dialog for an error code, so a dialog is
                            // shown only when one is returned.
                            Dialog dialog = ErrorHandler.getErrorDialog(MyJourneyTripDetailsFragment.this, errorCode, null);
                            if (dialog != null) {
                                dialog.show();
                            }
                        }
                    });
                } else {
                    startCostPage();
                }
            }
        });

        Button fullscreenMapButton = (Button) findViewById(R.id.myjourney_tripdetails_button_open_fullscreen_map);
        fullscreenMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TripDetailFullscreenMapFragment.class);
                // The fullscreen map receives the whole response under "current_trip" rather than
                // re-fetching it.
                intent.putExtra("current_trip", tripDetailResponse);

                v.getContext().startActivity(intent);
            }
        });



        ///////////////////////////////////////////////////
        // Trip making edit
        iconEdit = (ImageView) findViewById(R.id.myjourney_tripdetail_icon_edit);
        iconEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon stays in its active image until the dialog is closed, cancelled or
                // saved, and each of those paths restores it.
                iconEdit.setImageResource(R.drawable.myjourney_icon_edit_active);
                openDialog();
            }
        });

        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        //Trip notes view

        tripNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and arrow rotation always toggle; only the panel's visibility depends
                // on notesButtonEnabled.
                if (notesExpanded) { //Notes expanded
                    if (notesButtonEnabled)
                        notesView.setVisibility(View.GONE);
                    notesExpanded = false;
                    tripNotesButtonIcon.setRotation(90);
                } else {//Notes closed
                    if (notesButtonEnabled) {
                        notesView.setVisibility(View.VISIBLE);
                        // Scrolling is posted so that it runs after layout has measured the newly
                        // visible notes panel; the target is the bottom of the scroll view's first
                        // child, which brings the notes into view.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getBottom());
                            }
                        });
                    }
                    tripNotesButtonIcon.setRotation(270);
                    notesExpanded = true;
                }
            }
        });

        // MapView needs its host's lifecycle forwarded by hand. onResume is called here right away
        // and again in this screen's own onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // A failure to initialise the Maps SDK is only logged; onMapReady initialises it again
        // before drawing.
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "[onCreate] exception: " + e);
        }

        // The adapter is attached empty, so the list can be filled later by
        // getTripDetailsResponseArrived.
        locationList.setAdapter(adapter = new MyJourneyLocationAdapter());

        try {
            // Without extras nothing is loaded and the loader stays visible; this return also
            // skips wiring backButton at the end of onCreate.
            if (getIntent().getExtras() == null) {
                Log.e(TAG, "[onCreate] extras is null! Return");
                return;
            }
            // A missing "id" becomes 0, and that value is still looked up and requested.
            int id = getIntent().getIntExtra("id", 0);
            nextTripStartTime = getIntent().getLongExtra("nextStartDate", new Date().getTime());
            TripDetailRequest tripDetailRequest = new TripDetailRequest(id);
            // A cache hit renders synchronously and sends no request. A miss posts the trip id
            // plus the executor's VIN, and tripDetailEventListener caches and renders the reply.
            TripDetailResponse cachedTripdetailResponse = TripCacheManager.getInstance().findById(tripDetailRequest.getID());
            if (cachedTripdetailResponse != null) {
                getTripDetailsResponseArrived(cachedTripdetailResponse);
            } else {
                BaseNetworkRequestExecutor networkRequestExecutor = new BaseNetworkRequestExecutor(this);
                tripDetailRequest.setVin(networkRequestExecutor.getVin());
                new BaseNetworkRequestExecutor.Builder<TripDetailResponse>()
                        .setMethod(Request.Method.POST)
                        .setBody(tripDetailRequest.toJSON())
                        .setHeaders(networkRequestExecutor.getUconnectHeaders())
                        .setListener(tripDetailEventListener)
                        .setUrl(EndpointManager.getInstance().getUrl("get_trip_detail")).buildJsonRequest(networkRequestExecutor);
            }
        } catch (Exception ex) {
            // Any exception while reading extras or building the request is only logged, so the
            // screen keeps showing the loader.
            Log.d(TAG,"onCreate] " + ex);
        }

        // backButton is provided by the base class; routing it through onBackPressed makes it
        // return the same result as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens the trip cost screen with the trip's start and end as epoch milliseconds ("fromDate",
     * "toDate"), the next trip's start and the trip name. It needs tripDetailResponse to be
     * loaded.
     */
    private void startCostPage() {
        Intent costIntent = new Intent(this, TripCostActivity.class);
        long endDate = tripDetailResponse.getEndDate().getTime();
        costIntent.putExtra("toDate", endDate);
        costIntent.putExtra("nextTripFromDate", nextTripStartTime);
        costIntent.putExtra("tripName", tripDetailResponse.getName());
        costIntent.putExtra("fromDate" , tripDetailResponse.getStartDate().getTime());
        startActivity(costIntent);
    }

    @Override
    public void onBackPressed() {
        // Hand the (possibly edited) trip data back to the caller
        final Intent intent = new Intent();
        // Returns the in-memory response, which includes any successful edit, so the calling list
        // can refresh the trip without a new request.
        intent.putExtra("trip_data", tripDetailResponse);
        intent.putExtra("distance_data", distanceResponse);
        // Result code TRIP_DETAIL_FRAGMENT_CODE tells the caller this screen carries trip_data and distance_data.
        // distance_data is null unless an edit succeeded.
        setResult(MyJourneyTabActivity.TRIP_DETAIL_FRAGMENT_CODE, intent);

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so that the map resumes rendering along with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // MapView is paused before super, the mirror image of onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets the MapView release its own caches when the system is short of memory.
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed first; the listener fields are then cleared, although objects
        // already passed to a running request or export keep their own references.
        mapView.onDestroy();
        super.onDestroy();
        tripDetailEventListener = null;
        exportClickListener = null;
        exportResult = null;
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Draws the trip markers and route in the category color and fits the camera to them.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The embedded map is a fixed preview with all gestures off; interactive viewing goes
        // through the fullscreen map button.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        MapsInitializer.initialize(this);

        // The category type string is compared case-insensitively: PRIVATE gets personal assets,
        // BUSINESS gets business assets, and any other value gets the uncategorized marker and
        // color.
        if (tripDetailResponse.getCategory().getType().
                equalsIgnoreCase(TripCategoryType.PRIVATE.getType())) {
            initializeMapWithTripPosition(R.drawable.
                            myjourney_marker_group_personal,
                    R.color.myjourney_color_personal, googleMap);
        } else if (tripDetailResponse.getCategory().getType().
                equalsIgnoreCase(TripCategoryType.BUSINESS.getType())) {
            initializeMapWithTripPosition(R.drawable.
                            myjourney_marker_group_business,
                    R.color.myjourney_color_business, googleMap);
        } else {
            initializeMapWithTripPosition(R.drawable.
                            myjourney_marker_group_uncategorized,
                    R.color.myjourney_color_uncategorized, googleMap);
        }

        // MapUtils.distance measures the bounds diagonal from corner to corner. When it is below
        // 5000, the fitted zoom is followed by an animation to the fixed zoom level 13.
        double distance = MapUtils.distance(bounds.northeast.latitude, bounds.northeast.longitude,
                bounds.southwest.latitude, bounds.southwest.longitude, 0, 0);
        // 90 dp is converted to pixels so that markers at the edge of the bounds are not cut off
        // after fitting.
        int padding = MyJourneyUtil.dp(this, 90f);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        if (distance < 5000) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(13));
        }

        // Drawing the trip ends the initial loader; after an edit this runs again, and dismissing
        // an already hidden loader changes nothing.
        loader.dismiss();

        // Marker views use the custom info window adapter, although the click listener set while
        // drawing consumes marker taps.
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
    }

    /**
     * Appends the start point and then the end point, each with its address and date, so every
     * trip adds exactly two coordinates.
     */
    private void addToList(GenericTrip genericTrip) {
        tripCoordinateList.add(new TripCoordinate(genericTrip.getStartAddress(),
                new LatLng(genericTrip.getStartLat(), genericTrip.getStartLon()), genericTrip.getStartDate()));
        tripCoordinateList.add(new TripCoordinate(genericTrip.getEndAddress(),
                new LatLng(genericTrip.getEndLat(),
                        genericTrip.getEndLon()), genericTrip.getEndDate()));
    }
    
    /**
     * Fills every view from the response and stores it as the shared tripDetailResponse. It runs
     * for both a cache hit and a network success, so it must not assume it runs only once.
     */
    private void getTripDetailsResponseArrived(TripDetailResponse response) {
        tripDetailResponse = response;
        startDate.setText(MyJourneyUtil.capitalizeString(MyJourneyUtil.dateToString(tripDetailResponse.getStartDate(),
                "EEEE dd/MM/yyyy - HH:mm", MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration()))));
        endDate.setText(MyJourneyUtil.capitalizeString(MyJourneyUtil.dateToString(tripDetailResponse.getEndDate(),
                "EEEE dd/MM/yyyy - HH:mm", MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration()))));

        // With the km setting the distance is printed rounded to a whole number, so 12.6 becomes
        // "13 km". Any other setting converts to miles first and formats the same way, using the
        // configuration's locale.
        int generalUnitMeasurement = SettingsManager.getGeneralUnitMeasurement(this);
        if (generalUnitMeasurement == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C) {
            distance.setText(String.format(MyJourneyUtil.getCurrentLocale(MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration())), "%.0f km", tripDetailResponse.getDistance()));
        } else {
            distance.setText(String.format(MyJourneyUtil.getCurrentLocale(MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration())), "%.0f mi", MeasureConverter.convertKmToMiles(tripDetailResponse.getDistance())));
        }
        // Duration is printed exactly as stored, followed by " min", with no unit conversion or
        // locale.
        time.setText(String.format("%s min", String.valueOf(tripDetailResponse.getDuration())));

        tripNotes.setText(tripDetailResponse.getUserNote());
        // An empty or null note disables and collapses the notes panel; a non-empty note leaves
        // the defaults set at construction, which are enabled and collapsed.
        if (TextUtils.isEmpty(tripDetailResponse.getUserNote())) { //Nasconde il tab e il relativo pulsante
            notesButtonEnabled = false;
            notesView.setVisibility(View.GONE);
            notesExpanded = false;
            tripNotesButtonIcon.setRotation(90);
        }
        setTitleOnUi(tripDetailResponse);
        setCategoryOnUi(tripDetailResponse);
        // A fresh list is made for each response so that repeated calls do not add to old
        // coordinates.
        tripCoordinateList = new ArrayList<>();

        List<TripCoordinate> finalChoosedList = new ArrayList<>();
        // For merged trips the map list gets every start and end, while the visible list gets each
        // trip's start plus only the last trip's end. For three trips that gives six map points
        // but four list rows. Arrays.asList is backed by the response's array, so any reordering
        // by the sort also reorders that array.
        if (tripDetailResponse.getMergedTrips() != null && tripDetailResponse.getMergedTrips().length != 0) {
            List<GenericTrip> mergedTrips = Arrays.asList(tripDetailResponse.getMergedTrips());
            MyJourneyUtil.sortListByEndDate(mergedTrips);
            int i = 0;
            for (GenericTrip genericTrip : mergedTrips) {
                addToList(genericTrip);
                if (i == mergedTrips.size() - 1) {
                    finalChoosedList.add(new TripCoordinate(genericTrip.getStartAddress(),
                            new LatLng(genericTrip.getStartLat(),
                                    genericTrip.getStartLon()), genericTrip.getStartDate()));
                    finalChoosedList.add(new TripCoordinate(genericTrip.getEndAddress(),
                            new LatLng(genericTrip.getEndLat(),
                                    genericTrip.getEndLon()), genericTrip.getEndDate()));
                } else {
                    finalChoosedList.add(new TripCoordinate(genericTrip.getStartAddress(),
                            new LatLng(genericTrip.getStartLat(),
                                    genericTrip.getStartLon()), genericTrip.getStartDate()));
                }
                i++;
            }
        } else {
            // A single trip uses the response itself as the GenericTrip, giving two map points and
            // two list rows.
            addToList(tripDetailResponse);
            finalChoosedList.add(new TripCoordinate(tripDetailResponse.getStartAddress(),
                    new LatLng(tripDetailResponse.getStartLat(),
                            tripDetailResponse.getStartLon()), tripDetailResponse.getStartDate()));
            finalChoosedList.add(new TripCoordinate(tripDetailResponse.getEndAddress(),
                    new LatLng(tripDetailResponse.getEndLat(),
                            tripDetailResponse.getEndLon()), tripDetailResponse.getEndDate()));
        }

        // The map is requested only after tripCoordinateList is complete, because onMapReady reads
        // it immediately.
        mapView.getMapAsync(this);

        // The visible list shows finalChoosedList, not tripCoordinateList, and carries the
        // category so rows can be styled by it.
        adapter.setList(finalChoosedList);
        adapter.setCategory(tripDetailResponse.getCategory());
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws the markers and route in the given category assets and stores the combined bounds. The
     * first coordinate gets "A" and the last gets "B". At an intermediate index the loop steps one
     * extra place, so with six points markers land on indices 0, 1, 3 and 5: each trip's end, and
     * the following trip's start is skipped.
     */
    private void initializeMapWithTripPosition(int iconId, int colorId, GoogleMap googleMap) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(getResources().getColor(colorId));
        polylineOptions.jointType(JointType.ROUND);
        polylineOptions.endCap(new RoundCap());

        LatLngBounds.Builder builderBounds = new LatLngBounds.Builder();

        // Clearing first keeps a redraw after an edit from stacking duplicate markers and
        // polylines.
        googleMap.clear();

        int size = tripCoordinateList.size();
        for (int i = 0; i < tripCoordinateList.size(); i++) {
            LatLng markerPosition = tripCoordinateList.get(i).getLocationCord();
            if (i == 0) {
                MapUtils.addMarker(markerPosition, iconId, this, googleMap, "A",false);
            } else if (i == size - 1) {
                MapUtils.addMarker(markerPosition, iconId, this, googleMap, "B",false);
            } else {
                i++;
                MapUtils.addMarker(markerPosition, iconId, this, googleMap, "",true);
            }

            builderBounds.include(markerPosition);
        }

        // The route polyline follows getPoints() in order, and each point also extends the bounds
        // so the camera fits the whole path and not only the markers.
        for (int i = 0; i < tripDetailResponse.getPoints().length; i++) {
            LatLng point = new LatLng(tripDetailResponse.getPoints()[i].getLat(), tripDetailResponse.getPoints()[i].getLon());
            polylineOptions.add(point);
            builderBounds.include(point);
        }
        googleMap.addPolyline(polylineOptions);

        bounds = builderBounds.build();

        // Returning true consumes every marker tap, which suppresses the map's default tap
        // behaviour of moving the camera and opening the info window.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }

    /**
     * On success the reply is cached by its ID before rendering, so the next time this trip opens
     * no request is sent. On failure an error dialog is shown whose dismissal finishes the screen,
     * and the loader is hidden.
     */
    private BaseEventListener<TripDetailResponse> tripDetailEventListener = new BaseEventListener<TripDetailResponse>() {
        @Override
        public void onSuccess(TripDetailResponse response) {
            TripCacheManager.getInstance().add(response.getID(),response);
            getTripDetailsResponseArrived(response);
        }

        @Override
        public void onFailed(BaseEventData statusCode) {
            Log.e(TAG, "[onFailed] Status code: " + statusCode);
            Dialog dialog = DialogHelper.getErrorMessageDialog(MyJourneyTripDetailsFragment.this, getString(statusCode.getResId()), getString(R.string.mycar_ok_button), null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
            loader.dismiss();
        }
    };

    /**
     * Opens the edit popup pre-filled with the current category and with the title and notes as
     * currently shown in the views. Saving posts the dialog's values with the trip ID and the VIN.
     * Closing or cancelling only restores the edit icon and leaves the data as it was.
     */
    private void openDialog() {
        final TripPopupDialog dialog = new TripPopupDialog(MyJourneyTripDetailsFragment.this, getResources().getString(R.string.TR_05_01));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        // The response's category is turned into its string form and parsed back with
        // TripCategoryType.stringToCategory to preselect the dialog.
        dialog.setSelectedCategory(TripCategoryType.
                stringToCategory(tripDetailResponse.getCategory().toString()));

        dialog.setTripTitle(tripTitle.getText().toString());
        dialog.setTripNotes(tripNotes.getText().toString());

        // The close button cancels the dialog, so the cancel listener below also runs and restores
        // the icon a second time.
        dialog.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconEdit.setImageResource(R.drawable.myjourney_icon_edit);
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                iconEdit.setImageResource(R.drawable.myjourney_icon_edit);
                dialog.cancel();
            }
        });

        // The dialog's own loader covers the request, and the dialog stays open until the server
        // answers.
        dialog.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTripDetailRequest request = new EditTripDetailRequest(dialog.getTripCategory(),
                        tripDetailResponse.getID(),
                        dialog.getTripTitle(), dialog.getTripNotes(), vin.getVin());

                BaseNetworkRequestExecutor networkRequestExecutor = new BaseNetworkRequestExecutor(MyJourneyTripDetailsFragment.this);

                BaseEventListener<EditTripDetailResponse> editTripDetailEventListener =
                        new BaseEventListener<EditTripDetailResponse>() {
                            @Override
                            public void onSuccess(EditTripDetailResponse response) {
                                // The edit reply is kept as distanceResponse so onBackPressed can
                                // hand it back to the caller.
                                distanceResponse = new BaseResponse(response);
                                iconEdit.setImageResource(R.drawable.myjourney_icon_edit);
                                dialog.loader.dismiss();
                                dialog.dismiss();

                                // The local response is patched from the dialog instead of being
                                // fetched again, and the notes panel is always collapsed
                                // afterwards; it is re-enabled only when the new notes are
                                // non-empty.
                                tripDetailResponse.setName(dialog.getTripTitle());
                                tripDetailResponse.setCategory(dialog.getTripCategory());

                                tripNotes.setText(dialog.getTripNotes());
                                if (TextUtils.isEmpty(dialog.getTripNotes())) {
                                    notesButtonEnabled = false;
                                    notesView.setVisibility(View.GONE);
                                    notesExpanded = false;
                                    tripNotesButtonIcon.setRotation(90);
                                } else {
                                    tripNotesButtonIcon.setRotation(90);
                                    notesButtonEnabled = true;
                                    notesView.setVisibility(View.GONE);
                                    notesExpanded = false;
                                }
                                tripDetailResponse.setUserNote(dialog.getTripNotes());

                                // Requesting the map again redraws it, because onMapReady clears
                                // it first and picks assets from the possibly changed category.
                                mapView.getMapAsync(MyJourneyTripDetailsFragment.this);

                                // The list rows take the new category so their styling matches the
                                // redrawn map.
                                adapter.setCategory(tripDetailResponse.getCategory());
                                adapter.notifyDataSetChanged();

                                //Inserisce la risposta nella cache
                                TripCacheManager.getInstance().add(tripDetailResponse.getID(),tripDetailResponse);
                                //Modifica la categoria del viaggio
                                setCategoryOnUi(tripDetailResponse);
                                //Inserisce il titolo nel campo apposito
                                setTitleOnUi(tripDetailResponse);
                            }

                            @Override
                            public void onFailed(BaseEventData statusCode) {
                                // On failure the popup is cancelled, so its cancel listener
                                // restores the edit icon, and a server error message is shown. The
                                // local response, the cache and the views keep their previous
                                // values.
                                dialog.cancel();
                                dialog.loader.dismiss();
                                Dialog errorDialog = DialogHelper.getErrorMessageDialog(MyJourneyTripDetailsFragment.this, getString(statusCode.getResId()), getString(R.string.mycar_ok_button), null);
                                errorDialog.show();
                            }
                        };
                dialog.loader.show();
                new BaseNetworkRequestExecutor.Builder<EditTripDetailResponse>()
                        .setMethod(Request.Method.POST)
                        .setBody(request.toJSON())
                        .setHeaders(networkRequestExecutor.getUconnectHeaders())
                        .setListener(editTripDetailEventListener)
                        .setUrl(EndpointManager.getInstance().getUrl("edit_trip_detail")).buildJsonRequest(networkRequestExecutor);
            }
        });
    }

    /**
     * Picks the category label from the category value itself, while onMapReady compares type
     * strings. Any value outside the three cases leaves the previous label unchanged.
     */
    private void setCategoryOnUi(TripDetailResponse tripDetailResponse) {
        switch (tripDetailResponse.getCategory()) {
            case PRIVATE:
                category.setText(getString(R.string.TR_05_04));
                break;
            case BUSINESS:
                category.setText(getString(R.string.TR_05_05));
                break;
            case UNCATEGORIZED:
                category.setText(getString(R.string.TR_02_03));
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty name hides the title view entirely rather than showing a blank line.
     */
    private void setTitleOnUi(TripDetailResponse tripDetailResponse) {
        if (TextUtils.isEmpty(tripDetailResponse.getName())) { //Text is empty
            tripTitle.setVisibility(View.GONE);
        } else { //Text is not empty
            tripTitle.setVisibility(View.VISIBLE);
            tripTitle.setText(tripDetailResponse.getName());
        }
    }

}
