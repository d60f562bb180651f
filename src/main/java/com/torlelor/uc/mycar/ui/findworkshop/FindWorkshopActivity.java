/*
 * Finds car workshops (dealers) near either a previously geocoded address kept in the session or
 * the device's current GPS position, and shows them both as a list and as map markers. On the
 * first resume it checks connectivity, then updateUserLocationAndFindDealers asks for one location
 * fix, and prepareAndCallFindDealerRequest turns the position into a country code and starts a
 * LoadWorkshopsTask in the background. manageViewWorkshops takes a loaded list, fills the list
 * adapter, redraws the markers, unlocks the header controls and may ask once more with a wider
 * range when the default range found nothing. The session key "ADDRESS_WORKSHOP" and the
 * marker-to-dealer cache are shared state across these steps. Refresh, the options screen result
 * and the map/list toggle all re-enter this same flow.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.MapUtils;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.backend.task.LoadWorkshopsTask;
import com.torlelor.uc.mycar.dto.DealerBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.MySupportMapFragment;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.MyCarStringBuilder;
import com.torlelor.uc.mycar.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses members inherited from MycarActivity (session, prefs, viewer, myCarObj, title,
 * locationManager, the header buttons, fonts, getCriteria and isBetterLocation), which are read
 * from onCreate on, after super.onCreate has run.
 */
public class FindWorkshopActivity extends MycarActivity {

    private static final String TAG = FindWorkshopActivity.class.getName();

    /**
     * getKey multiplies each coordinate by this and truncates to int, so only four decimal places
     * survive.
     */
    private static final int PRECISION = 10000;
    /**
     * Search range used when the user has no saved preferred range (stored value -1).
     */
    private static final int DEFAULT_DEALER_RANGE = 5;
    /**
     * Range used for the single automatic retry after an empty result at the default range.
     */
    private static final int RETRY_RANGE_VALUE = 50;
    /**
     * Passed as the pixel padding to CameraUpdateFactory.newLatLngBounds in moveCamera2Bound.
     */
    private static final int MAX_DEALER_TO_DISPLAY = 20;

    /**
     * Links each map marker to the dealer it was drawn for; cleared before each redraw and read by
     * the info window adapter and its click listener.
     */
    protected HashMap<Marker, DealerBean> cache = new HashMap<Marker, DealerBean>();
    public LinearLayout buttonMap;
    public TextView buttonLabel;
    private ImageView imageMap;
    private RelativeLayout relativeMap;
    protected GoogleMap map;
    /**
     * True while the map is shown in place of the list; flipped by the map button in
     * FindWorkshopOneClickListener.
     */
    private boolean loadMap = false;
    public Button options;
    private int lastLumIndex = 0;
    private WorkShopAdapter workShopAdapter;
    private Location location;
    private ConnectivityManager connectivityManager;
    public RelativeLayout progressBarRefresh;
    /**
     * Gates onBackPressed: false while a refresh is running, set back to true when results arrive
     * or an error dialog is shown.
     */
    private boolean backPressed;
    /**
     * Set to true when a refresh starts and to false when manageViewWorkshops handles the results.
     */
    private boolean refreshPressed;
    /**
     * When true, manageViewWorkshops skips the map redraw once and then resets it to false.
     */
    private boolean moveToScroll = false;
    /**
     * Makes onResume start the search only on the first resume, not on every return to this
     * screen.
     */
    private boolean isFirstTime = true;
    private RecyclerView workshopRecyclerView;
    private TextView noWorkshopFound;
    private RelativeLayout contentFooter;
    private List<DealerBean> workshops;
    /**
     * Static, so it is shared by all instances; onCreate resets it to 0.
     */
    public static int flag;

    /**
     * Per-car preference key: the car's id followed by "_preferredDealerRange".
     */
    private String preferredRangeKey;
    /**
     * -1 means no range was chosen; it is reloaded from prefs after the options screen returns.
     */
    private int preferredDealerRange = -1;
    /**
     * Kept so onDestroy can cancel a single-update request that has not fired yet.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_activity_find_workshop);

        // Precondition: the session must hold MY_CAR_OBJ, since getFiatId is called on it two
        // lines below.
        myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
        // Clears any address from an earlier search, so the first search of this screen uses the
        // current position.
        session.put("ADDRESS_WORKSHOP", null);

        preferredRangeKey = MyCarStringBuilder.buildString(myCarObj.getFiatId(), "_preferredDealerRange");
        preferredDealerRange = prefs.getInt(preferredRangeKey, -1);

        title.setText(R.string.mycar_title_find_workshop);
        title.setTypeface(fontRegular);

        noWorkshopFound = (TextView)findViewById(R.id.empty_workshop);
        workshopRecyclerView = (RecyclerView) findViewById(R.id.workshop_recylerview);
        workshopRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        contentFooter = (RelativeLayout)findViewById(R.id.footer);
        relativeMap = (RelativeLayout) findViewById(R.id.relative_map);
        progressBarRefresh = (RelativeLayout) findViewById(R.id.request_handler_layout_workshop);
        options = (Button) findViewById(R.id.options);
        buttonMap = (LinearLayout) findViewById(R.id.maps_button);
        buttonLabel = (TextView) findViewById(R.id.map_lbl);
        imageMap = (ImageView) findViewById(R.id.map_image);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reset on each creation because the field is static and would otherwise keep another
        // instance's value.
        flag = 0;
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Stores the map handle as soon as it is ready; manageViewWorkshops requests it again
        // before drawing, so nothing here depends on this callback having run.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                map = googleMap;
            }
        });

        buttonLabel.setText(R.string.mycar_map_view);
        imageMap.setImageResource(R.drawable.mycar_map_icon);

        // One listener serves the back, refresh, options and map buttons and dispatches on the
        // clicked view's id.
        FindWorkshopOneClickListener listener = new FindWorkshopOneClickListener();

        // Setting up header.
        backRelative.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        refreshButton.setOnClickListener(listener);

        options.setOnClickListener(listener);
        buttonMap.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only attempt to make a find dealers request when the device is connected to the Internet.
        if(isFirstTime) {
            isFirstTime = false;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network is treated as no connection; the search is not started and the
            // error dialog is shown instead.
            if (networkInfo == null) {
                Log.d(TAG, "Error: launch no-connection warning...");
                showErrorDialog(viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null));
            } else {
                updateUserLocationAndFindDealers();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending single location update, so its callback cannot start a search on a
        // destroyed activity.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Check if the preferred range setting (if any) for dealers exists or not.
     * If it exists, return false. Otherwise, return true indicating a retry for
     * dealers should be done.
     *
     * @return True if a no-results retry (with larger range) should be performed
     *         if a range is not specified (default is used) and a no result is
     *         returned. Otherwise, false.
     */
    private boolean shouldRetryFindDealers() {
        // -1 is the "no preferred range" marker, so only searches at the default range are allowed
        // to retry.
        return preferredDealerRange == -1;
    }

    /**
     * Checks the connection and the GPS, resolves the position to search from
     * and starts the find dealers request, using the preferred range if the
     * user selected one or the default range otherwise.
     */
    private void prepareAndCallFindDealerRequest() {
        // The connection is checked again here because this method is also reached from refresh,
        // the options result and the location callback.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean internetConnectionFlag = networkInfo != null;
        if (!internetConnectionFlag) {
            Log.d(TAG, "Error: launch no-connection warning...");
            showErrorDialog(viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null));
            noWorkshopFound.setVisibility(View.VISIBLE);
            return;
        }
        /*
         * To search for in the workshops, retrieve the address to search for
         * (previously get from geocoder) if any, else it means that the user
         * current position should be taken from the GPS.
         */
        Address address = (Address) session.get("ADDRESS_WORKSHOP");

        /*
         * If the search is made with current position and gps is disabled, it
         * must be enabled to know the user current position. Launch the no-gps
         * warning.
         */
        if (address == null) {
            // GPS is required only when no address is stored; a stored address is searched without
            // a location fix.
            boolean gpsFlag = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsFlag) {
                Log.e(TAG, "FindWorkshop failed" + getResources().getString(R.string.mycar_no_location));
                showErrorDialog(viewer.showBasicDialog(DialogViewer.GPS_DISABLED, 0,
                        getResources().getString(R.string.mycar_gps_not_ebabled)));
                noWorkshopFound.setVisibility(View.VISIBLE);
                return;
            }
        }
        noWorkshopFound.setVisibility(View.GONE);
        // For example, a saved preference of 10 searches 10, while no saved preference (-1)
        // searches the default 5.
        int range = preferredDealerRange == -1 ? DEFAULT_DEALER_RANGE : preferredDealerRange;

        if (address != null) {
            // search by searchText (as given by user)
            double latitudine = address.getLatitude();
            double longitudine = address.getLongitude();
            // The upper-cased country code is looked up as a string resource named
            // "country.<CODE>"; an empty lookup falls back to the country_GB resource.
            String stringResourceByName = Utils.getStringResourceByName("country." + address.getCountryCode().toUpperCase(), this);
            String countryCC = stringResourceByName.isEmpty() ? getResources().getString(R.string.country_GB) : stringResourceByName;
            // The retry flag is true only when no preferred range is set, so the task can report
            // an empty default-range result for one wider retry.
            performFindDealerRequest(countryCC,
                    latitudine, longitudine, range, shouldRetryFindDealers());
        } else {
            // search by current position (std way)
            try {
                // Reverse-geocodes the location field set by the location callback, asking for at
                // most one address; a null location or a geocoder failure lands in the catch block
                // below.
                Geocoder geocoder = new Geocoder(this);
                ArrayList<Address> addresses = (ArrayList<Address>) geocoder
                        .getFromLocation(location.getLatitude(),
                                location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    // Storing the resolved address makes later refreshes use the address branch
                    // without a new GPS fix, and lets manageViewWorkshops include that point in
                    // the map bounds.
                    session.put("ADDRESS_WORKSHOP", addresses.get(0));
                    String stringResourceByName = Utils.getStringResourceByName("country." + addresses.get(0).getCountryCode().toUpperCase(), this);
                    String countryCC = stringResourceByName.isEmpty() ? getResources().getString(R.string.country_GB) : stringResourceByName;
                    performFindDealerRequest(countryCC, location.getLatitude(), location.getLongitude(), range, shouldRetryFindDealers());
                } else {
                    Log.e(TAG, "FindWorkshop failed" + getResources().getString(R.string.mycar_no_location));
                    showErrorDialog(viewer.showBasicDialog(DialogViewer.LOCATION_FAIL_ID, 0, null));
                    noWorkshopFound.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                showErrorDialog(viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null));
                noWorkshopFound.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the adapter on the first call and swaps its list on later calls; a null list leaves
     * the adapter's previous items but still shows the empty label.
     */
    private void populateWorkShopList(List<DealerBean> workShops) {
        if (workShopAdapter == null) {
            workShopAdapter = new WorkShopAdapter(workShops);
            workshopRecyclerView.setAdapter(workShopAdapter);
        } else {
            workShopAdapter.updateWorkShopList(workShops);
        }

        if (workShops == null || workShops.size() <= 0) {
            noWorkshopFound.setVisibility(View.VISIBLE);
        } else {
            noWorkshopFound.setVisibility(View.GONE);
        }
    }

    private void performFindDealerRequest(String countryCode,
                                          double latitudine, double longitudine, int range,
                                          boolean retryEmptyResults) {
        // The task gets this activity, the country, the coordinates, the range and the retry flag.
        LoadWorkshopsTask loadWorkshopsTask = new LoadWorkshopsTask(
                this, countryCode,
                latitudine, longitudine, range,
                retryEmptyResults);

        // Runs on the shared thread pool rather than the default serial AsyncTask executor, so it
        // does not wait behind other queued tasks.
        loadWorkshopsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles a loaded list: keeps it, refreshes the list and markers, restores the controls and
     * decides on the single retry; the country and coordinates are passed in so a retry can repeat
     * the same search.
     */
    public void manageViewWorkshops(List<DealerBean> workshops,
                                  String countryCode,
                                  Double latitudine, Double longitudine,
                                  boolean retryEmptyResults) {
        this.workshops = workshops;
        populateWorkShopList(workshops);

        // Implementing the listener for the mapviews.
        try {
            // The redraw is skipped while moveToScroll is set; the flag is reset afterwards in
            // every case so only one redraw is skipped.
            if (!moveToScroll) {
                // The cache is cleared before the map callback runs, and the callback refills it
                // with the new markers.
                cache.clear();

                MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(final GoogleMap googleMap) {

                        map = googleMap;
                        // Removes the previous markers so a refresh does not stack duplicates.
                        map.clear();

                        // First centres the camera on the user at maximum zoom;
                        // MapUtils.zoomMapAndAdjustSizeAndDistance below then frames all markers.
                        if (location != null) {
                            com.google.android.gms.maps.CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(location.getLatitude(), location.getLongitude())
                                    , map.getMaxZoomLevel());
                            map.moveCamera(cu);
                        }

                        // Adjusting the bitmap image for the dealer.
                        int width = 15;
                        int height = 35;
                        // The pin size is given as 15 by 35 and converted with Utils.getDip before
                        // the drawable is scaled to it.
                        width = Utils.getDip(getApplicationContext(), width);
                        height = Utils.getDip(getApplicationContext(), height);

                        Bitmap imageOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.mycar_workshop_pin);
                        Bitmap imageProduct = Bitmap.createScaledBitmap(imageOriginal, width, height, true);

                        LatLngBounds.Builder builder = new LatLngBounds.Builder();

                        // The bounds always start with one point: the stored searched address, or
                        // (0,0) when none is stored.
                        if (session.get("ADDRESS_WORKSHOP") != null) {
                            Address address = (Address) session.get("ADDRESS_WORKSHOP");
                            builder.include(new LatLng(address.getLatitude(), address.getLongitude()));
                        } else {
                            builder.include(new LatLng(0, 0));
                        }

                        Marker marker = null;
                        // A null list is iterated as empty, so only the seed point ends up in the
                        // bounds.
                        for (DealerBean wor : workshops != null ? workshops : new ArrayList<DealerBean>()) {
                            LatLng latlong = new LatLng(wor.getLatitude(), wor.getLongitude());
                            marker = map.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory
                                            .fromBitmap(imageProduct))
                                    .position(latlong).draggable(true));
                            // Each marker is keyed to its dealer so the info window and its click
                            // handler can find the dealer.
                            cache.put(marker, wor);
                            builder.include(marker.getPosition());
                        }

                        MapUtils.zoomMapAndAdjustSizeAndDistance(builder.build(), map,
                                FindWorkshopActivity.this);

                        // The info window adapter and click listener are installed after the
                        // markers exist, on the same map instance.
                        initializeMarkerWindowMap();
                    }
                });
            }
            moveToScroll = false;
        } catch (Exception e) {
            Log.e(TAG, "Exception Workshops activity: " + e.getMessage());
            MessageUtility.printStackTrace(e);
            try {
                showErrorDialog(viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0, null));
            } catch (Exception e1) {
                Log.e(TAG, "Exception Workshops activity: " + e1.getMessage());
            }

        }
        // The controls are unlocked after every result, even when the map redraw threw, so the
        // user can refresh or go back again.
        progressBarRefresh.setVisibility(View.INVISIBLE);
        backPressed = true;
        refreshPressed = false;

        backButton.setEnabled(true);
        backRelative.setEnabled(true);
        refreshButton.setEnabled(true);

        // Retries only for an empty, non-null list with the flag set; the retry passes false, so
        // the run at 50 cannot trigger another. Example: the default 5 returns nothing, the
        // range-50 request runs, and if that is also empty the else branch only logs.
        if (workshops != null && workshops.isEmpty() && retryEmptyResults) {
            Log.d(TAG, "User has no selected range for find dealers. Response is empty, will perform a retry.");
            performFindDealerRequest(countryCode, latitudine,
                    longitudine, RETRY_RANGE_VALUE, false);
        } else {
            String validationReason;
            // Only logs the reason no retry was done; nothing else depends on this branch.
            if (preferredDealerRange == -1) {
                validationReason = "Retry for find dealers has already been performed.";
            } else {
                validationReason = "User has selected range for find dealers, no need to retry if response is empty.";
            }
            Log.d(TAG, validationReason);
        }
    }

    public void showGenericError() {
        showErrorDialog(viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0,
                null));
    }

    /**
     * Framing to bounds needs the map view's size, so the camera move waits for the next global
     * layout pass, and the listener removes itself so it runs only once.
     */
    public void moveCamera2Bound(final LatLngBounds bounds) {
        try {
            final View mapView = ((MySupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getView();
            if (mapView != null && mapView.getViewTreeObserver().isAlive()) {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                try {
                                    mapView.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                    // With no bounds or at most one workshop the bounds are
                                    // applied and then a fixed zoom of 10 is forced; with two or
                                    // more the shared MapUtils framing is used.
                                    if (bounds == null || workshops == null || workshops.size() <= 1) {
                                        com.google.android.gms.maps.CameraUpdate cu = CameraUpdateFactory
                                                .newLatLngBounds(bounds, MAX_DEALER_TO_DISPLAY);
                                        map.moveCamera(cu);
                                        com.google.android.gms.maps.CameraUpdate zoom = CameraUpdateFactory
                                                .zoomTo(10.f);
                                        map.moveCamera(zoom);
                                    } else {
                                        MapUtils.zoomMapAndAdjustSizeAndDistance(bounds, map,
                                                FindWorkshopActivity.this);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG,
                                            "ERROR FIND WORKSHOP MAP getViewTreeObserver: "
                                                    + e.getMessage());
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.e(TAG, "ERROR FIND WORKSHOP MAP: " + e.getMessage());
        }
    }

    public void initializeMarkerWindowMap() {

        // getInfoWindow supplies the whole window for markers found in the cache; returning null
        // hands over to getInfoContents, which also returns null, so the map's default window is
        // used.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                Log.d(TAG, "MARKER_2_arg0");
                View myContentView = getLayoutInflater().inflate(
                        R.layout.mycar_workshop_marker_detail, null);
                // Anchors the window at the horizontal centre and top edge of the marker image.
                marker.setInfoWindowAnchor((float) 0.5, 0);
                DealerBean dealerBean = cache.get(marker);
                if (myContentView == null) {
                    return null;
                }
                if (dealerBean != null) { // dealer
                    TextView catName = (TextView) myContentView.findViewById(R.id.category_value);
                    catName.setText(dealerBean.getCompanyName());
                    catName.setTypeface(fontRegular);
                    TextView addressText = (TextView) myContentView.findViewById(R.id.address_value);
                    // The address line joins address, town, province and zip code with ", ".
                    addressText.setText(dealerBean.getAddress() + ", "
                                   + dealerBean.getTown() + ", "
                                   + dealerBean.getProvince() + ", "
                                   + dealerBean.getZipCode());
                    addressText.setTypeface(fontLight);
                    myContentView.invalidate();
                    return myContentView;
                }

                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Opens the details screen with the dealer mapped to the tapped marker, the same
                // extra key the list rows use.
                DealerBean dealerBean = cache.get(marker);
                Intent intent = new Intent(getApplicationContext(),
                        WorkshopDetailsActivity.class);
                intent.putExtra("WORKSHOP_DETAIL", dealerBean);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds a text key from truncated coordinates. Example: 45.5 and 9.25 give 455000 and 92500,
     * so the key is "45500092500".
     */
    protected String getKey(LatLng latlong) {
        return Integer.toString((int) (latlong.latitude * PRECISION))
                + Integer.toString((int) (latlong.longitude * PRECISION));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After 300 ms the list and footer are shown again with a 500 ms fade-in, the reverse of
        // the fade-out started when the options screen was opened.
        workshopRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        workshopRecyclerView.setVisibility(View.VISIBLE);
                        contentFooter.setVisibility(View.VISIBLE);
                        Animation fadeIn = new AlphaAnimation(0, 1);
                        fadeIn.setInterpolator(new DecelerateInterpolator());
                        fadeIn.setDuration(500);

                        AnimationSet animation = new AnimationSet(false);
                        animation.addAnimation(fadeIn);
                        workshopRecyclerView.setAnimation(animation);
                        contentFooter.setAnimation(animation);
                    }
                });
            }

        }, 300);


        // The options screen asked for a new search: the preferred range is reloaded, the header
        // is locked, the list is emptied and the search reruns with the stored address or the last
        // location, without a new GPS fix.
        if (resultCode == Constants.RESULT_FIND_WORKSHOPS) {
            refreshPressed = true;
            refreshButton.setEnabled(false);
            backButton.setEnabled(false);
            backRelative.setEnabled(false);
            backPressed = false;
            progressBarRefresh.setVisibility(View.VISIBLE);
            preferredDealerRange = prefs.getInt(preferredRangeKey, -1);
            populateWorkShopList(new ArrayList<DealerBean>());
            prepareAndCallFindDealerRequest();
        } else if (resultCode == Constants.RESULT_FIND_WORKSHOPS_MAP) {
            Log.d(TAG, "RESULT_FIND_WORKSHOPS_MAP");
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Requests a single location update and, once received, keeps the better
     * location between the new one and the last known one, then finds dealers
     * (workshops) in the area.
     */
    private void updateUserLocationAndFindDealers() {
        // A local LocationManager is fetched here; the listener below captures it to remove itself
        // and to read the last known location.
        final LocationManager locationManager =
                (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        final boolean gpsProviderEnabled =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // GPS must be on here even though the provider for the update is chosen through
        // getCriteria.
        if (!gpsProviderEnabled) {
            Log.e(TAG, "FindWorkshop failed" + getResources().getString(R.string.mycar_no_location));
            showErrorDialog(viewer.showBasicDialog(DialogViewer.GPS_DISABLED, 0,
                    getResources().getString(R.string.mycar_gps_not_ebabled)));
            noWorkshopFound.setVisibility(View.VISIBLE);
            return;
        }

        // Get the location from the best provider.
        locationManager.requestSingleUpdate(getCriteria(), locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location newLocation) {
                Log.d(TAG, "GPS Location Detected[provider= " + newLocation.getProvider()
                        + ";time= " + newLocation.getTime()
                        + ";latitude= " + newLocation.getLatitude()
                        + ";longitude= " + newLocation.getLongitude()
                        + ";accuracy= " + (newLocation.hasAccuracy() ? newLocation.getAccuracy() : "n.a.")
                        + ";altitude= " + (newLocation.hasAltitude() ? newLocation.getAltitude() : "n.a.")
                        + ";speed= " + (newLocation.hasSpeed() ? newLocation.getSpeed() : "n.a.")
                        + "]");

                // Unregisters right away, so at most one search starts per request.
                locationManager.removeUpdates(this);

                // Get better location between last known and new, acquired.
                Location lastKnownLocation = locationManager.getLastKnownLocation(
                        locationManager.getBestProvider(getCriteria(), true));
                // Keeps whichever of the cached last known fix and the new fix isBetterLocation
                // prefers, then searches from it.
                location = isBetterLocation(lastKnownLocation, newLocation) ? newLocation : lastKnownLocation;

                prepareAndCallFindDealerRequest();
            }

            @Override
            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
                Log.d(TAG, "Provider Status Changed: " + provider
                        + ", Status=" + PROVIDER_STATUS[status]
                        + ", Extras=" + extras);
            }

            @Override
            public void onProviderEnabled(final String provider) {
                Log.d(TAG, "Provider " + provider + " has been enabled.");
            }

            @Override
            public void onProviderDisabled(final String provider) {
                Log.d(TAG, "Provider " + provider + " has been disabled.");
            }
        }, null);
    }

    /**
     * Does nothing once the activity is finishing; otherwise it shows the dialog and, through
     * disableAllProgressBar, unlocks the header.
     */
    public void showErrorDialog(Dialog errorDialog) {
        if (!isFinishing()) {
            errorDialog.show();
            disableAllProgressBar();
        }
    }

    /**
     * Hides the refresh progress overlay and re-enables back and refresh, the same unlocking
     * manageViewWorkshops does after results.
     */
    public void disableAllProgressBar() {
        progressBarRefresh.setVisibility(View.GONE);
        backPressed = true;
        backButton.setEnabled(true);
        backRelative.setEnabled(true);
        refreshButton.setEnabled(true);
    }

    /**
     * Inherits from OnOneOffClickListener, which passes clicks to onOneClick; the view id decides
     * the action.
     */
    public class FindWorkshopOneClickListener extends OnOneOffClickListener {

        @Override
        public void onOneClick(View v) {
            if (backRelative.getId() == v.getId() || backButton.getId() == v.getId()) {
                finish();
            } else if (refreshButton.getId() == v.getId()) {
                // Refresh locks back navigation and shows progress; with no stored address it
                // first gets a new fix, otherwise it searches the stored address again.
                refreshPressed = true;
                refreshButton.setEnabled(false);
                backButton.setEnabled(false);
                backRelative.setEnabled(false);
                backPressed = false;
                progressBarRefresh.setVisibility(View.VISIBLE);
                noWorkshopFound.setVisibility(View.GONE);
                Address address = (Address) session.get("ADDRESS_WORKSHOP");

                if (address == null) {
                    updateUserLocationAndFindDealers();
                } else {
                    prepareAndCallFindDealerRequest();
                }
            } else if (options.getId() == v.getId()) {
                Intent intent = new Intent(getApplicationContext(),
                        OptionsActivity.class);
                // Opened with request code 0; its outcome is handled in onActivityResult by result
                // code only, while the list and footer fade out over 100 ms after a 100 ms delay.
                startActivityForResult(intent, 0);

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setStartOffset(100);
                fadeOut.setDuration(100);

                AnimationSet animation = new AnimationSet(false);
                animation.addAnimation(fadeOut);

                workshopRecyclerView.setAnimation(animation);
                contentFooter.setAnimation(animation);

            } else if (buttonMap.getId() == v.getId()) {
                // Toggles between the map and the list and swaps the button's label and icon to
                // name the other view.
                if (loadMap) {
                    loadMap = false;
                    relativeMap.setVisibility(View.INVISIBLE);
                    workshopRecyclerView.setVisibility(View.VISIBLE);
                    buttonLabel.setText(R.string.mycar_map_view);
                    imageMap.setImageResource(R.drawable.mycar_map_icon);
                } else {
                    loadMap = true;
                    relativeMap.setVisibility(View.VISIBLE);
                    workshopRecyclerView.setVisibility(View.INVISIBLE);
                    buttonLabel.clearComposingText();
                    buttonLabel.setText(R.string.mycar_list);
                    imageMap.setImageResource(R.drawable.mycar_list_icon);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while backPressed is false, that is while a refresh is in progress.
        if (backPressed) {
            super.onBackPressed();
        }
    }

    /**
     * Shows one row per dealer; the list reference is replaced through updateWorkShopList, not
     * copied.
     */
    private class WorkShopAdapter extends RecyclerView.Adapter<WorkShopAdapter.CustomViewHolder> {

        private List<DealerBean> workShops;

        public WorkShopAdapter(List<DealerBean> workShops) {
            this.workShops = workShops;
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mycar_workshop, parent, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder holder, int position) {
            final DealerBean workShop = workShops.get(position);
            holder.workShopName.setText(workShop.getCompanyName());
            // The distance is shown with the "###.#" pattern via Utils.customFormat.
            holder.workShopKm.setText(
                    Utils.customFormat("###.#", workShop.getDistance()));
            // Only the unit label depends on the car's unit setting: km when it equals
            // GENERAL_UNIT_MEASUREMENT_0, otherwise mi.
            holder.workShopLabel.setText(
                    myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? getResources().getString(R.string.mycar_km) : getResources().getString(R.string.mycar_mi));
            holder.workShopAddress.setText(String.valueOf(workShop.getAddress()));
            holder.workShopCityCode.setText(workShop.getTown()+ ", "
                                            + workShop.getProvince() + ", "
                                            + workShop.getZipCode());

            // Each row opens the details screen with its own dealer, the same extra key the map
            // info window uses.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(),
                            WorkshopDetailsActivity.class);
                    intent.putExtra("WORKSHOP_DETAIL", workShop);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return workShops != null ? workShops.size() : 0;
        }

        /**
         * A null list is ignored, so the rows shown before are kept.
         */
        public void updateWorkShopList(List<DealerBean> newWorkShopList) {
            if(newWorkShopList != null) {
                workShops = newWorkShopList;
                notifyDataSetChanged();
            }
        }

        /**
         * Looks up the row's text views once per holder and sets their fonts here, so binding only
         * sets text.
         */
        class CustomViewHolder extends RecyclerView.ViewHolder {
            protected TextView workShopName, workShopAddress, workShopCityCode, workShopKm, workShopLabel;

            public CustomViewHolder(View view) {
                super(view);
                this.workShopName = (TextView)view.findViewById(R.id.workshop_name);
                workShopName.setTypeface(fontBold);
                this.workShopKm = (TextView)view.findViewById(R.id.workshop_km);
                workShopKm.setTypeface(fontLight);
                this.workShopLabel = (TextView)view.findViewById(R.id.workshop_km_label);
                this.workShopAddress = (TextView)view.findViewById(R.id.workshop_address);
                workShopAddress.setTypeface(fontRegular);
                this.workShopCityCode = (TextView)view.findViewById(R.id.workshop_city_code);
                workShopCityCode.setTypeface(fontRegular);
            }
        }
    }

}
