/*
 * Sends a delete request for one vehicle signal warning off the UI thread and reports the outcome
 * to the screen that started it. onPreExecute checks connectivity first: with no active network,
 * and either no car object or a car object outside demo mode, it restores the screen, shows a
 * no-connection dialog and cancels the task. doInBackground builds a request object, stores it in
 * the shared session map under "HTTP_REQUEST_OBJECT" and then calls the facade, so the facade
 * takes its input from the session rather than from arguments. onPostExecute reads the stored
 * response to refresh a TabActivity, set a result on HistoryDetailsActivity, or otherwise notify
 * the registered listener.
 */
package com.torlelor.uc.mycar.backend.task;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.facade.GenericServiceFacade;
import com.torlelor.uc.mycar.backend.rest.HTTPRequestObject;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleSignalResponse;
import com.torlelor.uc.mycar.dto.DeviceParameterBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.enums.LiveStatusCalls;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.TabActivity;
import com.torlelor.uc.mycar.ui.history.HistoryDetailsActivity;
import com.torlelor.uc.mycar.utils.Constants;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DeleteVehicleSignalWarningTask extends AsyncTask<Void, Void, Void> {

    private final String TAG = DeleteVehicleSignalWarningTask.class.getName();

    private Context context;
    /**
     * Process-wide session map from SessionBean; this task reads "MY_CAR_OBJ" and "USER_DATA" from
     * it and writes "HTTP_REQUEST_OBJECT" and "INIT" into it.
     */
    private HashMap<String, Object> session;
    private GenericServiceFacade facade;
    private DialogViewer viewer;
    /**
     * Set in doInBackground and read in onPostExecute; it stays null when the facade call throws,
     * which sends onPostExecute down its failure branch.
     */
    private VehicleSignalResponse response;
    private Activity activity;
    private ConnectivityManager connectivityManager;
    private UserDataBean userDataBean;
    /**
     * Read once in the constructor; null when the session has no car object, and the offline check
     * treats null the same as "not in demo mode".
     */
    private MyCarObjBean myCarObj;
    private String signalId;
    /**
     * Only consulted when the activity is neither a TabActivity nor a HistoryDetailsActivity.
     */
    private DeleteWarningListener deleteWarningListener;

    /**
     * Instantiates a new delete vehicle signal warning task.
     *
     * @param activity - the activity
     * @param signalId - the id of the signal to delete
     */
    public DeleteVehicleSignalWarningTask(Activity activity, String signalId) {
        context = activity.getApplicationContext();
        session = SessionBean.getInstance().getSession();
        facade = new GenericServiceFacade(context);
        // Built from the activity rather than the application context because dialogs need an
        // activity window.
        viewer = new DialogViewer(activity);
        this.activity = activity;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.signalId = signalId;
        myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (activity instanceof TabActivity) {
            // Being offline is an error unless demo mode is on: with no network and myCarObj in
            // demo mode the condition is false and the task goes on; with no network and myCarObj
            // null the dialog is shown.
            if ((connectivityManager.getActiveNetworkInfo() == null && myCarObj != null && !myCarObj.isDemoMode())
                    || (connectivityManager.getActiveNetworkInfo() == null && myCarObj == null)) {
                // onPreExecute already runs on the UI thread, so the runnable runs at once;
                // cancel(true) marks the task cancelled, so AsyncTask calls onCancelled instead of
                // onPostExecute.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TabActivity) activity).disableAllProgressBar();
                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0l, null).show();
                        cancel(true);
                    }
                });
            }
        } else if (activity instanceof HistoryDetailsActivity) {
            // Same offline rule as above, but this screen is re-enabled instead of having its
            // progress bars stopped.
            if ((connectivityManager.getActiveNetworkInfo() == null && myCarObj != null && !myCarObj.isDemoMode())
                    || (connectivityManager.getActiveNetworkInfo() == null && myCarObj == null)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HistoryDetailsActivity) activity).enabledAllDetails();
                        Log.e(TAG, "Error: launch no-connection warning...");
                        viewer.showBasicDialog(DialogViewer.NO_CONNECTION_ERROR_ID, 0l, null).show();
                        cancel(true);
                    }
                });
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // USER_DATA must be in the session; if it is missing, getModelType throws and the
            // catch block below shows an error.
            userDataBean = (UserDataBean) session.get("USER_DATA");
            String language = Locale.getDefault().getLanguage();
            Log.d(TAG, "LANGUAGE: " + language);

            // Parameters sent with the request: the device language (for example "en"), the user's
            // model type, and the fixed values series "0" and visible "false".
            List<DeviceParameterBean> deviceParameters = new LinkedList<DeviceParameterBean>();
            deviceParameters.add(new DeviceParameterBean("language", language));
            deviceParameters.add(new DeviceParameterBean("modelType", userDataBean.getModelType()));
            deviceParameters.add(new DeviceParameterBean("series", "0"));
            deviceParameters.add(new DeviceParameterBean("visible", "false"));

            // The signal id itself is set as the request's URL value.
            String urlToInvoke = this.signalId;

            HTTPRequestObject httpRequestObject = new HTTPRequestObject();
            httpRequestObject.setDeviceParameters(deviceParameters);
            httpRequestObject.setUrlToInvoke(urlToInvoke);
            // The facade takes the request from the session, so this put must come before the call
            // on the next line.
            session.put("HTTP_REQUEST_OBJECT", httpRequestObject);
            response = (VehicleSignalResponse) facade.deleteVehicleSignalWarning();
            Log.d(TAG, "response.getResultStatus().getStatus()" + response.getResultStatus().getStatus());
            // Only RESULT_CODE_OK counts as success; any other status shows a generic error dialog
            // with the server's description, and onPostExecute then takes its failure branch.
            if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                Log.d(TAG, "Delete ok");
            } else {
                // This code runs on a worker thread, so the dialog has to be posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0l, response.getResultStatus().getErrorDescription()).show();
                    }
                });
                Log.e(TAG, "Generic error - [" + response.getResultStatus().getErrorCode() + "] - " + response.getResultStatus().getErrorDescription());
            }
        } catch (Exception e) {
            // Any exception lands here, including a failed cast or missing session data; the
            // screen is restored and an error dialog is shown.
            Log.e(TAG, "Generic Error on delete Vehicle Signal Warning Data API", e);
            if (activity instanceof TabActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TabActivity) activity).disableAllProgressBar();
                        // TabActivity gets a generic dialog carrying the exception message, while
                        // the details screen gets a layout error dialog with no message.
                        viewer.showBasicDialog(DialogViewer.GENERIC_ERROR_ID, 0l, e.getMessage()).show();
                    }
                });
            } else if (activity instanceof HistoryDetailsActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HistoryDetailsActivity) activity).enabledAllDetails();
                        viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0l, null).show();
                        cancel(true);
                    }
                });
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (activity instanceof TabActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success, "INIT" is set to true in the session and TabActivity restarts
                    // its OTHERS calls to reload data; otherwise the progress bars are only
                    // stopped.
                    if (response != null && response.getResultStatus() != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        session.put("INIT", true);
                        ((TabActivity) activity).startAsyncThreads(LiveStatusCalls.OTHERS);
                    } else {
                        ((TabActivity) activity).disableAllProgressBar();
                    }
                }
            });

        } else if (activity instanceof HistoryDetailsActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success the details screen closes with RESULT_REMOVE_SIGNAL_OK so its
                    // caller can react; on failure it stays open with RESULT_REMOVE_SIGNAL_KO set.
                    if (response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
                        ((HistoryDetailsActivity) activity).setResult(Constants.RESULT_REMOVE_SIGNAL_OK);
                        activity.finish();
                    } else {
                        ((HistoryDetailsActivity) activity).setResult(Constants.RESULT_REMOVE_SIGNAL_KO);
                    }
                }
            });
        } else if (deleteWarningListener != null) {
            // The listener is called on every completion, whether the delete succeeded or failed,
            // and it receives no result.
            deleteWarningListener.onWarningDeleted();
        }
    }

    /**
     * Must be set before the task finishes, because it is read only in onPostExecute.
     */
    public void setDeleteWarningListener(DeleteWarningListener deleteWarningListener) {
        this.deleteWarningListener = deleteWarningListener;
    }

    public interface DeleteWarningListener {
        void onWarningDeleted();
    }
}
