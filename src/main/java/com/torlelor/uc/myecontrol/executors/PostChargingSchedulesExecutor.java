/*
 * Sends one charging schedule to the server with a POST and, on success, hands that same schedule
 * back to the caller; the Status body of the response is not read. On failure it only shows the
 * error dialog, if ErrorHandler provides one, and does not notify the caller.
 */
package com.torlelor.uc.myecontrol.executors;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.uc.myecontrol.helpers.PageView;
import com.torlelor.uc.myecontrol.models.Status;
import com.torlelor.gflibrary.utils.ErrorHandler;

public class PostChargingSchedulesExecutor extends BaseExecutor<Status> {

    private SuccessListener<ChargingSchedule> successListener;
    private ChargingSchedule schedule;

    public PostChargingSchedulesExecutor(Activity activity, PageView view, SuccessListener<ChargingSchedule> successListener) {
        super(activity, view);
        this.successListener = successListener;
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
        // The schedule reported is whatever the field holds when the response arrives, not
        // anything returned by the server.
        successListener.onSuccess(schedule);
    }

    @Override
    void onFailure(BaseEventData event) {
        Dialog failure = ErrorHandler.getErrorDialog(activity, event.getErrorCode(), null);
        if (failure != null) {
            failure.show();
        }
    }

    @Override
    public void execute() {
        // setSchedule must be called before execute, because a null schedule makes
        // schedule.toJSON() throw a NullPointerException.
        super.execute();
        EndpointManager endpoints = EndpointManager.getInstance();
        String baseUrl = endpoints.getUrl("schedule");
        // The VIN, when present, is substituted into the schedule endpoint template.
        String url = getVin() != null ? String.format(baseUrl, getVin()) : baseUrl;
        new BaseNetworkRequestExecutor.Builder<Status>().setMethod(Request.Method.POST).setBody(schedule.toJSON()).setHeaders(getUconnectHeaders()).setListener(listener).setUrl(url).buildJsonRequest(this);
    }

    /**
     * Stores the schedule that execute sends and that a success reports.
     */
    public void setSchedule(ChargingSchedule schedule) {
        this.schedule = schedule;
    }
}
