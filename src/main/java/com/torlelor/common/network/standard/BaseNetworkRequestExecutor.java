/*
 * Sends form-encoded, JSON and no-content HTTP requests through the shared SecureRequestManager
 * queue and reports each outcome to a BaseEventListener. Each send first checks connectivity and
 * fails at once when offline. A JSON reply with a non-zero "status" counts as a failure even on
 * HTTP success; any other reply is turned by Gson into the listener's type argument. Transport
 * errors go through parseCommonError into BaseEventData. Builder gathers the parameters, fills
 * default headers from the executor and can fetch the location before sending.
 */
package com.torlelor.common.network.standard;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.JsonPostRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.executors.FormUrlEncodedRequest;
import com.torlelor.common.telepass.networking.OTPResponseListener;
import com.torlelor.common.telepass.util.CallRequestWithLocation;
import com.torlelor.common.telepass.util.CallRequestWithLocationListener;
import com.torlelor.common.logs.Log;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

public class BaseNetworkRequestExecutor extends ExtendedNetworkExecutor {

	private static final String TAG = BaseNetworkRequestExecutor.class.getName();


	/**
	 * If no login data is present, this starts the activity for the action intent and ends the
	 * process with System.exit(0), so the caller does not continue.
	 */
	public BaseNetworkRequestExecutor(Context ctx) {
		super(ctx);
		// without login data the app is restarted from its main screen
		if (CommonLoginDataInterface.getInstance().getLoginData() == null) {
			Intent intent = new Intent();
			intent.setAction("com.torlelor.uc.telepass.MAIN");
			ctx.startActivity(intent);
			System.exit(0);
		}
	}

	/**
	 * When offline, this reports status 0 with error code -1; form fields come from params.
	 */
	protected <T> void formUrlRequest(int method, final String url, final Map<String, String> headers,
									  final Map<String, String> params, final BaseEventListener<T> listener,
									  final OTPResponseListener otpResponseListener) {
		if (!isConnectionAlive()) {
			listener.onFailed(new BaseEventData(0, BaseEventData.INVALID_ERROR_CODE));
			return;
		}

		FormUrlEncodedRequest request = new FormUrlEncodedRequest(method, url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Gson and reflection errors land in the catch and are reported as status
						// 200 with code -1. This includes a listener whose first implemented
						// interface is not a parameterized type, such as a lambda. An exception
						// thrown by onSuccess is caught too, so that listener can then also
						// receive onFailed.
						try {
							// A missing "status" reads as 0, so only an explicit non-zero value
							// marks a failure.
							if (response.optInt("status", 0) != 0) {
								int errorCode = response.optInt("errorCode", BaseEventData.INVALID_ERROR_CODE);
								listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, errorCode));
							} else {
								// the target type is the type argument of the listener's implemented interface
								T obj = getGson().fromJson(response.toString(),
										((ParameterizedType) listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0]);
								listener.onSuccess(obj);
							}
						} catch (Exception e) {
							// The status is 200 here, as jsonRequest reports for the same
							// case.
							listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, BaseEventData.INVALID_ERROR_CODE));
							Log.e(TAG, e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				parseCommonError(listener, volleyError);
			}
		});
		// Headers and form params are attached after construction and before the request is
		// queued.
		request.setHeaders(headers);
		request.setParams(params);
		sendRequest(request);
	}


	/**
	 * A new checker is made on each call, so the answer reflects the active network at that
	 * moment.
	 */
	protected boolean isConnectionAlive() {

		ConnectivityChecker checker = new ConnectivityChecker(getContext());
		return checker.isDataConnectionAvailable();
	}


	/**
	 * Follows the same flow as formUrlRequest but sends a JSON body; when offline it reports
	 * status 0 and error code 0.
	 */
	protected <T> void jsonRequest(final int method, final JSONObject body, String url,
								   final BaseEventListener<T> listener,
								   final Map<String, String> headers, final OTPResponseListener otpResponseListener) {

		if (!isConnectionAlive()) {
			listener.onFailed(new BaseEventData(0, 0));
			return;
		}

		GFJsonObjectRequest request = new GFJsonObjectRequest(method, url, body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.optInt("status", 0) != 0) {
								int errorCode = response.optInt("errorCode", BaseEventData.INVALID_ERROR_CODE);
								listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, errorCode));
							} else {
								// the target type is the type argument of the listener's implemented interface
								T obj = getGson().fromJson(response.toString(),
										((ParameterizedType) listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0]);
								listener.onSuccess(obj);

							}
						} catch (Exception e) {
							listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_OK, BaseEventData.INVALID_ERROR_CODE));
							Log.e(TAG, e.getMessage());
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				parseCommonError(listener, volleyError);
			}
		});
		request.setHeaders(headers);
		sendRequest(request);
	}

	/**
	 * The response text is only logged; success always calls onSuccess(null), so no type argument
	 * is resolved here.
	 */
	protected <T> void noContentRequest(final int method, final JSONObject body, String url,
										final BaseEventListener<T> listener,
										final Map<String, String> headers, final OTPResponseListener otpResponseListener) {

		if (!isConnectionAlive()) {
			listener.onFailed(new BaseEventData(0, 0));
			return;
		}

		JsonPostRequest request = new JsonPostRequest(method, url, body,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.d(TAG, "[noContentRequest - onResponse] " + response);
						listener.onSuccess(null);

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				parseCommonError(listener, volleyError);
			}
		});
		request.setHeaders(headers);
		sendRequest(request);

	}

	/**
	 * When there is no network response, the failure is reported as status 503 with code -1.
	 * Otherwise BaseEventData reads the status and body itself. A null listener is only logged. If
	 * anything throws, the catch builds the failure from the Volley error again.
	 */
	protected <T> void parseCommonError(BaseEventListener<T> listener, VolleyError volleyError) {

		Log.d(TAG, "[parseCommonError]: " + volleyError.toString());

		try {
			NetworkResponse networkResponse = volleyError.networkResponse;
			if (networkResponse == null) {
				Log.e(TAG, "[parseCommonError] Network response is null.");
				Log.e(TAG, "[parseCommonError] " + volleyError.toString());
				if (listener == null) {
					Log.d(TAG, "[parseCommonError][onErrorResponse][onFailed] listener is null");
					return;
				}

				listener.onFailed(new BaseEventData(HttpURLConnection.HTTP_UNAVAILABLE, BaseEventData.INVALID_ERROR_CODE));
				return;
			}


			if (listener == null) {
				Log.d(TAG, "[parseCommonError] listener is null");
				return;
			}

			listener.onFailed(new BaseEventData(volleyError));

		} catch (Exception e) {

			Log.e(TAG, "[parseCommonError]: " + e.toString());
			if (listener == null) {
				Log.d(TAG, "[parseCommonError] listener is null");
				return;
			}
			listener.onFailed(new BaseEventData(volleyError));

		}
	}

	/**
	 * Each request is tagged with the canonical name of the executor's runtime class.
	 */
	protected void sendRequest(final Request request){
		SecureRequestManager.getInstance()
				.addToRequestQueue(request, getClass().getCanonicalName());
	}




	/**
	 * This widens the inherited protected setter to public, so callers can swap the Gson used for
	 * parsing.
	 */
	@Override
	public void setGson(Gson gson) {
		super.setGson(gson);
	}

	/**
	 * The active network is read once, in the constructor, and every query answers from that
	 * snapshot; if there is no active network, every query returns false.
	 */
	public static class ConnectivityChecker {

		private Context context;
		private ConnectivityManager connectivityManager;
		private NetworkInfo activeNetwork;

		public ConnectivityChecker(Context context) {
			super();
			this.context = context;
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetwork = connectivityManager.getActiveNetworkInfo();
		}

		public boolean isConnectedMobile() {
			return activeNetwork != null
					&& activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
		}

		public boolean isConnectedWifi() {
			return activeNetwork != null
					&& activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
		}

		public boolean isDataConnectionAvailable() {
			// Returns true while a connection is still being set up, not only once it is
			// established.
			return activeNetwork != null ? activeNetwork.isConnectedOrConnecting()
					: false;

		}

	}

	/**
	 * Defaults to POST with no location refresh. Unset headers are filled from the executor at
	 * build time and stored in the builder, so reusing the builder keeps the headers from the
	 * first build.
	 */
	public static class Builder<T> {
		private int method = Request.Method.POST;
		private String url;
		private JSONObject body;
		private BaseEventListener<T> listener;
		private Map<String, String> headers;
		private Map<String, String> params;
		private OTPResponseListener otpResponseListener;
		private boolean refreshLocation = false;

		public void buildJsonRequest(final BaseNetworkRequestExecutor executor) {
			if (headers == null) {
				headers = executor.getHeaders();
			}
			// With refreshLocation set, the request is sent only when CallLocation invokes onCall.
			if (refreshLocation) {
				//retriving your location before calling API
				CallRequestWithLocation.CallLocation(executor.getContext(), new CallRequestWithLocationListener() {

                    @Override
                    public void onCall() {
                        executor.jsonRequest(method, body, url, listener, headers, otpResponseListener);
                    }
                });
			} else {
				executor.jsonRequest(method, body, url, listener, headers, otpResponseListener);
			}
		}

		/**
		 * The body is sent but the reply content is ignored; params are not used on this path.
		 */
		public void buildNoContentRequest(final BaseNetworkRequestExecutor executor) {
			if (headers == null) {
				headers = executor.getHeaders();
			}
			if (refreshLocation) {
				//retriving your location before calling API
				CallRequestWithLocation.CallLocation(executor.getContext(), new CallRequestWithLocationListener() {

                    @Override
                    public void onCall() {
                        executor.noContentRequest(method, body, url, listener, headers, otpResponseListener);
                    }
                });
			} else {
				executor.noContentRequest(method, body, url, listener, headers, otpResponseListener);
			}
		}

		/**
		 * This is the only build path that uses params; the body is ignored here.
		 */
		public void formUrlRequest(final BaseNetworkRequestExecutor executor) {
			if (headers == null) {
				headers = executor.getHeaders();
			}
			if (refreshLocation) {
				//retriving your location before calling API
				CallRequestWithLocation.CallLocation(executor.getContext(), new CallRequestWithLocationListener() {

                    @Override
                    public void onCall() {
                        executor.formUrlRequest(method, url, headers, params, listener, otpResponseListener);
                    }
                });
			} else {
				executor.formUrlRequest(method, url, headers, params, listener, otpResponseListener);
			}
		}

		public Builder<T> setBody(JSONObject body) {
			this.body = body;
			return this;
		}

		public Builder<T> setHeaders(Map<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public Builder<T> setListener(BaseEventListener<T> listener) {
			this.listener = listener;
			return this;
		}

		public Builder<T> setMethod(int method) {
			this.method = method;
			return this;
		}

		public Builder<T> setParams(Map<String, String> params) {
			this.params = params;
			return this;
		}

		public Builder<T> setRefreshLocation(boolean refreshLocation) {
			this.refreshLocation = refreshLocation;
			return this;
		}

		public Builder<T> setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder<T> setOTPResponseListener(OTPResponseListener otpResponseListener) {
			this.otpResponseListener = otpResponseListener;
			return this;
		}
 

	}
}
