/*
 * Stops charging with a DELETE to the charge endpoint and reports success to the caller with a
 * null value. Unlike the start executor, error codes 5200 and 5300 do not notify the caller at
 * all; they only make the view re-read the charging status. Any other code calls the caller's
 * onFailure and shows the ErrorHandler dialog when one is returned.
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

public class StopChargingExecutor extends BaseExecutor<Status> {

    private SuccessListener<Void> successListener;
    private MyEControlView view;

    public StopChargingExecutor(Activity activity, MyEControlView view, SuccessListener<Void> successListener) {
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
        // Nothing from Status is passed on; null is the only value a SuccessListener<Void> can
        // receive.
        successListener.onSuccess(null);
    }

    @Override
    void onFailure(BaseEventData event) {

        int errorCode = event.getErrorCode();

        // For example, code 5200 goes to the shared branch, so the caller's onFailure is never
        // called and only view.getChargingStatus() runs, while code 500 reaches default.
        switch (errorCode) {
            case ErrorCodes.UNPLUGGED_VEHICLE:
            case ErrorCodes.ALREADY_CHARGING:
                view.getChargingStatus();
                break;
            default:
                successListener.onFailure();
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
        // Same charge URL as StartChargingExecutor; only the HTTP method differs.
        String url = getVin() != null ? String.format(baseUrl, getVin()) : baseUrl;
        new BaseNetworkRequestExecutor.Builder<Status>().setMethod(Request.Method.DELETE).setBody(null).setHeaders(getUconnectHeaders()).setListener(listener).setUrl(url).buildJsonRequest(this);
    }
}
