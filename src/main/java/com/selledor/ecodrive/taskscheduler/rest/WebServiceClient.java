package com.selledor.ecodrive.taskscheduler.rest;

import android.content.Context;

import com.selledor.ecodrive.ApplicationProperties;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.taskscheduler.exception.ServerInternalException;
import com.selledor.ecodrive.taskscheduler.exception.ServiceNotFoundException;
import com.selledor.ecodrive.taskscheduler.exception.WebServiceException;
import com.selledor.ecodrive.taskscheduler.rest.bean.BeanResponse;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.utils.IOUtil;
import com.selledor.ecodrive.utils.MessageUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Process-wide singleton that sends GET requests with the user's id and token headers and maps 200
 * responses to beans with Gson.
 */
public class WebServiceClient {

	private static final String TAG = WebServiceClient.class.getName();

	/**
	 * Base services
	 */
	//check application version
	public static final String CHECK_APPLICATION_SERVICE_NAME = "GENERICSERVICE.checkApplicationVersion";
	//user data service
	public static final String RETRIEVE_USER_DATA_SERVICE_NAME = "retrieveUserData";
	public static final String GET_VEHICLE_LIVE_STATUS_SERVICE_NAME = "getVehicleLiveStatus";
	public static final String GET_VEHICLE_TIMELINE_SERVICE_NAME = "getVehicleTimeline";
	public static final String DELETE_VEHICLE_SIGNAL_WARNING_NAME = "deleteVehicleSignalWarning";
	public static final String GET_WORKSHOPS_SERVICE_NAME = "getWorkshops";

	/**
	 * String list of base services
	 */
	public static final String[] BASE_SERVICES = new String[] {
		CHECK_APPLICATION_SERVICE_NAME,
		RETRIEVE_USER_DATA_SERVICE_NAME,
		GET_VEHICLE_TIMELINE_SERVICE_NAME,
		GET_VEHICLE_LIVE_STATUS_SERVICE_NAME,
		DELETE_VEHICLE_SIGNAL_WARNING_NAME,
		GET_WORKSHOPS_SERVICE_NAME
	};

	/**
	 * HTTP parameters
	 */
	public static final String HTTP_SERVICE_PARAMETER = "service";
	public static final String HTTP_REQUEST_OBJECT = "HTTP_REQUEST_OBJECT";

	/*
	 * HTTP Context Root
	 *
	 */
	public static final String USER_CONTEXT_ROOT = "/user";

	public static final String DEFAULT_CONTEXT_ROOT = "/vehicle";

	public static final String HTTP_LANGUAGE_PARAMETER = "language";
	public static final String HTTP_CLIENT_PARAMETER = "client";
	public static final String HTTP_INVOKE_URL = "invoke_url";

	public static final String HTTP_VISIBLE_PARAMETER = "visible";
	public static final String HTTP_FIAT_ID_PARAMETER = "x-fiat_id";
	public static final String HTTP_TOKEN_PARAMETER = "Authorization";

	public static final String HTTP_MODEL_TYPE_PARAMETER = "modelType";
	public static final String HTTP_SERIES_PARAMETER = "series";

	public static final String HTTP_ACCEPT_ENCODING_PARAMETER = "Accept-Encoding";

	//Connection management parameters
	public static final String CONNECTION_TIMEOUT = "http.connection.timeout";
	/**
	 * Milliseconds: 20*1000 = 20000 ms, i.e. 20 seconds.
	 */
	public static final int CONNECT_TIMEOUT = 20*1000;
	public static final int READ_RESPONSE_TIMEOUT = 20*1000;

	/*
	 *  Fields
	 */
	private static WebServiceClient singleton = null;

	/*
	 * Contesto dove si trovano alcune informazioni utili
	 */
	private Context context;
	private HashMap<String, Object> session;
	private Gson gson;
	private String parameterUrl;
	private String baseUrl;
	private HttpClient httpClient;
	private ApplicationProperties props;
	private EcoDriveObjBean ecoDriveObj;

	public static final String HTTP_CONTEXT_USER;
	 static {
		// Chosen once at class load; the LAUNCH_SUPER_APP build uses the "/sec/" path.
		HTTP_CONTEXT_USER = (Constants.LAUNCH_SUPER_APP? "/retrieve-user-data-rest/sec/1.0.0/" :"/retrieve-user-data-rest/1.0.0/");
	}

	/*
	 * Singleton constructor
	 */
	private WebServiceClient(Context context) {
		// The singleton keeps this first context; contexts passed to later getInstance calls are
		// ignored.
		this.context = context;
		// create the HttpClient
		session = SessionBean.getInstance().getSession();
		httpClient = new DefaultHttpClient();
		// The connection and read timeouts are applied to the client here.
		httpClient.getParams().setParameter(CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), READ_RESPONSE_TIMEOUT);
		props = ApplicationProperties.getInstance(context);

		// create gson instance
		gson = (new GsonBuilder())
				.setDateFormat("yyyy-MM-dd hh:mm:ss.s ZD")
				.create();

		// The session bean and base URL are captured once, so a later change to "ECO_DRIVE_OBJ" or
		// the server URL is not seen by this instance.
		ecoDriveObj = (EcoDriveObjBean)session.get("ECO_DRIVE_OBJ");

		baseUrl = props.getServerUrl();
		Log.i(TAG, "WebServiceClient instance created.");
	}

	/*
	 * Get instance before request
	 */
	public static synchronized WebServiceClient getInstance(Context context) {
		// Synchronized so that concurrent first calls create only one instance.
		if (singleton == null) {
			singleton = new WebServiceClient(context);
		}
		return singleton;
	}

	/**
	 * Method for doing call to service
	 *
	 * @param context
	 * @param outputPar
	 * @param httpHeaderPar
	 * @return
	 * @throws WebServiceException
	 */
	public <T extends BeanResponse> T doRequest(String context, final Class<T> outputPar, Map<String, String> httpHeaderPar) throws WebServiceException {
		// Returns a bean only on status 200. Every other status and every failure, including a
		// missing session bean, reaches the caller as WebServiceException.
		MessageUtility.inlineDebug(TAG, "WebServiceClient.doRequest [START]");
		T output = null;
		HttpResponse httpResponse = null;
		int httpStatus = 0;
		String urlToInvoke = null;

		try {

			//Invoke URL of service from the session
			parameterUrl=(String)session.get(HTTP_INVOKE_URL);
			// The URL is baseUrl + context + the session's "invoke_url". For "B",
			// "/retrieve-user-data-rest/1.0.0/" and "P" this gives
			// "B/retrieve-user-data-rest/1.0.0/P"; a missing entry appends "null".
			urlToInvoke= baseUrl+ context+parameterUrl;

			MessageUtility.inlineDebug(TAG, "urlToInvoke: " + urlToInvoke);

			// Prepare REST packet
			HttpGet httpGet = new HttpGet(urlToInvoke);

			//To support compression
			httpGet.setHeader(HTTP_ACCEPT_ENCODING_PARAMETER, "gzip,deflate");
			// Header parameters common to all call (fiat id, token)
			httpGet.setHeader(HTTP_FIAT_ID_PARAMETER, ecoDriveObj.getFiatId());
			// Both values come from the session bean captured at construction.
			httpGet.setHeader(HTTP_TOKEN_PARAMETER, ecoDriveObj.getToken());

			//Perform the request and catch HTTP Response
			httpResponse = httpClient.execute(httpGet);

			// Retrieve HTTP Response Status
			httpStatus = httpResponse.getStatusLine().getStatusCode();
			MessageUtility.inlineDebug(TAG, "Status Code Response: " + httpStatus);
			if(httpStatus != HttpStatus.SC_OK && httpResponse.getEntity() != null) {
				httpResponse.getEntity().consumeContent();
			}

			// Check the result code: 200 is OK
			if(httpStatus == HttpStatus.SC_OK) {
				// Gson management of response
				HttpEntity entity = httpResponse.getEntity();
				String jsonResponse = EntityUtils.toString(entity, "UTF-8");
				MessageUtility.inlineDebug(TAG, "JSON response: " + jsonResponse);
				// Gson returns null for an empty body, so output can be null even on 200.
				output = gson.fromJson(jsonResponse, outputPar);
			} else if(httpStatus >= HttpStatus.SC_INTERNAL_SERVER_ERROR ) {
				// Status 500 and above maps to ServerInternalException. Any other status that is
				// not 200, including other 2xx, 3xx and 4xx, maps to ServiceNotFoundException.
				throw new ServerInternalException();
			} else {
				throw new ServiceNotFoundException();
			}

		} catch(Exception ex){
			Log.e(TAG, "Error during service request. ", ex);
			// Catches the two exceptions above as well. From httpHeaderPar, only the "service"
			// entry is used, and only here as the label in the message.
			throw new WebServiceException((String) httpHeaderPar.get("service"), baseUrl, ex);
		} finally {
			// Close input and output stream
			IOUtil.close((InputStream) null);
			IOUtil.close((OutputStream) null);
			MessageUtility.inlineDebug(TAG, "Input and Output steam properly closed.");
		}
		MessageUtility.inlineDebug(TAG, "WebServiceClient.doRequest[END]");
		return output;
	}


	/**
	 *  Method to return a demo response
	 *
	 * @param context
	 * @param outputPar
	 * @return
	 * @throws WebServiceException
	 */
	public <T extends BeanResponse> T doRequestFromFile(String context, final Class<T> outputPar) throws WebServiceException {
		MessageUtility.inlineDebug(TAG, "WebServiceClient.doRequestFromFile [START]");

		try {

			//Invoke URL of service from the session
			// Demo mode of MyCar stores a raw resource id (an Integer) here, live mode a String.
			Object urlToRead=session.get(HTTP_INVOKE_URL);

		} catch (Exception ex) {
			Log.e(TAG, "Error during service request. ", ex);
			throw new WebServiceException(ex.getMessage());
		}
		MessageUtility.inlineDebug(TAG, "WebServiceClient.doRequestFromFile[END]");
		return null;
	}
}
