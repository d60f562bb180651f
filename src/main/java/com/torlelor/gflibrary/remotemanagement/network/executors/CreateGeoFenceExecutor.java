/*
 * Builds and sends a request that creates a geofence, either as a circle or as a polygon, and
 * reports the result to a CreateFenceListener. The constructor captures the fence, the map
 * markers, the mode, the radius and the current fence count. run builds the JSON body and queues
 * it to the setGeofence URL, filled with the VIN. In circle mode the geometry and location come
 * from the centroid of the fence's area; in polygon mode they come from the markers. Replies are
 * parsed with LoganSquare into AlertUpdatesResponse and end in onFenceCreated or
 * onFenceCreationFailed.
 */
package com.torlelor.gflibrary.remotemanagement.network.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.gfmodels.GeoFence;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.models.GeoFencingMarker;
import com.torlelor.gflibrary.remotemanagement.network.responses.AlertUpdatesResponse;
import com.torlelor.gflibrary.utils.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGeoFenceExecutor extends UCLNetworkExecutor {

    /**
     * Polygon vertices in drawing order. They are read only in polygon mode, and radius is read
     * only in circle mode.
     */
    private ArrayList<GeoFencingMarker> markers;
    private GeoFence fenceToCreate;
    private boolean isCircleMode;
    /**
     * Count used to number a default name. getRequest raises it each time it names an unnamed
     * fence.
     */
    private int currentFencesCount;
    private double radius;
    private CreateFenceListener createFenceListener;

    public CreateGeoFenceExecutor(Context context, GeoFence fenceToCreate, ArrayList<GeoFencingMarker> markers,boolean isCircleMode, double radius, int currentFencesCount){
        super(context);
        this.fenceToCreate = fenceToCreate;
        this.markers = markers;
        this.isCircleMode =isCircleMode;
        this.radius = radius;
        this.currentFencesCount = currentFencesCount;
    }

    public void run(){
        executeCreateGeoFenceRequest();
    }

    private void executeCreateGeoFenceRequest() {
        String url = EndpointManager.getInstance().getUrl("setGeofence");
        GFJsonObjectRequest request = new GFJsonObjectRequest(
                String.format(url,getVin()),
                getRequest(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponseAndNotifyListener(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, whatever its cause, is reported as -1, and the error
                        // body is not read.
                        notifyError(-1);
                    }
                });
        request.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(request,getClass().getCanonicalName());
    }

    private JSONObject getRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            String geofenceName;
            // Example: with currentFencesCount 1 the default name gets 2, and with 4 it still gets
            // 3. A null name counts as empty here too.
            if(TextUtils.isEmpty(fenceToCreate.getName())){
                // default name numbered after the existing fences, capped at 3
                geofenceName = String.format(getContext().getString(R.string.RM_12_01),String.valueOf((currentFencesCount+1)>3?3:(currentFencesCount+1)));
                // Because the field is raised, a second body built by this executor would number
                // its default name one higher.
                currentFencesCount +=1;
            }else {
                geofenceName = fenceToCreate.getName();
            }
            jsonObject.put("vin", getVin());
            jsonObject.put("name",geofenceName);
            jsonObject.put("status", fenceToCreate.getStatus());
            jsonObject.put("entry_rule", fenceToCreate.isRuleEntry() ? 1 : 0);
            jsonObject.put("exit_rule", fenceToCreate.isRuleExit() ? 1 : 0);
            // An id of -1 leaves id out of the body; any other id is sent along.
            if (fenceToCreate.getId() != -1) {
                jsonObject.put("id", fenceToCreate.getId());
            }
            JSONObject geometryObject = new JSONObject();
            String typeValue;
            LatLng locationCoordinates;
            // Circle mode uses the radius passed to the constructor and uses the centroid of the
            // fence's area both as the geometry centre and as the location.
            if (isCircleMode) {
                //insert json about circle,geometry, center
                typeValue = "CIRCLE";
                geometryObject.put("radiusMeters", radius);
                locationCoordinates = fenceToCreate.getArea().getCentroid().getLatLng();
                geometryObject.put("lat", locationCoordinates.latitude);
                geometryObject.put("lng", locationCoordinates.longitude);
            } else {
                //polygon
                JSONObject geoJsonObject = new JSONObject();
                //polygon object
                geoJsonObject.put("type", "POLYGON");
                //polygon object array
                JSONArray polygonArray = new JSONArray();
                //polygon coordinates
                JSONArray coordinatesArray = new JSONArray();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Each vertex is written as [longitude, latitude], the GeoJSON order, and is also
                // added to the bounds that later give the location.
                for (int i=0;i<markers.size();i++) {
                    GeoFencingMarker marker = markers.get(i);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(marker.getPosition().longitude);
                    jsonArray.put(marker.getPosition().latitude);
                    coordinatesArray.put(jsonArray);
                    builder.include(marker.getPosition());
                }
                //add first element to close polygon
                coordinatesArray.put(coordinatesArray.get(0));
                // With markers A, B and C the ring is [A, B, C, A], and wrapping it in
                // polygonArray gives the GeoJSON list of rings [[A, B, C, A]].
                polygonArray.put(coordinatesArray);
                geoJsonObject.put("coordinates", polygonArray);
                // The GeoJSON is put as a string rather than as a nested object, so
                // geometry.geojson carries escaped JSON text.
                geometryObject.put("geojson", geoJsonObject.toString());
                // A polygon's location is the centre of its markers' bounding box, not the
                // centroid of the shape.
                locationCoordinates = builder.build().getCenter();
                typeValue = "POLYGON";
            }
            geometryObject.put("type", typeValue);
            jsonObject.put("geometry", geometryObject);

            JSONObject locationObject = new JSONObject();
            locationObject.put("lat", locationCoordinates.latitude);
            locationObject.put("lng", locationCoordinates.longitude);
            jsonObject.put("location",locationObject);
        } catch (JSONException e) {
            // A JSONException is only logged, and the body is still returned and sent with the
            // keys put so far.
            MessageUtility.printStackTrace(e);
        }
        return jsonObject;
    }

    private void parseResponseAndNotifyListener(JSONObject response) {
        // With no listener the reply is ignored and is never parsed.
        if (createFenceListener == null) {
            return;
        }
        try {
            AlertUpdatesResponse alertUpdatesResponse = LoganSquare.parse(response.toString(), AlertUpdatesResponse.class);
            int status = alertUpdatesResponse.getStatus();
            // Status 0 means success, and 1 reports the server's errorCode, or 5000 when it is
            // empty. Any other status gives no callback; a body LoganSquare cannot parse is
            // logged and reports -1.
            switch (status) {
                case 0:
                    if (createFenceListener != null) {
                        createFenceListener.onFenceCreated();
                    }
                    break;
                case 1:
                    String errorCode = alertUpdatesResponse.getErrorCode();
                    String errorDesc = alertUpdatesResponse.getErrorDescr();
                    int remoteErrorCode= TextUtils.isEmpty(alertUpdatesResponse.getErrorCode())?Constants.ErrorCodes.GENERIC:Integer.valueOf(alertUpdatesResponse.getErrorCode());
                    notifyError(remoteErrorCode);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            MessageUtility.printStackTrace(e);
            notifyError(-1);
        }
    }

    private void notifyError(int errorCode) {
        if (createFenceListener != null) {
            createFenceListener.onFenceCreationFailed(errorCode);
        }
    }

    public void setCreateFenceListener(CreateFenceListener createFenceListener) {
        this.createFenceListener = createFenceListener;
    }
}
