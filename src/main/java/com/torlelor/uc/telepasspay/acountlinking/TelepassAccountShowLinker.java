/*
 * Works out, off the main thread, whether the default vehicle's Telepass account is linked, and
 * hands a status fragment back to the listener on the main thread. When Telepass Pay is enabled,
 * an empty refresh token means the account can still be linked and a non-empty one means it is
 * connected. Null is returned when Telepass Pay is disabled, when there is no default vehicle
 * object, or when reading the token throws. The position passed in is echoed back so the listener
 * knows which entry the result belongs to.
 */
package com.torlelor.uc.telepasspay.acountlinking;

import android.os.AsyncTask;

import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.accountLinking.AccountShowLinkerInterface;

public class TelepassAccountShowLinker extends AsyncTask<String, Void, String> {

    private AccountShowLinkerInterface listener;
    private int position;
    private boolean telepassPayEnabled;

    /**
     * Status fragments that the listener gets as its result string.
     */
    private static final String SHOWLINK_STATE_AVAILABLE = "<status>18</status>";
    private static final String SHOWLINK_STATE_CONNECTED = "<status>0</status>";

    public TelepassAccountShowLinker(AccountShowLinkerInterface listener, int position, boolean telepassPayEnabled) {
        this.listener = listener;
        this.position = position;
        this.telepassPayEnabled = telepassPayEnabled;
    }

    @Override
    protected String doInBackground(String... strings) {
        // The execute arguments are ignored; the result depends only on stored login data and the
        // enabled flag.
        return showLink();
    }

    @Override
    protected void onPostExecute(String showLinkResult){
        // Runs on the main thread with the background result; the first argument is always null
        // here.
        this.listener.setShowLinkResult(null, showLinkResult, this.position);

    }

    private synchronized String showLink() {
        LoginDataInterface loginData = LoginDataInterface.getInstance();
        if (loginData.getDefaultVINObject() == null) return null;
        try {
            String refreshToken = loginData.getDefaultVINObject().telepassRefreshToken;
            if (telepassPayEnabled){
                // A null token throws here, and the catch below turns that into a null result.
                if (refreshToken.isEmpty()){
                    return SHOWLINK_STATE_AVAILABLE;
                } else {
                    return SHOWLINK_STATE_CONNECTED;
                }

            } else {
                return null;
            }

        } catch (Exception e) {
        }
        return null;
    }
}
