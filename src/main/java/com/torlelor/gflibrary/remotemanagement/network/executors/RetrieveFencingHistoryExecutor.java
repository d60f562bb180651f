/*
 * Loads a vehicle's geofence and speedfence infringement history one page at a time and gives the
 * listener a single list, grouped under year and month header rows with the newest entries first.
 * Each run asks for the next geofence page while more may exist, then chains to the next
 * speedfence page, so one run fetches at most one page of each kind. Parsed items collect in
 * historyItemList across runs, and each emit rebuilds the whole grouped list from that shared list
 * instead of adding to the previous result. The start offsets and couldHaveMore flags carry paging
 * state from run to run, and isLoading and hasMoreItems expose that state so a caller can decide
 * when to call run again.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveFencingHistoryListener;
import com.torlelor.gflibrary.remotemanagement.models.HistoryItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveFencingHistoryExecutor extends UCLNetworkExecutor {
    /**
     * May be null; every notification checks it first, so results are dropped when no listener is
     * set.
     */
    private RetrieveFencingHistoryListener retrieveFencingHistoryListener;
    /**
     * Holds every parsed infringement of both kinds from all runs and is never cleared, so each
     * rebuilt result also contains earlier pages.
     */
    private List<HistoryItem> historyItemList;
    /**
     * Sent as "size" and also used as the length that marks a page as full; a page with fewer
     * entries ends paging for that kind.
     */
    private static final int SIZE = 10;
    /**
     * Set when a geofence request is queued and cleared when the speedfence step succeeds, fails
     * or is skipped.
     */
    private boolean loading;
    private String[] monthNames;

    /**
     * Each flag stays true until a page of its kind comes back short or its offset reaches 100;
     * once both are false, run only re-emits the grouped list.
     */
    private boolean couldHaveMoreGeo = true;
    private boolean couldHaveMoreSpeed = true;

    /**
     * Offset of the next page for each kind, sent as "start"; it advances by SIZE only after a
     * parsed response, not after a failed request.
     */
    private int startGeo;
    private int startSpeed;

    public RetrieveFencingHistoryExecutor(Context context) {
        super(context);

        // Month names come from the default locale once, at construction, and are indexed by
        // Calendar month number.
        initializeLocalizedMonthsArray();
        historyItemList = new ArrayList<>();

        startGeo = 0;
        startSpeed = 0;
    }

    public void run() {
        executeGeoFenceRequest();
    }

    private void executeGeoFenceRequest() {
        if (couldHaveMoreGeo) {
            loading = true;
            String url = EndpointManager.getInstance().getUrl("retrieveGeofenceInfringements");

            GFJsonObjectRequest geoFenceRequest = new GFJsonObjectRequest(
                    Request.Method.POST,
                    String.format(url, getVin()),
                    getRequest(startGeo),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            parseFenceResponse(response, true);
                            // Speedfence runs next, while it may have more, whether or not this page had items.
                            executeSpeedFenceRequest();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed geofence page still lets the speedfence page load; startGeo is not
                    // advanced, so the next run asks for the same geofence page again.
                    executeSpeedFenceRequest();
                }
            }
            );

            geoFenceRequest.setHeaders(getHeaders());
            SecureRequestManager.getInstance().addToRequestQueue(geoFenceRequest, getClass().getCanonicalName());
        } else if (couldHaveMoreSpeed) {
            // Geofence paging has ended but speedfences may remain.
            executeSpeedFenceRequest();
        } else {
            sortListAndNotifyAdapter();
        }
    }

    private void executeSpeedFenceRequest() {
        // With no speedfence pages left, the items gathered so far are regrouped and sent without
        // another request.
        if (!couldHaveMoreSpeed) {
            sortListAndNotifyAdapter();
            loading = false;
            return;
        }
        String url = EndpointManager.getInstance().getUrl("retrieveSpeedfenceInfringements");

        GFJsonObjectRequest speedFenceRequest = new GFJsonObjectRequest(
                Request.Method.POST,
                String.format(url, getVin()),
                getRequest(startSpeed),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseFenceResponse(response, false);
                        // The listener gets the full regrouped list after every speedfence page,
                        // not only the new items.
                        sortListAndNotifyAdapter();

                        loading = false;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A speedfence failure reports only the failure, so this run sends no list even
                // when its geofence page was parsed.
                if (retrieveFencingHistoryListener != null) {
                    retrieveFencingHistoryListener.onFencingHistoryRetrieveFailed();
                }

                loading = false;
            }
        }
        );

        speedFenceRequest.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(speedFenceRequest, getClass().getCanonicalName());
    }

    private JSONObject getRequest(int start) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("vin", getVin());
            requestObject.put("lang", getLanguage());
            requestObject.put("start", start);
            requestObject.put("size", SIZE);
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return requestObject;
    }

    private void parseFenceResponse(JSONObject response, boolean geo) {

        try {
            // Times are read as a date-time with a trailing numeric zone offset, parsed in the
            // device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
            // The keys use the spelling the server sends; a missing array is treated as an empty
            // page.
            JSONArray jsonArray = response.optJSONArray(geo ? "geofenceInfringments" : "speedfenceInfringments");
            // A page counts as full only when it holds exactly SIZE entries.
            boolean isFullList = jsonArray != null && jsonArray.length() == SIZE;
            if (geo) {
                // Worked: after the tenth page startGeo becomes 100, so couldHaveMoreGeo turns
                // false even if that page was full, which limits each kind to 100 items.
                startGeo += SIZE;
                couldHaveMoreGeo = startGeo != 100 && isFullList;
            } else {
                startSpeed += SIZE;
                couldHaveMoreSpeed = startSpeed != 100 && isFullList;
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry that is not an object throws a JSONException that is caught by the
                    // outer handler, which stops the remaining entries of this page.
                    JSONObject item = jsonArray.getJSONObject(i);
                    try {
                        HistoryItem historyItem = LoganSquare.parse(item.toString(), HistoryItem.class);

                        historyItem.setGeo(geo);
                        historyItem.setHeader(false);
                        // An item whose time cannot be parsed raises a ParseException before it is
                        // added, so it is skipped and the rest of the page continues.
                        Date date = sdf.parse(historyItem.getReadableTime());
                        historyItem.setTime(date.getTime());
                        historyItemList.add(historyItem);
                    } catch (ParseException e) {
                        MessageUtility.printStackTrace(e);
                    } catch (IOException e) {
                        MessageUtility.printStackTrace(e);
                    }
                }
            }
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
    }

    private void sortListAndNotifyAdapter() {
        // Groups the items by year, then by Calendar month (0 to 11). TreeMaps keep the keys
        // ordered.
        Map<Integer, Map<Integer, List<HistoryItem>>> myHistoryList = new TreeMap<>();
        for (HistoryItem item : historyItemList) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item.getTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            if (myHistoryList.containsKey(year)) {
                if (myHistoryList.get(year).containsKey(month)) {
                    myHistoryList.get(year).get(month).add(item);
                } else {
                    List<HistoryItem> itemsLIst = new ArrayList<>();
                    itemsLIst.add(item);
                    myHistoryList.get(year).put(month, itemsLIst);
                }
            } else {
                List<HistoryItem> itemsLIst = new ArrayList<>();
                itemsLIst.add(item);
                TreeMap<Integer, List<HistoryItem>> monthsMap = new TreeMap<>();
                monthsMap.put(month, itemsLIst);
                myHistoryList.put(year, monthsMap);
            }
        }
        List<Integer> years = new ArrayList<>(myHistoryList.keySet());
        Collections.sort(years, Collections.reverseOrder());
        List<HistoryItem> myResultList = new ArrayList<>();
        for (int i = 0; i < years.size(); i++) {
            HistoryItem yearHeaderItem = new HistoryItem();
            yearHeaderItem.setHeader(true);
            yearHeaderItem.setName(String.valueOf(years.get(i)));
            myResultList.add(yearHeaderItem);
            // The cast holds because every inner map is created as a TreeMap in the grouping loop
            // above.
            TreeMap<Integer, List<HistoryItem>> monthsMap = (TreeMap<Integer, List<HistoryItem>>) myHistoryList.get(years.get(i));
            List<Integer> months = new ArrayList<>(monthsMap.keySet());
            Collections.sort(months, Collections.reverseOrder());
            // After the reverse sort the last entry is the earliest month that has items.
            int stopMonth = months.get(months.size() - 1);

            int currentModel = months.get(0);
            // Walks down through every month between the latest and earliest, so months with no
            // items still get a header; for example, items in March and January give headers
            // March, February and January, with February left empty.
            while (currentModel >= stopMonth) {
                HistoryItem monthHeaderItem = new HistoryItem();
                monthHeaderItem.setHeader(true);
                monthHeaderItem.setName(monthNames[currentModel]);
                myResultList.add(monthHeaderItem);
                List<HistoryItem> itemsInCurrentMonth = monthsMap.get(currentModel);
                if (itemsInCurrentMonth != null && itemsInCurrentMonth.size() > 0) {
                    // Orders items newest first by their parsed time.
                    Collections.sort(itemsInCurrentMonth, new Comparator<HistoryItem>() {
                        @Override
                        public int compare(HistoryItem first, HistoryItem second) {
                            return second.getTime().compareTo(first.getTime());
                        }
                    });
                    myResultList.addAll(itemsInCurrentMonth);
                }
                currentModel--;
            }
        }
        if (retrieveFencingHistoryListener != null) {
            retrieveFencingHistoryListener.onFencingHistoryRetrieved(myResultList);
        }
    }

    public void setRetrieveFencingHistory(RetrieveFencingHistoryListener retrieveFencingHistoryListener) {
        this.retrieveFencingHistoryListener = retrieveFencingHistoryListener;
    }

    private void initializeLocalizedMonthsArray() {
        Calendar cal = Calendar.getInstance();
        // getDisplayNames maps each month name to its Calendar index, so the loop below turns that
        // map around into an array indexed 0 to 11.
        Map<String, Integer> mms = cal.getDisplayNames(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        monthNames = new String[12];
        for (Map.Entry<String, Integer> entry : mms.entrySet()) {
            monthNames[entry.getValue()] = entry.getKey();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * True while either kind may still have pages to fetch.
     */
    public boolean hasMoreItems() {
        return couldHaveMoreGeo || couldHaveMoreSpeed;
    }
}
