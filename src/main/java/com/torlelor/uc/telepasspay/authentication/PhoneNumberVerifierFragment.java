/*
 * Drives the SMS step of phone number verification inside the shared login screen. It requests a
 * fresh one-time code with a POST and submits the entered codes with a PUT, both sent with the
 * Telepass headers built from accessToken. The fragment itself receives the PUT reply, while a
 * separate anonymous listener receives the POST reply. Each request shows the loader, and every
 * callback dismisses it. A successful verification is passed on to the listener given through
 * setMainListener.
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

public class PhoneNumberVerifierFragment extends LoginFragment implements BaseEventListener<PhoneNumberVerifierStepOneData> {

    private static final String TAG = PhoneNumberVerifierFragment.class.getName();
    private PhoneNumberOTPResponseListener mainListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.telepass_confirm_phone_number, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tells the inherited layout logic to show the SMS variant of the screen.
        updateMainLayout(Type.SMS);
    }

    @Override
    void generateNewOTP() {
        new BaseNetworkRequestExecutor.Builder<PhoneNumberVerifierStepOneData>()
                .setMethod(Request.Method.POST)
                .setHeaders(getExecutor().getTelepassHeaders(accessToken))
                .setListener(generateNewOTPListener)
                .setUrl(EndpointManager.getInstance().getUrl("telepassPhoneNumberVerifyStepOne"))
                .buildJsonRequest(getExecutor());
        // Both callbacks of generateNewOTPListener dismiss this loader, whether the new code was
        // generated or not.
        loader.show();
    }

    @Override
    void verifyOTP(JSONObject verifierCodes) {

        new BaseNetworkRequestExecutor.Builder<PhoneNumberVerifierStepOneData>()
                .setMethod(Request.Method.PUT)
                .setHeaders(getExecutor().getTelepassHeaders(accessToken))
                .setListener(this)
                .setBody(verifierCodes)
                .setUrl(EndpointManager.getInstance().getUrl("telepassPhoneNumberVerifyStepTwo"))
                .buildJsonRequest(getExecutor());

        loader.show();
    }

    public void setMainListener(PhoneNumberOTPResponseListener mainListener) {
        this.mainListener = mainListener;
    }

    @Override
    public void onSuccess(PhoneNumberVerifierStepOneData response) {
        loader.dismiss();
        Log.d(TAG, "[phoneNumberVerifierStepTwoListener - onSuccess] response: " + response);
        // mainListener is used here without a check, so setMainListener has to be called before a
        // verification can succeed.
        mainListener.onSuccessSMSOTP();
    }

    @Override
    public void onFailed(BaseEventData data) {
        // The input boxes are emptied before the error is shown, so a rejected code has to be
        // typed again in full.
        clearInputBoxes();
        loader.dismiss();
        Log.e(TAG, "[phoneNumberVerifierStepTwoListener - onFailed] errorCode: " + data);
        showErrorMsg(data.getResId());
    }

    /**
     * A separate listener for the code-regeneration POST keeps its replies away from mainListener.
     * On success it only empties the inputs so they are ready for the new code.
     */
    private BaseEventListener<PhoneNumberVerifierStepOneData> generateNewOTPListener = new BaseEventListener<PhoneNumberVerifierStepOneData>() {
        @Override
        public void onSuccess(PhoneNumberVerifierStepOneData phoneNumberVerifierStepOneData) {
            loader.dismiss();
            Log.d(TAG, "[generateNewOTPListener][onSuccess] new code has been generated");
            clearInputBoxes();
        }

        @Override
        public void onFailed(BaseEventData baseEventData) {
            loader.dismiss();
            Log.e(TAG, "[generateNewOTPListener][onFailed] Failed to generate new OTP");
            showErrorMsg(baseEventData.getResId());
        }
    };

    /**
     * Implemented by the owner of this fragment so it is told when the SMS code has been accepted.
     */
    public interface PhoneNumberOTPResponseListener {
        void onSuccessSMSOTP();
    }
}
