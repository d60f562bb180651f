package com.torlelor.uc.mycar.backend.rest;

import android.content.Context;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.ApplicationProperties;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.dto.DeviceParameterBean;
import com.torlelor.uc.mycar.exception.ServerInternalException;
import com.torlelor.uc.mycar.exception.ServiceNotFoundException;
import com.torlelor.uc.mycar.exception.WebServiceException;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Calls the MyCar REST services for the legacy tasks (through GenericServiceFacade and the
 * backend services): GET of server url + context + the session's "invoke_url" with the user's id
 * and token headers, or, in demo mode, the raw resource whose id is in "invoke_url". Answers are
 * mapped to beans with Gson.
 */
public class WebServiceClient {

	private static final String TAG = WebServiceClient.class.getName();

	public static final String RETRIEVE_USER_DATA_SERVICE_NAME = "retrieveUserData";
	public static final String GET_VEHICLE_LIVE_STATUS_SERVICE_NAME = "getVehicleLiveStatus";
	public static final String GET_VEHICLE_TIMELINE_SERVICE_NAME = "getVehicleTimeline";
	public static final String DELETE_VEHICLE_SIGNAL_WARNING_NAME = "deleteVehicleSignalWarning";
	public static final String GET_WORKSHOPS_SERVICE_NAME = "getWorkshops";

	/*
	 * HTTP context roots
	 */
	public static final String HTTP_CONTEXT_USER = "/retrieve-user-data-rest/sec/1.0.0/";
	public static final String HTTP_CONTEXT_LIVE_STATUS = "/retrieve-vehicle-live-status-rest/sec/1.0.0/";
	public static final String HTTP_CONTEXT_TIMELINE = "/retrieve-vehicle-timeline-rest/sec/1.0.0/";
	public static final String HTTP_CONTEXT_SIGNAL = "/update-vehicle-signal-rest/sec/1.0.0/";
	public static final String HTTP_CONTEXT_DEALER_LOCATOR = "/dealer-locator-rest/sec/1.0.0/";

	public static final String HTTP_INVOKE_URL = "invoke_url";
	public static final String HTTP_REQUEST_OBJECT = "HTTP_REQUEST_OBJECT";
	public static final String HTTP_FIAT_ID_PARAMETER = "x-fiat_id";
	public static final String HTTP_TOKEN_PARAMETER = "Authorization";
	public static final String CONNECTION_TIMEOUT = "http.connection.timeout";
	public static final int CONNECT_TIMEOUT = 20 * 1000;
	public static final int READ_RESPONSE_TIMEOUT = 20 * 1000;

	private static WebServiceClient singleton = null;

	private Context context;
	private Gson gson;
	private HttpClient httpClient;

	private WebServiceClient(Context context) {
		this.context = context.getApplicationContext();
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CONNECTION_TIMEOUT, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), READ_RESPONSE_TIMEOUT);
		gson = (new GsonBuilder()).setDateFormat("yyyy-MM-dd HH:mm:ss.S Z").create();
	}

	public static synchronized WebServiceClient getInstance(Context context) {
		if (singleton == null) {
			singleton = new WebServiceClient(context);
		}
		return singleton;
	}

	/**
	 * GET of server url + httpContext + the session's "invoke_url"; in demo mode the raw resource
	 * whose id is there.
	 */
	public <T extends BeanResponse> T doRequest(String serviceName, String httpContext, Class<T> outputPar) throws WebServiceException {
		HashMap<String, Object> session = SessionBean.getInstance().getSession();
		Object invokeUrl = session.get(HTTP_INVOKE_URL);
		if (invokeUrl instanceof Integer) {
			return doRequestFromFile(serviceName, (Integer) invokeUrl, outputPar);
		}
		return execute(serviceName, new HttpGet(ApplicationProperties.getInstance(context).getServerUrl() + httpContext + invokeUrl), outputPar);
	}

	/**
	 * PUT of server url + httpContext + the url of the session's "HTTP_REQUEST_OBJECT", with its
	 * parameters as the query string.
	 */
	public <T extends BeanResponse> T doUpdateRequest(String serviceName, String httpContext, Class<T> outputPar) throws WebServiceException {
		HTTPRequestObject requestObject = (HTTPRequestObject) SessionBean.getInstance().getSession().get(HTTP_REQUEST_OBJECT);
		try {
			StringBuilder url = new StringBuilder(ApplicationProperties.getInstance(context).getServerUrl())
					.append(httpContext).append(URLEncoder.encode(requestObject.getUrlToInvoke(), "UTF-8"));
			String separator = "?";
			if (requestObject.getDeviceParameters() != null) {
				for (DeviceParameterBean parameter : requestObject.getDeviceParameters()) {
					url.append(separator).append(parameter.getName()).append('=')
							.append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
					separator = "&";
				}
			}
			return execute(serviceName, new HttpPut(url.toString()), outputPar);
		} catch (WebServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new WebServiceException(serviceName, httpContext, e);
		}
	}

	private <T extends BeanResponse> T execute(String serviceName, HttpRequestBase request, Class<T> outputPar) throws WebServiceException {
		MyCarObjBean myCarObj = (MyCarObjBean) SessionBean.getInstance().getSession().get("MY_CAR_OBJ");
		try {
			Log.d(TAG, "urlToInvoke: " + request.getURI());
			request.setHeader("Accept-Encoding", "gzip,deflate");
			request.setHeader(HTTP_FIAT_ID_PARAMETER, myCarObj.getFiatId());
			request.setHeader(HTTP_TOKEN_PARAMETER, myCarObj.getToken());
			HttpResponse httpResponse = httpClient.execute(request);
			int httpStatus = httpResponse.getStatusLine().getStatusCode();
			if (httpStatus == HttpStatus.SC_OK) {
				String jsonResponse = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Log.d(TAG, "JSON response: " + jsonResponse);
				return gson.fromJson(jsonResponse, outputPar);
			} else if (httpStatus >= HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				httpResponse.getEntity().consumeContent();
				throw new ServerInternalException();
			} else {
				httpResponse.getEntity().consumeContent();
				throw new ServiceNotFoundException();
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error during service request. ", ex);
			throw new WebServiceException(serviceName, String.valueOf(request.getURI()), ex);
		}
	}

	/**
	 * Demo answer: the raw resource with the given id.
	 */
	private <T extends BeanResponse> T doRequestFromFile(String serviceName, int rawId, Class<T> outputPar) throws WebServiceException {
		try (InputStream in = context.getResources().openRawResource(rawId);
			 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return gson.fromJson(scanner.hasNext() ? scanner.next() : "", outputPar);
		} catch (Exception ex) {
			Log.e(TAG, "Error reading demo answer. ", ex);
			throw new WebServiceException(serviceName, "raw/" + rawId, ex);
		}
	}
}
