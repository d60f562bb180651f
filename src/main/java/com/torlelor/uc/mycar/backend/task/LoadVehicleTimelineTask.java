/*
 * Fetches a vehicle's timeline in the background and reports the outcome to one of two host
 * screens. onPreExecute cancels the task at once when there is no active network and demo mode is
 * off. doInBackground writes the request target into the shared session under invoke_url, calls
 * the facade and, on an OK status, turns the reply into a VehicleTimelineBean stored under
 * VEHICLE_TIMELINE. The response field carries the outcome from the worker thread to
 * onPostExecute, which tells a TabActivity to redraw its history or tells a MyCarTabActivity
 * whether the request succeeded. Activities of any other type get no callback.
 */
package com.torlelor.uc.mycar.backend.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;

import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.logs.Log;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MyCarTabActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.facade.GenericServiceFacade;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleTimelineResponse;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.dto.VehicleTimelineBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.utils.Utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LoadVehicleTimelineTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = LoadVehicleTimelineTask.class.getName();
    private Context context;
    private Activity activity;
    /**
     * Singleton map from SessionBean; this task reads USER_DATA and VEHICLE_LIVE_STATUS from it
     * and writes invoke_url and VEHICLE_TIMELINE.
     */
    private HashMap<String, Object> session;
    private GenericServiceFacade facade;
    /**
     * Written by doInBackground and read in onPostExecute: a null value or a status other than OK
     * there means failure.
     */
    private VehicleTimelineResponse response;
    private VehicleTimelineBean vehicleTimelineBean;
    private DialogViewer viewer;
    private ConnectivityManager connectivityManager;
    private MyCarObjBean myCarObj;
    private UserDataBean userDataBean;

    public LoadVehicleTimelineTask(MyCarObjBean myCarObj, Activity activity) {
        // The application context feeds the facade and the system service, while the activity
        // itself is kept for dialogs, resources and the UI callbacks.
        this.context = activity.getApplicationContext();
        this.session = SessionBean.getInstance().getSession();
        this.facade = new GenericServiceFacade(this.context);
        this.myCarObj = myCarObj;
        this.viewer = new DialogViewer(activity);
        this.activity = activity;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity instanceof TabActivity) {
            // offline and not running in demo mode
            if (connectivityManager.getActiveNetworkInfo() == null && myCarObj != null && !myCarObj.isDemoMode() || connectivityManager.getActiveNetworkInfo() == null && myCarObj == null) {
                // When execute is called from the UI thread, runOnUiThread runs this block at
                // once, so cancel(true) lands before the background work starts, and AsyncTask
                // then calls onCancelled instead of onPostExecute.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TabActivity) activity).progressBarScrollView.setVisibility(View.INVISIBLE);
                        // The rate popup is offered only while the stored rate date is the empty
                        // string.
                        if(SharedPreferencesUtil.getRatePopupDatetime().equals("")) new UC_ViewUtils(activity).showRatePopup();
                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        LoadVehicleTimelineTask.this.cancel(true);
                    }
                });
            }
        } else if (activity instanceof MyCarTabActivity) {
            // offline and not running in demo mode
            if (connectivityManager.getActiveNetworkInfo() == null && myCarObj != null  && !myCarObj.isDemoMode() || connectivityManager.getActiveNetworkInfo() == null && myCarObj == null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(SharedPreferencesUtil.getRatePopupDatetime().equals("")) new UC_ViewUtils(activity).showRatePopup();
                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        // Cancelling means onPostExecute will not run, so the failure is reported
                        // to MyCarTabActivity directly right after this.
                        LoadVehicleTimelineTask.this.cancel(true);
                        ((MyCarTabActivity) activity).uclRequestComplete(false);
                    }
                });
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String invoke_url = "";
            // Needs a non-null myCarObj; a null one throws into the catch below and ends as a
            // failure. In demo mode the raw resource id is stored as an Integer, and the trip
            // through a String only boxes the int id. Live mode stores a String path instead.
            if (myCarObj.isDemoMode()) {
                invoke_url = R.raw.mycar_timeline + "";
                session.put("invoke_url", Integer.parseInt(invoke_url));
            } else {
                // USER_DATA must hold a UserDataBean, whose model type and series go into the
                // query.
                userDataBean = (UserDataBean) session.get("USER_DATA");
                String languageCode = Locale.getDefault().getLanguage();
                Log.d(TAG, "LANGUAGE: " + languageCode);
                // Keeps only the first two letters of the language: for example "fil" becomes
                // "fi", while "it" passes unchanged.
                if (languageCode != null && languageCode.length() > 2) {
                    languageCode = languageCode.substring(0, 2);
                    Log.i("TAG", "language Code: "+languageCode);
                }
                // For example, VIN V1, language it, model type M and series S give
                // "V1?language=it&modelType=M&series=S".
                invoke_url = myCarObj.getVin()+"?language="+languageCode+"&modelType="+userDataBean.getModelType()+"&series="+userDataBean.getSeries();
                session.put("invoke_url", invoke_url);
            }

            // The facade takes no arguments, so invoke_url has to be in the session before this
            // call.
            response = (VehicleTimelineResponse) facade.getVehicleTimeline();

            // Only an OK status builds the timeline; any other status leaves the session's
            // VEHICLE_TIMELINE as it was.
            if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                Log.d(TAG, "LoadVehicleTimelineTask: lenght response = "+response.getSignals().length);
                fillVehicleTimelineBean(response);
            } else {
                // This runs on a worker thread, so the dialog is posted to the UI thread; its text
                // is the server's error description.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0, response != null ? response.getResultStatus().getErrorDescription() : null).show();
                    }
                });
                Log.e(TAG, "Generic error - ["+response.getResultStatus().getErrorCode()+"] - "+response.getResultStatus().getErrorDescription());
            }
        } catch (Exception e) {
            Log.e(TAG, "Generic Error on Vehicle Timeline API", e);
            // Clearing response makes onPostExecute report failure even when the call succeeded
            // and the exception came from building the timeline.
            response = null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void none) {
        super.onPostExecute(none);
        if (activity instanceof TabActivity) {
            // onPostExecute already runs on the UI thread, so runOnUiThread executes these blocks
            // immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The same success test as in doInBackground: a non-null response with an OK
                    // status.
                    if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                       ((TabActivity) activity).manageViewHistory();
                    } else {
                        ((TabActivity) activity).progressBarScrollView.setVisibility(View.INVISIBLE);
                    }
                    if(SharedPreferencesUtil.getRatePopupDatetime().equals("")) new UC_ViewUtils(activity).showRatePopup();
                }
            });
        } else if (activity instanceof MyCarTabActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        ((MyCarTabActivity) activity).uclRequestComplete(true);
                    } else {
                        ((MyCarTabActivity) activity).uclRequestComplete(false);
                    }
                    if(SharedPreferencesUtil.getRatePopupDatetime().equals("")) new UC_ViewUtils(activity).showRatePopup();
                }
            });
        }
    }

    /**
     * Builds the timeline from every signal except those of type SERVICE (any case). Every signal
     * needs a non-null type and timestamp. If this throws, the session keeps its previous
     * VEHICLE_TIMELINE and onPostExecute reports a failure.
     */
    private void fillVehicleTimelineBean(VehicleTimelineResponse response) {
        vehicleTimelineBean = new VehicleTimelineBean();
        vehicleTimelineBean.setLastUpdateTimestamp(response.getLastUpdateTimestamp());
        vehicleTimelineBean.setVin(response.getVin());

        List<SignalBean> signals = new LinkedList<SignalBean>();
        // The filter ignores case, so a type of "Service" is dropped too.
        for(SignalBean signal: response.getSignals()){
            if(!signal.getType().equalsIgnoreCase("SERVICE")) {
                signals.add(signal);
            }
        }

        // The comparator reverses the natural order of the timestamps: for a earlier than b,
        // compare(a, b) returns b.compareTo(a) > 0, so later entries come first.
        Utils.sortedData(signals, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                SignalBean signal1 = (SignalBean) obj1;
                SignalBean signal2 = (SignalBean) obj2;

                int result = signal2.getTimestamp().compareTo(signal1.getTimestamp());

                if (result == 0) {
                    result = signal2.getTimestamp().compareTo(signal1.getTimestamp());
                }

                return result;
            }
        });

        // The entry is inserted after sorting, so the next-service entry is always first whatever
        // its timestamp.
        signals.add(0, getCustomSignal());
        vehicleTimelineBean.setSignals(signals);

        // The bean reaches the session only once the list is complete.
        session.put("VEHICLE_TIMELINE", vehicleTimelineBean);
    }

    /**
     * Builds a synthetic next-car-service entry whose timestamp comes from the
     * VehicleLiveStatusBean under VEHICLE_LIVE_STATUS. That bean must already be in the session,
     * or the exception ends the run as a failure. The CUSTOM_SIGNAL type and code set this entry
     * apart from server signals.
     */
    private SignalBean getCustomSignal() {
        VehicleLiveStatusBean vehicleLiveStatusBean = (VehicleLiveStatusBean) session.get("VEHICLE_LIVE_STATUS");

        SignalBean signal = new SignalBean();
        signal.setSignalName(activity.getResources().getString(R.string.mycar_next_car_service));
        signal.setType("CUSTOM_SIGNAL");
        signal.setTimestamp(vehicleLiveStatusBean.getNextCarServiceValueUsaEu());
        signal.setSignalCode("CUSTOM_SIGNAL");
        signal.setLum(null);

        return signal;
    }
}
