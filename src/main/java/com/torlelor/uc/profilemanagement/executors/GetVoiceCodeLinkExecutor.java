/*
 * Gets a voice-code link by POSTing a JSON body with the VIN, the language and the fixed context
 * "PREF" to the "getVoiceCodeLink" endpoint. The reply is read as a status envelope. Status 0
 * passes data.path to onSuccess, and any other status passes the reply's errorCode to onFail. A
 * reply without a status gives ErrorCodes.GENERIC, and a network error gives -1. getVin and
 * getLanguage are read when run builds the request.
 */
package com.torlelor.uc.profilemanagement.executors;

import android.content.Context;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.gflibrary.utils.Constants.ErrorCodes;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVoiceCodeLinkExecutor extends UCLNetworkExecutor {

    private static final String TAG = GetVoiceCodeLinkListener.class.getName();
    private GetVoiceCodeLinkListener listener;

    public GetVoiceCodeLinkExecutor(Context context) {
        super(context);
    }

    public void run() {
        executeGetVoiceCodeLinkRequest();
    }

    private void executeGetVoiceCodeLinkRequest() {
        final String url = EndpointManager.getInstance().getUrl("getVoiceCodeLink");
        GFJsonObjectRequest frqu = new GFJsonObjectRequest(Request.Method.POST, url, getBody(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (listener == null) return;

                // Status 0 still counts as a success when "data" or "path" is missing; onSuccess
                // then gets a null path.
                if (response.has("status")) {
                    String path = null;
                    // A status that is not an integer becomes -1 and takes the failure branch.
                    int status = response.optInt("status", -1);
                    if (status == 0) {
                        if (response.has("data")) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null && data.has("path")) {
                                path = data.optString("path");
                            }
                        }
                        listener.onSuccess(path);
                    } else {
                        // Falls back to ErrorCodes.GENERIC when the reply has no errorCode.
                        int errorCode = response.optInt("errorCode", ErrorCodes.GENERIC);
                        listener.onFail(errorCode);
                    }
                } else {
                    listener.onFail(ErrorCodes.GENERIC);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // Network errors report the literal -1 and ignore any error body.
                    listener.onFail(-1);
                }

            }
        });
        // Unlike the IAM executors, this request takes its headers from the inherited getHeaders.
        frqu.setHeaders(getHeaders());

        SecureRequestManager.getInstance().addToRequestQueue(frqu, getClass().getCanonicalName());
    }

    private JSONObject getBody() {
        JSONObject body = new JSONObject();

        // If a put throws, the exception is only logged, and the request is still sent with the
        // keys added before the failure.
        try {
            body.put("vin", getVin());
            body.put("language", getLanguage());
            body.put("context", "PREF");
        } catch (JSONException e) {
            MessageUtility.printStackTrace(e);
        }
        return body;
    }

    public void setListener(GetVoiceCodeLinkListener listener) {
        this.listener = listener;
    }

    public interface GetVoiceCodeLinkListener {
        void onSuccess(String voiceCodeUrl);

        /**
         * The int is ErrorCodes.GENERIC, the server's errorCode or -1.
         */
        void onFail(int i);
    }
}
