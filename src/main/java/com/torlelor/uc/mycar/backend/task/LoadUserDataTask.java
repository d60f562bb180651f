/*
 * Fetches the signed-in user's profile and device list off the UI thread, stores the result as a
 * UserDataBean in the shared session map, and then either starts LoadVehicleLiveStatusTask or
 * reports failure to the host. The host can be a TabActivity, a UCLServiceCell, or a
 * MyCarTabActivity, and onPreExecute, doInBackground and onPostExecute each pick their branch from
 * which host is present. The response and userDataBean fields are written on the worker thread and
 * read later on the UI thread in onPostExecute. In demo mode the request points at a bundled raw
 * resource instead of a user-specific path.
 */
package com.torlelor.uc.mycar.backend.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.torlelor.common.logs.Log;
import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MyCarTabActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.facade.GenericServiceFacade;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.DeviceDetails;
import com.torlelor.uc.mycar.backend.rest.bean.response.DeviceParameter;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.mycar.dto.DeviceParameterBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.enums.LiveStatusCalls;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.network.responses.UserDataResponse;
import com.torlelor.uc.mycar.ui.TabActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LoadUserDataTask extends AsyncTask<Void, Void, Void> {

    private final String TAG = LoadUserDataTask.class.getName();
    private Context context;
    /**
     * Shared map from SessionBean: this task writes the "invoke_url" key before the service call
     * and "USER_DATA" after a successful parse.
     */
    private HashMap<String, Object> session;
    /**
     * Set in doInBackground and re-checked in onPostExecute with the same OK-status test, so both
     * methods agree on success.
     */
    private UserDataResponse response;
    private MyCarObjBean myCarObj;
    private Activity activity;
    private DialogViewer viewer;
    private UCLServiceCell serviceCell;
    private GenericServiceFacade facade;
    /**
     * Assigned only inside fillUserDataBean, so it stays null when the response status is not OK;
     * onPostExecute reads it only in its OK branch.
     */
    private UserDataBean userDataBean;
    private ConnectivityManager connectivityManager;

    /**
     * Only the three-argument constructor sets this; otherwise null is handed on to
     * LoadVehicleLiveStatusTask.
     */
    private LiveStatusCalls mLiveStatusCall;

    /**
     * Facade and ConnectivityManager take the application context, while DialogViewer needs the
     * activity itself to show dialogs.
     */
    public LoadUserDataTask(MyCarObjBean myCarObl, Activity activity) {

        context = activity.getApplicationContext();
        session = SessionBean.getInstance().getSession();
        facade = new GenericServiceFacade(context);
        myCarObj = myCarObl;
        viewer = new DialogViewer(activity);
        this.activity = activity;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    /**
     * If the activity is also a TabActivity, that branch is tested first in onPreExecute and
     * onPostExecute, so the cell is then ignored.
     */
    public LoadUserDataTask(MyCarObjBean myCarObl, Activity activity, UCLServiceCell serviceCell) {

        context = activity.getApplicationContext();
        session = SessionBean.getInstance().getSession();
        facade = new GenericServiceFacade(context);
        myCarObj = myCarObl;
        viewer = new DialogViewer(activity);
        this.activity = activity;
        this.serviceCell = serviceCell;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
    }

    /**
     * Chains to the two-argument constructor, so serviceCell stays null here.
     */
    public LoadUserDataTask(MyCarObjBean myCarObl, LiveStatusCalls mLiveStatusCall, Activity activity) {
        this(myCarObl, activity);
        this.mLiveStatusCall = mLiveStatusCall;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Branch order matters: TabActivity, then service cell, then MyCarTabActivity; a plain
        // activity with no cell gets no pre-check at all.
        if (activity instanceof TabActivity) {

            // warn only when there is no network and the car object is missing or not in demo mode
            if ((connectivityManager.getActiveNetworkInfo() != null || myCarObj == null || myCarObj.isDemoMode())
                    && (connectivityManager.getActiveNetworkInfo() != null || myCarObj != null)) {
                // Worked case: no network but a car object in demo mode gives true for both
                // clauses, so the task runs offline against bundled data; with a network present
                // it always returns here.
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {

                        ((TabActivity) activity).disableAllProgressBar();

                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        // Cancelling makes AsyncTask deliver onCancelled instead of onPostExecute,
                        // so the progress bars are turned off here rather than there.
                        cancel(true);

                    } catch (Exception e) {
                    }
                }
            });

        } else if (serviceCell != null) {
            // The service-cell path does no connectivity check; a failed call only shows up in
            // onPostExecute, which hides the progress and re-enables the cell.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    serviceCell.showProgress(true);
                }
            });
        } else if (activity instanceof MyCarTabActivity) {

            if ((connectivityManager.getActiveNetworkInfo() != null || myCarObj == null || myCarObj.isDemoMode())
                    && (connectivityManager.getActiveNetworkInfo() != null || myCarObj != null)) {
                return;
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {

                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0, null).show();
                        cancel(true);
                        ((MyCarTabActivity) activity).uclRequestComplete(false);

                    } catch (Exception e) {
                    }
                }
            });

        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {

            // A null myCarObj throws here and ends up in the catch below, which shows the generic
            // error dialog.
            if (myCarObj.isDemoMode()) {
                // The session value is an Integer resource id in demo mode but a String in live
                // mode; either one is stored before retrieveUserData is called.
                int invokeURL = R.raw.mycar_user_data;
                session.put("invoke_url", invokeURL);
            } else {
                // Live request path: the fiat id followed by the literal "?scenario=MYCAR".
                String invokeURL = myCarObj.getFiatId() + "?scenario=MYCAR";
                session.put("invoke_url", invokeURL);
            }

            response = (UserDataResponse) facade.retrieveUserData();

            Log.d(TAG, "RESULT STATUS: " + response);
            // Result status and status object are null-checked, but getStatus() itself is not, so
            // a null status string throws and is caught below.
            if (response != null && response.getResultStatus() != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                fillUserDataBean(response);
            } else if (activity instanceof TabActivity || activity instanceof MyCarTabActivity) {

                // Only the two tab hosts get an error dialog; a service-cell host relies on
                // onPostExecute to clear its progress.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0, "").show();
                        } catch (Exception e) {
                        }
                    }
                });
            }

        } catch (final Exception e) {
            Log.e(TAG, "Generic Error on User Data API", e);

            if (activity instanceof TabActivity || activity instanceof MyCarTabActivity) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0, e.getMessage()).show();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Success is tested again with the same condition as doInBackground, because that method
        // returns nothing and its outcome lives only in the response field.
        if (activity instanceof TabActivity)
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (response == null || response.getResultStatus() == null || !response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        ((TabActivity) activity).disableAllProgressBar();
                    } else {

                        ((TabActivity) activity).manageUserInfo();
                        // The device count comes from fillUserDataBean, which sets it only when
                        // the response holds a non-empty device array.
                        if (userDataBean.getDevices() > 0)
                            new LoadVehicleLiveStatusTask(myCarObj, mLiveStatusCall, activity).execute();
                        else
                            try {
                                ((TabActivity) activity).disableAllProgressBar();
                                viewer.showBasicDialog(DialogViewer.NO_DEVICES_ASSOCIATED_ID, 0, "").show();
                            } catch (Exception e) {
                            }

                    }
                }
            });
        else if (serviceCell != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (response == null || response.getResultStatus() == null || !response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        serviceCell.showProgress(false);
                        serviceCell.setEnabled(true);
                    } else {
                        // Unlike the tab hosts, the service cell starts the live-status task
                        // without checking the device count.
                        new LoadVehicleLiveStatusTask(myCarObj, activity, serviceCell).execute();
                    }

                }
            });

        } else {
            if (activity instanceof MyCarTabActivity)
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (response == null || response.getResultStatus() == null || !response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                            ((MyCarTabActivity) activity).uclRequestComplete(false);
                        } else {

                            // Same rule as the TabActivity branch: with no devices, show the
                            // dialog and report the request as failed instead of chaining.
                            if (userDataBean.getDevices() > 0)
                                new LoadVehicleLiveStatusTask(myCarObj, mLiveStatusCall, activity).execute();
                            else
                                try {
                                    viewer.showBasicDialog(DialogViewer.NO_DEVICES_ASSOCIATED_ID, 0, "").show();
                                    ((MyCarTabActivity) activity).uclRequestComplete(false);
                                } catch (Exception e) {
                                }

                        }
                    }
                });
        }

    }

    /**
     * Runs on the worker thread from doInBackground; any exception is handled here and never
     * reaches doInBackground's catch.
     */
    public void fillUserDataBean(UserDataResponse userDataResponse) {

        try {
            userDataBean = new UserDataBean();

            // userDataResponse is dereferenced before the null check below, so a null argument
            // throws here and goes to the catch.
            userDataBean.setMyCarLastAccessTimestamp(userDataResponse.getMyCarLastAccessTimestamp());
            userDataBean.setUserId(userDataResponse.getUserId());

            String brand = null;
            String modelType = null;
            String version = null;
            String series = null;
            String brandDescription = null;

            List<DeviceParameterBean> parameters = new LinkedList<DeviceParameterBean>();

            if (userDataResponse != null && userDataResponse.getDevices() != null && userDataResponse.getDevices().length > 0) {

                userDataBean.setDevices(userDataResponse.getDevices().length);

                // prefer the device matching the car's VIN, otherwise the first one
                DeviceDetails deviceDetails = userDataResponse.getDevices()[0];
                // Worked case: devices [A with vin1, B with vin2] and car vin2 selects B; if no
                // VIN matches, A is kept. A device with a null VIN throws and aborts the whole
                // fill.
                for(int i=0;i<userDataResponse.getDevices().length;i++){
                    DeviceDetails d = userDataResponse.getDevices()[i];
                    if(d.getVin().equalsIgnoreCase(myCarObj.getVin())){
                       deviceDetails = d;
                        break;
                    }
                }


                // Parameters are taken only from the chosen device, and every one is copied into
                // the list whatever its name, including unrecognised ones.
                for (DeviceParameter dp : deviceDetails.getParameters()) {

                    DeviceParameterBean b = new DeviceParameterBean();

                    // Names are matched case-insensitively; if a name repeats, the later value
                    // overwrites the earlier one.
                    if (dp.getName().equalsIgnoreCase("BRAND")){
                        brand = dp.getValue();
                    }else if (dp.getName().equalsIgnoreCase("MODEL_TYPE")) {
                        modelType = dp.getValue();
                    }else if (dp.getName().equalsIgnoreCase("VERSION")) {
                        version = dp.getValue();
                    }else if (dp.getName().equalsIgnoreCase("MODEL_DESCRIPTION")) {
                        // kept only as a raw parameter
                    }else if (dp.getName().equalsIgnoreCase("SERIES")) {
                        series = dp.getValue();
                    }else if (dp.getName().equalsIgnoreCase("BRAND_DESCRIPTION")) {
                        brandDescription = dp.getValue();
                    }

                    b.setName(dp.getName());
                    b.setValue(dp.getValue());

                    parameters.add(b);
                }

            }

            userDataBean.setModelType(modelType);

            String modelDisplayName =null;
            // The display name is derived only for a non-blank model type; version and brand are
            // passed on even when they are still null.
            if(modelType!=null && modelType.trim().length()>0 )
            {
                modelDisplayName = BrandManager.getModelName(modelType, version, brand);
            }

            userDataBean.setTypeModel(modelDisplayName == null ?  null: modelDisplayName);
            userDataBean.setSeries(series == null ? null : series);
            userDataBean.setBrandDescription(brandDescription);

            userDataBean.setParameters(parameters);

            // Stored only after every step above has succeeded, so a failed parse leaves any
            // earlier USER_DATA entry in place.
            session.put("USER_DATA", userDataBean);

        } catch (Exception e) {
            Log.e(TAG, "Generic Error on User Data API", e);

            // On parse failure the tab hosts get no dialog: progress is stopped or the request is
            // reported as failed, and the task is cancelled so onPostExecute does not chain
            // onward.
            if (activity instanceof TabActivity || activity instanceof MyCarTabActivity) {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (activity instanceof TabActivity)
                                ((TabActivity) activity).disableAllProgressBar();
                            else
                                ((MyCarTabActivity) activity).uclRequestComplete(false);
                            cancel(true);
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (serviceCell != null) {
                // Puts the cell back in its idle, tappable state before cancelling.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            serviceCell.showProgress(false);
                            serviceCell.setEnabled(true);
                            cancel(true);
                        } catch (Exception e) {
                        }

                    }
                });
            }
        }
    }
}
