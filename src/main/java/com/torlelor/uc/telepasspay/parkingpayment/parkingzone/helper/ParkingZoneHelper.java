/*
 * Looks up parking zones around a vehicle position by sending a GET request to the "geo_json"
 * endpoint, then passes the parsed response and the position it used to a ParkingZoneListener.
 * getZones either uses a position it is given or first asks RetrieveMyCarLastPositionExecutor for
 * the car's last position, whose callback then continues into finalGetZonesWithVehiclePosition.
 * The listener and the queried position are kept in fields so that the shared response callback
 * can report both. On development builds a fixed position is used instead, both when a position is
 * available and when the lookup fails.
 */
package com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;
import com.torlelor.common.gfmodels.VehiclePosition;
import com.torlelor.common.interfaces.RetrieveMyCarLastPositionListener;
import com.torlelor.common.network.executors.RetrieveMyCarLastPositionExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.telepass.networking.OTPResponseListener;
import com.torlelor.common.telepass.util.UserPositionData;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.GeoJsonDeserializer;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Geometry;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.ParkingZoneResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ParkingZoneHelper {

    /**
     * Sent as the errorArea query parameter of every zone request.
     */
    private int PARKING_DISTANCE = 10;
    private Context context;
    private OTPResponseListener otpListener;
    private ParkingZoneListener parkingZoneListener;
    /**
     * Position of the most recent request, handed to the listener together with a successful
     * response.
     */
    private LatLng carPosition;

    public ParkingZoneHelper(Context context, OTPResponseListener otpListener) {
        this.context = context;
        this.otpListener = otpListener;
    }

    /**
     * Passing no position makes the overload below fetch the car's last known position first.
     */
    public void getZones(ParkingZoneListener parkingZoneListener) {
        getZones(parkingZoneListener, null);
    }

    public void getZones(ParkingZoneListener parkingZoneListener, VehiclePosition position) {
        // Stored before any request starts, because both asynchronous callbacks report to this
        // field; a later call replaces it, even for responses that are still pending.
        this.parkingZoneListener = parkingZoneListener;
        if(position == null){
            RetrieveMyCarLastPositionExecutor executor = new RetrieveMyCarLastPositionExecutor(context);
            executor.setRetrieveMyCarLastEventListener(retrieveMyCarListener);
            executor.run();
        }
        else {
            finalGetZonesWithVehiclePosition(position);
        }
    }

    /**
     * parkingZoneListener must already be set, as getZones does, because the response callback
     * reports to it.
     */
    protected void finalGetZonesWithVehiclePosition(VehiclePosition position) {

        // Development builds always use a fixed test position
        if (Utils.getVersionName().contains("dev")) {
            // This overwrites the caller's VehiclePosition object itself, not a copy.
            position.setLongitude(7.680290937415276);
            position.setLatitude(45.07698885608914);
        }

        Location location = new Location("");
        location.setLatitude(position.getLatitude());
        location.setLongitude(position.getLongitude());
        // Publishes the queried position through the UserPositionData singleton so that other code
        // can read it.
        UserPositionData.getInstance().setUserPosition(location);

        // For example, latitude 45.0 and longitude 7.5 give the query
        // "?lon=7.5&lat=45.0&errorArea=10&excludeTariffData=false&expandGeoJsonFeatures=false",
        // with longitude first.
        String url = EndpointManager.getInstance().getUrl("geo_json") + "?" +
                "lon=" + location.getLongitude() + "&" +
                "lat=" + location.getLatitude() + "&" +
                "errorArea=" + PARKING_DISTANCE + "&" +
                "excludeTariffData=" + false + "&" +
                "expandGeoJsonFeatures=" + false;

        BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(context);
        // Registering GeoJsonDeserializer makes Gson parse the response's Geometry values with it
        // instead of its default reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Geometry.class, new GeoJsonDeserializer())
                .create();

        executor.setGson(gson);
        // Results arrive through parkingZoneResponse, and OTP responses go to the otpListener
        // given at construction.
        new BaseNetworkRequestExecutor.Builder<ParkingZoneResponse>()
                .setMethod(Request.Method.GET)
                .setBody(null)
                .setHeaders(executor.getTelepassHeaders())
                .setListener(parkingZoneResponse)
                .setUrl(url)
                .setOTPResponseListener(otpListener)
                .buildJsonRequest(executor);

        // Set after the request is built; the success callback reads this single field, so it
        // holds the latest request's position rather than a value kept per request.
        carPosition = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * One callback shared by every request: it adds carPosition to successful responses and passes
     * failures through unchanged.
     */
    private BaseEventListener<ParkingZoneResponse> parkingZoneResponse = new BaseEventListener<ParkingZoneResponse>() {
        @Override
        public void onSuccess(ParkingZoneResponse o) {
            parkingZoneListener.onSuccess(o, carPosition);
        }

        @Override
        public void onFailed(BaseEventData o) {
            parkingZoneListener.onFailure(o);
        }
    };

    /**
     * Continues getZones once the car position lookup answers.
     */
    private RetrieveMyCarLastPositionListener retrieveMyCarListener = new RetrieveMyCarLastPositionListener() {
        @Override
        public void onMyCarLastPositionRetrieved(VehiclePosition position) {
            finalGetZonesWithVehiclePosition(position);
        }

        // On non-development builds the int error is wrapped as BaseEventData with 0 as its first
        // argument and reported to parkingZoneListener.
        @Override
        public void onRetrieveLastPositionFailed(int errorMessage) {
            // Development builds fall back to a fixed test position
            if (Utils.getVersionName().contains("dev")) {
                // Sends the same request that finalGetZonesWithVehiclePosition builds, using the
                // fixed position, but does not update UserPositionData.
                VehiclePosition position = new VehiclePosition();
                position.setLongitude(7.680290937415276);
                position.setLatitude(45.07698885608914);

                LatLng location = new LatLng(position.getLatitude(), position.getLongitude());
                String url = EndpointManager.getInstance().getUrl("geo_json") + "?" +
                        "lon=" + location.longitude + "&" +
                        "lat=" + location.latitude + "&" +
                        "errorArea=" + PARKING_DISTANCE + "&" +
                        "excludeTariffData=" + false + "&" +
                        "expandGeoJsonFeatures=" + false;

                BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(context);
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Geometry.class, new GeoJsonDeserializer())
                        .create();

                executor.setGson(gson);
                new BaseNetworkRequestExecutor.Builder<ParkingZoneResponse>()
                        .setMethod(Request.Method.GET)
                        .setBody(null)
                        .setHeaders(executor.getTelepassHeaders())
                        .setListener(parkingZoneResponse)
                        .setUrl(url)
                        .setOTPResponseListener(otpListener)
                        .buildJsonRequest(executor);

                carPosition = location;
            }
            else
                parkingZoneListener.onFailure(new BaseEventData(0, errorMessage));
        }
    };

}
