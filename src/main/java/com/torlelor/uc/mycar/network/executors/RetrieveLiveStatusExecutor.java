/*
 * Fetches the vehicle live status for the current VIN and reports it to a listener. run builds a
 * query from the device language, model type, series and call kind, then queues a Volley request
 * with the base headers. A successful answer is parsed with Gson, turned into a
 * VehicleLiveStatusBean, stored in the session and passed to the listener. A known KO error and
 * every other failure each get their own listener callback. The constructor's unit flag decides,
 * throughout, between km and EU values or miles and USA values.
 */
package com.torlelor.uc.mycar.network.executors;

import android.content.Context;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.logs.Log;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleLiveStatusResponse;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.enums.LiveStatusCalls;
import com.torlelor.uc.mycar.network.interfaces.RetrieveLiveStatusListener;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Utils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class RetrieveLiveStatusExecutor extends MyCarNetworkExecutor {

    /**
     * logMet values sent for the two call kinds. Any other LiveStatusCalls value sends no logMet.
     */
    private static final String LOG_MET_PARAM = "&logMet=";
    private static final String ENTER_MY_CAR = "mycar";
    private static final String REFRESH_MY_CAR = "refresh";

    private String series;
    private String modelType;
    /**
     * 0 selects the km label and each signal's EU value. Any other number selects miles and the
     * USA value.
     */
    private int unitMeasurement;

    /**
     * Every callback checks this for null, so a response that arrives before a listener is set is
     * dropped.
     */
    private RetrieveLiveStatusListener retrieveLiveStatusListener;
    private LiveStatusCalls liveStatusCalls;
    private Context context;

    public RetrieveLiveStatusExecutor(Context context, String modelType, String series, int kmUnitMeasurement, LiveStatusCalls liveStatusCalls) {
        super(context);
        this.context = context;
        this.modelType = modelType;
        this.series = series;
        this.unitMeasurement = kmUnitMeasurement;
        this.liveStatusCalls = liveStatusCalls;
    }

    public void run() {
        executeRetrieveLiveStatusRequest();
    }

    private void executeRetrieveLiveStatusRequest() {
        String params = getRequestParams();

        String urlString = buildURLString(getProperties().getServerUrl(), "/retrieve-vehicle-live-status-rest/sec/1.0.0/", params);

        GFJsonObjectRequest request = new GFJsonObjectRequest(urlString, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(LOG_TAG, LOG_TAG + " response: " + response.toString());
                        // Gson parses the response's string form into the response bean, reading
                        // dates with the base class's pattern.
                        VehicleLiveStatusResponse vehicleLiveStatusResponse = getGson().fromJson(response.toString(), VehicleLiveStatusResponse.class);
                        // Only an OK result status builds the bean; the listener also receives the
                        // response's user index.
                        if (vehicleLiveStatusResponse != null && vehicleLiveStatusResponse.getResultStatus() != null && vehicleLiveStatusResponse.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                            VehicleLiveStatusBean vehicleLiveStatusBean = fillVehicleLiveStatusBean(vehicleLiveStatusResponse);
                            if (retrieveLiveStatusListener != null) {
                                retrieveLiveStatusListener.onLiveStatusRetrieved(vehicleLiveStatusBean, vehicleLiveStatusResponse.getUserIndex());
                            }
                        } else if (vehicleLiveStatusResponse != null && vehicleLiveStatusResponse.getResultStatus() != null && vehicleLiveStatusResponse.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_KO) && vehicleLiveStatusResponse.getResultStatus().getErrorCode().equals(Constants.errorCodes.get(vehicleLiveStatusResponse.getResultStatus().getErrorCode()))) {
                            if (retrieveLiveStatusListener != null) {
                                retrieveLiveStatusListener.onLiveStatusRetrievedKO();
                            }
                        } else {
                            // Covers a null response, a missing result status and unlisted error
                            // codes alike.
                            notifyErrorListener();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley transport errors end in the same failure callback as a bad answer.
                Log.d(LOG_TAG, LOG_TAG + " error response: " + error.getLocalizedMessage());
                notifyErrorListener();
            }
        });
        request.setHeaders(getHeaders());

        // The request is tagged with this class's canonical name in the shared queue.
        SecureRequestManager.getInstance(getContext()).addToRequestQueue(request, getClass().getCanonicalName());
    }

    private void notifyErrorListener() {
        if (retrieveLiveStatusListener != null) {
            retrieveLiveStatusListener.onLiveStatusRetrieveFailed();
        }
    }

    private String getRequestParams() {
        String language = Locale.getDefault().getLanguage();
        String regionCode = Locale.getDefault().getCountry();
        Log.d(LOG_TAG, "LANGUAGE: " + language + "---------" + regionCode);
        // Keeps only the first two letters of a longer language code, so "fil" becomes "fi". The
        // region code is only logged.
        if (language != null && language.length() > 2) {
            String doubleCharLanguageCode = language.substring(0, 2);
            Log.i("TAG", "language Code: " + doubleCharLanguageCode);
            language = doubleCharLanguageCode;
        }


        StringBuilder builder = new StringBuilder();
        builder.append(getVin());
        builder.append("?language=");
        builder.append(language);
        builder.append("&modelType=");
        builder.append(modelType);
        builder.append("&series=");
        builder.append(series);
        // For example, VIN "V1", language "it", modelType "M", series "S" and ENTERING_MY_CAR give
        // "V1?language=it&modelType=M&series=S&logMet=mycar".
        if (liveStatusCalls == LiveStatusCalls.ENTERING_MY_CAR) {
            builder.append(LOG_MET_PARAM).append(ENTER_MY_CAR);
        } else if (liveStatusCalls == LiveStatusCalls.REFRESHING_MY_CAR) {
            builder.append(LOG_MET_PARAM).append(REFRESH_MY_CAR);
        } else Log.d(LOG_TAG, "Invoking retrieve-vehicle-live-status without logMet param.");
        return builder.toString();
    }

    /**
     * Use VehicleLiveStatusResponse object to get data and fill the VehicleLiveStatusBean objects
     */
    private VehicleLiveStatusBean fillVehicleLiveStatusBean(VehicleLiveStatusResponse response) {
        Log.d(LOG_TAG, "VehicleLiveStatusResponse: " + response);
        VehicleLiveStatusBean item = new VehicleLiveStatusBean();
        item.setLastUpdateTimestamp(response.getLastUpdateTimestamp());
        item.setVin(response.getVin());
        item.setUserIndex(response.getUserIndex());
        List<SignalBean> signalBeans = new LinkedList<SignalBean>();
        List<SignalBean> warnings = new LinkedList<SignalBean>();
        List<SignalBean> levels = new LinkedList<SignalBean>();
        // The unit label is resolved once and reused for every distance-like signal below.
        String unit = getString(this.unitMeasurement == 0 ? R.string.mycar_km : R.string.mycar_mi);
        // perform loop over data
        for (SignalBean signalBean : response.getSignals()) {
            // Type and code matches ignore case. Each STATUS branch picks the EU or USA value by
            // the unit flag.
            if (signalBean.getType().equalsIgnoreCase("STATUS") && signalBean.getSignalCode().equalsIgnoreCase("TOTAL_DISTANCE")) {
                item.setKmLabelEu(unit);
                item.setKmValueEu(this.unitMeasurement == 0 ? signalBean.getValueEU() : signalBean.getValueUSA());
            } else if (signalBean.getType().equalsIgnoreCase("STATUS") && signalBean.getSignalCode().equalsIgnoreCase("AUDIS")) {
                item.setFuelUnitSuperApp(unit);
                item.setFuelValueSuperApp(this.unitMeasurement == 0 ? signalBean.getValueEU() : signalBean.getValueUSA());

                item.setFuelUnit(unit);
                item.setFuelValue(this.unitMeasurement == 0 ? signalBean.getValueEU() : signalBean.getValueUSA());
            } else if (signalBean.getType().equalsIgnoreCase("STATUS") && signalBean.getSignalCode().equalsIgnoreCase("FULVL")) {
                // FULVL takes its unit from the signal itself rather than the km/mi label.
                item.setFuelLevel(this.unitMeasurement == 0 ? signalBean.getValueEU() : signalBean.getValueUSA());
                item.setFuelLevelUnit(this.unitMeasurement == 0 ? signalBean.getUnitEU() : signalBean.getUnitUSA());
            } else if (signalBean.getType().equalsIgnoreCase("REMINDER")) {

                // DIS2S and DAY2S fill the first and second next-service slots. Any other REMINDER
                // code fills neither slot but still sets the timestamp and odometer below.
                if (signalBean.getSignalCode().equalsIgnoreCase("DIS2S")) {
                    item.setNextCarServiceUnitEu1(unit);
                    item.setNextCarServiceValueEu1(this.unitMeasurement == 0 ? signalBean.getValueEU() : signalBean.getValueUSA());
                } else if (signalBean.getSignalCode().equalsIgnoreCase("DAY2S")) {
                    item.setNextCarServiceUnitEu2(unit);
                    item.setNextCarServiceValueEu2(this.unitMeasurement == 0 ? signalBean.getValueEU() : signalBean.getValueUSA());
                }
                // Set for each REMINDER signal, so the last REMINDER in the list decides the
                // stored timestamp and odometer.
                item.setNenextCarServiceTimestamp(signalBean.getTimestamp());
                LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
                if (loginData != null) {
                    // A vehicle counts as live-only when its default VIN has no gap filler; that
                    // result is saved to preferences on every REMINDER signal.
                    boolean isUcLiveStatus = !loginData.getDefaultVINObject().hasGapFiller();
                    SharedPreferencesUtil.setIsUcLiveOnly(isUcLiveStatus);
                    // The rating popup is flagged only when the vehicle is live-only, no popup
                    // date has been saved yet, the odometer is above 8000, and the random check
                    // passes.
                    if (isUcLiveStatus && SharedPreferencesUtil.getRatePopupDatetime().equals("") && signalBean.getOdometer() > 8000 && UC_ViewUtils.generateRandomNumber()) {
                        SharedPreferencesUtil.setShouldShowRatingPopup(true);
                    }
                }
                item.setNextCarServiceOdometer(String.valueOf(signalBean.getOdometer()));
            }

            // Every signal goes into the full list, whatever branch it matched above.
            signalBeans.add(signalBean);
            // TELLTALE is matched case-sensitively, unlike the STATUS checks. A telltale never
            // also lands in levels.
            if (signalBean.getType() != null && signalBean.getType().equals("TELLTALE")) {
                warnings.add(signalBean);

            } else if (signalBean.getType() != null && signalBean.getType().equalsIgnoreCase("STATUS") && Constants.levelCode.get(signalBean.getSignalCode()) != null) {
                levels.add(signalBean);
            }
        }

        // Compares signal2 to signal1, so ordering by timestamp puts the newest signal first.
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                SignalBean signal1 = (SignalBean) o;
                SignalBean signal2 = (SignalBean) o2;
                int check = signal2.getTimestamp().compareTo(signal1.getTimestamp());
                if (check == 0)
                    return signal2.getTimestamp().compareTo(signal1.getTimestamp());
                else return check;
            }
        };
        // The full list and the warnings are handed to the sorter; levels keep their arrival
        // order.
        Utils.sortedData(signalBeans, comparator);
        Utils.sortedData(warnings, comparator);
        item.setSignals(signalBeans);
        item.setWarnings(warnings);
        item.setLevels(levels);
        // The bean is also kept in the session under "VEHICLE_LIVE_STATUS" before being returned
        // to the listener.
        SessionBean.getInstance().getSession().put("VEHICLE_LIVE_STATUS", item);
        return item;
    }

    public void setRetrieveLiveStatusListener(RetrieveLiveStatusListener retrieveLiveStatusListener) {
        this.retrieveLiveStatusListener = retrieveLiveStatusListener;
    }
}
