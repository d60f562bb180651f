/*
 * Email variant of the one-time-code screen. It uses the shared code-entry layout and sets its
 * texts for email in onViewCreated. Requesting a new code sends a POST to the step-one endpoint
 * with no body; verifying sends a PUT with the code JSON to the step-two endpoint, and this
 * fragment handles that reply. Both requests need the executor and access token set on the base
 * class beforehand. Each request shows the loader, and each callback dismisses it. A verified code
 * is reported to the registered EmailOTPResponseListener; failures show an error dialog built from
 * the event's resource id.
 */
package com.torlelor.uc.telepasspay.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.telepasspay.data.networking.rest.response.PhoneNumberVerifierStepOneData;

import org.json.JSONObject;

public class EmailVerifierFragment extends LoginFragment implements BaseEventListener<PhoneNumberVerifierStepOneData> {
    
    private static final String TAG = EmailVerifierFragment.class.getName();
    /**
     * Must be set through setResponseListener before verification succeeds, since onSuccess calls
     * it with no null check.
     */
    private EmailOTPResponseListener responseListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
        // Reuses the phone-number confirmation layout; the base class looks up the six code boxes
        // and the keyboard by ids in this layout.
        return inflater.inflate(R.layout.telepass_confirm_phone_number,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceSate) {
        super.onViewCreated(view, savedInstanceSate);
        // The base setup runs first so the view exists when the texts are switched to their email
        // versions.
        updateMainLayout(Type.EMAIL);
    }

    @Override
    void generateNewOTP() {
        // Headers come from the executor using the current access token; a successful reply only
        // clears the boxes.
        new BaseNetworkRequestExecutor.Builder<PhoneNumberVerifierStepOneData>()
                .setMethod(Request.Method.POST)
                .setHeaders(getExecutor().getTelepassHeaders(accessToken))
                .setListener(generateNewOTPListener)
                .setUrl(EndpointManager.getInstance().getUrl("telepassEmailVerifyStepOne"))
                .buildJsonRequest(getExecutor());
        loader.show();
    }

    @Override
    void verifyOTP(JSONObject otpcode) {
        new BaseNetworkRequestExecutor.Builder<PhoneNumberVerifierStepOneData>()
                .setMethod(Request.Method.PUT)
                .setHeaders(getExecutor().getTelepassHeaders(accessToken))
                .setListener(this)
                .setBody(otpcode)
                .setUrl(EndpointManager.getInstance().getUrl("telepassEmailVerifyStepTwo"))
                .buildJsonRequest(getExecutor());
        loader.show();
    }

    /**
     * Kept separate from the fragment's own callbacks so code-generation replies and verification
     * replies are handled differently.
     */
    private BaseEventListener<PhoneNumberVerifierStepOneData> generateNewOTPListener = new BaseEventListener<PhoneNumberVerifierStepOneData>() {
        @Override
        public void onSuccess(PhoneNumberVerifierStepOneData response) {
            loader.dismiss();
            Log.d(TAG, "[" + "generateNewOTPListener" + "][" + "onSuccess" + "] " + "new code has been generated");
            // Clearing the boxes after a new code arrives also returns focus to the first box.
            clearInputBoxes();
        }

        @Override
        public void onFailed(BaseEventData eventData) {
            loader.dismiss();
            Log.e(TAG, "[" + "generateNewOTPListener" + "][" + "onFailed" + "] " + "Failed to generate new OTP");
            showErrorMsg(eventData.getResId());
        }

    };

    public void setResponseListener(EmailOTPResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onSuccess(PhoneNumberVerifierStepOneData response) {
        loader.dismiss();
        Log.d(TAG, "[" + "emailVerifierStepTwoListener" + " - " + "onSuccess" + "] " + "response: " + response);
        responseListener.onSuccessEmailOTP();
    }

    @Override
    public void onFailed(BaseEventData eventData) {
        // The wrong code is wiped so the user retypes all six digits from the first box.
        clearInputBoxes();
        loader.dismiss();
        Log.e(TAG, "[" + "emailVerifierStepTwoListener" + " - " + "onFailed" + "] " + "errorCode: " + eventData);
        showErrorMsg(eventData.getResId());
    }


    public interface EmailOTPResponseListener {
        void onSuccessEmailOTP();
    }
}
