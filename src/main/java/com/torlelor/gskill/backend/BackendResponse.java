/*
 * Parses a backend HTTP response body as JSON and reads status, errorCode and errorDescription,
 * either from a nested messageResult object or from the top level. Any parse error or missing key
 * leaves status -1 and null fields. isValidResponse is therefore true only for status 0 with a
 * parsed body.
 */
package com.torlelor.gskill.backend;

import com.torlelor.uc.httpLib.CustomResponse;

import org.json.JSONObject;

public class BackendResponse
{

	private JSONObject jsonResponse;
	private int status;
	private String errorCode;
	private String errorDescription;

	public BackendResponse(CustomResponse response) {

		try {
			jsonResponse = new JSONObject(response.getBody());
			//if it contains wrapper 'messageResult'
			if (jsonResponse.has("messageResult")){
				status = jsonResponse.getJSONObject("messageResult").getInt("status");
				errorCode = jsonResponse.getJSONObject("messageResult").getString("errorCode");
				errorDescription = jsonResponse.getJSONObject("messageResult").getString("errorDescription");
			}else{
				status = jsonResponse.getInt("status");
				errorCode = jsonResponse.getString("errorCode");
				errorDescription = jsonResponse.getString("errorDescription");
			}
		} catch (Exception e) {
			// org.json getInt and getString throw on missing keys, so a body that has a status but
			// no errorDescription also ends up here.
			jsonResponse = null;
			status = -1;
			errorCode = null;
			errorDescription = null;
		}
	}

	public boolean isValidResponse() {
		return status == 0 && jsonResponse != null;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public JSONObject getJsonResponse() {return jsonResponse;}

	public int getStatus() {
		return status;
	}
}
