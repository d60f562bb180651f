/*
 * Shows a map screen where the user records where the car is parked and later gets directions back
 * to it. onCreate checks the session car object, loads the saved settings into the static
 * OptionsBean fields, wires the footer controls and the auto-saving toggle, and then requests the
 * map. Once the map is ready, it registers map listeners and starts location updates if permission
 * is held. Each location fix, whether from the map's my-location callback or the GPS
 * LocationListener, is kept in the location field. The first fix creates the user marker and later
 * fixes move it, and the camera is then refitted over the user and car markers. saving() copies
 * the latest fix into OptionsBean, draws the car marker and persists the values through
 * writePreferences, while the info window adapter and updateDistance show the saved date and the
 * user-to-car distance.
 */
package com.torlelor.uc.mycar.ui.livestatus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.torlelor.common.logs.Log;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.MySupportMapFragment;
import com.torlelor.uc.mycar.ui.component.UCToggle;
import com.torlelor.uc.mycar.ui.component.listener.MarkerMapOnCLickListener;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.OptionsBean;
import com.torlelor.uc.mycar.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Relies on inherited members such as session, viewer, title, fonts, locationManager and the back
 * views, which are not declared in this class.
 */
public class FindMyCarActivity extends MycarActivity {

    private static final String TAG = FindMyCarActivity.class.getName();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_GRANT_REQUEST = 1002;
    /**
     * Null until onMapReady assigns it; every marker and camera operation goes through this
     * reference.
     */
    private GoogleMap map;
    public Button saveButton;
    public Button findButton;
    /**
     * Read and written only through the accessors; deletePreferences resets it to false.
     */
    private Boolean parkOn = false;
    /**
     * Points at the date view inside the most recently inflated car info window; null until that
     * window has been built once.
     */
    private TextView dateTextview;
    /**
     * Created by saving() or initCarMarker() and moved afterwards; initBlueMarker sets it to null
     * after clearing the map so the marker is drawn again.
     */
    private Marker carMarker;
    /**
     * Created on the first location fix by initBlueMarker and moved by later fixes.
     */
    private Marker userMarker;
    private UCToggle autoPositionSaving;
    private MarkerMapOnCLickListener markerClickListener;
    /**
     * Latest fix from either location source; it stays null until the first fix arrives, and while
     * null the save button stays disabled and saving() does nothing.
     */
    private Location location = null;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Taken from the session in onCreate and handed to every readPreferences and writePreferences
     * call.
     */
    private MyCarObjBean myCarObj;
    private ProgressBar progressBar;
    /**
     * Like dateTextview, bound to the car info window view; updateDistance writes into it only
     * when it is non-null.
     */
    private TextView distanceTextview;

    public GoogleMap getMap() {
        return map;
    }

    /*
     * Get the parked vehicle status so far
     */
    public Boolean getParkOn() {
        return parkOn;
    }

    /*
     * Set the vehicle park status
     */
    public void setParkOn(Boolean val) {
        parkOn = val;
    }

    public MarkerMapOnCLickListener getMarkerClickListener() {
        return markerClickListener;
    }

    /**
     * Sets up the screen and its click handlers; the map-dependent setup runs later, in the
     * getMapAsync callback.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycar_activity_find_my_car);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The inherited refresh control is hidden because this screen never refreshes.
        refreshRelative.setVisibility(View.INVISIBLE);
        title.setText(R.string.mycar_title_find_my_car);
        title.setTypeface(fontRegular);

        // Without a car object in the session there is nothing to show, so the activity closes and
        // the rest of the setup is skipped.
        myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
        if (myCarObj == null) {
            finish();
            return;
        }

        // Must run before any OptionsBean check in this method or in the map callback.
        readPreferences(myCarObj);

        // Both back views simply close the activity.
        backRelative.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                finish();
            }
        });
        backButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                finish();
            }
        });

        // One try block guards all the view and map wiring; any exception is logged frame by frame
        // and reported through the FIND_MY_CAR dialog.
        try {
            MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);

            //Asynchronously get a handle to the GoogleMap when available
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Until this assignment runs, getMap() returns null.
                    map = googleMap;
                    MapsInitializer.initialize(FindMyCarActivity.this);

                    // Created only here, so getMarkerClickListener() returns null until the map is
                    // ready; the settings back button checks for that.
                    markerClickListener = new MarkerMapOnCLickListener(FindMyCarActivity.this);
                    // Auto saving counts as off when the value is null, empty or exactly the NO
                    // string, and any other value counts as on. Example: a stored YES string goes
                    // to the else branch, which disables manual saving and hides the park prompt.
                    if (OptionsBean.autoPositionSaving == null || OptionsBean.autoPositionSaving.equals("")
                            || (OptionsBean.autoPositionSaving != null && OptionsBean.autoPositionSaving.equals("mycar_auto_position_saving_NO"))){
                        map.setOnMarkerClickListener(markerClickListener);
                        autoPositionSaving.setChecked(false);
                        saveButton.setEnabled(location != null);
                    }
                    else{
                        // auto position saving is enabled
                        isCheckedGlobalAutoposition = true;
                        autoPositionSaving.setChecked(true);
                        saveButton.setEnabled(false);
                        if (userMarker != null) userMarker.hideInfoWindow();
                    }

                    // Finding the car needs both saved coordinates; an empty latitude or longitude
                    // string disables the button, so the parseDouble calls in its handler never
                    // see an empty value.
                    if (OptionsBean.positionLatitudeSaving == null || OptionsBean.positionLatitudeSaving.length() <= 0 ||
                            OptionsBean.positionLongitudeSaving == null || OptionsBean.positionLongitudeSaving.length() <= 0
                            ) {
                        findButton.setEnabled(false);
                    } else {
                        findButton.setEnabled(true);
                    }

                    // Only the park prompt on the user marker saves; taps on the car marker's
                    // window are ignored here.
                    map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Clicking the park info window saves the parking position
                            if (marker.equals(userMarker)) {
                                saving();
                            }
                        }
                    });

                    map.setInfoWindowAdapter(infoAdapter);

                    // With no manual save recorded, marker taps go to the marker listener. After a
                    // manual save, the car marker is drawn at once from the saved coordinates, and
                    // any other value does neither.
                    if (OptionsBean.manualPositionSaving == null || OptionsBean.manualPositionSaving.equals("")) {
                        map.setOnMarkerClickListener(markerClickListener);
                    } else if (OptionsBean.manualPositionSaving != null && OptionsBean.manualPositionSaving.equals("MANUAL_POSITION_SAVING")) {
                        initCarMarker();
                    }

                    // Fires only after setMyLocationEnabled(true) in
                    // requestLocationUpdatesIfPermitted; it shares the update flow of
                    // locationListener.
                    getMap().setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location currentLocation) {
                            location = currentLocation;

                            if (userMarker != null) {
                                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                LatLng userLatLng = userMarker.getPosition();

                                // Move or follow user the marker
                                userMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));

                                // Refits the camera so that both the moved user marker and any car
                                // marker stay visible.
                                adjustMapSizeAndZoom();
                            } else {
                                // The first fix clears the map and rebuilds every marker.
                                initBlueMarker(currentLocation);
                            }

                            if (distanceTextview != null) {
                                updateDistance();
                            }
                        }
                    });

                    // Placed last so that the map, its listeners and the adapter exist before any
                    // fix can arrive.
                    requestLocationUpdatesIfPermitted();
                }
            });

            // Footer button that opens and closes the auto-saving options panel.
            RelativeLayout autoposessionbutton = (RelativeLayout) findViewById(R.id.autosave);
            // In demo mode the saved car position is wiped and persisted, so the later checks on
            // saved coordinates see null values.
            if (myCarObj.isDemoMode()) {
                deletePreferences();
            }
            autoposessionbutton.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                   // Syncs the toggle with the stored setting before the panel opens, using the
                   // same null, empty or NO rule as the map callback.
                   if (OptionsBean.autoPositionSaving == null || OptionsBean.autoPositionSaving.equals("")
                            || (OptionsBean.autoPositionSaving != null && OptionsBean.autoPositionSaving.equals("mycar_auto_position_saving_NO"))){
                       autoPositionSaving.setChecked(false);
                   }
                   else autoPositionSaving.setChecked(true);

                    final RelativeLayout autoposessionoptions = (RelativeLayout) findViewById(R.id.mycar_auto_position_saving_relative);
                    final RelativeLayout footerButtons = (RelativeLayout) findViewById(R.id.footer);
                    // Both animations are loaded again on every click, each with its own listener.
                    final Animation down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movein);
                    final Animation up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moveout);

                    // While either animation runs, the button is disabled so a second tap cannot
                    // start a conflicting animation; it is enabled again when the animation ends.
                    down.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            autoposessionoptions.bringToFront();
                            footerButtons.bringToFront();
                            autoposessionbutton.setEnabled(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            autoposessionbutton.setEnabled(true);
                        }
                    });

                    up.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            autoposessionoptions.bringToFront();
                            footerButtons.bringToFront();
                            autoposessionbutton.setEnabled(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        // The panel is hidden only after the slide-out finishes, and the button
                        // loses its selected background at the same moment.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            autoposessionoptions.setVisibility(View.INVISIBLE);
                            autoposessionbutton.setEnabled(true);
                            autoposessionbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycar_button_bck_on_off));
                        }
                    });

                    // Only an INVISIBLE panel counts as closed; any other visibility, including
                    // GONE, takes the slide-out branch.
                    if (autoposessionoptions.getVisibility() == View.INVISIBLE) {
                        autoposessionbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.mycar_footer_button_selected));
                        autoposessionoptions.setVisibility(View.VISIBLE);
                        autoposessionoptions.setAnimation(down);
                        autoposessionoptions.startAnimation(down);

                    } else {
                        autoposessionoptions.setAnimation(up);
                        autoposessionoptions.startAnimation(up);
                    }
                }
            });

            RelativeLayout back = (RelativeLayout) findViewById(R.id.back_auto_position);
            back.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    MarkerMapOnCLickListener markerClickListener = getMarkerClickListener();
                    // Does nothing before the map is ready, because the listener does not exist
                    // yet.
                    if (markerClickListener != null)
                        markerClickListener.closeSettings();
                }
            });

            ((TextView) findViewById(R.id.settings_lbl)).setTypeface(fontBold);
            ((TextView) findViewById(R.id.find_lbl)).setTypeface(fontBold);
            ((TextView) findViewById(R.id.save_lbl)).setTypeface(fontBold);
            ((TextView) findViewById(R.id.mycar_auto_position_saving_text)).setTypeface(fontRegular);

            // Looked up here, after the map request, so the map callback and the handlers above
            // reach it through the field.
            autoPositionSaving = (UCToggle) findViewById(R.id.mycar_auto_position_saving);
            autoPositionSaving.setOnAnimationToggleListener(new UCToggle.OnAnimationToggleListener() {
                public void onBeforeAnimationToggle() {
                }

                // value is the toggle's new state; it is written out as the YES or NO string, and
                // the save button and park prompt are updated to match.
                public void onAnimationToggle(UCToggle toggle, boolean value) {
                   isCheckedGlobalAutoposition = value;

                    Log.d(TAG,"isCheckedGlobalAutoposition: " + isCheckedGlobalAutoposition);
                    if (isCheckedGlobalAutoposition) {
                        saveSettingsPreferences("mycar_auto_position_saving_YES");
                        saveButton.setEnabled(false);
                        if (userMarker != null) userMarker.hideInfoWindow();
                    } else {
                        saveSettingsPreferences("mycar_auto_position_saving_NO");
                        saveButton.setEnabled(location != null);

                        // The map shows one info window at a time, so the park prompt is reopened
                        // only when the car details window is not on screen.
                        if (userMarker != null && (carMarker == null || !carMarker.isInfoWindowShown())) userMarker.showInfoWindow();
                    }
                }
            });

            findButton = (Button) findViewById(R.id.find_button);
            findButton.setOnClickListener(new OnOneOffClickListener() {
                public void onOneClick(View v) {
                    String browseURLInfo = "";
                    // The language code of the default locale, for example "en", is passed as the
                    // maps language parameter.
                    String locale = Locale.getDefault().getLanguage();
                    // Parsing is safe only because the button is enabled only when both saved
                    // strings are non-empty.
                    Double latitudeCarMarket = Double.parseDouble(OptionsBean.positionLatitudeSaving);
                    Double longitudeCarMarket = Double.parseDouble(OptionsBean.positionLongitudeSaving);

                    // With a current fix the directions start from it; without one, only the car
                    // is given as the destination.
                    if (location != null)
                        browseURLInfo = "http://maps.google.com/maps?f=d&hl=" + locale + "&saddr="
                                + location.getLatitude() + "," + location.getLongitude() + "&daddr=" + latitudeCarMarket + "," + longitudeCarMarket;
                    else
                        browseURLInfo = "http://maps.google.com/maps?f=d&hl=" + locale + "&daddr=" + latitudeCarMarket + "," + longitudeCarMarket;

                    // Fallback chain: a direct start, then a chooser, then an alert that offers
                    // the store page for the maps app, and, if building that alert also throws, an
                    // error dialog that carries the first exception's message.
                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browseURLInfo));
                    try {
                        startActivity(browseIntent);
                    } catch (Exception e) {
                        try {
                            startActivity(Intent.createChooser(browseIntent, ""));
                        } catch (Exception ex) {
                            try {
                                Log.e(TAG, ex.getMessage());
                                // Redirecting to market
                                Intent goToPlayStoreIntent = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.google.android.apps.maps"));

                                viewer.createAlertGeneric(getResources().getString(R.string.mycar_dialog_title),
                                    getResources().getString(R.string.mycar_market_message),
                                        getResources().getString(R.string.mycar_market), goToPlayStoreIntent, null);

                            } catch (Exception exx) {
                                viewer.showBasicDialog(DialogViewer.MARKET_ERROR_ID, 0, e.getMessage()).show();
                            }
                        }
                    }
                }
            });

            // Saving needs a fix; without one, the find button is disabled and a location failure
            // dialog is shown instead.
            saveButton = (Button) findViewById(R.id.save_button);
            saveButton.setOnClickListener(new OnOneOffClickListener() {
                public void onOneClick(View v) {
                    if (location != null) {
                        saving();
                    } else {
                        findButton.setEnabled(false);
                        viewer.showBasicDialog(DialogViewer.LOCATION_FAIL_ID, 0, null).show();
                    }
                }
            });
            // Starts disabled; the map callback, initBlueMarker or the toggle enable it once a fix
            // exists and auto saving is off.
            saveButton.setEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "Exception: caused by: [" + e.getClass() + "]");
            // Each stack frame goes into its own log entry.
            for (int i = 0; i < e.getStackTrace().length; i++)
                Log.e(TAG, "[" + e.getStackTrace()[i] + "]");
            viewer.showBasicDialog(DialogViewer.FIND_MY_CAR_ID, 0, null).show();
        }

    }

    /**
     * Asks for both location permissions only when neither is granted; if either one is granted,
     * it turns on the map's my-location layer and GPS updates with a minimum of 200 ms and 2 m
     * between fixes. Uses map, so it must run after onMapReady.
     */
    private void requestLocationUpdatesIfPermitted() {
        if ( ActivityCompat.checkSelfPermission(ContextApplication.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ContextApplication.getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FindMyCarActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_GRANT_REQUEST);
        }
        else{
            map.setMyLocationEnabled(true);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 2, locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == LOCATION_PERMISSION_GRANT_REQUEST) {
            if (grantResults.length > 0){
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                requestLocationUpdatesIfPermitted();
            }
        }
    }

    /**
     * Holds the current auto-saving state, set by the map callback and by the toggle listener.
     */
    private boolean isCheckedGlobalAutoposition;

    /**
     * Stores the value in OptionsBean before persisting it. YES disables the save button, NO
     * enables it only when a fix exists, and any other value leaves the button as it is.
     */
    public void saveSettingsPreferences(String value) {
        OptionsBean.autoPositionSaving = value;

        if (value.equals("mycar_auto_position_saving_YES")){
            saveButton.setEnabled(false);
        }
        else if (value.equals("mycar_auto_position_saving_NO")){
            saveButton.setEnabled(location != null);
        }

        if (OptionsBean.manualPositionSaving != null && OptionsBean.manualPositionSaving.equals("")) {
        }
        // Persists every OptionsBean field through the inherited writer, not only the auto-saving
        // one.
        writePreferences(myCarObj);
    }

    /*
     * Delete saved preferences
     */
    private void deletePreferences() {
        setParkOn(false);
        if (dateTextview != null) dateTextview.setText("");
        if (distanceTextview != null) distanceTextview.setText("");

        OptionsBean.manualPositionSaving = null;
        OptionsBean.positionDateSaving = null;
        OptionsBean.positionLatitudeSaving = null;
        OptionsBean.positionLongitudeSaving = null;
        OptionsBean.positionAccuracySaving = null;

        writePreferences(myCarObj);
    }


    /**
     * Builds two Location objects whose provider names are only labels and returns distanceTo, the
     * distance in meters between the two points.
     */
    private float  getDistance(LatLng currentLatLng, LatLng userLatLng) {
        Location locationA = new Location("A");

        locationA.setLatitude(currentLatLng.latitude);
        locationA.setLongitude(currentLatLng.longitude);

        Location locationB = new Location("B");

        locationB.setLatitude(userLatLng.latitude);
        locationB.setLongitude(userLatLng.longitude);

        return locationA.distanceTo(locationB);
    }

    /**
     * Formats the current time with the default locale as day/month/year, a dash, then 24-hour
     * hour and minute.
     */
    public String getinfoParkDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault());

        return format.format(System.currentTimeMillis());
    }

    /*
     * save car parking
     */
    private void saving() {
        // No fix means nothing is saved, and no dialog is shown.
        if (location == null) return;

        // The confirmation dialog appears before the values are stored.
        new DialogViewer(this).showBasicDialog(DialogViewer.POSITION_SAVED_ID, 0, null).show();

        Location freshLocation = location;

        // Save the current date/time and the position

        OptionsBean.positionDateSaving = getinfoParkDate();
        // Coordinates and accuracy are stored as strings, the form that initCarMarker,
        // updateDistance and the find handler parse back.
        OptionsBean.positionLatitudeSaving = String.valueOf(freshLocation.getLatitude());
        OptionsBean.positionLongitudeSaving = String.valueOf(freshLocation.getLongitude());
        OptionsBean.positionAccuracySaving = String.valueOf(freshLocation.getAccuracy());

        LatLng carLatLng = new LatLng(freshLocation.getLatitude(), freshLocation.getLongitude());

        if(carMarker == null) {
            // The pin bitmap is scaled to 35 by 50 dp, the same size as the user pin in
            // initBlueMarker.
            Bitmap bCar = BitmapFactory.decodeResource(getResources(), R.drawable.mycar_car_pin);
            bCar = Bitmap.createScaledBitmap(bCar, com.torlelor.uc.mycar.utils.Utils.getDip(getApplicationContext(), 35),
                    com.torlelor.uc.mycar.utils.Utils.getDip(getApplicationContext(), 50), true);

            carMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(bCar)) // R.drawable.mycar_car_pin
                    .position(carLatLng));
        }
        else {
            carMarker.setPosition(carLatLng);
        }

        // Opening the car details hides the park prompt, since the map shows one info window at a
        // time.
        carMarker.showInfoWindow();

        adjustMapSizeAndZoom();

        // This flag makes the map callback and initBlueMarker redraw the car marker, and it
        // switches updateDistance to computing a real distance.
        OptionsBean.manualPositionSaving = "MANUAL_POSITION_SAVING";
        writePreferences(myCarObj);
        // A save always leaves coordinates behind, so finding the car becomes possible.
        findButton.setEnabled(true);
    }

    /**
     * Defers the camera move until the next global layout of the map view, because newLatLngBounds
     * needs a view that has been measured. The camera moves only after such a layout pass, and
     * each call registers its own one-shot listener.
     */
    public void moveCamera2Bound(LatLngBounds bounds) {
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        final View mapView = mapFragment.getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            final LatLngBounds usedBounds = bounds;
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // We have to make sure to call the following code only
                    // once!
                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Padding of 20 px keeps the markers clear of the map's edges.
                    map.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(adjustBoundsForMaxZoomLevel(usedBounds), 20));

                }
            });

        }
    }

    /**
     * Each time the screen returns, a dialog reports when the GPS provider is off; the screen is
     * not blocked.
     */
    protected void onResume() {
        super.onResume();

        LocationManager gpsLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        boolean gpsEnabled = gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!gpsEnabled) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // runOnUiThread runs the block immediately, because onResume is already on the
                    // UI thread.
                    viewer.showBasicDialog(DialogViewer.GPS_DISABLED, 0, getResources().getString(R.string.mycar_gps_not_ebabled)).show();
                }
            });
        }
    }

    /**
     * Stops GPS fixes while the screen is paused. They are registered again only by
     * requestLocationUpdatesIfPermitted, which is called from the map callback and the permission
     * result.
     */
    protected void onPause() {
        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }

        locationManager.removeUpdates(locationListener);

        super.onPause();
    }

    /**
     * Does the same work as the map's my-location callback for fixes from the GPS provider, then
     * always refreshes the distance; updateDistance does its own null check.
     */
    private LocationListener locationListener = new LocationListener() {

        public void onLocationChanged(Location updatedLocation) {

            location = updatedLocation;
            if (userMarker != null) {
                LatLng currentLatLng = new LatLng(updatedLocation.getLatitude(), updatedLocation.getLongitude());
                LatLng userLatLng = userMarker.getPosition();

                // Move or follow user the marker
                userMarker.setPosition(new LatLng(updatedLocation.getLatitude(), updatedLocation.getLongitude()));

                adjustMapSizeAndZoom();

            } else {
                initBlueMarker(updatedLocation);
            }

            updateDistance();
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Draws the car marker at the saved coordinates, which must be parseable numbers; it is called
     * only when the manual flag is set, and saving() sets that flag together with the coordinates.
     */
    private void initCarMarker() {
        Log.d("TAG", "FINDMYCAR INT GREEN MARKER");

        Log.d("TAG", "GREEN MARKER lat: " + OptionsBean.positionLatitudeSaving + ", long: " + OptionsBean.positionLongitudeSaving);
        LatLng latLng = new LatLng(Double.parseDouble(OptionsBean.positionLatitudeSaving), Double.parseDouble(OptionsBean.positionLongitudeSaving));

        if(carMarker == null) {
            Bitmap bCar = BitmapFactory.decodeResource(getResources(), R.drawable.mycar_car_pin);
            bCar = Bitmap.createScaledBitmap(bCar, com.torlelor.uc.mycar.utils.Utils.getDip(getApplicationContext(), 35),
                    com.torlelor.uc.mycar.utils.Utils.getDip(getApplicationContext(), 50), true);


            carMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(bCar))
                    .position(latLng));

        }
        else {
            carMarker.setPosition(latLng);
        }
        carMarker.showInfoWindow();

        adjustMapSizeAndZoom();
    }

    /**
     * clear() removes every marker, so it is run only when no user marker exists yet. The car
     * marker is then rebuilt at the end.
     */
    private void initBlueMarker(Location location) {
        // Clear map and redo all logic
        getMap().clear();
        // The progress bar stays visible until the first fix arrives.
        progressBar.setVisibility(View.GONE);

        Log.d("TAG", "FINDMYCAR INT BLUE MARKER");
        Log.d(TAG, "BLUE MARKER lat: " + location.getLatitude() + " long:" + location.getLongitude());

        LatLng fl = new LatLng(location.getLatitude(), location.getLongitude());

        Bitmap bPark = BitmapFactory.decodeResource(getResources(), com.torlelor.uc.mycar.R.drawable.mycar_pin);
        bPark = Bitmap.createScaledBitmap(bPark, com.torlelor.uc.mycar.utils.Utils.getDip(getApplicationContext(), 35),
                com.torlelor.uc.mycar.utils.Utils.getDip(getApplicationContext(), 50), true);

        userMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bPark))
                .position(fl).flat(false));

        adjustMapSizeAndZoom();

        // Are there any marker info windows? Park (blue) or car (green)?
        if (!autoPositionSaving.isChecked() && (carMarker == null || !carMarker.isInfoWindowShown())) {
            userMarker.showInfoWindow();
        }

        // Reads the field this.location, not the parameter, which at this point is usually the
        // same fix.
        saveButton.setEnabled(!autoPositionSaving.isChecked() && this.location != null);

        // Manual positioning saved: redraw the car marker
        if (OptionsBean.manualPositionSaving != null && OptionsBean.manualPositionSaving.equals("MANUAL_POSITION_SAVING")) {
            // The old reference points at a marker that clear() removed, so it is dropped to make
            // initCarMarker add a new one.
            carMarker = null;
            initCarMarker();
        }
    }

    /**
     * LatLngBounds.Builder.build() needs at least one point; every caller runs this method only
     * after the user or car marker exists.
     */
    private void adjustMapSizeAndZoom() {
        LatLngBounds.Builder position = new LatLngBounds.Builder();

        // Include the current user and saved car positions in the bounds
        if (userMarker != null && userMarker.getPosition() != null) {
            position.include(userMarker.getPosition());
        }

        if (carMarker != null && carMarker.getPosition() != null) {
            position.include(carMarker.getPosition());
        }

        moveCamera2Bound(position.build());
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    public Marker getUserMarker() {
        return userMarker;
    }

    /**
     * getInfoWindow returns a whole custom window, so getInfoContents is never needed and returns
     * null.
     */
    private GoogleMap.InfoWindowAdapter infoAdapter = new GoogleMap.InfoWindowAdapter() {

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            // While auto saving is off, the user marker gets the park prompt, anchored well above
            // the pin.
            if (marker.equals(userMarker) && !autoPositionSaving.isChecked()) {
                marker.setInfoWindowAnchor(0.5f, 1.9f);
                View view = getLayoutInflater().inflate(R.layout.mycar_info_window_adapter_map, null);
                view.setOnClickListener(new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View v) {
                        // Touching the prompt view disables the find button; the saving itself is
                        // triggered by the map's info window click listener.
                        findButton.setEnabled(false);
                    }
                });
                TextView infoTv = (TextView) view.findViewById(R.id.text_park);
                infoTv.setTypeface(fontBold);
                return view;
            } else if (marker.equals(carMarker)) {
                // The car details window is anchored at the top centre of the car pin.
                marker.setInfoWindowAnchor(0.5f, 0);
                View vi = getLayoutInflater().inflate(R.layout.mycar_find_my_car_detail, null);

                TextView title = (TextView) vi.findViewById(R.id.title_label);
                title.setTypeface(fontRegular);
                TextView date = (TextView) vi.findViewById(R.id.date_title);
                date.setTypeface(fontBold);
                TextView distance = (TextView) vi.findViewById(R.id.distance_title);
                distance.setTypeface(fontBold);
                // The field references are replaced each time this window is built, and
                // updateDistance below fills in the new distance view.
                dateTextview = (TextView) vi.findViewById(R.id.date_value);
                dateTextview.setTypeface(fontRegular);
                // An empty saved date falls back to the current time.
                if (OptionsBean.positionDateSaving.isEmpty()) {
                    dateTextview.setText(getinfoParkDate());
                } else {
                    dateTextview.setText(OptionsBean.positionDateSaving);
                }

                distanceTextview = (TextView) vi.findViewById(R.id.distance_value);
                distanceTextview.setTypeface(fontRegular);

                updateDistance();

                return vi;
            } else return null;
        }
    };

    /**
     * Enforces a minimum span so the camera does not zoom in all the way on one or two close
     * points. When the latitude span is under 0.005 degrees, each edge moves out by 0.005 minus
     * half the span, so the span becomes exactly 0.01. Example: a span of 0.002 moves each edge
     * out by 0.004, giving 0.002 + 0.008 = 0.010. Longitude is widened the same way, but only when
     * latitude needed no change.
     */
    private LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds bounds) {
        LatLngBounds boundsResult = null;
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double deltaLat = Math.abs(sw.latitude - ne.latitude);
        double deltaLon = Math.abs(sw.longitude - ne.longitude);

        final double zoomN = 0.005; // minimum zoom coefficient
        if (deltaLat < zoomN) {
            sw = new LatLng(sw.latitude - (zoomN - deltaLat / 2), sw.longitude);
            ne = new LatLng(ne.latitude + (zoomN - deltaLat / 2), ne.longitude);
            boundsResult = new LatLngBounds(sw, ne);
        } else if (deltaLon < zoomN) {
            sw = new LatLng(sw.latitude, sw.longitude - (zoomN - deltaLon / 2));
            ne = new LatLng(ne.latitude, ne.longitude + (zoomN - deltaLon / 2));
            boundsResult = new LatLngBounds(sw, ne);
        } else {
            boundsResult = bounds;
        }
        return boundsResult;
    }

    private void updateDistance() {
        // updateDistance may be called before distanceTextview is initialized
        if (distanceTextview != null) {
            // Three cases: no user marker shows dashes, no manual save shows zero in the chosen
            // unit, and a manual save shows the real distance.
            if (userMarker == null) {
                distanceTextview.setText("--");
            } else if (OptionsBean.manualPositionSaving == null || OptionsBean.manualPositionSaving.equals("")) {
                // The metric check compares the general unit setting with the liter/km constant;
                // for example, a non-metric setting shows "0 f".
                boolean isMetric = SettingsManager.getGeneralUnitMeasurement(ContextApplication.getContext()) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C;
                distanceTextview.setText("" + 0 + (isMetric ? " m" : " f"));
            } else if (OptionsBean.manualPositionSaving != null && OptionsBean.manualPositionSaving.equals("MANUAL_POSITION_SAVING")) {
                // calculate distance from userMarker to carMarker.
                // distance is in meter
                LatLng markerCarLatLng = new LatLng(Double.parseDouble(OptionsBean.positionLatitudeSaving), Double.parseDouble(OptionsBean.positionLongitudeSaving));
                if (userMarker != null) {
                    LatLng currentLatLng = new LatLng(userMarker.getPosition().latitude, userMarker.getPosition().longitude);
                    // getDistance returns meters, which the common formatter turns into a readable
                    // string.
                    distanceTextview.setText(com.torlelor.common.util.Utils.getReadableDistanceFormat(getDistance(currentLatLng, markerCarLatLng)));
                }
            }
        }
    }
}
