/*
 * Fetches the user's data in the background through the service facade and, when the result status
 * is OK, stores a UserDataBean built from it in the shared session map under "USER_DATA_ECODRIVE".
 * Outside demo mode, doInBackground first puts an "invoke_url" built from getFiatId into the same
 * session map, before retrieveUserData is called. fillUserDataBean reads only the first device of
 * the response. A non-OK status, a null response or any exception is logged, and no new bean is
 * stored.
 */
package com.selledor.ecodrive.taskscheduler;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;

import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.dto.DeviceParameterBean;
import com.selledor.ecodrive.dto.UserDataBean;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.taskscheduler.facade.GenericServiceFacade;
import com.selledor.ecodrive.taskscheduler.rest.bean.BeanResponse;
import com.selledor.ecodrive.taskscheduler.rest.bean.response.DeviceParameter;
import com.selledor.ecodrive.taskscheduler.rest.bean.response.UserDataResponse;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LoadUserDataTask extends AsyncTask<Void, Void, Void> {
	
	private GenericServiceFacade facade;
	private final String TAG = LoadUserDataTask.class.getName();
	
	private Context context;
	private UserDataBean userDataBean;
	private UserDataResponse response;
	private HashMap<String,Object> session;
	private View myContentView;
	private EcoDriveObjBean ecoDriveObj;
	private Activity activity;
	private ConnectivityManager connectivityManager;

	/**
	 * Uses the application context for the facade and the system service, and keeps the activity
	 * for runOnUiThread calls.
	 */
	public LoadUserDataTask(final EcoDriveObjBean ecoDriveObj, Activity activity){
		
		this.context = activity.getApplicationContext();
		this.session = SessionBean.getInstance().getSession();
		this.facade = new GenericServiceFacade(context);
		this.ecoDriveObj = ecoDriveObj;
		this.activity = activity;
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
	}

	@Override
	protected Void doInBackground(Void... param) {

		try {

			if (!ecoDriveObj.isDemoMode()) {
				// For example, an id of "123" gives "123?scenario=MYCAR". In demo mode nothing is
				// written, so any earlier invoke_url in the session stays.
				String invoke_url = ecoDriveObj.getFiatId() + "?scenario=MYCAR";
				session.put("invoke_url", invoke_url);
			}

			// If the facade returns some other type, the cast throws ClassCastException, and the
			// catch block below logs it.
			response = (UserDataResponse) facade.retrieveUserData();
			if (response != null) MessageUtility.inlineDebug(TAG, "RESULT STATUS: " + response.getResultStatus().getStatus());

			// The status is compared with equals, so only an exact match of RESULT_CODE_OK counts
			// as success.
			if(response != null && response.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)){
					fillUserDataBean(response);
			} else {

				activity.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
				// The error code and description are logged only when a response exists; otherwise
				// a fixed message is logged.
				Log.e(TAG, response == null ? "Generic error - no response" : "Generic error - ["+ response.getResultStatus().getErrorCode() + "] - "+ response.getResultStatus().getErrorDescription() );
				
			}
		} catch (Exception e) {
			// Exceptions thrown inside fillUserDataBean also land here, and then the session keeps
			// whatever bean it held before.
			Log.e(TAG,"Generic Error on User Data API", e);

			activity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});

		}


		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);

		activity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});

	}
	
	/**
	 * The device count covers all devices, but the parameters come only from devices[0]. Names are
	 * matched without regard to case, so "series" sets the series field. If a name appears more
	 * than once, the last value wins for that field.
	 */
	public void fillUserDataBean(UserDataResponse response){
		
		this.userDataBean = new UserDataBean();
		
		this.userDataBean.setMyCarLastAccessTimestamp(response.getMyCarLastAccessTimestamp());
		this.userDataBean.setUserId(response.getUserId());
		
		
		String typeModel = null;
		String modelType = null;
		String series = null;
		String brandDescription = null;

		List<DeviceParameterBean> parameters = new LinkedList<DeviceParameterBean>();
		DeviceParameterBean deviceParameterBean = null;
		// With an empty devices array, the four fields stay null, the list stays empty and the
		// device count is not set, but the bean is still stored.
		if(response != null && response.getDevices().length > 0){
            // Only the parameters of the first device are saved
            this.userDataBean.setDevices(response.getDevices().length);

            DeviceParameter[] myCar = response.getDevices()[0].getParameters();

			for (DeviceParameter deviceParameter : myCar) {

				deviceParameterBean = new DeviceParameterBean();

				// BRAND and VERSION set no field. Like every other name, they are only copied into
				// the list below.
				if(deviceParameter.getName().equalsIgnoreCase("BRAND")){
				} else if(deviceParameter.getName().equalsIgnoreCase("MODEL_TYPE")){
                    modelType = deviceParameter.getValue();
				} else if(deviceParameter.getName().equalsIgnoreCase("VERSION")){
				} else if(deviceParameter.getName().equalsIgnoreCase("MODEL_DESCRIPTION")){
					typeModel = deviceParameter.getValue();
				} else if(deviceParameter.getName().equalsIgnoreCase("SERIES")){
					series = deviceParameter.getValue();
				} else if(deviceParameter.getName().equalsIgnoreCase("BRAND_DESCRIPTION")) {
                    brandDescription = deviceParameter.getValue();
                }

				deviceParameterBean.setName(deviceParameter.getName());
				deviceParameterBean.setValue(deviceParameter.getValue());
				// Every parameter, whether or not its name is recognised, goes into the list in
				// response order.
				parameters.add(deviceParameterBean);


			}



		}
		this.userDataBean.setModelType(modelType);
		this.userDataBean.setTypeModel(typeModel == null ? null : typeModel);
		this.userDataBean.setSeries(series == null ? null : series);
		this.userDataBean.setBrandDescription(brandDescription);

		this.userDataBean.setParameters(parameters);

		// Replaces any bean stored earlier under this key.
		this.session.put("USER_DATA_ECODRIVE", this.userDataBean);
		
	}



}
