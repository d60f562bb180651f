/*
 * Renews the access token by posting a form-encoded request with the stored refresh token, device
 * id and PIN, then updates the default VIN object from the reply. Successes and most failures go
 * to the event listener set through its setter, so that setter must be called before
 * executeRequest. On success the new token and its expiry are stored and the token is decoded as a
 * JWT. If its authorities include a phone or e-mail verifier, they go with the token to the
 * OTPResponseListener first. Error code 201 instead shows a dialog that, on dismissal, clears the
 * stored session and opens the login screen.
 */
package com.torlelor.common.telepass.networking.refreshtoken;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.R;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.ExtendedNetworkExecutor;
import com.torlelor.common.telepass.networking.OTPResponseListener;
import com.torlelor.common.telepass.util.DialogHelper;
import com.torlelor.common.telepass.util.RefreshTokenResponse;
import com.torlelor.common.telepass.util.jwt.JWTData;
import com.torlelor.common.telepass.util.jwt.JWTParser;
import com.torlelor.common.telepass.util.jwt.JWTPayload;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.logs.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import com.torlelor.common.telepass.util.jwt.Authorities;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TelepassRefreshTokenExecutor extends ExtendedNetworkExecutor {

    private static final String TAG = TelepassRefreshTokenExecutor.class.getName();
    private static final String NEW_GRANT_TYPE = "refresh_token_phone_number_pin";
    private static final String DEFAULT_GRANT_TYPE = "refresh_token_2fa";
    public static final String X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    private Gson gson = getGson();
    private TelepassRefreshTokenEventListener telepassRefreshTokenEventListener;
    /**
     * Time in milliseconds taken just before the request is queued; the new token's expiry is
     * counted from here, not from when the reply arrives.
     */
    private long now;

    /**
     * May be null, in which case processPayload skips the verifier hand-off.
     */
    private final OTPResponseListener otpResponseListener;

    public TelepassRefreshTokenExecutor(Context ctx, OTPResponseListener listener) {
        super(ctx);
        this.otpResponseListener = listener;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public void executeRequest(String pinCode) {
        // The current token from getToken() is put into the endpoint template with String.format.
        String endpoint = EndpointManager.getInstance().getUrl("telepassRefreshToken");
        FormUrlEncodedRequest req = new FormUrlEncodedRequest(Request.Method.POST, String.format(endpoint, getToken()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseLastEventResponseAndNotifyListener(response);
            }
        }, new Response.ErrorListener() {
            @SuppressWarnings("SpellCheckingInspection")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
                try {
                    // If the error has no network response, this throws and the catch below
                    // reports a failure with the original VolleyError.
                    String json = new String(error.networkResponse.data);
                    Log.d(TAG, "response json: " + json);
                    JSONObject jo = new JSONObject(json);
                    int errorCode = jo.optInt("errorCode", 0);
                    // Error 201: clear the stored Telepass session and send the user back to login
                    if (errorCode == 201) {
                        Dialog dialog = DialogHelper.getErrorMessageDialog(getContext(), getString(R.string.TLP_ER_07_01), getString(android.R.string.ok), null);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clears every stored session field on the default VIN object,
                                // then passes it to addUpdatedVin, the same call the success path
                                // uses after storing a new token.
                                LoginData data = CommonLoginDataInterface.getInstance().getLoginData();
                                VINObject vin = data.getDefaultVINObject();
                                if (vin != null) {
                                    vin.setTelepassToken("");
                                    vin.setTelepassRefreshToken("");
                                    vin.setTelepassTokenExpiration(0);
                                    vin.setTelepassUsername("");
                                    vin.setTelepassPassword("");
                                    vin.setTelepassFuelPaymentCode("");
                                    vin.setTelepassFuelPaymentExpiration(0l);
                                    vin.setTelepassParkingId(0);
                                    data.addUpdatedVin(vin);
                                }
                                // The login screen is reached by an action-only intent; if
                                // starting it throws, the exception is only logged.
                                Intent intent = new Intent();
                                intent.setAction("com.torlelor.uc.telepass.TELEPASS_LOGIN");
                                intent.putExtra("startHome", 2);
                                try {
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString());
                                }
                            }
                        });
                        // On the 201 path the event listener is never called, and with a null
                        // context the dialog is not shown either.
                        if (getContext() != null)
                            dialog.show();
                    } else {
                        // Any other error code, including a missing one read as 0, fails with the
                        // original VolleyError.
                        telepassRefreshTokenEventListener.onFailed(new BaseEventData(error));
                    }
                } catch (Exception exception) {
                    Log.d(TAG, "log: " + exception);
                    telepassRefreshTokenEventListener.onFailed(new BaseEventData(error));
                }
            }
        });
        now = new Date().getTime();
        req.setHeaders(getTelepassCAuthRefreshHeaders());
        req.setParams(getRequestBody(pinCode));
        // Requests from this executor are queued under its canonical class name as the tag.
        SecureRequestManager.getInstance().addToRequestQueue(req, this.getClass().getCanonicalName());
    }

    /**
     * Each response path calls this listener without a null check, so it has to be set before
     * executeRequest.
     */
    public void setTelepassRefreshTokenEventListener(TelepassRefreshTokenEventListener telepassRefreshTokenEventListener) {
        this.telepassRefreshTokenEventListener = telepassRefreshTokenEventListener;
    }

    @SuppressWarnings("SpellCheckingInspection")
    private Map<String, String> getRequestBody(String pinCode) {
        Map<String, String> body = new HashMap<>();
        body.put("client_id", "YOUR_CLIENT_ID");
        LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
        if (loginData != null) {
            VINObject vin = loginData.getDefaultVINObject();
            if (vin != null) {
                body.put("refresh_token", vin.getTelepassRefreshToken());
            }
        }
        body.put("grant_type", TelepassRefreshTokenExecutor.NEW_GRANT_TYPE);
        String deviceId = FirebaseInstanceId.getInstance().getId();
        if (deviceId != null)
            body.put("device_id", deviceId);
        else
            body.put("device_id", "");
        if (pinCode != null)
            body.put("pin", pinCode);
        else
            body.put("pin", "");
        return body;
    }

    /**
     * Even a successful HTTP reply can carry a failure: a non-zero "status" reports HTTP 200 with
     * the body's errorCode. For example, {"status":1,"errorCode":5} gives onFailed(200, 5), while
     * a missing status counts as 0 and is treated as success.
     */
    private void parseLastEventResponseAndNotifyListener(JSONObject json) {
        int status = json.optInt("status", 0);
        if (status != 0) {
            telepassRefreshTokenEventListener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, json.optInt("errorCode", BaseEventData.INVALID_ERROR_CODE)));
        } else {
            String jsonString = json.toString();
            // Gson maps the whole body to RefreshTokenResponse, which supplies the access token
            // and its lifetime.
            RefreshTokenResponse eventResponse = gson.fromJson(jsonString, RefreshTokenResponse.class);
            LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
            if (loginData == null) {
                telepassRefreshTokenEventListener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, BaseEventData.INVALID_ERROR_CODE));
                return;
            }

            VINObject defaultVinObject = loginData.getDefaultVINObject();

            if (defaultVinObject == null) {
                telepassRefreshTokenEventListener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, BaseEventData.INVALID_ERROR_CODE));
                return;
            }

            defaultVinObject.setTelepassToken(eventResponse.getAccessToken());
            // The lifetime in seconds is turned into milliseconds and added to the send time: with
            // now=1,000,000 and expiresIn=3600, the expiry is 4,600,000.
            defaultVinObject.setTelepassTokenExpiration(now + eventResponse.getExpiresIn() * 1000L);

            JWTData jwtData = JWTParser.decoded(defaultVinObject.getTelepassToken());

            // When the token does not decode, success is still reported, but addUpdatedVin and the
            // verifier check are skipped, even though the new token and expiry are already set on
            // the object.
            if (jwtData == null) {
                Log.e(TAG, "[loginEventListener - onSuccess] jwt data is null");
                telepassRefreshTokenEventListener.onSuccess(eventResponse);
                return;
            }

            final JWTPayload payload = jwtData.getPayload();

            if (payload == null) {
                Log.e(TAG, "[loginEventListener - onSuccess] jwt payload is null");
                telepassRefreshTokenEventListener.onSuccess(eventResponse);
                return;
            }

            // The updated VIN object is registered here only, once the token has decoded to a
            // payload.
            loginData.addUpdatedVin(defaultVinObject);
            processPayload(payload, eventResponse.getAccessToken(), eventResponse);

        }
    }


    private void processPayload(JWTPayload payload, String newToken, RefreshTokenResponse eventResponse) {
        // A renewed token that still asks for a phone or e-mail check hands the check to the
        // screen that sent the request.
        ArrayList<Authorities> authorities = payload.getAuthorities();
        if (otpResponseListener != null && (authorities.contains(Authorities.PHONE_NUMBER_VERIFIER)
                || authorities.contains(Authorities.EMAIL_VERIFIER))) {
            otpResponseListener.onReceived(authorities, newToken);
        }
        // Reached whether or not the OTP listener fired, so the event listener always hears of
        // success after any verifier hand-off: [PHONE_NUMBER_VERIFIER] gives onReceived, then
        // onSuccess.
        telepassRefreshTokenEventListener.onSuccess(eventResponse);
    }
}
