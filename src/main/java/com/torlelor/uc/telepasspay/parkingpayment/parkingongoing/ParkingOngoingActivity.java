/*
 * Shows one ongoing parking session, received as JSON in the "parkingOrder" extra. It fills in the
 * session's time window, duration, plate, price and location, puts a marker on a map, and lets the
 * user stop the session early, extend it or go home. onCreate decodes the order, fills the views,
 * starts the map asynchronously and registers a broadcast receiver; onMapReady later places the
 * marker and hides the loader. Stopping posts an end-parking request and, on success, opens
 * ParkingReportActivity with the server's response. If the end time has already passed at resume,
 * or a matching end-parking broadcast arrives while the screen is not paused, startParkingReport
 * opens the same report with a response built locally from the order.
 */
package com.torlelor.uc.telepasspay.parkingpayment.parkingongoing;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.trip.map.MapUtils;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.fuelpayment.codepage.util.BroadcastReceivedListener;
import com.torlelor.uc.telepasspay.home.TelepassHomeActivity;
import com.torlelor.uc.telepasspay.parkingpayment.data.endparking.Data;
import com.torlelor.uc.telepasspay.parkingpayment.data.endparking.EndParkingRequest;
import com.torlelor.uc.telepasspay.parkingpayment.data.endparking.EndParkingResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum;
import com.torlelor.uc.telepasspay.parkingpayment.dialog.StopVehicleDialog;
import com.torlelor.uc.telepasspay.parkingpayment.parkingreport.ParkingReportActivity;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.ZonePageFragment;
import com.torlelor.uc.telepasspay.parkingpayment.setextendparking.ExtendParkingActivity;
import com.torlelor.uc.telepasspay.util.EndParkingNotificationReceiver;
import com.torlelor.uc.telepasspay.util.LocalNotificationManager;
import com.torlelor.uc.utils.DialogHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.Date;
import java.util.Locale;

public class ParkingOngoingActivity extends GenericFragment implements OnMapReadyCallback {
    private final static String TAG = ParkingOngoingActivity.class.getName();

    /**
     * Shown in onCreate while the map loads and dismissed in onMapReady; the stop dialog uses its
     * own loader for the network call.
     */
    private UCProgressDialog loader;
    /**
     * Read once in onCreate; supplies the plate and the VIN matched by the receiver, and its
     * stored parking id decides which location text is shown.
     */
    private VINObject defaultVINObject;
    /**
     * True between onPause and onResume; the broadcast receiver ignores end-parking events while
     * it is set.
     */
    private boolean paused;
    private MapView mapView;

    /**
     * Stays null when the extra is missing or empty; most paths check for null before reading it.
     */
    private Datum parkingOrder = null;
    /**
     * Chooses which of the two back-navigation paths onBackPressed takes.
     */
    private boolean fromNotification = false;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private EndParkingNotificationReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_parking_ongoing_screen);
        setTitle(R.string.TLP_15_01);
        mapView = (MapView) findViewById(R.id.telepass_parking_ongoing_map_view);
        TextView timedeltaTv = (TextView) findViewById(R.id.telepass_parking_timedelta);
        TextView parkingProgressTimeTv = (TextView) findViewById(R.id.telepass_parking_progress_time);
        TextView parkingProgressPlateTv = (TextView) findViewById(R.id.telepass_parking_progress_plate);
        TextView parkingProgressStartTv = (TextView) findViewById(R.id.telepass_parking_progress_start);
        TextView priceTv = (TextView) findViewById(R.id.telepass_parking_ongoing_price);
        ImageView stopButton = (ImageView) findViewById(R.id.UCButton2);
        final ImageView extendButton = (ImageView) findViewById(R.id.UCButton);

        if (loader == null) {
            loader = UCProgressDialog.getSmallProgressDialog(this, null, null);
        }

        Intent intent = getIntent();
        fromNotification = intent.getBooleanExtra("from_notification", false);

        // A null or empty extra leaves parkingOrder null, so the views keep their layout defaults
        // and the map gets no marker.
        String parkingData = intent.getStringExtra("parkingOrder");
        if (parkingData != null && !parkingData.equals(""))
            parkingOrder = new Gson().fromJson(parkingData, Datum.class);

        LoginDataInterface loginDataInterface = LoginDataInterface.getInstance();
        defaultVINObject = loginDataInterface.getDefaultVINObject();
        // Must run after parkingOrder and defaultVINObject are assigned, because it reads both.
        initOngoingParking(timedeltaTv, parkingProgressTimeTv, parkingProgressPlateTv, parkingProgressStartTv, priceTv, stopButton, extendButton);

        loader.show();
        // MapView needs its host's lifecycle forwarded; onResume is called here so the map starts
        // at once, and onPause, onResume and onDestroy below mirror the host's calls.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // An initialization failure is only logged; getMapAsync still runs, and onMapReady
        // dismisses the loader.
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "[instance initializer] " + e);
        }
        mapView.getMapAsync(this);

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens even without an order; its texts are then not set and its save
                // button only cancels it.
                final StopVehicleDialog dialog = new StopVehicleDialog(ParkingOngoingActivity.this);
                dialog.show();
                if (parkingOrder != null) {
                    // Same id test as in initOngoingParking: the active order uses the zone
                    // description stored on the vehicle, other orders use their own location text.
                    if (defaultVINObject.getTelepassParkingId() == parkingOrder.getParkingId()) {
                        dialog.setText(defaultVINObject.getPlate(), defaultVINObject.getTelepassParkingAuthorityName(),
                                defaultVINObject.getTelepassParkingZoneDescription());
                    } else
                        dialog.setText(defaultVINObject.getPlate(), defaultVINObject.getTelepassParkingAuthorityName(),
                                parkingOrder.getParkingLocationData());
                }

                dialog.setOnSaveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (parkingOrder == null) {
                            dialog.cancel();
                            return;
                        }
                        BaseEventListener endParkingResponseBaseEventListener = new BaseEventListener<EndParkingResponse>() {
                            @Override
                            public void onSuccess(EndParkingResponse response) {
                                // Dismissed in both callbacks, balancing the show after the
                                // request is built.
                                dialog.loader.dismiss();
                                Intent intent = new Intent();
                                intent.setClass(ParkingOngoingActivity.this, ParkingReportActivity.class);
                                intent.putExtra("endParkingStartDate", parkingOrder.getStartTime());
                                intent.putExtra("endParkingData", response);
                                intent.putExtra("lat", parkingOrder.getParkingCoordinate().getLatitude());
                                intent.putExtra("lon", parkingOrder.getParkingCoordinate().getLongitude());
                                // Re-reads the default vehicle and saves it with expiration 0, so
                                // the stored session is marked as no longer running.
                                VINObject ucVinObject = loginDataInterface.getDefaultVINObject();
                                if (ucVinObject != null) {
                                    ucVinObject.setTelepassParkingExpiration(0L);
                                    loginDataInterface.addUpdatedVinParkingData(ucVinObject);
                                }

                                // Cancels the scheduled local notifications with these two ids.
                                LocalNotificationManager.cancelScheduleNotification(ParkingOngoingActivity.this, 94324523);
                                LocalNotificationManager.cancelScheduleNotification(ParkingOngoingActivity.this, 94714523);
                                startActivity(intent);
                                dialog.cancel();
                                // Finishing stops back navigation from returning to a session that
                                // has ended.
                                finish();
                            }

                            @Override
                            public void onFailed(BaseEventData data) {
                                Log.e(TAG, "[endParkingResponseBaseEventListener - onFailed] errorCode: " + data);
                                dialog.loader.dismiss();
                                // With a zero resource id no message is shown and the stop dialog
                                // stays open, so the user can try again.
                                if (data.getResId() != 0) {
                                    String message = getString(data.getResId());
                                    DialogHelper.getErrorMessageDialog(ParkingOngoingActivity.this, message, getString(R.string.HMI_TXT_1312_OK), null).show();
                                    dialog.cancel();
                                }
                            }
                        };


                        BaseTelepassRequestExecutor baseRequestExecutor = new BaseTelepassRequestExecutor(ParkingOngoingActivity.this);
                        String endUrl = EndpointManager.getInstance().getUrl("telepassEndParking");
                        // The endpoint template is filled with the authority id, the zone id and
                        // the parking id, in that order; authority 12, zone "A3" and parking 987
                        // fill its three placeholders in that sequence.
                        String url = String.format(Locale.getDefault(), endUrl, String.valueOf(parkingOrder.getAuthorityId()), parkingOrder.getZoneId(), String.valueOf(parkingOrder.getParkingId()));
                        new BaseNetworkRequestExecutor.Builder<EndParkingRequest>()
                                .setMethod(Request.Method.POST)
                                .setBody(new EndParkingRequest(new Date().getTime()).toJSON())
                                .setHeaders(baseRequestExecutor.getTelepassHeaders())
                                .setListener(endParkingResponseBaseEventListener)
                                .setUrl(url)
                                .buildJsonRequest(baseRequestExecutor);

                        dialog.loader.show();

                    }
                });

            }
        });

        extendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Gson gson = new Gson();
                intent.setClass(ParkingOngoingActivity.this, ExtendParkingActivity.class);
                // Passes the order on in the same JSON form this screen received. The button may
                // already be hidden by initOngoingParking.
                intent.putExtra("parkingOrder", gson.toJson(parkingOrder));
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.telepass_parking_ongoing_go_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackHome();
            }
        });

        //Register broadcastReceiver to handle intent destination triggered by parking reminder notification.
        IntentFilter intentFilter = new IntentFilter();
        // Priority 100 lets this receiver run ahead of lower-priority receivers when the broadcast
        // is ordered.
        intentFilter.addAction("com.torlelor.uc.notification.end.parking");
        intentFilter.setPriority(100);
        receiver = new EndParkingNotificationReceiver(new BroadcastReceivedListener() {
            @Override
            public void onReceived(String vin) {
                // The report opens only for a loaded order whose default vehicle's VIN matches
                // case-insensitively, and only while the screen is in the foreground.
                if (parkingOrder != null && vin.equalsIgnoreCase(defaultVINObject.getVin()) && !paused) {
                    startParkingReport();
                }
            }
        });
        registerReceiver(receiver, intentFilter);

    }

    private void initOngoingParking(TextView timedeltaTv, TextView parkingProgressTimeTv,
                                    TextView parkingProgressPlateTv, TextView parkingProgressStartTv, TextView priceTv,
                                    ImageView stopButton, ImageView extendButton) {
        // With no order nothing is filled in and both buttons keep their layout state.
        if (parkingOrder != null) {
            //time
            String timeSince = MyJourneyUtil.dateToString(new Date(parkingOrder.getStartTime()), "HH:mm");
            String timeTo = MyJourneyUtil.dateToString(new Date(parkingOrder.getEndTime()), "HH:mm");
            parkingProgressTimeTv.setText(String.format("%s > %s", timeSince, timeTo));
            //timedelta
            long timedelta = (parkingOrder.getEndTime() - parkingOrder.getStartTime()) / (60 * 1000);
            timedeltaTv.setText(String.format("%s min", String.valueOf(timedelta)));
            //plate
            parkingProgressPlateTv.setText(String.format(getString(R.string.TLP_15_03), defaultVINObject.getPlate()));
            //price
            float price = parkingOrder.getAmount() / 100.0F;
            Locale locale = MyJourneyUtil.getCurrentLocale(MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration()));
            priceTv.setText(String.format(locale, "%.2f \u20ac", price).replace(".", ","));

            // A flag of "T" shows and enables the button, any other non-empty value hides and
            // disables it, and null or empty leaves the layout default.
            String abbreviation = parkingOrder.getAbbreviationFlag();
            if (!TextUtils.isEmpty(abbreviation)) {
                if (abbreviation.equals("T")) {
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                } else {
                    stopButton.setVisibility(View.INVISIBLE);
                    stopButton.setEnabled(false);
                }
            }
            String extension = parkingOrder.getExtensionFlag();
            if (!TextUtils.isEmpty(extension)) {
                if (extension.equals("T")) {
                    extendButton.setVisibility(View.VISIBLE);
                    extendButton.setEnabled(true);
                } else {
                    extendButton.setVisibility(View.INVISIBLE);
                    extendButton.setEnabled(false);
                }
            }

            // Runs after the extension flag is read and overrides it: an order that is not the
            // vehicle's stored parking is never extendable here.
            if (defaultVINObject.getTelepassParkingId() != parkingOrder.getParkingId()) {
                extendButton.setVisibility(View.INVISIBLE);
                extendButton.setEnabled(false);
                parkingProgressStartTv.setText(parkingOrder.getParkingLocationData());
            } else
                parkingProgressStartTv.setText(String.format("%s\n%s", defaultVINObject.getTelepassParkingZoneDescription(), defaultVINObject.getTelepassParkingAuthorityName()));
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "[onBackPressed]");
        // Coming from a notification, normal back runs, and if this was the task's last activity,
        // MainActivity is started so the app stays open.
        if (fromNotification) {
            super.onBackPressed();
            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        } else {
            // Otherwise ZonePageFragment is started with finish=true and this screen closes.
            Intent intent = new Intent();
            intent.setClass(ParkingOngoingActivity.this, ZonePageFragment.class);
            intent.putExtra("finish", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before super.onDestroy; the receiver is unregistered only if
        // onCreate got far enough to create it.
        mapView.onDestroy();
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "Paused");
        paused = true;
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        mapView.onResume();
        //the parking time has already expired
        if (parkingOrder != null && new Date().getTime() > parkingOrder.getEndTime()) {
            startParkingReport();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        Log.d(TAG, "[onMapReady]");
        loader.dismiss();
        UiSettings settings = map.getUiSettings();
        // The map toolbar is turned off so tapping the marker doesn't show it.
        settings.setMapToolbarEnabled(false);
        if (parkingOrder != null) {
            final LatLng destinationLatLng = new LatLng(parkingOrder.getParkingCoordinate().getLatitude(), parkingOrder.getParkingCoordinate().getLongitude());
            MapUtils.addMarker(destinationLatLng, R.drawable.telepass_parking_marke_icon, this, map);
            // The camera centres on the parking coordinate at zoom 16, a street-level view.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(destinationLatLng, 16.0F));
        }
    }

    private void goBackHome() {
        Intent intent = new Intent();
        intent.setClass(this, TelepassHomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing home instance and removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Start Parking Report Page
     */
    private void startParkingReport() {
        // Callers check first that parkingOrder is not null. Uses the same extra keys as the
        // successful stop path, so the report screen reads both cases the same way.
        Intent intent = new Intent();
        intent.setClass(ParkingOngoingActivity.this, ParkingReportActivity.class);
        intent.putExtra("endParkingStartDate", parkingOrder.getStartTime());
        // Instead of a server reply, builds the response from the order's amount and end time,
        // with the remaining fields and the outer value set to 0.
        EndParkingResponse response = new EndParkingResponse(new Data(parkingOrder.getAmount(), 0, parkingOrder.getEndTime(), 0), 0);
        intent.putExtra("endParkingData", response);
        intent.putExtra("lat", parkingOrder.getParkingCoordinate().getLatitude());
        intent.putExtra("lon", parkingOrder.getParkingCoordinate().getLongitude());
        startActivity(intent);
        finish();
    }
}
