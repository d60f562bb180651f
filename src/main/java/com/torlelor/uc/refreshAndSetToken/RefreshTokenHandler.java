/*
 * Exchanges the stored refresh token for new tokens and saves them. performRefreshToken runs the
 * network work on AsyncTask's thread pool and hands its boolean result to the listener on the main
 * thread, so the listener must be set before the task finishes to be told. _performRefreshToken
 * signs in with the environment's consumer key and secret and posts a refresh_token grant. On a
 * complete reply it stores the tokens in LoginDataInterface, which also schedules the next
 * refresh, and in CipherDBHandler when user rows exist.
 */
package com.torlelor.uc.refreshAndSetToken;

import android.os.AsyncTask;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.Configuration;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.Functions;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTokenHandler {

    /**
     * While this is null, onPostExecute drops the result without telling anyone.
     */
    private  OnRefreshTokenHandlerFinishedListener listener = null;


    /**
     * Returns this so the call can chain straight into performRefreshToken.
     */
    public RefreshTokenHandler setRefreshTokenHandlerListener(OnRefreshTokenHandlerFinishedListener l) {
        listener = l;

        return this;
    }

    public interface OnRefreshTokenHandlerFinishedListener {

       public void onRefreshFinished(boolean refreshSucceded );

    }


    /**
     * Returns a task that is already started; callers may hold it to cancel or wait on it, but an
     * AsyncTask cannot be executed a second time.
     */
    public AsyncTask<Void, Void, Boolean> performRefreshToken()
    {
        return new AsyncTask<Void, Void, Boolean>() {
           @Override
           protected Boolean doInBackground(Void... params) {
                return _performRefreshToken();
           }

           @Override
           protected void onPostExecute(Boolean aBoolean) {
               super.onPostExecute(aBoolean);

               if(listener!=null)
                   listener.onRefreshFinished(aBoolean);

           }
       }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Runs on a background thread and returns true only when a 200 reply carries all four token
     * fields non-empty; every other path logs and returns false.
     */
    private boolean _performRefreshToken()
    {
        String environmentConsumerKey = Configuration.getInstance().getEnvironmentParameter("consumerKey");
        String environmentConsumerSecret = Configuration.getInstance().getEnvironmentParameter("consumerSecret");
        String encodedConsumerKeySecret;
        try {
            // Builds the HTTP Basic credential: key and secret joined by a colon, then
            // Base64-encoded.
            encodedConsumerKeySecret = new String(new Base64().encode((environmentConsumerKey + ":" + environmentConsumerSecret).getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MessageUtility.inlineDebug("REFRESH_HANDLER", "UnsupportedEncoding for Environment Credentials");
            return false;
        }
        String currentRefreshToken = LoginDataInterface.getInstance().getRefreshToken();

        {

            // Sends the form fields grant_type, refresh_token and scope with the Basic header; the
            // response is read straight back from execute, which is why this method must stay off
            // the main thread.
            CustomResponse response = new Request().post(EndpointManager.getInstance().getUrl("token"), "grant_type", "refresh_token", "refresh_token", currentRefreshToken, "scope", "PRODUCTION").
                    setHeaders(new UCHeader("Authorization", "Basic " + encodedConsumerKeySecret)).execute();

            int responseCode = response.getStatusCode();
            String responseBody = response.getBody();

            if (responseCode == 200) {
                MessageUtility.inlineDebug("REFRESH_HANDLER","response body received");
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // A reply without access_token is treated as an error reply; reading
                    // error_description may itself throw, and the catch below then turns that into
                    // a false result.
                    if (jsonObject.has("access_token")) {
                        String newAccessToken = jsonObject.getString("access_token");
                        // getString throws JSONException when any of these keys is missing, so a
                        // partial reply also ends in the catch and returns false.
                        String expiration_date_in = jsonObject.getString("expires_in");
                        String newRefreshToken = jsonObject.getString("refresh_token");
                        String newEncryptedToken = jsonObject.getString("encrypted_token");

                        if (!Functions.atLeastOneNullOrEmpty(newAccessToken, expiration_date_in, newRefreshToken, newEncryptedToken)) {
                            // The expiration is computed from the received lifetime
                            long timeInMillis = Functions.getExpirationDate(Long.parseLong(expiration_date_in));
                            LoginDataInterface ldf = LoginDataInterface.getInstance();
                            LoginDataInterface.getInstance().setDataAndScheduleRefresh(newAccessToken, newRefreshToken, newEncryptedToken, timeInMillis);
                            // The encrypted store is updated only when it already holds a user
                            // row; otherwise the new tokens live only in LoginDataInterface.
                            if (CipherDBHandler.getInstance().getUserDataCount() > 0) {
                                CipherDBHandler.getInstance().updateTokenData(newAccessToken, newEncryptedToken, newRefreshToken, timeInMillis);
                            }
                            ldf.setShoudldPerformLogoutOnPCFDisconnectEvent(false);
                            return true;
                        } else {
                            MessageUtility.inlineDebug("REFRESH_HANDLER","Refresh failed. Received Invalid or empty fields.");
                        }
                    } else {
                        MessageUtility.inlineDebug("REFRESH_HANDLER","Refresh failed. Received error:" + jsonObject.getString("error_description"));
                    }
                } catch (JSONException e) {
                    MessageUtility.inlineDebug("REFRESH_HANDLER","Refresh failed. Error parsing token.");
                }
            } else {
                MessageUtility.inlineDebug("REFRESH_HANDLER","Refresh failed. Response code " + responseCode);
                MessageUtility.inlineDebug("REFRESH_HANDLER","Refresh failed. Response body " + responseBody);
            }
        }
        return false;
    }

}
