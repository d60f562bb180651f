/*
 * Runs the dealer search through the web service client's plain request, using the workshops
 * service name and the dealer-locator context, and expects a WorkshopsResponse back. callService
 * logs where it starts and ends and rethrows a WebServiceException as a ServiceException with the
 * same message and cause.
 */
package com.torlelor.uc.mycar.backend.services;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.backend.rest.WebServiceClient;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.WorkshopsResponse;
import com.torlelor.uc.mycar.exception.ServiceException;
import com.torlelor.uc.mycar.exception.WebServiceException;

/**
 * Service wrapper for the dealer locator (session "invoke_url": "<region>?brand=..&latitude=..").
 */
public class RetrieveWorkshopsService {

	private static final String TAG = RetrieveWorkshopsService.class.getName();

	private WebServiceClient webServiceClient;

	public RetrieveWorkshopsService(Context context) {
		// The client is fetched once from the given context and is kept for every later call.
		webServiceClient = WebServiceClient.getInstance(context);
	}

	public BeanResponse callService() throws ServiceException {
		Log.d(TAG, "callService [START]");
		try {
			return webServiceClient.doRequest(WebServiceClient.GET_WORKSHOPS_SERVICE_NAME, WebServiceClient.HTTP_CONTEXT_DEALER_LOCATOR, WorkshopsResponse.class);
		} catch (WebServiceException ex) {
			throw new ServiceException(ex.getMessage(), ex);
		} finally {
			Log.d(TAG, "callService [END]");
		}
	}
}
