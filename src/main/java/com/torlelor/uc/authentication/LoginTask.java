/*
 * Runs a login off the main thread as an AsyncTask. An optional Authentication step yields a
 * Base64 SAML and a username, and an Authorization step then exchanges them for tokens. The
 * setters configure the steps before execution. doInBackground returns a map keyed by the
 * RESULT_KEY constants, holding either an operation with an error message (and sometimes an error
 * code) or the token map, and onPostExecute passes it to the LoginTaskListener. The params given
 * to execute are never read.
 */
package com.torlelor.uc.authentication;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.SAML.SAMLParser;
import com.torlelor.uc.registration.User;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class LoginTask extends AsyncTask<String, Void, HashMap<String, Object>> {


    public static final String OPERATION_AUTHENTICATION = "authentication";
    public static final String OPERATION_AUTHORIZATION = "authorization";
    public static final String RESULT_KEY_TOKEN_MAP = "tokenMap";
    public static final String RESULT_KEY_ERROR_MESSAGE = "errorDescription";
    public static final String RESULT_KEY_RESPONSE = "response";
    public static final String RESULT_KEY_OPERATION = "operation";
    public static final String RESULT_KEY_ERROR_CODE = "errorCode";
    /**
     * Inputs for authorization; the authentication result overwrites them when an authenticator is
     * set.
     */
    String saml = null;
    String username = null;
    /**
     * One map per task instance; because an AsyncTask executes once, exactly one path of
     * doInBackground fills it.
     */
    HashMap<String, Object> jobResultMap = new HashMap<>();
    private Authentication authenticator;
    private Authorization authorizator;
    private LoginTaskListener listener;
    private Context context;

    public LoginTask(Context context) {
        this.context = context;
    }

    public LoginTask setAuthenticationTask(Authentication authentication) {
        this.authenticator = authentication;

        return this;
    }

    public LoginTask setAuthorizationTask(Authorization authorizator) {
        this.authorizator = authorizator;
        return this;
    }

    public LoginTask setAuthorizationData(String saml, String username){
        this.saml = saml;
        this.username = username;

        return this;
    }

    /*
     * Override parent class methods
     */

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected HashMap<String, Object> doInBackground(String... params) {

        //Perform authentication, if enabled. Otherwise, simply continuing execution with saml and username
        //passed through setAuthorizationData.
        if (authenticator != null) {
            // Authentication runs synchronously on this background thread. A missing "saml" ends
            // the task as an authentication failure carrying the authenticator's error message,
            // while a present saml with a null username falls through to the no-data branch below.
            authenticator.execute();
            HashMap<String, Object> result = authenticator.getResult();

            saml = (String) result.get("saml");
            username = (String) result.get("username");

            if(saml == null) {
                 String error_description = (String) result.get(RESULT_KEY_ERROR_MESSAGE);
                 jobResultMap.put(RESULT_KEY_OPERATION, OPERATION_AUTHENTICATION);
                 jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, error_description);

                 return jobResultMap;
            }
        }

        //If authentication was skipped (for example, social login), saml and username were already set

        if (authorizator != null && saml != null && username != null) {

            authorizator.setSamlAndUsername(saml, username);

            // The SAML is decoded and parsed here only to check the user status before
            // authorization is called.
            byte[] inArray = Base64.decode(saml, Base64.DEFAULT);
            String samlString = "";
            try{samlString = new String(inArray, "UTF-8");}
            catch (UnsupportedEncodingException withUTF8NotSupportedError) {
                //Empty String
            }
            User user = SAMLParser.parse(samlString);

            // An empty status gives IAM_ERR_M_0000, "200" gives HMI_TXT_1311, and "204" or "206"
            // give USER_DISABLED_ERROR; any other status proceeds to authorization.
            if(Functions.stringIsNullOrEmpty(user.UserStatus)) {
                String reason  = context.getString(R.string.IAM_ERR_M_0000);
                jobResultMap.put(RESULT_KEY_OPERATION, OPERATION_AUTHORIZATION);
                jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, reason);
                return jobResultMap;
            }
            else if(user.UserStatus.equals("200")) {
                String reason  = context.getString(R.string.HMI_TXT_1311);
                jobResultMap.put(RESULT_KEY_OPERATION, OPERATION_AUTHORIZATION);
                jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, reason);
                return jobResultMap;
            }
            else if (user.UserStatus.equals("204") || user.UserStatus.equals("206")){
                String reason  = context.getString(R.string.USER_DISABLED_ERROR);
                jobResultMap.put(RESULT_KEY_OPERATION, OPERATION_AUTHORIZATION);
                jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, reason);
                return jobResultMap;
            }

            //Saving first and last name in shared preferences for later use.
            SharedPreferencesHelper prefs = new SharedPreferencesHelper();
            // The names are stored before authorization runs, so they are saved even when
            // authorization then fails.
            prefs.setSAMLUserFirstName((user.Name != null && !TextUtils.isEmpty(user.Name)) ? user.Name : "");
            prefs.setSAMLUserLastName((user.Surname != null && !TextUtils.isEmpty(user.Surname)) ? user.Surname : "");

            authorizator.execute();
            HashMap<String, Object> result = authorizator.getResult();

            // Authorization reports errors under keys containing spaces, which differ from this
            // task's constants, so they are copied into RESULT_KEY entries for LoginHelper; only
            // this path sets an error code.
            String error = (String) result.get("error description");
            String errorCode = (String) result.get("error code");
            if (error != null)
                MessageUtility.inlineDebug("LOGIN_HELPER", "authorizationError: " + error);

            if (error != null) {
                jobResultMap.put(RESULT_KEY_OPERATION, OPERATION_AUTHORIZATION);
                jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, error);
                jobResultMap.put(RESULT_KEY_ERROR_CODE, errorCode);
                return jobResultMap;
            } else {
                // On success, the entire authorization result becomes the token map, with no
                // operation key.
                jobResultMap.put(RESULT_KEY_TOKEN_MAP, result);
                return jobResultMap;
            }
        } else if (authorizator != null) {
            // An authorizator without a SAML or username is reported as an authorization failure
            // with the generic IAM_ERR_M_0000 text.
            jobResultMap.put(RESULT_KEY_OPERATION, OPERATION_AUTHORIZATION);
            jobResultMap.put(RESULT_KEY_ERROR_MESSAGE, context.getString(R.string.IAM_ERR_M_0000));
            MessageUtility.inlineDebug("LOGIN", "no saml and-or username available");
            return jobResultMap;
        }


        // Reached only when no authorizator is set and authentication, if any, succeeded; the
        // listener then receives null.
        return null;
    }

    /**
     * AsyncTask calls this on the main thread once doInBackground has returned.
     */
    @Override
    protected void onPostExecute(HashMap<String, Object> stringObjectHashMap) {
        super.onPostExecute(stringObjectHashMap);
        if (listener != null) {
            listener.getResult(stringObjectHashMap);
        }
    }

    public LoginTask setLoginTaskListener(LoginTaskListener listener) {
        this.listener = listener;
        return this;
    }

    public interface LoginTaskListener {
        void getResult(HashMap<String, Object> result);
    }

}
