/*
 * Fetches the vehicle's timeline through the web service client's plain request, using the
 * timeline service name and context, and expects a VehicleTimelineResponse back. callService logs
 * where it starts and ends and rethrows a WebServiceException as a ServiceException with the same
 * message and cause.
 */
package com.torlelor.uc.mycar.backend.services;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.backend.rest.WebServiceClient;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleTimelineResponse;
import com.torlelor.uc.mycar.exception.ServiceException;
import com.torlelor.uc.mycar.exception.WebServiceException;

/**
 * Service wrapper for the vehicle timeline (session "invoke_url": "<vin>?language=..").
 */
public class RetrieveVehicleTimelineService {

	private static final String TAG = RetrieveVehicleTimelineService.class.getName();

	private WebServiceClient webServiceClient;

	public RetrieveVehicleTimelineService(Context context) {
		webServiceClient = WebServiceClient.getInstance(context);
	}

	public BeanResponse callService() throws ServiceException {
		Log.d(TAG, "callService [START]");
		try {
			return webServiceClient.doRequest(WebServiceClient.GET_VEHICLE_TIMELINE_SERVICE_NAME, WebServiceClient.HTTP_CONTEXT_TIMELINE, VehicleTimelineResponse.class);
		} catch (WebServiceException ex) {
			// Callers handle only ServiceException; the original client error is still reachable
			// through getCause.
			throw new ServiceException(ex.getMessage(), ex);
		} finally {
			Log.d(TAG, "callService [END]");
		}
	}
}
