/*
 * Fetches the user's data through the web service client's plain request, using the
 * retrieve-user-data service name and the user context, and expects a UserDataResponse. Each call
 * is logged at start and end, and a WebServiceException is rethrown as a ServiceException with the
 * same message and the original as its cause.
 */
package com.torlelor.uc.mycar.backend.services;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.backend.rest.WebServiceClient;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.network.responses.UserDataResponse;
import com.torlelor.uc.mycar.exception.ServiceException;
import com.torlelor.uc.mycar.exception.WebServiceException;

/**
 * Service wrapper for retrieve user data (session "invoke_url": "<fiatId>?scenario=MYCAR").
 */
public class RetrieveUserDataService {

	private static final String TAG = RetrieveUserDataService.class.getName();

	private WebServiceClient webServiceClient;

	public RetrieveUserDataService(Context context) {
		// getInstance is called with the given context once, in the constructor; every callService
		// call reuses that client.
		webServiceClient = WebServiceClient.getInstance(context);
	}

	public BeanResponse callService() throws ServiceException {
		Log.d(TAG, "callService [START]");
		try {
			return webServiceClient.doRequest(WebServiceClient.RETRIEVE_USER_DATA_SERVICE_NAME, WebServiceClient.HTTP_CONTEXT_USER, UserDataResponse.class);
		} catch (WebServiceException ex) {
			throw new ServiceException(ex.getMessage(), ex);
		} finally {
			Log.d(TAG, "callService [END]");
		}
	}
}
