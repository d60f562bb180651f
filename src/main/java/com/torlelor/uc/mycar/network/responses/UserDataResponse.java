/*
 * Response bean, built on BeanResponse, that carries a user id, a last-access timestamp kept as a
 * string, and an array of device details, all exposed through plain accessors.
 */
package com.torlelor.uc.mycar.network.responses;

import com.torlelor.uc.mycar.backend.rest.bean.BeanResponse;
import com.torlelor.uc.mycar.backend.rest.bean.response.DeviceDetails;

import java.util.Arrays;

public class UserDataResponse extends BeanResponse {

	private static final long serialVersionUID = -2412782739696428677L;
	private String userId;
	private String myCarLastAccessTimestamp;
	private DeviceDetails[] devices;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMyCarLastAccessTimestamp() {
		return myCarLastAccessTimestamp;
	}

	public void setMyCarLastAccessTimestamp(String myCarLastAccessTimestamp) {
		this.myCarLastAccessTimestamp = myCarLastAccessTimestamp;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to its elements show through in
	 * this object.
	 */
	public DeviceDetails[] getDevices() {
		return devices;
	}

	public void setDevices(DeviceDetails[] devices) {
		this.devices = devices;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each device element, or the text null when the array is unset.
		return "UserDataResponse [userId=" + userId + ", myCarLastAccessTimestamp="
				+ myCarLastAccessTimestamp + ", devices=" + Arrays.toString(devices) + "]";
	}
}
