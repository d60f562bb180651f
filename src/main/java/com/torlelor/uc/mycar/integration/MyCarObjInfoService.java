/*
 * Builds and refreshes the MyCar tile on the host home page, and fills its subtitle from two
 * chained network calls. provideInfoToMyCar must run first: it stores a MyCarObjBean in the shared
 * session map, which getHomePageView, updateHomePageView and pcfDisconnected read back. When the
 * VIN, subscription and env checks pass, or demo mode is on, the code fetches user data and then
 * live status. The listener callbacks then set the subtitle, hide the progress indicator and
 * re-enable the cell. Tapping the cell passes the latest fetched beans to the delegate's
 * myCarShouldPresent.
 */
package com.torlelor.uc.mycar.integration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MyCarTabActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.network.executors.RetrieveLiveStatusExecutor;
import com.torlelor.uc.mycar.network.executors.RetrieveUserDataExecutor;
import com.torlelor.uc.mycar.network.interfaces.RetrieveLiveStatusListener;
import com.torlelor.uc.mycar.network.interfaces.RetrieveUserDataListener;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.MyCarLocationHelper;

import java.util.HashMap;

public class MyCarObjInfoService implements MyCarObj,
		RetrieveUserDataListener {

	private static final String TAG = MyCarObjInfoService.class
			.getName();

	/**
	 * Working copy of the bean. It is also stored in the session map, so both refer to the same
	 * instance.
	 */
	private MyCarObjBean myCarObj;
	/**
	 * Created only in getHomePageView. The listener callbacks and updateProgressBarVisibility
	 * dereference it, so they need that call first.
	 */
	private UCLServiceCell serviceCell;
	/**
	 * Last live status and user data received. The click listeners read these fields at tap time,
	 * so a tap before the fetches finish passes null.
	 */
	private VehicleLiveStatusBean vehicleLiveStatusBean;
	private UserDataBean userDataBean;
	private DialogViewer viewer;
	private ProgressBar progressBar;

	/**
	 * Shared map from SessionBean. It stays null until provideInfoToMyCar runs, which
	 * getHomePageView uses as its "not initialised" test.
	 */
	private HashMap<String, Object> session;

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	private LocationManager locationManager;

	private MyCarLocationHelper myCarLocationHelper;

	@Override
	public void provideInfoToMyCar(String fiatId,
			final String token, String vin, String tokenExpiryDate,
			boolean trialOrSubscriptionActive, final MyCarInterface delegate,
			final int env, final int generalUnitMeasurement, int enginePowerUnitMeasurement,
			boolean demoMode,
			String nickName, String brandCode, String modelCode, String versionCode) {

		// The bean is reused only when this instance already has a session from an earlier call.
		// The first call always starts from a fresh bean.
		if (session == null) {
			myCarObj = new MyCarObjBean();
		} else {
			myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
			if (myCarObj == null) {
				myCarObj = new MyCarObjBean();
			}
		}

		Log.d(TAG, "generalUnitMeasurement: "
				+ generalUnitMeasurement);

		myCarObj.setFiatId(fiatId);
		// The "Bearer " prefix is added here, so callers pass the bare token.
		myCarObj.setToken("Bearer " + token);
		myCarObj.setVin(vin);
		myCarObj.setDelegate(delegate);
		myCarObj.setTrialOrSubscriptionActive(trialOrSubscriptionActive);
		myCarObj.setEnv(env);
		myCarObj.setGeneralUnitMeasuremen(generalUnitMeasurement);
		myCarObj.setEnginePowerUnitMeasurement(enginePowerUnitMeasurement);
		myCarObj.setDemoMode(demoMode);
		myCarObj.setNickName(nickName);
		myCarObj.setBrandCode(brandCode);
		myCarObj.setModelCode(modelCode);
		myCarObj.setVersionCode(versionCode);

		// The bean goes into the session before any view work, because updateHomePageView reads it
		// back from the map rather than from the field.
		session = SessionBean.getInstance().getSession();
		session.put("MY_CAR_OBJ", myCarObj);

		// The casts here and below throw if the delegate is not an Activity.
		viewer = new DialogViewer((Activity) myCarObj.getDelegate());

		prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
		editor = prefs.edit();
		locationManager = (LocationManager) ((Activity) myCarObj.getDelegate())
				.getSystemService(Context.LOCATION_SERVICE);
		myCarLocationHelper = new MyCarLocationHelper(locationManager, prefs);

		// Refreshes only when getHomePageView has already stored a view. On a first call, nothing
		// is drawn yet.
		if (myCarObj != null && myCarObj.getUiView() != null)
			updateHomePageView();

		if(myCarObj != null & !TextUtils.isEmpty(myCarObj.getVin()))
		{
			// Records a position only for a non-empty VIN.
			myCarLocationHelper.saveAutoPositionOnPreferences(myCarObj.getVin());
		}

	}

	@Override
	public View getHomePageView() {
		// Returns null until provideInfoToMyCar has set the session.
		if (session == null)
			return null;

		final MyCarObjBean myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

		serviceCell = new UCLServiceCell((Activity) myCarObj.getDelegate(),
				null, R.drawable.mycar_userindex_home, ContextApplication
						.getContext().getString(R.string.mycar_app_name_superapp),
				ContextApplication.getContext().getString(
						R.string.mycar_user_info_index3));

		View view = serviceCell.getView();
		view.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				myCarObj.getDelegate().myCarShouldPresent(
						MyCarTabActivity.class, userDataBean,
						vehicleLiveStatusBean);
			}

		});

		Log.d(TAG,
				"VIN: " + myCarObj.getVin() + " - TrialOrSubscriptionActive: "
						+ myCarObj.isTrialOrSubscriptionActive() + " - Ambiente: "
						+ myCarObj.getEnv());

		// The cell stays disabled until a fetch callback or the TBOX branch enables it. In the
		// final else branch it stays disabled.
		serviceCell.setEnabled(false);

		// The TBOX-only case takes precedence over every other check. Otherwise data is fetched
		// when the VIN is non-blank, the trial or subscription is active and env is at least 2.
		// Demo mode alone also triggers the fetch.
		if (isVINTBoxOnly()) {
			showMyCarTBOXBanner();
		} else if (((myCarObj.getVin() != null
				&& myCarObj.getVin().trim().length() > 0 && myCarObj
				.isTrialOrSubscriptionActive()) && myCarObj.getEnv() >= 2)
				|| myCarObj.isDemoMode()) {
			executeRetrieveUserData();
		} else {
			updateProgressBarVisibility(false);
		}

		myCarObj.setUiView(view);

		return view;
	}

	private void showMyCarTBOXBanner() {
		// Shows a fixed subtitle and enables the cell without any network call.
		updateProgressBarVisibility(false);
		serviceCell.setEnabled(true);
		serviceCell.setSubtitle(ContextApplication.getContext().getString(R.string.SM_01_05));

	}

	public void updateHomePageView() {
		// Assumes session is non-null. All shown callers reach this only after provideInfoToMyCar
		// or pcfDisconnected has set it.
		final MyCarObjBean myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

		if (myCarObj == null || myCarObj.getUiView() == null)
			return;

		RelativeLayout serviceCellLayout = (RelativeLayout) myCarObj.getUiView();
		// Re-binds the click listener on the existing view instead of building a new cell.
		serviceCellLayout.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				myCarObj.getDelegate().myCarShouldPresent(
						MyCarTabActivity.class, userDataBean,
						vehicleLiveStatusBean);
			}
		});

		if (isVINTBoxOnly()) {
			showMyCarTBOXBanner();
		} else if (((myCarObj.getVin() != null
				&& myCarObj.getVin().trim().length() > 0 && myCarObj
				.isTrialOrSubscriptionActive()) && myCarObj.getEnv() >= 2)
				|| myCarObj.isDemoMode()) {
			// Disables the cell before the fetch, matching getHomePageView. The fetch callbacks
			// re-enable it.
			serviceCellLayout.setEnabled(false);
			executeRetrieveUserData();
		} else {
			updateProgressBarVisibility(false);
		}

		myCarObj.setUiView(serviceCellLayout);
	}

	/**
	 * True only when the default VIN object has a gap filler but no UC live service. A missing VIN
	 * object gives false.
	 */
	private boolean isVINTBoxOnly() {
		boolean result = false;
		VINObject currentVINObject = CommonLoginDataInterface.getInstance()
				.getLoginData().getDefaultVINObject();
		if (currentVINObject != null && currentVINObject.hasGapFiller()
				&& !currentVINObject.hasUCLive()) {
			result = true;
		}

		return result;
	}

	private boolean hasGapFiller() {
		boolean result = false;
		VINObject currentVINObject = CommonLoginDataInterface.getInstance()
				.getLoginData().getDefaultVINObject();
		if (currentVINObject != null && currentVINObject.hasGapFiller()) {
			result = true;
		}
		return result;
	}

	private void executeRetrieveUserData() {
		RetrieveUserDataExecutor retrieveUserDataExecutor = new RetrieveUserDataExecutor(
				(Activity) myCarObj.getDelegate());
		// This instance receives onUserDataRetrieved or onUserDataRetrieveFailed.
		retrieveUserDataExecutor.setRetrieveUserDataListener(this);
		retrieveUserDataExecutor.run();

		updateProgressBarVisibility(true);
	}

	@Override
	public void onUserDataRetrieved(final UserDataBean userDataBean) {

		this.userDataBean = userDataBean;

		// Context for the second request. The unit setting comes from SettingsManager, not from
		// the bean's generalUnitMeasuremen.
		final Context context = (Activity) myCarObj.getDelegate();

		RetrieveLiveStatusExecutor retrieveLiveStatusExecutor = new RetrieveLiveStatusExecutor(
				context, userDataBean.getModelType(), userDataBean.getSeries(),
				SettingsManager
						.getGeneralUnitMeasurement(context), null);

		retrieveLiveStatusExecutor
				.setRetrieveLiveStatusListener(new RetrieveLiveStatusListener() {

					@Override
					public void onLiveStatusRetrieved(
							VehicleLiveStatusBean vehicleLiveStatusBean,
							int userIndex) {

						MyCarObjInfoService.this.vehicleLiveStatusBean = vehicleLiveStatusBean;

						// For models in the MyCar light list, the subtitle comes from the service
						// values. For other models it comes from userIndex.
						if (myCarObj.isMyCarLightEnabled()) {
							updateBannerStatusForEnabledMyCarLight(vehicleLiveStatusBean);
						}else {
						    updateBannerStatusByUserIndex(userIndex);
						}

						updateProgressBarVisibility(false);
						serviceCell.setEnabled(true);

						//If empty showRatePopup
						if (SharedPreferencesUtil.getRatePopupDatetime()
								.equals("")) {
							UC_ViewUtils ucViewUtils = new UC_ViewUtils(context);
							ucViewUtils.showRatePopup();
						}
					}

					@Override
					public void onLiveStatusRetrievedKO() {

						updateProgressBarVisibility(false);
						serviceCell.setEnabled(true);

						// Both failure callbacks prefer the gap-filler subtitle. Without a gap
						// filler, a KO shows mycar_cvp_204 and a failure shows
						// mycar_not_available.
						if (hasGapFiller()) {
							serviceCell.setSubtitle(ContextApplication
									.getContext().getString(R.string.SM_01_05));
						} else {
							serviceCell
									.setSubtitle(ContextApplication.getContext()
											.getString(
													R.string.mycar_cvp_204));
						}

					}

					@Override
					public void onLiveStatusRetrieveFailed() {

						updateProgressBarVisibility(false);
						serviceCell.setEnabled(true);

						if (hasGapFiller()) {
							serviceCell.setSubtitle(ContextApplication
									.getContext().getString(R.string.SM_01_05));
						} else {
							serviceCell.setSubtitle(ContextApplication
									.getContext().getString(
											R.string.mycar_not_available));
						}
					}
				});

		retrieveLiveStatusExecutor.run();
	}

	@Override
	public void onUserDataRetrieveFailed() {
		// With no gap filler, the subtitle is left unchanged.
		updateProgressBarVisibility(false);
		serviceCell.setEnabled(true);

		if (hasGapFiller()) {
			serviceCell.setSubtitle(ContextApplication.getContext().getString(R.string.SM_01_05));
		}

	}

	private void updateBannerStatusByUserIndex(int userIndex) {
		// Only 0, 50 and 100 change the subtitle; any other value leaves it as it was. For
		// example, 50 selects mycar_user_info_index2.
		switch (userIndex) {
		case 0:
			String user_info_index1 = ((Activity) myCarObj.getDelegate())
					.getString(R.string.mycar_user_info_index1);

			// If userDataBean is null, "[BRAND]" is replaced by itself and the placeholder stays
			// in the text. A null brand description removes it.
			String brandDescription = "[BRAND]";

			if (userDataBean != null) {
				brandDescription = userDataBean.getBrandDescription();
			}

			if (brandDescription == null) {
				brandDescription = "";
			}

			user_info_index1 = user_info_index1.replace("[BRAND]",
					brandDescription);

			serviceCell.setSubtitle(user_info_index1);

			break;

		case 50:
			serviceCell.setSubtitle(ContextApplication
					.getContext().getString(
							R.string.mycar_user_info_index2));
			break;

		case 100:
			serviceCell.setSubtitle(ContextApplication
					.getContext().getString(
							R.string.mycar_user_info_index3));
			break;

		}
	}

	private void updateBannerStatusForEnabledMyCarLight(
			VehicleLiveStatusBean vehicleLiveStatusBean) {
		// 100000000 is the sentinel for "value not usable". Eu1 starts at the sentinel, so a parse
		// failure leaves it there, while Eu2 starts at 0.
		float nextCarServiceValueEu1 = 100000000f;
		float nextCarServiceValueEu2 = 0f;
		try {
			nextCarServiceValueEu1 = Float.parseFloat(vehicleLiveStatusBean
					.getNextCarServiceValueEu1());
		} catch (Exception e) {

		}
		try {
			nextCarServiceValueEu2 = Float.parseFloat(vehicleLiveStatusBean
					.getNextCarServiceValueEu2());
		} catch (Exception e) {
			// If Eu2 fails to parse, Eu1 is reset to the sentinel, so the first branch below
			// reports not available.
			nextCarServiceValueEu1 = 100000000f;
		}

		// Example: "1500" and "-3" parse to 1500 and -3. Neither is the sentinel, and -3 ≤ 0, so
		// the index1 text is shown. "abc" for Eu1 gives not available.
		if (nextCarServiceValueEu2 == 100000000f
				|| nextCarServiceValueEu1 == 100000000f) {

			serviceCell.setSubtitle(ContextApplication.getContext().getString(
					R.string.mycar_not_available));

		} else if (nextCarServiceValueEu1 <= 0
				|| nextCarServiceValueEu2 <= 0) {

			serviceCell.setSubtitle(ContextApplication.getContext().getString(
					R.string.mycar_light_user_info_index1));
		} else {

			serviceCell.setSubtitle(ContextApplication.getContext().getString(
					R.string.mycar_light_user_info_index2));

		}
	}

	@Override
	public void pcfDisconnected(String pcfId) {
		try {

			// Re-reads the session because this can run on an instance where provideInfoToMyCar
			// was never called.
			session = SessionBean.getInstance().getSession();
			myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");

			if (session == null || myCarObj == null)
				return;

			// Builds the helper lazily, reusing prefs if already loaded and otherwise fetching the
			// secure preferences.
			if (myCarLocationHelper == null) {
				locationManager = (LocationManager) ((Activity) myCarObj
						.getDelegate()).getSystemService(Context.LOCATION_SERVICE);
				myCarLocationHelper = new MyCarLocationHelper(locationManager,
						prefs != null ? prefs : SecurePreferencesHelper.getInstance().getSecurePrefs());
			}

			myCarLocationHelper.setPcfDisconnectionTimestamp(System
					.currentTimeMillis());

			// Refreshes only if this instance has built the cell, because updateHomePageView's
			// callbacks need serviceCell.
			if (myCarObj != null && myCarObj.getUiView() != null && serviceCell != null) {
				updateHomePageView();
			}

			myCarLocationHelper.manageLocationPreferencesOnPcfDisconnected(pcfId,
					myCarObj.getVin());
		} catch (Exception e) {
			MessageUtility
					.inlineDebug(getClass().getSimpleName(), e.getMessage());
		}
	}

	private void updateProgressBarVisibility(boolean visibility){
		// Requires serviceCell, so it must not run before getHomePageView.
		serviceCell.showProgress(visibility);
	}

}
