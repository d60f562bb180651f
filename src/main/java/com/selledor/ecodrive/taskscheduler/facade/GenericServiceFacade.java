package com.selledor.ecodrive.taskscheduler.facade;

import android.content.Context;

import com.selledor.ecodrive.taskscheduler.exception.FiatException;
import com.selledor.ecodrive.taskscheduler.exception.ServiceException;
import com.selledor.ecodrive.taskscheduler.rest.bean.BeanResponse;
import com.selledor.ecodrive.taskscheduler.services.IService;
import com.selledor.ecodrive.taskscheduler.services.RetrieveUserDataService;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Custom facade to expose generic services such a retrieve user data one.
 */
public class GenericServiceFacade extends FiatServiceFacade {

	private static final String TAG = GenericServiceFacade.class.getName();

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public GenericServiceFacade(final Context context) {
		super(context);
	}

	/**
	 * Service method which allow to get the data of the user
	 *
	 * @return
	 * @throws FiatException
	 */
	public BeanResponse retrieveUserData() throws FiatException {

		// Returns whatever the service returns, which may be null. Only ServiceException is
		// converted; unchecked exceptions pass through unchanged.
		MessageUtility.inlineDebug(TAG, "retrieveUserData() [START]");
		BeanResponse userData = null;
		IService callService = null;

		try {
			// A new service per call; it reads the session entry when constructed, so each call
			// sees the current one.
			callService = new RetrieveUserDataService(this.context);
			userData = callService.callService();

		} catch (ServiceException ex) {
			// Rewrapped as FiatException, keeping both the message and the original exception as
			// cause.
			throw new FiatException(ex.getMessage(),ex);
		}
		MessageUtility.inlineDebug(TAG, "retrieveUserData() [END]");
		return userData;
	}
}
