/*
 * Lets the user choose a fuel amount for a gas station passed in the intent, then submits a fuel
 * order and moves on to the payment code screen. onCreate reads the station, fills a two-column
 * grid from AmountList and wires the submit button. The selection listener records
 * selectedPosition, and the submit handler and the response listener both read it. On success, the
 * response listener saves the order locally, stamps the default VIN with the payment code and
 * expiry, and schedules a notification. It then opens CodePageActivity and finishes. The clicked
 * flag and the loader span the time between submit and response.
 */
package com.torlelor.uc.telepasspay.fuelpayment.chooseammount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.telepasspay.fuelpayment.chooseammount.adapter.AmountItem;
import com.torlelor.uc.telepasspay.fuelpayment.chooseammount.adapter.AmountsAdapter;
import com.torlelor.uc.telepasspay.fuelpayment.codepage.CodePageActivity;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.Data;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.FuelOrderLocalData;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.SubmitFuelOrderRequest;
import com.torlelor.uc.telepasspay.fuelpayment.data.fuelorder.SubmitFuelOrderResponse;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.Feature;
import com.torlelor.uc.telepasspay.fuelpayment.data.providerslist.Geometry;
import com.torlelor.uc.telepasspay.fuelpayment.gasstations.adapter.GassClickListener;
import com.torlelor.uc.telepasspay.fuelpayment.util.SecuredSharedPrefHelperForFuel;
import com.torlelor.uc.telepasspay.util.LocalNotificationManager;
import com.torlelor.uc.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class ChooseAmountPageActivity extends GenericFragment{
    private static final String TAG = ChooseAmountPageActivity.class.getName();

    /**
     * Starts empty and is replaced in onCreate by AmountList. The grid, the adapter and both
     * listeners all index into this same list.
     */
    private List<AmountItem> arrayList = new ArrayList<>();
    private Feature feature = null;
    /**
     * -1 means nothing is selected yet. The submit handler indexes the list with it directly, so
     * it relies on a selection having been made first; choosing an item is what enables the
     * button.
     */
    private int selectedPosition = -1;
    private Button goToCode;
    private AmountsAdapter adapter;
    private UCProgressDialog loader;
    /**
     * Blocks a second submission while a request is pending. onFailed and a response without data
     * clear it; otherwise on success the screen finishes.
     */
    private boolean clicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_fuelpayment_cohoose_amount);
        setTitle(R.string.TLP_20_01);

        Intent i = getIntent();

        if (null != i) {
            Bundle b = i.getExtras();
            if (b != null) {
                // The station comes from the "data" parcelable extra. A missing intent or missing
                // extras leave feature null.
                feature = b.getParcelable("data");
            }
        }

        // Without a station, setup stops here, so no views are filled, no adapter is set and no
        // click handler is attached.
        if(feature==null){
            Log.d(TAG,"feature is null");
            return;
        }

        TextView gasStationName = findViewById(R.id.telepass_fuel_item_gas_station_name);
        TextView distance = findViewById(R.id.telepass_parking_item_distance);
        goToCode = findViewById(R.id.telepass_parking_report_go_back_home);
        gasStationName.setText(String.format(Locale.getDefault(),getString(R.string.benzinaio_gas_marchant_name),feature.getProperties().getMerchantName()));
        distance.setText(feature.getProperties().getName());

        final Feature finalFeature = feature;

        // The loader is created once and reused. Every path that ends a request dismisses it
        // again.
        if(loader == null){
            loader = UCProgressDialog.getSmallProgressDialog(this, null, null);
        }

        goToCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }
                clicked = true;

                loader.show();

                String providerCode = finalFeature.getProperties().getCode();
                // The amount and the full tank flag both come from the currently selected item.
                // Picking the full tank option, for example, sends 10000 with fulltank true.
                int amount = arrayList.get(selectedPosition).getAmount();
                boolean fulltank = arrayList.get(selectedPosition).getFullTank();

                SubmitFuelOrderRequest orderRequest = new SubmitFuelOrderRequest(providerCode, amount, fulltank);

                BaseTelepassRequestExecutor telepassRequestExecutor = new BaseTelepassRequestExecutor(ChooseAmountPageActivity.this);

                BaseNetworkRequestExecutor.Builder<SubmitFuelOrderResponse> builder = new BaseNetworkRequestExecutor.Builder<>();
                // Assembles a POST to the "submit_fuel_order" endpoint with Telepass headers. The
                // order body comes from the selected item and the station code. Results are routed
                // to fuelOrderResponse, and this screen also serves as the OTP response listener.
                builder.setMethod(Request.Method.POST)
                        .setBody(orderRequest.toJSON())
                        .setHeaders(telepassRequestExecutor.getTelepassHeaders())
                        .setListener(ChooseAmountPageActivity.this.fuelOrderResponse)
                        .setOTPResponseListener(ChooseAmountPageActivity.this)
                        .setUrl(EndpointManager.getInstance().getUrl("submit_fuel_order"))
                        .setRefreshLocation(false)
                        .buildJsonRequest(telepassRequestExecutor);
            }
        });

        // The list is loaded after the click handler is set up. This works because the handler
        // reads the field only when it is clicked, not when it is created.
        arrayList = AmountList.getAmountItems(this);

        ProgressBar progressBar = findViewById(R.id.progressbar);
        RecyclerView linearLayoutAmountSelelction = findViewById(R.id.linearLayout_ammount_selelction);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        // An odd last item spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With the five items from AmountList, index 4 is the last one and 5 is odd, so
                // the full tank option spans both columns. The rows are then 5/10, 20/50 and full
                // tank alone.
                if (position == arrayList.size() - 1) {
                    if (arrayList.size() % 2 != 0) {
                        return 2;
                    }
                }
                return 1;
            }
        });

        linearLayoutAmountSelelction.setLayoutManager(layoutManager);

        adapter = new AmountsAdapter(arrayList, selectIconClickListener);
        linearLayoutAmountSelelction.setAdapter(adapter);

        progressBar.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this screen's reference to the response listener when the screen is destroyed.
        fuelOrderResponse = null;
    }


    private BaseEventListener<SubmitFuelOrderResponse> fuelOrderResponse = new BaseEventListener<SubmitFuelOrderResponse>() {

        @Override
        public void onSuccess(SubmitFuelOrderResponse submitFuelOrderResponse) {
            Data data = submitFuelOrderResponse.getData();
            // A response without data re-arms the button and hides the loader, leaving the user on
            // this screen to try again.
            if (data == null) {
                clicked = false;
                loader.dismiss();
                return;
            }
            Geometry geometry = feature.getGeometry();

            Intent i = new Intent(ChooseAmountPageActivity.this, CodePageActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            i.putExtra("paymentCode", data.getPaymentCode());
            i.putExtra("amount", arrayList.get(selectedPosition).getTitle());
            // Coordinates are read with index 1 as latitude and index 0 as longitude, here and in
            // the stored order.
            i.putExtra("lat", geometry.getCoordinates()[1]);
            i.putExtra("lon", geometry.getCoordinates()[0]);
            i.putExtra("name", feature.getProperties().getName());
            i.putExtra("expiration", data.getExpirationDate());
            // Validity is divided by 60000 and sent as text, so 900000 becomes "15".
            i.putExtra("validity", Long.toString(data.getValidityTime()/(1000*60)));

            FuelOrderLocalData fuelOrderLocalData = new FuelOrderLocalData();
            fuelOrderLocalData.setAmount(arrayList.get(selectedPosition).getTitle());

            // The expiry is copied into a calendar and its seconds field is set to zero, while
            // milliseconds stay as they are. For example, 10:15:42.300 becomes 10:15:00.300. This
            // adjusted time is used for the stored order, the VIN record and the notification.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date(data.getExpirationDate()));
            calendar.set(Calendar.SECOND, 0);

            fuelOrderLocalData.setExpirationDate(calendar.getTimeInMillis());
            fuelOrderLocalData.setStartDate((new Date()).getTime());
            fuelOrderLocalData.setTxID(data.getTxID());
            fuelOrderLocalData.setName(feature.getProperties().getName());
            fuelOrderLocalData.setLat(geometry.getCoordinates()[1]);
            fuelOrderLocalData.setLon(geometry.getCoordinates()[0]);
            fuelOrderLocalData.setValidityTime(data.getValidityTime());

            // The order is saved before the VIN is added to the local object, so setVin below
            // changes only the in-memory instance.
            SecuredSharedPrefHelperForFuel.saveFuelOrder(fuelOrderLocalData);

            LoginDataInterface loginDataInterface = LoginDataInterface.getInstance();
            VINObject tempVinObj = loginDataInterface.getDefaultVINObject();
            // With no default VIN object, the VIN is not stamped with the code or expiry, and no
            // notification is scheduled.
            if (tempVinObj != null) {
                tempVinObj.setTelepassFuelPaymentCode(data.getPaymentCode());
                tempVinObj.setTelepassFuelPaymentExpiration(calendar.getTimeInMillis());

                fuelOrderLocalData.setVin(tempVinObj.getVin());
            }
            loginDataInterface.addUpdatedVinFuelCode(tempVinObj);

            if (tempVinObj != null) {
                // The notification id is the fixed offset plus the payment code parsed with
                // Integer.valueOf. The code must therefore be decimal text, or a
                // NumberFormatException is thrown.
                LocalNotificationManager.scheduleFuelNotification(ChooseAmountPageActivity.this, calendar.getTimeInMillis(), (94714523 + Integer.valueOf(tempVinObj.getTelepassFuelPaymentCode())), getString(R.string.TLP_24_01), getString(R.string.TLP_24_02), tempVinObj.getVin());
            }

            // Hides the loader, opens the code screen and then closes this one, so going back does
            // not return here. The clicked flag is not reset on this path.
            loader.dismiss();
            startActivity(i);

            finish();
        }

        @Override
        public void onFailed(BaseEventData errorData) {
            // Re-arms the button so the user can submit again after an error.
            clicked = false;
            Log.e(TAG, "[fuelOrderResponse - onFailed] errorCode: " + errorData);
            loader.dismiss();

            // An error dialog appears only when the error carries a string resource id. A zero id
            // gets only the log entry.
            if (errorData.getResId() != 0) {
                DialogHelper.getErrorMessageDialog(ChooseAmountPageActivity.this,
                        getString(errorData.getResId()),
                        getString(R.string.mycar_ok_button),
                        null).show();
            }
        }
    };

    /**
     * Keeps a single selection: the previously selected item is cleared, then the new one is
     * marked and the button is enabled. notifyDataSetChanged redraws the whole grid, so both the
     * old and the new item are updated.
     */
    private GassClickListener selectIconClickListener = new GassClickListener() {
        @Override
        public void onClicked(int position) {
            if (selectedPosition > -1) {
                arrayList.get(selectedPosition).setSelected(false);
            }
            selectedPosition = position;
            goToCode.setEnabled(true);
            arrayList.get(position).setSelected(true);
            adapter.notifyDataSetChanged();
        }
    };

}
