/*
 * Starts charging with a PUT to the charge endpoint and reports success to the caller with a null
 * value. Every failure first calls the caller's onFailure. Error codes 5200 and 5300
 * (UNPLUGGED_VEHICLE, ALREADY_CHARGING) then trigger a fresh charging status read on the view
 * instead of a dialog. Any other code shows the ErrorHandler dialog if one is returned.
 */
package com.torlelor.uc.myecontrol.executors;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.uc.myecontrol.MyEControlView;
import com.torlelor.uc.myecontrol.models.Status;
import com.torlelor.gflibrary.utils.ErrorHandler;

public class StartChargingExecutor extends BaseExecutor<Status> {

    private SuccessListener<Void> successListener;
    private MyEControlView view;

    public StartChargingExecutor(Activity activity, MyEControlView view, SuccessListener<Void> successListener) {
        super(activity, view);
        this.successListener = successListener;
        this.view = view;
    }

    @Override
    void setListener() {
        listener = new BaseEventListener<Status>() {

            @Override
            public void onSuccess(Status event) {
                onSuccessResult(event);
                onComplete();
            }

            @Override
            public void onFailed(BaseEventData event) {
                onFailure(event);
                onComplete();
            }
        };
    }

    @Override
    void onSuccessResult(Status result) {

        // Void admits only null, so nothing from the Status body is forwarded.
        successListener.onSuccess(null);
    }

    @Override
    void onFailure(BaseEventData event) {

        successListener.onFailure();
        int errorCode = event.getErrorCode();

        // Both listed codes share one branch: for 5200 or 5300 no dialog is shown and the view
        // re-reads the charging status, while any other code, say 401, goes to default.
        switch (errorCode) {
            case ErrorCodes.UNPLUGGED_VEHICLE:
            case ErrorCodes.ALREADY_CHARGING:
                view.getChargingStatus();
                break;
            default:
                Dialog failure = ErrorHandler.getErrorDialog(activity, event.getErrorCode(), null);
                if (failure != null) {
                    failure.show();
                }
                break;
        }

    }

    @Override
    public void execute() {

        super.execute();
        EndpointManager endpoints = EndpointManager.getInstance();
        String baseUrl = endpoints.getUrl("charge");
        String url = getVin() != null ? String.format(baseUrl, getVin()) : baseUrl;
        // Starting uses PUT with no body on the same charge URL that StopChargingExecutor calls
        // with DELETE.
        new BaseNetworkRequestExecutor.Builder<Status>().setMethod(Request.Method.PUT).setBody(null).setHeaders(getUconnectHeaders()).setListener(listener).setUrl(url).buildJsonRequest(this);
    }
}
