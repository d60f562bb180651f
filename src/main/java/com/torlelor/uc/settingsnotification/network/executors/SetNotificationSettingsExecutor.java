/*
 * Saves a vehicle's notification settings to the server and reports success or failure to a
 * listener. The constructor stores the VIN, chosen language and preference list. run() builds the
 * JSON body from them at that moment, queues the request and maps the response to the listener.
 * Set the listener before calling run(), or the outcome is not delivered.
 */
package com.torlelor.uc.settingsnotification.network.executors;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.utils.Constants.ErrorCodes;
import com.torlelor.uc.settingsnotification.enums.NotificationType;
import com.torlelor.uc.settingsnotification.listeners.SetNotificationSettingsListener;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNotificationSettingsExecutor extends UCLNetworkExecutor {
    private SetNotificationSettingsListener setNotificationSettingsListener;
    private String vin;
    private String selectedLanguage;
    /**
     * Holds the caller's list reference, so changes made to it before run() are included in the
     * request.
     */
    private List<NotificationPreference> notificationPreferences;

    public SetNotificationSettingsExecutor(Context context, String vin, String selectedLanguage, List<NotificationPreference> notificationPreferenceList) {
        super(context);
        this.vin = vin;
        this.selectedLanguage = selectedLanguage;
        this.notificationPreferences = notificationPreferenceList;

    }

    @Override
    public void run() {
        String url = EndpointManager.getInstance().getUrl("setNotificationSettings");

        // The body is built here through getRequest(), not in the constructor.
        GFJsonObjectRequest setNotificationSettingsRequest = new GFJsonObjectRequest(url, getRequest(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject setNotificationsSettingsResponse) {
                // A null body or one without "status" falls back to the generic code and is
                // treated as a failure.
                int statusCode = ErrorCodes.GENERIC;
                if(setNotificationsSettingsResponse != null){
                    statusCode = setNotificationsSettingsResponse.optInt("status", statusCode);
                }

                if(statusCode == 0){
                    notifyUpdateSuccess();
                }else{
                    // The server's own error code is not passed on; every failure reports -1.
                    notifyUpdateError();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                notifyUpdateError();
            }
        });

        setNotificationSettingsRequest.setHeaders(getHeaders());
        SecureRequestManager.getInstance().addToRequestQueue(setNotificationSettingsRequest, getClass().getCanonicalName());
    }

    private void notifyUpdateError() {
        if (setNotificationSettingsListener != null)
            setNotificationSettingsListener.onSetNotificationSettingsError(-1);
    }

    private void notifyUpdateSuccess() {
        if (setNotificationSettingsListener != null)
            setNotificationSettingsListener.onSetNotificationSettingsSuccessful();
    }

    /**
     * Builds a body with "vin" and "selectedLanguage", plus one object per preference of the seven
     * listed kinds. Each object is stored under the preference's key and holds email, sms and
     * mobileApp flags. LANGUAGE, TRUCK and BLINK_LIGHTS entries are left out; the language choice
     * travels only as selectedLanguage. If two preferences share a key, the later one overwrites
     * the earlier. The list must be non-null, since the loop reads its size.
     */
    private JSONObject getRequest() {
        JSONObject settingsObject = new JSONObject();

        try {
            settingsObject.put("vin", vin);
            settingsObject.put("selectedLanguage", selectedLanguage);

            for (int i = 0; i < notificationPreferences.size(); i++) {

                NotificationPreference notificationPreference = notificationPreferences.get(i);
                if (notificationPreference.getNotificationType() == NotificationType.DOOR
                        || notificationPreference.getNotificationType() == NotificationType.VOLUMETRIC
                        || notificationPreference.getNotificationType() == NotificationType.THEFT_SUSPENSION
                        || notificationPreference.getNotificationType() == NotificationType.GEOFENCE
                        || notificationPreference.getNotificationType() == NotificationType.REMINDER
                        || notificationPreference.getNotificationType() == NotificationType.SPEED_FENCE
                        || notificationPreference.getNotificationType() == NotificationType.VEHICLE_HEALTH_REPORT) {

                    settingsObject.put(notificationPreference.getKey(), notificationPreference.toJSONObject());
                }
            }

        } catch (JSONException jsonException) {
            // On a JSON error the partly built object is still returned and sent.
            MessageUtility.printStackTrace(jsonException);
        }

        return settingsObject;
    }

    public void setSetNotificationSettingsListener(SetNotificationSettingsListener listener) {
        setNotificationSettingsListener = listener;
    }
}
