/*
 * Home screen for the parking and fuel payment options, reloaded on every resume that is not a
 * jump to parking extension. activateParkingAndFuelOptions shows the shared loader and sends the
 * parking orders GET, whose answer lands in parkingOrderResponseBaseEventListener. It then checks
 * fuel from the default VIN object and the stored fuel order, and the loader closes only after
 * both parkingReceived and fuelReceived are set. An ongoing parking or fuel order shows its card
 * with a progress bar that a one-second runnable on the shared handler redraws until it reaches
 * 100; then the item falls back to a start action. Tapping the parking item with no ongoing order
 * asks ParkingZoneHelper for zones, and parkingZoneListener opens the zone page or, for a single
 * zone, SetParkingActivity.
 */
package com.torlelor.uc.telepasspay.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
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
import com.torlelor.gflibrary.utils.Constants.ErrorCodes;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.fuelpayment.codepage.CodePageActivity;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.FuelOrderLocalData;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.GasStationsPageActivity;
import com.torlelor.uc.telepasspay.fuelpayment.util.SecuredSharedPrefHelperForFuel;
import com.torlelor.uc.telepasspay.parkingpayment.data.ZonePageRecyclerViewData;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.Datum;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingorders.ParkingOrderResponse;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Data;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.Feature;
import com.torlelor.uc.telepasspay.parkingpayment.data.parkingzone.ParkingZoneResponse;
import com.torlelor.uc.telepasspay.parkingpayment.dialog.MaximumAllowedParkingDialog;
import com.torlelor.uc.telepasspay.parkingpayment.dialog.NoParkingZonesDialog;
import com.torlelor.uc.telepasspay.parkingpayment.model.ZonePageRecyclerViewItemType;
import com.torlelor.uc.telepasspay.parkingpayment.parkingongoing.ParkingOngoingActivity;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.ZonePageFragment;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper.ParkingZoneHelper;
import com.torlelor.uc.telepasspay.parkingpayment.parkingzone.helper.ParkingZoneListener;
import com.torlelor.uc.telepasspay.parkingpayment.setextendparking.ExtendParkingActivity;
import com.torlelor.uc.telepasspay.parkingpayment.setextendparking.SetParkingActivity;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.utils.DialogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TelepassHomeActivity extends GenericFragment {

    private static final String TAG = TelepassHomeActivity.class.getName();
    /**
     * Shared by both progress runnables; onPause removes everything queued on it, so ticking
     * restarts only when onResume reloads the data.
     */
    private final Handler handler = new Handler();
    private ProgressBar progressbarParking;
    private ProgressBar progressbarFuel;
    /**
     * Start of the ongoing parking order in epoch milliseconds, set by the order response and read
     * by every parking tick.
     */
    private long parkingDateStartTime;
    /**
     * Planned parking length in milliseconds (end minus start), the divisor for every parking
     * progress computation.
     */
    private long parkingDateDifference;
    private View fuelCardView;
    private View parkingCardView;
    private View telepassFuelItem;
    private View telepassParkingItem;
    private ParkingZoneHelper parkingZoneHelper;
    private UCProgressDialog loader;
    private BaseTelepassRequestExecutor parkingOrdersExecutor;
    /**
     * Each flag marks one of the two loads as finished; dismissLoader needs both, and
     * activateParkingAndFuelOptions clears them before each refresh.
     */
    private boolean fuelReceived = false;
    private boolean parkingReceived = false;

    /**
     * Receives the zone lookup started by openZonePage when the user taps the parking item with no
     * ongoing order.
     */
    private ParkingZoneListener parkingZoneListener = new ParkingZoneListener() {

        @Override
        public void onSuccess(ParkingZoneResponse response, LatLng currentLatLng) {
            // The lookup can finish after the screen has started closing; returning here keeps it
            // from touching views or starting screens.
            if (isFinished()) {
                return;
            }
            parkingReceived = true;

            Data responseData = response.getData();
            if (responseData == null) {
                showNoParkingZones();
                return;
            }
            List<Feature> features = responseData.getFeatures();
            if (features == null || features.isEmpty()) {
                showNoParkingZones();
                return;
            }
            // A single zone skips the list: it is wrapped as a double-line row with authority name
            // and zone description and sent straight to SetParkingActivity, with the position as
            // separate latitude and longitude doubles.
            if (features.size() == 1) {
                Feature zone = features.get(0);
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ZonePageRecyclerViewData zonePageRecyclerViewData = new ZonePageRecyclerViewData(ZonePageRecyclerViewItemType.DOUBLE_LINE, zone.getProperties().getAuthorityName(), zone.getProperties().getZoneDescription(), zone);
                intent.putExtra("data", zonePageRecyclerViewData);
                intent.putExtra("lat", currentLatLng.latitude);
                intent.putExtra("lon", currentLatLng.longitude);
                intent.setClass(TelepassHomeActivity.this, SetParkingActivity.class);
                dismissLoader();
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The raw cast needs the feature list to be an ArrayList at runtime; the zone page
                // receives every feature plus the same coordinates.
                intent.putParcelableArrayListExtra("data", (ArrayList) features);
                intent.putExtra("lat", currentLatLng.latitude);
                intent.putExtra("lon", currentLatLng.longitude);
                intent.setClass(TelepassHomeActivity.this, ZonePageFragment.class);
                dismissLoader();
                startActivity(intent);
            }
        }

        @Override
        public void onFailure(BaseEventData baseEventData) {
            if (isFinished()) {
                return;
            }
            parkingReceived = true;
            // Any failure hides the parking card before the error is reported.
            parkingCardView.setVisibility(View.GONE);
            dismissLoader();
            Log.e(TAG, "[onFailed] error code:" + baseEventData);
            // Code 901 is handled like an empty zone list. Three known error codes get fixed
            // title, message and button strings. Any other code shows a generic dialog only when
            // the event carries a non-zero string resource; otherwise only the log entry remains.
            switch (baseEventData.getErrorCode()) {
                case 901:
                    showNoParkingZones();
                    break;
                case ErrorCodes.STOLEN_VEHICLE:
                    showSingleChoiceAlertDialog(getString(R.string.PU_01_01),
                            getString(R.string.PU_01_02),
                            getString(R.string.PU_01_03));
                    break;
                case ErrorCodes.PRIVACY_MODE:
                    showSingleChoiceAlertDialog(getString(R.string.PU_03_01),
                            getString(R.string.PU_03_02),
                            getString(R.string.PU_03_03));
                    break;
                case ErrorCodes.NO_DATA_AVAILABLE:
                    showSingleChoiceAlertDialog(getString(R.string.PU_07_01),
                            getString(R.string.PU_07_02),
                            getString(R.string.PU_07_03));
                    break;
                default:
                    int resId = baseEventData.getResId();
                    if (resId != 0) {
                        DialogHelper.getErrorMessageDialog(TelepassHomeActivity.this, getString(resId), getString(R.string.HMI_TXT_1312_OK),
                                null
                        ).show();
                    }
            }
        }
    };
    /**
     * Receives the parking orders GET sent by activateParkingAndFuelOptions and chooses between
     * the ongoing parking card and the zone search action.
     */
    private BaseEventListener<ParkingOrderResponse> parkingOrderResponseBaseEventListener = new BaseEventListener<ParkingOrderResponse>() {
        @Override
        public void onSuccess(ParkingOrderResponse parkingOrderResponse) {
            if (isFinished()) {
                return;
            }
            parkingReceived = true;
            Log.d(TAG, "[parkingOrderResponseBaseEventListener - onSuccess]");
            // With no orders the card stays hidden, and tapping the item shows the loader and
            // starts the zone lookup.
            if (Utils.isNullOrEmpty(parkingOrderResponse.getData())) {
                parkingCardView.setVisibility(View.GONE);
                dismissLoader();
                telepassParkingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loader.show();
                        openZonePage();
                    }
                });
            } else {
                // Only the first order in the list is examined.
                final Datum parkingOrder = parkingOrderResponse.getData().get(0);
                // A termination flag of T is treated like having no order; the flag is expected to
                // be non-null. The early return skips nothing needed, because dismissLoader has
                // already run.
                if (parkingOrder.getTerminationFlag().equals("T")) {
                    parkingCardView.setVisibility(View.GONE);
                    dismissLoader();
                    telepassParkingItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loader.show();
                            openZonePage();
                        }
                    });
                    return;
                }
                parkingReceived = true;
                TextView parkingOngoingTextView = (TextView) findViewById(R.id.telepass_parking_inprogress_start);
                parkingOngoingTextView.setText(MyJourneyUtil.dateToString(new Date(parkingOrder.getStartTime()), "HH:mm"));

                parkingOngoingTextView = (TextView) findViewById(R.id.telepass_parking_inprogress_end);
                parkingOngoingTextView.setText(MyJourneyUtil.dateToString(new Date(parkingOrder.getEndTime()), "HH:mm"));

                parkingOngoingTextView = (TextView) findViewById(R.id.telepass_parking_inprogress_address);
                parkingOngoingTextView.setText(parkingOrder.getParkingLocationData());

                // While a parking is ongoing, tapping the parking item shows the maximum-allowed
                // dialog instead of starting a new parking.
                telepassParkingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaximumAllowedParkingDialog(TelepassHomeActivity.this).show();
                    }
                });
                Date currentDate = new Date();
                long currentTime = currentDate.getTime();
                parkingDateStartTime = parkingOrder.getStartTime();
                long parkingDateEndTime = parkingOrder.getEndTime();
                // Example: a start of 10:00 and an end of 11:00 give a difference of 3,600,000 ms;
                // at 10:15 diff is 900,000, and 900,000 * 100 / 3,600,000 draws 25.
                parkingDateDifference = parkingDateEndTime - parkingDateStartTime;
                long diff = currentTime - parkingDateStartTime;

                // Long integer division truncates here; later ticks redraw with rounded float
                // math.
                progressbarParking.setProgress((int) (diff * 100 / parkingDateDifference));
                parkingCardView.setVisibility(View.VISIBLE);

                parkingCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Gson gson = new Gson();
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The order travels as a JSON string under parkingOrder, not as a parcel.
                        intent.putExtra("parkingOrder", gson.toJson(parkingOrder));
                        intent.setClass(TelepassHomeActivity.this, ParkingOngoingActivity.class);
                        startActivity(intent);
                    }
                });
                // A zero delay runs the first tick on the handler's next loop pass; the runnable
                // then reposts itself every second.
                handler.postDelayed(updateParkingProgressRunnable, 0L);
            }
            // Closes the loader only if the fuel check has also finished.
            dismissLoader();
        }

        @Override
        public void onFailed(BaseEventData error) {
            // The error is logged before the finish check, so it is recorded even when the screen
            // is already closing.
            Log.e(TAG, "[parkingOrderResponseBaseEventListener - onFailed] errorCode: " + error);
            if (isFinished()) {
                return;
            }
            parkingReceived = true;
            dismissLoader();
            if (error.getResId() != 0) {
                DialogHelper.getErrorMessageDialog(TelepassHomeActivity.this, getString(error.getResId()), getString(R.string.HMI_TXT_1312_OK),
                        null
                ).show();
            }
        }
    };
    /**
     * Redraws the fuel bar each second from freshly read data; at 100 it stops and turns the fuel
     * item into the gas station link. A -1 result, returned when no measurable order exists, is
     * below 100, so the runnable keeps reposting.
     */
    private final Runnable updateFuelProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateFuelProgressBar() >= 100) {
                handler.removeCallbacks(this);
                goToGasStations();
            } else {
                handler.postDelayed(this, 1000);
            }
        }

    };

    /**
     * Redraws the parking bar each second; at 100 it stops, hides the card and restores the zone
     * lookup on the parking item.
     */
    private final Runnable updateParkingProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateParkingProgressBar() >= 100) {
                handler.removeCallbacks(this);
                hideParkingCard();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Shows a one-button dialog whose button only dismisses it; used for the fixed zone lookup
     * errors.
     */
    private void showSingleChoiceAlertDialog(String title, String message, String positiveButtonTitle) {
        DialogHelper.getSingleChoiceAlertDialog(this, title, message, positiveButtonTitle,
                new DialogHelper.PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                }
        ).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_pay_home_screen);
        setTitle(R.string.TLP_09_01);
        Intent intent = getIntent();
        // A caller can open this screen with navigatetoExtend to jump to ExtendParkingActivity;
        // the setup below still runs, so the home screen is ready when the user comes back.
        boolean openExtendParking = intent.getBooleanExtra("navigatetoExtend", false);

        if (openExtendParking) {
            Intent intentExtend = new Intent();
            intentExtend.setClass(this, ExtendParkingActivity.class);
            intentExtend.putExtra("from_notification", true);
            // If an extend screen is already in the task, the screens above it are cleared and it
            // receives this intent instead of a second copy being created.
            intentExtend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intentExtend);
        }

        progressbarParking = (ProgressBar) findViewById(R.id.progressBar3);
        progressbarFuel = (ProgressBar) findViewById(R.id.progressBar4);
        parkingZoneHelper = new ParkingZoneHelper(this, this);
        parkingOrdersExecutor = new BaseTelepassRequestExecutor(this);
        // Created once and shared by both loads and by the zone lookup.
        if (loader == null)
            loader = UCProgressDialog.getSmallProgressDialog(this, null, null);

        fuelCardView = findViewById(R.id.telepass_fuel_inprogress);
        parkingCardView = findViewById(R.id.telepass_parking_inprogress);
        // Hidden until the orders response shows that a parking is running.
        parkingCardView.setVisibility(View.GONE);
        telepassFuelItem = findViewById(R.id.telepass_fuel_item);
        telepassParkingItem = findViewById(R.id.telepass_parking_item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        parkingZoneHelper = null;
        parkingZoneListener = null;
        parkingOrderResponseBaseEventListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes both progress runnables and anything else queued, so no tick touches views while
        // the screen is not in front.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "[onResume]");
        super.onResume();
        // The jump extra is used once: this resume skips the refresh because the extend screen is
        // being opened, and removing the extra from the kept intent makes the next resume reload
        // both options.
        boolean gotoExtend = getIntent().getBooleanExtra("navigatetoExtend", false);
        if (gotoExtend) {
            getIntent().removeExtra("navigatetoExtend");
        } else {
            activateParkingAndFuelOptions();
        }
    }

    private void activateParkingAndFuelOptions() {
        // Both flags are cleared before the fuel check sets fuelReceived; clearing them after it
        // would leave the loader open for good.
        parkingReceived = false;
        fuelReceived = false;
        loader.show();
        // The GET uses the telepass headers and the telepassParkingOrders endpoint; its result
        // goes to parkingOrderResponseBaseEventListener, and this activity receives OTP responses.
        new BaseNetworkRequestExecutor.Builder<ParkingOrderResponse>().setMethod(Request.Method.GET).
                setBody(null).
                setHeaders(parkingOrdersExecutor.getTelepassHeaders()).
                setListener(parkingOrderResponseBaseEventListener).
                setUrl(EndpointManager.getInstance().getUrl("telepassParkingOrders")).setOTPResponseListener(this)
                .buildJsonRequest(parkingOrdersExecutor);

        // The fuel check reads only stored data and completes before this method returns.
        verifyIsFuelActive();
    }

    private void clearListeners() {
        telepassParkingItem.setOnClickListener(null);
        telepassFuelItem.setOnClickListener(null);
        parkingCardView.setOnClickListener(null);
        fuelCardView.setOnClickListener(null);
    }

    private void dismissLoader() {
        // Example: the fuel check finishes first while parkingReceived is still false, so the
        // loader stays; the parking response calls again with both flags true and closes it.
        if (parkingReceived && fuelReceived) {
            loader.dismiss();
        }
    }

    /**
     * Fuel fallback: hides the card and lets the fuel item open the gas station list. Used when no
     * valid code exists, when the stored order has ended, and when the fuel bar reaches 100.
     */
    private void goToGasStations() {
        fuelCardView.setVisibility(View.GONE);
        telepassFuelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(TelepassHomeActivity.this, GasStationsPageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void hideParkingCard() {
        parkingCardView.setVisibility(View.GONE);
        telepassParkingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.show();
                openZonePage();
            }
        });
    }

    private boolean isFinished() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            return isFinishing() || isDestroyed();
        } else {
            return isFinishing();
        }
    }

    private void openZonePage() {
        // Zone results come back through parkingZoneListener, which sets parkingReceived and
        // routes to the zone screens.
        parkingZoneHelper.getZones(parkingZoneListener);
    }

    private void showNoParkingZones() {
        Log.d(TAG, "[showNoParkingZones]");
        new NoParkingZonesDialog(this).show();
    }

    private void startCodePage() {
        Intent intent = new Intent(TelepassHomeActivity.this, CodePageActivity.class);
        startActivity(intent);
    }

    /**
     * Recomputes the fuel percentage from the stored order and the default VIN object on each
     * call, so changes saved elsewhere show on the next tick. Without a non-empty, unexpired VIN
     * code it resets the fuel item and returns -1. With no stored order or an expired VIN code it
     * also returns -1; otherwise it returns what the bar stored.
     */
    private int updateFuelProgressBar() {
        Log.d(TAG, "[updateFuelProgressBar]");

        FuelOrderLocalData fuelOrderLocalData = SecuredSharedPrefHelperForFuel.getFuelOrder();
        VINObject vinObject = LoginDataInterface.getInstance().getDefaultVINObject();
        String fuelCode = "";
        long expirationDate = 0L;

        if (vinObject != null) {
            fuelCode = vinObject.getTelepassFuelPaymentCode();
            expirationDate = vinObject.getTelepassFuelPaymentExpiration();
        }

        // With no VIN object the expiration stays 0, so the code counts as expired.
        boolean isExpired = expirationDate < new Date().getTime();

        boolean isActive = !TextUtils.isEmpty(fuelCode) && !isExpired;

        if (!isActive) {
            Log.d(TAG, "[verifyIsFuelActive] no fuel code");
            goToGasStations();

            return -1;
        } else {
            long currentDate = new Date().getTime();
            // Each tick measures against the stored order's own expiration date.
            if ((fuelOrderLocalData != null) && expirationDate > currentDate) {
                long durantionSetForOrder = fuelOrderLocalData.getExpirationDate() - fuelOrderLocalData.getStartDate();
                long durationUntilNow = currentDate - fuelOrderLocalData.getStartDate();
                // Example: a start of 12:00 and an expiration of 12:30 give 1,800,000 ms; at
                // 12:10, 600,000 * 100f / 1,800,000 is 33.3, which rounds to 33.
                int progress = Math.round((durationUntilNow * 100f / durantionSetForOrder));
                progressbarFuel.setProgress(progress);
                // Returns the bar's stored value, which the runnable compares against 100.
                return progressbarFuel.getProgress();
            }
        }

        return -1;
    }

    /**
     * Must only run after the order response has stored the start and length. Example: 45 of 60
     * minutes elapsed gives 2,700,000 * 100f / 3,600,000 = 75.
     */
    private int updateParkingProgressBar() {
        Log.d(TAG, "[updateParkingProgressBar]");

        long currentTime = new Date().getTime();
        long diff = currentTime - parkingDateStartTime;
        progressbarParking.setProgress(Math.round((diff * 100f / parkingDateDifference)));

        return progressbarParking.getProgress();
    }

    /**
     * Fuel half of each refresh, computed from stored data. A missing VIN object closes the loader
     * and finishes the screen with fuelReceived still false; later parking callbacks then stop at
     * isFinished.
     */
    private void verifyIsFuelActive() {
        Log.d(TAG, "[verifyIsFuelActive]");
        FuelOrderLocalData fuelOrderLocalData = SecuredSharedPrefHelperForFuel.getFuelOrder();
        VINObject vinObject = LoginDataInterface.getInstance().getDefaultVINObject();
        String fuelCode = "";
        long expirationDate = 0L;
        boolean isActive;

        if (vinObject == null) {
            Log.e(TAG, "[verifyIsFuelActive] VIN is NULL");
            loader.dismiss();
            this.finish();
            return;
        } else {
            fuelCode = vinObject.getTelepassFuelPaymentCode();
            expirationDate = vinObject.getTelepassFuelPaymentExpiration();
        }
        // Set before either outcome, so each branch's dismissLoader call can close the loader once
        // parking is done.
        fuelReceived = true;
        boolean isExpired = expirationDate < new Date().getTime();
        isActive = !TextUtils.isEmpty(fuelCode) && !isExpired;

        if (!isActive) {
            Log.d(TAG, "[verifyIsFuelActive] no fuel code");
            goToGasStations();
            dismissLoader();
        } else {
            Date currentDate = new Date();
            long currentTime = currentDate.getTime();

            // The stored order's own expiration decides whether the card shows, separately from
            // the VIN code expiration checked above.
            if (fuelOrderLocalData == null || fuelOrderLocalData.getExpirationDate() <= currentTime) {
                fuelCardView.setVisibility(View.GONE);
                goToGasStations();
            } else {
                TextView fuelOngoingTextView = (TextView) findViewById(R.id.telepass_fuel_inprogress_start);
                fuelOngoingTextView.setText(MyJourneyUtil.dateToString(new Date(fuelOrderLocalData.getStartDate()), "HH:mm"));
                fuelOngoingTextView = (TextView) findViewById(R.id.telepass_fuel_inprogress_end);
                fuelOngoingTextView.setText(MyJourneyUtil.dateToString(new Date(fuelOrderLocalData.getExpirationDate()), "HH:mm"));
                fuelOngoingTextView = (TextView) findViewById(R.id.telepass_fuel_inprogress_title);
                // Validity in milliseconds becomes whole minutes by integer division: 1,800,000 /
                // 60,000 gives 30, and 90,000 gives 1.
                fuelOngoingTextView.setText(String.format(getString(R.string.TLP_23_02), Long.toString(fuelOrderLocalData.getValidityTime() / (1000 * 60))));
                fuelOngoingTextView = (TextView) findViewById(R.id.telepass_fuel_inprogress_price);
                fuelOngoingTextView.setText(fuelOrderLocalData.getAmount());
                // While an order runs, both the fuel item and its card open CodePageActivity.
                telepassFuelItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCodePage();
                    }
                });

                long durantionSetForOrder = fuelOrderLocalData.getExpirationDate() - fuelOrderLocalData.getStartDate();
                long durationUntilNow = currentTime - fuelOrderLocalData.getStartDate();
                // Integer first draw. The ticker then redraws with rounded float math against the
                // order expiration.
                progressbarFuel.setProgress((int) (durationUntilNow * 100 / durantionSetForOrder));

                fuelCardView.setVisibility(View.VISIBLE);

                fuelCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCodePage();
                    }
                });

                // Starts the one-second fuel ticker; onPause cancels it.
                handler.postDelayed(updateFuelProgressRunnable, 0L);
            }
            dismissLoader();
        }
    }
}
