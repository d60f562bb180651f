package com.torlelor.uc.httpLib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.DomainManager;
import com.torlelor.common.util.Utils;
import com.torlelor.common.util.Validator;
import com.torlelor.uc.utils.Functions;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Do an HTTP or HTTPS request.
 * Create a new request with post() or get().
 * Add parameters to each request.
 * Execute the request with execute(), which returns a CustomResponse
 * holding the response body and the http status code.
 */
@SuppressWarnings("unused")
public class RequestBase extends AsyncTask<String, Float, Object> {


    /**
     * Status code returned when http status code was un readable.
     *
     */
    public final static int ERROR_STATUS_CODE = 0;
    /**
     * Carries an explicit UTF-8 charset into the request body's content type.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");
    /**
     * Seconds applied separately to connect, read and write whenever timeoutInSeconds is not
     * positive.
     */
    private final int REQUEST_TIMEOUT = 22;
    public boolean logEnabled = true;
    protected boolean certificatePinningEnabled = true;
    /**
     * execute replaces it with a derived client, so later calls on this object start from the last
     * one built.
     */
    protected OkHttpClient client = new OkHttpClient();
    private boolean retainClient = false;
    /**
     * One builder for the object's lifetime. url() and the method call replace earlier ones, but
     * addHeader appends, so mixing post, put or get calls leaves duplicate headers.
     */
    private okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
    private int timeoutInSeconds = -1; // -1 means the default timeout
    private final String TAG = getClass().getSimpleName();

    private RequestListener listener;
    private RequestUpdateListener updateListener;

    public RequestBase() {
        this(null, null);
    }

    /**
     * Constructor.
     *
     * @param listener the listener that will be called with the request.
     * @param context  the context of the application.
     */
    public RequestBase(RequestListener listener, Context context) {
        this.listener = listener;
    }


    /**
     * The unchecked cast lets chained calls keep the caller's subtype. Asking for an unrelated
     * type fails with ClassCastException at the call site.
     */
    public <T extends RequestBase> T setListener(RequestListener listener) {
        this.listener = listener;
        return (T) this;
    }

    /**
     * Indicate that will use a POST to make this request.
     * All parameter must have a name and a value.
     * Accepted value: String.
     * WARNING: you can't do post and other other post or get.
     *
     * @param url    the url of the server to do a POST request.
     * @param params list of parameter, key and value, key1, value1, key2, value2...
     */
    public <T extends RequestBase> T post(String url, String... params) {
        // params alternate key and value: ("a", "1", "b", "2") gives a=1 and b=2. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        ArrayList<NameValuePair> postParams = new ArrayList<>();
        MessageUtility.inlineDebug("params", "params length:" + params.length);
        if (params != null) {
            for (int i = 0; i < params.length; i += 2) {
                postParams.add(new NameValuePair(params[i], params[i + 1]));
                Functions.printLongLog("params", params[i] + "=" + params[i + 1]);
            }
        }

        return post(url, postParams);
    }

    /**
     * Indicate that will use a POST to make this request.
     * Use the NameValuePair to set key/value.
     * All parameter must have a name and a value.
     * Accepted value: String.
     * WARNING: you can't do post and other other post or get.
     *
     * @param url  the url of the server to do a POST request.
     * @param list list of parameter, key and value with a NameValuePair.
     */

    public <T extends RequestBase> T post(String url, ArrayList<NameValuePair> list) {

        try {
            // An invalid url leaves the builder untouched; execute then fails in build() and
            // returns ERROR_STATUS_CODE.
            if (Validator.isValidUrl(url)) {
                okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                for (NameValuePair nameValuePair : list) {
                    // add() form-encodes both key and value. Repeated keys are all sent.
                    formBuilder.add(nameValuePair.getKey(), nameValuePair.getValue());
                }

                requestBuilder.url(url)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .post(formBuilder.build());

            }
        } catch (Exception e) {

            // A null list, key or value fails before requestBuilder changes, so the request keeps
            // its previous state.
            MessageUtility.printStackTrace(e);
            MessageUtility.inlineDebug("ERROR", "UnsupportedEncodingException during post request", true, Log.ERROR);
        }
        return (T) this;
    }

    /**
     * Indicate that will use a POST to make this request.
     * Use the NameValuePair to set key/value.
     * All parameter must have a name and a value.
     * Accepted value: String.
     * WARNING: you can't do post and other other post or get.
     *
     * @param url  the url of the server to do a POST request.
     * @param list list of parameter, key and value with a NameValuePair.
     */

    public <T extends RequestBase> T postNotUrlEncoded(String url, ArrayList<NameValuePair> list) {

        try {
            if (Validator.isValidUrl(url)) {
                // Built exactly like post(url, list), including the form encoding done by add().
                okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                for (NameValuePair nameValuePair : list) {
                    formBuilder.add(nameValuePair.getKey(), nameValuePair.getValue());
                }

                requestBuilder.url(url)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .post(formBuilder.build());

            }
        } catch (Exception e) {

            MessageUtility.printStackTrace(e);
            MessageUtility.inlineDebug("ERROR", "UnsupportedEncodingException during post request", true, Log.ERROR);
        }
        return (T) this;
    }

    public <T extends RequestBase> T put(String url, String... params) {
        ArrayList<NameValuePair> postParams = new ArrayList<>();
        // params must be non-null and alternate key and value, as in post(String, String...).
        MessageUtility.inlineDebug("params", "params length:" + params.length);

        for (int i = 0; i < params.length; i += 2) {
            postParams.add(new NameValuePair(params[i], params[i + 1]));
            Functions.printLongLog("params", params[i] + "=" + params[i + 1]);
        }

        return put(url, postParams);
    }

    public <T extends RequestBase> T put(String url, ArrayList<NameValuePair> list) {

        try {
            if (Validator.isValidUrl(url)) {
                okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                for (NameValuePair nameValuePair : list) {
                    formBuilder.add(nameValuePair.getKey(), nameValuePair.getValue());
                }

                // Same form body as post, sent with PUT.
                requestBuilder.url(url)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .put(formBuilder.build());

            }
        } catch (Exception e) {

            MessageUtility.printStackTrace(e);
            MessageUtility.inlineDebug("ERROR", "UnsupportedEncodingException during post request", true, Log.ERROR);
        }
        return (T) this;
    }

    /**
     * Indicate that will use a JSONPOST to make this request.
     * WARNING: you can't do post and other other post or get.
     *
     * @param url    the url of the server to do a POST request.
     * @param params list of parameter, key and value, key1, value1, key2, value2...
     */
    public <T extends RequestBase> T jsonPost(String url, String... params) {

        // Duplicate keys keep only the last value, and key order in the JSON is not preserved.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }

        jsonPost(url, new JSONObject(map));

        return (T) this;
    }


    /**
     * Indicate that will use a JSONPOST to make this request.
     * WARNING: you can't do post and other other post or get.
     *
     * @param url  the url of the server to do a POST request.
     * @param json the json body of the request
     */
    public <T extends RequestBase> T jsonPost(String url, JSONObject json) {
        try {
            if (Validator.isValidUrl(url)) {
                // A null json throws here and is caught below, leaving the builder unchanged.
                RequestBody body = RequestBody.create(JSON, json.toString());
                requestBuilder.url(url)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Media-Type", "application/json")
                        .post(body);

            }
        } catch (Exception e) {

            MessageUtility.printStackTrace(e);
            MessageUtility.inlineDebug("ERROR", "UnsupportedEncodingException during post request", true, Log.ERROR);
        }

        return (T) this;

    }

    /**
     * Indicate that will use a SoapPOST to make this request.
     * WARNING: you can't do post and other other post or get.
     *
     * @param url  the url of the server to do a POST request.
     * @param soap the soap xml string.
     */
    public <T extends RequestBase> T soapPost(String url, String soap) {
        try {
            if (Validator.isValidUrl(url)) {
                // With no charset in TEXT_PLAIN, OkHttp encodes the string as UTF-8.
                requestBuilder.url(url)
                        .addHeader("Content-Type", "text/plain")
                        .post(RequestBody.create(TEXT_PLAIN, soap));
            }
        } catch (Exception e) {
            MessageUtility.printStackTrace(e);
            MessageUtility.inlineDebug("ERROR", "UnsupportedEncodingException during post request", true, Log.ERROR);
        }
        return (T) this;
    }

    public <T extends RequestBase> T post(String url, String body, String mediaType) {
        // An invalid url, or a null body or media type, leaves the builder unchanged without any
        // log.
        if (Validator.isValidUrl(url)) {
            if (body != null && mediaType != null) {
                requestBuilder.url(url)
                        .post(RequestBody.create(MediaType.parse(mediaType), body));
            }
        }
        return (T) this;
    }

    /**
     * Indicate that will use a DELETE (void) to make this request.
     * WARNING: you can't do post and other other get.
     *
     * @param url the url of the server to do a DELETE request.
     */
    public <T extends RequestBase> T delete(String url) {
        if (Validator.isValidUrl(url)) {
            requestBuilder.url(url)
                    .delete();
        }
        return (T) this;
    }

    /**
     * Indicate that will use a GET to make this request.
     * WARNING: you can't do post and other other get.
     *
     * @param url the url of the server to do a GET request.
     */
    public <T extends RequestBase> T get(String url) {
        if (Validator.isValidUrl(url)) {
            requestBuilder.url(url)
                    .get();
        }
        return (T) this;
    }

    /**
     * Indicate that will use a HEAD (void) to make this request.
     * WARNING: you can't execute it with other head.
     *
     * @param url the url of the server to do a HEAD request.
     */
    public <T extends RequestBase> T head(String url) {
        if (Validator.isValidUrl(url)) {
            requestBuilder.url(url)
                    .head();
        }
        return (T) this;
    }

    /**
     * Indicate the headers of the request.
     * Headers containing line breaks are skipped.
     */
    public <T extends RequestBase> T setHeaders(UCHeader... headers) {
        // Headers are appended, so the same name given twice is sent twice.
        if (requestBuilder != null && headers != null) {
            for (UCHeader h : headers) {

                if (h != null) {
                    // 10 and 13 are the LF and CR character codes. Name and value must be non-null
                    // here.
                    if (h.getName().indexOf(10) == -1 && h.getName().indexOf(13) == -1
                            && h.getValue().indexOf(10) == -1 && h.getValue().indexOf(13) == -1) {
                        requestBuilder.addHeader(h.getName(), h.getValue());
                    }
                }
            }
        }
        return (T) this;
    }


    /**
     * Use an existing client to do the request
     */
    public <T extends RequestBase> T reuseClient(OkHttpClient client) {
        // execute derives its client from this one with newBuilder(), which shares the connection
        // pool and dispatcher while the timeouts are overridden.
        this.client = client;
        return (T) this;
    }

    /**
     * Retain the client of the request for the next one.
     */
    public <T extends RequestBase> T retainClient(boolean value) {
        // When true, the client built in execute is stored on the CustomResponse so it can be
        // passed to reuseClient next time.
        this.retainClient = value;
        return (T) this;
    }


    /**
     * Returns false for the host of the DomainManager URL looked up here, otherwise
     * certificatePinningEnabled. Any lookup or parse failure leaves the list empty.
     */
    private boolean shouldEnableCertificatePinning(HttpUrl httpUrl) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String federationST = DomainManager.getURL("federation_chrysler");
            federationST = federationST.substring(0, DomainManager.getURL("federation_chrysler").length() - 1); //remove final /

            URI uri = new URI(federationST);

            list.add(uri.getHost());
        }catch (Exception e) {
        }

        // Non-short-circuit &, same result as && since both sides are plain booleans.
        return !(list.contains(httpUrl.host())) & certificatePinningEnabled;
    }

    /**
     * Do the http/https request.
     *
     * @return the CustomResponse of this request.
     */
    public CustomResponse execute() {
        // Early failures set only the end stamp, so their duration covers the time since this
        // object was created.
        final CustomResponse customResponse = new CustomResponse();

        // The id is consumed even if the request fails before being sent, so ids can skip.
        int requestId = NetworkLogger.getRequestID();

        if (requestBuilder == null) {
            return new CustomResponse(null, ERROR_STATUS_CODE, "RequestNull", new Headers.Builder().build(), "Request must not be null");
        }

        try {
            // header() replaces any earlier value, so running execute again on this object does
            // not duplicate these. A failure on one line skips the remaining device headers, but
            // the request is still sent.
            requestBuilder.header("x-m_dev_os", "Android");
            requestBuilder.header("x-m_dev_os_version", android.os.Build.VERSION.RELEASE);
            requestBuilder.header("x-m_dev_app_version", Utils.getVersionName());
            requestBuilder.header("x-m_dev_model", Build.MANUFACTURER + " " + android.os.Build.MODEL);
        } catch (Exception ex) {
            com.torlelor.common.logs.Log.d(TAG, "OkHttpClient.Builder >> Exception: " + ex.getMessage(), ex);
        }

        okhttp3.Request tmp;
        try {
            // Throws when no url was ever accepted. The exception class name becomes the status
            // line and its message the body.
            tmp = requestBuilder.build();
        } catch (Exception e) {
            customResponse.setEndTimeStamp();
            customResponse.setBaseData(null, ERROR_STATUS_CODE, MessageUtility.getExceptionClassName(e), new Headers.Builder().build(), e.getMessage());
            customResponse.setException(e);
            return customResponse;
        }
        if (tmp == null) {
            customResponse.setEndTimeStamp();
            customResponse.setBaseData(null, ERROR_STATUS_CODE, null, new Headers.Builder().build(), null);
            customResponse.setException(null);
            return customResponse;
        }
        final okhttp3.Request request = tmp;

        if (logEnabled) {
            Functions.printPostRequest(request);
        }
        // Copies the current client's settings; only the timeouts below are changed.
        OkHttpClient.Builder option = client.newBuilder();

        // Only reports whether certificate pinning applies to this host
        if (shouldEnableCertificatePinning(request.url())) {
            com.torlelor.common.logs.Log.d(TAG, "execute >> enabling CertificatePinning on >> !url<" + request.url() + ">!");
        } else {
            com.torlelor.common.logs.Log.d(TAG, "execute >> CertificatePinning disabled for !url<" + request.url() + ">!");
        }

        // enable timeout.
        if (timeoutInSeconds <= 0) {
            option.readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);
        } else {
            option.readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                    .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        }

        client = option.build();

        if (logEnabled) {
            NetworkLogger.printRequestDetails(request, requestId);
        }

        try {
            String res = "";
            // Stamped right before the call so the duration covers only the network exchange.
            customResponse.setStartTimeStamp();
            final Response response = client.newCall(request).execute();
            customResponse.setEndTimeStamp();
            try {
                // string() reads the whole body and closes it. If that fails the body stays ""
                // while the real status code is kept.
                res = response.body().string();
            } catch (Exception e) {
            }
            Headers responseHeaders = response.headers();

            // The status line is "" on success; on failure it holds the exception class name.
            customResponse.setBaseData(response, response.code(), "", responseHeaders, res);

            if (retainClient) customResponse.setClient(client);

        } catch (IOException e) {
            // Network failures yield ERROR_STATUS_CODE with empty headers and the exception
            // attached.
            MessageUtility.inlineDebug("HTTPREQUEST", "IOException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
            MessageUtility.printStackTrace(e);

            customResponse.setEndTimeStamp();
            customResponse.setBaseData(null, ERROR_STATUS_CODE, MessageUtility.getExceptionClassName(e), new Headers.Builder().build(), e.getMessage());
            customResponse.setException(e);
        } catch (IllegalStateException e) {
            MessageUtility.inlineDebug("HTTPREQUEST", "IllegalStateException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
            MessageUtility.printStackTrace(e);

            customResponse.setEndTimeStamp();
            customResponse.setBaseData(null, ERROR_STATUS_CODE, MessageUtility.getExceptionClassName(e), new Headers.Builder().build(), e.getMessage());
            customResponse.setException(e);
        } finally {
            // Runs on every path, so debugLog is set even when another unchecked exception escapes
            // to the caller.
            customResponse.debugLog = NetworkLogger.printHttpResponse(request, customResponse, requestId);
        }

        MessageUtility.inlineDebug("HTTPREQUEST", "RETURN RESPONSE");

        return customResponse;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        MessageUtility.inlineDebug("LOGIN", "onCancelled()");
    }

    @Override
    protected void onCancelled(Object result) {
        super.onCancelled(result);
        MessageUtility.inlineDebug("LOGIN", "onCancelled(result)");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    /**
     * Notify the listener that the request is cancelled.
     */
    private void setRequestCancelled() {
        try {
            listener.onRequestCancelled();
        } catch (IllegalArgumentException e) {
            MessageUtility.printStackTrace(e);
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        // Params are ignored; the request must be fully configured before the task starts.
        return execute();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // doInBackground always returns a CustomResponse, so the cast holds. The listener is
        // optional.
        CustomResponse customResponse = (CustomResponse) result;

        if (listener != null)
            listener.onRequestFinished(customResponse);
    }


    public <T extends RequestBase> T setUpdateListener(RequestUpdateListener updateListener) {
        this.updateListener = updateListener;
        return (T) this;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        // Only the first progress value is forwarded; publishProgress must be given at least one.
        if (updateListener != null) updateListener.onRequestUpdate(values[0]);
    }

    public int getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    /**
     * Zero or negative falls back to the 22-second default in execute.
     */
    public void setTimeoutInSeconds(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }

    /**
     * Does not change certificate trust; returns this request.
     */
    public <T extends Request> T trustAllCerts() {
        return (T) this;
    }


    /**
     * Mutable pair. The same key may appear more than once in a form body, and each pair is sent.
     */
    public static class NameValuePair {


        private String key;
        private String value;

        public NameValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


}
