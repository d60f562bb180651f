/*
 * Runs an optional authentication step and an optional authorization step off the UI thread, then
 * hands one result map to the subclass's getResult on the UI thread. Callers set the task up with
 * the chaining setters before execute. Authentication, when set, supplies the SAML string and
 * username that authorization needs; otherwise setAuthorizationData must provide them. During
 * authorization the SAML is Base64-decoded and parsed into a User, and that user's first and last
 * names are written to shared preferences. Errors and tokens come back in jobResultMap under the
 * RESULT_KEY_* constants, and an optional modal progress dialog covers the whole run.
 */
package com.selledor.ecodrive.authentication;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.selledor.ecodrive.R;
import com.torlelor.uc.SAML.SAMLParser;
import com.torlelor.uc.registration.User;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;
import com.selledor.ecodrive.utils.SharedPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * This is the class that is responsible for the whole login-flow.
 */

public abstract class LoginTask extends AsyncTask<String, Void, HashMap<String, Object>> {
    /**
     * Values stored under RESULT_KEY_OPERATION to show which step produced an error entry.
     */
    public static final String OPERATION_AUTHENTICATION = "authentication";
    public static final String OPERATION_AUTHORIZATION = "authorization";
    public static final String RESULT_KEY_OPERATION = "operation";
    public static final String RESULT_KEY_TOKEN_MAP = "tokenMap";
    public static final String RESULT_KEY_ERROR_CODE = "errorCode";
    public static final String RESULT_KEY_ERROR_MESSAGE = "errorDescription";
    public static final String RESULT_KEY_RESPONSE = "response";


    /**
     * Read in both onPreExecute and onPostExecute, so it must be set before execute; dialog is
     * only created when this was true as onPreExecute ran.
     */
    private boolean enableDialog = false;
    private ProgressDialog dialog;
    private Authentication authenticator;
    private Authorization authorizator;
    private Context context;
    /**
     * Shared between the two steps: written from the authentication result or by
     * setAuthorizationData, then handed to the authorizator.
     */
    String saml = null;
    String username = null;
    /**
     * One result map per task instance; every non-null return of doInBackground is this map.
     */
    HashMap<String, Object> jobResultMap = new HashMap<>();


    public LoginTask(Context ctx) {
        context = ctx;
    }

    public LoginTask setAuthenticationTask(Authentication auth) {
        authenticator = auth;
        return this;
    }

    public LoginTask setAuthorizationTask(Authorization task) {
        authorizator = task;
        return this;
    }

    public LoginTask enableDialog(boolean enable) {
        enableDialog = enable;
        return this;
    }

    /**
     * Only for Authorization-Task required parameters
     */
    public LoginTask setAuthorizationData(String saml, String username) {
        this.saml = saml;
        this.username = username;
        return this;
    }

    /**
     * This method will be called when login-flow is completed. Here you might want to design
     * your action in case of success or failure.
     *
     * @param resultMap the result of the login-flow, or null when no step was configured
     */
    public abstract void getResult(HashMap<String, Object> resultMap);


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (enableDialog) {
            dialog = new ProgressDialog(context);
            dialog.setTitle("Login");
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);

            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected HashMap<String, Object> doInBackground(String... params) {
        // Holds the key text "operation", not an operation value, so each error entry is written
        // under RESULT_KEY_OPERATION.
        final String operation = RESULT_KEY_OPERATION;

        if (authenticator != null) {
            authenticator.execute();
            HashMap<String, Object> authResult = authenticator.getResult();
            saml = (String) authResult.get("saml");
            username = (String) authResult.get("username");

            // A missing SAML ends the flow with an authentication error; username is not checked
            // until the authorization guard below.
            if (saml == null) {
                String errorMsg = (String) authResult.get("errorDescription");
                jobResultMap.put(operation, OPERATION_AUTHENTICATION);
                jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, errorMsg);

                return jobResultMap;
            }
        }

        // Authorization needs both values. With an authenticator but no authorizator, neither
        // branch runs, so the method returns null even after a successful authentication.
        if (authorizator != null && saml != null && username != null) {
            authorizator.setSamlAndUsername(saml, username);
            authorizator.execute();
            HashMap<String, Object> authorResult = authorizator.getResult();
            String errorMsg = (String) authorResult.get("error description");

            // Extract user info and store in SharedPreferences
            byte[] decodedBytes = Base64.decode(saml, 0);
            String decodedString = "";
            try {
                decodedString = new String(decodedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }

            User user = SAMLParser.parse(decodedString);
            // A UserStatus of "200" ends the flow as an authorization error before any name is
            // stored.
            if (user.UserStatus.equals("200")) {
                jobResultMap.put(operation, OPERATION_AUTHORIZATION);
                jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, context.getString(R.string.ecodrive_HMI_TXT_1311));
                return jobResultMap;
            }

            SharedPreferencesHelper helper = new SharedPreferencesHelper();

            // Names are stored before errorMsg is checked, so preferences change even when the
            // authorization result carries an error; a name that stringIsNullOrEmpty rejects is
            // stored as an empty string.
            if (!Functions.stringIsNullOrEmpty(user.Name)) {
                helper.setSAMLUserFirstName(user.Name);
            } else {
                helper.setSAMLUserFirstName("");
            }

            if (!Functions.stringIsNullOrEmpty(user.Surname)) {
                helper.setSAMLUserLastName(user.Surname);
            } else {
                helper.setSAMLUserLastName("");
            }

            if (errorMsg != null) {
                jobResultMap.put(operation, OPERATION_AUTHORIZATION);
                jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, errorMsg);

                return jobResultMap;
            } else {
                // stores tokens into map
                jobResultMap.put(RESULT_KEY_TOKEN_MAP, authorResult);

                return jobResultMap;
            }
        } else if (authorizator != null) {

            // Reached when an authorizator is set but saml or username is null, for example when
            // neither an authenticator nor setAuthorizationData supplied them.
            jobResultMap.put(operation, OPERATION_AUTHORIZATION);
            jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, context.getString(R.string
                    .ecodrive_IAM_ERR_M_0000));
            MessageUtility.inlineDebug("LOGIN", "no saml and-or username available");

            return jobResultMap;
        }

        return null;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        super.onPostExecute(result);

        if (enableDialog) {
            dialog.dismiss();
        }

        getResult(result);
    }
}
