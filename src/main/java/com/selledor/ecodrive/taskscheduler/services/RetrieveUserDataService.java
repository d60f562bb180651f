/*
 * Fetches the user's data by building a service-name map and passing it to the shared
 * WebServiceClient. The session's EcoDrive object decides the path: in demo mode the client's
 * file-based path is used, otherwise the HTTP path. Transport failures arrive as
 * WebServiceException and leave as ServiceException with the same message, so callers handle a
 * single exception type.
 */
package com.selledor.ecodrive.taskscheduler.services;

import android.content.Context;

import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.taskscheduler.exception.ServiceException;
import com.selledor.ecodrive.taskscheduler.exception.WebServiceException;
import com.selledor.ecodrive.taskscheduler.rest.WebServiceClient;
import com.selledor.ecodrive.taskscheduler.rest.bean.BeanResponse;
import com.selledor.ecodrive.taskscheduler.rest.bean.response.UserDataResponse;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Service wrapper for retrieve user data
 */
public class RetrieveUserDataService implements IService {

	private static final String TAG = RetrieveUserDataService.class.getName();

	/*
	 * Fields.
	 */
	private WebServiceClient webServiceClient;
	private HashMap<String, Object> session;
	private EcoDriveObjBean ecoDriveObj;

	/**
	 * Constructor
	 * 
	 */
	public RetrieveUserDataService(Context context) {
		// getInstance builds the client only on its first call, so the context passed here is used
		// only if no client exists yet.
		webServiceClient = WebServiceClient.getInstance(context);
		session = SessionBean.getInstance().getSession();
		// Read once here; the demo flag is still checked on every callService call, against this
		// same object.
		ecoDriveObj = (EcoDriveObjBean)session.get("ECO_DRIVE_OBJ");
	}

	/**
	 * Method to invoke the service
	 * 
	 * @return
	 * @throws ServiceException
	 */
	@Override
	public BeanResponse callService() throws ServiceException {
		MessageUtility.inlineDebug(TAG, "RetrieveUserDataService.callService [START]");
		UserDataResponse userDataResponse = null;
		try {
			Map<String, String> httpHeaderPar = new HashMap<>();
			// doRequest reads the "service" entry only to name the service in the
			// WebServiceException message when a request fails.
			httpHeaderPar.put(WebServiceClient.HTTP_SERVICE_PARAMETER, WebServiceClient.RETRIEVE_USER_DATA_SERVICE_NAME);

			if(ecoDriveObj.isDemoMode()){
				// The demo path takes no header map.
				userDataResponse = webServiceClient.doRequestFromFile(WebServiceClient.HTTP_CONTEXT_USER,UserDataResponse.class);
			}else{
				// call to web service 
				userDataResponse = webServiceClient.doRequest(WebServiceClient.HTTP_CONTEXT_USER, UserDataResponse.class, httpHeaderPar);
			}

		} catch (WebServiceException ex) {
			throw new ServiceException(ex.getMessage(), ex);
		}

		MessageUtility.inlineDebug(TAG, "RetrieveUserDataService.callService [END]");
		return userDataResponse;
	}
}
