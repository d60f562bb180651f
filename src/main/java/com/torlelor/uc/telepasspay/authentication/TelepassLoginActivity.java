/*
 * Runs the phone-number-and-PIN login for the Telepass payment feature, including any extra
 * verification steps the server asks for. A click on the login form requests a correlation token,
 * and the token response sends a form-encoded login request. The login response is a JWT whose
 * authorities decide what happens next: a device-subscription confirmation that logs in again, SMS
 * OTP verification, e-mail OTP verification, or going straight to saving the session. The step
 * listeners share the last login request, access token and authority list held in fields, and each
 * swaps its own fragment into the single container. Every successful path ends in
 * startHomeActivity, which stores the tokens and credentials on the default VIN object, starts
 * parking notifications and finishes the screen.
 */
package com.torlelor.uc.telepasspay.authentication;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.torlelor.common.enums.Environments;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.network.standard.error.ErrorHandler;
import com.torlelor.common.telepass.util.jwt.Authorities;
import com.torlelor.common.telepass.util.jwt.JWTData;
import com.torlelor.common.telepass.util.jwt.JWTParser;
import com.torlelor.common.telepass.util.jwt.JWTPayload;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.logs.Log;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.myjourney.base.GenericFragment;
import com.torlelor.uc.myjourney.base.MyJourneyDialog;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.telepasspay.authentication.service.login.TelepassAuthenticationService;
import com.torlelor.uc.telepasspay.data.networking.rest.request.LoginRequest;
import com.torlelor.uc.telepasspay.data.networking.rest.response.DeviceIdUpdateResponse;
import com.torlelor.uc.telepasspay.data.networking.rest.response.GetCorrelationTokenResponse;
import com.torlelor.uc.telepasspay.data.networking.rest.response.LoginResponse;
import com.torlelor.uc.telepasspay.data.networking.rest.response.PhoneNumberVerifierStepOneData;
import com.torlelor.uc.telepasspay.home.TelepassHomeActivity;
import com.torlelor.uc.telepasspay.parkingpayment.model.StartNotificationsListener;
import com.torlelor.uc.telepasspay.parkingpayment.model.StartParkingNotifications;
import com.torlelor.uc.utils.DialogHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class acts as an activity here: this class uses setContentView, getWindow,
 * getSupportFragmentManager and finish on itself.
 */
public class TelepassLoginActivity extends GenericFragment {
    private static final String TAG = TelepassLoginActivity.class.getName();

    private static final String GRANT_TYPE_PHONE_NUMBER_PIN = "phone_number_pin";
    /**
     * Intent extra read in onCreate; when it is absent or false, a successful login only finishes
     * this screen, with no home screen started.
     */
    private static final String NAVIGATE_TO_HOME = "navigateToHome";
    private static final String GRANT_TYPE_USERNAME_PASSWORD = "2fa";
    private BaseNetworkRequestExecutor executor;
    /**
     * Full-screen loader, created on the first login click; the whole request chain starts from
     * that click, so the listeners below run after it exists.
     */
    private UCProgressDialog loader;
    private UCProgressDialog smallLoader;
    /**
     * Fragment that holds the phone number and PIN inputs, the custom keyboard and the login
     * button; verification fragments replace it in the same container.
     */
    private TelepassLoginActivityContainer loginActivityContainer;

    /**
     * Built once the correlation token arrives, then used again by the device-subscribe call, the
     * repeated login after a device update, and startHomeActivity for the stored username and
     * password.
     */
    private LoginRequest loginRequest;
    private LoginResponse loginResponse;
    private FragmentManager manager;

    private TelepassAuthenticationService telepassAuthenticationService;
    /**
     * Authorities taken from the access token JWT; the SMS step-two listener reads them again to
     * decide whether an e-mail step follows.
     */
    private ArrayList<Authorities> authorities;
    /**
     * Access token from the latest valid login response, passed to the verifier fragments and used
     * for the e-mail step-one headers.
     */
    private String accessToken = "";
    private boolean navigateToHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In production the window is marked secure, so the system blocks screenshots of the
        // credential and OTP screens.
        if(Configuration.getInstance().getEnvironment() == Environments.ENV_PROD){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.telepass_pay_login_screen);
        footer.setVisibility(View.GONE);
        setTitle(R.string.TLP_DCR_07_01);

        executor = new BaseNetworkRequestExecutor(this);

        Intent intent = getIntent();
        if(intent != null){
            navigateToHome = intent.getBooleanExtra(NAVIGATE_TO_HOME, false);
        }

        manager = getSupportFragmentManager();

        // Small loader that the SMS step-two listener shows while the e-mail step-one request
        // runs; the step-one listeners dismiss it again.
        if (smallLoader == null) {
            smallLoader = UCProgressDialog.getSmallProgressDialog(this, null, null);
        }

        loginActivityContainer = new TelepassLoginActivityContainer();
        loginActivityContainer.setLoginClickListener(loginClickListener);

        // The login form is added without a back stack entry, so it is the base of the container
        // and back leaves the screen from it.
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.telepass_login_activity_container, loginActivityContainer, TelepassLoginActivityContainer.class.getName());
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is an anonymous inner class holding a reference to this activity, so the
        // fields are cleared when the activity is destroyed.
        correlationTokenResponse = null;
        loginEventListener = null;
        loginClickListener = null;
        deviceIdUpdateEventListener = null;
        phoneNumberVerifierStepOneListener = null;
        emailVerifierStepOneListener = null;
        phoneNumberVerifierStepTwoListener = null;
        emailVerifierStepTwoListener = null;
    }

    /**
     * Last step of the e-mail path: after the OTP is confirmed, the session from the stored login
     * response is saved.
     */
    private EmailVerifierFragment.EmailOTPResponseListener emailVerifierStepTwoListener = new EmailVerifierFragment.EmailOTPResponseListener() {
        @Override
        public void onSuccessEmailOTP() {
            Log.d(TAG, "[onSuccessEmailOTP]");
            startHomeActivity(loginResponse, LoginDataInterface.getInstance());
        }
    };

    private BaseEventListener<PhoneNumberVerifierStepOneData> emailVerifierStepOneListener = new BaseEventListener<PhoneNumberVerifierStepOneData>() {
        @Override
        public void onSuccess(PhoneNumberVerifierStepOneData bean) {
            // E-mail step one can start from the login response, with the full loader shown, or
            // after SMS OTP, with the small loader shown, so both are dismissed.
            smallLoader.dismiss();
            loader.dismiss();
            setTitle(R.string.TLP_DCR_09_01);

            EmailVerifierFragment emailVerifierFragment = new EmailVerifierFragment();
            emailVerifierFragment.setExecutor(executor);
            emailVerifierFragment.setAccessToken(accessToken);
            emailVerifierFragment.setResponseListener(emailVerifierStepTwoListener);

            FragmentTransaction transaction = manager.beginTransaction();
            // This replace is not added to the back stack, unlike the SMS fragment, so back from
            // the e-mail screen pops the SMS entry if one is there.
            transaction.replace(R.id.telepass_login_activity_container, emailVerifierFragment, emailVerifierFragment.getClass().getName());
            transaction.commit();

            loginActivityContainer.clearInputs();
        }

        @Override
        public void onFailed(BaseEventData reason) {
            smallLoader.dismiss();
            loader.dismiss();
            Log.e(TAG, "[emailVerifierStepOneListener - onFailed] error: " + reason);
            // The inclusive pop removes the SMS verifier entry and everything above it, putting
            // the login form back before the error is shown.
            manager.popBackStack(PhoneNumberVerifierFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showErrorMsg(reason.getResId());
        }
    };

    private PhoneNumberVerifierFragment.PhoneNumberOTPResponseListener phoneNumberVerifierStepTwoListener = new PhoneNumberVerifierFragment.PhoneNumberOTPResponseListener() {
        @Override
        public void onSuccessSMSOTP() {
            // Uses the authority list from the last login token: when e-mail verification is also
            // required it starts here, otherwise the session is saved.
            if (authorities.contains(Authorities.EMAIL_VERIFIER)) {
                new BaseNetworkRequestExecutor.Builder<PhoneNumberVerifierStepOneData>()
                        .setMethod(Request.Method.POST)
                        .setHeaders(executor.getTelepassHeaders(accessToken))
                        .setListener(emailVerifierStepOneListener)
                        .setUrl(EndpointManager.getInstance().getUrl("telepassEmailVerifyStepOne"))
                        .buildJsonRequest(executor);
                // Only the small loader shows here, because the full one was dismissed when the
                // SMS fragment appeared.
                smallLoader.show();
            } else {
                startHomeActivity(loginResponse, LoginDataInterface.getInstance());
            }
        }
    };
    private BaseEventListener<PhoneNumberVerifierStepOneData> phoneNumberVerifierStepOneListener = new BaseEventListener<PhoneNumberVerifierStepOneData>() {
        @Override
        public void onSuccess(PhoneNumberVerifierStepOneData bean) {
            smallLoader.dismiss();
            loader.dismiss();

            setTitle(R.string.TLP_DCR_08_01);

            PhoneNumberVerifierFragment phoneNumberVerifierFragment = new PhoneNumberVerifierFragment();
            phoneNumberVerifierFragment.setExecutor(executor);
            phoneNumberVerifierFragment.setAccessToken(accessToken);
            phoneNumberVerifierFragment.setMainListener(phoneNumberVerifierStepTwoListener);

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.telepass_login_activity_container, phoneNumberVerifierFragment, PhoneNumberVerifierFragment.class.getName());
            // Pushed under its class name so the e-mail step-one failure handler can pop back to
            // the login form by that name.
            transaction.addToBackStack(PhoneNumberVerifierFragment.class.getName());
            transaction.commit();

            // Inputs are cleared once a verification step starts; startHomeActivity therefore
            // reads credentials from loginRequest instead of the form.
            loginActivityContainer.clearInputs();
        }

        @Override
        public void onFailed(BaseEventData reason) {
            smallLoader.dismiss();
            loader.dismiss();
            Log.e(TAG, "[phoneNumberVerifierStepOneListener - onFailed] errorCode: " + reason);
            showErrorMsg(reason.getResId());
        }
    };

    private BaseEventListener<LoginResponse> loginEventListener = new BaseEventListener<LoginResponse>() {
        @Override
        public void onSuccess(LoginResponse response) {
            Log.d(TAG, "[loginEventListener - onSuccess]");
            LoginDataInterface loginData = LoginDataInterface.getInstance();

            // Time of the login response in milliseconds; startHomeActivity adds expires_in to it,
            // even when OTP steps come in between.
            now = new Date().getTime();

            // A null response or one missing either token is shown as the generic error for code 0
            // and stops the flow before any field changes.
            if (response == null) {
                Log.e(TAG, "[loginEventListener - onSuccess] Login response is null");
                showErrorMsg(ErrorHandler.getTelepassErrorCodeStringResourceID(0));
                if(loader != null){
                    loader.dismiss();
                }
                return;
            } else if (TextUtils.isEmpty(response.getAccessToken()) || TextUtils.isEmpty(response.getRefreshToken())) {
                Log.e(TAG, "[loginEventListener - onSuccess] Login response is invalid");
                showErrorMsg(ErrorHandler.getTelepassErrorCodeStringResourceID(0));
                if(loader != null){
                    loader.dismiss();
                }
                return;
            }

            loginResponse = response;
            accessToken = response.getAccessToken();

            // The access token is decoded locally to read its authorities; a token that cannot be
            // decoded or has no payload ends with the generic error.
            JWTData jwtData = JWTParser.decoded(response.getAccessToken());
            if (jwtData != null) {
                JWTPayload payload = jwtData.getPayload();
                if (payload == null){
                    loader.dismiss();
                    Log.e(TAG, "[loginEventListener - onSuccess] jwt payload is null");
                    showErrorMsg(ErrorHandler.getTelepassErrorCodeStringResourceID(0));
                    return;
                }
                authorities = payload.getAuthorities();
                Log.d(TAG, "[onSuccess] authorities " + Arrays.toString(authorities.toArray()));
                // With no authorities the login is complete and the session is saved at once.
                if(authorities.size() == 0) {
                    startHomeActivity(response, loginData);
                } else {
                    // Only one step is started per response, checked in this order: device
                    // subscriber, then phone number, then e-mail; any other authority set goes
                    // straight home.
                    if (authorities.contains(Authorities.DEVICE_SUBSCRIBER)) {
                        JSONObject body = new JSONObject();
                        try {
                            // The device id comes from the login request and may be an empty
                            // string when the phone-state permission was not granted.
                            body.put("deviceId", loginRequest.getDeviceId());
                            deviceSubscriberAuthority(response.getAccessToken(), body);
                        } catch (JSONException e) {
                            Log.e(TAG, "[onSuccess] Cannot create json body");
                            loader.dismiss();
                        }
                    } else if (authorities.contains(Authorities.PHONE_NUMBER_VERIFIER)) {
                        new BaseNetworkRequestExecutor.Builder<PhoneNumberVerifierStepOneData>()
                                .setMethod(Request.Method.POST)
                                .setHeaders(executor.getTelepassHeaders(response.getAccessToken()))
                                .setListener(phoneNumberVerifierStepOneListener)
                                .setUrl(EndpointManager.getInstance().getUrl("telepassPhoneNumberVerifyStepOne"))
                                .buildJsonRequest(executor);

                        // The loader stays up during the step-one request; the step-one listener
                        // dismisses it when it shows the verifier or an error.
                        if (loader != null) {
                            loader.show();
                        }
                    } else if (authorities.contains(Authorities.EMAIL_VERIFIER)) {
                        new BaseNetworkRequestExecutor.Builder<PhoneNumberVerifierStepOneData>()
                                .setMethod(Request.Method.POST)
                                .setHeaders(executor.getTelepassHeaders(response.getAccessToken()))
                                .setListener(emailVerifierStepOneListener)
                                .setUrl(EndpointManager.getInstance().getUrl("telepassEmailVerifyStepOne"))
                                .buildJsonRequest(executor);

                        if (loader != null) {
                            loader.show();
                        }
                    } else{
                        startHomeActivity(response, loginData);
                    }
                }
            }
            else{
                loader.dismiss();
                Log.e(TAG, "[loginEventListener - onSuccess] jwt data is null");
                showErrorMsg(ErrorHandler.getTelepassErrorCodeStringResourceID(0));

            }
        }

        @Override
        public void onFailed(BaseEventData reason) {
            // A failed login clears the form, so the user must enter both the phone number and the
            // PIN again.
            loginActivityContainer.clearInputs();
            loader.dismiss();
            Log.e(TAG, "[loginEventListener][onFailed] error: " + reason);
            // The HTTP status chooses the message: for example, a 401 whose error code is
            // USERS_PHONE_NUMBER_NOT_FOUND shows the phone-number error, while any other 401 uses
            // the resource carried by the failure.
            switch (reason.getStatusCode()) {
                case 400: {
                    switch (reason.getErrorCode()) {
                        case ErrorHandler.GIVEN_CLIENT_ID_DOES_NOT_MATCH_AUTHENTICATED_CLIENT:
                            showErrorMsg(R.string.TLP_DCR_ER_07_05);
                            break;
                        case ErrorHandler.EMPTY_USERNAME_PASSWORD_DEVICE_ID_BAD_CREDENTIALS:
                            showErrorMsg(R.string.TLP_DCR_ER_07_05);
                            break;
                        default:
                            showErrorMsg(reason.getResId());
                    }
                    break;
                }
                case 401: {
                    switch (reason.getErrorCode()) {
                        case ErrorHandler.USERS_PHONE_NUMBER_NOT_FOUND:
                            showErrorMsg(R.string.TLP_DCR_ER_07_03);
                            break;
                        default:
                            showErrorMsg(reason.getResId());
                    }
                    break;
                }
                default: {
                    showErrorMsg(reason.getResId());
                }
            }
            // Repeats the null check after the unconditional dismiss above; dismissing twice has
            // no extra effect on this path.
            if (loader != null) {
                loader.dismiss();
            }
        }
    };

    /**
     * Result of the correlation-token call started on the login click; a valid token lets the
     * actual login request be sent.
     */
    private RequestListener correlationTokenResponse = new RequestListener() {
        @Override
        public void onRequestFinished(CustomResponse response) {
            Log.d(TAG, "[onRequestFinished] response: " + response);
            GetCorrelationTokenResponse correlationTokenResponse;
            Gson gson = new Gson();
            try {
                // The body is parsed with Gson; a parse failure, a missing result status or a
                // non-numeric error code throws and lands in the catch below with the generic
                // error.
                correlationTokenResponse = gson.fromJson(response.getBody(), GetCorrelationTokenResponse.class);
                Log.d(TAG, "[onRequestFinished] correlationTokenResponse: " + correlationTokenResponse.toString());
                // A result status of "0" means success; any other status is mapped through its
                // numeric error code to a message.
                if (!"0".equals(correlationTokenResponse.getResultStatus().getStatus())) {
                    loader.dismiss();
                    Log.e(TAG, "[correlationTokenResponse - onRequestFinished] result status: " + correlationTokenResponse.getResultStatus().getStatus());
                    showErrorMsg(ErrorHandler.getTelepassErrorCodeStringResourceID(Integer.parseInt(correlationTokenResponse.getResultStatus().getErrorCode())));
                } else {
                    // Both correlation fields must be present, since the login request sends them
                    // as correlation_id and correlation_token.
                    if (correlationTokenResponse.getCorrelationId() == null || correlationTokenResponse.getCorrelationToken() == null) {
                        Log.e(TAG, "[correlationTokenResponse - onRequestFinished] CorrelationTokenResponse is incorrect");
                        showErrorMsg(ErrorHandler.getTelepassErrorCodeStringResourceID(0));
                        loader.dismiss();
                    } else {
                        loginRequest = new LoginRequest();
                        // Fixed client id sent as client_id; the grant type marks this as a phone
                        // number plus PIN login.
                        loginRequest.setClientId("fca-app");
                        loginRequest.setUsername(loginActivityContainer.getTelepassPhoneNumberEditText());
                        loginRequest.setPassword(loginActivityContainer.getTelepassPinCodeEditText());
                        loginRequest.setGrantType(GRANT_TYPE_PHONE_NUMBER_PIN);

                        String deviceId = null;
                        // The Firebase instance id is used as the device id only when
                        // READ_PHONE_STATE is granted; otherwise an empty string is sent.
                        if (ActivityCompat.checkSelfPermission(TelepassLoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            deviceId = FirebaseInstanceId.getInstance().getId();
                        }
                        if (deviceId != null) {
                            loginRequest.setDeviceId(deviceId);
                        } else {
                            loginRequest.setDeviceId("");
                        }

                        loginRequest.setVin(DataManager.getDefaultManager().getCurrentVIN());
                        loginRequest.setCorrelationId(correlationTokenResponse.getCorrelationId());
                        loginRequest.setCorrelationToken(correlationTokenResponse.getCorrelationToken());

                        // The login request is sent as a form-encoded POST with the login headers
                        // built without a token, and its result goes to loginEventListener.
                        BaseNetworkRequestExecutor requestExecutor = new BaseNetworkRequestExecutor(TelepassLoginActivity.this);
                        new BaseNetworkRequestExecutor.Builder<LoginResponse>()
                                .setMethod(Request.Method.POST)
                                .setParams(getLoginRequestBody(loginRequest))
                                .setHeaders(requestExecutor.getTelepassCAuthLoginHeaders(null))
                                .setListener(loginEventListener)
                                .setUrl(EndpointManager.getInstance().getUrl("telepassLogin"))
                                .formUrlRequest(requestExecutor);

                        loginActivityContainer.telepassKeyBoard.hideKeyboard();
                    }
                }
            } catch (Exception e) {
                // Any failure while handling the token response clears the form and closes the
                // loader, so the user starts again from empty inputs.
                loginActivityContainer.clearInputs();
                Log.e(TAG, "[correlationTokenResponse - onRequestFinished] exception: " + e);
                showErrorMsg(ErrorHandler.getTelepassErrorCodeStringResourceID(0));
                loader.dismiss();
            }
        }

        @Override
        public void onRequestCancelled() {
            loader.dismiss();
            Log.e(TAG, "[correlationTokenResponse - onRequestCancelled]");
        }
    };

    /**
     * Checks the inputs locally, then starts the correlation-token call; nothing reaches the
     * network unless both checks pass and a data connection is up.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (loader == null) {
                loader = UCProgressDialog.getFullScreenProgressDialog(TelepassLoginActivity.this, null, null);
            }
            // A new authentication service is made for each click; the device-update listener
            // makes one only if none exists yet.
            telepassAuthenticationService = new TelepassAuthenticationService();
            String phoneNumber = loginActivityContainer.getTelepassPhoneNumberEditText();
            String pinNumber = loginActivityContainer.getTelepassPinCodeEditText();

            // The number must be in international form with a plus sign, for example
            // +393331234567; 00393331234567 or 3331234567 are rejected.
            if (phoneNumber.isEmpty() || notValidCountricode(phoneNumber)) {
                showErrorMsg(R.string.TLP_DCR_ER_07_03);
                return;
            }

            // The PIN must be exactly six characters; its digits are not checked here.
            if (pinNumber.isEmpty() || pinNumber.length() != 6) {
                showErrorMsg(R.string.TLP_DCR_ER_07_04);
                return;
            }

            loginActivityContainer.telepassKeyBoard.hideKeyboard();

            ConnectivityChecker connectivityChecker = new ConnectivityChecker(TelepassLoginActivity.this);
            if (!connectivityChecker.isDataConnectionAvailable()) {
                showErrorMsg(R.string.NO_INTERNET_CONNECTON);
                return;
            } else {
                loader.show();
                // The loader shown here stays up through the login and any verification request
                // until a listener dismisses it.
                telepassAuthenticationService.authenticate(TelepassLoginActivity.this, correlationTokenResponse);
            }
        }
    };

    /**
     * Called after the user confirms this device as the subscriber and the device id update
     * succeeds.
     */
    private BaseEventListener<DeviceIdUpdateResponse> deviceIdUpdateEventListener = new BaseEventListener<DeviceIdUpdateResponse>() {
        @Override
        public void onSuccess(DeviceIdUpdateResponse response) {
            Log.d(TAG, "[deviceIdUpdateEventListener - onSuccess]");
            if (telepassAuthenticationService == null) {
                telepassAuthenticationService = new TelepassAuthenticationService();
            }
            // The same login request, with the same correlation values, is sent again, and its
            // response goes back through loginEventListener, which checks the new authorities.
            new BaseNetworkRequestExecutor.Builder<LoginResponse>()
                    .setMethod(Request.Method.POST)
                    .setParams(getLoginRequestBody(loginRequest))
                    .setHeaders(executor.getTelepassCAuthLoginHeaders(null))
                    .setListener(loginEventListener)
                    .setUrl(EndpointManager.getInstance().getUrl("telepassLogin"))
                    .formUrlRequest(executor);

            loginActivityContainer.telepassKeyBoard.hideKeyboard();
            loader.show();
        }

        @Override
        public void onFailed(BaseEventData reason) {
            // A failed device update clears the form and closes the loader, so the login has to be
            // started again.
            Log.e(TAG, "[deviceIdUpdateEventListener - onFailed] errorCode: " + reason);
            loginActivityContainer.clearInputs();
            showErrorMsg(reason.getResId());
            if(loader != null){
                loader.dismiss();
            }
        }
    };
    /**
     * Set only by the OK button, so the dismiss listener can tell an accepted dialog from a
     * cancel, back press or outside tap.
     */
    boolean okClicked = false;

    /**
     * Asks the user to confirm this device before the device id update is sent with the given
     * access token and a JSON body holding the device id.
     */
    private void deviceSubscriberAuthority(String accessToken, JSONObject body) {
        okClicked = false;
        final MyJourneyDialog dialog = new MyJourneyDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.telepass_confirm_device_subscriber);
        dialog.show();
        dialog.disableHeader();
        View ok = dialog.findViewById(R.id.telepass_confirm_device_subscriber_button_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the request and before cancel below, because cancel fires the dismiss
                // listener, which checks this flag.
                okClicked = true;
                new BaseNetworkRequestExecutor.Builder<DeviceIdUpdateResponse>()
                        .setMethod(Request.Method.POST)
                        .setParams(getDeviceSubscribeParams(loginRequest))
                        .setHeaders(executor.getTelepassHeaders(accessToken))
                        .setBody(body)
                        .setListener(deviceIdUpdateEventListener)
                        .setUrl(EndpointManager.getInstance().getUrl("telepassDeviceIdUpdate"))
                        .buildNoContentRequest(executor);

                // The loader stays up while the device update runs; its listener dismisses it or
                // sends the login again.
                loader.show();
                dialog.cancel();
            }
        });
        View cancel = dialog.findViewById(R.id.telepass_confirm_device_subscriber_button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loader.dismiss();
                loginActivityContainer.clearInputs();
                dialog.cancel();
            }
        });
        // Any dismissal without OK ends the flow: the loader closes and the inputs are cleared,
        // also after the cancel button has already done the same.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!okClicked) {
                    loader.dismiss();
                    loginActivityContainer.clearInputs();
                }
                dialogInterface.cancel();
            }
        });
    }

    /**
     * The device id is sent both as a device_id parameter and inside the JSON body set in
     * deviceSubscriberAuthority.
     */
    private Map<String, String> getDeviceSubscribeParams(LoginRequest params) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("device_id", params.getDeviceId());
        return requestParams;
    }

    /**
     * Maps the login request onto the form fields of the login endpoint.
     */
    private Map<String, String> getLoginRequestBody(LoginRequest params) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("client_id", params.getClientId());
        requestParams.put("phone_number", params.getUsername());
        // The PIN is not sent as typed: it is turned into a hash value by
        // MyJourneyUtil.calcHashValue and sent as that value's string form.
        requestParams.put("pin", String.valueOf(MyJourneyUtil.calcHashValue(params.getPassword())));
        requestParams.put("grant_type", params.getGrantType());
        requestParams.put("device_id", params.getDeviceId());
        requestParams.put("vin", params.getVin());
        requestParams.put("correlation_id", params.getCorrelationId());
        requestParams.put("correlation_token", params.getCorrelationToken());
        return requestParams;
    }

    /**
     * Builds form fields for a refresh-token grant, taking the refresh token stored on the default
     * VIN object.
     */
    private Map<String, String> getTokenRefreshRequestBody(LoginRequest params) {
        LoginDataInterface dm = LoginDataInterface.getInstance();
        VINObject vin = dm.getDefaultVINObject();
        String refreshToken = null;
        if (vin != null) {
            refreshToken = vin.getTelepassRefreshToken();
        }
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("client_id", params.getClientId());
        // String.valueOf turns a missing refresh token into the text "null" instead of leaving the
        // value out.
        requestParams.put("refresh_token", String.valueOf(refreshToken));
        requestParams.put("grant_type", params.getGrantType());
        requestParams.put("device_id", params.getDeviceId());
        return requestParams;
    }

    private boolean isPhoneNumberValid(String phoneNumber) {
        // Accepts a leading plus or a single zero (the class [00] matches one character) followed
        // by 7 to 14 digits, so +3912345678 matches.
        String regex = "^(([+])|([00]))[0-9]{7,14}$";
        boolean ret = phoneNumber.matches(regex);
        return ret;
    }

    private boolean notValidCountricode(String phoneNumber) {
        // True unless the whole string is a plus, a digit from 1 to 9 and then digits, with no
        // length limit; +0123 and 0039123 both count as invalid.
        String regex = "^\\+[1-9][0-9]*$";
        boolean ret = phoneNumber.matches(regex);
        return !ret;
    }

    /**
     * Timestamp in milliseconds set by the login success listener and read by startHomeActivity to
     * compute the token expiration.
     */
    long now;

    private void showErrorMsg(int resId) {
        Log.d(TAG, "[showErrorMsg] resId: " + resId);
        try {
            // The message and the OK label are resource strings; any exception while building or
            // showing the dialog is logged and no message appears.
            DialogHelper.getErrorMessageDialog(this, getString(resId), getString(R.string.HMI_TXT_1312_OK), null).show();
        } catch (Exception e) {
            Log.e(TAG, "[showErrorMsg] " + e);
        }
    }

    /**
     * Saves the session on the default VIN object, optionally opens the home screen, then finishes
     * once parking notifications have started.
     */
    private void startHomeActivity(LoginResponse loginResponse, LoginDataInterface dm) {
        if (dm != null && loginResponse != null) {
            VINObject vin = dm.getDefaultVINObject();
            if (vin != null) {
                if (loginResponse.getAccessToken() != null) {
                    vin.telepassToken = loginResponse.getAccessToken();
                    // Expiration is an absolute time in milliseconds: with now = 1,000,000 and
                    // expires_in = 3600, it becomes 1,000,000 + 3,600,000 = 4,600,000.
                    vin.telepassTokenExpiration = now + loginResponse.getExpiresIn() * 1000L;
                }
                if (loginResponse.getRefreshToken() != null) {
                    vin.telepassRefreshToken = loginResponse.getRefreshToken();
                }
                // The form is cleared once a verification step starts, so the credentials come
                // from the login request that was sent.
                if (!vin.getTelepassUsername().equalsIgnoreCase(loginRequest.getUsername())) {
                    vin.setTelepassParkingExpiration(0L);
                    vin.setTelepassFuelPaymentExpiration(0L);
                    vin.setTelepassParkingId(0);
                    vin.setTelepassFuelPaymentCode("");
                }
                // Stores the username and the PIN exactly as typed, and addUpdatedVin then hands
                // the changed VIN object to the data interface.
                vin.telepassUsername = loginRequest.getUsername();
                vin.telepassPassword = loginRequest.getPassword();
                dm.addUpdatedVin(vin);
            } else {
                Log.e(TAG, "[loginEventListener - onSuccess] default vin object is null");
            }
        }

        // The home screen is opened only when the caller asked for it through the intent extra.
        if (navigateToHome) {
            Intent intent = new Intent();
            intent.setClass(TelepassLoginActivity.this, TelepassHomeActivity.class);
            startActivity(intent);
        }

        // Finishing waits for the notifications callback, which also closes the loader left open
        // by the last request.
        StartParkingNotifications.startNotifications(this, new StartNotificationsListener() {
            @Override
            public void executed() {
                if(loader != null){
                    loader.dismiss();
                }
                finish();
            }
        });
    }
}
