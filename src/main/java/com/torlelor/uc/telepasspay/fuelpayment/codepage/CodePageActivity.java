/*
 * Shows the Telepass fuel payment code for the default vehicle together with the locally stored
 * fuel order: amount, validity minutes, expiry time, and buttons to return home or open the
 * station in Google Maps. onCreate reads the order and VIN, fills the views, then registers an
 * EndFuelNotificationReceiver for the end-of-fuel action. When that broadcast names the same VIN,
 * the screen closes. It goes back to the home screen only if not paused, using the paused flag
 * that onPause and onResume keep. onDestroy unregisters the receiver only if onCreate got far
 * enough to create it.
 */
package com.torlelor.uc.telepasspay.fuelpayment.codepage;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.fuelpayment.codepage.util.BroadcastReceivedListener;
import com.torlelor.uc.telepasspay.fuelpayment.codepage.util.EndFuelNotificationReceiver;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.FuelOrderLocalData;
import com.torlelor.uc.telepasspay.fuelpayment.util.SecuredSharedPrefHelperForFuel;
import com.torlelor.uc.telepasspay.home.TelepassHomeActivity;

import java.util.Date;
import java.util.Locale;

public class CodePageActivity extends GenericFragment {

    /* Constant */
    private static final String TAG = CodePageActivity.class.getName();
    /**
     * Stays null when onCreate returns early, which onDestroy relies on to skip unregistering.
     */
    private EndFuelNotificationReceiver receiver = null;
    /**
     * Set by onPause and cleared by onResume, then read by the broadcast callback to decide
     * whether to launch the home screen.
     */
    private boolean paused;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_fuelpayment_code_page);
        setTitle(R.string.TLP_20_01);
        TextView info = (TextView) findViewById(R.id.code_description);
        MyJourneyUtil.convertToHTML(getString(R.string.TLP_22_04), info);

        FuelOrderLocalData feature = SecuredSharedPrefHelperForFuel.getFuelOrder();
        final VINObject vin = LoginDataInterface.getInstance().getDefaultVINObject();
        // Without a default vehicle the screen keeps only its static texts and no receiver is
        // registered.
        if (vin == null) {
            Log.d(TAG, "vin is null");
            return;
        }

        String fuelPaymentCode = vin.getTelepassFuelPaymentCode();

        // Both the code and the stored order are needed; afterwards the code is shown with a space
        // between characters: replace("", " ") turns "1234" into " 1 2 3 4 " and trim leaves "1 2
        // 3 4".
        if (fuelPaymentCode == null || feature == null) {
            Log.d(TAG, "feature is null");
            return;
        }

        ((TextView) findViewById(R.id.telepass_fuel_code_label)).setText(fuelPaymentCode.replace("", " ").trim());
        ((TextView) findViewById(R.id.telepass_fuel_pice_label)).setText(feature.getAmount());
        TextView priceValidityInfo = ((TextView) findViewById(R.id.telepass_label_priceingdate));
        // The validity time is divided by 60000 as milliseconds to whole minutes, e.g. 900000
        // gives 15. The expiration date is used as epoch milliseconds and shown as HH:mm, with
        // both values wrapped in bold tags before HTML conversion.
        MyJourneyUtil.convertToHTML(String.format(Locale.getDefault(), getString(R.string.TLP_22_03), "<b>" + (feature.getValidityTime() / 60000L) + "</b>", "<b>" + MyJourneyUtil.dateToString(new Date(feature.getExpirationDate()), "HH:mm") + "</b>"), priceValidityInfo);
        findViewById(R.id.telepass_fuel_go_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackHome();
            }
        });
        // Copied into finals so the anonymous click listener below can use them.
        final double finalLat = feature.getLat();
        final double finalLon = feature.getLon();
        final String finalName = feature.getName();

        findViewById(R.id.telepass_fuel_report_go_to_maps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo URI centred on the station with its name as the label in
                // parentheses, e.g. "geo:45.1,9.2?q=45.1,9.2(Station)". The intent is limited to
                // the Google Maps app package.
                Uri gmmIntentUri = Uri.parse("geo:" + finalLat + "," + finalLon + "?q=" + finalLat + "," + finalLon + "(" + finalName + ")");
                Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                intent.setPackage("com.google.android.apps.maps");
                v.getContext().startActivity(intent);
            }
        });

        // Create the broadcast receiver
        IntentFilter ui_request_intent = new IntentFilter();
        ui_request_intent.addAction("com.torlelor.uc.notification.end.fuel");

        // Priority only matters for ordered broadcasts, where it places this receiver relative to
        // others for the same action.
        ui_request_intent.setPriority(100);
        receiver = new EndFuelNotificationReceiver(new BroadcastReceivedListener() {
            @Override
            public void onReceived(String vinNumber) {
                // Broadcasts for other vehicles are ignored; the VIN match ignores case.
                if (vinNumber.equalsIgnoreCase(vin.getVin())) {
                    // While paused the home screen is not started, so a background broadcast does
                    // not bring the app forward; the screen still finishes.
                    if (!paused)
                        goBackHome();
                    finish();
                }
            }
        });
        // Register the broadcast receiver
        registerReceiver(receiver, ui_request_intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if(receiver != null)
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "Paused");
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "Resumed");
        paused = false;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing TelepassHomeActivity in the task and drops
     * activities above it, then this screen finishes.
     */
    private void goBackHome() {
        Log.d(TAG, "goBackHome");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, TelepassHomeActivity.class);
        startActivity(intent);
        finish();
    }


}
