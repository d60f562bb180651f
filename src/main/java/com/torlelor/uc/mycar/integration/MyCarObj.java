package com.torlelor.uc.mycar.integration;

import android.view.View;

/**
 * Entry of the MyCar module for the main app: hands over the user's data, gives the home-screen
 * cell and saves the car position when the head unit disconnects.
 */
public interface MyCarObj {

	void provideInfoToMyCar(String fiatId, String token, String vin, String tokenExpiryDate,
			boolean trialOrSubscriptionActive, MyCarInterface delegate, int env, int generalUnitMeasurement,
			int enginePowerUnitMeasurement, boolean demoMode, String nickName, String brandCode,
			String modelCode, String versionCode);

	View getHomePageView();

	void pcfDisconnected(String vin);
}
