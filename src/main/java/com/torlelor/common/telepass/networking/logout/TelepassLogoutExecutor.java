/*
 * Decides what a failed logout request reports to its listener by overriding the base executor's
 * common error parsing. A VolleyError with no network response becomes a failure with HTTP 503 and
 * the invalid error code. A 401 response is reported as success, carrying the string resource id
 * that ErrorHandler picks from the status and the body's error code. Any other status, and any
 * exception while reading the body, fails with the original VolleyError.
 */
package com.torlelor.common.telepass.networking.logout;

import android.content.Context;

import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.network.standard.error.ErrorHandler;
import com.torlelor.common.logs.Log;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class TelepassLogoutExecutor extends BaseNetworkRequestExecutor {
    private static final String TAG = TelepassLogoutExecutor.class.getName();


    public TelepassLogoutExecutor(Context ctx) {
        super(ctx);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> void parseCommonError(BaseEventListener<T> listener, VolleyError error) {
        Log.e(TAG, "[parseCommonError] VolleyError: " + error);
        try {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse == null) {
                Log.e(TAG, "[parseCommonError] Network response is null.");
                Log.e(TAG, "[parseCommonError] " + error.toString());
                if (listener != null) {
                    listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_UNAVAILABLE, BaseEventData.INVALID_ERROR_CODE));
                }
                return;
            }
            int statusCode = networkResponse.statusCode;
            // The body is decoded with the platform default charset; a body that is not JSON makes
            // the next step throw, and the catch then reports a failure.
            String json = new String(networkResponse.data);

            Log.d(TAG, "[parseCommonError] json: " + json);

            JSONObject jo = new JSONObject(json);

            // A missing "errorCode" counts as 0, and the lookup runs before the null-listener
            // check, so the body is parsed even when no one will be told.
            int resource = ErrorHandler.getStringResourceID(statusCode, jo.optInt("errorCode", 0));

            if (listener == null)
                return;

            // A 401 on logout means the token is already invalid: treat it as success
            if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // The unchecked cast passes the Integer resource id as T, so a listener of this
                // executor has to read its success value as an Integer.
                listener.onSuccess((T) Integer.valueOf(resource));
                return;
            }
            listener.onFailed(new BaseEventData(error));
        } catch (Exception e) {
            Log.e(TAG, "[parseCommonError - exception] " + error.toString());
            if (listener != null) {
                listener.onFailed(new BaseEventData(error));
            }
        }
    }

}
