/*
 * Drives a login for the UI: a username and password pair, or a social-login result, is turned
 * into a LoginTask run on the thread pool executor. The task's result map comes back through
 * loginTaskListener into handleLoginResult, which sorts it into an error, an unknown social user
 * or a success, reports the outcome through the optional LoginListener, and on success stores the
 * tokens in the LoginDataInterface singleton. The user field is shared between the social entry
 * point and the result handler, so a second login started before the first returns would overwrite
 * it. saveLoginDataIntoDbHandler is a separate static step that copies whatever LoginDataInterface
 * currently holds into CipherDBHandler, so it is meaningful only after a login has completed.
 */
package com.torlelor.uc.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.uc.R;
import com.torlelor.uc.SAML.SAMLParser;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.registration.User;
import com.torlelor.uc.utils.Functions;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class LoginHelper {

    /**
     * Optional; every callback site checks it for null, so a helper without a listener runs the
     * login and reports nothing.
     */
    private LoginListener listener;
    private Context context;
    /**
     * Set from the parsed SAML of a social login and reset to null by a password login; only
     * handleLoginResult reads it.
     */
    private User user;

    /**
     * Bridges LoginTask's onPostExecute back into this helper, so handleLoginResult runs on the
     * main thread where AsyncTask delivers results.
     */
    private LoginTask.LoginTaskListener loginTaskListener = new LoginTask.LoginTaskListener() {
        @Override
        public void getResult(HashMap<String, Object> result) {
            handleLoginResult(result);
        }

    };


    /**
     * Static and stateless: it reads the current fiat id, username and token data from
     * LoginDataInterface and writes them to CipherDBHandler, inserting the user with the flag 1
     * before updating the token data. The default VIN is written only when it is non-empty, so
     * this method never writes an empty VIN.
     */
    public static void saveLoginDataIntoDbHandler() {
        MessageUtility.inlineDebug("DBHANDLER", "User chose to rememberMe. Saving data into db.");

        CipherDBHandler dbHandler = CipherDBHandler.getInstance();
        dbHandler.insertUser(LoginDataInterface.getInstance().getFiatId(), LoginDataInterface.getInstance().getUsername(), 1);

        String defaultVin = LoginDataInterface.getInstance().getDefaultVIN();
        if (!Functions.stringIsNullOrEmpty(defaultVin)) {
            CipherDBHandler.getInstance().updateDefaultVIN(defaultVin);
        }

        dbHandler.updateTokenData(LoginDataInterface.getInstance().getAccessToken(), LoginDataInterface.getInstance().getEncryptedToken(), LoginDataInterface.getInstance().getRefreshToken(), LoginDataInterface.getInstance().getExpirationDate());
        dbHandler.printDBSummaryLog("LoginActivity starthomeactivity");
        MessageUtility.inlineDebug("DBHANDLER", "Saved");
    }


    public LoginHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns this so it can be chained directly after the constructor.
     */
    public LoginHelper setLoginListener(LoginListener loginListener) {
        this.listener = loginListener;
        return this;
    }

    /**
     * This method process the result from the social login activity after successful authentication
     * and tries to perform the authorization.
     */
    public void processSocialAuthenticationResult(Intent intentFromOauth2Activity, String socialProvider) {

        // A null intent, missing extras, or extras with neither "Error" nor "SAMLResponse" are
        // ignored without any callback, so the listener may hear nothing at all.
        if (intentFromOauth2Activity != null) {
            Bundle data = intentFromOauth2Activity.getExtras();
            if (data != null) {
                if (data.containsKey("Error")) {
                    MessageUtility.inlineDebug("LOGIN", "Social login failed. No SAML retrieved.", true, Log.ERROR);
                    if (listener != null) {
                        listener.onSocialAuthenticationError();
                    }
                } else {
                    if (data.containsKey("SAMLResponse")) {
                        String saml_base64 = data.getString("SAMLResponse");
                        // The SAML arrives Base64-encoded; it is decoded here only to parse the
                        // user locally, while the still-encoded string is what the authorization
                        // step receives.
                        byte[] inArray = Base64.decode(saml_base64, Base64.DEFAULT);
                        String samlString = "";

                        try {
                            samlString = new String(inArray, "UTF-8");
                        } catch (UnsupportedEncodingException withUTF8NotSupportedError) {
                        }
                        // The parsed user is kept in this field because handleLoginResult checks
                        // its UserStatus for "202". A password login clears it, so there it
                        // stays null.
                        user = SAMLParser.parse(samlString);
                        user.SocialProvider = socialProvider;
                        // Authentication is skipped in LoginTask: the SAML and the parsed username
                        // are supplied to it directly.
                        performAuthorization(saml_base64, user.Username);
                    }
                }
            }
        }
    }

    /**
     * Notifies the listener first, then starts a LoginTask that has only an authorization step, so
     * doInBackground uses the SAML and username given here.
     */
    private void performAuthorization(String saml, String username) {
        if (listener != null) {
            listener.onSocialAuthorizationStart();
        }
        Authorization authorization = new Authorization(context);
        new LoginTask(context).setLoginTaskListener(loginTaskListener).setAuthorizationTask(authorization).setAuthorizationData(saml, username).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs at the end of either login path, and onAuthorizationEnd fires first in every case,
     * before any outcome callback. A missing or empty error code becomes "-1", so the
     * equalsIgnoreCase checks below never receive null.
     */
    private void handleLoginResult(HashMap<String, Object> result) {
        if (listener != null) {
            listener.onAuthorizationEnd();
        }
        MessageUtility.inlineDebug("LOGIN_HELPER", "handle result: " + result.keySet());
        String error = (String) result.get(LoginTask.RESULT_KEY_ERROR_MESSAGE);
        String errorCode = (String) result.get(LoginTask.RESULT_KEY_ERROR_CODE);
        errorCode = (Functions.stringIsNullOrEmpty(errorCode) ? "-1" : errorCode);
        MessageUtility.inlineDebug("LOGIN_HELPER", "errorCode:  " + errorCode);
        if (error != null) {
            MessageUtility.inlineDebug("LOGIN_HELPER", "error:  " + error);
        }
        if (this.user != null) {
            MessageUtility.inlineDebug("LOGIN_HELPER", "user:  " + this.user);
            MessageUtility.inlineDebug("LOGIN_HELPER", "user.UserStatus:  " + this.user.UserStatus);
        }

        // A non-null error message means failure, whatever else the map holds.
        if (error != null) {
            MessageUtility.inlineDebug("LOGIN_HELPER", "error isn't null");
            //We check if the user has a non-existing account
            if (this.user != null && "202".equals(this.user.UserStatus)) {
                MessageUtility.inlineDebug("LOGIN_HELPER", "user status is unknown (202)");
                // For code "510", the #SOCIAL# placeholder in SDP_ERR_0001 is filled by searching
                // the lowercased error text for google, yahoo, linked, twitter and facebook in
                // that order; an error mentioning "Google" yields " Google", and no match falls
                // back to the your_email string. Any other code hands the parsed user to
                // onSocialUserUnknown instead.
                if (errorCode.equalsIgnoreCase("510")) {
                    String errorMessage = context.getString(R.string.SDP_ERR_0001);
                    if (error.toLowerCase().contains("google")) {
                        errorMessage = errorMessage.replace("#SOCIAL#", " Google");
                    } else if (error.toLowerCase().contains("yahoo")) {
                        errorMessage = errorMessage.replace("#SOCIAL#", " Yahoo");
                    } else if (error.toLowerCase().contains("linked")) {
                        errorMessage = errorMessage.replace("#SOCIAL#", " Linkedin");
                    } else if (error.toLowerCase().contains("twitter")) {
                        errorMessage = errorMessage.replace("#SOCIAL#", " Twitter");
                    } else if (error.toLowerCase().contains("facebook")) {
                        errorMessage = errorMessage.replace("#SOCIAL#", " Facebook");
                    } else {
                        errorMessage = errorMessage.replace("#SOCIAL#", context.getString(R.string.your_email));
                    }
                    if (listener != null) {
                        listener.onLoginError(errorMessage);
                    }

                } else {
                    if (listener != null) {
                        listener.onSocialUserUnknown(this.user);
                    }
                }
            } else {
                // Outside the social case, code "510" prefixes the SDP_ERR_0001 text to the raw
                // message; any other code passes the message through unchanged.
                if (errorCode.equalsIgnoreCase("510")) {
                    error = context.getString(R.string.SDP_ERR_0001) + " " + error;
                }
                if (listener != null) {
                    listener.onLoginError(error);
                }
            }
        } else {
            // Retrieving tokens map form result.
            HashMap<String, String> authTokens = getTokensFromResult(result);
            // If the token map is absent or not a HashMap, no outcome callback fires, and the
            // listener has only received onAuthorizationEnd.
            if (authTokens != null) {
                MessageUtility.inlineDebug("LOGIN_HELPER", authTokens.keySet().toString());
                String username = authTokens.get("username");
                String accessToken = authTokens.get("access_token");
                String tokenExpiration = authTokens.get("expires_in");
                String encryptedToken = authTokens.get("encrypted_token");
                String refreshToken = authTokens.get("refresh_token");
                // fiat_id falls back to the username when the token map lacks it.
                String fiatId = username;
                //It's not always present
                if (authTokens.containsKey("fiat_id")) {
                    fiatId = authTokens.get("fiat_id");
                }

                // All five values must be non-empty, but fiat_id is not part of the check.
                // expires_in goes through Integer.parseInt, so a non-numeric value throws here.
                if (!Functions.atLeastOneNullOrEmpty(username, accessToken, tokenExpiration, encryptedToken, refreshToken)) {
                    long expirationDate = Functions.getExpirationDate(Integer.parseInt(tokenExpiration));
                    MessageUtility.inlineDebug("REFRESH_SERVICE", "setFiatId called in LoginHelper ");
                    MessageUtility.inlineDebug("EXPIRES_IN", "EXPIRES_IN: " + tokenExpiration);

                    LoginDataInterface.getInstance().setFiatId(fiatId);
                    LoginDataInterface.getInstance().setUsername(username);
                    MessageUtility.inlineDebug("REFRESH_SERVICE", "setDataAndScheduleRefresh called in LoginHelper ");
                    LoginDataInterface.getInstance().setDataAndScheduleRefresh(accessToken, refreshToken, encryptedToken, expirationDate);
                    LoginDataInterface.printLoginData("LOGIN");

                    if (listener != null) {
                        listener.onLoginCompleted();
                    }

                } else {
                    MessageUtility.inlineDebug("LOGIN", "Empty tokens", true, Log.ERROR);
                    if (listener != null) {
                        listener.onLoginError("Error. Empty field in tokens.");
                    }
                }
            }
        }
    }

    /**
     * Only forwards onLoginCompleted to the listener when one is set.
     */
    private void showRememberMeDialog() {
        if (listener != null) {
            listener.onLoginCompleted();
        }
    }

    /**
     * This method tries to retrieve the tokens map from the authorization response.
     * Token are put in the result map of the login task as object of type HashMap<String, String>
     *
     * @return the HashMap<String, String> tokens map
     */
    private HashMap<String, String> getTokensFromResult(HashMap<String, Object> result) {
        // On success, LoginTask stores the whole authorization result under this key. A value that
        // is missing or not a HashMap yields null, and the cast is unchecked, so every value is
        // assumed to be a String.
        Object tokens = result.get(LoginTask.RESULT_KEY_TOKEN_MAP);
        if (tokens != null) {
            if (tokens instanceof HashMap) {
                return (HashMap<String, String>) tokens;
            }
        }
        return null;
    }

    /**
     * Clears user so that handleLoginResult never applies the social-only branch to a password
     * login, then runs authentication followed by authorization in one LoginTask.
     */
    public void performAuthenticationAndAuthorization(String username, String password) {
        user = null;
        if (listener != null) {
            listener.onLocalAuthenticationStart();
        }
        Authorization authorization = new Authorization(context);
        new LoginTask(context)
                .setLoginTaskListener(loginTaskListener)
                .setAuthenticationTask(new Authentication(context).setCredentials(username, password))
                .setAuthorizationTask(authorization)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * For one login, a start callback comes first, then onAuthorizationEnd, then at most one of
     * onLoginCompleted, onLoginError or onSocialUserUnknown. onSocialAuthenticationError is raised
     * alone when the social activity returned an error.
     */
    public interface LoginListener {
        /**
         * To be invoked when login process start
         */
        void onLocalAuthenticationStart();

        /**
         * To be invoked when authorization ends
         */
        void onAuthorizationEnd();

        /**
         * To be invoked when social token authorization start
         */
        void onSocialAuthorizationStart();

        /**
         * To be invoked when the social user is unknown.
         */
        void onSocialUserUnknown(User user);

        /**
         * To be invoked when social login process failed during social login activity.
         */
        void onSocialAuthenticationError();

        /**
         * To be invoked when login process completes successful.
         */
        void onLoginCompleted();

        /**
         * To be invoked when login error occurs.
         */
        void onLoginError(String errorMessage);
    }

}
