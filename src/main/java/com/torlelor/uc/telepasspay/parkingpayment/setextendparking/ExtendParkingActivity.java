/*
 * Lets the user extend an ongoing parking order. The order comes either from a JSON intent extra
 * or, when the screen is opened from a notification, from the parking-orders endpoint, and
 * setParking then fills the screen. Each change of extension time goes through setParkingTime,
 * which computes the new end, shows it and passes the old and new end to a listener that requests
 * a zone price quote; the confirm button stays disabled until a quote with a first entry arrives.
 * Confirming sends a PUT with the extended order, updates the stored order and vehicle expiry,
 * reschedules the local notifications and returns to the ongoing-parking screen. An end-parking
 * broadcast receiver, backed by an end-time check in onResume, opens the parking report once the
 * order has expired.
 */
package com.torlelor.uc.telepasspay.parkingpayment.setextendparking;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.fuelpayment.codepage.util.BroadcastReceivedListener;
import com.torlelor.uc.telepasspay.parkingpayment.data.endparking.EndParkingResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.extendparking.Data;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.ParkingOrderResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice.Datum;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice.ParkingPriceResponse;
import com.torlelor.uc.telepasspay.parkingpayment.parkingongoing.ParkingOngoingActivity;
import com.torlelor.uc.telepasspay.parkingpayment.parkingreport.ParkingReportActivity;
import com.torlelor.uc.telepasspay.util.EndParkingNotificationReceiver;
import com.torlelor.uc.telepasspay.util.LocalNotificationManager;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.utils.DialogHelper;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This activity handles the extension of an active parking
 */
public class ExtendParkingActivity extends SetExtendBaseActivity {

    private static final String TAG = ExtendParkingActivity.class.getName();
    /**
     * True when the activity was started with the from_notification extra. It decides whether the
     * order is fetched from the server and where back navigation leads, and it is forwarded to
     * ParkingOngoingActivity after a successful extension.
     */
    private boolean fromNotification = false;
    private UCProgressDialog loader;
    /**
     * The order being extended. It is set from the intent JSON or from the first server order, and
     * it is updated in place after a successful extension so the next screen receives the new
     * times and amount.
     */
    private com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum parkingOrder = null;
    /**
     * Latest price quote. It stays null until the first quote succeeds, and the confirm handler
     * does nothing while it is null. Its first entry supplies both the amount detail sent with the
     * extension and the new stored amount.
     */
    private ParkingPriceResponse parkingPriceResponse;
    VINObject vin;
    /**
     * Set in onPause and cleared in onResume. While it is true the expiry broadcast is ignored,
     * and onResume compares the current time with the order end instead.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent i = getIntent();
        this.vin = LoginDataInterface.getInstance().getDefaultVINObject();
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        linearLayout.setBackgroundResource(R.drawable.telepass_white_bacground);
        fromNotification = i.getBooleanExtra("from_notification", false);
        // The progress dialog is created once and reused by every request on this screen.
        if (loader == null) {
            loader = UCProgressDialog.getSmallProgressDialog(this, null, null);
        }
        // A notification launch carries no order in its extras, so the ongoing orders are fetched
        // and setParking runs from the response listener. Otherwise the order is parsed from the
        // parkingOrder extra and the screen is filled at once.
        if (fromNotification) {
            loader.show();
            BaseTelepassRequestExecutor requestExecutor = new BaseTelepassRequestExecutor(this);
            new BaseNetworkRequestExecutor.Builder<ParkingOrderResponse>()
                    .setMethod(Request.Method.GET)
                    .setBody(null)
                    .setHeaders(requestExecutor.getTelepassHeaders())
                    .setListener(parkingOrderResponseBaseEventListener)
                    .setUrl(EndpointManager.getInstance().getUrl("telepassParkingOrders"))
                    .setOTPResponseListener(this)
                    .buildJsonRequest(requestExecutor);
        } else {
            String parkingOrderRaw = i.getStringExtra("parkingOrder");
            // A null or empty extra leaves parkingOrder null.
            if (parkingOrderRaw != null && !parkingOrderRaw.equals("")) {
                parkingOrder = new Gson().fromJson(parkingOrderRaw, com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum.class);
            }
            loader.dismiss();
            setParking(vin);
        }

        // This listener catches when the parking order expires
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torlelor.uc.notification.end.parking");
        // A higher priority makes this receiver run before lower-priority receivers of the same
        // ordered broadcast.
        filter.setPriority(100);


        receiver = new EndParkingNotificationReceiver(new BroadcastReceivedListener() {
            @Override
            public void onReceived(String vinCode) {
                // Only a broadcast whose VIN matches the default vehicle, compared without case,
                // opens the report, and only while the screen is in the foreground. A broadcast
                // that arrives while paused is covered by the end-time check in onResume.
                if (vinCode.equalsIgnoreCase(vin.getVin()) && !paused) {
                    startParkingReport();
                }
            }
        });
        // Registered once per creation and unregistered in onDestroy, so it stays registered
        // across pauses; that is why the paused flag filters it.
        registerReceiver(receiver, filter);
    }

    private BaseEventListener<ParkingPriceResponse> parkingPriceListener = new BaseEventListener<ParkingPriceResponse>() {
        @Override
        public void onSuccess(ParkingPriceResponse response) {
            loader.dismiss();
            try {
                // If the user has meanwhile set the extension back to zero, a late quote is
                // ignored. This stops it from re-enabling the button or overwriting the shown
                // price.
                if (time_set_to_zero) {
                    price.setText("0,00 €");
                    button.setEnabled(false);
                    return;
                }
                parkingPriceResponse = response;
                // The button stays disabled unless the response has a non-null first entry.
                button.setEnabled(false);

                List<Datum> data = response.getData();
                if (data == null || data.isEmpty()) {
                    price.setText("0,00 €");
                    return;
                }
                Datum firstEntry = data.get(0);
                if (firstEntry == null) {
                    price.setText("0,00 €");
                } else {
                    button.setEnabled(true);
                    // Amounts arrive in cents: 250 becomes 2.50 and is shown as 2,50 € after the
                    // dot is replaced with a comma.
                    float amount = firstEntry.getAmount() / 100f;
                    price.setText(String.format("%.2f €", amount).replace(".", ","));
                }
            } catch (Exception e) {
                // Any exception while reading the quote falls back to a zero price; the button
                // keeps whatever state it had been given before the failure.
                Log.e(TAG, "[parkingPriceListener - onSuccess] exception: " + e);
                price.setText("0,00 €");
            }
        }

        @Override
        public void onFailed(BaseEventData eventData) {
            loader.dismiss();
            Log.e(TAG, "[parkingPriceListener - onFailed] errorCode: " + eventData);
            // Without a quote the extension cannot be confirmed. An error dialog is shown only
            // when the failure carries a message resource.
            button.setEnabled(false);
            if (eventData.getResId() != 0) {
                DialogHelper
                        .getErrorMessageDialog(ExtendParkingActivity.this,
                                getString(eventData.getResId()),
                                getString(
                                        R.string.HMI_TXT_1312_OK), null)
                        .show();
            }
        }
    };

    private BaseEventListener<ParkingOrderResponse> parkingOrderResponseBaseEventListener = new BaseEventListener<ParkingOrderResponse>() {
        @Override
        public void onSuccess(ParkingOrderResponse response) {
            // With no ongoing order there is nothing to extend, so the screen closes.
            if (Utils.isNullOrEmpty(response.getData())) {
                loader.dismiss();
                finish();
            } else {
                // Only the first returned order is used.
                parkingOrder = response.getData().get(0);
                setParking(vin);
            }
        }

        @Override
        public void onFailed(BaseEventData eventData) {
            Log.e(TAG, "[parkingOrderResponseBaseEventListener - onFailed] errorCode: " + eventData);
            loader.dismiss();
            if (eventData.getResId() != 0) {
                DialogHelper
                        .getErrorMessageDialog(ExtendParkingActivity.this,
                                getString(eventData.getResId()),
                                getString(
                                        R.string.HMI_TXT_1312_OK), null)
                        .show();
            }
        }
    };

    private EndParkingNotificationReceiver receiver = null;

    @Override
    protected void setParkingTime(long additionalTime) {
        // Does nothing until an order is loaded. The extension is added to the order's current
        // end, not to the current time: an end of 10:00 plus 3600000 ms gives 11:00.
        if (parkingOrder != null) {
            Date start = new Date(parkingOrder.getStartTime());
            Date oldEndDate = new Date(parkingOrder.getEndTime());
            Date newEndDate = new Date(oldEndDate.getTime() + additionalTime);

            try {
                // A failure while formatting the new end is logged, and the previous text stays in
                // place.
                MyJourneyUtil.convertToHTML(
                        String.format(
                                Locale.getDefault(),
                                getString(R.string.TLP_18_05),
                                "<b>" + MyJourneyUtil.dateToString(newEndDate, "HH:mm") + "</b>",
                                "<b>" + MyJourneyUtil.dateToString(newEndDate, "dd/MM/yyyy") + "</b>"),
                        findViewById(R.id.telepass_parking_time)
                );
            } catch (Exception e) {
                Log.e(TAG, "[setParkingTime] exception: " + e);
            }

            if (onTimeSetListener != null) {
                // Passes the old end and the new end, so the price listener quotes only the added
                // span; equal values mean no extension was chosen.
                onTimeSetListener.onTimeSet(parkingOrder.getEndTime(), newEndDate.getTime());
            }

            // startTime keeps the original parking start, so the extension request covers the
            // whole parking: a start of 9:00 and a new end of 11:00 give 120 minutes.
            this.startTime = start.getTime();
            this.endTime = newEndDate.getTime();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // From a notification, if this is the only activity in the task, the main screen is opened
        // so the app is not simply left. Otherwise the ongoing-parking screen is reopened with the
        // order as it is, and this screen finishes.
        if (fromNotification) {
            if (isTaskRoot()) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);

            }
        } else {
            Intent i = new Intent();
            i.putExtra("parkingOrder", new Gson().toJson(parkingOrder));
            i.setClass(this, ParkingOngoingActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "Paused");
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        // Catches an expiry that happened while the screen was paused, when the broadcast was
        // ignored, and goes straight to the report.
        if (parkingOrder != null && new Date().getTime() > parkingOrder.getEndTime())
        {
            startParkingReport();
        }
    }

    /**
     * Requires parkingOrder to be set, because it is dereferenced throughout. The method shows the
     * current end and amount, wires the price quoting and the confirm button, and preselects a
     * one-hour extension.
     */
    private void setParking(VINObject vin) {
        TextView telepass_parking_textview_1 = findViewById(R.id.telepass_parking_textview_1);
        final TextView price = findViewById(R.id.telepass_parking_price);
        TextView telepass_parking_extend = findViewById(R.id.telepass_parking_extend);

        MyJourneyUtil.convertToHTML(String.format(
                Locale.getDefault(),
                getString(R.string.TLP_18_02),
                "<b>" + MyJourneyUtil.dateToString(new Date(parkingOrder.getEndTime()), "HH:mm") + "</b>.<br/>"
        ), telepass_parking_textview_1);
        // Shows the order's current amount, stored in cents, formatted in the configuration locale
        // with a comma as the decimal separator.
        float amount = parkingOrder.getAmount() / 100f;
        Configuration config = getResources().getConfiguration();
        Locale locale =  MyJourneyUtil.getConfigurationLocale(config);
        Locale currentLocale = MyJourneyUtil.getCurrentLocale(locale);
        price.setText(String.format(currentLocale,"%.2f €", amount).replace(".", ","));
        telepass_parking_extend.setVisibility(View.VISIBLE);

        // Disabled until a price quote arrives through parkingPriceListener.
        button.setEnabled(false);

        final BaseTelepassRequestExecutor parkingPriceExecutor = new BaseTelepassRequestExecutor(this);

        setOnTimeSetListener(new OnTimeSetListener() {
            @Override
            public void onTimeSet(long startTime, long newEndTime) {
                // Here startTime is the old end. A non-zero extension requests a quote for the
                // added minutes only, for example an old end of 10:00 and a new end of 11:00 gives
                // 3600000 / 60000 = 60.
                if (startTime != newEndTime) {
                    time_set_to_zero = false;
                    EndpointManager endpointManager = EndpointManager.getInstance();
                    String priceUrl = endpointManager.getUrl("telepassGetZonePriceing");
                    // The URL template is filled, in order, with the authority id, zone id, added
                    // minutes, parking id, old end and new end.
                    priceUrl = String.format(Locale.getDefault(), priceUrl,
                            String.valueOf(parkingOrder.getAuthorityId()),
                            parkingOrder.getZoneId(),
                            String.valueOf((int) ((newEndTime - startTime) / (60 * 1000))), // minutes
                            String.valueOf(parkingOrder.getParkingId()),
                            String.valueOf(startTime),
                            String.valueOf(newEndTime));
                    loader.show();
                    new BaseNetworkRequestExecutor
                            .Builder<ParkingPriceResponse>()
                            .setMethod(Request.Method.GET)
                            .setBody(null)
                            .setHeaders(parkingPriceExecutor.getTelepassHeaders())
                            .setListener(parkingPriceListener)
                            .setUrl(priceUrl)
                            .buildJsonRequest(parkingPriceExecutor);
                } else {
                    // A zero extension disables confirming and restores the current amount;
                    // time_set_to_zero makes any quote still in flight be ignored.
                    button.setEnabled(false);
                    time_set_to_zero = true;
                    float amount = parkingOrder.getAmount() / 100f;
                    Configuration config = getResources().getConfiguration();
                    Locale locale =  MyJourneyUtil.getConfigurationLocale(config);
                    Locale currentLocale = MyJourneyUtil.getCurrentLocale(locale);
                    price.setText(String.format(currentLocale,"%.2f €", amount).replace(".", ","));
                }

            }
        });

        try {
            zone.setText(vin != null ? vin.getTelepassParkingZoneDescription() : "");
            address.setText(vin != null ? vin.getTelepassParkingAuthorityName() : "");
            // If vin is null this line throws, and the catch then blanks all three fields.
            plate.setText(String.format(getString(R.string.TLP_12_07), vin.getPlate()));
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            zone.setText("");
            address.setText("");
            plate.setText("");
        }

        final BaseTelepassRequestExecutor requestExecutor = new BaseTelepassRequestExecutor(this);

        final EndpointManager endpointManager = EndpointManager.getInstance();
        String url = endpointManager.getUrl("telepassExtendParking");
        // The extension endpoint is addressed by the order's authority, zone and parking id.
        url = String.format(Locale.getDefault(), url, parkingOrder.getAuthorityId(), parkingOrder.getZoneId(), parkingOrder.getParkingId());

        final String finalUrl = url;

        // One hour is preselected as the default extension.
        hoursPicker.select(1); // 1h
        setInitialTime(3600000L); // 1h
        button.setText(getString(R.string.TLP_18_03));

        final LoginDataInterface loginDataInterface = LoginDataInterface.getInstance();
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (parkingPriceResponse == null) { // The button is disabled if parking price is null
                    return;
                }
                // Without a vehicle there is no plate or zone to send.
                if (vin == null) {
                    Log.e(TAG, "[onCreate - onClick] The vin object is null!");
                    return;
                }

                // The body carries the total minutes from the original start to the new end, both
                // timestamps, and the amount detail of the first quote entry.
                Data extendParkingData = new Data(vin.getTelepassParkingAuthorityName(),
                        (int) ((endTime - startTime) / (60 * 1000)), //Minutes
                        endTime,
                        parkingOrder.getParkingCoordinate(),
                        parkingOrder.getPlateNationality(),
                        vin.getPlate(),
                        startTime,
                        parkingPriceResponse.getData().get(0).getAmountDetail().get(0),
                        vin.getTelepassParkingZoneDescription());

                BaseEventListener<Integer> extendListener = new BaseEventListener<Integer>() {
                    @Override
                    public void onSuccess(Integer statusCode) {
                        // Taken first, so the ten-minute check measures from the moment the
                        // success arrived.
                        long n = new Date().getTime();
                        loader.dismiss();

                        // The local order now reflects the extension, so the ongoing screen opened
                        // below shows the new end and the quoted amount.
                        parkingOrder.setStartTime(startTime);
                        parkingOrder.setEndTime(endTime);
                        parkingOrder.setAmount(parkingPriceResponse.getData().get(0).getAmount());

                        // The stored vehicle expiry is moved to the new end.
                        VINObject obj = loginDataInterface.getDefaultVINObject();
                        if (obj != null) {
                            obj.setTelepassParkingExpiration(endTime);
                            loginDataInterface.addUpdatedVinParkingData(obj);
                        }
                        // Schedules the end-of-parking notification at the new end, tagged with
                        // the VIN that the receiver compares.
                        LocalNotificationManager.scheduleParkingNotification(ExtendParkingActivity.this,
                                endTime,
                                94324523,
                                getString(R.string.TLP_25_01),
                                String.format(getString(R.string.TLP_26_02), obj.getPlate(),
                                        obj.getTelepassParkingZoneDescription()),
                                obj.getVin());
                        // The ten-minute reminder is scheduled only if more than ten minutes
                        // remain. With 25 minutes left it fires 15 minutes from now; with 8
                        // minutes left none is scheduled.
                        if (endTime - n > 10 * 60 * 1000) {
                            LocalNotificationManager.scheduleParking10minNotification(ExtendParkingActivity.this,
                                    endTime - 10 * 60 * 1000,
                                    94714523,
                                    getString(R.string.TLP_25_01),
                                    String.format(getString(R.string.TLP_25_02), obj.getPlate(),
                                            obj.getTelepassParkingZoneDescription()),
                                    obj.getVin());
                        }

                        Intent i = new Intent();
                        i.putExtra("parkingOrder", new Gson().toJson(parkingOrder));
                        i.setClass(ExtendParkingActivity.this, ParkingOngoingActivity.class);
                        // The notification flag is forwarded together with the updated order.
                        i.putExtra("from_notification", fromNotification);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onFailed(BaseEventData eventData) {
                        Log.e(TAG, "[extendListener - onFailed] errorCode: " + eventData);
                        loader.dismiss();
                        if (eventData.getResId() != 0) {
                            DialogHelper
                                    .getErrorMessageDialog(ExtendParkingActivity.this,
                                            getString(eventData.getResId()),
                                            getString(
                                                    R.string.HMI_TXT_1312_OK), null)
                                    .show();
                        }
                    }
                };
                loader.show();
                // The extension is sent as a PUT whose response has no content, so only the status
                // code reaches the listener.
                new BaseNetworkRequestExecutor
                        .Builder<Integer>()
                        .setMethod(Request.Method.PUT)
                        .setUrl(finalUrl)
                        .setBody(extendParkingData.toJSON())
                        .setHeaders(requestExecutor.getTelepassHeaders())
                        .setOTPResponseListener(ExtendParkingActivity.this)
                        .setListener(extendListener)
                        .buildNoContentRequest(requestExecutor);
            }
        });
    }

    /**
     * Builds the report data from the stored order rather than from a server end-parking response.
     * It uses the order's amount and end time with zeros in the remaining fields, adds the start
     * date and parking coordinates as extras, and then closes this screen.
     */
    private void startParkingReport() {
        Intent intent = new Intent();
        intent.setClass(ExtendParkingActivity.this, ParkingReportActivity.class);
        intent.putExtra("endParkingStartDate", parkingOrder.getStartTime());
        EndParkingResponse response = new EndParkingResponse(new com.torlelor.uc.telepasspay.parkingpayment.data.endparking.Data(parkingOrder.getAmount(), 0, parkingOrder.getEndTime(), 0), 0);
        intent.putExtra("lat", parkingOrder.getParkingCoordinate().getLatitude());
        intent.putExtra("lon", parkingOrder.getParkingCoordinate().getLongitude());
        intent.putExtra("endParkingData", response);
        startActivity(intent);
        finish();
    }

}
