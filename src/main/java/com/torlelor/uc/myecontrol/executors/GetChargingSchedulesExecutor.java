/*
 * Fetches the vehicle's charging schedules with a GET, hands them to the caller and saves them
 * through CipherDBHandler. On failure it shows an error dialog and, when a dialog was produced,
 * replays the stored schedules through the normal success path. execute shows progress, installs a
 * Gson that can read RealmList<RealmString> fields, then builds the request. The listener made in
 * setListener calls onSuccessResult or onFailure and then onComplete.
 */
package com.torlelor.uc.myecontrol.executors;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.Request;
import com.torlelor.common.deserializers.RealmStringListDeserializers;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.ucSecureStore.ChargingSchedule;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.RealmString;
import com.torlelor.uc.myecontrol.helpers.PageView;
import com.torlelor.uc.myecontrol.models.response.ChargingSchedulesResponse;
import com.torlelor.gflibrary.utils.ErrorHandler;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.lang.reflect.Type;
import java.util.List;

public class GetChargingSchedulesExecutor extends BaseExecutor<ChargingSchedulesResponse> {

    private SuccessListener<List<ChargingSchedule>> successListener;
    private CipherDBHandler dbHandler;

    public GetChargingSchedulesExecutor(Activity activity, PageView view, SuccessListener<List<ChargingSchedule>> successListener) {
        super(activity, view);
        this.successListener = successListener;
        dbHandler = CipherDBHandler.getInstance();
    }

    @Override
    void setListener() {
        listener = new BaseEventListener<ChargingSchedulesResponse>() {

            @Override
            public void onSuccess(ChargingSchedulesResponse event) {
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
    void onSuccessResult(ChargingSchedulesResponse result) {

        // The caller receives the list before it is saved, so a save that throws still leaves the
        // caller notified.
        List<ChargingSchedule> schedules = result.getSchedules();
        successListener.onSuccess(schedules);
        dbHandler.saveChargingSchedules(schedules);
    }

    @Override
    void onFailure(BaseEventData event) {

        Dialog failure = ErrorHandler.getErrorDialog(activity, event.getErrorCode(), null);
        if (failure != null) {
            failure.show();
            List<ChargingSchedule> chargingSchedules = dbHandler.getChargingSchedules();
            // The cached list is wrapped in a response and passed to listener.onSuccess, so it
            // goes through onSuccessResult, reaches the caller and is saved again. This fallback
            // runs only when ErrorHandler returned a dialog and the database held schedules.
            if (chargingSchedules != null) {
                ChargingSchedulesResponse response = new ChargingSchedulesResponse(chargingSchedules);
                listener.onSuccess(response);
            }
        }
    }

    @Override
    public void execute() {
        super.execute();
        setGsonForRealmStringList();
        EndpointManager endpoints = EndpointManager.getInstance();
        String baseUrl = endpoints.getUrl("charging_schedules");
        // When getVin() returns a VIN, String.format substitutes it into the endpoint template;
        // with a null VIN the template is used as is.
        String url = getVin() != null ? String.format(baseUrl, getVin()) : baseUrl;
        new BaseNetworkRequestExecutor.Builder<ChargingSchedulesResponse>().setMethod(Request.Method.GET).setBody(null).setHeaders(getUconnectHeaders()).setListener(listener).setUrl(url).buildJsonRequest(this);
    }

    private void setGsonForRealmStringList() {

        GsonBuilder gsonBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {

                return (f.getDeclaringClass().equals(RealmObject.class));
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {

                return false;
            }
        });

        // The anonymous TypeToken subclass keeps the generic argument, so the deserializer is
        // registered for RealmList<RealmString> exactly rather than for raw RealmList.
        Type realmStringList = new TypeToken<RealmList<RealmString>>() {
        }.getType();
        gsonBuilder.registerTypeAdapter(realmStringList, new RealmStringListDeserializers());
        setGson(gsonBuilder.create());
    }

}
