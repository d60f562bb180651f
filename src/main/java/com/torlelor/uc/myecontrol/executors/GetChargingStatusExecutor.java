/*
 * Fetches the vehicle's charging status with a GET, then passes the returned ElectricVehicle to
 * the caller before saving it through CipherDBHandler. On failure it shows an error dialog. If a
 * dialog was produced and a stored vehicle exists, it also feeds that vehicle back through the
 * listener's success path. The progress indicator is skipped at start while the charge-now loading
 * flag is set.
 */
package com.torlelor.uc.myecontrol.executors;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.Request;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.ucSecureStore.ElectricVehicle;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.uc.myecontrol.helpers.PageView;
import com.torlelor.uc.myecontrol.models.response.ChargingStatusResponse;
import com.torlelor.gflibrary.utils.ErrorHandler;

public class GetChargingStatusExecutor extends BaseExecutor<ChargingStatusResponse> {

    private SuccessListener<ElectricVehicle> successListener;
    private CipherDBHandler dbHandler;

    public GetChargingStatusExecutor(Activity activity, PageView view, SuccessListener<ElectricVehicle> successListener) {
        super(activity, view);
        this.successListener = successListener;
        dbHandler = CipherDBHandler.getInstance();
    }

    @Override
    void onStart() {
        // While that flag is set the progress indicator is not shown here, but onComplete still
        // calls hideProgress when the request finishes.
        if (!SharedPreferencesUtil.isChargeNowLoading()) {
            super.onStart();
        }
    }

    @Override
    void setListener() {
        listener = new BaseEventListener<ChargingStatusResponse>() {

            @Override
            public void onSuccess(ChargingStatusResponse event) {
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
    void onSuccessResult(ChargingStatusResponse result) {

        ElectricVehicle electricVehicle = result.getEv();
        successListener.onSuccess(electricVehicle);
        dbHandler.saveElectricVehicle(electricVehicle);
    }

    @Override
    void onFailure(BaseEventData event) {

        Dialog failure = ErrorHandler.getErrorDialog(activity, event.getErrorCode(), null);
        if (failure != null) {
            failure.show();
            ElectricVehicle electricVehicle = dbHandler.getElectricVehicle();
            // The stored vehicle goes through listener.onSuccess, so the caller gets it via
            // onSuccessResult and it is saved again before onComplete runs.
            if (electricVehicle != null) {
                ChargingStatusResponse response = new ChargingStatusResponse(electricVehicle);
                listener.onSuccess(response);
            }
        }
    }

    @Override
    public void execute() {
        super.execute();
        EndpointManager endpoints = EndpointManager.getInstance();
        String baseUrl = endpoints.getUrl("charge_status");
        // A non-null VIN is substituted into the charge_status template; with no VIN the template
        // is requested unformatted.
        String url = getVin() != null ? String.format(baseUrl, getVin()) : baseUrl;
        new BaseNetworkRequestExecutor.Builder<ChargingStatusResponse>().setMethod(Request.Method.GET).setBody(null).setHeaders(getUconnectHeaders()).setListener(listener).setUrl(url).buildJsonRequest(this);
    }
}
