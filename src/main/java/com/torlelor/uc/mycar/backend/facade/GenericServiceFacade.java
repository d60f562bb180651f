/*
 * Exposes each MyCar backend call as a public no-argument method returning BeanResponse, so
 * BackendRequestHandler can pick one by the name in its METHOD_TO_INVOKE extra and call it through
 * reflection on its worker thread. Every method builds the matching service with the stored
 * context, calls callService() and hands the response back unchanged, logging START and END around
 * it. A ServiceException is rethrown as FiatException with the original as cause, which is the
 * chain catchException unpacks to choose an error code.
 */
package com.torlelor.uc.mycar.backend.facade;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.services.DeleteVehicleSignalWarningService;
import com.torlelor.uc.mycar.backend.services.RetrieveUserDataService;
import com.torlelor.uc.mycar.backend.services.RetrieveVehicleLiveStatusService;
import com.torlelor.uc.mycar.backend.services.RetrieveVehicleTimelineService;
import com.torlelor.uc.mycar.backend.services.RetrieveWorkshopsService;
import com.torlelor.uc.mycar.exception.FiatException;
import com.torlelor.uc.mycar.exception.ServiceException;

/**
 * Represent a Facade of MyCar services. Its methods are looked up by name
 * and invoked through reflection by
 * "com.torlelor.uc.mycar.backend.BackendRequestHandler.run()"
 * 
 */
public class GenericServiceFacade extends FiatServiceFacade {

	/**
	 * Calling class name
	 */
	private static final String TAG = GenericServiceFacade.class.getName();

	/**
	 * The handler obtains this constructor with getDeclaredConstructor(Context.class) and passes
	 * the application context, which the superclass keeps in the protected field every service
	 * below receives.
	 */
	public GenericServiceFacade(Context context) {
		super(context);
	}

	/**
	 * Retrieves user data
	 * 
	 * @return
	 * @throws FiatException
	 */
	public BeanResponse retrieveUserData() throws FiatException {
		Log.d(TAG, "retrieveUserData() [START]");

		BeanResponse beanResponse;

		// These methods take no arguments, so the caller must send an empty PARAMETERS array:
		// run() builds the Class[] from the parameters, only a zero-length array matches here, and
		// a null array cancels the request.
		try {
			RetrieveUserDataService service = new RetrieveUserDataService(context);
			beanResponse = service.callService();
		} catch (ServiceException e) {
			// Reflection wraps this in an InvocationTargetException; run() passes its cause, this
			// FiatException with e as cause, to catchException.
			throw new FiatException(e.getMessage(), e);
		}

		Log.d(TAG, "retrieveUserData() [END]");

		// The handler returns RESULT_CANCELED when this is null or its status is KO, and RESULT_OK
		// otherwise.
		return beanResponse;
	}

	/**
	 * Retrieves Vehicle timeline
	 * 
	 * @return
	 * @throws FiatException
	 */
	public BeanResponse getVehicleTimeline() throws FiatException {
		Log.d(TAG, "getVehicleTimeline() [START]");

		BeanResponse beanResponse;

		try {
			RetrieveVehicleTimelineService service = new RetrieveVehicleTimelineService(context);
			beanResponse = service.callService();
		} catch (ServiceException e) {
			throw new FiatException(e.getMessage(), e);
		}

		Log.d(TAG, "getVehicleTimeline() [END]");

		return beanResponse;
	}

	/**
	 * Retrieves Vehicle live status
	 * 
	 * @return
	 * @throws FiatException
	 */
	public BeanResponse getVehicleLiveStatus() throws FiatException {
		Log.d(TAG, "getVehicleLiveStatus() [START]");

		BeanResponse beanResponse;

		try {
			RetrieveVehicleLiveStatusService service = new RetrieveVehicleLiveStatusService(context);
			beanResponse = service.callService();
		} catch (ServiceException e) {
			throw new FiatException(e.getMessage(), e);
		}

		Log.d(TAG, "getVehicleLiveStatus() [END]");

		return beanResponse;
	}

	/**
	 * Delete Vehicle warning status
	 * 
	 * @return
	 * @throws FiatException
	 */
	public BeanResponse deleteVehicleSignalWarning() throws FiatException {
		Log.d(TAG, "deleteVehicleSignalWarning() [START]");

		BeanResponse beanResponse;

		try {
			DeleteVehicleSignalWarningService service = new DeleteVehicleSignalWarningService(context);
			beanResponse = service.callService();
		} catch (ServiceException e) {
			throw new FiatException(e.getMessage(), e);
		}

		Log.d(TAG, "deleteVehicleSignalWarning() [END]");

		return beanResponse;
	}

	/**
	 * get close workshops
	 * 
	 * @return
	 * @throws FiatException
	 */
	public BeanResponse getWorkshops() throws FiatException {
		Log.d(TAG, "getWorkshops() [START]");

		BeanResponse beanResponse;

		try {
			RetrieveWorkshopsService service = new RetrieveWorkshopsService(context);
			beanResponse = service.callService();
		} catch (ServiceException e) {
			throw new FiatException(e.getMessage(), e);
		}

		Log.d(TAG, "getWorkshops() [END]");

		return beanResponse;
	}

}
