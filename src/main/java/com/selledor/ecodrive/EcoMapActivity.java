/*
 * Displays a recorded journey on a Google map. The journey is copied out of Realm using the id in
 * the launching intent, and its GPS coordinates are read from CipherDBHandler for the journey's
 * start-to-end time window. onCreate requests the map asynchronously, loads the journey and wires
 * the soft menu buttons. onResume then either starts GetPathTask, which loads the points off the
 * UI thread and draws them once the map exists, or shows a no-data dialog that finishes the
 * activity. The options menu and the soft buttons redraw the route either as a polyline or as one
 * marker per point; both refill mStartEndPointList, which setZoomMap then uses for the start and
 * finish markers and the camera bounds.
 */
package com.selledor.ecodrive;

import com.torlelor.uc.mycar.SessionBean;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torlelor.common.ecoSecureStore.Coords;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.map.MySupportMapFragment;
import com.selledor.ecodrive.map.OnTapMapListener;
import com.selledor.ecodrive.model.SymbolMap;
import com.selledor.ecodrive.ui.EcoTipDialog;
import com.selledor.ecodrive.ui.JourneyDetailsDialog;
import com.selledor.ecodrive.ui.listener.TipDialogListener;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.EDThemeUtils;
import com.selledor.ecodrive.utils.MessageUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the map, the loaded journey and the last point list as shared state. Every drawing path
 * needs map to be non-null, so each entry point checks it first or waits for it.
 */
public class EcoMapActivity extends FragmentActivity {

    private static final String TAG = EcoMapActivity.class.getName();
    public static final String EXTRA_JOURNEY = "ecodrive.journey";
    private String mToken;
    private String mVehicle;
    /**
     * Dialog ids for the managed showDialog API. They must stay distinct, because onCreateDialog
     * and onPrepareDialog switch on them.
     */
    private static final int DIALOG_NO_GPS_DATA = 0;
    private static final int DIALOG_LOADING_MAP = 1;
    /**
     * Caps how many journeys showLastRoutePath draws. It also indexes mColorArray, which has four
     * entries, so the color index stays within 0..3.
     */
    private static final int MAX_VALUE_JOURNEYS = 4;
    private static final int DIALOG_JOURNEY_DETAIL = 2;
    private static final int DIALOG_TIP = 5;
    /**
     * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int MENU_LINES = 1;
    private static final int MENU_POINTS = 2;
    /**
     * Bundle key that carries the tip index from the journey details callback to the DIALOG_TIP
     * preparation in onPrepareDialog.
     */
    private static final String ECO_TIP_POSITION = "tip_position";
    /**
     * Colors to show the routes
     */
    private String mColor1 = "#31748b";
    private String mColor2 = "#D2691E";
    private String mColor3 = "#A62A2A";
    private String mColor4 = "#7CCD7C";
    /**
     * Parsed in onCreate from the first entry of mColorArray.
     */
    private int mDefaultColor;
    /**
     * Created when DIALOG_LOADING_MAP is first shown, and dismissed only when GetPathTask reaches
     * its drawing branch.
     */
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private String[] mColorArray;
    private EcoDriveObjBean ecoDriveObj;
    /**
     * Market properties for the market code
     */
    private HashMap<String, String> mMap;
    /**
     * Realm object
     */
    private Journey mJourney;
    private Journey[] mJourneys;
    // Set once the map is ready
    protected GoogleMap map;
    /**
     * Points from the most recent coordinate query. showRoutePath, showPointPath and GetPathTask
     * each replace it, and the click handlers pass it to setZoomMap.
     */
    private ArrayList<LatLng> mStartEndPointList;
    private OnTapMapListener listener;
    /**
     * Read when the activity object is constructed, before onCreate runs.
     */
    private HashMap<String, Object> session = SessionBean.getInstance().getSession();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the map and journey data out of screenshots and the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mContext = this;
        mColorArray = new String[]{mColor1, mColor2, mColor3, mColor4};
        mDefaultColor = Color.parseColor(mColorArray[0]);
        mStartEndPointList = new ArrayList<LatLng>();
        setContentView(R.layout.ecodrive_ecomap);

        RelativeLayout settingsLayout = (RelativeLayout) findViewById(R.id.ll_title);
        // In the super-app build the header color and title come from the session's ECO_DRIVE_OBJ
        // brand code. Any other build only recolors the header.
        if(Constants.LAUNCH_SUPER_APP){
        	settingsLayout.setBackgroundColor(getResources().getColor(R.color.ecodrive_header));

            ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");

            TextView textView = (TextView)this.findViewById(R.id.tv_ecoville_title);
            textView.setText(EDThemeUtils.getEcoAppName(ecoDriveObj.getBrandCode()));
        }else{
        	settingsLayout.setBackgroundColor(getResources().getColor(R.color.ecodrive_cyan));
        }
        // The market code from the intent selects the property set that SymbolMap returns.
        String marketCode = getIntent().getStringExtra("ecodrive.extra.market_code");
        SymbolMap mSymbolMap = SymbolMap.getInstance(this);
        Utils.shortLong("MARKET CODE " + marketCode);
        mMap = mSymbolMap.getPropertiesByCode(marketCode);

        MySupportMapFragment mapFrag = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Get a handle to the GoogleMap object
        mapFrag.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });

        /**
         * Load the Journey from Realm by the id passed in the Intent
         */
        Realm realm = Realm.getDefaultInstance();
        String journeyId = getIntent().getStringExtra("ecodrive.extra.realm.journey.journeyid");
        // A missing id or a missing row leaves mJourney null, so onResume falls through to the
        // no-data dialog.
        if (journeyId != null) {
            Journey journey = realm.where(Journey.class).equalTo("JourneyId", journeyId).findFirst();
            if (journey != null) {
                // The copy is taken before realm.close() below, because managed Realm objects
                // cannot be read once their instance is closed.
                mJourney = realm.copyFromRealm(journey);
            }
        }
        realm.close();
        mToken = getIntent().getStringExtra("ecodrive.extra.auth.token");
        mVehicle = getIntent().getStringExtra("ecodrive.extra.vehicle");

        // Opens the journey details dialog. The args are null because onPrepareDialog reads args
        // only for DIALOG_TIP.
        listener = new OnTapMapListener() {

            @Override
            public void tapOccurred() {
                showDialog(DIALOG_JOURNEY_DETAIL, null);
            }
        };

        // Soft menu for devices without a hardware menu key
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) || !ViewConfiguration.get(this).hasPermanentMenuKey())) {
            MessageUtility.inlineDebug(TAG, "No menu key");
            final RelativeLayout softMenuRelative = (RelativeLayout) findViewById(R.id.soft_menu);
            ImageView softMenuButton = (ImageView) findViewById(R.id.menu_btn);
            softMenuButton.setVisibility(View.VISIBLE);
            softMenuButton.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Toggles the menu panel. INVISIBLE rather than GONE keeps its layout space
                    // reserved.
                    if (softMenuRelative.getVisibility() == View.VISIBLE)
                        softMenuRelative.setVisibility(View.INVISIBLE);
                    else
                        softMenuRelative.setVisibility(View.VISIBLE);
                }
            });

            // Button to show the drawn path approximation
            Button btnPath = (Button) findViewById(R.id.map_path);
            btnPath.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Calendar startCalendar = new GregorianCalendar();
                    startCalendar.set(Calendar.DAY_OF_MONTH, 22);
                    Calendar endCalendar = new GregorianCalendar();
                    endCalendar.set(Calendar.DAY_OF_MONTH, 24);
                    // Returning before clear() means a tap before the map is ready does nothing.
                    // Otherwise the old drawing is removed so lines and points never overlap.
                    if (map == null) return;
                    map.clear();
                    showRoutePath();
                    setZoomMap(mStartEndPointList);
                }

            });

            Button btnPoint = (Button) findViewById(R.id.map_point);
            btnPoint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Calendar startCalendar = new GregorianCalendar();
                    startCalendar.set(Calendar.DAY_OF_MONTH, 22);
                    Calendar endCalendar = new GregorianCalendar();
                    endCalendar.set(Calendar.DAY_OF_MONTH, 24);
                    // Same readiness check as the path button; then the polyline is replaced by
                    // one marker per point.
                    if (map == null) return;
                    map.clear();
                    showPointPath();
                    setZoomMap(mStartEndPointList);
                }
            });
        } else {
            MessageUtility.inlineDebug(TAG, "menu key is present");
        }
    }

    @Override
    protected void onResume() {

        // Runs on every return to the foreground, so the path is reloaded each time the activity
        // resumes, not just the first time.
        if (mJourneys != null && mJourneys.length > 0) {
            Utils.hardLong(" SHOW LAST JOURNEYS ");
            if (!showLastRoutePath()) {
                Utils.hardLong(" No data ");

                showDialog(DIALOG_NO_GPS_DATA);
            }

        } else if (mJourney != null) {
            Utils.hardLong(" SHOW JOURNEY ");
            // Retrieve points associated with the journey
            new GetPathTask().execute(mJourney);

        } else {
            Utils.hardLong(" No data ");

            showDialog(DIALOG_NO_GPS_DATA);

        }
        super.onResume();
    }

    /**
     * Walks mJourneys from the last element backwards and gives the next color to each journey
     * that showRoutePath reports as drawn, stopping after four. With six journeys, indices 5, 4, 3
     * and 2 get colors 0 to 3, and indices 1 and 0 are never visited. It returns true if at least
     * one journey counted.
     */
    private boolean showLastRoutePath() {

        int journeyIndex = 0;
        int i = mJourneys.length - 1;
        boolean retCode = false;
        while (i >= 0 && journeyIndex < MAX_VALUE_JOURNEYS) {

            if (showRoutePath(mJourneys[i], Color.parseColor(mColorArray[journeyIndex]))) {
                retCode = true;
                journeyIndex++;
            }
            i--;
        }

        setZoomMap(mStartEndPointList);

        return retCode;
    }

    /**
     * Returns true for any journey and color without touching the map, so every journey visited in
     * showLastRoutePath counts as drawn.
     */
    private boolean showRoutePath(Journey journey, int color) {
        return true;
    }

    /**
     * Show the journey route path on the map
     */
    private void showRoutePath() {
        Utils.hardLong("METHOD showRoutePath");

        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.width(5);
        lineOptions.color(Color.RED);
        Calendar startCal = mJourney.getStartTime();
        Calendar endCal = mJourney.getEndTime();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:SS");
        Utils.d("DATE START: " + sdf.format(startCal.getTime()));
        Utils.d("DATE END: " + sdf.format(endCal.getTime()));
        Utils.d("DATE START NEW: " + startCal.getTimeInMillis() + startCal.getTimeZone().getOffset(startCal.getTimeInMillis()));
        Utils.d("DATE END NEW: " + endCal.getTimeInMillis() + endCal.getTimeZone().getOffset(endCal.getTimeInMillis()));

        final Calendar calendar = Calendar.getInstance();
        // The offset of the device's default time zone at the start instant is subtracted from
        // both bounds. With an offset of 3,600,000 ms, a start of 1,000,000,000 ms becomes
        // 996,400,000 ms. The end bound uses the same offset, taken at the start instant.
        final int gmtOffset = calendar.getTimeZone().getOffset(startCal.getTimeInMillis());

        long startTime = startCal.getTimeInMillis() - gmtOffset;
        long endTime = endCal.getTimeInMillis() - gmtOffset;

        // The super-app build takes the id and VIN from the session object. The standalone build
        // uses the id from LoginDataInterface and the fixed VIN string.
        if (Constants.LAUNCH_SUPER_APP) {
            final HashMap<String, Object> session = SessionBean.getInstance().getSession();

            // With no session, mStartEndPointList keeps whatever the previous query left in it.
            if (session != null) {
                final EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
                final ArrayList<Coords> coordsList = CipherDBHandler.getInstance().getPath(ecoDriveObj.getFiatId(), ecoDriveObj.getVin(), startTime, endTime);
                mStartEndPointList = adaptCoordsList(coordsList);
            }
        } else {

            final ArrayList<Coords> coordsList = CipherDBHandler.getInstance().getPath(LoginDataInterface.getInstance().getFiatId(), "VIN_0001", startTime, endTime);

            mStartEndPointList = adaptCoordsList(coordsList);
        }
        if (null != mStartEndPointList) {

            for (LatLng pointLatLong : mStartEndPointList)
                lineOptions.add(pointLatLong);

            // An empty list still adds a polyline, just one with no points.
            map.addPolyline(lineOptions); // Adds Polyline on Map
        } else {
            Toast.makeText(getBaseContext(), Utils.getString(this, R.string.ecodrive_maps_no_elements), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Converts each Coords into a LatLng, keeping their order, which setZoomMap relies on for
     * start and finish. An empty input yields an empty list, while a null input throws inside the
     * for-each.
     */
    private ArrayList<LatLng> adaptCoordsList(List<Coords> coordsList) {
        ArrayList<LatLng> localLocations = new ArrayList<LatLng>();
        for (Coords coords : coordsList) {
            LatLng latlng = new LatLng(coords.lat, coords.lng);
            localLocations.add(latlng);
        }
        return localLocations;
    }

    /**
     * Show the journey route point on the map
     */
    private void showPointPath() {
        Calendar startCal = mJourney.getStartTime();
        Calendar endCal = mJourney.getEndTime();


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:SS");
        Utils.d("DATE START: " + sdf.format(startCal.getTime()));
        Utils.d("DATE END: " + sdf.format(endCal.getTime()));
        Utils.d("DATE START NEW: " + startCal.getTimeInMillis() + startCal.getTimeZone().getOffset(startCal.getTimeInMillis()));
        Utils.d("DATE END NEW: " + endCal.getTimeInMillis() + endCal.getTimeZone().getOffset(endCal.getTimeInMillis()));

        final Calendar calendar = Calendar.getInstance();
        final int gmtOffset = calendar.getTimeZone().getOffset(startCal.getTimeInMillis());

        long startTime = startCal.getTimeInMillis() - gmtOffset;
        long endTime = endCal.getTimeInMillis() - gmtOffset;


        if (Constants.LAUNCH_SUPER_APP) {
            final HashMap<String, Object> session = SessionBean.getInstance().getSession();

            if (session != null) {
                final EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
                final ArrayList<Coords> coordsList = CipherDBHandler.getInstance().getPath(ecoDriveObj.getFiatId(), ecoDriveObj.getVin(), startTime, endTime);
                mStartEndPointList = adaptCoordsList(coordsList);
            }
        } else {
            final ArrayList<Coords> coordsList = CipherDBHandler.getInstance().getPath(LoginDataInterface.getInstance().getFiatId(), "VIN_0001", startTime, endTime);

            mStartEndPointList = adaptCoordsList(coordsList);
        }

        // The bounds builder filled here is not used for the camera. setZoomMap, called after this
        // method, does its own fitting.
        if (null != mStartEndPointList) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng pointLatLong : mStartEndPointList) {
                builder.include(pointLatLong);
                MessageUtility.inlineDebug(getPackageName(), "LATITUDINE: " + pointLatLong.latitude + " -- LONGITUDINE: " + pointLatLong.longitude);

                MarkerOptions mo1 = new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).position(pointLatLong).flat(false);
                map.addMarker(mo1);
            }
        }
    }

    /**
     * Decodes the drawable and copies it to a mutable ARGB_8888 bitmap, because a Canvas can only
     * draw on mutable bitmaps. It then paints the text in the login color with the Franks.ttf
     * typeface. x is (bitmap width − text size) / 2 rather than a measured text width: a 100 px
     * wide bitmap at density 1 with size 35 gives x = 32. y is half the height plus 12 × density.
     */
    public Bitmap writeOnDrawable(int drawableId, String text) {

        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId).copy(Bitmap.Config.ARGB_8888, true);
        float scale = Utils.getDisplayDensity(getApplicationContext());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(
                R.color.ecodrive_login_color));
        Typeface tf = Utils.getTypeface(this, "Franks.ttf");

        paint.setTypeface(tf);
        paint.setTextSize(35 * scale);

        // draw text to the Canvas center
        int width = (int) (bm.getWidth() - paint.getTextSize()) / 2;

        Canvas canvas = new Canvas(bm);
        canvas.drawText(text, width, (bm.getHeight() / 2) + (12 * scale), paint);

        return bm;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items use the same icon. Their ids drive the switch in onOptionsItemSelected.
        menu.add(0, MENU_LINES, 0, getString(R.string.ecodrive_maps_show_lines)).setIcon(R.drawable.ecodrive_ic_menu_preferences);
        menu.add(0, MENU_POINTS, 0, getString(R.string.ecodrive_maps_show_points)).setIcon(
                R.drawable.ecodrive_ic_menu_preferences);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Calendar startCalendar = new GregorianCalendar();
        startCalendar.set(Calendar.DAY_OF_MONTH, 22);
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.set(Calendar.DAY_OF_MONTH, 24);
        // Without a map the selection is passed on to the superclass untouched, so nothing is
        // cleared or drawn.
        if (map == null) return super.onOptionsItemSelected(item);
        map.clear();
        /**
         * Evaluate the user choice between points and line
         */
        switch (item.getItemId()) {
            case MENU_LINES:
                showRoutePath();
                setZoomMap(mStartEndPointList);
                break;
            case MENU_POINTS:
                showPointPath();
                setZoomMap(mStartEndPointList);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Add start and finish markers and fit the camera to the points
     */
    private void setZoomMap(List<LatLng> pointsElement) {
        if (pointsElement.isEmpty()) return;
        // Both icons are scaled to 40 × 50 dip. The finish icon goes through writeOnDrawable with
        // empty text, so only the mutable copy matters.
        final Bitmap ecodrivemarker_start = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ecodrive_marker_start), Utils.getDip(getApplicationContext(), 40), Utils.getDip(getApplicationContext(), 50), true);
        final Bitmap ecodrivemarker_end = Bitmap.createScaledBitmap(writeOnDrawable(R.drawable.ecodrive_marker_finish, ""), Utils.getDip(getApplicationContext(), 40), Utils.getDip(getApplicationContext(), 50), true);

        MarkerOptions mo1 = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(ecodrivemarker_start)).position(pointsElement.get(0)).flat(false);
        map.addMarker(mo1);

        MarkerOptions mo2 = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(ecodrivemarker_end)).position(pointsElement.get(pointsElement.size() - 1)).flat(false);
        map.addMarker(mo2);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng pointLatLong : pointsElement) {
            builder.include(pointLatLong);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_NO_GPS_DATA:
                // Passing true makes the Close button finish the activity, so a journey without
                // data leaves the screen.
                dialog = createErrorDialog(Utils.getString(this, R.string.ecodrive_no_gps_data), true);
                break;
            case DIALOG_LOADING_MAP:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(getString(R.string.ecodrive_loading_map_message));
                dialog = mProgressDialog;
                break;
            case DIALOG_JOURNEY_DETAIL:
                dialog = new JourneyDetailsDialog(this);
                break;
            case DIALOG_TIP:
                dialog = new EcoTipDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it. Only the button closes it, and
     * it finishes the activity when finishActivity is true.
     */
    private Dialog createErrorDialog(String message, final boolean finishActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(Utils.getString(this, R.string.ecodrive_close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (finishActivity) finish();
                    }
                });

        return builder.create();
    }

    @Override
    protected void onPrepareDialog(final int id, Dialog dialog, Bundle args) {
        switch (id) {
            case DIALOG_JOURNEY_DETAIL:
                JourneyDetailsDialog journeyDetailsDialog = (JourneyDetailsDialog) dialog;
                journeyDetailsDialog.setJourney(mJourney, false);
                journeyDetailsDialog.setToken(mToken);
                journeyDetailsDialog.setVehicle(mVehicle);
                journeyDetailsDialog.setOnTipDialogListener(new TipDialogListener() {

                    @Override
                    public void showTipDialog(int position) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(ECO_TIP_POSITION, position);
                        showDialog(DIALOG_TIP, bundle);
                    }
                });
                break;
            case DIALOG_TIP:
                EcoTipDialog tipDialog = (EcoTipDialog) dialog;
                // args must be non-null here. The only DIALOG_TIP request, from the tip callback,
                // always passes a bundle.
                tipDialog.setTextFromIndex(args.getInt(ECO_TIP_POSITION));
                break;
            default:
                super.onPrepareDialog(id, dialog, args);
                break;

        }
    }

    /**
     * AsyncTask to load the journey path points in the background
     */
    private class GetPathTask extends AsyncTask<Journey, Void, ArrayList<LatLng>> {

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the query starts.
            showDialog(DIALOG_LOADING_MAP);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LatLng> doInBackground(Journey... params) {

            try {


                Calendar startCal = mJourney.getStartTime();
                Calendar endCal = mJourney.getEndTime();

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:SS");
                Utils.d("DATE START: "+sdf.format(startCal.getTime()));
                Utils.d("DATE END: "+sdf.format(endCal.getTime()));
                Utils.d("DATE START NEW: "+startCal.getTimeInMillis()+ startCal.getTimeZone().getOffset(startCal.getTimeInMillis()));
                Utils.d("DATE END NEW: "+endCal.getTimeInMillis()+ endCal.getTimeZone().getOffset(endCal.getTimeInMillis()));

                final Calendar calendar = Calendar.getInstance();
                final int gmtOffset = calendar.getTimeZone().getOffset(startCal.getTimeInMillis());

                // Same shifted time window as in showRoutePath and showPointPath.
                long startTime = startCal.getTimeInMillis() - gmtOffset;
                long endTime = endCal.getTimeInMillis() - gmtOffset;

                if (Constants.LAUNCH_SUPER_APP) {
                    final HashMap<String, Object> session = SessionBean.getInstance().getSession();

                    if (session != null) {
                        final EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
                        final ArrayList<Coords> coordsList = CipherDBHandler.getInstance().getPath(ecoDriveObj.getFiatId(), ecoDriveObj.getVin(), startTime, endTime);
                        mStartEndPointList = adaptCoordsList(coordsList);
                    }
                } else {

                    final ArrayList<Coords> coordsList = CipherDBHandler.getInstance().getPath(LoginDataInterface.getInstance().getFiatId(), "VIN_0001", startTime, endTime);

                    mStartEndPointList =  adaptCoordsList(coordsList);
                }
                // Returns the same list object that was just stored in mStartEndPointList.
                return mStartEndPointList;
            } catch (SQLiteException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<LatLng> pointsElement) {
            // display handy message
            if (pointsElement == null) {
                showDialog(DIALOG_NO_GPS_DATA);

            } else if (pointsElement.size() == 0) {
                showDialog(DIALOG_NO_GPS_DATA);

            } else if (map == null) {
                final ArrayList<LatLng> points = pointsElement;
                ((MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        // Re-enters onPostExecute, which now reaches the drawing branch because
                        // map has just been set.
                        GetPathTask.this.onPostExecute(points);
                    }
                });
            } else {
                map.clear();
                // showRoutePath runs the coordinate query again on the UI thread and replaces
                // mStartEndPointList. The camera is still fitted to the points loaded in the
                // background.
                showRoutePath();
                setZoomMap(pointsElement);
                // This is the only place where the loading dialog is dismissed.
                if (null != mProgressDialog) mProgressDialog.dismiss();
                super.onPostExecute(pointsElement);
            }
        }
    }


}
