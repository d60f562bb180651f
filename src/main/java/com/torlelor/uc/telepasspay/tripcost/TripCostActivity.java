/*
 * Shows the charges of one trip. It reads the trip's time bounds and name from the launching
 * intent, requests the matching Telepass movements with a GET, and keeps only entries whose status
 * is authorized, invoiced or accounted. It lists those entries and shows their total in euros in
 * the header. The response listener is a field that onDestroy sets to null, and each callback
 * checks it first, so a response that arrives after destruction returns at once.
 */
package com.torlelor.uc.telepasspay.tripcost;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.networking.BaseTelepassRequestExecutor;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.telepasspay.tripcost.data.TripCostData;
import com.torlelor.uc.telepasspay.tripcost.data.TripCostResponse;
import com.torlelor.uc.telepasspay.tripcost.data.TripCostStatus;
import com.torlelor.uc.telepasspay.tripcost.model.TripCostAdapter;
import com.torlelor.uc.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TripCostActivity extends GenericFragment {

    /**
     * Suffix added to every header value, including the "- " placeholder shown when there is no
     * total.
     */
    public static final String EURO = " €";
    private final static String TAG = TripCostActivity.class.getName();
    public static final String TRIP_NAME = "tripName";
    public static final String FROM_DATE = "fromDate";
    public static final String TO_DATE = "toDate";
    public static final String NEXT_TRIP_FROM_DATE = "nextTripFromDate";
    private UCProgressDialog contentRefreshProgress;
    /**
     * Entries with any other status are dropped before they are listed and before the total is
     * summed.
     */
    private final List<TripCostStatus> acceptableStatus = Arrays.asList(
            TripCostStatus.AUTHORIZED,
            TripCostStatus.INVOICED,
            TripCostStatus.ACCOUNTED);
    private UCLTextView titleTextView;
    private UCLTextView startDateTextView;
    private UCLTextView endDateTextView;
    private UCLTextView costTextView;
    private RecyclerView recyclerView;
    private TripCostAdapter adapter;
    /**
     * Stays -1 unless the intent supplies it; the request URL and the start label use whatever
     * value is held.
     */
    private long fromDate = -1;
    /**
     * Only shown on screen; the request's upper bound comes from nextTripFromDate.
     */
    private long toDate = -1;
    /**
     * Defaults to the time the screen is created, so without this extra the query runs up to now.
     */
    private long nextTripFromDate = new Date().getTime();

    /**
     * Dismissing the dialog finishes the screen, so every path that shows this error ends the
     * flow.
     */
    public void showError() {
        Dialog messageDialog = DialogHelper.getErrorMessageDialog(
                this,
                getString(R.string.IAM_ERR_M_0000),
                getString(R.string.mycar_ok_button),
                null);
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myjourney_trip_cost_page);
        setUpperCaseTitle(getString(R.string.TLP_27_01));
        footer.setVisibility(View.VISIBLE);
        contentRefreshProgress = UCProgressDialog.getSmallProgressDialog(this, null, null);
        titleTextView = findViewById(R.id.myjourney_trip_cost_title);
        startDateTextView = findViewById(R.id.myjourney_trip_cost_start);
        endDateTextView = findViewById(R.id.myjourney_trip_cost_end);
        costTextView = findViewById(R.id.myjourney_trip_cost_cost);
        recyclerView = findViewById(R.id.myjourney_trip_cost_recycler_view);
        adapter = new TripCostAdapter(this);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setHasFixedSize(true);
        // Must run after the text views are found, because parsing fills them, and before
        // createRequest, which builds the URL from the date fields.
        parseIncomingDate(getIntent().getExtras());

        createRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callbacks test this field, so setting it to null makes responses that arrive after
        // destruction do nothing.
        tripCostResponse = null;
        contentRefreshProgress.dismiss();
    }

    private BaseEventListener<TripCostResponse> tripCostResponse = new BaseEventListener<TripCostResponse>() {
        @Override
        public void onSuccess(TripCostResponse response) {
            Log.d(TAG, "[tripCostResponse - onSuccess]");
            if (tripCostResponse == null) return;
            List<TripCostData> tripCostDataList = new ArrayList<>();
            // A missing list is an error that closes the screen once the dialog is dismissed; an
            // empty filtered list only shows the placeholder.
            if (response.getTripCostData() == null) {
                showError();
                contentRefreshProgress.dismiss();
                Log.d(TAG, "[tripCostResponse - onSuccess] empty");
                return;
            }
            for (TripCostData data : response.getTripCostData()) {
                if (acceptableStatus.contains(data.getStatus())) {
                    tripCostDataList.add(data);
                } else {
                    Log.d(TAG, "[tripCostResponse - onSuccess] not acceptable status");
                }
            }
            // All entries were filtered out: the header gets the placeholder and the recycler's
            // visibility is left as it was.
            if (tripCostDataList.isEmpty()) {
                contentRefreshProgress.dismiss();
                Log.d(TAG, "[tripCostResponse - onSuccess] empty");
                updateHeader("- " + EURO);
                return;
            }
            Log.d(TAG, "[tripCostResponse - onSuccess] fill list");
            adapter.setItems(tripCostDataList);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            float cost = calcTravelCost(tripCostDataList);
            // A zero total shows the placeholder rather than "0.0 €", e.g. when only serviceCode
            // 24 entries remain, since those are listed but never summed.
            if (Float.compare(cost, 0f) != 0) {
                // Float concatenation prints values such as "15.5 €", with no fixed number of
                // decimals.
                updateHeader(cost + EURO);
            } else {
                updateHeader("- " + EURO);
            }
            contentRefreshProgress.dismiss();
        }

        @Override
        public void onFailed(BaseEventData eventData) {
            if (tripCostResponse == null) return;
            contentRefreshProgress.dismiss();
            // The dialog appears only when the failure carries a message resource; otherwise the
            // screen stays open with an empty list and the placeholder.
            if (eventData.getResId() != 0) {
                showError();
            }
            Log.e(TAG, "[tripCostResponse] onFailed: " + eventData);
            recyclerView.setVisibility(View.GONE);
            updateHeader("- " + EURO);
        }
    };

    /**
     * Sums the absolute amounts of entries with service code 12, 16 or 18 and divides by 100; e.g.
     * amounts -350 and 1200 give (350 + 1200) / 100 = 15.5.
     */
    private float calcTravelCost(List<TripCostData> tripCostDataList) {
        float cost = 0f;
        for (TripCostData data : tripCostDataList) {
            if (data.getServiceCode() == 12 || data.getServiceCode() == 16 || data.getServiceCode() == 18) {
                cost = cost + (float) Math.abs(data.getAmount());
            }
        }
        return (cost / 100);
    }

    private void createRequest() {
        BaseTelepassRequestExecutor baseTelepassRequestExecutor = new BaseTelepassRequestExecutor(this);
        // Asks for at most 50 entries, newest creation date first, for service codes 24, 12, 16
        // and 18, from fromDate up to nextTripFromDate.
        String url = EndpointManager.getInstance().getUrl("trip_cost") +
                "?limit=50&offset=0&orderBy=creationDate&desc=true&serviceCode=24&serviceCode=12&serviceCode=16&serviceCode=18" +
                "&fromDate=" + fromDate +
                "&toDate=" + nextTripFromDate;
        // Each callback path dismisses this dialog; after destruction, onDestroy dismisses it
        // instead.
        contentRefreshProgress.show();
        // method 0: GET
        new BaseNetworkRequestExecutor.Builder<TripCostResponse>()
                .setMethod(Request.Method.GET)
                .setBody(null)
                .setHeaders(baseTelepassRequestExecutor.getTelepassHeaders())
                .setListener(tripCostResponse)
                .setUrl(url)
                .setOTPResponseListener(this)
                .buildJsonRequest(baseTelepassRequestExecutor);
    }


    private void parseIncomingDate(Bundle extras) {
        // Without extras, both dates stay -1, nextTripFromDate stays at now, and the labels keep
        // their layout text.
        if (extras == null || extras.isEmpty()) return;
        fromDate = extras.getLong(FROM_DATE, -1);
        // When extras exist but lack this key, the "now" default stays.
        nextTripFromDate = extras.getLong(NEXT_TRIP_FROM_DATE, nextTripFromDate);
        toDate = extras.getLong(TO_DATE, -1);
        String title = extras.getString(TRIP_NAME);
        // Both labels use the pattern "EEEE dd/MM/yyyy - HH:mm" in the configuration locale, with
        // the first letter capitalized.
        startDateTextView.setText(MyJourneyUtil.capitalizeString(MyJourneyUtil.dateToString(new Date(fromDate), "EEEE dd/MM/yyyy - HH:mm", MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration()))));
        endDateTextView.setText(MyJourneyUtil.capitalizeString(MyJourneyUtil.dateToString(new Date(toDate), "EEEE dd/MM/yyyy - HH:mm", MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration()))));
        titleTextView.setText(title);
        // A missing or empty trip name hides the title instead of leaving a blank row.
        if(TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    private void updateHeader(String cost) {
        costTextView.setText(cost);
    }
}
