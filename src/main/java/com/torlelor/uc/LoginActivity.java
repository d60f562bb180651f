/*
 * Runs username and password login and opens MainActivity on success. onCreate fills the fields
 * from the stored username or the empty defaults, clears cookies and resets the VIN and flag
 * helpers. login() clears the stored user, checks connectivity and credential validity, then hands
 * off to LoginHelper, whose listener either starts MainActivity or routes failures through
 * error(), which resets the form. enableInputMode animates the layout into and out of a compact
 * keyboard mode, guarded by isInputMode and inputModeChanging so overlapping transitions are
 * refused. The touch and edit-text back listeners attached in onResume drive that mode, and
 * onBackPressed leaves input mode before it will clear the stored user and close.
 */
package com.torlelor.uc;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.animations.AnimationFinishedListener;
import com.torlelor.uc.authentication.Credentials;
import com.torlelor.uc.authentication.LoginHelper;
import com.torlelor.uc.customViews.BottomActionsController;
import com.torlelor.uc.customViews.UCEditText;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.refreshAndSetToken.RefreshTokenIntentService;
import com.torlelor.uc.registration.User;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;

public class LoginActivity extends PcfEnabledActivity{

	/**
	 * Put into the fields only when no username is stored; readUserConfFile leaves them as
	 * declared.
	 */
	private String WSO2_USERNAME = "";
	private String WSO2_PASSWORD = "";
	
	private UCEditText txt_username;
	private UCEditText txt_password;

	private CipherDBHandler dbHandler;
	private AlertDialog forceUpdateDialog;
	private UCProgressDialog progressDialog;

	/**
	 * isInputMode is true while the compact layout is shown; inputModeChanging is true for the
	 * whole of either transition and blocks new ones.
	 */
	private boolean isInputMode = false, inputModeChanging = false, advisedUpdateTaken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_vine_open_translate,
				R.anim.activity_vine_close_scale);
		SplashScreenActivity.appStarted = true;
		setContentView(R.layout.activity_login_layout_new);

		// Make sure when clicked on an empty view, keyboard is closed
		findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping empty space hides the keyboard and leaves input mode.
				hideKeyboard();
				enableInputMode(false);
			}
		});

		readUserConfFile();

		txt_username = findViewById(R.id.txt_username);
		txt_password = findViewById(R.id.txt_password);

		dbHandler = CipherDBHandler.getInstance();

        // With a stored username the password field is cleared, so only the username is prefilled.
        if (Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getUsername())) {
			txt_username.setText(WSO2_USERNAME);
			txt_password.setText(WSO2_PASSWORD);
		}else{
			txt_username.setText(LoginDataInterface.getInstance().getUsername());
			txt_password.setText("");
		}
        // Runs on every creation, so no WebView cookies from an earlier session remain on the
        // login screen.
        deleteCookies();

		GetUserVINsHelper.reset();

		progressDialog = new UCProgressDialog(this, getString(R.string.HMI_TXT_1305));

		findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.background_gradient_start_color));

		txt_password.setOnSoftKeyboardDonePressed(new UCEditText.OnSoftKeyboardDonePressedListener() {
			@Override
			public void onDonePressed() {
				// Passing null is fine because login ignores its View argument.
				login(null);
			}
		});

		// The environment picker stays hidden, though enableButtons still looks it up and toggles
		// it.
		findViewById(R.id.btn_show_env_picker).setVisibility(View.GONE);

		BottomActionsController bottomActionsController = new BottomActionsController();
        bottomActionsController.setBottomActions(this);

		NuanceCustomFlags.getInstance().reset();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onPcfMessageReceived(Bundle message) {
		// Empty implementation
	}
	
	public void login(View v){
		MessageUtility.inlineDebug("LOGIN", "LOGIN BT PRESSED");
		SharedPreferencesHelper sharedPrefs = new SharedPreferencesHelper();
		sharedPrefs.setLoginTypeSocial(false);
		
		// The stored user is deleted before the connectivity and validity checks, so it is cleared
		// even when the attempt goes no further.
		dbHandler.deleteUser();
		
		ConnectivityChecker check = new ConnectivityChecker(this);
		if (check.isDataConnectionAvailable()) {
			MessageUtility.inlineDebug("LOGIN", "CONNECTIVITY OK");
			// The same views as the fields are looked up again by id.
			EditText txt_username = (EditText) findViewById(R.id.txt_username);
			EditText txt_password = (EditText) findViewById(R.id.txt_password);

			Credentials credentials = new Credentials(txt_username.getText().toString(), txt_password.getText().toString());
			if (credentials.isUsernameValid() && credentials.isPasswordValid()) {
				// Controls stay disabled during the request and come back through error() or
				// onRequestCancelled; on success they stay disabled while MainActivity takes over.
				enableButtons(false);
				LoginHelper loginHelper = new LoginHelper(this);
				loginHelper.setLoginListener(new LoginHelper.LoginListener() {
					@Override
					public void onLoginError(String errorMessage) {
						// Any exception raised while dismissing the dialog or showing the error is
						// caught and dropped.
						try {
							MessageUtility.inlineDebug("LOGIN", "LOGIN ERROR: " + errorMessage);
							progressDialog.dismiss();
                            error(errorMessage);
						} catch (Exception ex) {
						}
					}

					@Override
					public void onLoginCompleted() {
						try {
							// Set before leaving the screen, as forgotPassword and onBackPressed
							// also do.
							shouldAnimateOnPause = true;
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							intent.putExtra("shouldshowRememberMePopUpKey", true);
							// The access-token job is scheduled before MainActivity starts, and
							// the extra tells it to show the remember-me popup.
							RefreshTokenIntentService.scheduleImmediateSetAccessToken("LOGIN ACTIVITY");
							startActivityInForeground(intent, false);
						} catch (Exception e) {
							MessageUtility.printStackTrace(e);
						}
					}

					@Override
					public void onLocalAuthenticationStart() {
						// The progress dialog opens here and is dismissed on error; while it
						// shows, onBackPressed refuses to act.
						progressDialog.show();
					}

					@Override
					public void onAuthorizationEnd() {

					}

					@Override
					public void onSocialAuthorizationStart() {

					}

					@Override
					public void onSocialAuthenticationError() {

					}

					@Override
					public void onSocialUserUnknown(User user) {

					}
				});
				loginHelper.performAuthenticationAndAuthorization(credentials.getUsername(), credentials.getPassword());
				MessageUtility.inlineDebug("LOGIN", "START LOGIN WITH CREDENTIALS: " + credentials.getUsername());
			} else {
				// The username is checked first, so only one dialog appears even when both values
				// are invalid.
				if (!credentials.isUsernameValid()) {
					DialogHelper.getErrorMessageDialog(this, getString(R.string.HMI_TXT_0207), getString(R.string.HMI_TXT_1312_OK),
							null).show();
				} else if (!credentials.isPasswordValid()) {
					DialogHelper.getErrorMessageDialog(this, getString(R.string.HMI_TXT_0808), getString(R.string.HMI_TXT_1312_OK),
							null).show();
				}
				return;
			}
		} else {
			showConnectionNotAvailableMessage();
		}
	}

	private void showConnectionNotAvailableMessage() {
		MessageUtility.inlineDebug("LOGIN", "Connection not available");
		MessageUtility.showLongToast(this, getString(R.string.HMI_TXT_1307));
	}

	public void forgotPassword(View v) {
		shouldAnimateOnPause = true;
		Intent i = new Intent(this, ForgotPasswordActivity.class);
		startActivity(i);
	}

	public void showEnvPicker(View v) {
	}
	

	private void error(String message) {
		// Undoes a failed attempt: deletes the stored user, shows the given message or a generic
		// one when it is null, clears the password and cookies, re-enables controls and leaves
		// input mode.
		dbHandler.deleteUser();
		if(message==null)
			DialogHelper.getErrorMessageDialog(this, getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
		else
			DialogHelper.getErrorMessageDialog(this, message, getString(R.string.HMI_TXT_1312_OK), null).show();
		
		if(txt_password!=null)
			txt_password.setText("");
		
		deleteCookies();
		enableButtons(true);
		enableInputMode(false);
	}

	private void readUserConfFile() {

	}

	private void deleteCookies(){
		MessageUtility.inlineDebug("ACTIVITY", "Error - deleting cookies...");
       	// createInstance is called before CookieManager is used, as older platform versions
       	// require.
       	CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
	}
	
	public void onRequestCancelled() {
		enableButtons(true);
	}
	
	/**
	 * Views are looked up on each call, so this depends on the current layout having every listed
	 * id.
	 */
	private void enableButtons(boolean isEnabled){
		Button bt_login = (Button) findViewById(R.id.btn_login);
		Button bt_show_env_picker = (Button) findViewById(R.id.btn_show_env_picker);
		Button bt_forgot = (Button) findViewById(R.id.buttonForgot);
		Button bt_login_top = (Button) findViewById(R.id.btn_login_top);

		bt_login.setEnabled(isEnabled);
		bt_login_top.setEnabled(isEnabled);
		txt_username.setEnabled(isEnabled);
		txt_password.setEnabled(isEnabled);
		bt_show_env_picker.setEnabled(isEnabled);
		bt_forgot.setEnabled(isEnabled);
	}

	@Override
	public void onBackPressed() {
		MessageUtility.inlineDebug("UCBACK", "onBackPressed called: inputmode: " + isInputMode);
		// While the progress dialog shows, back is ignored. Otherwise a first press in input mode
		// only leaves that mode, and a later press clears the stored user and username and closes
		// the screen.
		if (!progressDialog.isShowing()) {
			if (isInputMode) {
				enableInputMode(false);
			} else {
				CipherDBHandler.getInstance().deleteUser();
				LoginDataInterface.getInstance().setUsername("");
				// ACTIVITY IS BEING CLOSED
				shouldAnimateOnPause = true;
				super.onBackPressed();
			}
		} else {
			MessageUtility.inlineDebug("ACTIVITY", "LoginActivity. ProgressDialog is showing. can't go back");
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onResume() {
		// Cleared before super.onResume, matching the reset in onCreate.
		GetUserVINsHelper.reset();
		
		super.onResume();

		// Setting the listeners again on each resume replaces the previous ones rather than
		// stacking them. Returning false lets the field still handle the touch for focus and
		// cursor placement.
		txt_username.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					enableInputMode(true);
				}
				return false;
			}
		});

		// The field's own back key leaves input mode and hides the keyboard, instead of reaching
		// onBackPressed.
		txt_username.setOnEditTextBackPressedListener(new UCEditText.EditTextBackPressedListener() {
			@Override
			public void onEditTextBackPressed() {
				MessageUtility.inlineDebug("UCBACK", "onEditTextBackPressed called on txt_username");
				enableInputMode(false);
				hideKeyboard();
			}
		});

		txt_password.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					enableInputMode(true);
				}
				return false;
			}
		});

		txt_password.setOnEditTextBackPressedListener(new UCEditText.EditTextBackPressedListener() {
			@Override
			public void onEditTextBackPressed() {
				MessageUtility.inlineDebug("UCBACK", "onEditTextBackPressed called on txt_password");
				enableInputMode(false);
				hideKeyboard();
			}
		});
	}

	private void enableInputMode(boolean shouldEnable){
		final View topWrapper = findViewById(R.id.top_wrapper);
		final View editWrapper = findViewById(R.id.edit_wrapper);

		final View forgotButton = findViewById(R.id.buttonForgot);

		final View loginButton = findViewById(R.id.btn_login);
		final View loginButtonTop = findViewById(R.id.btn_login_top);

		// Heights are read at call time, so the offsets match the current layout. For example,
		// with topWrapper 300 px and header 150 px, entering moves the top up 300 px and fades it,
		// and places the edit area at -150.
		int headerHeight = findViewById(R.id.header_layout_wrapper).getHeight();
		int topWrapperHeight = topWrapper.getHeight();

		if (shouldEnable) {
			// A request to enter while already entered or mid-transition does nothing;
			// inputModeChanging clears only when the chained fade ends.
			if (!isInputMode && !inputModeChanging){
				isInputMode = true;
				inputModeChanging = true;
				topWrapper.animate().translationYBy(-topWrapperHeight).alpha(0).setDuration(200).start();
				// translationY is absolute here, while the exit uses translationYBy(headerHeight),
				// so leaving returns the edit area to 0 only after a completed entry.
				editWrapper.animate().translationY(-headerHeight).setDuration(200).start();
				forgotButton.setClickable(false);
				// The 210 ms delay starts the fade just after the 200 ms slides finish; its end
				// swaps the bottom login button for the top one.
				forgotButton.animate().alpha(0).setDuration(200).setStartDelay(210).setListener(new AnimationFinishedListener() {
					@Override
					public void onAnimationFinished(Animator animator) {
						loginButtonTop.animate().alpha(1).setDuration(200).start();
						loginButtonTop.setClickable(true);
						loginButton.setClickable(false);
						loginButton.setAlpha(0);
						// The listener is removed because a view's animator keeps it for later
						// animations, and the exit path fades this same button again.
						forgotButton.animate().setListener(null);
						inputModeChanging = false;
					}
				}).start();
			}
		} else if (isInputMode && !inputModeChanging) {
			// isInputMode stays true until the exit animation ends, so a second exit request
			// meanwhile is blocked by inputModeChanging.
			inputModeChanging = true;
			loginButtonTop.animate().alpha(0).setDuration(200).start();
			loginButtonTop.setClickable(false);
			forgotButton.animate().alpha(1).setDuration(200).start();
			forgotButton.setClickable(true);
			// The 210 ms delays let the buttons finish their 200 ms fades before the wrappers
			// slide back.
			topWrapper.animate().translationYBy(topWrapperHeight).alpha(1).setStartDelay(210).setDuration(200).start();
			editWrapper.animate().translationYBy(headerHeight).setStartDelay(210).setListener(new AnimationFinishedListener() {
				@Override
				public void onAnimationFinished(Animator animator) {
					isInputMode = false;
					loginButton.setClickable(true);
					loginButton.animate().alpha(1).setDuration(200).start();
					// Removed for the same reason as the forgot button's listener, so the next
					// animation of the edit area does not re-run this block.
					editWrapper.animate().setListener(null);
					inputModeChanging = false;
				}
			}).setDuration(200).start();
		}
	}

	private void hideKeyboard() {
		// Nothing is hidden when no view has focus, since there is no window token to pass.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
}
