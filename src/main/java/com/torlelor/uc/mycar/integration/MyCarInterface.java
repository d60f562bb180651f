/*
 * Callback contract the host implements. MyCarObjInfoService casts it to an Activity and calls
 * myCarShouldPresent when its home cell is tapped.
 */
package com.torlelor.uc.mycar.integration;

import android.app.Activity;

import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;

public interface MyCarInterface {

	void myCarDidFinish(Activity activity);

	void myCarShouldPresent(Class<?> serviceClass,
			UserDataBean oUserDataBean,
			VehicleLiveStatusBean vehicleLiveStatusBean);

	void checkAccessToken();
}
