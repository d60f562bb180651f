package com.torlelor.uc.mycar.backend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.GenericActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.backend.facade.FiatServiceFacade;
import com.torlelor.uc.mycar.backend.facade.GenericServiceFacade;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.ResultStatus;
import com.torlelor.uc.mycar.exception.FiatException;
import com.torlelor.uc.mycar.exception.ServerInternalException;
import com.torlelor.uc.mycar.exception.ServiceException;
import com.torlelor.uc.mycar.exception.ServiceNotFoundException;
import com.torlelor.uc.mycar.exception.WebServiceException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 *         Class used to start any api request
 * 
 */
public class BackendRequestHandler extends GenericActivity implements Runnable {

	/**
	 * Intent HashMap parameters strings
	 */
	public static final String METHOD_TO_INVOKE = "METHOD_NAME";
	/**
	 * Callers must use this constant as the key, not a literal; the key string is matched exactly.
	 */
	public static final String PARAMETERS = "PAREMETERS";
	public static final String API_RESPONSE = "API_RESPONSE";
	public static final String VISIBILITY = "VISIBILITY";

	/**
	 * DialogIds to display Alert Dialog
	 */
	public static final int ALARM_DIALOG = 0;

	/**
	 * Class tag
	 */
	private static final String TAG = BackendRequestHandler.class.getName();

	/**
	 * Api params
	 */
	private String methodToInvoke;
	/**
	 * Each element's runtime class forms the signature looked up in the facade, so argument types
	 * must equal the declared parameter types exactly.
	 */
	private Object[] parameters;

	/**
	 * Teh result returned from API
	 */
	private BeanResponse beanResponse;

	/**
	 * Handler to communicate result to calling Activity
	 */
	private Handler handler = new Handler() {
		// Created with the activity, so messages are handled on the main thread. A KO status
		// returns the response as API_RESPONSE with RESULT_CANCELED; any other status returns it
		// as API_RESPONSE with RESULT_OK.
		@Override
		public void handleMessage(Message msg) {
			if ((beanResponse != null) && (beanResponse.getResultStatus() != null)) {
				if (beanResponse.getResultStatus().getStatus().equals(BeanResponse.RESULT_CODE_KO)) {
					Intent intent = new Intent();
					intent.putExtra(API_RESPONSE, beanResponse);
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				} else {

					Intent intent = new Intent();
					intent.putExtra(API_RESPONSE, beanResponse);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} else {
				// Reached when no response was produced, for example after a cancelled or unmapped
				// error.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}
	};

	/**
	 * Classes of facades handling possibles methods for the Android client
	 */
	public static final Class[] FACADE_CLASSES = { FiatServiceFacade.class, GenericServiceFacade.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature is requested before setContentView, because window features cannot
		// be requested once content is set.
		super.onCreate(savedInstanceState);

		/**
		 * Read the data sent by the caller activity
		 */
		setContentView(R.layout.mycar_activity_request_backend_handler);
		// Must equal the name of a method declared in one of FACADE_CLASSES.
		methodToInvoke = getIntent().getStringExtra(METHOD_TO_INVOKE);
		// A missing extra yields null, and run() then cancels the request.
		parameters = (Object[]) getIntent().getSerializableExtra(PARAMETERS);

		// check if the caller activity want that this activity is not shown
		// (separator between activities)
		boolean visible = getIntent().getBooleanExtra(VISIBILITY, true);
		// VISIBILITY defaults to true, so only an explicit false hides the layout.
		if (!visible) {
			findViewById(R.id.request_handler_layout).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		// Runs each time the activity starts, so every onStart issues a new request thread.
		super.onStart();

		// Invoke API
		(new Thread(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void run() {
		Class facadeClassObj = null;
		// Cleared so a response from an earlier run is never reported.
		beanResponse = null;

		try {
			// if the method name or one parameter is null, cancel the request
			if ((methodToInvoke != null) && (parameters != null) && (!areNullParameters(parameters))) {
				Class[] classParams = new Class[parameters.length];
				for (int i = 0; i < this.parameters.length; i++) {
					classParams[i] = this.parameters[i].getClass();
				}

				/**
				 * Test all facade classes declared method names looking for one
				 * of them with the same value than methodToInvoke attribute
				 */
				for (Class facadeClass : FACADE_CLASSES) {
					// getDeclaredMethods sees only methods declared in that class. The loop does
					// not stop at a match, so the last facade in FACADE_CLASSES declaring the name
					// wins. If none does, facadeClassObj stays null and the request ends in the
					// generic catch.
					Method[] methods = facadeClass.getDeclaredMethods();

					for (Method method : methods) {
						if (this.methodToInvoke.equals(method.getName())) {
							facadeClassObj = Class.forName(facadeClass.getName());
						}
					}
				}

				// DUMP apimethod and parameters
				Log.d(TAG, "methodToInvoke: " + methodToInvoke + "-----parameters" + parameters);

				Method methodToInvokeObj;

				// getMethod resolves public methods only, matching the exact classParams
				// signature, so overloads are told apart here.
				methodToInvokeObj = facadeClassObj.getMethod(methodToInvoke, classParams);

				// instantiate the facade class with context as param
				Constructor constructor = facadeClassObj.getDeclaredConstructor(new Class[] { Context.class });
				// The facade must declare its own constructor taking exactly one Context;
				// setAccessible lets a non-public one be used.
				constructor.setAccessible(true);
				Object facadeObj = constructor.newInstance(getApplicationContext());
				// An exception thrown inside the facade arrives wrapped in
				// InvocationTargetException and is unwrapped by the generic catch below.
				beanResponse = (BeanResponse) methodToInvokeObj.invoke(facadeObj, parameters);
			} else {
				Log.e(TAG, "methodToInvoke and/or parameters attributes are null!");
				// This runs on the worker thread; the message sent afterwards still finishes again
				// with RESULT_CANCELED, because beanResponse is null.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Can't load facade class " + facadeClassObj + ". ", e);
			setResult(Activity.RESULT_CANCELED);
			finish();
		} catch (SecurityException e) {
			Log.e(TAG, "Security problems...");
			setResult(Activity.RESULT_CANCELED);
			finish();
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "Method \"" + methodToInvoke + "\" not found.", e);
			setResult(Activity.RESULT_CANCELED);
			finish();
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Can't invoke method " + methodToInvoke + " in facade class " + facadeClassObj + ". ", e);
			setResult(Activity.RESULT_CANCELED);
			finish();
		} catch (Exception e) {
			Log.e(TAG, "Generic error occured in backend request", e);
			// getCause() unwraps the reflective wrapper to reach the facade's FiatException.
			catchException(e.getCause());
		}

		// Always sent, even after an error path has already called finish(), so handleMessage sets
		// the final result.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Assumes the cause chain FiatException, ServiceException, WebServiceException, network cause.
	 * Maps that cause to a KO error code: "0" no connection or unknown host, "1" timeout, "500"
	 * server or SSL error, "400" service not found. Any other cause cancels.
	 */
	private void catchException(Throwable ex) {
		if (ex instanceof FiatException) {
			FiatException fiatException = (FiatException) ex;
			ServiceException serviceException = (ServiceException) fiatException.getCause();
			WebServiceException webServiceException = (WebServiceException) serviceException.getCause();
			Log.d(TAG, "ConnectException" + webServiceException.getCause().getMessage());

			if (webServiceException.getCause() instanceof ConnectException
					|| webServiceException.getCause() instanceof UnknownHostException) {
				generateResponse(DialogViewer.NO_CONNECTION_ERROR_CODE); // CONNECTION ERROR
			} else if (webServiceException.getCause() instanceof SocketTimeoutException
					|| webServiceException.getCause() instanceof ConnectTimeoutException) {
				generateResponse(DialogViewer.TIMEOUT_ERROR_CODE);// CONNECTION TIMEOUT

			} else if (webServiceException.getCause() instanceof ServerInternalException
					|| webServiceException.getCause() instanceof SSLException) {
				generateResponse(DialogViewer.SERVER_INTERNAL_ERROR_CODE);// INTERNAL SERVER OR SSL ERROR
			}

			else if (webServiceException.getCause() instanceof ServiceNotFoundException) {
				generateResponse(DialogViewer.SERVICE_NOT_FOUND_ERROR_CODE);// SERVICE NOT FOUND
			} else {
				// CANCEL
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

		} else {
			// CANCEL
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Builds a KO response that carries only the error code; handleMessage finishes on KO.
	 */
	private void generateResponse(String errorcode) {
		beanResponse = new BeanResponse();
		ResultStatus res = new ResultStatus();
		res.setStatus(BeanResponse.RESULT_CODE_KO);
		res.setErrorCode(errorcode);
		beanResponse.setResultStatus(res);
	}

	/**
	 * Verifies if null parameters are contained in the parameters attribute
	 * 
	 * @param parameters
	 *            : not read, the parameters attribute is checked
	 * @return True if at least one parameter is null, false otherwise
	 */
	private boolean areNullParameters(Object[] parameters) {
		// An empty array yields false, so a no-argument method is invoked normally.
		for (int i = 0; i < this.parameters.length; i++) {
			if (this.parameters[i] == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ignores touch events
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Ignore search hard key events
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// RESULT_FIRST_USER lets the caller tell a user abort apart from a failed request, which
		// yields RESULT_CANCELED. The worker thread is not stopped.
		setResult(Activity.RESULT_FIRST_USER);
		finish();
	}
}
