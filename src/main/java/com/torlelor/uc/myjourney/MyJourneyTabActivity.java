/*
 * Shows the vehicle's trips as an expandable list grouped by date category, with a distance chart
 * and total. From there the user can filter by trip category, join adjacent trips, split a merged
 * trip, or open a trip's details. onCreate posts the trip-list request, and its listener refills
 * the sorted allTrips set. fillExpandableList then places each trip under its header, and the
 * helper renumbers global positions and copies the listed trips into uiTrips. In edit mode
 * tripSelector keeps the checked trips contiguous, and its counters enable the split and connect
 * buttons. Join and split responses edit allTrips, rebuild the header-only list and then run
 * resetUI; every distance-bearing response also refreshes the chart and total label.
 */
package com.torlelor.uc.myjourney;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.network.standard.error.ErrorHandler;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLCheckBox;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.MeasureConverter;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.myjourney.base.CategoryType;
import com.torlelor.uc.myjourney.base.MyJourneyDialog;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.models.GenericTrip;
import com.torlelor.uc.myjourney.networking.rest.models.Trip;
import com.torlelor.uc.myjourney.networking.rest.request.JoinTripRequest;
import com.torlelor.uc.myjourney.networking.rest.request.RetrieveTripListRequest;
import com.torlelor.uc.myjourney.networking.rest.request.SplitTripRequest;
import com.torlelor.uc.myjourney.networking.rest.request.TripDetailRequest;
import com.torlelor.uc.myjourney.networking.rest.response.BaseResponse;
import com.torlelor.uc.myjourney.networking.rest.response.JoinTripResponse;
import com.torlelor.uc.myjourney.networking.rest.response.RetrieveTripListResponse;
import com.torlelor.uc.myjourney.networking.rest.response.SplitTripResponse;
import com.torlelor.uc.myjourney.networking.rest.response.TripDetailResponse;
import com.torlelor.uc.myjourney.trip.MyJourneyTripDetailsFragment;
import com.torlelor.uc.myjourney.trip.MyJourneyTripSelector;
import com.torlelor.uc.myjourney.trip.adapter.TripRowDataClickListener;
import com.torlelor.uc.myjourney.trip.model.TripCoordinate;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.myjourney.util.TripCacheManager;
import com.torlelor.uc.myjourney.util.expandablerecyclerview.ExpandableItem;
import com.torlelor.uc.myjourney.util.expandablerecyclerview.ExpandableItemType;
import com.torlelor.uc.myjourney.util.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.torlelor.uc.myjourney.util.widget.TripPopupDialog;
import com.torlelor.uc.myjourney.view.LineChartAgenda;
import com.torlelor.uc.myjourney.view.MyJourneyImageButton;
import com.torlelor.uc.myjourney.view.SingleLineChartView;
import com.torlelor.uc.myjourney.view.model.GroupSelection;
import com.torlelor.uc.myjourney.view.model.SingleLineChartData;
import com.torlelor.uc.myjourney.view.model.SplitTripDialogAdapter;
import com.torlelor.uc.myjourney.view.model.TripCardRowData;
import com.torlelor.uc.utils.DialogHelper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyJourneyTabActivity extends AppCompatActivity {
    private static final String TAG = MyJourneyTabActivity.class.getName();
    /**
     * These alphas also serve as state markers: toggleConnectButton and toggleSplitButton compare
     * a button's current alpha to these exact values before switching it, so other code should set
     * button alpha only to one of these two constants.
     */
    private static final float ALPHA_ENABLED = 1.0f;
    private static final float ALPHA_DISABLED = 0.5f;

    /**
     * Built once in onCreate. onUnselected shows it when a trip is unchecked while both of its
     * neighbours stay checked, because removing it would split the selection in two.
     */
    private AlertDialog clearSelectionDialog;

    /**
     * Holds every trip from the last list response, plus the edits made by join and split, sorted
     * by TripCardRowData's own ordering. The header children, the preceding-trip lookup for the
     * details screen and the clear-selection dialog all read from here.
     */
    private final TreeSet<TripCardRowData> allTrips = new TreeSet<>();
    /**
     * Holds the checked trips that are merged, in the order they were checked. The split flow
     * reads only index 0. Entering filter mode, pausing, confirming the clear dialog and a
     * successful join or split all empty it; hideCheckboxes leaves it alone.
     */
    private final ArrayList<TripCardRowData> selectedMergedTrips = new ArrayList<>();
    /**
     * Flat list of the trips currently placed in the adapter, refilled by
     * tabActivityHelper.moveList after each rebuild. The selector finds neighbours here by global
     * position, and join, split and onActivityResult find rows here by ID.
     */
    private final ArrayList<TripCardRowData> uiTrips = new ArrayList<>();

    private RecyclerView recyclerView;
    private ExpandableRecyclerViewAdapter expandableRecyclerViewAdapter;
    private GroupSelection groupSelection;

    private ImageView editIcon;
    private ImageView filterIcon;

    private View filterBarSeparator;

    private Drawable editIconInactive;
    private Drawable filterIconInactive;
    private Drawable editIconActive;
    private Drawable filterIconActive;

    private TextView totalDistanceTextView;
    private SingleLineChartView lineChartView;
    private LineChartAgenda lineChartAgenda;

    private MyJourneyImageButton splitButton;
    private MyJourneyImageButton connectButton;

    private UCLCheckBox personalCheckBox;
    private UCLCheckBox businessCheckBox;
    private UCLCheckBox uncategorizedCheckBox;

    private BaseNetworkRequestExecutor retrieveTripListExecutor;
    /**
     * Kept as a field so that the swipe refresh can reuse it after first rewinding its start to 0.
     */
    private RetrieveTripListRequest retrieveTripListRequest;
    private UCProgressDialog loader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TabActivityHelper tabActivityHelper;
    /**
     * Blocks a second details screen from opening while one is pending. onActivityResult and
     * onResume reset it.
     */
    private boolean clicked = false;
    public static final int TRIP_DETAIL_FRAGMENT_CODE = 1203;


    /**
     * Opens the details screen with the trip ID and the start time of the trip just before it in
     * allTrips order. The current time is the fallback when there is no earlier trip.
     */
    private TripRowDataClickListener mainContainerClickListener = new TripRowDataClickListener() {
        @Override
        public void onClicked(TripCardRowData data) {
            if ( ! clicked) {
                clicked = true;
                long nextStartDate = new Date().getTime();

                // Start date of the trip preceding the clicked one in the sorted list
                List<TripCardRowData> tripCardRowDataList = new ArrayList<>(allTrips);

                // Walks indices down to 1 only, so a click on the element at index 0 keeps the
                // current time. For example, with three trips, clicking the one at index 2 sends
                // the start time of the trip at index 1. There is no break, so the last matching
                // index wins.
                for (int i=tripCardRowDataList.size()-1; i>=1; i--) {
                    if (tripCardRowDataList.get(i).getID() == data.getID()) {
                        nextStartDate = tripCardRowDataList.get(i-1).getStartDate().getTime();
                    }
                }


                Intent intent = new Intent();
                intent.setClass(MyJourneyTabActivity.this, MyJourneyTripDetailsFragment.class);
                intent.putExtra("id", data.getID());
                intent.putExtra("nextStartDate", nextStartDate);
                startActivityForResult(intent, TRIP_DETAIL_FRAGMENT_CODE);
            }
        }
    };
    private SwipeRefreshLayout.OnRefreshListener swipeUpRefreshListener;
    /**
     * Counts the checked trips that are merged. Split is enabled only while both this count and
     * numberOfSelectedTrips equal 1.
     */
    private int numberOfSelectedMergedTrips = 0;

    private int numberOfSelectedTrips = 0;
    /**
     * Lowest global position among the checked trips; Integer.MAX_VALUE means nothing is checked.
     * onSelected lowers it, and unchecking the bottom end of the selection raises it by one.
     */
    private int startIndex = Integer.MAX_VALUE;

    /**
     * Run after a join or split, once createNewExpandableItemList has left only headers. It
     * refills the children from allTrips with no category filter, leaves edit mode, then renumbers
     * positions and rebuilds uiTrips before notifying the adapter.
     */
    private final Runnable resetUI = new Runnable() {
        @Override
        public void run() {
            fillExpandableList(null);
            partiallyResetTripSelection();
            tabActivityHelper.recalcGlobalPositions(expandableRecyclerViewAdapter.getItems());
            tabActivityHelper.moveList(expandableRecyclerViewAdapter.getItems(), uiTrips);
            expandableRecyclerViewAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Tells the two modes apart by comparing the drawable object itself with the cached
     * editIconInactive and editIconActive instances. The icon must therefore only ever be set from
     * those fields, or neither branch will run.
     */
    private View.OnClickListener editIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                ImageView editIcon = (ImageView) v;

                if (editIcon.getDrawable() == editIconInactive) {
                    editIcon.setImageDrawable(editIconActive);
                    swipeRefreshLayout.setEnabled(false);
                    // Removes every child row and leaves only the headers. A closed header also
                    // loses its hidden children. turnOffFilterMode then refills the children for
                    // all trips without a filter. showCheckboxes has to run after that refill,
                    // because it marks the rows that are in the adapter list at that moment.
                    List<ExpandableItem> items = new ArrayList<>();
                    synchronized (expandableRecyclerViewAdapter.getItems()) {
                        for (ExpandableItem item : expandableRecyclerViewAdapter.getItems()) {
                            if (item.getType() == ExpandableItemType.HEADER) {
                                if ( ! item.isOpen()) { // Needed to clear the invisible children...
                                    item.getInvisibleChildren().clear();
                                }
                                continue;
                            }
                            items.add(item);
                        }
                        expandableRecyclerViewAdapter.getItems().removeAll(items);
                    }
                    // In edit mode the bottom padding is 48dp, the same value used when the filter
                    // bar closes; with the filter bar open it is 154dp.
                    recyclerView.setPadding(0, 0, 0, MyJourneyUtil.dp(v.getContext(), 48));
                    turnOffFilterMode(filterIcon);
                    showCheckboxes();
                } else if (editIcon.getDrawable() == editIconActive) {
                    // Leaving edit mode unchecks every row through hideCheckboxes.
                    // selectedMergedTrips is not cleared on this path.
                    editIcon.setImageDrawable(editIconInactive);
                    hideCheckboxes();
                    swipeRefreshLayout.setEnabled(true);
                }

                // Both branches can change which child rows exist, so global positions and uiTrips
                // are rebuilt before the adapter redraws.
                tabActivityHelper.recalcGlobalPositions(expandableRecyclerViewAdapter.getItems());
                tabActivityHelper.moveList(expandableRecyclerViewAdapter.getItems(), uiTrips);

                expandableRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Uses the same drawable-identity test as the edit icon. Opening the filter bar drops any trip
     * selection and edit mode. Closing it only hides the bar: the chosen categories and the
     * filtered children stay in place until turnOffFilterMode runs.
     */
    private View.OnClickListener filterIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                ImageView filterIcon = (ImageView) v;

                if (filterIcon.getDrawable() == filterIconInactive) {
                    filterIcon.setImageDrawable(filterIconActive);
                    recyclerView.setPadding(0, 0, 0, MyJourneyUtil.dp(v.getContext(), 154));
                    showFilterBar();
                    // partiallyResetTripSelection also puts the edit icon back to its inactive
                    // drawable, so the edit and filter modes are never active together after this.
                    partiallyResetTripSelection();
                    selectedMergedTrips.clear();
                    // Edit mode turns swipe refresh off, so it is turned back on here for filter
                    // mode.
                    swipeRefreshLayout.setEnabled(true);
                } else if (filterIcon.getDrawable() == filterIconActive) {
                    hideFilterBar();

                    filterIcon.setImageDrawable(filterIconInactive);
                    recyclerView.setPadding(0, 0, 0, MyJourneyUtil.dp(v.getContext(), 48));
                }

                tabActivityHelper.recalcGlobalPositions(expandableRecyclerViewAdapter.getItems());
                tabActivityHelper.moveList(expandableRecyclerViewAdapter.getItems(), uiTrips);
                expandableRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Handles both the first load from onCreate and every swipe refresh. Each success replaces the
     * whole list and empties the shared trip-detail cache.
     */
    private BaseEventListener<RetrieveTripListResponse> retrieveTripListEventListener = new BaseEventListener<RetrieveTripListResponse>() {
        @Override
        public void onSuccess(RetrieveTripListResponse response) {
            // Drops the response if the activity is finishing or destroyed, because the code below
            // touches its views.
            if (!isRunning()) {
                return;
            }

            allTrips.clear();
            TripCacheManager.getInstance().clear();
            updateDistances(response);

            // A null or zero-length trip array disables the edit and filter icons and returns
            // before the adapter list is rebuilt. updateDistances has already shown the "-"
            // placeholder for this case.
            boolean empty = response.getTrips() == null || response.getTrips().length == 0;

            editIcon.setEnabled(!empty);
            filterIcon.setEnabled(!empty);
            if (empty) {
                closeGroups();
                loader.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                return;
            }

            // Becomes true when any trip's merged value is below 1. After the list is drawn, the
            // error-message dialog for code 0 is then shown once.
            boolean fileTrips = false;
            // Records each trip's position in the response, starting at 0.
            int sequence = 0;
            for (Trip trip : response.getTrips()) {
                CategoryType category = tabActivityHelper.getCategoryByDate(trip);
                if (trip.getMerged() < 1) {
                    fileTrips = true;
                }
                TripCardRowData item = new TripCardRowData(trip, sequence++, category);
                // If an element that compares equal is already in the set, it is removed first so
                // that the new data replaces it. Its cached details are dropped at the same time.
                if (allTrips.remove(item)) {
                    TripCacheManager.getInstance().remove(item.getID());
                }
                allTrips.add(item);
            }

            // Reads the active category filter so that a refresh keeps filtered mode consistent
            // with the checked boxes.
            TreeSet<TripCategoryType> selectedTripsCategories = groupSelection.getSelectedTripsCategories();
            clearExpandableItemList();
            fillExpandableList(selectedTripsCategories);

            tabActivityHelper.recalcGlobalPositions(expandableRecyclerViewAdapter.getItems());
            tabActivityHelper.moveList(expandableRecyclerViewAdapter.getItems(), uiTrips);
            // closeGroups runs while the refresh spinner is still on, and it does nothing during a
            // refresh. So only the first load, whose spinner is off, collapses empty headers.
            closeGroups();
            expandableRecyclerViewAdapter.notifyDataSetChanged();

            if (fileTrips) {
                DialogHelper.getErrorMessageDialog(MyJourneyTabActivity.this, getString(ErrorHandler.getTelepassErrorCodeStringResourceID(0)), getString(R.string.mycar_ok_button), null).show();
            }

            swipeRefreshLayout.setRefreshing(false);
            loader.dismiss();
        }

        @Override
        public void onFailed(final BaseEventData statusCode) {
            Log.e(TAG, "[retrieveTripListEventListener - onFailed] Status code: " + statusCode);

            if (isRunning()) {
                Dialog errorMessageDialog = DialogHelper.getErrorMessageDialog(MyJourneyTabActivity.this, getString(statusCode.getResId()), getString(R.string.mycar_ok_button), null);
                errorMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MyJourneyTabActivity.this.finish();
                    }
                });
                errorMessageDialog.show();

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (loader != null) {
                    loader.dismiss();
                }
            }
        }
    };

    /**
     * Split is only enabled when exactly one trip is checked and it is merged, so the first entry
     * of selectedMergedTrips is that trip.
     */
    private View.OnClickListener splitButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is shown before its views are looked up. findViewById on the dialog needs
            // the content view to be inflated and attached.
            final MyJourneyDialog splitTripDialog = new MyJourneyDialog(MyJourneyTabActivity.this);
            splitTripDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            splitTripDialog.setContentView(R.layout.myjourney_split_trip_dialog);

            splitTripDialog.show();

            final ContentLoadingProgressBar loader = splitTripDialog.findViewById(R.id.myjourney_split_trip_dialog_content_loading_progressbar);
            splitTripDialog.getDialogTitle().setText(R.string.TR_08_01);

            // The adapter is created empty. getTripDetailsResponseArrived fills it either at once
            // from the cache or later, when the detail request answers.
            final SplitTripDialogAdapter adapter = new SplitTripDialogAdapter();

            //---------- get location details:--------------------------------------
            final TripDetailRequest serviceRequest = new TripDetailRequest(selectedMergedTrips.get(0).getID());

            BaseEventListener<TripDetailResponse> tripDetailRequestEventListener = new BaseEventListener<TripDetailResponse>() {
                @Override
                public void onSuccess(TripDetailResponse response) {
                    if (!isRunning()) {
                        return;
                    }
                    TripCacheManager.getInstance().add(response.getID(),response);
                    getTripDetailsResponseArrived(response, loader, adapter);
                }

                @Override
                public void onFailed(final BaseEventData statusCode) {
                    if (!isRunning()) {
                        return;
                    }
                    loader.hide();
                }
            };

            // A cache hit fills the adapter synchronously and skips the network. A miss posts
            // get_trip_detail, and its listener stores the response in the cache before filling
            // the adapter.
            TripDetailResponse tripDetailResponse = TripCacheManager.getInstance().findById(serviceRequest.getID());

            if (null != tripDetailResponse) {
                getTripDetailsResponseArrived(tripDetailResponse, loader, adapter);
            } else {
                BaseNetworkRequestExecutor tripDetailRequestExecutor = new BaseNetworkRequestExecutor(MyJourneyTabActivity.this);
                serviceRequest.setVin(tripDetailRequestExecutor.getVin());
                new BaseNetworkRequestExecutor.Builder<TripDetailResponse>()
                        .setMethod(Request.Method.POST)
                        .setBody(serviceRequest.toJSON())
                        .setHeaders(tripDetailRequestExecutor.getUconnectHeaders())
                        .setListener(tripDetailRequestEventListener)
                        .setUrl(EndpointManager.getInstance().getUrl("get_trip_detail"))
                        .buildJsonRequest(tripDetailRequestExecutor);
            }
            //-------------------------------------------------------------------------
            splitTripDialog.getDialogTitle().setText(R.string.TR_08_01);
            // The adapter is attached after the request is sent. setList on the same adapter
            // instance reaches this list whenever the response arrives.
            RecyclerView locationListView = (RecyclerView) splitTripDialog.findViewById(R.id.location_list_view);
            locationListView.setHasFixedSize(true);
            locationListView.setAdapter(adapter);
            locationListView.setItemViewCacheSize(10);
            locationListView.setDrawingCacheEnabled(true);
            locationListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

            // Header text for the selected merged trip
            tabActivityHelper.setHeaderText(MyJourneyTabActivity.this,
                    selectedMergedTrips.get(0),
                    (TextView) splitTripDialog.findViewById(R.id.myjourney_split_trip_dialog_header)
            );

            // Cancel only closes the dialog; the trip selection and edit mode stay as they were.
            splitTripDialog.findViewById(R.id.location_pop_up_button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    splitTripDialog.cancel();
                }
            });

            splitTripDialog.findViewById(R.id.location_pop_up_button_split).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    // onPause and the other reset paths empty selectedMergedTrips, so an empty
                    // list here means there is nothing left to split and the tap is ignored.
                    if (selectedMergedTrips.size() == 0) {
                        return;
                    }

                    final BaseNetworkRequestExecutor splitTripExecutor = new BaseNetworkRequestExecutor(MyJourneyTabActivity.this);
                    final int selectedTripId = selectedMergedTrips.get(0).getID();
                    SplitTripRequest serviceRequest = new SplitTripRequest(selectedTripId);
                    serviceRequest.setVin(splitTripExecutor.getVin());

                    BaseEventListener<SplitTripResponse> splitTripListener = new BaseEventListener<SplitTripResponse>() {
                        @Override
                        public void onFailed(final BaseEventData baseEventData) {
                            Log.e(TAG, "[splitTripExecutor - onFailed] statusCode: " + baseEventData);
                            if (!isRunning()) {
                                return;
                            }
                            // splitTripDialog.loader belongs to MyJourneyDialog and is a different
                            // object from the ContentLoadingProgressBar used for the location
                            // list.
                            splitTripDialog.loader.dismiss();
                            DialogHelper.getErrorMessageDialog(MyJourneyTabActivity.this, getString(baseEventData.getResId()), getString(R.string.mycar_ok_button), null).show();
                            splitTripDialog.cancel();
                            swipeRefreshLayout.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(final SplitTripResponse response) {
                            if (!isRunning()) {
                                return;
                            }
                            splitTripDialog.loader.dismiss();
                            // Shows the new distances first. splitTripsOnUI then replaces the
                            // merged row with the trips returned by the server.
                            updateDistances(response);
                            // The rebuild runs on the UI thread and ends by running resetUI.
                            // selectedTripId was captured as a final int,
                            // because the selection list is cleared right after this call.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    splitTripsOnUI(selectedTripId, response);
                                }
                            });
                            selectedMergedTrips.clear();
                            swipeRefreshLayout.setEnabled(true);
                            splitTripDialog.dismiss();
                        }
                    };

                    // The dialog's own loader covers the split request and is dismissed in both
                    // callbacks.
                    splitTripDialog.loader.show();
                    new BaseNetworkRequestExecutor.Builder<SplitTripResponse>()
                            .setMethod(Request.Method.POST)
                            .setBody(serviceRequest.toJSON())
                            .setHeaders(splitTripExecutor.getUconnectHeaders())
                            .setListener(splitTripListener)
                            .setUrl(EndpointManager.getInstance().getUrl("split_trip"))
                            .buildJsonRequest(splitTripExecutor);
                }
            });


        }
    };


    /**
     * Turns a merged trip's parts into an ordered list of stops. It sorts the parts by end date,
     * takes each part's start point and then the end point of the last part. For example, three
     * parts give four coordinates. With no parts the adapter is left unchanged and only the
     * spinner is hidden.
     */
    private void getTripDetailsResponseArrived(TripDetailResponse response,
                                               ContentLoadingProgressBar loader,
                                               SplitTripDialogAdapter adapter) {
        List<TripCoordinate> coordinateListItems = new ArrayList<>();
        if (response.getMergedTrips() == null || response.getMergedTrips().length == 0) {
            loader.hide();
            return;
        }

        // Arrays.asList is backed by the response's array, so the list keeps its fixed size while
        // the sort reorders it.
        List<GenericTrip> tripList = Arrays.asList(response.getMergedTrips());
        MyJourneyUtil.sortListByEndDate(tripList);

        for (int i = 0; i <= tripList.size()-1; i++) {
            coordinateListItems.add(new TripCoordinate(
                    tripList.get(i).getStartAddress(),
                    new LatLng(tripList.get(i).getStartLat(), tripList.get(i).getStartLon()),
                    tripList.get(i).getStartDate()
                    )
            );
        }

        // The closing stop comes from the last element after sorting, which is the part with the
        // latest end date.
        coordinateListItems.add( new TripCoordinate(
                tripList.get(tripList.size() - 1).getEndAddress(),
                new LatLng(tripList.get(tripList.size() - 1).getEndLat(),
                        tripList.get(tripList.size() - 1).getEndLon()),
                tripList.get(tripList.size() - 1).getEndDate()
                )
        );

        adapter.setList(coordinateListItems);
        loader.hide();
    }


    private View.OnClickListener connectButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the join dialog with its category preset from the categories of the checked
            // trips in uiTrips.
            final TripPopupDialog joinTripDialog = new TripPopupDialog(MyJourneyTabActivity.this,
                    MyJourneyTabActivity.this.getResources().getString(R.string.TR_07_01));
            joinTripDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            joinTripDialog.show();

            joinTripDialog.setTripCategory(tabActivityHelper.getCategoryType(tabActivityHelper.getSelectedTrips(uiTrips)));

            joinTripDialog.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BaseNetworkRequestExecutor joinExecutor = new BaseNetworkRequestExecutor(MyJourneyTabActivity.this);
                    // Collects the IDs of the checked rows in uiTrips, using numberOfSelectedTrips
                    // as the expected count.
                    final int[] selectedTripIds = tabActivityHelper.getSelectedTripIds(uiTrips, numberOfSelectedTrips);

                    JoinTripRequest serviceRequest = new JoinTripRequest(
                            joinTripDialog.getTripCategory(),
                            selectedTripIds,
                            joinTripDialog.getTripNotes(),
                            joinTripDialog.getTripTitle());
                    serviceRequest.setVin(joinExecutor.getVin());

                    BaseEventListener<JoinTripResponse> joinTripListener = new BaseEventListener<JoinTripResponse>() {
                        @Override
                        public void onSuccess(final JoinTripResponse joinTripResponse) {
                            if (!isRunning()) {
                                return;
                            }

                            // On success the dialog closes and the chart and total update straight
                            // from the join response's four distances.
                            joinTripDialog.loader.dismiss();
                            joinTripDialog.dismiss();
                            updateDistanceLabels(
                                    joinTripResponse.getDistancePrivate(),
                                    joinTripResponse.getDistanceBusiness(),
                                    joinTripResponse.getDistanceUncategorized());
                            updateDistanceUi(joinTripResponse.getDistanceTotal());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread; joinTripsOnUI runs resetUI
                                    // when done.
                                    joinTripsOnUI(selectedTripIds, joinTripResponse);
                                }
                            });

                            selectedMergedTrips.clear();
                            swipeRefreshLayout.setEnabled(true);
                        }

                        @Override
                        public void onFailed(final BaseEventData statusCode) {
                            if (!isRunning()) {
                                return;
                            }

                            // On failure only the loader closes, so the dialog stays open with the
                            // user's input and the selection is kept for another try.
                            joinTripDialog.loader.dismiss();
                            DialogHelper.getErrorMessageDialog(MyJourneyTabActivity.this, getString(statusCode.getResId()), getString(R.string.mycar_ok_button), null).show();
                            swipeRefreshLayout.setEnabled(true);
                        }
                    };

                    joinTripDialog.loader.show();
                    new BaseNetworkRequestExecutor.Builder<JoinTripResponse>()
                            .setMethod(Request.Method.POST)
                            .setBody(serviceRequest.toJSON())
                            .setHeaders(joinExecutor.getUconnectHeaders())
                            .setListener(joinTripListener)
                            .setUrl(EndpointManager.getInstance().getUrl("join_trip"))
                            .buildJsonRequest(joinExecutor);
                }
            });
        }
    };

    /**
     * Runs on the UI thread. It removes the merged row from uiTrips and from allTrips, together
     * with its cached details, and stops at the first match. Then it adds every trip from the
     * response with sequence 0. Finally it rebuilds a header-only list and posts resetUI, which
     * places the children again.
     */
    private void splitTripsOnUI(int selectedTripId, SplitTripResponse splitTripResponse) {
        Iterator<TripCardRowData> iterator = uiTrips.iterator();
        while (iterator.hasNext()) {
            TripCardRowData item = iterator.next();
            if (item.getID() != selectedTripId) {
                continue;
            }
            if (allTrips.remove(item)) {
                TripCacheManager.getInstance().remove(item.getID());
            }
            iterator.remove();
            break;
        }

        for (Trip trip : splitTripResponse.getTrips()) {
            CategoryType category = tabActivityHelper.getCategoryByDate(trip);
            allTrips.add(new TripCardRowData(trip, 0, category));
        }

        createNewExpandableItemList();
        runOnUiThread(resetUI);
    }

    /**
     * Builds a new list with one header per CategoryType in enum order and no children. Each new
     * header keeps the open or closed state of the old header that has the same display name.
     * Swapping the whole list through setItems drops every old child row and hidden child in one
     * step.
     */
    private void createNewExpandableItemList() {
        final CopyOnWriteArrayList<ExpandableItem> newList = new CopyOnWriteArrayList<>();

        Map<String, ExpandableItem> headers = new HashMap<>();
        for (ExpandableItem item : expandableRecyclerViewAdapter.getItems()) {
            if (item.getType() == ExpandableItemType.HEADER) {
                headers.put(getNameForCategory(item.getCategoryType()), item);
            }
        }

        for (CategoryType categoryType : CategoryType.values()) {
            ExpandableItem newHeader = new ExpandableItem(ExpandableItemType.HEADER, categoryType, getNameForCategory(categoryType));
            ExpandableItem oldHeader = headers.get(getNameForCategory(categoryType));
            if (oldHeader != null) {
                newHeader.setOpen(oldHeader.isOpen());
            }
            newList.add(newHeader);
        }

        expandableRecyclerViewAdapter.setItems(newList);
    }

    /**
     * Maps each of the five named date categories to its label, converted to upper case in the
     * configured locale. Every other category gets an empty name, so in
     * createNewExpandableItemList all of those share one map key and take the open state of the
     * last such header.
     */
    private String getNameForCategory(CategoryType categoryType) {
        String categoryName;

        switch (categoryType) {
            case TODAY:
                categoryName = getString(R.string.TR_01_06);
                break;
            case YESTERDAY:
                categoryName = getString(R.string.TR_01_07);
                break;
            case LAST_WEEK:
                categoryName = getString(R.string.TR_01_08);
                break;
            case LAST_MONTH:
                categoryName = getString(R.string.TR_01_09);
                break;
            case CURRENT_YEAR:
                categoryName = getString(R.string.TR_01_10);
                break;
            default:
                categoryName = "";
                break;
        }

        Locale currentLocale = MyJourneyUtil.getCurrentLocale(MyJourneyUtil.getConfigurationLocale(getResources().getConfiguration()));
        return categoryName.toUpperCase(currentLocale);
    }

    /**
     * Removes each joined trip from uiTrips and allTrips and adds the single row built from the
     * join response. For example, if the first checked row met in uiTrips order has global
     * position 4, the new row is created with position 4. If no row matches, -1 is passed. Global
     * positions are then renumbered over allTrips before the header-only rebuild and resetUI.
     */
    private void joinTripsOnUI(int[] selectedTripIds, JoinTripResponse joinTripResponse) {
        int startGlobalPos = -1;

        Iterator<TripCardRowData> iterator = uiTrips.iterator();
        while (iterator.hasNext()) {
            TripCardRowData item = iterator.next();
            for (int selectedTripId : selectedTripIds) {
                if (item.getID() != selectedTripId) {
                    continue;
                }
                if (startGlobalPos == -1) {
                    startGlobalPos = item.getGlobalPosition();
                }
                if (allTrips.remove(item)) {
                    TripCacheManager.getInstance().remove(item.getID());
                }
                iterator.remove();
            }
        }

        TripCardRowData itemToAdd = tabActivityHelper.getCardRowData(joinTripResponse, startGlobalPos);
        allTrips.add(itemToAdd);

        tabActivityHelper.recalcGlobalPositions(allTrips);
        createNewExpandableItemList();
        runOnUiThread(resetUI);
    }

    /**
     * Keeps the checked trips a contiguous run of global positions. Only the checked rows and the
     * rows at the two ends are left checkable, so the user can grow or shrink the run from either
     * end.
     */
    private MyJourneyTripSelector tripSelector = new MyJourneyTripSelector() {
        @Override
        public void onSelected(TripCardRowData item) {
            synchronized (uiTrips) {

                // On the first check every row becomes uncheckable. The lines below then re-enable
                // only the picked row and its neighbours.
                if (numberOfSelectedTrips == 0) {
                    for (TripCardRowData trip : uiTrips) {
                        trip.setCheckable(false);
                    }
                }

                item.setCheckable(true);
                item.setChecked(true);

                int newTripPos = item.getGlobalPosition();

                // Extends the run downwards. For example, picking position 5 first sets startIndex
                // to 5 and makes the row found before position 4 checkable. Because the count was
                // 0, the row after it is also made checkable.
                if (newTripPos < startIndex) {
                    startIndex = newTripPos;

                    int previousIndex = startIndex - 1;

                    if (previousIndex >= 0) {
                        TripCardRowData rewItem = tabActivityHelper.getItemById(uiTrips, previousIndex, ReturnItemDirection.PREVIOUS);
                        if(rewItem != null) {
                            rewItem.setCheckable(true);
                        }
                    }
                }

                // Extends the run upwards. With 5 already checked, picking 6 makes the row found
                // from position 7 checkable. Rows that were made checkable earlier are not
                // switched off here.
                if ((newTripPos > startIndex) || (numberOfSelectedTrips == 0)) {
                    int followingIndex = item.getGlobalPosition() + 1;
                    TripCardRowData finItem = tabActivityHelper.getItemById(uiTrips, followingIndex, ReturnItemDirection.NEXT);
                    if ((followingIndex <= (uiTrips.size() + 5)) && (finItem != null)) {
                        finItem.setCheckable(true);
                    }
                }


                increaseNumberOfSelectedTrips(item);
            }
            expandableRecyclerViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onUnselected(TripCardRowData item) {
            synchronized (uiTrips) {

                // Looks up the neighbours on both sides to decide whether this row is an end of
                // the run, which may be unchecked, or an inner row, whose removal would split the
                // run.
                int followingIndex = item.getGlobalPosition() + 1;
                int previousIndex = item.getGlobalPosition() - 1;

                TripCardRowData rewItem = tabActivityHelper.getItemById(uiTrips, previousIndex, ReturnItemDirection.PREVIOUS);
                TripCardRowData finItem = tabActivityHelper.getItemById(uiTrips, followingIndex, ReturnItemDirection.NEXT);


                // With no row found before this one, the row is unchecked as the bottom of the run
                // and startIndex moves up by one.
                if (null == rewItem) {

                    item.setChecked(false);

                    ++startIndex;
                    decreaseNumberOfSelectedTrips(item);

                } else if (followingIndex >= uiTrips.size()) {
                    // A row with no position after it in uiTrips is treated as the top end and may
                    // always be unchecked.
                    item.setChecked(false);

                    decreaseNumberOfSelectedTrips(item);

                } else if (rewItem.isChecked() && finItem != null && finItem.isChecked()) {
                    // Both neighbours are checked, so the row is checked again and the
                    // clear-selection dialog is offered instead. For example, with 5, 6 and 7
                    // checked, unchecking 6 lands here.
                    item.setChecked(true);

                    if (!clearSelectionDialog.isShowing()) {
                        clearSelectionDialog.show();

                        brandAlertDialog(clearSelectionDialog);
                    }

                } else if (finItem != null) {
                    // This row is the bottom end: it is unchecked, startIndex moves up, and the
                    // row below can no longer join. For example, with 5 to 7 checked, unchecking 5
                    // makes startIndex 6 and locks row 4.
                    if (finItem.isChecked()) {
                        item.setChecked(false);

                        decreaseNumberOfSelectedTrips(item);
                        ++startIndex;

                        rewItem.setCheckable( false);

                    } else if (rewItem.isChecked()) {
                        // This row is the top end: it is unchecked and the row after it can no
                        // longer join.
                        item.setChecked(false);
                        decreaseNumberOfSelectedTrips(item);

                        finItem.setCheckable(false);

                    } else {
                        // Neither neighbour is checked, so this was the only checked row.
                        item.setChecked(false);
                        decreaseNumberOfSelectedTrips(item);
                    }
                }

                // Once nothing is checked, every row becomes checkable again and startIndex
                // returns to its empty marker, so the next pick can start anywhere.
                if (numberOfSelectedTrips == 0) {
                    for (TripCardRowData trip : uiTrips) {
                        trip.setCheckable(true);
                    }
                    startIndex = Integer.MAX_VALUE;

                    expandableRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    expandableRecyclerViewAdapter.notifyDataSetChanged();
                }

            }
        }

    };

    /**
     * Each change to the count is pushed to the adapter and recorded for merged trips, then both
     * button states are recalculated. decreaseNumberOfSelectedTrips is its mirror.
     */
    private void increaseNumberOfSelectedTrips(TripCardRowData item) {
        expandableRecyclerViewAdapter.setNumberOfSelectedTrips(++numberOfSelectedTrips);
        if (item.isMergedTrip()) {
            numberOfSelectedMergedTrips++;
            selectedMergedTrips.add(item);
        }

        toggleConnectButton();
        toggleSplitButton();
    }

    private void decreaseNumberOfSelectedTrips(TripCardRowData item) {
        expandableRecyclerViewAdapter.setNumberOfSelectedTrips(--numberOfSelectedTrips);
        if (item.isMergedTrip()) {
            numberOfSelectedMergedTrips--;
            selectedMergedTrips.remove(item);
        }
        toggleSplitButton();
        toggleConnectButton();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result from an activity re-allows clicks on rows, not only results for
        // TRIP_DETAIL_FRAGMENT_CODE.
        clicked = false;
        if (requestCode == TRIP_DETAIL_FRAGMENT_CODE) {
            if(data != null) {
                TripDetailResponse tripDetailResponse = data.getParcelableExtra("trip_data");
                BaseResponse tripDistanceResponse = data.getParcelableExtra("distance_data");

                // The details screen may send distance data back. When it is absent,
                // updateDistances logs the null and keeps the current figures.
                updateDistances(tripDistanceResponse);

                if (tripDetailResponse != null) {
                    for (TripCardRowData item : uiTrips) {
                        if (item.getID() == tripDetailResponse.getID()) {
                            item.setCategory(tripDetailResponse.getCategory());
                            item.setName(tripDetailResponse.getName());
                            break;
                        }
                    }

                    // Headers that are holding hidden children are skipped. The first matching
                    // visible row is updated in place and redrawn alone through its index in the
                    // adapter list.
                    for (ExpandableItem item : expandableRecyclerViewAdapter.getItems()) {
                        if (item.getInvisibleChildren().isEmpty()) {
                            TripCardRowData rowData = item.getChildData();
                            if (rowData != null && rowData.getID() == tripDetailResponse.getID()) {
                                rowData.setCategory(tripDetailResponse.getCategory());
                                rowData.setName(tripDetailResponse.getName());
                                expandableRecyclerViewAdapter.notifyItemChanged(expandableRecyclerViewAdapter.getItems().indexOf(item));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches children to each header from allTrips, using the given category filter; null means
     * no filter. An open header gets its rows inserted directly after it. The loop index later
     * moves over those rows and skips them, because they are not headers. A closed header stores
     * the rows as hidden children instead. The list must hold no child rows beforehand, so every
     * caller clears it or rebuilds it first.
     */
    private void fillExpandableList(TreeSet<TripCategoryType> filter) {
        Log.d(TAG, "[fillExpandableList]");
        CopyOnWriteArrayList<ExpandableItem> items;
        items = expandableRecyclerViewAdapter.getItems();
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                ExpandableItem item = items.get(i);

                if (item.getType() != ExpandableItemType.HEADER) {
                    continue;
                }

                List<TripCardRowData> trips;
                trips = tabActivityHelper.getListForCategory(allTrips, item.getCategoryType(), filter);

                if (item.isOpen()) {
                    // An open header with no trips gets no rows and keeps its previous children
                    // count.
                    if (trips.isEmpty()) {
                        continue;
                    }

                    item.setChildrenCount(trips.size());

                    for (int j = 0; j < trips.size(); j++) {
                        TripCardRowData data = trips.get(j);
                        ExpandableItem child = new ExpandableItem(ExpandableItemType.CHILD, item.getCategoryType(), data);
                        // Marks the final row of each group; for example, with three trips only j
                        // == 2 is marked last.
                        child.setLastElement(j == (trips.size() - 1));
                        items.add(i + 1 + j, child);
                    }
                } else {
                    item.getInvisibleChildren().clear();
                    for (int j = 0; j < trips.size(); j++) {
                        TripCardRowData data = trips.get(j);
                        ExpandableItem child = new ExpandableItem(ExpandableItemType.CHILD, item.getCategoryType(), data);
                        child.setLastElement(j == (trips.size() - 1));
                        item.getInvisibleChildren().add(child);
                    }
                }

                if ( ! trips.isEmpty()) {
                    item.setChildrenCount(trips.size());
                }
            } // for
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "[onPause]");
        // Leave filter mode and drop any trip selection when going to background
        turnOffFilterMode(filterIcon);
        // Edit mode switches swipe refresh off, so after the selection reset it is switched back
        // on here.
        partiallyResetTripSelection();
        selectedMergedTrips.clear();
        swipeRefreshLayout.setEnabled(true);
    } // override onPause()

    @Override
    protected void onResume() {
        clicked = false; // Setting default value again
        super.onResume();

        Log.d(TAG, "[onResume]");
        if (expandableRecyclerViewAdapter != null) {
            expandableRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the trip list before the views, icons, adapter and tabActivityHelper are assigned
     * further down. The listener uses all of them, so it depends on the response being delivered
     * after onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "[onCreate]");

        setContentView(R.layout.myjourney_page_content);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");


        if (toolbar != null) {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyJourneyTabActivity.this.finish();
            }
        });

        // The brand footer is applied only when login data exists and has a default VIN object.
        VINObject vinObj = null;
        if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
            vinObj = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        }
        if (vinObj != null) {
            View cntFooter = findViewById(R.id.content_footer);
            BrandManager.setBrandFooterUI(vinObj.brandCode, cntFooter, MyJourneyTabActivity.this);
        }

        // The full-screen loader stays up until the list request succeeds or fails.
        if (loader == null) {
            loader = UCProgressDialog.getFullScreenColoredProgressDialog(MyJourneyTabActivity.this, null, null);
        }

        loader.show();

        retrieveTripListExecutor = new BaseNetworkRequestExecutor(MyJourneyTabActivity.this);
        retrieveTripListRequest = new RetrieveTripListRequest();
        retrieveTripListRequest.setVin(LoginDataInterface.getInstance().getDefaultVIN());
        new BaseNetworkRequestExecutor.Builder<RetrieveTripListResponse>()
                .setMethod(Request.Method.POST)
                .setBody(retrieveTripListRequest.toJSON())
                .setHeaders(retrieveTripListExecutor.getUconnectHeaders())
                .setListener(retrieveTripListEventListener)
                .setUrl(EndpointManager.getInstance().getUrl("retrieve_trip_list"))
                .buildJsonRequest(retrieveTripListExecutor);

        loadResources();
        initCards();

        lineChartView = (SingleLineChartView) findViewById(R.id.myjourney_linechart);
        totalDistanceTextView = (TextView) findViewById(R.id.secondLine);
        lineChartAgenda = new LineChartAgenda((ConstraintLayout) findViewById(R.id.myjourney_linechartagenda));

        editIcon = (ImageView) findViewById(R.id.myjourney_icon_edit);
        editIcon.setImageDrawable(editIconInactive);
        editIcon.setOnClickListener(editIconClickListener);

        filterIcon = (ImageView) findViewById(R.id.myjourney_icon_filter);
        filterIcon.setImageDrawable(filterIconInactive);
        filterIcon.setOnClickListener(filterIconClickListener);

        filterBarSeparator = findViewById(R.id.myjourney_filter_bar_line_separator);

        personalCheckBox = (UCLCheckBox) findViewById(R.id.myjourney_filter_bar_radio_button_personal);
        businessCheckBox = (UCLCheckBox) findViewById(R.id.myjourney_filter_bar_radio_button_business);
        uncategorizedCheckBox = (UCLCheckBox) findViewById(R.id.myjourney_filter_bar_radio_button_uncategorized);

        // Any change to the category checkboxes clears uiTrips and the current child rows, refills
        // them with the new selection and restyles the checkbox labels. Positions are then
        // renumbered and uiTrips rebuilt from the adapter.
        GroupSelection.GroupSelectionListener groupSelectionListener = new GroupSelection.GroupSelectionListener() {
            @Override
            public void onCheckedChanged(TreeSet<TripCategoryType> selection) {
                uiTrips.clear();

                clearExpandableItemList();
                fillExpandableList(selection);
                tabActivityHelper.categoryFilterTextStyle(selection, businessCheckBox, personalCheckBox, uncategorizedCheckBox);

                tabActivityHelper.recalcGlobalPositions(expandableRecyclerViewAdapter.getItems());
                tabActivityHelper.moveList(expandableRecyclerViewAdapter.getItems(), uiTrips);
                expandableRecyclerViewAdapter.notifyDataSetChanged();
            }
        };

        groupSelection = new GroupSelection(groupSelectionListener);
        groupSelection.addItem(new GroupSelection.Pair(TripCategoryType.PRIVATE, personalCheckBox));
        groupSelection.addItem(new GroupSelection.Pair(TripCategoryType.BUSINESS, businessCheckBox));
        groupSelection.addItem(new GroupSelection.Pair(TripCategoryType.UNCATEGORIZED, uncategorizedCheckBox));
        groupSelection.init();

        personalCheckBox.setOnCheckedChangeListener(groupSelection);
        businessCheckBox.setOnCheckedChangeListener(groupSelection);
        uncategorizedCheckBox.setOnCheckedChangeListener(groupSelection);

        connectButton = (MyJourneyImageButton) findViewById(R.id.myjourney_page_content_button_connect);
        connectButton.setOnClickListener(connectButtonClicked);

        splitButton = (MyJourneyImageButton) findViewById(R.id.myjourney_page_content_button_split);
        splitButton.setOnClickListener(splitButtonClicked);

        // Created after the listeners that use it are wired. None of those listeners can run
        // before onCreate returns except the network response.
        tabActivityHelper = new TabActivityHelper();

        // The positive button unchecks every trip in allTrips and resets the counters and buttons,
        // but stays in edit mode with rows still editable. The negative button only cancels, which
        // leaves the re-checked middle row as it is.
        clearSelectionDialog = DialogHelper.getTwoChoicesDialog(this, getString(R.string.TR_09_01),
                getString(R.string.TR_09_02), getString(R.string.TR_09_04), new DialogHelper.PositiveDialogListener() {
                    @Override
                    public void ok(DialogInterface dialogInterface) {
                        tabActivityHelper.unselectTrips(allTrips);
                        selectedMergedTrips.clear();
                        resetTripSelection();
                        dialogInterface.dismiss();
                        expandableRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }, getString(R.string.TR_09_03), new DialogHelper.NegativeDialogListener() {
                    @Override
                    public void cancel(DialogInterface dialogInterface) {
                        dialogInterface.cancel();
                    }
                });

        // Shows a total of 0 until the first response brings real distances.
        updateDistanceUi(0);
    } // override onCreate

    @Override
    protected void onDestroy() {
        // Clears the singleton trip-detail cache, so details fetched on this screen do not outlive
        // it. The listener fields are also set to null.
        super.onDestroy();
        retrieveTripListEventListener = null;
        TripCacheManager.getInstance().clear();
        editIconClickListener = null;
        filterIconClickListener = null;

        tripSelector = null;
        splitButtonClicked = null;
        swipeUpRefreshListener = null;
        connectButtonClicked = null;
        mainContainerClickListener = null;
    }

    /**
     * Looks up the platform view with the resource name "titleDivider" and colours it black. Only
     * the AlertDialog window is used. If the ID is not found, the view lookup fails and the
     * resulting exception is only logged, so the dialog still shows. It is called after show, when
     * the window's decor view exists.
     */
    public static void brandAlertDialog(AlertDialog alertDialog) {
        try {
            Resources resources = alertDialog.getContext().getResources();
            int alertTitleDividerColor = resources.getColor(R.color.black);
            int resourceId = resources.getIdentifier("titleDivider", "id", "android");
            View titleDivider = alertDialog.getWindow().getDecorView().findViewById(resourceId);
            titleDivider.setBackgroundColor(alertTitleDividerColor);
        } catch ( Exception e ){
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Does nothing while the refresh spinner is showing. Otherwise it collapses every header whose
     * children count is -1 and redraws each one by its index.
     */
    private void closeGroups() {
        if (!swipeRefreshLayout.isRefreshing()) {
            int i = 0;
            for (ExpandableItem item : expandableRecyclerViewAdapter.getItems()) {
                if (item.getType() == ExpandableItemType.HEADER && item.getChildrenCount() == -1) {
                    item.setOpen(false);
                    expandableRecyclerViewAdapter.notifyItemChanged(i);
                }
                i++;
            }
        }
    }

    /**
     * Removes every child row from the adapter list and sets each header's hidden-children list to
     * null. Only headers remain, ready for fillExpandableList to refill.
     */
    private void clearExpandableItemList() {
        Iterator<ExpandableItem> iterator = expandableRecyclerViewAdapter.getItems().iterator();
        List<ExpandableItem> childList = new ArrayList<>();
        while (iterator.hasNext()) {
            ExpandableItem item = iterator.next();
            switch (item.getType()) {
                case HEADER:
                    item.setInvisibleChildren(null);
                    continue;
                case CHILD:
                    childList.add(item);
                    continue;
            }
        }
        expandableRecyclerViewAdapter.getItems().removeAll(childList);
    }

    /**
     * Clears the counters and per-row edit flags. selectedMergedTrips is left alone; callers
     * clear it themselves.
     */
    private void hideCheckboxes() {
        numberOfSelectedTrips = 0;
        expandableRecyclerViewAdapter.setNumberOfSelectedTrips(0);
        startIndex = Integer.MAX_VALUE;
        numberOfSelectedMergedTrips = 0;
        // Hides the join and split buttons along with the per-row edit flags, which leaves edit
        // mode visually.
        splitButton.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);

        ExpandableRecyclerViewAdapter.iterate(expandableRecyclerViewAdapter.getItems(), new ExpandableRecyclerViewAdapter.IteratorInterface() {
            @Override
            public void iterate(TripCardRowData item) {
                item.setEditable(false);
                item.setChecked(false);
                item.setCheckable(false);
            }
        });

    }

    private void hideFilterBar() {
        filterBarSeparator.setVisibility(View.GONE);

        setCheckBoxesVisibility(View.GONE);
    }

    /**
     * Sets up the swipe refresh, the RecyclerView and an adapter that holds only the headers, one
     * per CategoryType. The list response later fills in the children.
     */
    private void initCards() {
    /*
        Swipe down, go back to the start of the list
     */
        swipeUpRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every refresh asks for the list from start 0, reusing the request and listener
                // from onCreate, so a refresh replaces the whole list.
                retrieveTripListRequest.setStart(0);
                new BaseNetworkRequestExecutor.Builder<RetrieveTripListResponse>()
                        .setMethod(Request.Method.POST)
                        .setBody(retrieveTripListRequest.toJSON())
                        .setHeaders(retrieveTripListExecutor.getUconnectHeaders())
                        .setListener(retrieveTripListEventListener)
                        .setUrl(EndpointManager.getInstance().getUrl("retrieve_trip_list"))
                        .buildJsonRequest(retrieveTripListExecutor);
            }
        };
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.myjourney_page_content_swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(swipeUpRefreshListener);

        recyclerView = (RecyclerView) findViewById(R.id.main_expandable_recycler);

        recyclerView.setHasFixedSize(false);

        recyclerView.setItemViewCacheSize(60);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        // Sizes the recycled-view pools by the ordinal of each item type: up to 50 child views and
        // 5 header views. The item animator is turned off.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ExpandableItemType.CHILD.ordinal(), 50);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ExpandableItemType.HEADER.ordinal(), 5);
        recyclerView.setItemAnimator(null);

        expandableRecyclerViewAdapter = new ExpandableRecyclerViewAdapter(this);
        expandableRecyclerViewAdapter.setMainContainerClickListener(mainContainerClickListener);
        expandableRecyclerViewAdapter.setTripSelector(tripSelector);

        CopyOnWriteArrayList<ExpandableItem> data = new CopyOnWriteArrayList<>();

        for (CategoryType category : CategoryType.values()) {
            data.add(new ExpandableItem(ExpandableItemType.HEADER, category, getNameForCategory(category)));
        }

        expandableRecyclerViewAdapter.setItems(data);
        recyclerView.setAdapter(expandableRecyclerViewAdapter);
    }

    /**
     * Tells the network callbacks whether the activity may still touch its UI. isDestroyed exists
     * only from API 17, so older devices check finishing alone.
     */
    private boolean isRunning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //noinspection SimplifiableIfStatement
            if (isFinishing() || isDestroyed()) {
                return false;
            }
        } else {
            //noinspection SimplifiableIfStatement
            if (isFinishing()) {
                return false;
            }
        }

        return true;
    }

    private void loadResources() {
        editIconInactive = ContextCompat.getDrawable(this, R.drawable.myjourney_icon_edit);
        editIconActive = ContextCompat.getDrawable(this, R.drawable.myjourney_icon_edit_active);

        filterIconInactive = ContextCompat.getDrawable(this, R.drawable.myjourney_icon_filter);
        filterIconActive = ContextCompat.getDrawable(this, R.drawable.myjourney_icon_filter_active);
    }

    /**
     * Resets the counters and buttons, drops the per-row edit flags, and puts the edit icon back
     * to inactive. selectedMergedTrips is cleared separately by callers.
     */
    private void partiallyResetTripSelection() {
        resetTripSelection();
        hideCheckboxes();
        editIcon.setImageDrawable(editIconInactive);
    }

    /**
     * Disables both buttons and dims them to ALPHA_DISABLED, but leaves their visibility and the
     * row flags as they are.
     */
    private void resetTripSelection() {
        startIndex = Integer.MAX_VALUE;
        numberOfSelectedTrips = 0;
        expandableRecyclerViewAdapter.setNumberOfSelectedTrips(0);
        numberOfSelectedMergedTrips = 0;

        splitButton.setEnabled(false);
        splitButton.setAlpha(ALPHA_DISABLED);
        connectButton.setEnabled(false);
        connectButton.setAlpha(ALPHA_DISABLED);

    }

    private void setCheckBoxesVisibility(int visibility) {
        personalCheckBox.setVisibility(visibility);
        businessCheckBox.setVisibility(visibility);
        uncategorizedCheckBox.setVisibility(visibility);
    }

    /**
     * Makes both buttons visible but disabled until tripSelector's counters enable them. Every row
     * in the adapter list becomes editable, checkable and unchecked.
     */
    private void showCheckboxes() {
        splitButton.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.VISIBLE);

        splitButton.setEnabled(false);
        connectButton.setEnabled(false);
        splitButton.setAlpha(ALPHA_DISABLED);
        connectButton.setAlpha(ALPHA_DISABLED);

        ExpandableRecyclerViewAdapter.iterate(expandableRecyclerViewAdapter.getItems(), new ExpandableRecyclerViewAdapter.IteratorInterface() {
            @Override
            public void iterate(TripCardRowData item) {
                item.setEditable(true);
                item.setCheckable(true);
                item.setChecked(false);
            }
        });

    }

    private void showFilterBar() {
        filterBarSeparator.setVisibility(View.VISIBLE);

        setCheckBoxesVisibility(View.VISIBLE);
    }

    /**
     * Joining needs at least two checked trips; for example, one checked trip keeps the button
     * dimmed.
     */
    private void toggleConnectButton() {
        if (numberOfSelectedTrips >= 2) {
            if (connectButton.getAlpha() == ALPHA_DISABLED) connectButton.setAlpha(ALPHA_ENABLED);
            if (!connectButton.isEnabled()) connectButton.setEnabled(true);
        } else {
            if (connectButton.getAlpha() == ALPHA_ENABLED) connectButton.setAlpha(ALPHA_DISABLED);
            if (connectButton.isEnabled()) connectButton.setEnabled(false);
        }
    }

    /**
     * Splitting needs exactly one checked trip, and that trip must be merged. Two checked trips,
     * even if both are merged, keep the button disabled.
     */
    private void toggleSplitButton() {
        if ((numberOfSelectedMergedTrips == 1) && (numberOfSelectedTrips == 1)) {
            if (splitButton.getAlpha() == ALPHA_DISABLED) splitButton.setAlpha(ALPHA_ENABLED);
            if (!splitButton.isEnabled()) splitButton.setEnabled(true);
        } else {
            if (splitButton.getAlpha() == ALPHA_ENABLED) splitButton.setAlpha(ALPHA_DISABLED);
            if (splitButton.isEnabled()) splitButton.setEnabled(false);
        }
    }

    /**
     * Hides the filter bar and rebuilds the child rows without a filter, then unchecks the three
     * category boxes and empties the stored selection. uiTrips and global positions are not
     * rebuilt here; the edit-icon listener does that itself after calling this.
     */
    private void turnOffFilterMode(ImageView filterIcon) {
        Log.d(TAG, "[turnOffFilterMode]");
        hideFilterBar();

        clearExpandableItemList();
        fillExpandableList(null);

        filterIcon.setImageDrawable(filterIconInactive);

        // Uncheck the filter checkboxes without notifying the group selection
        final UCLCheckBox[] checkBoxes = new UCLCheckBox[]{businessCheckBox, personalCheckBox, uncategorizedCheckBox};
        for (UCLCheckBox b : checkBoxes) {
            b.setOnCheckedChangeListener(null);
            b.setChecked(false);
            b.setOnCheckedChangeListener(groupSelection);
        }
        // Set Unselected all checkboxes:
        groupSelection.clearSelectedTripsCategories();
    }

    /**
     * Builds the three chart entries in the fixed order private, business, uncategorized, each
     * with its colour, icon and label. If any distance equals Float.NEGATIVE_INFINITY, which is
     * the empty-list marker from updateDistances, the line chart gets no data, but the agenda
     * still receives all three entries.
     */
    private void updateDistanceLabels(final float privateDistance, final float businessDistance, final float uncategorizedDistance) {
        final List<SingleLineChartData> singleLineChartDataList = new ArrayList<>();
        singleLineChartDataList.add(new SingleLineChartData(privateDistance, ContextCompat.getColor(this, R.color.myjourney_color_personal), R.drawable.myjourney_icon_personal, getString(R.string.TR_01_03)));
        singleLineChartDataList.add(new SingleLineChartData(businessDistance, ContextCompat.getColor(this, R.color.myjourney_color_business), R.drawable.myjourney_icon_business, getString(R.string.TR_01_04)));
        singleLineChartDataList.add(new SingleLineChartData(uncategorizedDistance, ContextCompat.getColor(this, R.color.myjourney_color_uncategorized), R.drawable.myjourney_icon_uncategorized, getString(R.string.TR_01_05)));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (privateDistance == Float.NEGATIVE_INFINITY
                        || businessDistance == Float.NEGATIVE_INFINITY
                        || uncategorizedDistance == Float.NEGATIVE_INFINITY) {
                    lineChartView.setDataSet(null);
                } else {
                    lineChartView.setDataSet(singleLineChartDataList);
                }

                lineChartView.invalidate();
                lineChartAgenda.updateLineChart(singleLineChartDataList);
            }
        });

    }

    private void updateDistanceUi(double totalDistance) {
        // Shows kilometres only when the general unit setting equals the liter/km constant. Any
        // other value converts the total to miles.
        boolean IS_KM = (SettingsManager.getGeneralUnitMeasurement(this) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C);
        String measure;

        if (IS_KM) {
            measure = "km";
        }
        else {
            totalDistance = MeasureConverter.convertKmToMiles(totalDistance);
            measure = "mi";
        }

        // Rounds to whole units with the default locale; for example, 12.6 becomes "13", so the
        // label shows 13 km in kilometre mode.
        String formattedDistance = String.format(Locale.getDefault(),"%.0f", totalDistance);

        totalDistanceTextView.setText(
                String.format(getString(R.string.TR_01_02),
                        formattedDistance,
                        measure));
    }

    /**
     * An empty or missing trip array shows "-" as the total in the current unit and clears the
     * chart through the NEGATIVE_INFINITY marker. Otherwise the response is handled as a
     * BaseResponse.
     */
    private void updateDistances(RetrieveTripListResponse response) {
        if (null != response.getTrips() && response.getTrips().length != 0) {
            updateDistances((BaseResponse) response);
        } else {
            boolean IS_KM = (SettingsManager.getGeneralUnitMeasurement(this) == SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C);
            String measure = IS_KM ? "km" : "mi";
            String emptyPlaceholder = "-";

            totalDistanceTextView.setText(String.format(getString(R.string.TR_01_02), emptyPlaceholder, measure));
            updateDistanceLabels(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        }
    }

    /**
     * A null response is only logged and leaves the chart and total showing their last values.
     * Otherwise the three category distances go to the chart and the total to the label.
     */
    private void updateDistances(BaseResponse response) {
        if (response == null) {
            Log.e(TAG, "[updateDistances] response is null");
            return;
        }

        updateDistanceLabels(
                response.getDistancePrivate(),
                response.getDistanceBusiness(),
                response.getDistanceUncategorized());

        updateDistanceUi(response.getDistanceTotal());
    }

} // public class MyJourneyTabActivity extends AppCompatActivity
