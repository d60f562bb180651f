/*
 * Runs as an IntentService and chains asynchronous network calls that end in starting one
 * UploadBinService per uploadable vehicle. Login stores the returned token in mAuthToken and then
 * fetches the user. The user callback either authenticates against a fleet when mFleetCode is set
 * or, for a verified user with drivers, goes straight to setupAutomaticUpload. Each step runs
 * inside the previous request's success callback, so a failure anywhere stops the chain, and only
 * the fleet step reports its failures, through Utils.shortLong.
 */
package com.selledor.ecodrive;

import android.app.IntentService;
import android.content.Intent;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.database.car.CarConfigurationStore;
import com.selledor.ecodrive.database.car.bean.CarConfiguration;
import com.selledor.ecodrive.model.Driver;
import com.selledor.ecodrive.model.User;
import com.selledor.ecodrive.model.Vehicle;
import com.selledor.ecodrive.model.service.authenticate.AuthenticateRequest;
import com.selledor.ecodrive.model.service.authenticate.AuthenticateResponse;
import com.selledor.ecodrive.model.service.fleet.AuthenticateFleetUserRequest;
import com.selledor.ecodrive.model.service.fleet.AuthenticateFleetUserResponse;
import com.selledor.ecodrive.model.service.user.GetUserRequest;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.util.Utils;

public class AutomaticUploadService extends IntentService {
	
	/**
	 * Chooses the fleet branch in performGetUser and adds the fleet extra to each upload intent;
	 * onHandleIntent resets it to null.
	 */
	private String mFleetCode = null;
	/**
	 * Set by the login callback and copied into every upload intent, so it must be assigned before
	 * setupAutomaticUpload runs.
	 */
	private String mAuthToken;

	public AutomaticUploadService() {
		super("com.selledor.automaticuploadservice");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		mFleetCode = null;
		SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean("automatic_upload", true);
	}
	
	private void performNormalUserLogin(final String loginId, final String loginPassword)
	{
		final NetworkService networkService = NetworkService.getInstance();
		AuthenticateRequest request = new AuthenticateRequest();
		request.setApplicationId("com.selledor.ecoDrive.mobile");
		request.setEmailAddress(loginId);
		request.setPassword(loginPassword);

		request.setListener(new NetworkServiceListener<AuthenticateResponse>() {
			@Override
			public void requestPerformed(AuthenticateResponse response) {
				// Kept in the field as well as passed on, because setupAutomaticUpload reads it
				// later for the upload intents.
				mAuthToken = response.getAuthenticateResult();
				performGetUser(mAuthToken);
			}

			// The failure callbacks of this request do nothing, so the chain ends without fetching
			// the user.
			@Override
			public void requestFailed( int statusCode) {
			}

			@Override
			public void requestFailed(Throwable throwable) {
			}

			@Override
			public void requestFault(Fault fault) {
			}

		});
		networkService.executeRequest(request);
	}
	
	/**
	 * Reuses the token from the normal login; on success it sets up uploads for the drivers of the
	 * user passed in, not for anything in the response.
	 */
	private void performFleetUserLogin(final User user, final String loginId, final String authToken, final String fleetCode)
	{
		final NetworkService networkService = NetworkService.getInstance();
		AuthenticateFleetUserRequest request = new AuthenticateFleetUserRequest();
		request.setApplicationId("com.selledor.ecoDrive.mobile");
		request.setEmailAddress(loginId);
		request.setAuthToken(authToken);
		request.setFleetCode(fleetCode);
		request.setFleetURL("");

		request.setListener(new NetworkServiceListener<AuthenticateFleetUserResponse>() {
			@Override
			public void requestPerformed(AuthenticateFleetUserResponse response) {
				setupAutomaticUpload(user.getDrivers());
			}

			@Override
			public void requestFailed(int statusCode) {
				Utils.shortLong(" ERROR AUTHENTICATION FLEET USER code status "+statusCode);
			}

			@Override
			public void requestFailed(Throwable throwable) {
				Utils.shortLong(" ERROR AUTHENTICATION FLEET USER " +throwable.getLocalizedMessage() );
			}

			@Override
			public void requestFault(Fault fault) {
				Utils.shortLong(" ERROR AUTHENTICATION FLEET USER "+ fault.getFault());
			}

		});
		networkService.executeRequest(request);
	}
	
	private void performGetUser(final String authToken)
	{
		GetUserRequest request = new GetUserRequest();
		request.setAuthToken(authToken);	
		request.setListener(new NetworkServiceListener<GetUserResponse>() {
			@Override
			public void requestPerformed(GetUserResponse response) {
				// mFleetCode is read when the response arrives, not when the request was sent.
				if (mFleetCode != null)
					performFleetUserLogin(response.getUser(), response.getUser().getEmailAddress(), authToken, mFleetCode);
				else
				{
					// Without a fleet code, uploads are set up only for verified users with at
					// least one driver; otherwise nothing happens.
					if(response.getUser().isVerified() && response.getUser().getDrivers().length>0) {

						setupAutomaticUpload(response.getUser().getDrivers());
					}
				}
			}
			@Override
			public void requestFailed( int statusCode) {
			}

			@Override
			public void requestFailed(Throwable throwable) {
			}

			@Override
			public void requestFault(Fault fault) {
			}

		});
		NetworkService.getInstance().executeRequest(request);
	}

	private void setupAutomaticUpload(Driver[] drivers)
	{
		CarConfigurationStore confStore = new CarConfigurationStore(getApplicationContext());
		// A driver whose vehicle has no NIP is skipped; otherwise one upload intent is built and
		// started for that driver.
		for(Driver driver : drivers)
		{
			Vehicle vehicle = driver.getVehicle();
			if(vehicle.getNip()!= null){
				CarConfiguration configuration=null;
				Intent intent = new Intent(this, UploadBinService.class);
				intent.putExtra("ecodrive.extra.auth.token", mAuthToken);
				intent.putExtra("ecodrive.extra.vehicle",		vehicle.getVehicleId());
				intent.putExtra("ecodrive.extra.nip_vehicle",	vehicle.getNip());
				intent.putExtra("ecodrive.extra.load.vehicle",	driver.getDefaultLoad());
				try {

					// The spec ID is trimmed and parsed as an int; a null or non-numeric value
					// throws and lands in the catch below, which marks the car as not
					// professional.
					configuration  =confStore.searchCarsByEcoIndexSpecId(Integer.parseInt(vehicle.getEcoIndexSpecId().trim()));
					if(configuration != null){
						String professional = configuration.getProfessional();
						// Only the exact trimmed value "VERO" marks the vehicle professional; any
						// other value, a missing configuration or an exception gives false, so the
						// extra is always set.
						if(professional.trim().equals("VERO")){
							Utils.shortLong("AutomaticUploadService car is professional TRUE");
							intent.putExtra("ecodrive.extra.vehicle.isprofessional",true);
						}else{
							Utils.shortLong("AutomaticUploadService car is professional FALSE");
							intent.putExtra("ecodrive.extra.vehicle.isprofessional",false);
						}
					}else{
						Utils.shortLong("AutomaticUploadService car NULL is professional FALSE");
						intent.putExtra("ecodrive.extra.vehicle.isprofessional",false);
					}

				}catch (Exception e){
					Utils.shortLong("AutomaticUploadService exeception car is professional FALSE");
					intent.putExtra("ecodrive.extra.vehicle.isprofessional",false);
				}

				// The fleet extra is added only when a fleet code is held.
				if(mFleetCode!=null)
					intent.putExtra("ecodrive.extra.fleet", mFleetCode);
				com.torlelor.common.util.Utils.startSafeService(this, intent);
			}
		}
	}
}
