/*
 * Shows the consent screen, enables its accept button only while the email checkbox is ticked, and
 * on accept posts a JSON consent request carrying the logged-in account's id, default VIN and
 * bearer token. The response listener drives the rest. A socket timeout resends the whole request
 * once while the loader stays up. An unknown host or an error payload shows an error popup. A
 * parsed status is saved to shared preferences before the activity finishes with a result. Back
 * and reject finish without setting a result, so the caller gets the default canceled code.
 */
package com.torlelor.uc.jeniot;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.jeniot.model.ConsentResponse;
import com.torlelor.uc.jeniot.model.ErrorResponse;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class JeniotConsentActivity extends AppCompatActivity {

    /**
     * Allows one automatic resend after a socket timeout; cleared when that resend starts and set
     * back to true only after a response parses without an error payload.
     */
    private boolean retry = true;
    /**
     * Full-screen loader kept visible for the whole request, including the single resend; created
     * once in onCreate.
     */
    private UCProgressDialog loader;
    private Button acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeniot_consent);
        RelativeLayout footerContainer = findViewById(R.id.footer_container);
        BrandHelper.setBrandFooterUI(footerContainer, (ImageView) footerContainer.findViewById(R.id.brand_logo), (TextView) footerContainer.findViewById(R.id.brand_text));

        if (loader == null) {
            loader = UCProgressDialog.getFullScreenProgressDialog(this, null, null);
        }
        acceptButton = findViewById(R.id.jeniot_consent_accept);
        (findViewById(R.id.button_back_jeniot)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAction();
            }
        });
        findViewById(R.id.jeniot_consent_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView emailTextView = findViewById(R.id.email_consent_text);
        CheckBox emailCheckbox = findViewById(R.id.email_consent_checkbox);
        String username = "";
        // The email label gets the logged-in username appended after the GPOP_6 text; with no
        // login interface or an empty username the layout's own text stays.
        if (LoginDataInterface.getInstance() != null) {
            username = LoginDataInterface.getInstance().getUsername();
            if (!username.equals(""))
                emailTextView.setText(getString(R.string.GPOP_6) + " " + username);
        }

        // Initial state mirrors the checkbox before its listener exists: unchecked gives a
        // disabled button with the background_green drawable, checked gives an enabled one with
        // accept_btn_enabled.
        acceptButton.setBackground(getDrawable(emailCheckbox.isChecked() ? R.drawable.accept_btn_enabled : R.drawable.background_green));
        acceptButton.setEnabled(emailCheckbox.isChecked());
        // Keeps the button's enabled state and drawable in step with each tick or untick.
        emailCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((findViewById(R.id.jeniot_consent_accept))).setEnabled(isChecked);
                acceptButton.setBackground(getDrawable(isChecked ? R.drawable.accept_btn_enabled : R.drawable.background_green));
            }
        });
    }


    /**
     * Called on accept and again from the listener for the timeout resend, so each call builds a
     * fresh Request with the same listener. The loader is shown first and dismissed here only when
     * there is no login data; otherwise the listener is responsible for dismissing it.
     */
    private void acceptAction() {
        loader.show();
        Request acceptRequest = new Request(setConsentRequestListener, getApplicationContext());
        LoginData mLoginData = CommonLoginDataInterface.getInstance().getLoginData();
        if (mLoginData != null) {
            // The endpoint URL is looked up in EndpointManager under the jeniotSetConsent key.
            Uri.Builder mBuilder = Uri.parse(EndpointManager.getInstance().getUrl("jeniotSetConsent")).buildUpon();
            JSONObject jsonObjectParams = new JSONObject();
            try {
                jsonObjectParams.put("fiatid", mLoginData.getFiatId());
                jsonObjectParams.put("vin", mLoginData.getDefaultVIN());
                jsonObjectParams.put("partnerid", "YOUR_PARTNER_ID");
                // Consent is sent as the string "true", not as a JSON boolean.
                jsonObjectParams.put("consent", "true");
            } catch (JSONException e) {
                // A failed put is only logged; the request is still sent with whatever fields were
                // added before it.
                MessageUtility.inlineDebug(getLocalClassName(), e.getMessage());
            }
            acceptRequest.setHeaders(
                    new UCHeader("Authorization", String.format("Bearer %s", mLoginData.getAccessToken())),
                    new UCHeader("x-fiat_id", mLoginData.getFiatId()),
                    new UCHeader("Content-Type", "application/json")
            );
            acceptRequest.jsonPost(mBuilder.build().toString(), jsonObjectParams);
            // A 30-second limit, set before the task is started.
            acceptRequest.setTimeoutInSeconds(30);
            // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
            // queueing on the default serial executor.
            acceptRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loader.dismiss();
        }
    }

    /**
     * Handles both the first attempt and the resend, since acceptAction passes this same listener
     * each time.
     */
    private RequestListener setConsentRequestListener = new RequestListener() {
        @Override
        public void onRequestFinished(final CustomResponse response) {
            ErrorResponse errorResponse = null;
            Gson gson = new Gson();
            try {
                // Timeout is checked before the loader is dismissed, so it stays visible through
                // the resend; a second timeout dismisses it and shows the untitled popup.
                if (response.getException() instanceof SocketTimeoutException) {
                    if (retry) {
                        retry = false;
                        acceptAction();
                        MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot consent first retry start.");

                    } else {
                        loader.dismiss();
                        showPopupWithoutTitle();
                        MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot consent retry complated.");
                    }
                    return;
                }
                loader.dismiss();
                // An unresolved host gets the titled popup instead of the untitled one.
                if (response.getException() instanceof UnknownHostException) {
                    showPopupWithTitle();
                    return;
                }
                try {
                    // The body is first tried as an ErrorResponse; a parse failure is only logged
                    // and falls through to the consent parse.
                    errorResponse = gson.fromJson(response.getBody(), ErrorResponse.class);

                } catch (Exception e) {
                    MessageUtility.inlineDebug("JENIOT_DEBUG", "jeniot generic error detection.");
                }
                // A body counts as an error when either errorDescr or errorCode is present; for
                // example, a payload with only a code still shows the popup.
                if (errorResponse != null && (errorResponse.getErrorDescr() != null || errorResponse.getErrorCode() != null)) {
                    showPopupWithoutTitle();
                } else {
                    retry = true;
                    // A null status makes equals throw below, and the outer catch then dismisses
                    // the loader and shows the untitled popup.
                    ConsentResponse consentResponse = gson.fromJson(response.getBody(), ConsentResponse.class);
                    String status = consentResponse.getStatus();
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
                    // Any status other than "success" stores false, so each completed call
                    // overwrites the stored acceptance.
                    if (status.equals("success")) {
                        sharedPreferencesHelper.setJeniotConsentAcceptance(true);
                    } else {
                        sharedPreferencesHelper.setJeniotConsentAcceptance(false);
                    }
                    // Only a stored consent finishes with -200, the result the list takes as
                    // consent given.
                    setResult(status.equals("success") ? -200 : RESULT_CANCELED, getIntent());
                    finish();
                }

            } catch (Exception e) {
                // Any exception thrown while handling the response ends here, with the loader
                // dismissed and the untitled popup shown.
                loader.dismiss();
                showPopupWithoutTitle();
            }
        }

        @Override
        public void onRequestCancelled() {
            // A cancelled request only hides the loader; no popup is shown and no result is set.
            loader.dismiss();
        }
    };

    /**
     * Titled error dialog, shown only when the host cannot be resolved.
     */
    private void showPopupWithTitle() {
        DialogHelper.getErrorMessageDialog(this, getString(R.string.HMI_TXT_1306), SpannableStringBuilder.valueOf(getString(R.string.HMI_TXT_1307)), getString(R.string.GS_05_01), null).show();
    }

    /**
     * Untitled error dialog, used for a second timeout, an error payload or any exception while
     * handling the response.
     */
    private void showPopupWithoutTitle() {
        DialogHelper.getErrorMessageDialog(this, getString(R.string.MG_01_01), getString(R.string.GS_05_01), null).show();
    }
}
