/*
 * Posts the chosen charging level, as its enum name, to the charge_settings endpoint. On success
 * it reports the level to the ResultListener and updates the MyEControlView. On failure it calls
 * the listener's onFailure before any error dialog. setLevel should be called before execute,
 * otherwise the default LOW is sent.
 */
package com.torlelor.uc.myecontrol.executors;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.Request;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.uc.myecontrol.MyEControlView;
import com.torlelor.uc.myecontrol.models.Status;
import com.torlelor.uc.myecontrol.models.request.ChargingSettingsRequest;
import com.torlelor.uc.myecontrol.views.levelselector.ChargingLevelSelector.Level;
import com.torlelor.gflibrary.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PostChargingSettingsExecutor extends BaseExecutor<Status> {

    private ResultListener<Level> resultListener;
    private Level level = Level.LOW;
    /**
     * Same object as the base view, kept with the MyEControlView type so setChargingLevel can be
     * called on it.
     */
    private MyEControlView view;

    public PostChargingSettingsExecutor(Activity activity, MyEControlView view, ResultListener<Level> resultListener) {
        super(activity, view);
        this.resultListener = resultListener;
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
        // Reports the level held in the field, which is the one sent unless setLevel was called
        // again before the response.
        resultListener.onSuccess(level);
        view.setChargingLevel(level);
    }

    @Override
    void onFailure(BaseEventData event) {

        resultListener.onFailure();

        Dialog failure = ErrorHandler.getErrorDialog(activity, event.getErrorCode(), null);
        if (failure != null) {
            failure.show();
        }
    }

    @Override
    public void execute() {

        super.execute();
        // The level goes out as its constant name, for example Level.LOW becomes the string "LOW"
        // passed to ChargingSettingsRequest.
        ChargingSettingsRequest request = new ChargingSettingsRequest(level.name());

        try {
            // The request object is serialized with the executor's Gson and reparsed into a
            // JSONObject for the builder. If that parse throws JSONException, no request is built
            // and only the message is logged.
            JSONObject requestJson = new JSONObject(getGson().toJson(request));
            EndpointManager endpoints = EndpointManager.getInstance();
            String baseUrl = endpoints.getUrl("charge_settings");
            String url = getVin() != null ? String.format(baseUrl, getVin()) : baseUrl;
            new BaseNetworkRequestExecutor.Builder<Status>().setMethod(Request.Method.POST).setBody(requestJson).setHeaders(getUconnectHeaders()).setListener(listener).setUrl(url).buildJsonRequest(this);
        } catch (JSONException e) {
            MessageUtility.inlineDebug(getClass().getSimpleName(), e.getMessage());
        }
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
