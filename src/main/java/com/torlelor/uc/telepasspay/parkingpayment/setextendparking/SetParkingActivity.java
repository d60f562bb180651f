/*
 * Lets the user pick a parking duration for one zone, shows its price, and starts a paid parking
 * session. onCreate takes the first Feature from the intent and registers a time-set callback that
 * requests the zone price; the price listener shows the amount and stores the reply. The button
 * opens a confirmation dialog whose save action builds the start request from that stored reply.
 * On success the default vehicle gets the parking data, expiry notifications are scheduled and
 * ParkingOngoingActivity is opened, sometimes after a paper-ticket dialog. The listeners share
 * properties, lat/lon, parkingPriceResponse and the inherited time_set_to_zero flag.
 */
package com.torlelor.uc.telepasspay.parkingpayment.setextendparking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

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
import com.torlelor.uc.telepasspay.parkingpayment.data.ZonePageRecyclerViewData;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseParkingCoordinate;
import com.torlelor.uc.telepasspay.parkingpayment.data.common.BaseTariffData;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingprice.ParkingPriceResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Feature;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Properties;
import com.torlelor.uc.telepasspay.parkingpayment.data.startparking.Data;
import com.torlelor.uc.telepasspay.parkingpayment.data.startparking.ResponseData;
import com.torlelor.uc.telepasspay.parkingpayment.data.startparking.StartParkingResponse;
import com.torlelor.uc.telepasspay.parkingpayment.dialog.ConfirmVehicleParkingDialog;
import com.torlelor.uc.telepasspay.parkingpayment.dialog.ExplosePaperCuponDialog;
import com.torlelor.uc.telepasspay.parkingpayment.parkingongoing.ParkingOngoingActivity;
import com.torlelor.uc.telepasspay.util.LocalNotificationManager;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetParkingActivity extends SetExtendBaseActivity {

    private static final String TAG = SetParkingActivity.class.getName();

    /**
     * Set from the selected feature in onCreate; its authority and zone ids fill both the price
     * URL and the start-parking URL, and its names go into the start request.
     */
    private Properties properties;

    private LoginDataInterface loginDataInterface;

    /**
     * Read once in onCreate and may be null; the confirmation dialog and the success handler use
     * this cached object.
     */
    private VINObject defaultVINObject;

    private ConfirmVehicleParkingDialog confirmVehicleParkingDialog;

    /**
     * Starts as an empty response and is replaced only by a price reply whose amount was read and
     * shown; the save step reads its first data entry.
     */
    private ParkingPriceResponse parkingPriceResponse;

    /**
     * lat and lon come from the intent extras, and Bundle.getDouble gives 0.0 for a missing key;
     * they become the parking coordinate in the start request and on the success response.
     */
    private double lat;

    private double lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the field non-null before the first price reply arrives.
        parkingPriceResponse = new ParkingPriceResponse();

        Feature feature = parseIntent();
        // With no feature the method stops here, so no time listener or button listener is
        // attached.
        if (feature == null) {
            Log.d(TAG,"feature is null");
            return;
        }
        // The button stays disabled until a price reply enables it.
        button.setEnabled(false);
        button.setText(getString(R.string.TLP_12_05));

        loginDataInterface = LoginDataInterface.getInstance();
        defaultVINObject = loginDataInterface.getDefaultVINObject();

        // Any exception while filling the labels, such as a null properties object, clears all
        // three labels instead of leaving some filled.
        try {
            zone.setText(feature.getProperties().getZoneDescription());
            address.setText(feature.getProperties().getAuthorityName());
            plate.setText(String.format(getString(R.string.TLP_12_07), defaultVINObject!=null?defaultVINObject.getPlate():null));
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            zone.setText("");
            address.setText("");
            plate.setText("");
        }

        // Created once and captured by the time listener for every price request.
        BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(this);

        properties = feature.getProperties();

        setOnTimeSetListener(new OnTimeSetListener() {
            @Override
            public void onTimeSet(long startTime, long endTime) {
                // Equal start and end mean zero duration: no request is sent, a zero price is
                // shown, and the flag also makes any price reply still in flight show zero.
                if (startTime != endTime) {
                    time_set_to_zero = false;

                    // Duration is sent in whole minutes, truncated: a 90-minute range is 5,400,000
                    // ms / 60,000 = 90, and 90.5 minutes also gives 90. An empty string fills the
                    // fifth format argument.
                    String url = String.format(Locale.getDefault(),
                            EndpointManager.getInstance().getUrl("telepassGetZonePriceing"), String.valueOf(properties.getAuthorityId()),
                            properties.getZoneId(),
                            String.valueOf((int) ((endTime - startTime) / (60 * 1000))), "",
                            String.valueOf(startTime), String.valueOf(endTime));

                    loader.show();
                    // method 0 = GET
                    new BaseNetworkRequestExecutor.Builder<ParkingPriceResponse>()
                            .setMethod(Request.Method.GET).setBody(null).setHeaders(executor.getTelepassHeaders()).setListener(parkingPriceListener).setUrl(url).buildJsonRequest(executor);

                } else {
                    price.setText(String.format("0,00 %s", " \u20ac"));
                    button.setEnabled(false);
                    time_set_to_zero = true;
                }
            }
        });


        // The time listener is registered before these calls, so it is already in place if they
        // report a time. The initial time is one hour, 60*60*1000 = 3,600,000 ms.
        hoursPicker.select(1);

        setInitialTime(60*60*1000);


        button.setOnClickListener(buttonClickListener);
    }

    private BaseEventListener<ParkingPriceResponse> parkingPriceListener = new BaseEventListener<ParkingPriceResponse>() {
        @Override
        public void onSuccess(ParkingPriceResponse response) {
            Log.d(TAG, "[parkingPriceListener][onSuccess]");

            loader.dismiss();

            try {
                // The flag is checked when the reply arrives, so a zero duration chosen after the
                // request was sent wins over the fetched price.
                if (time_set_to_zero) {
                    price.setText(String.format("0,00 %s", " \u20ac"));
                    button.setEnabled(false);
                    return;
                }
                else {
                    if (!button.isEnabled()) {
                        button.setEnabled(true);
                    }
                }


                // The amount is in cents: 150 becomes 1.5 and displays as "1,50 €", because the
                // formatted dot is replaced by a comma.
                float amount = (float)response.getData().get(0).getAmount() / 100;

                // Stored only after the amount was read, so a reply that throws leaves the
                // previous response in place.
                parkingPriceResponse = response;

                price.setText(String.format(Locale.getDefault(), "%.2f %s", amount, " \u20ac").replace(".", ","));
            } catch (Exception ex) {
                // A reply without a usable first data entry shows a zero price and disables the
                // button.
                price.setText(String.format("0,00 %s", " \u20ac"));
                button.setEnabled(false);
            }
        }

        @Override
        public void onFailed(BaseEventData baseEventData) {
            loader.dismiss();

            Log.e(TAG, "[parkingPriceListener][onFailed]");

            button.setEnabled(false);

            // A resId of 0 means there is no message to show, and the button simply stays
            // disabled.
            if (baseEventData.getResId() != 0) {
                DialogHelper.getErrorMessageDialog(SetParkingActivity.this, getString(baseEventData.getResId()), getString(R.string.HMI_TXT_1312_OK), null).show();
            }
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click builds a new dialog and replaces the field, and the success and failure
            // handlers close whichever dialog is stored there.
            confirmVehicleParkingDialog = new ConfirmVehicleParkingDialog(SetParkingActivity.this);
            confirmVehicleParkingDialog.show();

            String plate = "";
            if (defaultVINObject != null) {
                plate = defaultVINObject.getPlate();
            }

            // The plate comes from the vehicle cached in onCreate, or is empty if there is none.
            confirmVehicleParkingDialog.setText(plate, address.getText().toString(), zone.getText().toString());
            confirmVehicleParkingDialog.setOnSaveClickListener(dialogSaveButtonClickListener);
        }
    };

    private View.OnClickListener dialogSaveButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the first price entry's amount and its first amount detail go into the tariff.
            // This relies on a successful price reply, which is the only thing that enables the
            // button.
            BaseTariffData baseTariffData = new BaseTariffData();
            baseTariffData.setAmount(parkingPriceResponse.getData().get(0).getAmount());
            List tariffDetails = new ArrayList<>();
            tariffDetails.add(parkingPriceResponse.getData().get(0).getAmountDetail().get(0));
            baseTariffData.setTariffDetail(tariffDetails);

            // Unlike the confirmation dialog, the plate is read again from loginDataInterface at
            // save time.
            String plate = "";
            if (loginDataInterface.getDefaultVINObject() != null) {
                plate = loginDataInterface.getDefaultVINObject().getPlate();
            }

            // Duration uses the same whole-minute truncation as the price request, and the
            // category id comes from the first convention category of the zone.
            Data startParkingData = new Data(properties.getAuthorityName(), String.valueOf(properties.getConventionCategory().get(0).getCategoryId()),
                    (int)((endTime - startTime) / (60 * 1000)), endTime, new BaseParkingCoordinate(lat, lon), plate, "I",
                    startTime, baseTariffData, properties.getZoneDescription());

            String url = String.format(Locale.getDefault(), EndpointManager.getInstance().getUrl("telepassStartParking"), properties.getAuthorityId(), properties.getZoneId());

            BaseTelepassRequestExecutor executor = new BaseTelepassRequestExecutor(SetParkingActivity.this);

            // No method is set here, unlike the price request, so the builder's default applies.
            // The activity is also registered as the OTP response listener.
            new BaseNetworkRequestExecutor.Builder<StartParkingResponse>()
                    .setBody(startParkingData.toJSON()).setHeaders(executor.getTelepassHeaders()).setListener(startParkingResponseBaseEventListener).setUrl(url).setOTPResponseListener(SetParkingActivity.this).buildJsonRequest(executor);

            // The dialog's loader covers the wait, and both result handlers dismiss it.
            confirmVehicleParkingDialog.loader.show();
        }
    };

    private BaseEventListener<StartParkingResponse> startParkingResponseBaseEventListener = new BaseEventListener<StartParkingResponse>() {
        @Override
        public void onSuccess(StartParkingResponse response) {
            final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            Intent intent = new Intent();

            Gson gson = new Gson();
            // The intent coordinate is attached before serialization, so ParkingOngoingActivity
            // receives it in the JSON.
            response.getData().setParkingCoordinate(new BaseParkingCoordinate(lat, lon));

            com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum datum = new com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum();
            setParkingOrder(datum, response.getData());

            // The default vehicle records the new parking id, zone description and expiry, then is
            // handed back to loginDataInterface.
            if (defaultVINObject != null) {
                defaultVINObject.setTelepassParkingAuthorityName(properties.getAuthorityName());
                defaultVINObject.setTelepassParkingId(response.getData().getParkingID());
                defaultVINObject.setTelepassParkingZoneDescription(properties.getZoneDescription());
                defaultVINObject.setTelepassParkingExpiration(response.getData().getEndTime());
                loginDataInterface.addUpdatedVinParkingData(defaultVINObject);
            }

            confirmVehicleParkingDialog.loader.dismiss();

            // The ongoing screen receives the start response as JSON under the "parkingOrder" key.
            intent.putExtra("parkingOrder", gson.toJson(response.getData()));
            intent.setClass(SetParkingActivity.this, ParkingOngoingActivity.class);

            if (defaultVINObject != null) {
                // One notification is scheduled at the end time with a fixed id. A second fires
                // ten minutes earlier, but only when the session lasts more than ten minutes: a
                // 30-minute session gets a reminder at end − 600,000 ms, and a session of exactly
                // ten minutes gets none.
                LocalNotificationManager.scheduleParkingNotification(SetParkingActivity.this, response.getData().getEndTime(), 94324523,
                        getString(R.string.TLP_25_01), String.format(getString(R.string.TLP_26_02), defaultVINObject.getPlate(), defaultVINObject.getTelepassParkingZoneDescription()),
                        defaultVINObject.getVin());


                if (response.getData().getEndTime() - response.getData().getStartTime() > 10*60*1000) {
                    LocalNotificationManager.scheduleParking10minNotification(SetParkingActivity.this, response.getData().getEndTime() - 10*60*1000, 94714523,
                            getString(R.string.TLP_25_01), String.format(getString(R.string.TLP_25_02), defaultVINObject.getPlate(), defaultVINObject.getTelepassParkingZoneDescription()),
                            defaultVINObject.getVin());
                }

            }


            // The ticket dialog appears while the preference is true, and checking its box stores
            // false so later starts skip it. It cannot be cancelled, so OK is the only way to
            // close both dialogs and navigate.
            if (sharedPreferencesHelper.getParkingTicketVisible()) {

                final ExplosePaperCuponDialog dialog = new ExplosePaperCuponDialog(SetParkingActivity.this);
                dialog.show();

                dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        sharedPreferencesHelper.setParkingTicketVisible(!isChecked);
                    }
                });

                dialog.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmVehicleParkingDialog.cancel();
                        dialog.cancel();
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } else {
                confirmVehicleParkingDialog.cancel();
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onFailed(BaseEventData baseEventData) {
            // On failure both the loader and the confirmation dialog close, and an error is shown
            // only for a non-zero resource id.
            confirmVehicleParkingDialog.loader.dismiss();

            confirmVehicleParkingDialog.cancel();

            if (baseEventData.getResId() != 0) {
                DialogHelper.getErrorMessageDialog(SetParkingActivity.this, getString(baseEventData.getResId()), getString(R.string.HMI_TXT_1312_OK), null).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The listener fields are cleared after the base teardown, and the dialog is dismissed and
        // released only if it is still showing.
        parkingPriceListener = null;
        buttonClickListener = null;
        dialogSaveButtonClickListener = null;
        startParkingResponseBaseEventListener = null;

        if (confirmVehicleParkingDialog != null && confirmVehicleParkingDialog.isShowing()) {
            confirmVehicleParkingDialog.dismiss();
            confirmVehicleParkingDialog = null;
        }
    }

    /**
     * Returns the first feature of the "data" parcel, or null if the intent, its extras, the
     * parcel or the feature list is missing or empty. lat and lon are read whenever extras exist,
     * even if no feature is found.
     */
    private Feature parseIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                Log.d(TAG, "Extras from intent is null");
                return null;
            }
            ZonePageRecyclerViewData zonePageRecyclerViewData = bundle.getParcelable("data");
            lat = bundle.getDouble("lat");
            lon = bundle.getDouble("lon");
            if (zonePageRecyclerViewData != null) {
                List<Feature> featureList = zonePageRecyclerViewData.getFeatureList();
                if (featureList == null || featureList.isEmpty()) {
                    return null;
                }
                return featureList.get(0);
            }
            return null;
        }
        Log.d(TAG, "Incoming intent is null");
        return null;
    }

    /**
     * Copies the start response's fields one by one into the parking-order object; the tariff
     * detail goes through setTariffDetailFromBase.
     */
    private void setParkingOrder(com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum parkingOrder, ResponseData responseData) {

        parkingOrder.setAbbreviationFlag(responseData.getAbbreviationFlag());
        parkingOrder.setAmount(responseData.getAmount());
        parkingOrder.setAuthorityId(responseData.getAuthorityID());
        parkingOrder.setCategoryDesc(responseData.getCategoryDesc());
        parkingOrder.setCategoryId(responseData.getCategoryID());
        parkingOrder.setCategoryTypeDesc(responseData.getCategoryTypeDesc());
        parkingOrder.setCategoryTypeFlag(responseData.getCategoryTypeFlag());
        parkingOrder.setEndTime(responseData.getEndTime());
        parkingOrder.setExtensionFlag(responseData.getExtensionFlag());
        parkingOrder.setParkingCoordinate(responseData.getParkingCoordinate());
        parkingOrder.setParkingId(responseData.getParkingID());
        parkingOrder.setParkNumber(responseData.getParkNumber());
        parkingOrder.setPlateNumber(responseData.getPlateNumber());
        parkingOrder.setPlateNationality(responseData.getPlateNationality());
        parkingOrder.setStartTime(responseData.getStartTime());
        parkingOrder.setTariffDetailFromBase(responseData.getTariffDetail());
        parkingOrder.setTerminationFlag(responseData.getTerminationFlag());
        parkingOrder.setZoneId(responseData.getZoneID());

    }

}
