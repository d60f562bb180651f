package com.torlelor.common.network;

import com.torlelor.common.logs.MessageUtility;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class to execute the HTTP requests with JSONObject as Request Body.
 * This Network request is executed with the help of the Volley Network Library.
 */
public class JsonPostRequest extends StringRequest {
    /**
     * At most one body is sent; bodyObj wins over bodyStr when both are set.
     */
    private JSONObject bodyObj;
    private String bodyStr;
    private Map<String, String> headers;

    /**
     * Constructor to define a Volley Network Request with URL and Listeners.
     *
     * @param url           - The unique RESOURCE URL to which the Network request is to be made.
     * @param listener      - The Volley framework listener to get the SUCCESS response callback.
     * @param errorListener - The Volley framework listener to get the ERROR callback.
     */
    public JsonPostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    /**
     * Constructor to define a Volley Network Request with the Network Method, URL and Listeners.
     *
     * @param method        - The HTTP Method for the Network request
     * @param url           - The unique RESOURCE URL to which the Network request is to be made.
     * @param listener      - The Volley framework listener to get the SUCCESS response callback.
     * @param errorListener - The Volley framework listener to get the ERROR callback.
     */
    public JsonPostRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Constructor to define a Volley POST Network Request with URL and Listeners.
     *
     * @param url           - The unique RESOURCE URL to which the Network request is to be made.
     * @param jsonBody      - The request Body in JSON format.
     * @param listener      - The Volley framework listener to get the SUCCESS response callback.
     * @param errorListener - The Volley framework listener to get the ERROR callback.
     */
    public JsonPostRequest(String url, JSONObject jsonBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // This constructor always uses POST, whatever the body.
        super(Method.POST, url, listener, errorListener);
        this.bodyObj = jsonBody;
    }

    /**
     * Constructor to define a Volley Network Request with method, URL and Listeners.
     *
     * @param method        - The HTTP Method for the Network request
     * @param url           - The unique RESOURCE URL to which the Network request is to be made.
     * @param jsonBody      - The request Body in JSON format.
     * @param listener      - The Volley framework listener to get the SUCCESS response callback.
     * @param errorListener - The Volley framework listener to get the ERROR callback.
     */
    public JsonPostRequest(int method, String url, JSONObject jsonBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // GET requests are sent without a body

        if (method != Method.GET) {
            // For GET the jsonBody argument is dropped, but setBody can still attach one later.
            this.bodyObj = jsonBody;
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            byte[] bytes = null;

            if (bodyObj != null) {
                // On Android the default charset is UTF-8, so this matches the explicit encoding
                // of the string body.
                bytes = bodyObj.toString().getBytes();
            } else if (bodyStr != null) {
                bytes = bodyStr.getBytes("utf-8");
            }
            // Null when neither body is set, so no request body is written.
            return bytes;
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is a required charset on every Java platform, so this branch is not expected
            // to run.
            return null;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Empty tag when the request was queued without one.
        String tag = getTag() != null ? getTag().toString() : "";
        MessageUtility.inlineDebug(tag, "-----------------------PRINTING RESPONSE DETAILS-----------------------");
        MessageUtility.inlineDebug(tag, "REQUEST URL: " + getUrl());

        if (error.networkResponse != null) {
            String message = error.networkResponse.data != null ? new String(error.networkResponse.data) : "";
            MessageUtility.printLongLog(tag, "HTTPStatusCode: " + error.networkResponse.statusCode);
            MessageUtility.printLongLog(tag, "Body: " + message);

        } else {
            MessageUtility.printLongLog(tag, "Body: " + error.toString());
        }
        MessageUtility.inlineDebug(tag, "-------------------------------------------------------------------");

        super.deliverError(error);
    }

    /**
     * Method to set the Request Body in JSON format
     *
     * @param jsonObj - The request Body in JSON format.
     */
    public void setBody(JSONObject jsonObj) {
        this.bodyObj = jsonObj;
    }

    /**
     * Method to set the Request Body in String format
     *
     * @param requestBody - The request Body in String format.
     */
    public void setBody(String requestBody) {
        // Used only while no JSONObject body is set.
        this.bodyStr = requestBody;
    }


    /**
     * Method to set the Request Header
     *
     * @param headers - The request Header in Map format.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }


    /**
     * Method to get the Request Header for the HTTP request
     *
     * @return headers - The Request header in Map format.
     * @throws AuthFailureError
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map replaces all default headers; null falls back to the parent's.
        return headers == null ? super.getHeaders() : headers;
    }

    /**
     * Method to set the content type of the HTTP request
     *
     * @return The content type as in String format.
     */
    @Override
    public String getBodyContentType() {
        // Sent for every request, including those with no body.
        return "application/json; charset=utf-8";
    }

    /**
     * Method invoked to send the SUCCESS response.
     *
     * @param response - The response from the HTTP request.
     * @return Response object with actual response and header attached.
     */

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded with the platform default charset regardless of any charset in the
        // response headers. The cache entry is built from the same response.
        return Response.success(
                response != null ? new String(response.data) : "",
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
