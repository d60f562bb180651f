/*
 * Volley JSON request that logs every response and error. When a successful body carries errorCode
 * 5001, it asks the application for a token refresh and resubmits itself with a fresh Bearer
 * header instead of delivering that body. maxRetryCount allows one such refresh by default, and
 * setRefreshTokenDisabled turns it off. A retry goes to SecureRequestManager, or to RequestManager
 * once retryOnNonSecureRequestManager has been called, under the tag last given to setTag. With no
 * login data, or if the refresh fails, the original body is delivered as it is.
 */
package com.torlelor.common.network;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;
import com.torlelor.common.refreshtokenmanagement.interfaces.RefreshTokenListener;
import com.torlelor.common.util.ContextApplication;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSONRequest: Class for using volley JSONRequest with Refresh Token Management
 */

public class GFJsonObjectRequest extends JsonObjectRequest {

    /**
     * Lowered after each successful refresh; at zero a 5001 body is delivered normally, so the
     * default allows one automatic retry.
     */
    private int maxRetryCount = 1;
    /**
     * Null means Volley's default headers; the refresh path creates a map if needed and overwrites
     * only its Authorization entry.
     */
    private Map<String, String> headers;
    /**
     * Mirrors the last setTag value so a retry is queued under the same tag.
     */
    private Object requestTag;

    private boolean retryOnNonSecureRequestManager = true;

    public GFJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public GFJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A map given to setHeaders replaces the default headers entirely.
        return headers == null ? super.getHeaders() : headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        String tag = getTag() != null ? getTag().toString() : "";
        MessageUtility.inlineDebug(tag, "-----------------------PRINTING RESPONSE DETAILS-----------------------");
        MessageUtility.inlineDebug(tag, "REQUEST URL: " + getUrl());
        MessageUtility.printLongLog(tag, "Body: " + response.toString());
        MessageUtility.inlineDebug(tag, "-------------------------------------------------------------------");

        // Checking if we reached the retry limit or the Application Context was killed for some reason;
        // error code 5001 triggers a token refresh and a retry of this request
        if (maxRetryCount > 0 && ContextApplication.getContext() != null && response.optInt("errorCode", -1) == 5001) {
            ((ContextApplication) ContextApplication.getContext()).requestRefreshToken(new RefreshTokenListener() {
                @Override
                public void onRefreshTokenSuccessful(String access_token, String username, String refresh_token, String authToken) {
                    // The new token is read from LoginData rather than from the access_token
                    // argument.
                    LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
                    if (loginData != null) {
                        if (headers == null) {
                            headers = new HashMap<>();
                        }
                        // Example: token abc becomes the header value "Bearer abc".
                        headers.put("Authorization", String.format("Bearer %s", loginData.getAccessToken()));
                        if(retryOnNonSecureRequestManager) {
                            // The same request object is queued again, and only that second run
                            // delivers a response to the listener.
                            SecureRequestManager.getInstance().addToRequestQueue(GFJsonObjectRequest.this, requestTag != null ? requestTag.toString() : "");
                        }else{
                            RequestManager.getInstance().addToRequestQueue(GFJsonObjectRequest.this, requestTag != null ? requestTag.toString() : "");
                        }
                    } else {
                        // With no login data there is no token to retry with, so the 5001 body
                        // goes to the listener.
                        GFJsonObjectRequest.super.deliverResponse(response);
                    }
                    // Counts only successful refreshes; with the default of 1 a second 5001 body
                    // is delivered normally.
                    --maxRetryCount;
                }

                @Override
                public void onRefreshTokenFailed(ResponseStatus responseStatus, String msg) {
                    // The failure status is not passed on; the listener sees the original 5001
                    // body.
                    GFJsonObjectRequest.super.deliverResponse(response);
                }

            },getClass().getSimpleName());
        } else {
            super.deliverResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        String tag = getTag() != null ? getTag().toString() : "";
        MessageUtility.inlineDebug(tag, "-----------------------PRINTING RESPONSE DETAILS-----------------------");
        MessageUtility.inlineDebug(tag, "REQUEST URL: " + getUrl());

        if (error.networkResponse != null) {
            // Body bytes are decoded with the platform default charset.
            String message = error.networkResponse.data != null ? new String(error.networkResponse.data) : "";
            MessageUtility.printLongLog(tag, "HTTPStatusCode: " + error.networkResponse.statusCode);
            MessageUtility.printLongLog(tag, "Body: " + message);

        } else {
            MessageUtility.printLongLog(tag, "Body: " + error.toString());
        }
        MessageUtility.inlineDebug(tag, "-------------------------------------------------------------------");

        super.deliverError(error);
    }

    public void setRefreshTokenDisabled(){
        // From now on a 5001 body is delivered directly, with no refresh.
        maxRetryCount = 0;
    }

    /**
     * Calling this makes retries go to RequestManager instead of SecureRequestManager.
     */
    public void retryOnNonSecureRequestManager(){retryOnNonSecureRequestManager = false;}

    @Override
    public Request<?> setTag(Object tag) {
        requestTag = tag;
        return super.setTag(tag);
    }

}
