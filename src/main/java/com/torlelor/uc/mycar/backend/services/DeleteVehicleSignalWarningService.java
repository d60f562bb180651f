/*
 * Deletes a solved warning by calling the web service client's update request with the
 * delete-warning service name and the signal context, and expects a VehicleSignalResponse back.
 * The constructor fetches the client once, and callService wraps any WebServiceException in a
 * ServiceException and logs where the call starts and ends.
 */
package com.torlelor.uc.mycar.backend.services;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.backend.rest.WebServiceClient;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleSignalResponse;
import com.torlelor.uc.mycar.exception.ServiceException;
import com.torlelor.uc.mycar.exception.WebServiceException;

/**
 * Service wrapper for deleting (hiding) a solved warning (session "HTTP_REQUEST_OBJECT": signal id and parameters).
 */
public class DeleteVehicleSignalWarningService {

	private static final String TAG = DeleteVehicleSignalWarningService.class.getName();

	private WebServiceClient webServiceClient;

	public DeleteVehicleSignalWarningService(Context context) {
		webServiceClient = WebServiceClient.getInstance(context);
	}

	public BeanResponse callService() throws ServiceException {
		Log.d(TAG, "callService [START]");
		try {
			// Unlike the retrieve services, this call uses doUpdateRequest; only the service name,
			// the context and the answer type are passed in.
			return webServiceClient.doUpdateRequest(WebServiceClient.DELETE_VEHICLE_SIGNAL_WARNING_NAME, WebServiceClient.HTTP_CONTEXT_SIGNAL, VehicleSignalResponse.class);
		} catch (WebServiceException ex) {
			// Passing the original exception as the cause keeps its stack trace after it is
			// wrapped.
			throw new ServiceException(ex.getMessage(), ex);
		} finally {
			// Runs on success and on failure alike, so every START log line has a matching END
			// line.
			Log.d(TAG, "callService [END]");
		}
	}
}
