/*
 * Keeps a local Realm copy of a vehicle's geofence zones and reports it to a
 * RetrieveAlertProfileListener under the "GEOFENCING" tag. run downloads the zones when forced or
 * when Util's 24-hour check passes on this account's stored download time; otherwise it answers
 * straight from Realm. A successful download is parsed into GeoFence objects carrying their area,
 * polygon points and centroid. Those objects replace every stored fence for the current VIN, the
 * download time is recorded, and the listener then gets the list read back from Realm. A non-zero
 * status or a transport error is sent to onAlertProfileRetrieveFailed instead.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;

import com.torlelor.common.gfmodels.FenceArea;
import com.torlelor.common.gfmodels.FenceCentroid;
import com.torlelor.common.gfmodels.FenceShape;
import com.torlelor.common.gfmodels.GeoFence;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.Utils;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveAlertProfileListener;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.Util;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.securepreferences.SecurePreferences;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveGeoFenceExecutor extends UCLNetworkExecutor {
    /**
     * Used for a missing centroid lat or lng and a missing radius.
     */
    private static final Double DEFAULT_DOUBLE = 0.0;
    private RetrieveAlertProfileListener retrieveGeoFenceListener;

    private String successfulResponse = "";

    public RetrieveGeoFenceExecutor(Context context) {
        super(context);

        successfulResponse = Utils.loadFromFile(getContext(), "Mock/geofences.json");
    }

    public void run(boolean forceDownload) {
        // The timestamp key includes getFiatId, so each account keeps its own download time; 0 is
        // read when none has been saved.
        if (Util.isDatePassed24Hours(SecurePreferencesHelper.getInstance().getSecurePrefs().getLong(getFiatId() + "_geoFenceLastDownloadDate", 0)) || forceDownload) {
            executeRetrieveGeoFenceRequest();
        } else {
            retrieveFenceListAndNotifyListener();
        }
    }

    private void executeRetrieveGeoFenceRequest() {
        String url = EndpointManager.getInstance().getUrl("retrieveGeofenceZones");

        GFJsonObjectRequest geoFenceRequest = new GFJsonObjectRequest(
                Request.Method.GET,
                String.format(url, getVin()),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null body or a body with no "status" counts as GENERIC, so only an
                        // explicit status of 0 is treated as success.
                        int status;
                        if (response != null) {
                            status = response.optInt("status", Constants.ErrorCodes.GENERIC);
                        } else {
                            status = Constants.ErrorCodes.GENERIC;
                        }

                        if (status == 0) {
                            parseResponseAndSaveToRealm(response);
                            // The listener gets the list read back from Realm, not the objects
                            // just parsed.
                            retrieveFenceListAndNotifyListener();
                        } else {
                            if (retrieveGeoFenceListener != null) {
                                if (response != null) {
                                    // The server's "errorCode" replaces the status when present,
                                    // so the listener gets the more specific code.
                                    status = response.optInt("errorCode", status);
                                }
                                retrieveGeoFenceListener.onAlertProfileRetrieveFailed(
                                        "GEOFENCING",
                                        status);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (retrieveGeoFenceListener != null) {
                    // Transport failures always report GENERIC.
                    retrieveGeoFenceListener.onAlertProfileRetrieveFailed(
                            "GEOFENCING",
                            Constants.ErrorCodes.GENERIC);
                }
            }
        }
        );

        geoFenceRequest.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(geoFenceRequest, getClass().getCanonicalName());
    }

    private void parseResponseAndSaveToRealm(JSONObject response) {
        // Without a "geofences" array nothing is saved and no timestamp is written, but the caller
        // still reports the list already stored.
        JSONArray jsonArray = response.optJSONArray("geofences");
        if (jsonArray != null) {
            List<GeoFence> geoFenceList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    JSONObject geoFenceJsonObject = jsonArray.getJSONObject(i);
                    GeoFence geoFence = new GeoFence();

                    geoFence.setVin(getVin());
                    geoFence.setName(geoFenceJsonObject.optString("name", ""));
                    geoFence.setStatus(geoFenceJsonObject.optString("status", ""));
                    // A missing id becomes -1, and missing name and status become empty strings.
                    geoFence.setId(geoFenceJsonObject.optInt("id", -1));
                    // A rule is on only when its value is exactly 1.
                    geoFence.setRuleEntry(geoFenceJsonObject.optInt("entry_rule", 0) == 1);
                    geoFence.setRuleExit(geoFenceJsonObject.optInt("exit_rule", 0) == 1);

                    // "geometry" is required: when it is missing, the JSONException skips this
                    // fence with a log entry and the loop moves on to the next one.
                    JSONObject geometryObject = geoFenceJsonObject.getJSONObject("geometry");
                    FenceArea area = new FenceArea();
                    area.setType(geometryObject.optString("type", ""));


                    RealmList<FenceShape> fenceShapes = new RealmList<>();
                    // "geojson" is a string that holds JSON, so it is parsed a second time here.
                    String geojson = geometryObject.optString("geojson");
                    if (geojson != null && geojson.length() > 0) {
                        try {
                            JSONObject geojsonObject = new JSONObject(geojson);
                            JSONArray coordinatesArray = geojsonObject.optJSONArray("coordinates");
                            // Each element of "coordinates" is treated as a ring, and the points
                            // of all rings are put into one flat shape list.
                            for (int index = 0; coordinatesArray != null && index < coordinatesArray.length(); index++) {
                                JSONArray coordinates = coordinatesArray.optJSONArray(index);
                                if (coordinates != null) {
                                    // Adds every point except the last, keeping only entries with
                                    // exactly two numbers.
                                    for (int jndex = 0; jndex < coordinates.length() - 1; jndex++) {
                                        JSONArray individualCoordinates = coordinates.optJSONArray(jndex);
                                        if (individualCoordinates != null && individualCoordinates.length() == 2) {
                                            FenceShape fenceShape = new FenceShape();
                                            // Entries are read as longitude first, then latitude.
                                            fenceShape.setLongitude(individualCoordinates.getDouble(0));
                                            fenceShape.setLatitude(individualCoordinates.getDouble(1));
                                            fenceShapes.add(fenceShape);
                                        }
                                    }
                                    // The last point is added only when the ring is not already closed
                                    JSONArray first = coordinates.optJSONArray(0);
                                    JSONArray last = coordinates.optJSONArray(coordinates.length() - 1);
                                    // Worked: the ring [[1,2],[3,4],[1,2]] gives two points
                                    // because its last point repeats the first, while
                                    // [[1,2],[3,4],[5,6]] gives three.
                                    if (first.getDouble(0) != last.getDouble(0)
                                            || first.getDouble(1) != last.getDouble(1)) {
                                        FenceShape fenceShape = new FenceShape();
                                        fenceShape.setLongitude(last.getDouble(0));
                                        fenceShape.setLatitude(last.getDouble(1));
                                        fenceShapes.add(fenceShape);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed geojson keeps the shapes parsed so far
                        }
                    }

                    area.setShapeList(fenceShapes);

                    FenceCentroid fenceCentroid = new FenceCentroid();
                    if (geometryObject != null) {
                        fenceCentroid.setLatitude(geometryObject.optDouble("lat", DEFAULT_DOUBLE));
                        fenceCentroid.setLongitude(geometryObject.optDouble("lng", DEFAULT_DOUBLE));
                    }
                    area.setCentroid(fenceCentroid);
                    // radiusMeters is 0.0 when absent.
                    area.setRadius(geometryObject.optDouble("radiusMeters", DEFAULT_DOUBLE));
                    geoFence.setArea(area);
                    geoFenceList.add(geoFence);
                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);
                }
            }
            // Runs even when every entry failed to parse, in which case the empty list clears the
            // stored fences for this VIN.
            saveToRealm(geoFenceList);

            SecurePreferences.Editor pref =
                    SecurePreferencesHelper.getInstance().getSecurePrefs().edit();
            // The time is saved only after the Realm write, so a write that throws leaves the old
            // timestamp in place.
            pref.putLong(getFiatId() + "_geoFenceLastDownloadDate", System.currentTimeMillis());
            pref.commit();
        }
    }

    /**
     * Deletes this VIN's stored fences and inserts the new ones in one transaction, so both
     * changes commit together; fences of other VINs are left as they are.
     */
    public void saveToRealm(List<GeoFence> geoFenceList) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<GeoFence> geoFenceRealmResults = realm.where(GeoFence.class).equalTo("vin", getVin()).findAll();
        geoFenceRealmResults.deleteAllFromRealm();

        realm.insert(geoFenceList);
        realm.commitTransaction();
        realm.close();
    }

    private List<GeoFence> retrieveFenceList() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the objects so they stay usable after the instance is closed.
        List<GeoFence> fenceList = realm.copyFromRealm(realm.where(GeoFence.class).equalTo("vin", getVin()).findAll());
        realm.close();
        return fenceList;
    }

    private void retrieveFenceListAndNotifyListener() {
        // Realm is read only when a listener is set to receive the result.
        if (retrieveGeoFenceListener != null) {
            List<GeoFence> fenceList = retrieveFenceList();
            retrieveGeoFenceListener.onAlertProfileRetrieved("GEOFENCING", (ArrayList<GeoFence>) fenceList);
        }
    }

    public void setRetrieveGeoFenceListener(RetrieveAlertProfileListener retrieveGeoFenceListener) {
        this.retrieveGeoFenceListener = retrieveGeoFenceListener;
    }
}
