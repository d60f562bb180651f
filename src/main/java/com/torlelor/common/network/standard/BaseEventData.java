/*
 * Describes a failed network call by its HTTP status, a server error code, an optional server
 * description and a string resource ID that ErrorHandler picks from the status and code. It can be
 * built directly from a status and code, or from a Volley error by reading the response body as
 * JSON.
 */
package com.torlelor.common.network.standard;

import com.torlelor.common.R;
import com.torlelor.common.network.standard.error.ErrorHandler;
import com.torlelor.common.logs.Log;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEventData {

	private static final String TAG = BaseEventData.class.getName();
	/**
	 * Marks "no code known" and is the starting value of both errorCode and statusCode; values
	 * read from the JSON are compared against it.
	 */
	public static final byte INVALID_ERROR_CODE = -1;
	private String description;
	/**
	 * This default message survives only when the Volley constructor finds no network response;
	 * every other path replaces it through ErrorHandler.
	 */
	private int resId = R.string.IAM_ERR_M_0000;

	private int errorCode = INVALID_ERROR_CODE;
	private int statusCode = INVALID_ERROR_CODE;

	public BaseEventData(int statusCode, int errorCode) {
		super();
		this.statusCode = statusCode;
		this.errorCode = errorCode;
		resId = ErrorHandler.getStringResourceID(statusCode, errorCode);
	}

	/**
	 * The resource ID is chosen as soon as the status is known, so a missing or non-JSON body
	 * still gets a status-based message; a parsed body then refines errorCode and the ID. For
	 * example, status 401 with body {"code":12} gives -1 from "errorCode", then 12 from "code",
	 * and resId becomes ErrorHandler's choice for (401, 12).
	 */
	public BaseEventData(final VolleyError volleyError) {

		NetworkResponse networkResponse = volleyError.networkResponse;
		if (networkResponse == null) {
			Log.e(TAG, "[BaseEventData] Network response is null.");
			Log.e(TAG, "[BaseEventData] " + volleyError.toString());
			// With no response, statusCode and errorCode stay -1 and resId keeps its default.
			return;
		}

		statusCode = networkResponse.statusCode;
		resId = ErrorHandler.getStringResourceID(statusCode, errorCode);

		byte[] rawData = networkResponse.data;
		if (rawData == null)
			return;
		JSONObject json = null;
		try {
			// The bytes are decoded with the platform default charset.
			String jsonString = new String(rawData);
			Log.d(TAG, "[BaseEventData] json: " + jsonString);
			json = new JSONObject(jsonString);
		} catch (Exception e) {
			errorCode = INVALID_ERROR_CODE;
			Log.e(TAG, "[BaseEventData] exception: " + e);
			return;
		}

		// the error code may come as "errorCode" or as "code"
		errorCode = json.optInt("errorCode", INVALID_ERROR_CODE);
		if (errorCode == INVALID_ERROR_CODE)
			errorCode = json.optInt("code", INVALID_ERROR_CODE);
		try {
			// A missing "errorDescr" is only logged; description stays null and toString prints
			// null.
			description = json.getString("errorDescr");
		} catch (JSONException e) {
			Log.e(TAG, "Cannot parse json response: " + e);
		}
		resId = ErrorHandler.getStringResourceID(statusCode, errorCode);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getResId() {
		return resId;
	}

	/**
	 * Lets a caller replace the message chosen by ErrorHandler.
	 */
	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return "BaseEventData{" +
				"description='" + description + '\'' +
				", errorCode=" + errorCode +
				", resId=" + resId +
				", statusCode=" + statusCode +
				'}';
	}
}
