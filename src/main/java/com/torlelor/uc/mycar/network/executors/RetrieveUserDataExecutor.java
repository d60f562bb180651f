/*
 * Fetches the user's data for the current token id, turns the JSON reply into a UserDataBean,
 * stores it in the shared session under "USER_DATA" and reports the outcome to an optional
 * listener. run() builds the URL and queues a Volley request on SecureRequestManager. onResponse
 * parses the reply with Gson and calls fillUserDataBean only when the result status equals
 * RESULT_CODE_OK. A null bean, whether from a bad status or an exception while filling, and any
 * Volley error all end in notifyErrorListener. The listener is read when the reply arrives, so it
 * must be set before then to be notified.
 */
package com.torlelor.uc.mycar.network.executors;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.DeviceDetails;
import com.torlelor.uc.mycar.backend.rest.bean.response.DeviceParameter;
import com.torlelor.uc.mycar.brandization.BrandManager;
import com.torlelor.uc.mycar.dto.DeviceParameterBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.network.interfaces.RetrieveUserDataListener;
import com.torlelor.uc.mycar.network.responses.UserDataResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class RetrieveUserDataExecutor extends MyCarNetworkExecutor {
	
	private RetrieveUserDataListener retrieveUserDataListener;
	
	public RetrieveUserDataExecutor(Context context) {
		super(context);
	}
	
	public void run() {
		executeRetrieveUserDataRequest();
	}
	
	private void executeRetrieveUserDataRequest() {
		String serverUrl = getProperties().getServerUrl();
		String tokenId = getFiatId();
		// With a token id of "abc" the path becomes
		// "/retrieve-user-data-rest/sec/1.0.0/abc?scenario=MYCAR", appended directly to the server
		// URL.
		String urlString = "/retrieve-user-data-rest/sec/1.0.0/" + tokenId + "?scenario=MYCAR";
		String url = serverUrl + urlString;
		GFJsonObjectRequest gfJsonObjectRequest = new GFJsonObjectRequest(url, null,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.d(LOG_TAG, LOG_TAG + " response: " + response.toString());
					UserDataResponse userDataResponse = getGson().fromJson(response.toString(), UserDataResponse.class);
					UserDataBean userDataBean = null;
					if (userDataResponse != null && userDataResponse.getResultStatus() != null && userDataResponse.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_OK)) {
						userDataBean = fillUserDataBean(userDataResponse);
					}
					// On a missing listener the result is dropped silently, though the bean is
					// still in the session.
					if (retrieveUserDataListener != null) {
						if (userDataBean == null) {
							notifyErrorListener();
						} else {
							retrieveUserDataListener.onUserDataRetrieved(userDataBean);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.d(LOG_TAG, LOG_TAG + " error response: " + error.getLocalizedMessage());
					notifyErrorListener();
				}
			});
		gfJsonObjectRequest.setHeaders(getHeaders());
		gfJsonObjectRequest.retryOnNonSecureRequestManager();
		// The request is tagged with this class's canonical name in the shared queue.
		SecureRequestManager.getInstance(getContext()).addToRequestQueue(gfJsonObjectRequest, getClass().getCanonicalName());
	}
	
	private void notifyErrorListener() {
		if (retrieveUserDataListener != null) {
			retrieveUserDataListener.onUserDataRetrieveFailed();
		}
	}
	
	/**
	 * Any exception thrown while copying the response is swallowed and turned into null, which
	 * onResponse reports as a failure. The session entry is written only when the whole bean was
	 * built.
	 */
	private UserDataBean fillUserDataBean(UserDataResponse userDataResponse) {
		try {

			UserDataBean userDataBean = new UserDataBean();
			userDataBean.setMyCarLastAccessTimestamp(userDataResponse.getMyCarLastAccessTimestamp());
			userDataBean.setUserId(userDataResponse.getUserId());

			List<DeviceParameterBean> parameters = new LinkedList<DeviceParameterBean>();
			DeviceDetails deviceDetails = null;
			String brand = null;
			String type = null;
			String version = null;
			String series = null;
			String brandDescription = null;

			// With no devices the device count stays unset, the parameter list stays empty and
			// type stays null, so typeModel ends up null too.
			if (userDataResponse.getDevices() != null && userDataResponse.getDevices().length > 0) {
				userDataBean.setDevices(userDataResponse.getDevices().length);
				// get the parameters details for the shown vehicle
				deviceDetails = userDataResponse.getDevices()[0];
				// Keeps the first device whose VIN matches getVin() ignoring case, otherwise the
				// first device. For VINs "A1" and "B2" and a current VIN of "b2", the second
				// device is chosen.
				for (int i=0; i<userDataResponse.getDevices().length; i++) {
					DeviceDetails device = userDataResponse.getDevices()[i];
					if (device.getVin().equalsIgnoreCase(getVin())) {
						deviceDetails = device;
						break;
					}
				}

				// Every parameter is copied into the list whatever its name, MODEL_DESCRIPTION
				// included. The recognised names also fill local fields, and a later duplicate
				// name overwrites the earlier value.
				for (DeviceParameter deviceParameter : deviceDetails.getParameters()) {
					DeviceParameterBean dpbean = new DeviceParameterBean();
					if (deviceParameter.getName().equalsIgnoreCase("BRAND")) {
						brand = deviceParameter.getValue();
					} else if (deviceParameter.getName().equalsIgnoreCase("MODEL_TYPE")) {
						type = deviceParameter.getValue();
					} else if (deviceParameter.getName().equalsIgnoreCase("VERSION")) {
						version = deviceParameter.getValue();
					} else if (deviceParameter.getName().equalsIgnoreCase("MODEL_DESCRIPTION")) {
						// model description is not used
					} else if (deviceParameter.getName().equalsIgnoreCase("SERIES")) {
						series = deviceParameter.getValue();
					} else if (deviceParameter.getName().equalsIgnoreCase("BRAND_DESCRIPTION")) {
						brandDescription = deviceParameter.getValue();
					}
					dpbean.setName(deviceParameter.getName());
					dpbean.setValue(deviceParameter.getValue());
					parameters.add(dpbean);
				}
			}

			userDataBean.setModelType(type);

			String typeModel = null;
			// The model name lookup runs only for a non-blank type. Version and brand may still be
			// null here.
			if (type != null && type.trim().length() > 0) {
				typeModel = BrandManager.getModelName(type, version, brand);
			}
			userDataBean.setTypeModel(typeModel == null ? null : typeModel);
			userDataBean.setSeries(series == null ? null : series);
			userDataBean.setBrandDescription(brandDescription);
			userDataBean.setParameters(parameters);
			
			HashMap<String, Object> session = SessionBean.getInstance().getSession();
			session.put("USER_DATA", userDataBean);
			
			return userDataBean;
		} catch (Exception e) {
			return null;
		}
	}
	public void setRetrieveUserDataListener(RetrieveUserDataListener retrieveUserDataListener) {
		this.retrieveUserDataListener = retrieveUserDataListener;
	}

}
