/*
 * Fetches the vehicle live status for one car in the background and sends the result to whichever
 * screen started the task. The constructors capture the shared session map, a service facade, a
 * dialog viewer and the connectivity manager. onPreExecute cancels early when there is no network,
 * except in demo mode. doInBackground writes the request target into the session under
 * "invoke_url", calls the facade and, on an OK status, runs fillVehicleLiveStatusBean, which sorts
 * the signals into lists and stores the result in the session. onPostExecute then picks a UI
 * update by the activity's type or by the service cell.
 */
package com.torlelor.uc.mycar.backend.task;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.LoginData;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MyCarTabActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.facade.GenericServiceFacade;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleLiveStatusResponse;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.enums.LiveStatusCalls;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.ui.livestatus.LevelsActivity;
import com.torlelor.uc.mycar.ui.livestatus.WarningsActivity;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * AsyncTask that invokes the vehicle live status api
 */
public class LoadVehicleLiveStatusTask extends AsyncTask<Void, Void, Void> {

    /** Tag **/
    private final String TAG = LoadVehicleLiveStatusTask.class.getName();


    /**
     * Query parameter name that tells the backend which kind of call this is; only appended when
     * mLiveStatusCall is ENTERING_MY_CAR or REFRESHING_MY_CAR.
     */
    private static final String LOG_MET_PARAM = "&logMet=";

    /**
     * logMet value sent for LiveStatusCalls.ENTERING_MY_CAR.
     */
    private static final String ENTER_MY_CAR = "mycar";

    /**
     * logMet value sent for LiveStatusCalls.REFRESHING_MY_CAR.
     */
    private static final String REFRESH_MY_CAR = "refresh";


    /**
     * The GenericServiceFacade instance
     */
    private GenericServiceFacade facade;

    /**
     * The Context of the application
     */
    private Context context;

    /**
     * Its runtime type decides which pre-check, error dialog and result handling run. It also
     * supplies the resources used for unit labels.
     */
    private Activity activity;

    /**
     * The MyCarObjBean instance
     */
    private MyCarObjBean myCarObj;

    /**
     * The vehicleLiveStatusResponse instance
     */
    private VehicleLiveStatusResponse response;
    /**
     * Built only when the response status is OK. It is read in onPostExecute by the warnings,
     * levels and service-cell branches.
     */
    public VehicleLiveStatusBean vehicleLiveStatusBean;

    /**
     * The Session instance
     */
    private HashMap<String, Object> session;


    /**
     * The ConnectivityManager instance
     */
    private ConnectivityManager connectivityManager;

    /**
     * A DialogViewer instance
     */
    private DialogViewer viewer;


    /**
     * An instance of the UserDataBean
     */
    private UserDataBean userDataBean;

    /**
     * The UCLServiceCell that started this task
     */
    private UCLServiceCell serviceCell;

    /**
     * Stays null unless the three-argument constructor with a LiveStatusCalls value is used, in
     * which case the URL gets no logMet parameter.
     */
    private LiveStatusCalls mLiveStatusCall;
    /**
     * Set while filling the bean from REMINDER signals and mirrored into SharedPreferencesUtil.
     */
    private boolean isUCLiveOnly;

    /**
     * Constructor
     *
     * @param activity the calling activity
     */
    public LoadVehicleLiveStatusTask(MyCarObjBean myObj, Activity activity) {
        // The facade and the connectivity lookup use the application context; the activity itself
        // is kept only for dialogs, resources and type checks.
        this.context = activity.getApplicationContext();
        // The session is a process-wide map shared with other code; this task reads "USER_DATA"
        // from it and writes "invoke_url" and "VEHICLE_LIVE_STATUS" to it.
        this.session = SessionBean.getInstance().getSession();
        this.facade = new GenericServiceFacade(this.context);
        this.myCarObj = myObj;
        this.viewer = new DialogViewer(activity);
        this.activity = activity;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * Constructor
     *
     * @param activity the calling activity
     */
    public LoadVehicleLiveStatusTask(MyCarObjBean myObj, Activity activity, UCLServiceCell serviceCell) {
        // This constructor also sets connectivityManager, which onPreExecute uses for
        // TabActivity and MyCarTabActivity.
        this.context = activity.getApplicationContext();
        // Same setup as the two-argument constructor, plus the service cell that onPostExecute
        // updates when the activity is not a LevelsActivity.
        this.session = SessionBean.getInstance().getSession();
        this.facade = new GenericServiceFacade(this.context);
        this.myCarObj = myObj;
        this.viewer = new DialogViewer(activity);
        this.activity = activity;
        this.serviceCell = serviceCell;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Delegates to the two-argument constructor, so serviceCell stays null and only the logMet
     * choice is added.
     */
    public LoadVehicleLiveStatusTask(MyCarObjBean myObj, LiveStatusCalls liveCall, Activity activity) {
        this(myObj, activity);
        this.mLiveStatusCall = liveCall;
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    protected void onPreExecute() {
        super.onPreExecute();

        // Only TabActivity and MyCarTabActivity get a connectivity check. Demo mode is exempt
        // because doInBackground then reads a bundled raw resource instead of calling the network.
        if (activity instanceof TabActivity) {
            if (connectivityManager.getActiveNetworkInfo() == null
                    && (myCarObj == null || !myCarObj.isDemoMode())) {
                // onPreExecute already runs on the UI thread, so runOnUiThread runs this block
                // immediately, before doInBackground is scheduled.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // manage visibility of the ProgressBar
                        TabActivity tabActivity = (TabActivity) activity;
                        // Cancelling means AsyncTask will not call onPostExecute, so the progress
                        // bar has to be hidden here instead.
                        tabActivity.progressBarInfoContainerLiveStatus.setVisibility(View.INVISIBLE);

                        // error dialog instantiation and launch
                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        // cancel(true) makes AsyncTask skip onPostExecute for this run.
                        cancel(true);
                    }
                });
            }
        } else if (activity instanceof MyCarTabActivity) {
            if (connectivityManager.getActiveNetworkInfo() == null
                    && (myCarObj == null || !myCarObj.isDemoMode())) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // error dialog instantiation and launch
                        Log.e(TAG, "Error: launch no-connection warning...");
                        // Same no-connection handling as for TabActivity. The activity is also
                        // told that the request failed, because its usual completion call in
                        // onPostExecute will not happen.
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        cancel(true);

                        ((MyCarTabActivity) activity).uclRequestComplete(false);
                    }
                });
            }
        }


    }

    /**
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    protected Void doInBackground(Void... params) {
        // Any exception in this block nulls response, so every onPostExecute branch then takes its
        // failure path. This includes a null myCarObj and a missing USER_DATA entry.
        try {
            if (myCarObj.isDemoMode()) {
                // In demo mode the session gets an integer raw-resource id under "invoke_url"
                // instead of a URL string.
                int invokeURL = R.raw.mycar_live_status;
                session.put("invoke_url", invokeURL);

            } else {

                // USER_DATA must already be in the session. If it is missing, the append of the
                // model type throws and the catch below nulls response.
                userDataBean = (UserDataBean) session.get("USER_DATA");
                String language = Locale.getDefault().getLanguage();

                Log.d(TAG, "LANGUAGE: " + language + "---------" + Locale.getDefault().getCountry());

                // Keeps only the first two characters of longer language codes, so a three-letter
                // code such as "fil" becomes "fi".
                if (language != null && language.length() > 2) {
                    language = language.substring(0, 2);
                    Log.i("TAG", "language Code: " + language);
                }

                StringBuilder builder = new StringBuilder();
                // Builds "<vin>?language=<lang>&modelType=<modelType>&series=<series>", optionally
                // followed by "&logMet=mycar" or "&logMet=refresh".
                builder.append(myCarObj.getVin()).append("?language=").append(language).append("&modelType=")
                        .append(userDataBean.getModelType()).append("&series=").append(userDataBean.getSeries());

                if (mLiveStatusCall == LiveStatusCalls.ENTERING_MY_CAR) {
                    builder.append(LOG_MET_PARAM).append(ENTER_MY_CAR);
                } else if (mLiveStatusCall == LiveStatusCalls.REFRESHING_MY_CAR) {
                    builder.append(LOG_MET_PARAM).append(REFRESH_MY_CAR);
                } else {
                    Log.d(TAG, "Invoking retrieve-vehicle-live-status without logMet param.");
                }

                session.put("invoke_url", builder.toString());

            }

            // The response is kept in a field because onPostExecute reads it later on the UI
            // thread.
            response = (VehicleLiveStatusResponse) facade.getVehicleLiveStatus();
            // getResultStatus() must be non-null; any other status, or a null response, counts as
            // a failure.
            if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                fillVehicleLiveStatusBean(response);
            } else if (activity instanceof TabActivity || activity instanceof LevelsActivity) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            // error dialog instantiation and launch
                            if (response == null || Constants.errorCodes.get(response.getResultStatus().getErrorCode()) == null) {
                                viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0,
                                        response != null ? response.getResultStatus().getErrorDescription() : null).show();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Generic error: " + e.getMessage());
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Clearing response makes a half-finished fill look like a failure downstream.
            Log.e(TAG, "Generic Error on Vehicle Live Status API", e);
            response = null;
        }
        return null;
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(Object result)
     */
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // These checks are independent ifs, not an else-if chain, so a TabActivity that also has a
        // service cell runs both this block and the service-cell block below.
        if (activity instanceof TabActivity) {

            Log.d(TAG, "Vehicle Live Status Response");

            // onPostExecute already runs on the UI thread, so this Runnable runs immediately.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {

                        // Requires login data and a default VIN object. evPlan is true only when
                        // that VIN's subscription catalogue is valid and holds a subscription with
                        // the id checked below; manageViewLiveStatus receives its negation.
                        LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
                        VINObject vinObject = loginData.getDefaultVINObject();
                        boolean evPlan;
                        SubscriptionCatalogue s = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vinObject.vin);
                        if (s.isValid()) {
                            evPlan = s.getSubscriptions().where().equalTo("id", "20000008").count() > 0;
                        } else {
                            evPlan = false;
                        }
                        ((TabActivity) activity).manageViewLiveStatus(!evPlan);

                        // Loading the timeline is chained only after a successful live-status
                        // load.
                        new LoadVehicleTimelineTask(myCarObj, activity).execute();

                    } else {
                        ((TabActivity) activity).disableAllProgressBar();
                    }
                }

            });

        }
        if (activity instanceof WarningsActivity) {

            Log.d(TAG, "Vehicle Live Status Response");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // An OK response here implies vehicleLiveStatusBean was built, because a
                    // failed fill nulls response in doInBackground.
                    if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        ((WarningsActivity) activity).manageViewWarnings(vehicleLiveStatusBean.getWarnings());
                    } else {
                        ((WarningsActivity) activity).disableAllProgressBar();
                        ((WarningsActivity) activity).showGenericErrorDialog();
                    }
                }

            });

        }
        // The else-if below attaches to this check, so the service-cell branch runs only when the
        // activity is not a LevelsActivity. The MyCarTabActivity branch also needs serviceCell to
        // be null.
        if (activity instanceof LevelsActivity) {

            Log.d(TAG, "Vehicle Live Status Response");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        ((LevelsActivity) activity).manageViewLevels(vehicleLiveStatusBean.getLevels(), vehicleLiveStatusBean.getSignals());
                    } else {
                        ((LevelsActivity) activity).disableAllProgressBar();
                    }
                }

            });

        } else if (serviceCell != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cell's progress is stopped and the cell re-enabled before the result is
                    // checked, so this happens for every outcome.
                    serviceCell.showProgress(false);
                    serviceCell.setEnabled(true);

                    try {

                        if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {

                            //Get the value of the userIndex
                            int userIndex = response.getUserIndex();

                            /*
                             * Change text info subtitle depending of the user index
                             */
                            if (myCarObj.isMyCarLightEnabled()) {

                                float servicesCarValue1;
                                float servicesCarValue2;
                                try {
                                    // A value that fails to parse, including a null one, is
                                    // replaced by 100000000, which the check at 381 treats as
                                    // unavailable.
                                    servicesCarValue1 = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu1());
                                } catch (Exception e) {
                                    servicesCarValue1 = 100000000;
                                }
                                try {
                                    servicesCarValue2 = Float.parseFloat(vehicleLiveStatusBean.getNextCarServiceValueEu2());
                                } catch (Exception e) {
                                    // When the second value fails to parse, the first is set to
                                    // the 100000000 marker, so the check below always shows "-".
                                    servicesCarValue1 = 100000000;
                                    servicesCarValue2 = 0;
                                }

                                // Example: values "1200" and "30" parse to positive numbers and
                                // give index2. "0" and "30" give index1. A failed parse of either
                                // gives "-".
                                if (servicesCarValue2 != 100000000 && servicesCarValue1 != 100000000) {
                                    if (servicesCarValue1 <= 0 || servicesCarValue2 <= 0) {
                                        serviceCell.setSubtitle(ContextApplication.getContext()
                                                .getString(R.string.mycar_light_user_info_index1));
                                    } else {
                                        serviceCell.setSubtitle(ContextApplication.getContext()
                                                .getString(R.string.mycar_light_user_info_index2));
                                    }
                                } else {
                                    serviceCell.setSubtitle("-");
                                }

                            } else {

                                // Only the user indexes 0, 50 and 100 set a subtitle; any other
                                // value leaves the cell's subtitle as it was.
                                switch (userIndex) {

                                    case 0:
                                        String textFinal = ContextApplication
                                                .getContext().getString(R.string.mycar_user_info_index1);
                                        // Replaces the "[BRAND]" token with the brand description.
                                        // userDataBean is assigned only in the non-demo path of
                                        // doInBackground.
                                        textFinal = textFinal.replace("[BRAND]", userDataBean.getBrandDescription());
                                        serviceCell.setSubtitle(textFinal);
                                        break;

                                    case 50:
                                        serviceCell.setSubtitle(ContextApplication.getContext().getString(R.string.mycar_user_info_index2));
                                        break;

                                    case 100:
                                        serviceCell.setSubtitle(ContextApplication.getContext().getString(R.string.mycar_user_info_index3));
                                        break;

                                }
                            }
                        } else if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_KO) &&
                                response.getResultStatus().getErrorCode() .equals(
                                        Constants.errorCodes.get(response.getResultStatus().getErrorCode()))) {
                            serviceCell.setSubtitle(ContextApplication.getContext().getString(R.string.mycar_cvp_204));

                        } else {

                            // Used for a null response and for any status other than OK or a
                            // matching KO.
                            serviceCell.setSubtitle(ContextApplication.getContext().getString(R.string.mycar_not_available));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error LoadVehicleLivestatus asynch task: " + e.getMessage());
                    }
                }
            });

        } else if (activity instanceof MyCarTabActivity) {

            Log.d(TAG, "Vehicle Live Status Response");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        // On success this screen moves on to the timeline task, which takes over
                        // reporting; on failure the screen is told directly that the request did
                        // not complete.
                        new LoadVehicleTimelineTask(myCarObj, activity).execute();

                    } else {
                        ((MyCarTabActivity) activity).uclRequestComplete(false);
                    }
                }

            });

        }

    }

    /**
     * Runs on the worker thread from doInBackground and only for an OK response. It reads unit
     * labels from the activity's resources and the unit setting from myCarObj.
     */
    public void fillVehicleLiveStatusBean(VehicleLiveStatusResponse response) {
        Log.d(TAG, "VehicleLiveStatusResponse: " + response);
        vehicleLiveStatusBean = new VehicleLiveStatusBean();
        vehicleLiveStatusBean.setLastUpdateTimestamp(response.getLastUpdateTimestamp());
        vehicleLiveStatusBean.setVin(response.getVin());
        vehicleLiveStatusBean.setUserIndex(response.getUserIndex());

        List<SignalBean> signals = new LinkedList<SignalBean>();
        List<SignalBean> warnings = new LinkedList<SignalBean>();
        List<SignalBean> levels = new LinkedList<SignalBean>();

        // A signal's type and code must be non-null for the STATUS and REMINDER checks. Every
        // signal is still added to the full list after classification.
        for (SignalBean signal : response.getSignals()) {
            if (signal.getType().equalsIgnoreCase("STATUS")
                    && signal.getSignalCode().equalsIgnoreCase("TOTAL_DISTANCE")) {
                // GENERAL_UNIT_MEASUREMENT_0 selects the km label and the EU value; any other
                // setting selects mi and the USA value. The same rule applies to each field below.
                vehicleLiveStatusBean.setKmLabelEu(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? activity.getResources()
                        .getString(R.string.mycar_km) : activity.getResources().getString(R.string.mycar_mi));
                vehicleLiveStatusBean.setKmValueEu(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? signal.getValueEU()
                        : signal.getValueUSA());
            } else if (signal.getType().equalsIgnoreCase("STATUS")
                    && signal.getSignalCode().equalsIgnoreCase("AUDIS")) {
                // AUDIS fills both the SuperApp fuel fields and the plain fuel fields with the
                // same label and value.
                vehicleLiveStatusBean.setFuelUnitSuperApp(myCarObj
                        .getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? activity.getResources().getString(R.string.mycar_km)
                        : activity.getResources().getString(R.string.mycar_mi));
                vehicleLiveStatusBean.setFuelValueSuperApp(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? signal
                        .getValueEU() : signal.getValueUSA());
                vehicleLiveStatusBean
                        .setFuelUnit(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? activity.getResources().getString(
                                R.string.mycar_km) : activity.getResources().getString(R.string.mycar_mi));
                vehicleLiveStatusBean.setFuelValue(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? signal.getValueEU()
                        : signal.getValueUSA());

            } else if (signal.getType().equalsIgnoreCase("STATUS")
                    && signal.getSignalCode().equalsIgnoreCase("FULVL")) {
                vehicleLiveStatusBean.setFuelLevel(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? signal.getValueEU()
                        : signal.getValueUSA());
                // Unlike the distance fields, the fuel level takes its unit from the signal rather
                // than from the km/mi resources.
                vehicleLiveStatusBean.setFuelLevelUnit(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? signal.getUnitEU()
                        : signal.getUnitUSA());

            } else if (signal.getType().equalsIgnoreCase("REMINDER")) {
                // DIS2S fills service value 1 and DAY2S fills service value 2; the light-mode
                // subtitle later compares both against zero.
                if (signal.getSignalCode().equalsIgnoreCase("DIS2S")) {
                    vehicleLiveStatusBean.setNextCarServiceUnitEu1(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? activity
                            .getResources().getString(R.string.mycar_km) : activity.getResources().getString(R.string.mycar_mi));
                    vehicleLiveStatusBean.setNextCarServiceValueEu1(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? signal
                            .getValueEU() : signal.getValueUSA());
                } else if (signal.getSignalCode().equalsIgnoreCase("DAY2S")) {
                    vehicleLiveStatusBean.setNextCarServiceUnitEu2(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? activity
                            .getResources().getString(R.string.mycar_km) : activity.getResources().getString(R.string.mycar_mi));
                    vehicleLiveStatusBean.setNextCarServiceValueEu2(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0 ? signal
                            .getValueEU() : signal.getValueUSA());
                }
                // Set for every REMINDER signal, so the last one in the response decides the
                // timestamp.
                vehicleLiveStatusBean.setNenextCarServiceTimestamp(signal.getTimestamp());

                LoginData loginData = CommonLoginDataInterface.getInstance().getLoginData();
                if (loginData != null) {
                    // Requires the login data to have a default VIN object. The result is stored
                    // both in the field and in shared preferences.
                    isUCLiveOnly = !loginData.getDefaultVINObject().hasGapFiller();

                    SharedPreferencesUtil.setIsUcLiveOnly(isUCLiveOnly);
                    // The rating popup is flagged only when the car is live-only, the stored
                    // rate-popup datetime is empty, the reminder odometer exceeds 8000 and the
                    // random check passes. The odometer must be non-null here.
                    if (isUCLiveOnly && SharedPreferencesUtil.getRatePopupDatetime().equals("")
                            && signal.getOdometer().intValue() > 8000 && UC_ViewUtils.generateRandomNumber()) {
                        SharedPreferencesUtil.setShouldShowRatingPopup(true);
                    }

                    try {
                        // The pattern expects milliseconds and a numeric zone offset. Only
                        // ParseException is caught here; other exceptions propagate to
                        // doInBackground.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        Date lastUpdate = sdf.parse(vehicleLiveStatusBean.getLastUpdateTimestamp());
                        Date currentDate = Calendar.getInstance().getTime();
                        long currentDateMS = currentDate.getTime();
                        long lastUpdateMS = lastUpdate.getTime();
                        long result = currentDateMS - lastUpdateMS;
                        int diffDays = (int) TimeUnit.MILLISECONDS.toDays(result);
                    } catch (ParseException e) {
                        MessageUtility.printStackTrace(e);
                    }
                }

                // Stored as text, so the light-mode parsing and the screens both read it as a
                // string.
                vehicleLiveStatusBean.setNextCarServiceOdometer(String.valueOf(signal.getOdometer()));
            }
            signals.add(signal);
            // TELLTALE is matched case-sensitively, while the STATUS match below ignores case and
            // also needs the code to be a key in Constants.levelCode.
            if (signal.getType() != null && signal.getType().equals("TELLTALE")) {
                warnings.add(signal);
            } else if (signal.getType() != null && signal.getType().equalsIgnoreCase("STATUS")
                    && Constants.levelCode.get(signal.getSignalCode()) != null) {
                levels.add(signal);
            }
        }

        // sort by descending order
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                int result;

                SignalBean signal1 = (SignalBean) o1;
                SignalBean signal2 = (SignalBean) o2;

                // Comparing signal2 with signal1 reverses the natural order, so the larger
                // timestamp comes first. Both timestamps must be non-null.
                result = signal2.getTimestamp().compareTo(signal1.getTimestamp());
                if (result == 0) {
                    result = signal2.getTimestamp().compareTo(signal1.getTimestamp());
                }

                return result;
            }
        };
        // Only the full list and the warnings are sorted; the levels keep the order in which the
        // response listed them.
        Utils.sortedData(signals, comparator);
        Utils.sortedData(warnings, comparator);

        vehicleLiveStatusBean.setSignals(signals);
        vehicleLiveStatusBean.setWarnings(warnings);
        vehicleLiveStatusBean.setLevels(levels);

        // Stored under "VEHICLE_LIVE_STATUS", replacing any earlier entry, so other code reading
        // that key sees the latest result.
        session.put("VEHICLE_LIVE_STATUS", vehicleLiveStatusBean);
    }
}
