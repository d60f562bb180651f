/*
 * Lets the user pick a fuel station from a map and a list, then opens the amount screen for the
 * chosen station. On start the screen checks the default vehicle's fuel-payment code and
 * expiration, and either closes or asks for the car's last position. That position is stored in
 * carPosition and in the shared UserPositionData singleton, and then the map is requested. When
 * the map is ready, the adapter and cluster manager are built and the provider list is fetched for
 * a fixed bounding box. A background runner fills allGasStationsList and the clusters from the
 * response, and that list is shared by the adapter, the selection listener and the select button.
 */
package com.torlelor.uc.telepasspay.fuelpayment.gasstations;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.interfaces.RetrieveMyCarLastPositionListener;
import com.torlelor.common.network.executors.RetrieveMyCarLastPositionExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.network.standard.error.ErrorHandler;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.telepass.util.UserPositionData;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.common.util.Utils;
import com.torlelor.gflibrary.utils.Constants.ErrorCodes;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.trip.map.MapUtils;
import com.torlelor.uc.telepasspay.fuelpayment.chooseammount.ChooseAmountPageActivity;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.Data;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.ProvidersListResponse;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter.GasPageRecyclerViewData;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter.GasStationsAdapter;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter.GassClickListener;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.GasClusterItem;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.GasClusterRenderer;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.ManageGasStationsAsyncListener;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.maphelper.ManageGasStationsAsyncTaskRunner;
import com.torlelor.uc.utils.DialogHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Date;

public class GasStationsPageActivity extends GenericFragment implements OnMapReadyCallback {

    private static final String TAG = GasStationsPageActivity.class.getName();
    /**
     * Drawable drawn for every station marker; onStart decodes it into bitmap, which
     * GasClusterRenderer then receives.
     */
    private static final int FUEL_Q8_ICON = R.drawable.fuel_q8_icon;
    private RecyclerView recyclerView;
    private MapView mapView;
    private Button selectButton;
    private BitmapDescriptor bitmap;
    private GasStationsAdapter adapter;
    private UCProgressDialog loader;
    private ClusterManager<GasClusterItem> mClusterManager;
    /**
     * Holds the last started list-processing task so onPause and onDestroy can cancel it.
     */
    ManageGasStationsAsyncTaskRunner runner;
    /**
     * Single list shared by the adapter, the runner that fills it and the selection logic, so its
     * indexes match adapter positions.
     */
    private ArrayList<GasPageRecyclerViewData> allGasStationsList = new ArrayList<>();
    /**
     * Set to false by onStart when it has just started a position request, so the onResume that
     * follows skips a duplicate request; onResume sets it back to true for later resumes.
     */
    private boolean shouldRefresh = true;

    //Listener to handle data after call to providerslist
    private BaseEventListener<ProvidersListResponse> providersListResponse = new BaseEventListener<ProvidersListResponse>() {

        @Override
        public void onSuccess(ProvidersListResponse data) {
            Log.d(TAG, "[providersListResponse - onSuccess]");
            Data response = data.getData();
            // A response without data ends the flow here with an empty list, so only the loader
            // needs closing.
            if (response == null){
                loader.dismiss();
                return;
            }
            // The runner writes into allGasStationsList and mClusterManager, which onMapReady has
            // already built, and uses carPosition, which was set before the map was requested.
            runner = new ManageGasStationsAsyncTaskRunner(allGasStationsList, carPosition, mClusterManager,
                    new ManageGasStationsAsyncListener() {

                @Override
                public void onFinished() {
                    // Runs once the runner finishes, so the loader covers the whole chain from the
                    // position request to the filled list.
                    loader.dismiss();
                    adapter.notifyDataSetChanged();
                }
            });
            runner.execute(response);

        }

        @Override
        public void onFailed(BaseEventData errorCode) {
            Log.e(TAG, "[providersListResponse - onFailed] " +
             "errorCode: " + errorCode);
            // Resets the car position to (0,0) so a later onMapReady does not reuse a stale
            // coordinate.
            carPosition = new LatLng(0, 0);
            loader.dismiss();
            // A resource id of 0 means the error has no message to show, so the failure is only
            // logged.
            if (errorCode.getResId() != 0) {
                DialogHelper.getErrorMessageDialog(GasStationsPageActivity.this,
                        getString(errorCode.getResId()),
                        getString(R.string.mycar_ok_button), null).show();
            }
        }
    };

    //Listener of MyCar last position call
    private RetrieveMyCarLastPositionListener retrieveMyCarListener = new RetrieveMyCarLastPositionListener() {

        @Override
        public void onMyCarLastPositionRetrieved(VehiclePosition vehiclePosition) {
            Log.d(TAG, "[retrieveMyCarListener - onMyCarLastPositionRetrieved]");
            // Builds whose version name contains "dev" replace the real vehicle coordinates with
            // fixed ones before they are stored anywhere.
            if (Utils.getVersionName().contains("dev")) {
                vehiclePosition.setLongitude(7.680290937415276);
                vehiclePosition.setLatitude(45.07698885608914);
            }

            // The coordinates are wrapped in an android Location because the shared
            // UserPositionData singleton stores that type.
            Location loc = new Location("");
            loc.setLatitude(vehiclePosition.getLatitude());
            loc.setLongitude(vehiclePosition.getLongitude());
            UserPositionData.getInstance().setUserPosition(loc);
            carPosition = new LatLng(loc.getLatitude(), loc.getLongitude());
            // The map is requested only after carPosition is set, because onMapReady centres on it
            // and passes it to the runner.
            mapView.getMapAsync(GasStationsPageActivity.this);

        }

        //If an error occurred during the mycar call
        //show a specific dialog for that error
        @Override
        public void onRetrieveLastPositionFailed(int errorCode) {
            Log.e(TAG, "[retrieveMyCarListener - onRetrieveLastPositionFailed] " +
                    "errorCode: " + errorCode);
            carPosition = new LatLng(0, 0);
            loader.dismiss();
            // Three error codes get their own title, body and button text; any other code falls
            // back to a generic message resolved by ErrorHandler.
            switch (errorCode) {
                case ErrorCodes.PRIVACY_MODE:
                    showSingleChoiceAlertDialog(
                            getString(R.string.PU_03_01),
                            getString(R.string.PU_03_02),
                            getString(R.string.PU_03_03));
                    break;

                case ErrorCodes.STOLEN_VEHICLE:
                    showSingleChoiceAlertDialog(
                            getString(R.string.PU_01_01),
                            getString(R.string.PU_01_02),
                            getString(R.string.PU_01_03));
                    break;

                case ErrorCodes.NO_DATA_AVAILABLE:
                    showSingleChoiceAlertDialog(
                            getString(R.string.PU_07_01),
                            getString(R.string.PU_07_02),
                            getString(R.string.PU_07_03));
                    break;

                default:
                    DialogHelper.getErrorMessageDialog(GasStationsPageActivity.this,
                            getString(ErrorHandler.getTelepassErrorCodeStringResourceID(errorCode)),
                            getString(R.string.mycar_ok_button), null).show();
            }
        }
    };

    private LatLng carPosition;
    /**
     * Index into allGasStationsList of the highlighted station; -1 means nothing is selected yet,
     * which is why the select button starts disabled.
     */
    private int selectedPosition = -1;
    private GassClickListener selectIconClickListener = new GassClickListener() {

        //call when station selected is changed
        @Override
        public void onClicked(int position) {
            Log.d(TAG, "[selectIconClickListener - onClicked]");

            // Clears the previous highlight first, for example selectedPosition 2 and click on 5
            // deselects item 2 and then selects item 5.
            if (selectedPosition > -1 && selectedPosition != position) {
                allGasStationsList.get(selectedPosition).setSelected(false);
                adapter.notifyItemChanged(selectedPosition);
            }

            // Clicking the item that is already selected changes nothing, so a selection cannot be
            // undone by clicking it again.
            if (selectedPosition != position){
                selectButton.setEnabled(true);
                selectedPosition = position;
                allGasStationsList.get(position).setSelected(true);
                adapter.notifyItemChanged(position);
            }
        }
    };

    //show dialog
    private void showSingleChoiceAlertDialog(String title, String body, String buttonText) {
        DialogHelper.getSingleChoiceAlertDialog(this, title,
                body,
                buttonText,
                new DialogHelper.PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "[onCreate]");
        super.onCreate(savedInstanceState);

        // Views are bound here, and the button stays disabled until onClicked sets a valid
        // selectedPosition, which the button's click handler then reads.
        setContentView(R.layout.telepass_fuelpayment_gas_stations);
        setTitle(R.string.TLP_20_01);
        recyclerView = findViewById(R.id.linearLayout);
        mapView = findViewById(R.id.telepass_fuel_gas_station_map_view);
        selectButton = findViewById(R.id.telepass_parking_report_go_back_home);
        selectButton.setEnabled(false);

        recyclerView.setHasFixedSize(true);

        // create loader
        if (loader == null) {
            loader = UCProgressDialog.getSmallProgressDialog(this, null, null);
        }

        // MapView needs the activity lifecycle forwarded to it; onCreate and onResume are passed
        // on right away, and onPause, onResume and onDestroy are forwarded below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        try {
            // A failure to initialise the maps library is only logged, and the screen carries on.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "[onCreate] exception: " + e);
        }

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent();
                // SINGLE_TOP reuses the amount screen if it is already on top of the task instead
                // of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(GasStationsPageActivity.this, ChooseAmountPageActivity.class);
                // Passes the selected station's feature object under the "data" key.
                intent.putExtra("data", allGasStationsList.get(selectedPosition).getFeature());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (runner != null) {
            // Cancelling stops the runner from writing into the list or clusters after the screen
            // is gone.
            runner.cancel(true);
        }

        // The listeners are dropped so pending network callbacks do not keep references to this
        // screen.
        providersListResponse = null;
        retrieveMyCarListener = null;
        selectIconClickListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (runner != null) {
            // Work in progress is abandoned on pause; with the list still empty, the next onResume
            // starts a fresh position request.
            runner.cancel(true);
        }
        loader.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        Log.d(TAG, "[onResume]");

        // Each resume checks the default vehicle again, and the screen closes when its
        // fuel-payment expiration, compared with the current time in milliseconds, lies in the
        // future.
        VINObject vehicle = LoginDataInterface.getInstance().getDefaultVINObject();
        if (vehicle == null){
            Log.e(TAG, "[onResume] vin is null");
            return;
        }
        long exp = vehicle.getTelepassFuelPaymentExpiration();
        long currentDateTime = new Date().getTime();

        if (exp > currentDateTime){
            finish();
            return;
        }

        // Data is reloaded only when nothing has loaded and onStart did not just start a request
        // itself.
        if (allGasStationsList.isEmpty() && shouldRefresh){
            RetrieveMyCarLastPositionExecutor executor =
                    new RetrieveMyCarLastPositionExecutor(GasStationsPageActivity.this);
            executor.setRetrieveMyCarLastEventListener(retrieveMyCarListener);
            executor.run();
            loader.show();
        }

        shouldRefresh = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "[onStart]");

        // The adapter exists only after onMapReady, so this check skips the whole setup on later
        // restarts once the map has loaded.
        if (adapter != null) return;

        bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), FUEL_Q8_ICON));

        VINObject vehicle = LoginDataInterface.getInstance().getDefaultVINObject();
        if (vehicle == null){
            Log.e(TAG, "[onStart] vin is null");
            return;
        }
        String code = vehicle.getTelepassFuelPaymentCode();
        long exp = vehicle.getTelepassFuelPaymentExpiration();
        long currentDateTime = new Date().getTime();

        // The screen closes when a payment code exists and its expiration is not before now;
        // otherwise the car position is requested and onResume is told not to repeat it.
        if (!TextUtils.isEmpty(code) && exp >= currentDateTime){
            finish();
        }else {
            shouldRefresh = false;
            RetrieveMyCarLastPositionExecutor executor =
                    new RetrieveMyCarLastPositionExecutor(GasStationsPageActivity.this);
            executor.setRetrieveMyCarLastEventListener(retrieveMyCarListener);
            executor.run();
            loader.show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "[onMapReady]");
        // The adapter is created only here, so it always receives the shared list that the runner
        // later fills.
        adapter = new GasStationsAdapter(this, selectIconClickListener);
        recyclerView.setAdapter(adapter);
        adapter.setDataArrayList(allGasStationsList);

        googleMap.getUiSettings().setMapToolbarEnabled(false);

        mClusterManager = new ClusterManager<>(this, googleMap);
        // Cluster animation is turned off, and GasClusterRenderer draws each item with the station
        // bitmap decoded in onStart.
        mClusterManager.setAnimation(false);

        GasClusterRenderer renderer = new GasClusterRenderer(this, googleMap, mClusterManager, bitmap);
        mClusterManager.setRenderer(renderer);

        if (carPosition != null){
            // Show the car marker and center the map on it.
            LatLng c = new LatLng(carPosition.latitude, carPosition.longitude);
            MapUtils.addOvalMarker(c, R.drawable.marker_fuel_car ,this, googleMap);

            // The map opens centred on the car at zoom level 12; with no carPosition it keeps its
            // default camera.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(c, 12));
        }


        // The station query always uses this fixed box, not the visible map area, and its
        // northeast and southwest corners are passed on as separate points.
        LatLngBounds bounds = new LatLngBounds(new LatLng(33.815142, 23.20558), new LatLng(46.782964, 4.92319));
        getProvidersList(
                new LatLng(bounds.northeast.latitude, bounds.northeast.longitude),
                new LatLng(bounds.southwest.latitude, bounds.southwest.longitude)
        );

        // The cluster manager receives the camera-idle and marker-click events so it can regroup
        // clusters and handle taps.
        googleMap.setOnCameraIdleListener(mClusterManager);
        googleMap.setOnMarkerClickListener(mClusterManager);
    }

    //call gas station providers api
    private void getProvidersList(LatLng northEast, LatLng southWest){
        Log.d(TAG, "[getProvidersList]");

        String url = EndpointManager.getInstance().getUrl("gas_providers_list");

        // The coordinates are appended as plain doubles, so northEast (46.5, 10.0) gives
        // "?bboxLon1=10.0&bboxLat1=46.5", followed by the southwest pair and two serviceCode
        // values.
        url = url + "?bboxLon1="+northEast.longitude+"&bboxLat1=" +northEast.latitude +
                "&bboxLon2=" + southWest.longitude + "&bboxLat2=" + southWest.latitude +
                "&serviceCode=16&serviceCode=18";

        BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(this);

        // The GET request carries the headers produced by BaseTelepassRequestExecutor, and its
        // result goes to providersListResponse, which starts the runner on success.
        BaseNetworkRequestExecutor.Builder<ProvidersListResponse> builder
                = new BaseNetworkRequestExecutor.Builder<>();
        // method 0 = GET
        builder.setMethod(Request.Method.GET)
                .setBody(null)
                .setOTPResponseListener(this)
                .setHeaders(executor.getTelepassHeaders())
                .setListener(providersListResponse)
                .setUrl(url)
                .setOTPResponseListener(this)
                .setRefreshLocation(false)
                .buildJsonRequest(executor);
    }
}
