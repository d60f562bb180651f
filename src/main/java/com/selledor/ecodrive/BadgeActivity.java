/*
 * Shows a grid of badges for one vehicle and opens a detail dialog for the tapped one. onCreate
 * reads the vehicle id and auth token from the intent, resolves the brand code, wires the grid and
 * queues a loading dialog, and onResume then fills the grid. In demo mode the badge data is parsed
 * from a bundled JSON resource. Otherwise BadgeTask reads the locally stored badges: when any are
 * set they are first uploaded with performSetMobileBadges, and performGetMobileBadges then fetches
 * the server list and rebuilds the adapter. A successful load dismisses the loading dialog, and a
 * failed fetch shows an error that closes the screen.
 */
package com.selledor.ecodrive;

import com.torlelor.uc.mycar.SessionBean;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledor.ecodrive.adapter.BadgeAdapter;
import com.selledor.ecodrive.badge.BadgeMapping;
import com.selledor.ecodrive.badge.BadgeStore;
import com.selledor.ecodrive.brandization.BrandManager;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.model.service.user.GetMobileWonBadgesRequest;
import com.selledor.ecodrive.model.service.user.GetMobileWonBadgesResponse;
import com.selledor.ecodrive.model.service.user.SetMobileWonBadgesRequest;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.ui.BadgeDialog;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.Utils;

import java.util.HashMap;

public class BadgeActivity extends EcoActivity {

	/**
	 * Keys of the Bundle passed from the grid click through showDialog to onPrepareDialog: the
	 * tapped position and the flag looked up for that badge.
	 */
	private static final String EXTRA_INDEX_BADGE = "badge_index";
	private static final String EXTRA_LOCK_BADGE = "badge_lock";
	// this constants used for show dialog
	private static final int DIALOG_BADGE = 1;
	/** strings **/
	protected String mStringBadgeChoice = null;
	private String mStringVehicle;
	private static final String EXTRA_BRAND_CODE = "brand_code";
	// eco drive object
	protected EcoDriveObjBean ecoDriveObj;
	// brand code of current app
	String brandCode;
	private GridView mGridViewBadges;

	/**
	 * Badge name to flag, as built by BadgeStore.getRow. It stays null until demo data or a server
	 * response is loaded, and onResume checks it before starting BadgeTask.
	 */
	private HashMap<String, Boolean> mHashMapBadges;

	protected BadgeDialog mDialogBadge;

	private BadgeStore mBadgeStore;

	protected HashMap<String, Object> session = SessionBean.getInstance()
			.getSession();

	private String mAuthToken;
	/**
	 * Hides the handler in EcoActivity. It is created in onCreate on the main thread, so runnables
	 * posted to it touch the grid and the dialog on the UI thread.
	 */
	private Handler handler;
	/**
	 * Loading dialog, kept apart from EcoActivity.progressDialog, so the base class's hideProgress
	 * and onDestroy never dismiss it.
	 */
	private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EcoActivity.onCreate finishes the activity when the session has no EcoDriveObjBean;
		// returning here skips building views for a closing screen.
		if (isFinishing()) {
			return;
		}

		mStringVehicle = getIntent().getStringExtra(
				"ecodrive.extra.vehicle");
		mAuthToken = getIntent().getStringExtra("ecodrive.extra.auth.token");
		ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");

		// Must run after ecoDriveObj is read, because in super-app mode the brand code comes from
		// it, and before the adapter and BadgeDialog are built with brandCode.
		getbrandCode();
		setContentView(R.layout.ecodrive_badges);

		// In super-app mode setContentView has put the layout under a brand header; the header is
		// hidden here and the title and content get fixed colors.
		if (Constants.LAUNCH_SUPER_APP) {
			header.setVisibility(View.GONE);
			LinearLayout ll_title_ecoville = (LinearLayout) findViewById(R.id.ll_title_ecoville);
			ll_title_ecoville.setBackgroundColor(getResources().getColor(
					R.color.ecodrive_graphic_blue));
			TextView tv_ecobadge_textView = (TextView) findViewById(R.id.tv_ecobadge_textView);
			tv_ecobadge_textView.setTextColor(getResources().getColor(
					R.color.ecodrive_green));
			LinearLayout content_badges = (LinearLayout) findViewById(R.id.content_badges);
			content_badges.setBackgroundColor(getResources().getColor(
					R.color.ecodrive_white));
		}

		mBadgeStore = new BadgeStore(this);
		mGridViewBadges = (GridView) findViewById(R.id.gv_ecobadge_gridView);
		mGridViewBadges.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				Bundle extras = new Bundle();
				extras.putInt(EXTRA_INDEX_BADGE, position);
				// The flag is the map value for the badge name at the grid position in
				// BadgeMapping.mBadgesName. For example, tapping position 2 whose name maps to
				// true opens the dialog with lock true. Before any data is loaded the flag is
				// false.
				if (mHashMapBadges != null && mHashMapBadges.size() > 0) {
					if (mHashMapBadges.get(BadgeMapping.mBadgesName[position])) {
						extras.putBoolean(EXTRA_LOCK_BADGE, true);
						showDialog(DIALOG_BADGE, extras);
					} else {
						extras.putBoolean(EXTRA_LOCK_BADGE, false);
						showDialog(DIALOG_BADGE, extras);
					}

				} else {
					extras.putBoolean(EXTRA_LOCK_BADGE, false);
					showDialog(DIALOG_BADGE, extras);
				}

			}
		});
		Utils.getTypeface(getApplicationContext(), "Franks.ttf");
		TextView tvTitleBadge = (TextView) findViewById(R.id.tv_badge_title);
		TextView tv_ecobadge_textView = (TextView) findViewById(R.id.tv_ecobadge_textView);
		// Posting defers the show until the main queue reaches it, after onCreate returns;
		// runOnUiThread inside then runs at once, since the handler is already on the main thread.
		handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dialog = ProgressDialog.show(BadgeActivity.this, "",
								getResources().getString(
										R.string.ecodrive_loading), true);
					}
				});
			}
		});

	}

	@Override
	protected void onResume() {

		ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
		if (ecoDriveObj != null && ecoDriveObj.isDemoMode()) {
			NetworkService networkTest = NetworkService.getInstance();
			try {
				// Demo path: the bundled JSON is read through the delegate activity and parsed
				// with the same reader as a network reply, so getRow gets the same response type.
				// An exception is only logged, and the loading dialog stays up.
				int fileId = R.raw.ecodrive_getmobilewonbadges;
				String jsonFile = Utils.loadJSONFromFileToString(
						(Activity) ecoDriveObj.getDelegate(), fileId);
				Utils.hardLong("JSON READ FROM FILE ecodrive_getmobilewonbadges: "
						+ jsonFile);
				GetMobileWonBadgesResponse result = networkTest
						.readFromInputStream(GetMobileWonBadgesResponse.class,
								NetworkService.convertStringToStream(jsonFile));
				mHashMapBadges = mBadgeStore.getRow(result);
				mGridViewBadges.setAdapter(new BadgeAdapter(this,
						mHashMapBadges, brandCode));
				// Posted so it runs after the runnable from onCreate has shown the loading dialog.
				handler.post(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			} catch (Exception e) {
				Utils.hardLong("Exception: " + e.getMessage());
			}

		} else if (mHashMapBadges == null) {
			new BadgeTask(this).execute(mStringVehicle);
		}

		super.onResume();
	}

	/**
	 *
	 * This method created dialog
	 */
	@Override
	protected Dialog onCreateDialog(int dialogId, Bundle extras) {
		// showDialog calls this once per id and then reuses the BadgeDialog, whose content is set
		// in onPrepareDialog. Other ids go to the one-argument superclass form.
		Dialog dialog = null;

		switch (dialogId) {
		case DIALOG_BADGE:
			dialog = new BadgeDialog(BadgeActivity.this, brandCode);
			break;
		default:
			dialog = super.onCreateDialog(dialogId);
		}

		return dialog;
	}

	/**
	 *
	 * This method used for onPrepareDialog
	 */
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog, Bundle args) {
		Log.i("TAG", "onPrepareDialog");

		switch (dialogId) {
		case DIALOG_BADGE:
			// Runs on every showDialog, so the reused dialog is switched to the tapped index and
			// flag each time.
			int index = args.getInt(EXTRA_INDEX_BADGE);
			boolean lock = args.getBoolean(EXTRA_LOCK_BADGE);
			BadgeDialog badgeDialog = (BadgeDialog) dialog;
			badgeDialog.setBadge(index, lock);
			break;
		default:
			super.onPrepareDialog(dialogId, dialog, args);
		}

	}

	/**
	 * Fetches the won badges for the token and vehicle in the current language. All three failure
	 * callbacks end in showErrorMessage. On success a runnable posted to the handler rebuilds the
	 * map and adapter and dismisses the loading dialog.
	 */
	private void performGetMobileBadges(String token, String vehicle) {
		Utils.d("EcoDrive performGetMobileBadges");
		GetMobileWonBadgesRequest request = new GetMobileWonBadgesRequest();
		request.setAuthToken(token);
		request.setVehicleId(vehicle);
		request.setLanguage(Utils.getLanguageCode());
		request.setListener(new NetworkServiceListener<GetMobileWonBadgesResponse>() {

			@Override
			public void requestFailed(int resultCode) {
				Utils.d("EcoDrive GetMobileWonBadgesRequest failed " + resultCode);
				showErrorMessage();
			}

			@Override
			public void requestFailed(Throwable exception) {
				Utils.d("EcoDrive " + exception);
				showErrorMessage();
			}

			@Override
			public void requestFault(Fault fault) {
				Utils.d("EcoDrive GetMobileWonBadgesRequest failed "
						+ fault.getFault());
				showErrorMessage();
			}

			@Override
			public void requestPerformed(
					final GetMobileWonBadgesResponse result) {
				Utils.d("EcoDrive GetMobileWonBadgesRequest performed");
				handler.post(new Runnable() {

					@Override
					public void run() {
						mHashMapBadges = mBadgeStore.getRow(result);
						mGridViewBadges.setAdapter(new BadgeAdapter(
								BadgeActivity.this, mHashMapBadges, brandCode));
						dialog.dismiss();
					}
				});
			}
		});
		NetworkService.getInstance().executeRequest(request);
	}

	/**
	 * Uploads the given badge codes. On success the store records 0 for all five named badges of
	 * this vehicle, and the server list is then fetched. Failures are only logged, so no fetch
	 * follows and the loading dialog stays up.
	 */
	private void performSetMobileBadges(String token, String vehicle,
			int[] badges) {
		Utils.d("EcoDrive performSetMobileBadges");
		SetMobileWonBadgesRequest request = new SetMobileWonBadgesRequest();
		request.setAuthToken(token);
		request.setVehicleId(vehicle);
		request.setBadges(badges);
		request.setLanguage(Utils.getLanguageCode());
		request.setListener(new NetworkServiceListener<Void>() {

			@Override
			public void requestFailed(int resultCode) {
				Utils.d("EcoDrive SetMobileWonBadgesRequest failed " + resultCode);
			}

			@Override
			public void requestFailed(Throwable exception) {
				Utils.d("EcoDrive " + exception);
			}

			@Override
			public void requestFault(Fault fault) {
				Utils.d("EcoDrive SetMobileWonBadgesRequest failed "
						+ fault.getFault());
			}

			@Override
			public void requestPerformed(Void result) {
				Utils.d("EcoDrive SetMobileWonBadgesRequest performed");
				mBadgeStore.addItem("newbie", mStringVehicle, 0);
				mBadgeStore.addItem("drive_social",
						mStringVehicle, 0);
				mBadgeStore
						.addItem("traveller", mStringVehicle, 0);
				mBadgeStore.addItem("driving_king",
						mStringVehicle, 0);
				mBadgeStore.addItem("drive_greenlover", mStringVehicle, 0);
				performGetMobileBadges(mAuthToken, mStringVehicle);
			}
		});
		NetworkService.getInstance().executeRequest(request);
	}

	/**
	 * Reads the stored badges for mStringVehicle off the main thread; doInBackground does not use
	 * the execute argument.
	 */
	private class BadgeTask extends AsyncTask<String, Void, HashMap<String, Boolean>> {

		private Context context;

		public BadgeTask(Context context) {
			this.context = context;
		}

		@Override
		protected HashMap<String, Boolean> doInBackground(String... params) {
			return mBadgeStore.getRow(mStringVehicle);
		}

		@Override
		protected void onPostExecute(HashMap<String, Boolean> result) {
			// Counts the badges set to true. When none are set there is nothing to upload, so the
			// server list is fetched directly.
			int rows = 0;
			for (String key : result.keySet()) {
				if (result.get(key)) {
					rows++;
				}
			}
			if (rows == 0) {
				performGetMobileBadges(mAuthToken, mStringVehicle);
			} else {
				// Each set badge becomes a fixed code, filled from the front in this order: newbie
				// 0, driving_king 1, traveller 2, drive_greenlover 3, drive_social 4. For example,
				// newbie and traveller set gives rows 2 and the array {0, 2}.
				int j=0;
                int[] arrBadge = new int[rows];
				if (result.get("newbie")) {
					arrBadge[j] = 0;
                    j++;
				}
				if (result.get("driving_king")) {
					arrBadge[j] = 1;
					j++;
				}
				if (result.get("traveller")) {
					arrBadge[j] = 2;
                    j++;
				}
				if (result.get("drive_greenlover")) {
					arrBadge[j] = 3;
                    j++;
				}
				if (result.get("drive_social")) {
					arrBadge[j] = 4;
				}
				performSetMobileBadges(mAuthToken, mStringVehicle, arrBadge);
			}
		}
	}

	/**
	 * Posted so the dialogs are handled on the main thread whatever thread the listener calls
	 * from. The loading dialog is dismissed first, then a non-cancelable alert appears whose OK
	 * button finishes the activity.
	 */
	private void showErrorMessage() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						BadgeActivity.this);
				alertDialog.setMessage(R.string.ecodrive_alert_server_error)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										finish();
									}
								});
				AlertDialog dialog = alertDialog.create();
				dialog.show();
			}
		});
	}

	/**
	 * In super-app mode brandCode comes from the session object and stays null when there is none.
	 * Otherwise the intent's brand code extra is mapped through Constants.checkBrandCode, with a
	 * fixed default when it is missing or unmapped.
	 */
	private void getbrandCode() {
		if (Constants.LAUNCH_SUPER_APP) {

			if (ecoDriveObj != null) {
				brandCode = BrandManager.getEnumFromBrandCode(
						ecoDriveObj.getBrandCode()).toString();
			}
		} else {

			String brand_code = getIntent().getStringExtra("ecodrive.extra.brand_code");
			if (Constants.checkBrandCode.get(brand_code) != null) {
				brandCode = String
						.valueOf(Constants.checkBrandCode.get(brand_code));
			} else {
				brandCode = "FIAT";
			}
		}
	}

}
