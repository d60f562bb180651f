/*
 * Fetches the user's parking orders with a GET to the telepassParkingOrders endpoint using
 * Telepass headers. For the first order returned, if it is not terminated and a default vehicle
 * exists, it schedules an end-of-parking reminder and possibly a ten-minute warning. Both the
 * success and failure paths end by calling the listener's executed(), so callers continue whatever
 * the outcome. The vehicle is read once before the request and captured by the callback.
 */
package com.torlelor.uc.telepasspay.parkingpayment.model;

import android.content.Context;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.ParkingOrderResponse;
import com.torlelor.uc.telepasspay.util.LocalNotificationManager;
import com.torlelor.common.util.Utils;

import java.util.Date;

public class StartParkingNotifications {

    private static final String TAG = StartParkingNotifications.class.getName();

    public static void startNotifications(Context context, StartNotificationsListener listener) {

        // May be null; then nothing is scheduled but the listener still fires.
        final VINObject vin = LoginDataInterface.getInstance().getDefaultVINObject();
        BaseTelepassRequestExecutor baseTelepassRequestExecutor = new BaseTelepassRequestExecutor(context);
        new BaseNetworkRequestExecutor.Builder<ParkingOrderResponse>()
                        .setMethod(Request.Method.GET)
                        .setBody(null)
                        .setHeaders(baseTelepassRequestExecutor.getTelepassHeaders())
                        .setListener(new BaseEventListener<ParkingOrderResponse>() {
                            @Override
                            public void onSuccess(ParkingOrderResponse data) {
                                Log.d(TAG, "[parkingOrderResponseBaseEventListener - onSuccess] response: " + data);
                                // Only the first order in the list is examined; any others are
                                // ignored.
                                if (!Utils.isNullOrEmpty(data.getData())) {
                                    Datum order = data.getData().get(0);
                                    // Any flag other than "T" counts as an active order; the flag
                                    // is assumed non-null.
                                    if (!order.getTerminationFlag().equals("T")) {
                                        if (vin != null) {
                                            // End-time reminder, with the vehicle's plate and zone
                                            // description placed into the message and its VIN
                                            // passed along.
                                            LocalNotificationManager.scheduleParkingNotification(
                                                    context,
                                                    order.getEndTime(),
                                                    94324523,
                                                    context.getString(R.string.TLP_25_01),
                                                    String.format(context.getString(R.string.TLP_26_02), vin.getPlate(), vin.getTelepassParkingZoneDescription()),
                                                    vin.getVin());
                                            // Initialize Parking 10' Notification
                                            long now = new Date().getTime();
                                            // The warning is scheduled only when more than 600000
                                            // ms remain: an end time 15 minutes away schedules it
                                            // 5 minutes from now, while 8 minutes away schedules
                                            // none.
                                            if (order.getEndTime() - now > 60 * 10 * 1000) {
                                                LocalNotificationManager.scheduleParking10minNotification(
                                                        context,
                                                        order.getEndTime() - 60 * 10 * 1000,
                                                        94714523,
                                                        context.getString(R.string.TLP_25_01),
                                                        String.format(context.getString(R.string.TLP_25_02), vin.getPlate(), vin.getTelepassParkingZoneDescription()),
                                                        vin.getVin());
                                            }
                                        }
                                    }
                                }
                                // Reached whether or not anything was scheduled.
                                listener.executed();
                            }

                            @Override
                            public void onFailed(BaseEventData data) {
                                Log.e(TAG, "[parkingOrderResponseBaseEventListener - onFailed] error: " + data);
                                // A failure is only logged; the listener still fires so the caller
                                // is not left waiting.
                                listener.executed();
                            }
                        })
                        .setUrl(EndpointManager.getInstance().getUrl("telepassParkingOrders"))
                        .buildJsonRequest(baseTelepassRequestExecutor);
    }
}
