/*
 * Sends Telepass-authenticated Volley requests in three forms, form-url-encoded, JSON object and
 * body-less, each reporting to a BaseEventListener. All three follow the same path: return
 * silently on a null listener, report (0, 0) when offline, build the request, then let sendRequest
 * check the stored Telepass token and, if it has expired, ask for a PIN and refresh before the
 * request is sent. A JSON reply with status 0 is deserialized into the listener's generic type;
 * any other status fails with HTTP 200 and the body's errorCode. An HTTP 401 carrying errorCode
 * 201 refreshes the token and reissues the whole call with fresh Telepass headers, while other
 * errors go to parseCommonError.
 */
package com.torlelor.common.telepass.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.R;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.JsonPostRequest;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.network.standard.error.ErrorHandler;
import com.torlelor.common.telepass.networking.refreshtoken.TelepassRefreshTokenEventListener;
import com.torlelor.common.telepass.networking.refreshtoken.TelepassRefreshTokenExecutor;
import com.torlelor.common.telepass.util.DialogHelper;
import com.torlelor.common.telepass.util.RefreshTokenResponse;
import com.torlelor.common.telepass.util.dialog.TelepassPinDialog;
import com.torlelor.common.logs.Log;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTelepassRequestExecutor extends BaseNetworkRequestExecutor {

    private static final String TAG = BaseTelepassRequestExecutor.class.getName();

    public BaseTelepassRequestExecutor(Context context) {
        super(context);
    }

    /**
     * Posts params as a form body; unlike jsonRequest, a reply with no status field counts as
     * success here.
     */
    @Override
    protected <T> void formUrlRequest(final int method, final String url, Map<String, String> headers, final Map<String, String> params, final BaseEventListener<T> listener, final OTPResponseListener otpResponseListener) {

        // A null listener ends the call with no request sent and no callback.
        if (listener == null) {
            Log.d(TAG, "[formUrlRequest] listener is null");
            return;
        }

        if(!isConnectionAlive()) {
            listener.onFailed(new BaseEventData(0, 0));
            return;
        }

        final FormUrlEncodedRequest request = new FormUrlEncodedRequest(
                method,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (listener == null) {
                            Log.d(TAG, "[formUrlRequest][onResponse] listener is null");
                            return;
                        }
                        try {
                            // A missing status defaults to 0, so a body such as {} is treated as
                            // success and deserialized.
                            int status = response.optInt("status", 0);
                            if (status != 0) {
                                listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, response.optInt("errorCode", BaseEventData.INVALID_ERROR_CODE)));
                            } else {
                                // Finds the target type from the listener's runtime class, whose
                                // first implemented interface must be parameterized, e.g. an
                                // anonymous BaseEventListener<Foo> yields Foo; otherwise the cast
                                // or index throws and the catch below reports failure.
                                ParameterizedType type = (ParameterizedType) listener.getClass().getGenericInterfaces()[0];
                                Type t = type.getActualTypeArguments()[0];
                                T object = getGson().fromJson(response.toString(), t);
                                listener.onSuccess(object);
                            }
                        } catch (Exception e) {
                            // Any exception here, including one thrown by onSuccess itself, is
                            // reported as a failure with HTTP 200 and INVALID_ERROR_CODE.
                            listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, BaseEventData.INVALID_ERROR_CODE));
                            Log.d(TAG, e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // No HTTP response (e.g. timeout or connection failure)
                        if (volleyError.networkResponse == null) {
                            // With no response, an IOException cause is reported as 401 and any
                            // other cause as 500, both with error code 0, which ErrorHandler turns
                            // into its generic message: (401, 0) leads to
                            // getTelepassErrorCodeStringResourceID(0) and then IAM_ERR_M_0000.
                            if (volleyError.getCause() instanceof IOException) {
                                listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_UNAUTHORIZED, 0));
                            } else {
                                listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_INTERNAL_ERROR, 0));
                            }
                            return;
                        }

                        // Stays 0 when there is no body or it is not JSON; the body is decoded
                        // with the platform default charset.
                        int errorCode = 0;

                        if (volleyError.networkResponse.data != null) {
                            try {
                                String error = new String(volleyError.networkResponse.data);
                                JSONObject jsonObject = new JSONObject(error);
                                errorCode = jsonObject.optInt("errorCode", 0);
                            } catch (Exception e) {
                                Log.e(TAG, "[onErrorResponse] exception: " + e);
                            }
                        }

                        // A 401 with errorCode 201 starts a token refresh instead of failing; on
                        // success the call is made again from the top, so the connectivity check
                        // and sendRequest's token check run again.
                        if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && errorCode == 201) {
                            TelepassRefreshTokenExecutor refreshTokenExecutor = new TelepassRefreshTokenExecutor(getContext(), otpResponseListener);
                            refreshTokenExecutor.setTelepassRefreshTokenEventListener(new TelepassRefreshTokenEventListener() {
                                @Override
                                public void onSuccess(RefreshTokenResponse refreshTokenResponse) {
                                    // The retry uses freshly built Telepass headers in place of
                                    // the headers first passed in, while params are reused as
                                    // given.
                                    formUrlRequest(method, url, getTelepassHeaders(), params, listener, otpResponseListener);
                                }

                                @Override
                                public void onFailed(BaseEventData failedData) {
                                    if (listener == null) {
                                        Log.d(TAG, "[formUrlRequest][onErrorResponse][onFailed] listener is null");
                                        return;
                                    }

                                    listener.onFailed(failedData);
                                }
                            });

                            refreshTokenExecutor.executeRequest("");
                        } else {
                            // Every other error status, and a 401 with any other code, goes to the
                            // inherited parseCommonError.
                            parseCommonError(listener, volleyError);
                        }

                    }
                }
        );

        // Headers and params are set before sendRequest, which may replace the headers if it
        // refreshes the token first.
        request.setHeaders(headers);
        request.setParams(params);

        // sendRequest decides when the request goes out: at once through notRefreshed, or after a
        // PIN-driven refresh through refreshed.
        sendRequest(otpResponseListener, new RefreshTokenIfNeeded() {
            @Override
            public void refreshed() {
                // After a refresh the headers are rebuilt so the request does not go out with
                // those built before it.
                request.setHeaders(getTelepassHeaders());
                sendRequest(request);
            }

            @Override
            public void notRefreshed() {
                sendRequest(request);
            }

            @Override
            public void failed(BaseEventData failedData) {
                if (listener == null) {
                    Log.d(TAG, "[formUrlRequest][onErrorResponse][onFailed] listener is null");
                    return;
                }

                listener.onFailed(failedData);
            }
        });
    }

    /**
     * Same flow as formUrlRequest for a JSON body, without form params.
     */
    @Override
    protected <T> void jsonRequest(final int method, final JSONObject postData, final String url, final BaseEventListener<T> listener, final Map<String, String> headers, final OTPResponseListener otpResponseListener) {

        if (listener == null) {
            Log.d(TAG, "[jsonRequest] listener is null");
            return;
        }

        if(!isConnectionAlive()) {
            listener.onFailed(new BaseEventData(0, 0));
            return;
        }

        final GFJsonObjectRequest request = new GFJsonObjectRequest(method, url, postData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (listener == null) {
                    Log.d(TAG, "[formUrlRequest][onResponse] listener is null");
                    return;
                }
                try {
                    // A missing status defaults to -1 here, so a body without it fails, e.g. {}
                    // gives a failure with HTTP 200 and INVALID_ERROR_CODE.
                    int status = response.optInt("status", -1);
                    if (status != 0) {
                        listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, response.optInt("errorCode", BaseEventData.INVALID_ERROR_CODE)));
                    } else {
                        ParameterizedType type = (ParameterizedType) listener.getClass().getGenericInterfaces()[0];
                        Type t = type.getActualTypeArguments()[0];
                        T object = getGson().fromJson(response.toString(), t);
                        listener.onSuccess(object);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "[jsonRequest - onResponse] exception: " + e.getMessage());
                    listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, BaseEventData.INVALID_ERROR_CODE));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[jsonRequest - onErrorResponse] VolleyError: " + volleyError);
                if (listener == null) {
                    Log.d(TAG, "[formUrlRequest][onResponse] listener is null");
                    return;
                }

                if (volleyError.networkResponse == null) {

                    if (volleyError.getCause() instanceof IOException) {
                        listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_UNAUTHORIZED, 0));
                    } else {
                        listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_INTERNAL_ERROR, 0));
                    }

                    return;
                }

                int errorCode = 0;

                // Only a JSONException is caught while reading the error body, where
                // formUrlRequest catches any Exception.
                if (volleyError.networkResponse.data != null) {
                    try {
                        String error = new String(volleyError.networkResponse.data);
                        JSONObject jsonObject = new JSONObject(error);
                        errorCode = jsonObject.optInt("errorCode", 0);
                    } catch (JSONException e) {
                        Log.e(TAG, "[onErrorResponse] exception: " + e);
                    }
                }

                // Same 401/201 refresh-and-retry rule as formUrlRequest, reissuing the call with
                // fresh Telepass headers.
                if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && errorCode == 201) {
                    TelepassRefreshTokenExecutor refreshTokenExecutor = new TelepassRefreshTokenExecutor(getContext(), otpResponseListener);
                    refreshTokenExecutor.setTelepassRefreshTokenEventListener(new TelepassRefreshTokenEventListener() {
                        @Override
                        public void onSuccess(RefreshTokenResponse refreshTokenResponse) {
                            jsonRequest(method, postData, url, listener,  getTelepassHeaders(), otpResponseListener);
                        }

                        @Override
                        public void onFailed(BaseEventData failedData) {
                            listener.onFailed(failedData);
                        }
                    });

                    refreshTokenExecutor.executeRequest("");
                } else {
                    parseCommonError(listener, volleyError);
                }
            }
        });

        request.setHeaders(headers);

        sendRequest(otpResponseListener, new RefreshTokenIfNeeded() {
            @Override
            public void refreshed() {
                request.setHeaders(getTelepassHeaders());
                sendRequest(request);
            }

            @Override
            public void notRefreshed() {
                sendRequest(request);
            }

            @Override
            public void failed(BaseEventData failedData) {
                if (listener == null) {
                    Log.d(TAG, "[formUrlRequest][onErrorResponse][onFailed] listener is null");
                    return;
                }

                listener.onFailed(failedData);
            }
        });
    }

    /**
     * Success comes from parseNetworkResponse on 200 or 204, not from the Response.Listener, which
     * does nothing. Volley calls parseNetworkResponse on its network thread, so onSuccess(null) is
     * posted to the main thread, where every other callback runs.
     */
    @Override
    protected <T> void noContentRequest(final int method, final JSONObject postData, final String url, final BaseEventListener<T> listener, final Map<String, String> headers, final OTPResponseListener otpResponseListener) {

        if (listener == null) {
            Log.d(TAG, "[noContentRequest] listener is null");
            return;
        }

        if(!isConnectionAlive()) {
            listener.onFailed(new BaseEventData(0, 0));
            return;
        }

        final JsonPostRequest request = new JsonPostRequest(
                method,
                url,
                postData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Nothing
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // No HTTP response (e.g. timeout or connection failure)
                        if (volleyError.networkResponse == null) {
                            if (volleyError.getCause() instanceof IOException) {
                                listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_UNAUTHORIZED, 0));
                            } else {
                                listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_INTERNAL_ERROR, 0));
                            }
                            return;
                        }

                        // As in jsonRequest, only a JSONException from the error body is caught
                        // and the code then stays 0.
                        int errorCode = 0;

                        if (volleyError.networkResponse.data != null) {
                            try {
                                String error = new String(volleyError.networkResponse.data);
                                JSONObject jsonObject = new JSONObject(error);
                                errorCode = jsonObject.optInt("errorCode", 0);
                            } catch (JSONException e) {
                                Log.e(TAG, "[onErrorResponse] " + e);
                            }
                        }

                        // Same refresh-and-retry rule; the retry re-enters noContentRequest, so
                        // success is again signalled from parseNetworkResponse.
                        if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && errorCode == 201) {
                            TelepassRefreshTokenExecutor refreshTokenExecutor = new TelepassRefreshTokenExecutor(getContext(), otpResponseListener);
                            refreshTokenExecutor.setTelepassRefreshTokenEventListener(new TelepassRefreshTokenEventListener() {
                                @Override
                                public void onSuccess(RefreshTokenResponse refreshTokenResponse) {
                                    noContentRequest(method, postData, url, listener, getTelepassHeaders(), otpResponseListener);
                                }

                                @Override
                                public void onFailed(BaseEventData failedData) {
                                    if (listener == null) {
                                        Log.d(TAG, "[formUrlRequest][onResponse] listener is null");
                                        return;
                                    }
                                    listener.onFailed(failedData);
                                }
                            });

                            refreshTokenExecutor.executeRequest("");
                        } else {
                            parseCommonError(listener, volleyError);
                        }
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // A null response or any status other than 200 and 204 gives no success signal
                // here, e.g. 201 does not call onSuccess.
                if (response != null && (response.statusCode == HttpURLConnection.HTTP_NO_CONTENT || response.statusCode == HttpURLConnection.HTTP_OK)) {
                    if (listener == null) {
                        Log.d(TAG, "[formUrlRequest][onResponse] listener is null");
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(null);
                            }
                        });
                    }
                }

                return super.parseNetworkResponse(response);
            }
        };

        // Only headers are set; the JSON body was already given to the constructor.
        request.setHeaders(headers);

        sendRequest(otpResponseListener, new RefreshTokenIfNeeded() {
            @Override
            public void refreshed() {
                request.setHeaders(getTelepassHeaders());
                sendRequest(request);
            }

            @Override
            public void notRefreshed() {
                sendRequest(request);
            }

            @Override
            public void failed(BaseEventData failedData) {
                if (listener == null) {
                    Log.d(TAG, "[formUrlRequest][onErrorResponse][onFailed] listener is null");
                    return;
                }

                listener.onFailed(failedData);
            }
        });
    }


    /**
     * Runs the token check, then resumes the caller through refreshTokenIfNeeded. An empty or
     * unexpired token lets the request go out at once; an expired one shows the PIN dialog and the
     * request waits until a refresh with the entered PIN succeeds. A failed refresh shows an error
     * dialog and leaves the PIN dialog open, so the request stays pending rather than failing.
     */
    private <T> void sendRequest(final OTPResponseListener otpResponseListener, RefreshTokenIfNeeded refreshTokenIfNeeded) {

        // Step 1 Check if there is a telepass token
        if (CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject().getTelepassToken().isEmpty()) {
            // With no stored token there is nothing to refresh, so the request goes out unchanged.
            refreshTokenIfNeeded.notRefreshed();
            return;
        }

        // Step 2 Check if the telepass token is still valid
        if (CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject().getTelepassTokenExpiration() > new Date().getTime()) {
            // Expiration and now are both epoch milliseconds and only a strictly later expiration
            // counts as valid, so an expiration equal to now, e.g. both 1000, goes on to the PIN
            // prompt.
            refreshTokenIfNeeded.notRefreshed();
            return;
        }

        // Step 3 Ask for the pin dialog
        final TelepassPinDialog pinDialog = TelepassPinDialog.getInstance(getContext());


        // Each sendRequest builds its own refresh executor, reused by every OK click on this
        // dialog.
        final TelepassRefreshTokenExecutor refreshTokenExecutor = new TelepassRefreshTokenExecutor(getContext(), otpResponseListener);
        refreshTokenExecutor.setTelepassRefreshTokenEventListener(new TelepassRefreshTokenEventListener() {
            @Override
            public void onSuccess(RefreshTokenResponse refreshTokenResponse) {
                // Loader and dialog close before the caller resumes with refreshed headers.
                pinDialog.loader.dismiss();
                pinDialog.dismiss();
                refreshTokenIfNeeded.refreshed();
            }

            @Override
            public void onFailed(BaseEventData failedData) {
                // The dialog stays open with its PIN cleared so the user can try again.
                pinDialog.loader.dismiss();
                pinDialog.clearPin();

                // Error code 1212 gets a dedicated message; other failures show the resId already
                // set on failedData.
                if (failedData.getErrorCode() == ErrorHandler.USERS_PHONE_NUMBER_NOT_FOUND) {
                    failedData.setResId(R.string.TLP_DCR_12_03);
                }

                DialogHelper.getErrorMessageDialog(
                        getContext(),
                        getString(failedData.getResId()),
                        getString(R.string.HMI_TXT_1312_OK),
                        null)
                        .show();
            }
        });

        pinDialog.show();
        pinDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty PIN is rejected locally with an error dialog and no network call.
                if (pinDialog.getPin().isEmpty()) {
                    DialogHelper.getErrorMessageDialog(
                            getContext(),
                            getString(R.string.TLP_DCR_ER_07_04),
                            getString(R.string.HMI_TXT_1312_OK),
                            null)
                            .show();
                } else {
                    refreshTokenExecutor.executeRequest(pinDialog.getPin());
                    // The loader stays up until the refresh listener above dismisses it on success
                    // or failure.
                    pinDialog.loader.show();
                }
            }
        });
    }


}
