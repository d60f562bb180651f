/*
 * Runs TokenRefresh on the AsyncTask background thread and passes its result to the subclass's
 * taskFinished on the main thread through onPostExecute; the String params are ignored.
 */
package com.torlelor.uc.refreshtokenmanagement;

import android.os.AsyncTask;

public abstract class TokenRefreshAndSetTask extends AsyncTask<String, Void, TokenRefreshResult> {

    @Override
    protected TokenRefreshResult doInBackground(String... params) {
        TokenRefresh tokenRefresh = new TokenRefresh();
        tokenRefresh.execute();
        return tokenRefresh.getResult();
    }

    @Override
    protected void onPostExecute(TokenRefreshResult result) {
        super.onPostExecute(result);
        taskFinished(result);
    }

    public abstract void taskFinished(TokenRefreshResult result);
}
