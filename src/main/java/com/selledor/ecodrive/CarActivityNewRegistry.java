/*
 * Lists the signed-in user's vehicles and starts either the dashboard for one of them or the
 * add-car flow. onCreate reads the token, user id and fleet code from the intent, wires the list
 * and the add button, then calls loadUser. Its response fills mUser, mDrivers and the adapter
 * together, so a tapped row's position indexes mDrivers. The add button chains two requests,
 * models then colours, both keyed by one market code, and starts the brand picker for a result
 * only when both succeed; RESULT_OK from it reloads the user. Views are touched only inside
 * runnables posted to handler, and the shared Listener turns any failure into hidden progress and
 * an error dialog.
 */
package com.selledor.ecodrive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.model.Driver;
import com.selledor.ecodrive.model.MarketCode;
import com.selledor.ecodrive.model.User;
import com.selledor.ecodrive.model.Vehicle;
import com.selledor.ecodrive.model.service.registry.GetAllColoursRequest;
import com.selledor.ecodrive.model.service.registry.GetAllColoursResponse;
import com.selledor.ecodrive.model.service.registry.GetAllModelsRequest;
import com.selledor.ecodrive.model.service.registry.GetAllModelsResponse;
import com.selledor.ecodrive.model.service.user.GetUserRequest;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's vehicles on EcoDrive. A vehicle opens the EcoDrive dashboard for it; "add" loads the
 * models and colours of the user's market and opens the brand picker (SelectBrandActivity).
 * The token comes from the extra "ecodrive.extra.auth.token" or, when the host opens the screen,
 * from the session's EcoDrive object.
 */
public class CarActivityNewRegistry extends EcoActivity {

	/**
	 * Log tag for the failure message written in Listener.error.
	 */
	private static final String TAG = "CarActivityNewRegistry";
	/**
	 * Matched in onActivityResult so that only the brand picker's result triggers a reload.
	 */
	private static final int REQUEST_ADD_CAR = 1;

	/**
	 * Sent with every request here and passed on to both the dashboard and the brand picker.
	 */
	private String mAuthToken;
	/**
	 * Taken from the extra; when that is absent, showVehicles fills it from the loaded user.
	 * Forwarded to the dashboard.
	 */
	private String mUserId;
	/**
	 * Only read when forwarding to the dashboard in openVehicle.
	 */
	private String mFleetCode;
	/**
	 * Last loaded user, null until the first GetUser response; marketCode and openVehicle read its
	 * market.
	 */
	private User mUser;
	/**
	 * Parallel to the adapter's rows: same order, holding only drivers that have a vehicle, so row
	 * i is mDrivers.get(i).
	 */
	private final List<Driver> mDrivers = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;
	private TextView mEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the base onCreate has already finished the activity, stop before inflating the layout
		// or starting any request.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.ecodrive_car_list);

		mAuthToken = getIntent().getStringExtra("ecodrive.extra.auth.token");
		// The intent extra wins; the session object's token is only the fallback.
		if (mAuthToken == null) {
			mAuthToken = ecoDriveObj.getEcoDriveToken();
		}
		mUserId = getIntent().getStringExtra("ecodrive.extra.userid");
		mFleetCode = getIntent().getStringExtra("ecodrive.extra.fleet");

		// Back handling is wired only in the super-app launch with a back area present; both the
		// area and the button hand control to the host's delegate instead of calling finish.
		if (Constants.LAUNCH_SUPER_APP && backRelative != null) {
			title.setText(R.string.ecodrive_my_cars);
			View.OnClickListener back = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ecoDriveObj.getDelegate().ecoDriveDidFinish(CarActivityNewRegistry.this);
				}
			};
			backRelative.setOnClickListener(back);
			backButton.setOnClickListener(back);
		}

		mEmpty = (TextView) findViewById(R.id.tv_cars_empty);
		ListView list = (ListView) findViewById(R.id.lv_cars);
		// Starts with no rows; showVehicles fills it after each GetUser response.
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for mDrivers because showVehicles adds to it and to the
				// adapter in the same step.
				openVehicle(mDrivers.get(position));
			}
		});

		Button add = (Button) findViewById(R.id.button_add_car);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadModels();
			}
		});

		// First request; the list stays empty, with the progress shown, until it answers.
		loadUser();
	}

	private void loadUser() {
		// Hidden again either in the success runnable below or in Listener.error.
		showProgress(null);
		GetUserRequest request = new GetUserRequest();
		request.setAuthToken(mAuthToken);
		request.setListener(new Listener<GetUserResponse>() {
			@Override
			public void requestPerformed(final GetUserResponse result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						updateUserRecord(result);
						// getUser may return null; showVehicles then leaves the list empty and
						// shows the empty label.
						showVehicles(result.getUser());
					}
				});
			}
		});
		NetworkService.getInstance().executeRequest(request);
	}

	private void showVehicles(User user) {
		mUser = user;
		// An id given in the extra is never overwritten by the loaded user's id.
		if (mUserId == null && user != null) {
			mUserId = user.getUserId();
		}
		// Both collections are cleared so that a reload after adding a car does not duplicate
		// rows.
		mDrivers.clear();
		mAdapter.clear();
		if (user != null && user.getDrivers() != null) {
			for (Driver driver : user.getDrivers()) {
				Vehicle vehicle = driver.getVehicle();
				// Drivers without a vehicle get no row, so openVehicle never receives one.
				if (vehicle == null) {
					continue;
				}
				mDrivers.add(driver);
				mAdapter.add(vehicleName(vehicle));
			}
		}
		mAdapter.notifyDataSetChanged();
		// The empty label is visible exactly when no row was added, including when the user is
		// null.
		mEmpty.setVisibility(mDrivers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Label is the model's commercial name plus the plate, where the plate is the registration or,
	 * without one, the NIP; for example, a name of Focus and a registration of AB12 give "Focus -
	 * AB12", and with no name only the plate is used.
	 */
	private static String vehicleName(Vehicle vehicle) {
		String name = vehicle.getVehicleInfo() != null ? vehicle.getVehicleInfo().getModelCommercialName() : null;
		String plate = vehicle.getRegistration() != null ? vehicle.getRegistration() : vehicle.getNip();
		if (name == null) {
			return String.valueOf(plate);
		}
		return plate == null ? name : name + " - " + plate;
	}

	/**
	 * Opens the dashboard of one vehicle with the extras EcoDrive reads.
	 */
	private void openVehicle(Driver driver) {
		Vehicle vehicle = driver.getVehicle();
		// The session object learns the chosen vehicle id before the dashboard starts.
		ecoDriveObj.setVehicleId(vehicle.getVehicleId());
		Intent intent = new Intent(this, EcoDrive.class);
		intent.putExtra("ecodrive.extra.auth.token", mAuthToken);
		intent.putExtra("ecodrive.extra.vehicle", vehicle.getVehicleId());
		intent.putExtra("ecodrive.extra.vehicle_name", vehicleName(vehicle));
		intent.putExtra("ecodrive.extra.userid", mUserId);
		intent.putExtra("ecodrive.extra.nip_vehicle", vehicle.getNip());
		intent.putExtra("ecodrive.extra.load.vehicle", driver.getDefaultLoad());
		intent.putExtra("ecodrive.extra.fleet", mFleetCode);
		// Model id and fuel type id are added only when the vehicle has its info.
		if (vehicle.getVehicleInfo() != null) {
			intent.putExtra("ecodrive.car.model.id", vehicle.getVehicleInfo().getModelId());
			intent.putExtra("EXTRA_VEHICLE_FUEL_TYPE_ID", vehicle.getVehicleInfo().getFuelTypeId());
		}
		// Unlike marketCode(), there is no fallback here: without the user's market the extra is
		// simply omitted.
		if (mUser != null && mUser.getMarket() != null && mUser.getMarket().getMarketCode() != null) {
			intent.putExtra("ecodrive.extra.market_code", mUser.getMarket().getMarketCode().getMarket());
		}
		startActivity(intent);
	}

	/**
	 * Returns the loaded user's market code if present; otherwise it builds one from the session
	 * value, using "UK" when that value is null or empty.
	 */
	private MarketCode marketCode() {
		if (mUser != null && mUser.getMarket() != null && mUser.getMarket().getMarketCode() != null) {
			return mUser.getMarket().getMarketCode();
		}
		MarketCode code = new MarketCode();
		String market = (String) session.get("ecodrive.extra.market_code");
		code.setMarket(market == null || market.equals("") ? "UK" : market);
		return code;
	}

	/**
	 * Models, then colours of the market; both go to the brand picker.
	 */
	private void loadModels() {
		showProgress(null);
		// Final so that loadColours receives the same market code the models were fetched with.
		final MarketCode code = marketCode();
		GetAllModelsRequest request = new GetAllModelsRequest();
		request.setAuthToken(mAuthToken);
		request.setApplicationId("com.selledor.ecoDrive.mobile");
		request.setMarketCode(code);
		request.setListener(new Listener<GetAllModelsResponse>() {
			@Override
			public void requestPerformed(GetAllModelsResponse models) {
				// Colours are requested only after models succeed; a failure in either step goes
				// to Listener.error, which hides the progress, so the picker never opens with one
				// list missing.
				loadColours(code, models);
			}
		});
		NetworkService.getInstance().executeRequest(request);
	}

	private void loadColours(MarketCode code, final GetAllModelsResponse models) {
		GetAllColoursRequest request = new GetAllColoursRequest();
		request.setAuthToken(mAuthToken);
		request.setApplicationId("com.selledor.ecoDrive.mobile");
		request.setMarketCode(code);
		request.setListener(new Listener<GetAllColoursResponse>() {
			@Override
			public void requestPerformed(final GetAllColoursResponse colours) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						Intent intent = new Intent(CarActivityNewRegistry.this, SelectBrandActivity.class);
						intent.putExtra("ecodrive.extra.auth.token", mAuthToken);
						// Both responses travel to the picker as intent extras.
						intent.putExtra("ecodrive.extra.car.model", models);
						intent.putExtra("ecodrive.extra.car.colour", colours);
						// Started for a result so that REQUEST_ADD_CAR comes back to
						// onActivityResult.
						startActivityForResult(intent, REQUEST_ADD_CAR);
					}
				});
			}
		});
		NetworkService.getInstance().executeRequest(request);
	}

	/**
	 * The brand picker reports RESULT_OK once the add-car wizard is done: the list is loaded again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled picker, leaves the list as it is.
		if (requestCode == REQUEST_ADD_CAR && resultCode == RESULT_OK) {
			loadUser();
		}
	}

	/**
	 * Failures end the progress and show the server error dialog.
	 */
	private abstract class Listener<T> implements NetworkServiceListener<T> {

		@Override
		public void requestFailed(int errorCode) {
			error("HTTP " + errorCode);
		}

		@Override
		public void requestFailed(Throwable throwable) {
			error(String.valueOf(throwable));
		}

		@Override
		public void requestFault(Fault fault) {
			error(fault.getFault());
		}

		/**
		 * The cause is only logged; the user always sees the same generic server message, posted
		 * to the handler because failures may arrive off the UI thread.
		 */
		private void error(String what) {
			MessageUtility.inlineDebug(TAG, "request failed: " + what);
			handler.post(new Runnable() {
				@Override
				public void run() {
					hideProgress();
					Bundle bundle = new Bundle();
					bundle.putString(EXTRA_DIALOG_MESSAGE, getString(R.string.ecodrive_error_server));
					showDialog(DIALOG_ERROR, bundle);
				}
			});
		}
	}
}
