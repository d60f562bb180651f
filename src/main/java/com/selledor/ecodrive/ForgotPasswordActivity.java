/*
 * Lets a user request a password reset by email address. resetPassword validates the address,
 * fills the reset endpoint URL, attaches requester, Basic credential and language headers from
 * configuration, and starts the POST on the thread-pool executor while the button is disabled and
 * a loading panel shows. As the request's listener, the activity receives onRequestFinished or
 * onRequestCancelled, and both restore the button and panel. A positive "code" in the JSON reply
 * leads to the go-to-login confirmation screen, and any other reply leads to an alert. Back
 * returns to Login.
 */
package com.selledor.ecodrive;

import com.torlelor.uc.GoToLoginActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.util.Configuration;
import com.selledor.ecodrive.httpLib.CustomResponse;
import com.selledor.ecodrive.httpLib.Request;
import com.selledor.ecodrive.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity implements RequestListener {

	private ProgressDialog mDialog;
	/**
	 * Inline error line; cleared by any edit and whenever the keyboard is hidden.
	 */
	private TextView errorDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ecodrive_activity_forgot_password);

        TextView yourlogo = (TextView) findViewById(R.id.logo);

        TextView txt_activity_title = (TextView) findViewById(R.id.txt_activity_title);
        // When the layout provides a title view, it replaces the logo, which is made invisible but
        // keeps its space.
        if(txt_activity_title!=null){
            txt_activity_title.setText(getString(R.string.ecodrive_FORGOT_PASSWORD_ACTIVITY_TITLE));
            txt_activity_title.setVisibility(View.VISIBLE);
            yourlogo.setVisibility(View.INVISIBLE);
        }

		errorDescription = (TextView) findViewById(R.id.errorDescription);

		// Tapping anywhere on the content background hides the keyboard and clears the error.
		findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();

			}
		});

		TextWatcher textWatcher = new TextWatcher() {
			// Editing the address clears the error and restores the normal background after a red
			// one from failed validation.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showError("");
				// setBackground exists from API 16 (Jelly Bean); older versions use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					((EditText) findViewById(R.id.txt_username)).setBackground(getResources().getDrawable(R.drawable.ecodrive_editextcustom));
				} else {
					((EditText) findViewById(R.id.txt_username)).setBackgroundDrawable(getResources().getDrawable(R.drawable.ecodrive_editextcustom));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};
		((EditText) findViewById(R.id.txt_username)).requestFocus();
		((EditText) findViewById(R.id.txt_username)).addTextChangedListener(textWatcher);
	}

	@Override
	public void onBackPressed() {

		// Back explicitly starts Login and finishes this screen instead of relying on the back
		// stack, with a left-to-right slide.
		Intent intent = new Intent(this, Login.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.ecodrive_activity_in_left, R.anim.ecodrive_activity_out_right);
	}

	public void resetPassword(View v) {

		hideKeyboard();

		EditText txtUserName = (EditText) findViewById(R.id.txt_username);
		String username = txtUserName.getText().toString();

		// Only an address that passes validation is sent; otherwise the error text, a red field
		// background and focus send the user back to the field.
		if (Functions.validateEmail(username)) {

			EndpointManager epObj = EndpointManager.getInstance();
			String resetPasswordWSurl = epObj.getUrl("resetPassword");

			// The #keyvalue# placeholder in the configured URL becomes "username=" followed by the
			// URL-encoded address.
			resetPasswordWSurl = resetPasswordWSurl.replace("#keyvalue#", "username=" + Uri.encode(username));
			MessageUtility.inlineDebug("FORGOT_PASSWORD", "URL" + resetPasswordWSurl);
			Request request = new Request(this, this).post(resetPasswordWSurl);

			Configuration conf = Configuration.getInstance();

			// The requester id and the Basic credentials come from the shared IAM configuration.
			String iamRequester = conf.getIAMParameter("iamRequester");

			String iamUN = conf.getIAMParameter("iamUN");
			String iamPW = conf.getIAMParameter("iamPW");
			String base64AuthHeader = iamUN + ":" + iamPW;

			try {
				// NO_WRAP keeps the encoded value on one line, as a header value needs; UTF-8 is
				// always supported, so the catch only satisfies the checked exception.
				base64AuthHeader = new String(Base64.encode(base64AuthHeader.getBytes(), Base64.NO_WRAP), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				base64AuthHeader = "";
				MessageUtility.printStackTrace(e);
			}

			// Accept-Language sends only the default locale's language code, such as "en".
			request.setHeaders(new UCHeader[] { new UCHeader("IdmB2c-Application-Requester", iamRequester),
					new UCHeader("Authorization", "Basic " + base64AuthHeader),
					new UCHeader("Accept-Language", Locale.getDefault().getLanguage()) });
			// THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queueing on
			// the serial default executor.
			request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			// The button stays disabled and the panel visible until onRequestFinished or
			// onRequestCancelled undoes both.
			findViewById(R.id.btn_login).setEnabled(false);
			Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
			View loadingPanel = findViewById(R.id.loadingPanel);
			loadingPanel.setAnimation(anim);
			loadingPanel.setVisibility(View.VISIBLE);

		} else {
			showError(getResources().getString(R.string.ecodrive_insert_valid_email_address));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				((EditText) findViewById(R.id.txt_username)).setBackground(getResources().getDrawable(
						R.drawable.ecodrive_editextcustom_red));
			} else {
				((EditText) findViewById(R.id.txt_username)).setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ecodrive_editextcustom_red));
			}
			((EditText) findViewById(R.id.txt_username)).requestFocus();
		}

	}

	@Override
	public void onRequestFinished(CustomResponse result) {
		MessageUtility.inlineDebug("FORGOT_PASSWORD", "response status:" + result.getStatusCode());
		MessageUtility.inlineDebug("FORGOT_PASSWORD", "response body:" + result.getBody());

		findViewById(R.id.loadingPanel).setVisibility(View.GONE);
		findViewById(R.id.btn_login).setEnabled(true);
		if (mDialog != null) {
			mDialog.dismiss();
		}

		// A body that is not a JSON object leaves json null, which leads to the generic error
		// alert below.
		JSONObject json = null;
		try {
			json = new JSONObject(result.getBody());
		} catch (JSONException e) {

		}

		if (json != null) {

			// -1 remains when "code" is missing or not an int, so such replies go to the IAM error
			// branch.
			int errorCode = -1;
			try {
				errorCode = json.getInt("code");
			} catch (JSONException e) {

			}

			// Any positive code counts as success, e.g. {"code":1}; a zero, negative or missing
			// code shows the error built by getIAMErrorTitleAndDescription.
			if (errorCode > 0) {

				Intent intent = new Intent(this, GoToLoginActivity.class);
				intent.putExtra("TITLE", getString(R.string.ecodrive_GO_TO_LOGIN_FP_TITLE));
				intent.putExtra("H1", getString(R.string.ecodrive_GO_TO_LOGIN_FP_H1));
				intent.putExtra("H2", getString(R.string.ecodrive_GO_TO_LOGIN_FP_H2));
				intent.putExtra("BUTTON", getString(R.string.ecodrive_GO_TO_LOGIN_BUTTON));
				// finish comes before startActivity so this screen is not left on the back stack;
				// the extras give the confirmation screen its title, two headings and button text.
				finish();
				startActivity(intent);
				overridePendingTransition(R.anim.ecodrive_activity_in_right, R.anim.ecodrive_activity_out_left);

			} else {
				// Index 0 is the title and index 1 the message.
				String[] errors = Functions.getIAMErrorTitleAndDescription(this,json);
				String iamErrorTitle = errors[0];
				String iamErrorMsg = errors[1];


				new AlertDialog.Builder(this).setTitle(iamErrorTitle).setMessage(iamErrorMsg)
								.setNegativeButton(getString(R.string.ecodrive_FORGOT_PASSWORD_OK), null).show();
			}

		} else {

			new AlertDialog.Builder(this).setTitle(getString(R.string.ecodrive_FORGOT_PASSWORD_ERROR))
					.setMessage(getString(R.string.ecodrive_FORGOT_PASSWORD_GENERIC_ERROR))
					.setNegativeButton(getString(R.string.ecodrive_FORGOT_PASSWORD_OK), null).show();

		}
	}

	@Override
	public void onRequestCancelled() {
		// Cancellation restores the button and panel but shows no message.
		findViewById(R.id.loadingPanel).setVisibility(View.GONE);
		findViewById(R.id.btn_login).setEnabled(true);
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void showError(String msg) {
		errorDescription.setText(msg);
	}

	private void hideKeyboard() {

		// Also clears the error; the keyboard is hidden only when a view has focus, using that
		// view's window token.
		showError("");
		if (getCurrentFocus() != null) {
			InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

	}
}
