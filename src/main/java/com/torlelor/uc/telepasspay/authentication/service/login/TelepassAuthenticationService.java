/*
 * Requests a Telepass correlation token by POSTing to the configured endpoint, with the stored
 * access token sent as a Bearer header. Results go to the given listener. When no login data is
 * stored, nothing is sent and this call gives the listener no result.
 */
package com.torlelor.uc.telepasspay.authentication.service.login;

import android.content.Context;
import android.os.AsyncTask;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;

public class TelepassAuthenticationService {

    public void authenticate(Context context, RequestListener listener) {
        String url = EndpointManager.getInstance().getUrl("telepassGetCorrelationToken");
        Request request = new Request(listener, context);
        LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
        if (loginData != null) {
            request.setHeaders(new UCHeader("Authorization", String.format("Bearer %s", loginData.getAccessToken())));
            request.jsonPost(url);
            // The thread pool executor lets this task run in parallel with other AsyncTasks
            // instead of queuing behind them on the default serial executor. No parameters are
            // passed to the task.
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
