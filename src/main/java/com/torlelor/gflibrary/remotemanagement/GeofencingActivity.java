/*
 * Lets the user draw a vehicle geofence on a Google map and submit it, either as one centre pin
 * with a radius chosen on a seek bar or as a free shape of up to 20 pins. Pins come from map taps
 * or from a Places autocomplete search. When an "id" extra is given, they also come from a
 * GeoFence read out of Realm for the default VIN. Every change to the pin list goes through
 * addPin, deletePoints or cleanPoints and ends in replaceFence, which redraws the circle or
 * polygon overlay. The map arrives asynchronously in onMapReady, and addPin and updateCarMarker
 * return early until it is set. Saving from the action bar builds or updates the GeoFence and runs
 * CreateGeoFenceExecutor; on success it reloads the fence list with RetrieveGeoFenceExecutor and
 * returns it as the activity result.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.gfmodels.FenceArea;
import com.torlelor.common.gfmodels.FenceCentroid;
import com.torlelor.common.gfmodels.FenceShape;
import com.torlelor.common.gfmodels.GeoFence;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ui.OffsetDividerItemDecoration;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.MapUtils;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;
import com.torlelor.gflibrary.remotemanagement.adapters.AutoCompleteAdapter;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveAlertProfileListener;
import com.torlelor.gflibrary.remotemanagement.models.GeoFencingMarker;
import com.torlelor.gflibrary.remotemanagement.network.executors.CreateGeoFenceExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveGeoFenceExecutor;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.Util;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.maps.android.SphericalUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own map click, marker click, marker drag and fence-creation listener, so all map
 * input and server callbacks land on the shared fields below; circleMode decides whether those
 * events edit a single centre pin or a polygon.
 */
public class GeofencingActivity extends UCLActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener, CreateFenceListener {
    /////
    // UI
    protected @BindView(R2.id.addBox)
    LinearLayout addBox;
    protected @BindView(R2.id.circleBox)
    LinearLayout circleBox;
    protected @BindView(R2.id.circleBtn)
    ImageButton circleBtn;
    protected @BindView(R2.id.shapeBtn)
    ImageButton shapeBtn;
    protected @BindView(R2.id.deleteBox)
    LinearLayout deleteBox;
    protected @BindView(R2.id.deleteBtn)
    UCLButton deleteBtn;
    protected @BindView(R2.id.cleanBtn)
    UCLButton cleanBtn;
    protected @BindView(R2.id.infoTxt)
    TextView infoTxt;
    protected @BindView(R2.id.remainingNumTxt)
    TextView remainingNumTxt;
    protected @BindView(R2.id.searchView)
    SearchView searchView;
    protected @BindView(R2.id.profileName)
    UCLEditText profileName;
    protected @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    protected @BindView(R2.id.minusBtn)
    ImageButton minusBtn;
    protected @BindView(R2.id.plusBtn)
    ImageButton plusBtn;
    protected @BindView(R2.id.seekBar)
    AppCompatSeekBar seekBar;
    protected @BindView(R2.id.areaValueTxt)
    TextView areaValueTxt;

    @BindView(R2.id.entry_switch)
    protected SwitchCompat entrySwitch;
    @BindView(R2.id.exit_switch)
    protected SwitchCompat exitSwitch;

    ////////
    // Pins
    private ArrayList<GeoFencingMarker> markers = new ArrayList<>();
    /**
     * Number of pins placed; addPin, deletePoints and cleanPoints keep it equal to markers.size(),
     * and updateRemainingPoints shows MAX_POINTS minus it.
     */
    private int pointsCount;
    /**
     * Pins currently toggled to the selected icon in shape mode; any value above zero swaps the
     * add box for the delete box.
     */
    private int selectedPointsCount;
    /**
     * Upper bound on pins in shape mode; circle mode allows only one.
     */
    private static final int MAX_POINTS = 20;
    /**
     * Distance in meters under which two positions count as the same pin, so a searched place
     * closer than 1 m to an existing pin is not added again.
     */
    private static final double MIN_DISTANCE_EQUAL = 1.0;
    private static final int PROGRESS_INCREMENT_METERS = 100; // Circumcircle radius will be int multiplies of this number (minRadius, maxRadius, radius)
    /**
     * The 1000 here is replaced in onCreate by the resource default divided by 100. Seek bar
     * progress is radius minus minRadius; e.g. a radius of 25 is labelled 2.5 and drawn as 2500 m
     * in metric.
     */
    private int radius = 1000; // units in PROGRESS_INCREMENT_METERS
    /**
     * Both bounds are read from resources in meters and divided by PROGRESS_INCREMENT_METERS in
     * onCreate, with integer division dropping any remainder, e.g. 1550 becomes 15.
     */
    private int minRadius;
    private int maxRadius;
    private UCProgressDialog progressDialog;
    /**
     * Set in onPostCreate from Realm when editing; on save it is replaced by a new GeoFence when
     * still null or when isManaged() is true.
     */
    private GeoFence fence = null; // Current GeoFence object (used for edit)
    /**
     * True when the general unit setting is the liter/km/C choice; otherwise radii are scaled by
     * 1.6092 when converting to meters and by 0.62137 when converting back.
     */
    boolean isMetric = true;

    //////////
    // Places
    private PlacesClient placesClient;
    /**
     * Places session token, created on the first query keystroke and cleared once a prediction is
     * fetched, so the typing and the fetchPlace call share one session.
     */
    private AutocompleteSessionToken token;
    /**
     * Set just before the query text is replaced by a chosen prediction, so the onQueryTextChange
     * that setQuery triggers is skipped instead of starting another prediction request.
     */
    private boolean isCompletingSearchedText;
    private AutoCompleteAdapter adapter;

    //////////////
    // Circle or
    // Free form
    private Polygon polygon;
    /**
     * Overlay currently drawn; after replaceFence at most one of circle and polygon is non-null,
     * and cleanPoints nulls both once map.clear() has removed them from the map.
     */
    private Circle circle;
    /**
     * True for the centre-and-radius mode, false for free shape; switching modes through the
     * buttons first clears all pins.
     */
    private boolean circleMode;

    /////
    // Map
    private GoogleMap map;
    /**
     * Car pin, kept apart from markers so it is never selected, deleted or part of the fence;
     * cleanPoints resets it to null because map.clear() removes it from the map.
     */
    private Marker carMarker;
    /**
     * Position from the CAR_POSITION extra; it stays null when none was passed, and then no car
     * pin is drawn.
     */
    private LatLng carPosition;
    public static final String CAR_POSITION = "car_position";

    // Location permission code
    private static final int LOCATION_PERMISSION_GRANT_REQUEST = 1003;
    /**
     * Set only once requestLocationUpdatesIfPermitted finds a location permission granted, so
     * onResume and onPause act on location updates only after that first successful request.
     */
    private LocationManager locationManager;
    /**
     * Makes updateCarMarker fit the camera to the pins and the car only on its first call that has
     * both a map and a position.
     */
    private boolean zoomUpdated;

    /**
     * Both listeners take only the first fix: on the first update each removes itself and the
     * other, and the location value itself is not used here.
     */
    private final LocationListener networkLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                locationManager.removeUpdates(networkLocationListener);
                locationManager.removeUpdates(gpsLocationListener);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * Same first-fix behavior as networkLocationListener, for the GPS provider.
     */
    private final LocationListener gpsLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                locationManager.removeUpdates(networkLocationListener);
                locationManager.removeUpdates(gpsLocationListener);
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };
    // Icons
    private Bitmap pinImg;
    /**
     * Normal and selected shape-mode pin icons, rendered by initPinImages in onMapReady right
     * after map is set; because addPin needs map, pins are never drawn with these still null.
     */
    private Bitmap pinImgSelected;

    /**
     * Renders a view off-screen into a bitmap. The context must be an Activity, whose screen size
     * is used to measure and lay out the view, and the bitmap takes the view's measured size.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /////////////////////
    // Activity life
    /////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofencing_activity_layout);

        initializeActionBar(getString(R.string.RM_11_01), true, R.drawable.check_icon_white);

        ButterKnife.bind(this);
        progressDialog = new UCProgressDialog(this, "");
        isMetric = SettingsManager.getGeneralUnitMeasurement(this) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C;
        maxRadius = getResources().getInteger(R.integer.fence_max_radius);
        minRadius = getResources().getInteger(R.integer.fence_min_radius);
        radius = getResources().getInteger(R.integer.fence_default_radius);

        // Divide by increment units
        maxRadius /= PROGRESS_INCREMENT_METERS;
        minRadius /= PROGRESS_INCREMENT_METERS;
        radius /= PROGRESS_INCREMENT_METERS;
        // Bar range is the number of 100 m steps between the bounds; e.g. min 5 and max 50 give a
        // max progress of 45.
        seekBar.setMax((maxRadius - minRadius));
        // The seek bar listener is attached later in onPostCreate, so this call only positions the
        // bar and writes the label without trying to draw a fence.
        updateRadius();

        // Places needs an API key before Places.createClient in initializeSearchView, and the key
        // is read from the manifest meta-data entry. If the package lookup fails, the exception is
        // swallowed and Places stays uninitialized.
        if (!Places.isInitialized()) {
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                String apiKey = bundle.getString("com.google.android.geo.API_KEY");
                Places.initialize(this, apiKey);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    private void updateRadius() {
        // Maps the stored radius back onto bar progress; once the listener is attached, a change
        // in progress also updates the label and redraws the fence through onProgressChanged.
        seekBar.setProgress(radius - minRadius);
        updateRadiusRangeText();
    }

    private void updateRadiusRangeText() {
        String unit;
        if (SettingsManager.getGeneralUnitMeasurement(this) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C)
            unit = getString(R.string.unit_km);
        else
            unit = getString(R.string.unit_mi);
        // radius is in 100-unit steps, so dividing by 10 gives kilometers or miles with one
        // decimal, e.g. 25 prints as 2.5; Locale.ENGLISH keeps a decimal point whatever the device
        // locale.
        areaValueTxt.setText(String.format(Locale.ENGLISH, getString(R.string.RM_12_00), radius / (double) 10, unit));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered later to onMapReady; until then map stays null.
        mapFragment.getMapAsync(this);

        // Must run before setAdapter below, because this is where adapter is created.
        initializeSearchView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        OffsetDividerItemDecoration decoration = new OffsetDividerItemDecoration(this, DividerItemDecoration.VERTICAL, (int) getResources().getDimension(R.dimen.medium_margin1));
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.place_divider));
        recyclerView.addItemDecoration(decoration);

        // used for edit geo-fence. Default mode for circle.
        circleMode = true;
        // In edit mode, a fence id other than -1 loads that fence for the default VIN.
        // copyFromRealm gives a detached copy, so the Realm can be closed right away and the
        // object edited freely.
        int fenceID = getIntent().getIntExtra("id", -1);
        if (fenceID != -1) {
            Realm realm = Realm.getDefaultInstance();
            fence = realm.copyFromRealm(realm.where(GeoFence.class).equalTo("vin", CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN()).equalTo("id", fenceID).findFirst());
            realm.close();
            if (fence.getArea() != null) {
                // A stored area of any type other than CIRCLE opens in shape mode; a fence without
                // an area opens in circle mode.
                circleMode = fence.getArea().getType().equals("CIRCLE");
            } else {
                circleMode = true;
            }
            profileName.setText(fence.getName());
        }
        updateMode();

        updateRemainingPoints();

        // The mode buttons act only on a real mode change and clear all pins first, so pins placed
        // in one mode never carry over into the other.
        circleBtn.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                if (!circleMode) {
                    cleanPoints();
                    circleMode = true;
                    updateMode();
                }
            }
        });

        shapeBtn.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                if (circleMode) {
                    cleanPoints();
                    circleMode = false;
                    updateMode();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags, for the plus and minus buttons and for updateRadius alike,
                // so every radius change redraws the circle through replaceFence.
                radius = progress + minRadius;
                updateRadiusRangeText();
                replaceFence();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Restores the saved alert switches and tries to draw the fence; onMapReady calls
        // addFenceOnMap again, since addPin ignores pins while map is null.
        if (fence != null) {
            entrySwitch.setChecked(fence.isRuleEntry());
            exitSwitch.setChecked(fence.isRuleExit());
            addFenceOnMap();
        }

        // set car position
        VehiclePosition position = getIntent().getParcelableExtra(CAR_POSITION);
        // updateCarMarker is called again from onMapReady, so the car pin appears even if the map
        // is not ready here.
        if (position != null) {
            carPosition = new LatLng(position.getLatitude(), position.getLongitude());
            updateCarMarker(carPosition);

        }

    }

    /**
     * Draws the fence being edited. For a circle, the stored radius in meters is converted to
     * 100-unit steps, using 0.62137 for miles: e.g. a stored 1609 m in imperial gives 1609 *
     * 0.62137 = 999.8, rounded to 10 steps. For a shape, every stored point becomes a pin and the
     * camera is fitted to them. It ends with replaceFence so the overlay matches the pins.
     */
    private void addFenceOnMap() {
        if (fence != null && fence.getArea() != null) {
            if (fence.getArea().getType().equals("CIRCLE")) {
                radius = (int) Math.round((isMetric ? fence.getArea().getRadius() : fence.getArea().getRadius() * 0.62137) / 100.0);
                if (fence.getArea().getCentroid() != null) {
                    addPin(new LatLng(fence.getArea().getCentroid().getLatitude(), fence.getArea().getCentroid().getLongitude()));
                }
                updateRadius();
                if (markers != null && markers.size() > 0) {
                    MapUtils.zoomMapAndAdjustSizeAndDistance(markers.get(0).getMarker(), null, map, this);
                }
            } else {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (FenceShape shape : fence.getArea().getShapeList()) {
                    LatLng latLng = new LatLng(shape.getLatitude(), shape.getLongitude());
                    addPin(latLng);
                    builder.include(latLng);
                }
                MapUtils.zoomMapAndAdjustSizeAndDistance(builder.build(), map, this);
            }
            replaceFence();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // locationManager stays null until a permitted request has been made, so resuming never
        // prompts for permission; onMapReady makes the first request.
        if (locationManager != null) {
            requestLocationUpdatesIfPermitted();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both providers while paused; onResume registers them again.
        if (locationManager != null) {
            locationManager.removeUpdates(networkLocationListener);
            locationManager.removeUpdates(gpsLocationListener);
        }
    }

    private void initializeSearchView() {
        placesClient = Places.createClient(this);

        // Looks up the platform search plate by name so its background can be made transparent; if
        // no such view is found, the default look is kept.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);

        if (searchPlate != null) {
            searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        }

        // The predictions list is shown only while the search field has focus.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the default SearchView handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Skips the change caused by setQuery after a prediction was chosen and clears the
                // flag, so the next keystroke searches again.
                if (isCompletingSearchedText) {
                    isCompletingSearchedText = false;
                    return false;
                } else {
                    if (token == null) {
                        token = AutocompleteSessionToken.newInstance();
                    }
                    // Predictions are biased to the visible map region. This reads map, so no
                    // request is sent before onMapReady has run.
                    if (map == null) {
                        return false;
                    }
                    RectangularBounds bounds = RectangularBounds.newInstance(
                            map.getProjection().getVisibleRegion().latLngBounds
                    );

                    // GEOCODE limits predictions to geocoding results rather than businesses.
                    FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                            .setLocationBias(bounds)
                            .setTypeFilter(TypeFilter.GEOCODE)
                            .setSessionToken(token)
                            .setQuery(newText)
                            .build();
                    // Each keystroke sends its own request. Successful results replace the adapter
                    // list, while failures are only logged for ApiException and leave the old list
                    // shown.
                    placesClient.findAutocompletePredictions(request).addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                        @Override
                        public void onSuccess(FindAutocompletePredictionsResponse response) {
                            adapter.setList(response.getAutocompletePredictions());
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                MessageUtility.inlineDebug("PLACES", "Place not found: " + apiException.getStatusCode());
                            }
                        }
                    });
                    return false;
                }
            }
        });

        // Row click handler, where the clicked row's tag holds its AutocompletePrediction. It
        // hides the list by clearing focus and puts the prediction's primary text in the field
        // without submitting. It then fetches only the place's coordinates and adds a pin there
        // unless one already lies within 1 m, zooming to show all pins.
        adapter = new AutoCompleteAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object o = view.getTag();

                searchView.clearFocus();

                isCompletingSearchedText = true;

                searchView.setQuery(((AutocompletePrediction) o).getPrimaryText(null), false);
                if (o != null && o instanceof AutocompletePrediction) {
                    AutocompletePrediction result = (AutocompletePrediction) o;
                    List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG);

                    FetchPlaceRequest.Builder builder = FetchPlaceRequest.builder(result.getPlaceId(), placeFields);
                    // Passing the token ends the autocomplete session; clearing it makes the next
                    // keystroke start a new one.
                    if (token != null) {
                        builder.setSessionToken(token);
                        token = null;
                    }
                    FetchPlaceRequest request = builder.build();
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse response) {
                            token = null;
                            Place place = response.getPlace();
                            if (place != null && place.getLatLng() != null) {
                                LatLng latLng = place.getLatLng();
                                if (!isDuplicatedPin(latLng)) {
                                    addPin(latLng);
                                    zoomToPins();
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            if (exception instanceof ApiException) {
                                ApiException apiException = (ApiException) exception;
                                apiException.getStatusCode();
                                MessageUtility.inlineDebug("PLACES", "Place not found: " + exception.getMessage());
                            }
                        }
                    });

                }
            }

        });
    }

    @OnClick(R2.id.minusBtn)
    protected void onMinusButtonClicked() {
        // SeekBar clamps progress to the range 0 to max, so minus at the minimum radius and plus
        // at the maximum have no effect; any real change goes through onProgressChanged.
        seekBar.setProgress(seekBar.getProgress() - 1);
    }

    @OnClick(R2.id.plusBtn)
    protected void onPlusButtonClicked() {
        seekBar.incrementProgressBy(1);

    }

    @OnClick(R2.id.deleteBtn)
    protected void onDeleteButtonClicked() {
        // Deleting a single selected pin needs no confirmation; two or more ask first.
        if (selectedPointsCount > 1) {
            DialogHelper.getTwoChoicesDialog(this, getString(R.string.RM_29_01), getString(R.string.RM_29_02), getString(R.string.RM_29_04),
                    new PositiveDialogListener() {
                        @Override
                        public void ok(DialogInterface dialog) {
                            deletePoints();
                        }
                    }, getString(R.string.RM_29_03), null).show();
        } else {
            deletePoints();
        }
    }

    @OnClick(R2.id.cleanBtn)
    protected void onCleanButtonClicked() {
        // Clearing always asks first, since it removes every pin whether selected or not.
        DialogHelper.getTwoChoicesDialog(this, getString(R.string.RM_29_01), getString(R.string.RM_29_02), getString(R.string.RM_29_04),
                new PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface dialog) {
                        cleanPoints();
                    }
                }, getString(R.string.RM_29_03), null).show();
    }


    /**
     * Verify if the given position is already used as pin.
     *
     * @param position
     * @return
     */
    private boolean isDuplicatedPin(LatLng position) {
        // Linear scan over all pins with approximatelyEquals, so any pin within 1 m makes the
        // position a duplicate.
        for (GeoFencingMarker marker : markers) {
            if (approximatelyEquals(position, marker.getPosition())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verify if two LatLng values are (approximately) the same
     *
     * @param a
     * @param b
     * @return
     */
    private boolean approximatelyEquals(LatLng a, LatLng b) {
        float[] results = new float[1];
        // Location.distanceBetween writes the geodesic distance in meters into results[0].
        Location.distanceBetween(a.latitude, a.longitude,
                b.latitude, b.longitude, results);
        float distance = results[0];
        return distance < MIN_DISTANCE_EQUAL;
    }

    /**
     * Resize the map to include all visible pins
     */
    private void zoomToPins() {
        // With zero pins, cu stays null and the camera is left unchanged.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        CameraUpdate cu = null;
        // More than one pin
        if (markers.size() > 1) {
            for (GeoFencingMarker m : markers) {
                builder.include(m.getPosition());
            }

            LatLngBounds bounds = builder.build();
            int padding = (int) getResources().getDimension(R.dimen.xlarge_margin); // offset from edges of the map in pixels
            cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            // only one pin
        } else if (markers.size() == 1) {
            // A single pin is framed by the fence radius around it, with a 10 px padding.
            LatLngBounds bounds = calculateBounds(markers.get(0).getPosition(), radiusInMeters());
            cu = CameraUpdateFactory.newLatLngBounds(bounds, 10);
        }

        if (cu != null) {
            map.animateCamera(cu);
        }
    }

    /**
     * Applies circleMode to the UI: the radius controls show only in circle mode and the mode
     * buttons reflect the mode, while showDeleteControls sets the info text and the add and delete
     * boxes.
     */
    void updateMode() {
        circleBox.setVisibility(circleMode ? View.VISIBLE : View.GONE);
        showDeleteControls(selectedPointsCount > 0);
        // Mark button as selected
        circleBtn.setSelected(circleMode);
        shapeBtn.setSelected(!circleMode);
    }

    private void deletePoints() {
        // Removing through the iterator allows deleting from markers while walking it; each
        // removed pin also leaves the map and lowers pointsCount.
        Iterator<GeoFencingMarker> iter = markers.iterator();
        while (iter.hasNext()) {
            GeoFencingMarker m = iter.next();
            if (m.isSelected()) {
                m.getMarker().remove();
                iter.remove();
                pointsCount--;
            }
        }
        selectedPointsCount = 0;
        showDeleteControls(false);


        updateRemainingPoints();
        replaceFence();
    }

    /**
     * Handle action bar right icon click
     */
    @Override
    protected void onActionBarRightIconClicked() {
        super.onActionBarRightIconClicked();

        // With no pins there is nothing to save, and the screen closes without setting a result.
        if (markers.size() == 0) {
            finish();
            return;
        }

        // Verify minimum number of fences for Rectangle
        if (!circleMode && markers.size() < 3) {
            // A shape needs at least three pins to enclose an area.
            DialogHelper.getSingleChoiceAlertDialog(this, getString(R.string.RM_27_01), null, getString(R.string.RM_27_02), getString(R.string.RM_28_04), null).
                    show();
            return;
        }

        progressDialog.show();

        // Create new fence profile
        if (fence == null || fence.isManaged()) {
            // A new profile is sent with id -1, named from the text field and enabled. When
            // editing, the existing name is replaced only by a non-empty name that differs
            // ignoring case, e.g. renaming "Home" to "home" keeps "Home".
            fence = new GeoFence();
            fence.setVin(CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN());
            fence.setId(-1);
            fence.setName(profileName.getText().toString());
            fence.setStatus("enabled");
        } else {
            // Existing profile
            String newName = profileName.getText().toString();
            if (!TextUtils.isEmpty(newName) && !fence.getName().equalsIgnoreCase(newName))
                fence.setName(newName);
        }
        // Area can be area or shape
        FenceArea geoArea = fence.getArea();
        // Reuses the existing area object when editing, so only centroid, radius and type are
        // overwritten on it.
        if (geoArea == null) {
            geoArea = new FenceArea();
        }
        fence.setArea(geoArea);

        // Only support circle, not a shape
        FenceCentroid centroid = new FenceCentroid();
        // The first pin is the centroid in both modes; in shape mode the full pin list reaches the
        // executor separately.
        centroid.setLatitude(markers.get(0).getPosition().latitude);
        centroid.setLongitude(markers.get(0).getPosition().longitude);
        geoArea.setCentroid(centroid);


        // Converts 100-unit steps back to meters, scaling by 1.6092 for miles: 10 steps become
        // 1000 m in metric, or round(1609.2) = 1609 m otherwise, roughly the inverse of the
        // 0.62137 factor in addFenceOnMap.
        double meters = (int) Math.round((isMetric ? radius : radius * 1.6092) * 100.0);
        geoArea.setRadius(meters);
        geoArea.setType("CIRCLE");

        // Set alarm settings
        fence.setRuleEntry(entrySwitch.isChecked());
        fence.setRuleExit(exitSwitch.isChecked());

        // call service
        int count = getIntent().getIntExtra("count", 0);

        // The executor also receives the markers, the mode and the "count" extra (0 when absent).
        // Its result comes back through onFenceCreated or onFenceCreationFailed, which close the
        // progress dialog shown above.
        CreateGeoFenceExecutor executor = new CreateGeoFenceExecutor(this, fence, markers, circleMode, meters, count);

        executor.setCreateFenceListener(this);
        executor.run();
    }

    @Override
    public void onBackPressed() {
        // Leaving with pins on the map asks for confirmation before discarding them.
        if (markers.size() > 0) {
            DialogHelper.getTwoChoicesDialog(this, getString(R.string.RM_28_01), getString(R.string.RM_28_02), getString(R.string.RM_28_04),
                    new PositiveDialogListener() {
                        @Override
                        public void ok(DialogInterface dialog) {
                            finish();
                        }
                    }, getString(R.string.RM_28_03), null).show();
        } else {
            super.onBackPressed();
        }
    }

    /////
    // Fence events
    /////

    /**
     * Fence created successfully on the server.
     */
    @Override
    public void onFenceCreated() {
        // Update list
        RetrieveGeoFenceExecutor executor = new RetrieveGeoFenceExecutor(GeofencingActivity.this);
        // After a successful create, the full alert list is reloaded and returned to the caller
        // under alertList with CHANGE_GEOFENCE_SUCCESS_RESULT. If reloading fails, the screen
        // stays open with an error dialog even though the fence was created.
        executor.setRetrieveGeoFenceListener(new RetrieveAlertProfileListener() {
            @Override
            public void onAlertProfileRetrieved(String vin, ArrayList<? extends AlertInterface> alerts) {
                progressDialog.hideDialog();

                // Return value
                Intent resultIntent = new Intent();
                resultIntent.putParcelableArrayListExtra("alertList", (ArrayList) alerts);
                setResult(Constants.CHANGE_GEOFENCE_SUCCESS_RESULT, resultIntent);

                finish();
            }

            @Override
            public void onAlertProfileRetrieveFailed(String vin, int errCode) {
                progressDialog.hide();
                DialogHelper.getSingleChoiceAlertDialog(GeofencingActivity.this, getString(R.string.PU_04_01), getString(R.string.PU_04_02), getString(R.string.PU_04_03), null).
                        show();
            }
        });
        executor.run(true);
    }

    /**
     * Fence creation failed on the server
     *
     * @param errorCode
     */
    @Override
    public void onFenceCreationFailed(int errorCode) {
        // Keeps the screen and its pins, so the user can try saving again.
        progressDialog.hideDialog();
        DialogHelper.getSingleChoiceAlertDialog(this, getString(R.string.PU_04_01), getString(R.string.PU_04_02), getString(R.string.PU_04_03), null).
                show();
    }

    //////////
    // Map Events listeners
    //////////
    @Override
    public void onMapClick(LatLng latLng) {
        // Map taps go through the same rules as searched places, except that no duplicate test is
        // made.
        addPin(latLng);
    }

    /**
     * Adds a pin if the mode allows it, clearing any selection first. In circle mode an existing
     * pin is wiped with cleanPoints, so a tap moves the centre. In shape mode a tap is ignored
     * once MAX_POINTS pins exist. Each added pin updates the remaining count and redraws the
     * overlay.
     */
    private void addPin(LatLng latLng) {
        if (map == null) {
            return;
        }

        // Unselect all pins
        unselectAll();

        if (circleMode && pointsCount == 1) {
            // Only one pin at a time in circle mode.
            cleanPoints();
        }

        if ((circleMode && pointsCount == 0) || (!circleMode && pointsCount < MAX_POINTS)) {
            MarkerOptions options = newMarker(latLng, circleMode, false);
            Marker marker = map.addMarker(options);
            GeoFencingMarker geoFencingMarker = new GeoFencingMarker(marker);
            markers.add(geoFencingMarker);
            pointsCount++;

            updateRemainingPoints();
            replaceFence();
        }

    }

    /**
     * Unselect all pins.
     */
    private void unselectAll() {
        // Unselect previous pins
        for (GeoFencingMarker m : markers) {
            // Only selected pins need their icon reset to the normal pin.
            if (m.isSelected()) {
                m.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(pinImg));
                m.setSelected(false);
            }
        }

        selectedPointsCount = 0;
        showDeleteControls(false);
    }

    /**
     * Unselect all pins and clean markers collection.
     */
    private void cleanPoints() {
        // map.clear() removes every overlay including the car pin, so circle, polygon and
        // carMarker are nulled and the car pin is drawn again afterwards.
        map.clear();
        circle = null;
        polygon = null;
        markers.clear();
        pointsCount = 0;
        selectedPointsCount = 0;

        updateRemainingPoints();

        showDeleteControls(false);

        carMarker = null;
        updateCarMarker(carPosition); // Restore car marker
    }

    /**
     * Show or hide controls (select or unselect mode)
     */
    private void showDeleteControls(boolean show) {

        // In circle mode the add and delete boxes are always hidden and the show argument is
        // ignored; in shape mode it switches between the add box and the delete box, with matching
        // info text.
        if (!circleMode) {
            // Show Add button or Delete button & number of pins
            addBox.setVisibility(show ? View.GONE : View.VISIBLE);
            deleteBox.setVisibility(show ? View.VISIBLE : View.GONE);

            // Show or Hide Info label
            if (show) {
                infoTxt.setText(getResources().getString(R.string.RM_23_01));
            } else {
                infoTxt.setText(getResources().getString(R.string.RM_21_01));
            }
        } else {
            infoTxt.setText(getResources().getString(R.string.RM_11_03));
            addBox.setVisibility(View.GONE);
            deleteBox.setVisibility(View.GONE);
        }
    }

    /**
     * Create Marker and return in options
     *
     * @param position
     * @return
     */
    private MarkerOptions newMarker(LatLng position, boolean circleMarker, boolean selected) {
        // Pins are draggable, flat and centred on the position. Circle centres use the
        // fence_circle_centre drawable, and shape pins use the prerendered normal or selected
        // bitmap.
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.draggable(true);
        options.flat(true);
        options.anchor(0.5f, 0.5f);

        if (circleMarker) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.fence_circle_centre));
        } else {
            if (selected)
                options.icon(BitmapDescriptorFactory.fromBitmap(pinImgSelected));
            else
                options.icon(BitmapDescriptorFactory.fromBitmap(pinImg));
        }

        return options;
    }

    /**
     * Show number of remaining points
     */
    private void updateRemainingPoints() {
        // Shown in both modes, so in circle mode it reads MAX_POINTS minus 0 or 1.
        int remaining = MAX_POINTS - pointsCount;
        remainingNumTxt.setText(Integer.toString(remaining));
    }

    /**
     * Converts the 100-unit steps to meters for drawing and zooming: metric uses them as they are,
     * and imperial scales by 1.6092.
     */
    private double radiusInMeters() {
        return (isMetric ? radius : radius * 1.6092) * PROGRESS_INCREMENT_METERS;
    }

    /**
     * Draw fence on current pins.
     */
    private void replaceFence() {
        // Rebuilds the overlay from markers. Circle mode centres on the first pin with the current
        // radius and drops any polygon; shape mode joins all pins in list order and drops any
        // circle. An existing overlay is updated in place rather than recreated, and with no pins
        // it is removed.
        if (circleMode) {
            if (polygon != null) {
                polygon.remove();
                polygon = null;
            }

            if (markers.size() > 0) {
                if (circle == null) {
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.fillColor(ContextCompat.getColor(this, R.color.fence_fill_color));
                    circleOptions.strokeColor(ContextCompat.getColor(this, R.color.fence_stroke_color));
                    circleOptions.strokeWidth(getResources().getInteger(R.integer.fence_stroke_width));
                    circleOptions.center(markers.get(0).getPosition());
                    // Map radii are in meters: 10 steps draws 1000 m metric, about 1609 m otherwise.
                    circleOptions.radius(radiusInMeters());
                    circle = map.addCircle(circleOptions);
                }
                // position or radius changed
                circle.setCenter(markers.get(0).getPosition());
                // Runs on every call, not only after creation, so drags and radius changes move
                // and resize the existing circle.
                circle.setRadius(radiusInMeters());
            } else {
                if (circle != null) {
                    circle.remove();
                }
                circle = null;
            }
        } else // Polygon
        {
            // Remove circle if existing
            if (circle != null) {
                circle.remove();
                circle = null;
            }

            ArrayList<LatLng> pol = new ArrayList<>();
            for (GeoFencingMarker m : markers) {
                pol.add(m.getPosition());
            }

            if (pol.size() == 0) {
                if (polygon != null) {
                    polygon.remove();
                    polygon = null;
                }
            } else {
                if (polygon == null) {
                    // Replace fence
                    PolygonOptions polygonOptions = new PolygonOptions();
                    polygonOptions.fillColor(ContextCompat.getColor(this, R.color.fence_fill_color));
                    polygonOptions.strokeColor(ContextCompat.getColor(this, R.color.fence_stroke_color));
                    polygonOptions.strokeWidth(getResources().getInteger(R.integer.fence_stroke_width));
                    polygonOptions.addAll(pol);

                    polygon = map.addPolygon(polygonOptions);
                }

                // Vertices follow the order of markers, that is, the order in which the pins were
                // added.
                polygon.setPoints(pol);
            }
        }
    }

    /**
     * Marker is draggable in both circle and shape mode
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // In shape mode a tap toggles the pin's selection and icon and keeps selectedPointsCount
        // in step. Returning true in both modes consumes the click, so the map does not run its
        // default marker behavior.
        if (!circleMode) {
            GeoFencingMarker GeoFencingMarker = findMarker(marker);
            if (GeoFencingMarker != null) {
                // Display selected/unselected status
                if (GeoFencingMarker.isSelected()) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(pinImg));
                    selectedPointsCount--;
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(pinImgSelected));
                    selectedPointsCount++;
                }
                GeoFencingMarker.setSelected(!GeoFencingMarker.isSelected());

                if (selectedPointsCount > 0) {
                    showDeleteControls(true);
                } else {
                    showDeleteControls(false);
                }
            }
        }
        return true;
    }

    /**
     * Find internal marker representation
     *
     * @param marker
     * @return
     */
    private GeoFencingMarker findMarker(Marker marker) {
        // Matches each stored pin by Marker equality; null means the marker is not a fence pin,
        // such as the car pin.
        for (GeoFencingMarker m : markers) {
            if (m.getMarker().equals(marker)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        replaceFence();
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // In circle mode only the circle centre follows the dragged marker, and the full redraw
        // happens on drag end; shape mode redraws the polygon on every drag step.
        if (circleMode) {
            // Update fence position
            if (circle != null) {
                circle.setCenter(marker.getPosition());
            }
        } else {
            replaceFence();
        }
    }

    /**
     * Update position for marker and radius for the Fence
     *
     * @param marker
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        replaceFence();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set first, because initPinImages, addPin, addFenceOnMap and updateCarMarker below need a
        // non-null map.
        this.map = googleMap;
        initPinImages();

        // Initialize Map
        MapsInitializer.initialize(this);
        // Enable/disable gestures
        this.map.getUiSettings().setAllGesturesEnabled(true);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.setTrafficEnabled(false);

        // Register events
        this.map.setOnMapClickListener(this);
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMarkerDragListener(this);

        // May prompt for location permission; when granted, it uses map to turn on the my-location
        // layer.
        requestLocationUpdatesIfPermitted();
        // Second call for an edited fence; this one has a map, so the pins are actually placed.
        addFenceOnMap();

        // Set car marker if any
        updateCarMarker(carPosition);

    }

    private void showGeoFencePins() {
        if (fence != null && fence.getArea() != null) {
            for (FenceShape shape : fence.getArea().getShapeList()) {
                LatLng point = new LatLng(shape.getLatitude(), shape.getLongitude());
                addPin(point);
            }
        }
    }

    private void initPinImages() {
        // Convert to bitmap: Pins as Drawable => Bitmap
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the same view is rendered twice, first with its default image
        // and then with the selected pin image swapped in.
        View v = li.inflate(R.layout.map_pin, null);
        pinImg = createDrawableFromView(this, v);

        ImageView selectedImgView = v.findViewById(R.id.image);
        selectedImgView.setImageResource(R.drawable.fence_pin_selected);
        pinImgSelected = createDrawableFromView(this, v);
    }

    private void requestLocationUpdatesIfPermitted() {
        // Updates are requested when either fine or coarse location is granted; with neither, both
        // are requested and the method returns without touching the map or the location manager.
        if ((ActivityCompat.checkSelfPermission
                (this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission
                        (this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_GRANT_REQUEST);
            return;
        }
        map.setMyLocationEnabled(true);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both providers report every 200 ms with no minimum distance, but the listeners
        // unregister themselves after the first fix.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0, gpsLocationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0, networkLocationListener);
    }

    private void animateToMeters(Location location, int meters) {
        // Animate the camera to the bounds spanning the given distance around the location
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(calculateBounds(new LatLng(location.getLatitude(), location.getLongitude()), meters), padding, padding, 0);
        if (map != null) {
            map.animateCamera(cu);
        }
    }

    /**
     * Builds a box around a point by offsetting dist meters towards each of the four compass
     * headings, so it spans about twice dist each way, e.g. dist 1000 gives roughly 2 km by 2 km.
     */
    private LatLngBounds calculateBounds(LatLng myLatLng, double dist) {
        // Offsets from the center towards north, east, south and west
        LatLng north = SphericalUtil.computeOffset(myLatLng, dist, 0);
        LatLng east = SphericalUtil.computeOffset(myLatLng, dist, 90);
        LatLng south = SphericalUtil.computeOffset(myLatLng, dist, 180);
        LatLng west = SphericalUtil.computeOffset(myLatLng, dist, 270);

        return new LatLngBounds.Builder()
                .include(north)
                .include(east)
                .include(south)
                .include(west)
                .build();
    }

    private void updateCarMarker(LatLng latLng) {
        if (latLng != null && map != null) {
            // The car pin is created once and moved afterwards; cleanPoints nulls it after
            // clearing the map, so it is recreated here.
            if (carMarker == null) {
                carMarker = map.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(getBitmapMarker(R.drawable.car_position_pin)))
                        .position(latLng));
            } else {
                carMarker.setPosition(latLng);
            }

            // Zoom to fit all pins and car marker
            if (!zoomUpdated) {
                // add all visible markers
                List<Marker> markerList = new ArrayList<>();
                // Takes whatever pins exist at that moment, which for an edited fence are those
                // placed by addFenceOnMap just before in onMapReady.
                for (GeoFencingMarker m : markers) {
                    markerList.add(m.getMarker());
                }
                MapUtils.zoomMapAndAdjustSizeAndDistance(markerList, carMarker, map, this, true);
                zoomUpdated = true;
            }
        }
    }

    private Bitmap getBitmapMarker(int resourceId) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);
        // Scales the car pin image to the sizes Util.getDip gives for 35 and 50.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(imageBitmap, Util.getDip(ContextApplication.getContext(), 35), Util.getDip(ContextApplication.getContext(), 50), true);
        return scaledBitmap;
    }


}
