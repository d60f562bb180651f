/*
 * Requests a new access token with the stored refresh token and reports the outcome to a listener.
 * run calls executeRequest, which builds a Volley POST with grant, token and scope as form fields
 * and a Basic Authorization header from the configured consumer key and secret, then queues it
 * through RequestManager. A body whose parsed status is OK goes to onRefreshTokenSuccessful; any
 * other status, and any Volley error, goes to onRefreshTokenFailed. The listener field is read
 * only when a result arrives, so a result that arrives before it is set is dropped.
 */
package com.torlelor.uc.refreshtokenmanagement.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.RequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;
import com.torlelor.common.refreshtokenmanagement.interfaces.RefreshTokenListener;
import com.torlelor.common.util.Configuration;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.refreshtokenmanagement.TokenRefreshResult;
import com.android.volley.AuthFailureError;
import com.torlelor.uc.httpLib.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * The Class RefreshTokenExecutor.
 */
public class RefreshTokenExecutor extends UCLNetworkExecutor {

    /**
     * The refresh token listener.
     */
    private RefreshTokenListener refreshTokenListener;

    /**
     * Instantiates a new refresh token executor.
     *
     * @param context the context
     */
    public RefreshTokenExecutor(Context context) {
        super(context);
    }

    /**
     * Only forwards to executeRequest, so each call queues one more independent request.
     */
    public void run() {
        executeRequest();
    }

    /**
     * Execute request.
     */
    private void executeRequest() {
        // The endpoint URL is looked up under the key "token" each time a request is built.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, EndpointManager.getInstance().getUrl("token"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Without a listener the response is ignored and not even parsed.
                        if (refreshTokenListener != null) {
                            TokenRefreshResult result = new TokenRefreshResult(response);
                            // TokenRefreshResult derives the status from the raw body; for a
                            // non-OK status the body itself becomes the failure message, or a
                            // fixed text when it is null or empty.
                            if (result.getResponseStatus() != ResponseStatus.OK) {
                                refreshTokenListener.onRefreshTokenFailed(result.getResponseStatus(),
                                        TextUtils.isEmpty(response) ? "server response is empty." : response);
                            } else {
                                refreshTokenListener.onRefreshTokenSuccessful(result.getAccessToken(),
                                        result.getRefreshToken(), result.getExpiresIn(), result.getEncryptedToken());
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (refreshTokenListener != null) {
                    // Every transport or HTTP error is reported as SERVICE_UNAVAILABLE whatever
                    // its cause, passing Volley's message, which can be null.
                    refreshTokenListener.onRefreshTokenFailed(ResponseStatus.SERVICE_UNAVAILABLE, error.getMessage());
                }
            }
        }) {
            @Override
            protected void deliverResponse(String response) {
                // The listener callbacks run inside super.deliverResponse before the debug lines
                // below are written; Volley calls this only for successful responses, so errors
                // are not logged here.
                super.deliverResponse(response);
                MessageUtility.inlineDebug(getTag().toString(), "-----------------------PRINTING RESPONSE DETAILS-----------------------");
                MessageUtility.inlineDebug(getTag().toString(), "REQUEST URL: " + getUrl());
                // the body carries the tokens, so only its length is logged
                MessageUtility.printLongLog(getTag().toString(), "Body: <redacted, " + (response == null ? 0 : response.length()) + " characters>");
                MessageUtility.inlineDebug(getTag().toString(), "-------------------------------------------------------------------");
            }

            // Returns Volley's default form content type, which matches the URL-encoded body
            // Volley builds from getParams.
            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while encoding the body, so the refresh token is read from
                // LoginDataInterface at send time, not when executeRequest ran.
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "refresh_token"); //fixed value
                params.put("refresh_token", LoginDataInterface.getInstance().getRefreshToken());
                params.put("scope", "PRODUCTION"); //fixed value
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String base64Key = "";
                String consumerKey = Configuration.getInstance().getEnvironmentParameter("consumerKey");
                String consumerSecret = Configuration.getInstance().getEnvironmentParameter("consumerSecret");
                // The credentials are key and secret joined by a colon and Base64-encoded; for key
                // "a" and secret "b" the header becomes "Basic YTpi".
                String basicAuth = consumerKey + ":" + consumerSecret;
                try {
                    base64Key = new String(new Base64().encode(basicAuth.getBytes()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    MessageUtility.printStackTrace(e);
                }
                headers.put("Authorization", String.format("Basic %s", base64Key));
                return headers;
            }
        };
        RequestManager.getInstance(getContext()).addToRequestQueue(request, getClass().getCanonicalName());
    }

    /**
     * Sets the refresh token listener.
     *
     * @param refreshTokenListener the new refresh token listener
     */
    public void setRefreshTokenListener(RefreshTokenListener refreshTokenListener) {
        this.refreshTokenListener = refreshTokenListener;
    }

}
