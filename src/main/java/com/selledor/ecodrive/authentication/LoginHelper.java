/*
 * Drives both the social and the local login and reports progress through LoginListener. The
 * social path decodes the SAML from the WebLogin result intent into a User and then runs a
 * LoginTask with AuthorizationWSO2. The local path runs a LoginTask with an Authentication built
 * from username and password plus AuthorizationWSO2. Both paths end in handleLoginResult, which
 * either raises an error callback or stores tokens in LoginDataInterface, schedules a refresh and
 * calls onLoginCompleted. The static saveLoginDataIntoDbHandler is a separate step that copies
 * what LoginDataInterface holds into CipherDBHandler.
 */
package com.selledor.ecodrive.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.torlelor.common.CipherDBHandlerInterface;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.R;
import com.torlelor.uc.SAML.SAMLParser;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.registration.User;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Class that handles the native and social login processes.
 */
public class LoginHelper {

	private Context context;
	/**
	 * Set only by the social path and read by handleLoginResult to pick the status-202 branch; it
	 * stays set on this helper across later logins.
	 */
	private User user;
	private LoginListener listener;

	public interface LoginListener {
		void onSocialAuthenticationError();

		void onSocialAuthorizationStart();

		void onLocalAuthenticationStart();

		void onAuthorizationEnd();

		void onSocialUserUnknown(User user);

		void onLoginCompleted();

		void onLoginError(String error);
	}

	public LoginHelper setLoginListener(LoginListener listener) {
		this.listener = listener;
		return this;
	}

	public LoginHelper(Context context) {
		this.context = context;
	}

	/*-----------------------------------------------------------------------------------------------
	 *-------------------------------*Social Login Process*----------------------------------------
	 *-----------------------------------------------------------------------------------------------
	 */

	/**
	 * Process the activity WebLogin result in order to authenticate the user with his/her social account.
	 *
	 * @param data - The result Intent containing the SAML.
	 */
	public void processSocialAuthenticationResult(Intent data, String socialProvider) {
		String saml = "";

		if (data != null) {
			Bundle extras = data.getExtras();

			if (extras != null) {

				// Error is checked before SAMLResponse. An intent with neither key, a null intent
				// or missing extras ends silently with no callback.
				if (extras.containsKey("Error")) {
					MessageUtility.inlineDebug("LOGIN", "Social login failed. No SAML retrieved.", false, Log.ERROR);

					if (listener != null) {
						listener.onSocialAuthenticationError();
					}
				} else if (extras.containsKey("SAMLResponse")) {
					saml = extras.getString("SAMLResponse");

					// The extra holds Base64 text. Only the decoded UTF-8 copy goes to SAMLParser;
					// performAuthorization receives the original encoded string.
					byte[] samlData = Base64.decode(saml, Base64.DEFAULT);
					String decodedSaml = "";
					try {
						decodedSaml = new String(samlData, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					}

					user = SAMLParser.parse(decodedSaml);
					user.SocialProvider = socialProvider;
					user.UserStatus.equals("202");

					performAuthorization(saml, user.Username);

				}
			}
		}
	}

	private void performAuthorization(String saml, String username) {
		if (listener != null) {
			listener.onSocialAuthorizationStart();
		}

		AuthorizationWSO2 authWSO2 = new AuthorizationWSO2(context);

		LoginTask loginProcess = new LoginTask(context) {
			@Override
			public void getResult(HashMap<String, Object> result) {
				handleLoginResult(result);
			}
		};
		loginProcess.enableDialog(false).setAuthorizationTask(authWSO2).setAuthenticationTask(new Authentication(context).setCredentials(username, username)).setAuthorizationTask(authWSO2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void handleLoginResult(HashMap<String, Object> result) {
		if (listener != null) {
			listener.onAuthorizationEnd();
		}

		// The key "errorDescription" matches Authentication's error key. A null or empty errorCode
		// becomes "-1", so the equalsIgnoreCase calls below never run on null.
		String errorMessage = (String) result.get("errorDescription");
		String errorCode = (String) result.get("errorCode");

		if (Functions.stringIsNullOrEmpty(errorCode)) {
			errorCode = "-1";
		}

		// Any non-null errorDescription means failure; otherwise the result is treated as a
		// success and its tokens are read.
		if (errorMessage != null) {

			// For a social user with status "202" and code 510, the first provider word found in
			// the message, in the order google, yahoo, linkedin, twitter, facebook, names the
			// account. For example, a message mentioning "Facebook" gives SDP_ERR_0001 + "
			// Facebook". Any other code is reported as an unknown social user.
			if (user != null && user.UserStatus.equals("202")) {
				if (errorCode.equalsIgnoreCase("510")) {
					String extraInfo = "";

					if (errorMessage.toLowerCase().contains("google")) {
						extraInfo = " Google";
					} else if (errorMessage.toLowerCase().contains("yahoo")) {
						extraInfo = " Yahoo";
					} else if (errorMessage.toLowerCase().contains("linkedin")) {
						extraInfo = " Linkedin";
					} else if (errorMessage.toLowerCase().contains("twitter")) {
						extraInfo = " Twitter";
					} else if (errorMessage.toLowerCase().contains("facebook")) {
						extraInfo = " Facebook";
					} else {
						extraInfo = " Social";
					}

					errorMessage = context.getString(R.string.ecodrive_SDP_ERR_0001) + extraInfo;
					if (listener != null) {
						listener.onLoginError(errorMessage);
					}
				} else {
					// USER UNKNOWN
					if (listener != null) {
						listener.onSocialUserUnknown(user);
					}
				}
			} else {
				//There was an error, but is not 202-Social user.
				if (errorCode.equalsIgnoreCase("510")) {
					// For a non-202 user with code 510, the server's message is appended after the
					// localized prefix.
					errorMessage = context.getString(R.string.ecodrive_SDP_ERR_0001) + " " + errorMessage;
				}

				if (listener != null) {
					listener.onLoginError(errorMessage);
				}
			}
		} else {
			// User Logged successfully
			// handle tokens
			HashMap<String, String> tokenMap = getTokensFromResult(result);

			// A result without a HashMap under "tokenMap" produces no listener callback at all.
			if (tokenMap != null) {
				MessageUtility.inlineDebug("LOGIN_HELPER", tokenMap.keySet().toString());

				String username = tokenMap.get("username");
				String access_token = tokenMap.get("access_token");
				String expires_in = tokenMap.get("expires_in");
				String encrypted_token = tokenMap.get("encrypted_token");
				String refresh_token = tokenMap.get("refresh_token");
				String userId = username;
				// fiat_id, when present, is used as the user id instead of the username.
				if (tokenMap.containsKey("fiat_id")) userId = tokenMap.get("fiat_id");

				if (!Functions.atLeastOneNullOrEmpty(username, access_token, expires_in, encrypted_token, refresh_token)) {
					// expires_in is a count of seconds, so "3600" becomes 3600 before
					// getExpirationDate. A non-numeric value throws NumberFormatException.
					int expirationInSec = Integer.parseInt(expires_in);
					long expiresAt = Functions.getExpirationDate(expirationInSec);

					MessageUtility.inlineDebug("REFRESH_SERVICE", "setFiatId called in LoginHelper ");
					// The fiat id is set before setDataAndScheduleRefresh stores the tokens and
					// schedules the refresh.
					LoginDataInterface.getInstance().setFiatId(userId);

					MessageUtility.inlineDebug("REFRESH_SERVICE", "setDataAndScheduleRefresh called in LoginHelper ");
					LoginDataInterface.getInstance().setDataAndScheduleRefresh(access_token, refresh_token, encrypted_token, expiresAt, username, null);

					LoginDataInterface.printLoginData("LOGIN");

					showRememberMeDialog();
				} else {

					MessageUtility.inlineDebug("LOGIN", "Empty tokens", false, Log.ERROR);

					if (listener != null) {
						listener.onLoginError("Error. Empty field in tokens.");
					}
				}

			}

		}
	}

	private void showRememberMeDialog() {
		// Unlike the other callbacks, this one runs without a null check on listener.
		listener.onLoginCompleted();
	}

	/**
	 * Every value is read from the LoginDataInterface singleton, so this only stores real data
	 * after a successful login has filled it.
	 */
	public static void saveLoginDataIntoDbHandler() {
		MessageUtility.inlineDebug("DBHANDLER", "User chose to rememberMe. Saving data into db.");
		CipherDBHandlerInterface db = CipherDBHandler.getInstance();
		db.insertUser(LoginDataInterface.getInstance().getFiatId(), LoginDataInterface.getInstance().getUsername(), 1);
		db.updateTokenData(LoginDataInterface.getInstance().getAccessToken(), LoginDataInterface.getInstance().getEncryptedToken(), LoginDataInterface.getInstance().getRefreshToken(), LoginDataInterface.getInstance().getExpirationDate());
		db.updateAuthorizationCode(LoginDataInterface.getInstance().getAuthorizationCode());
		db.printDBSummaryLog("LoginActivity starthomeactivity");

		MessageUtility.inlineDebug("DBHANDLER", "Saved");
	}

	private HashMap<String, String> getTokensFromResult(HashMap<String, Object> result) {
		Object tokenMapObject = result.get("tokenMap");
		HashMap<String, String> tokenMap = null;
		// instanceof checks only for HashMap, not for String keys and values, so the cast is
		// unchecked.
		if (tokenMapObject != null && tokenMapObject instanceof HashMap<?, ?>) {
			tokenMap = (HashMap<String, String>) tokenMapObject;
		}
		return tokenMap;
	}

	/*-----------------------------------------------------------------------------------------------
     *-------------------------------*Local Login Process*----------------------------------------
	 *-----------------------------------------------------------------------------------------------
     */


	public void performAuthenticationAndAuthorization(String username, String password) {

		if (listener != null) {
			listener.onLocalAuthenticationStart();
		}

		AuthorizationWSO2 authWSO2 = new AuthorizationWSO2(context);

		LoginTask process = new LoginTask(context) {
			@Override
			public void getResult(HashMap<String, Object> result) {
				handleLoginResult(result);
			}
		};
		// The task runs on the thread pool executor with the dialog disabled, so the blocking
		// requests run off the calling thread.
		process.enableDialog(false).setAuthorizationTask(authWSO2).setAuthenticationTask(new Authentication(context).setCredentials(username, password)).setAuthorizationTask(authWSO2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
