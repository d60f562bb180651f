/*
 * Serializable holder for the vehicle, login and display settings that MyCarObjInfoService fills
 * in provideInfoToMyCar and keeps in the shared session map under "MY_CAR_OBJ". Apart from plain
 * accessors, its two checks compare modelCode case-insensitively against model lists in Constants.
 * The delegate and uiView fields carry the host callback and the built home cell, so later
 * refreshes can reach both.
 */
package com.torlelor.uc.mycar.integration;

import android.view.View;

import com.torlelor.uc.mycar.utils.Constants;

import java.io.Serializable;

public class MyCarObjBean implements Serializable {

	private static final long serialVersionUID = 8699743004577095124L;

	private String modelCode;

	private String fiatId;

	private String vin;

	/**
	 * Holds the full authorization value, because provideInfoToMyCar stores it already prefixed
	 * with "Bearer ".
	 */
	private String token;

	private String tokenExpiryDate;

	private boolean trialOrSubscriptionActive;

	/**
	 * Host callback. The service also casts it to Activity for contexts and dialogs, so it must be
	 * an Activity.
	 */
	private MyCarInterface delegate;

	private int env;

	/**
	 * The home-page cell view. When it is non-null, the service knows there is a view to refresh
	 * on later calls.
	 */
	private View uiView;

	private int generalUnitMeasuremen;

	private int enginePowerUnitMeasurement;

	private boolean demoMode;

	private String nickName;

	private String brandCode;

	private String versionCode;

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getFiatId() {
		return fiatId;
	}

	public void setFiatId(String fiatId) {
		this.fiatId = fiatId;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenExpiryDate() {
		return tokenExpiryDate;
	}

	public void setTokenExpiryDate(String tokenExpiryDate) {
		this.tokenExpiryDate = tokenExpiryDate;
	}

	public boolean isTrialOrSubscriptionActive() {
		return trialOrSubscriptionActive;
	}

	public void setTrialOrSubscriptionActive(boolean trialOrSubscriptionActive) {
		this.trialOrSubscriptionActive = trialOrSubscriptionActive;
	}

	public MyCarInterface getDelegate() {
		return delegate;
	}

	public void setDelegate(MyCarInterface delegate) {
		this.delegate = delegate;
	}

	public int getEnv() {
		return env;
	}

	public void setEnv(int env) {
		this.env = env;
	}

	public View getUiView() {
		return uiView;
	}

	public void setUiView(View uiView) {
		this.uiView = uiView;
	}

	public int getGeneralUnitMeasuremen() {
		return generalUnitMeasuremen;
	}

	public void setGeneralUnitMeasuremen(int generalUnitMeasuremen) {
		this.generalUnitMeasuremen = generalUnitMeasuremen;
	}

	public int getEnginePowerUnitMeasurement() {
		return enginePowerUnitMeasurement;
	}

	public void setEnginePowerUnitMeasurement(int enginePowerUnitMeasurement) {
		this.enginePowerUnitMeasurement = enginePowerUnitMeasurement;
	}

	public boolean isDemoMode() {
		return demoMode;
	}

	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Scans MYCAR_LIGH_MODELS and returns true on the first case-insensitive match, so "abc"
	 * matches an entry "ABC". A null model code or an empty list gives false.
	 */
	public boolean isMyCarLightEnabled() {
		boolean result = false;

		for (int i = 0; i < Constants.MYCAR_LIGH_MODELS.length; i++) {
			if (this.getModelCode() != null
					&& Constants.MYCAR_LIGH_MODELS[i]
							.equalsIgnoreCase(this.getModelCode())) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Does the same scan against WHEEL_PRESSURE_LIGH_MODELS, and gives false for a null model code
	 * or an empty list.
	 */
	public boolean isWheelPressureLightEnabled() {
		boolean result = false;

		for (int i = 0; i < Constants.WHEEL_PRESSURE_LIGH_MODELS.length; i++) {
			if (this.getModelCode() != null
					&& Constants.WHEEL_PRESSURE_LIGH_MODELS[i]
							.equalsIgnoreCase(this.getModelCode())) {
				result = true;
				break;
			}
		}

		return result;
	}

}
