/*
 * Wraps a Volley string request so that it sends a form-urlencoded body and hands the caller a
 * parsed JSONObject. The constructor wraps the caller's JSON listener in a String listener, and
 * that listener turns a body that is not valid JSON into an error callback. Headers and form
 * params are set through setters after construction, and Volley reads them when it builds the
 * request. deliverResponse and deliverError log the URL and body under the request's tag.
 * deliverResponse logs after passing the result on, and deliverError logs before passing it on.
 */
package com.torlelor.common.network.executors;

import com.torlelor.common.logs.MessageUtility;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormUrlEncodedRequest extends StringRequest {

    /**
     * Null until setHeaders is called; while null, getHeaders falls back to StringRequest's
     * default headers.
     */
    private Map<String, String> headers;
    /**
     * Form fields handed to Volley through getParams; null until setParams is called.
     */
    private Map<String, String> params;

    /**
     * Volley calls the inner String listener with the raw body, which is parsed into a JSONObject
     * before the caller's listener sees it. A body that fails to parse becomes a VolleyError, so a
     * successful HTTP reply that is not JSON reaches the caller as an error.
     */
    public FormUrlEncodedRequest(int method, String url, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        super(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    listener.onResponse(json);

                } catch (JSONException e) {
                    MessageUtility.printStackTrace(e);

                    // This calls errorListener directly instead of going through deliverError, so
                    // the error logging below does not run for parse failures, and the error
                    // carries no networkResponse.
                    errorListener.onErrorResponse(new VolleyError("Response is not a valid JSON"));
                }

            }
        }, errorListener);
    }

    /**
     * Convenience overload that uses GET as the method.
     */
    public FormUrlEncodedRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A map given to setHeaders replaces the default headers entirely; it is not merged with
        // them.
        return headers == null ? super.getHeaders() : headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }


    @Override
    public void deliverResponse(String response) {
        // The super call runs the wrapping listener first, which does the JSON parse and the
        // caller's callback, so these log lines appear only after the caller has handled the
        // response.
        super.deliverResponse(response);
        // The request tag doubles as the log tag; an untagged request logs under an empty tag.
        String tag = "";

        if (getTag() != null) {
            tag = getTag().toString();
        }

        MessageUtility.inlineDebug(tag, "-----------------------PRINTING RESPONSE DETAILS-----------------------");

        MessageUtility.inlineDebug(tag, "REQUEST URL: " + getUrl());
        MessageUtility.printLongLog(tag, "Body: " + response);

        MessageUtility.inlineDebug(tag, "-------------------------------------------------------------------");
    }

    @Override
    public void deliverError(VolleyError error) {
        String tag = "";

        if (getTag() != null) {
            tag = getTag().toString();
        }

        MessageUtility.inlineDebug(tag, "-----------------------PRINTING RESPONSE DETAILS-----------------------");

        MessageUtility.inlineDebug(tag, "REQUEST URL: " + getUrl());

        // An error built without an HTTP reply has a null networkResponse, so only the error's
        // toString is logged in that case.
        if (error.networkResponse != null) {
            String body = "";
            if (error.networkResponse.data != null) {
                // The bytes are decoded with the platform default charset.
                body = new String(error.networkResponse.data);
            }
            MessageUtility.printLongLog(tag, "HTTPStatusCode: " + error.networkResponse.statusCode);
            MessageUtility.printLongLog(tag, "Body: " + body);
        } else {
            MessageUtility.printLongLog(tag, "Body: " + error.toString());

        }
        MessageUtility.inlineDebug(tag, "-------------------------------------------------------------------");

        // The error listener is called only after the details above have been logged.
        super.deliverError(error);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // When no params were set this returns null, and Volley then builds no form body.
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        // This matches the key=value&key=value encoding Volley applies to getParams when it builds
        // the body.
        return "application/x-www-form-urlencoded; charset=utf-8";
    }
}
