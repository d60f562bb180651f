/*
 * Fetches the signal timeline for the current VIN, drops SERVICE signals, sorts the rest and puts
 * a synthetic "next car service" entry first. The result is stored in the session under
 * "VEHICLE_TIMELINE" and passed to an optional listener. The constructor's UserDataBean supplies
 * the modelType and series query parameters. Building the synthetic entry reads the
 * VehicleLiveStatusBean stored under "VEHICLE_LIVE_STATUS" and dereferences it, so that entry must
 * already be in the session when the reply arrives. updateReadableNextCarServicesTimeStamp writes
 * formatted text back into that bean, and getCustomSignal then reads it as the entry's timestamp.
 */
package com.torlelor.uc.mycar.network.executors;

import android.content.Context;
import android.text.TextUtils;

import com.torlelor.common.logs.Log;
import com.torlelor.common.network.GFJsonObjectRequest;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.VehicleTimelineResponse;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.dto.VehicleTimelineBean;
import com.torlelor.uc.mycar.network.interfaces.RetrieveVehicleTimelineListener;
import com.torlelor.uc.mycar.utils.MyCarStringBuilder;
import com.torlelor.uc.mycar.utils.Utils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.NumberFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class RetrieveVehicleTimelineExecutor extends MyCarNetworkExecutor {

	private RetrieveVehicleTimelineListener retrieveVehicleTimelineListener;
	private UserDataBean userDataBean;
	/**
	 * The session map is taken once at construction. Both the read of the live status and the
	 * write of the timeline go through it.
	 */
	private HashMap<String, Object> session = SessionBean.getInstance()
			.getSession();

	public RetrieveVehicleTimelineExecutor(Context context,
			UserDataBean userDataBean) {
		super(context);
		this.userDataBean = userDataBean;
	}

	public void run() {
		executeRetrieveLiveStatusRequest();
	}

	private void executeRetrieveLiveStatusRequest() {
		// For VIN "V1", language "en", modelType "X" and series "S" this yields
		// "V1?language=en&modelType=X&series=S". A null model type or series is concatenated as
		// the text "null".
		String queryParams = getRequestParams();
		String serverUrl = getProperties().getServerUrl();
		String urlString = "/retrieve-vehicle-timeline-rest/sec/1.0.0/";
		String url = buildURLString(serverUrl, urlString, queryParams);
		GFJsonObjectRequest gfJsonObjectRequest = new GFJsonObjectRequest(url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						VehicleTimelineResponse vehicleTimelineResponse = getGson()
								.fromJson(response.toString(),
										VehicleTimelineResponse.class);
						VehicleTimelineBean vehicleTimelineBean = null;
						// A null response, a missing result status or a non-OK status all go to
						// the error callback.
						if (vehicleTimelineResponse != null
								&& vehicleTimelineResponse.getResultStatus() != null
								&& vehicleTimelineResponse.getResultStatus()
										.getStatus()
										.equals(BeanResponse.RESULT_CODE_OK)) {
							vehicleTimelineBean = fillVehicleTimelineBean(vehicleTimelineResponse);
							if (retrieveVehicleTimelineListener != null) {
								retrieveVehicleTimelineListener
										.onVehicleTimelineRetrieved(vehicleTimelineBean);
							}
						} else {
							notifyErrorListener();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(LOG_TAG,
								LOG_TAG + " error response: "
										+ error.getLocalizedMessage());
						notifyErrorListener();
					}
				});
		gfJsonObjectRequest.setHeaders(getHeaders());
		gfJsonObjectRequest.retryOnNonSecureRequestManager();
		SecureRequestManager.getInstance(getContext()).addToRequestQueue(
				gfJsonObjectRequest, getClass().getCanonicalName());
	}

	private void notifyErrorListener() {
		if (retrieveVehicleTimelineListener != null) {
			// The same failure callback serves both Volley errors and non-OK statuses.
			retrieveVehicleTimelineListener.onLiveStatusRetrieveFailed();
		}
	}

	/**
	 * Builds the request parameters for the retrieve vehicle timeline
	 * 
	 * @return the request parameters for the retrieve vehicle timeline
	 */
	private String getRequestParams() {

		String language = Locale.getDefault().getLanguage();
		Log.d(LOG_TAG, "LANGUAGE: " + language + "---------"
				+ Locale.getDefault().getCountry());
		// Only the first two characters of the language code are sent, so a three-letter code such
		// as "fil" becomes "fi".
		if (language != null && language.length() > 2) {
			language = language.substring(0, 2);
			Log.i("TAG", "language Code: " + language);
		}

		StringBuffer sb = new StringBuffer();
		sb.append(getVin());
		sb.append("?language=" + language);
		sb.append("&modelType=" + userDataBean.getModelType());
		sb.append("&series=" + userDataBean.getSeries());
		return sb.toString();
	}

	private VehicleTimelineBean fillVehicleTimelineBean(
			VehicleTimelineResponse vehicleTimelineResponse) {
		VehicleTimelineBean vehicleTimelineBean = new VehicleTimelineBean();
		vehicleTimelineBean.setLastUpdateTimestamp(vehicleTimelineResponse
				.getLastUpdateTimestamp());
		vehicleTimelineBean.setVin(vehicleTimelineResponse.getVin());
		List<SignalBean> updatedSignal = new LinkedList<SignalBean>();
		// Signals of type SERVICE, matched ignoring case, are left out. The next car service is
		// added separately as a custom signal.
		for (SignalBean signalBean : vehicleTimelineResponse.getSignals()) {
			if (!signalBean.getType().equalsIgnoreCase("SERVICE")) {
				updatedSignal.add(signalBean);
			}
		}
		// The comparator compares p2 with p1, so signals end up in descending order of
		// getTimestamp().
		Utils.sortedData(updatedSignal, new Comparator() {

			public int compare(Object p1, Object p2) {
				int returnVal = 0;
				returnVal = ((SignalBean) p2).getTimestamp().compareTo(
						((SignalBean) p1).getTimestamp());
				if (returnVal == 0) {
					returnVal = ((SignalBean) p2).getTimestamp().compareTo(
							((SignalBean) p1).getTimestamp());
				}
				return returnVal;
			}

		});

		// The custom signal is inserted after sorting, so it always sits at index 0 regardless of
		// its timestamp.
		updatedSignal.add(0, getCustomSignal());
		vehicleTimelineBean.setSignals(updatedSignal);

		session.put("VEHICLE_TIMELINE", vehicleTimelineBean);

		return vehicleTimelineBean;
	}

	/**
	 * Builds the synthetic "next car service" entry from the session's live status, refreshing its
	 * readable text first.
	 */
	private SignalBean getCustomSignal() {
		VehicleLiveStatusBean vehicleLiveStatusBean = (VehicleLiveStatusBean) session
				.get("VEHICLE_LIVE_STATUS");
		updateReadableNextCarServicesTimeStamp(vehicleLiveStatusBean);
		SignalBean signalBean = new SignalBean();
		signalBean.setSignalName((getContext().getResources()
				.getString(R.string.mycar_next_car_service)));
		signalBean.setType("CUSTOM_SIGNAL");
		// The timestamp field receives the formatted mileage and days text, not a time value.
		signalBean.setTimestamp((vehicleLiveStatusBean
				.getNextCarServiceValueUsaEu()));
		signalBean.setSignalCode("CUSTOM_SIGNAL");
		signalBean.setLum(null);

		return signalBean;
	}

	public void setRetrieveVehicleTimelineListener(
			RetrieveVehicleTimelineListener retrieveVehicleTimelineListener) {
		this.retrieveVehicleTimelineListener = retrieveVehicleTimelineListener;
	}

	/**
	 * Formats the next service as mileage and days, for example Eu1 "12000.9", unit "km" and Eu2
	 * "30" give "12,000 km/30 " followed by the mycar_days string in an English locale. An empty
	 * Eu1 yields "".
	 */
	private void updateReadableNextCarServicesTimeStamp(
			VehicleLiveStatusBean vehicleLiveStatusBean) {
		String nextTimeStamp = "";
		NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
		String nextCarServiceValueEu1 = vehicleLiveStatusBean
				.getNextCarServiceValueEu1();
		String nextCarServiceUnitEu1 = vehicleLiveStatusBean
				.getNextCarServiceUnitEu1();
		String nextCarServiceValueEu2 = vehicleLiveStatusBean
				.getNextCarServiceValueEu2();
		if (TextUtils.isEmpty(nextCarServiceValueEu1)) {
			nextTimeStamp = "";
		} else {
			float mileage = Float.parseFloat(nextCarServiceValueEu1);
			float days = Float.parseFloat(nextCarServiceValueEu2);
			// Cases that match no branch, such as mileage 0 with negative days or both values
			// negative, keep the text "".
			if (mileage >= 0 && days >= 0) {
				// The (int) cast truncates, so 12000.9 is shown as 12000, grouped by the default
				// locale's NumberFormat.
				nextTimeStamp = MyCarStringBuilder.buildString(
						nf.format((int) mileage), " ", nextCarServiceUnitEu1,
						"/", nextCarServiceValueEu2, " ",
						getContext().getString(R.string.mycar_days));
			} else if (mileage > 0 && days < 0) { // only mileage available
				nextTimeStamp = MyCarStringBuilder.buildString(
						nf.format((int) mileage), " ", nextCarServiceUnitEu1);
			} else if (mileage < 0 && days > 0) { // only days available
				nextTimeStamp = MyCarStringBuilder.buildString(
						nextCarServiceValueEu2, " ",
						getContext().getString(R.string.mycar_days));
			}
		}
		// The result is written back into the session's live status bean, where getCustomSignal
		// reads it right afterwards.
		vehicleLiveStatusBean.setNextCarServiceValueUsaEu(nextTimeStamp);

	}
}
