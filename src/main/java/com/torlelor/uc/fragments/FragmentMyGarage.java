/*
 * Shows the signed-in user's default vehicle with its photo, plate, activation state and a badge
 * counting vehicles that need attention, and lets the user take, upload or delete that photo,
 * switch vehicles or start the VIN trial process. The fragment registers as an observer of five
 * singletons in onCreateView and unregisters in onDestroyView; each notification goes through
 * update, which adjusts popup and slider flags, may start a pending photo upload or a service
 * popup, and then re-renders through updateUI on the main thread. updateUI picks one of three
 * layouts (demo mode, no vehicles, vehicles present) and, when the Bluetooth-connected car carries
 * a usable VIN, slides the car image aside to reveal a vehicle-found panel. Photo uploads are kept
 * to one at a time by a flag and retried a bounded number of times, and a successful upload is
 * recorded by file name in shared preferences so later resumes or notifications do not send it
 * again.
 */
package com.torlelor.uc.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.uc.CameraActivity;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.VINutils.SoapInterfaceHelper;
import com.torlelor.uc.VINutils.VINObjectUtil;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.camera.UpsertVehicleNameAndPhotoHelper;
import com.torlelor.uc.customViews.DynamicImageView;
import com.torlelor.uc.customViews.OnOneOffClickListener;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.httpLib.ImageDownloaderManager;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.OnSwipeTouchListener;
import com.torlelor.uc.utils.ServiceAvailableDialogHelper;
import com.torlelor.uc.utils.SharedPreferencesHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer for the singleton notifications, AnimatorListener to track the slide
 * animation of the car image, and the swipe delegate so touch interception depends on whether the
 * vehicle-found panel is shown or about to be shown.
 */
public class FragmentMyGarage extends Fragment implements Observer, Animator.AnimatorListener,
		OnSwipeTouchListener.OnSwipeTouchListenerDelegate {

	/**
	 * Caps retries after an upload error; because the counter is incremented before each attempt
	 * and compared with <=, a photo gets up to four attempts in total (counts 1, 2 and 3 each
	 * allow a retry, count 4 stops).
	 */
	private static final int UPLOAD_IMAGE_MAX_RETRY_NUMBER = 3;
	private DynamicImageView mycarImage;
	private TextView changeVehicleNotificationBadge;
	private TextView vehiclePlateNumber;
	private View activateServicesRound;
	private View carDetectedContainer;
	private Button btnGetStarted;
	private View waitingImg;
	private View changeVehicleBtn;
	private View takePictureBtn;
	private View carBtnContainer;
	private final int IMAGE_WIDTH = 638;
	private final int IMAGE_HEIGHT = 378;
	/**
	 * Request code used both when launching CameraActivity and when matching its result in
	 * onActivityResult.
	 */
	private static final int REQUEST_CROP_ICON = 3;
	private Dialog activationDialog;
	/**
	 * Each is set once its popup has been shown and cleared in update only when a notification
	 * reports a different default vehicle, so each popup appears at most once per vehicle for this
	 * fragment instance.
	 */
	private boolean hasShownServiceAvailablePopup;
	private boolean hasShownActivationAvailablePopup;
	/**
	 * Last vehicle reported by LoginDataInterface; compared by VIN in update to detect that the
	 * default vehicle changed.
	 */
	private VINObject vinObject;
	/**
	 * Hold the checkbox state of each popup until its positive button stores it.
	 */
	private boolean neverShowPopup;
	private boolean neverShowPopupHasUCLGap;
	/**
	 * Set when updateUI finds a connected car worth offering and reset at the start of each
	 * updateUI; together with addNewVehivleShowed it drives shouldInterceptTouch.
	 */
	private boolean canShowNewVehicle = false;
	/**
	 * addNewVehivleShowed mirrors whether the vehicle-found panel is slid into view, and the
	 * panel's buttons act only while it is true. addNewVehivleDismissed is set by remind-me-later
	 * and cleared on the next Bluetooth notification.
	 */
	private boolean addNewVehivleShowed = false;
	private boolean addNewVehivleDismissed = false;
	private boolean animating = false;
	/**
	 * Guards uploadImage against overlapping uploads; cleared when an upload completes or fails,
	 * when no default vehicle object exists, and before a fresh camera upload.
	 */
	private boolean isUploadingImage = false;
	private int uploadImageRetryNumner = 0;
	/**
	 * Request code matched in onRequestPermissionsResult to resume a photo deletion once the
	 * storage permissions are granted.
	 */
	private static final int READ_WRITE_EXTERNAL_STORAGE_REQUEST = 43675;
	/**
	 * True while the waiting icon's rotation loop should keep going; the loop's delayed runnable
	 * checks it before each new turn.
	 */
	private boolean isAnimateWaiting = false;

	/**
	 * Interface to add click listeners on bottom buttons from this fragment
	 */
	public interface OnBottomButtonsClickListener {
		void OnTakePictureButtonClicked();
		void OnChangeVehicleButtonClicked();
	}

	/**
	 * Optional host callback told about bottom-button taps before the fragment's own handling;
	 * null means nobody is told.
	 */
	private OnBottomButtonsClickListener bottomButtonsClickListener = null;

	public void setOnBottomButtonsClickListener(final OnBottomButtonsClickListener listener) {
		bottomButtonsClickListener = listener;
	}

	public FragmentMyGarage() {
	}

	@Override
	public void onDestroyView() {
		// Unregisters from the same five observables that onCreateView registers with, so
		// notifications stop reaching a fragment whose views are gone.
		MessageUtility.inlineDebug("REMOVE_OBSERVER","remove frgmantmygarage from observables");
		BlueToothManager.getDefaultManager().deleteObserver(this);
		LoginDataInterface.getInstance().deleteObserver(this);
		GetUserVINsHelper.getHelper().deleteObserver(this);
		ImageDownloaderManager.getManager().deleteObserver(this);
		SubscriptionCatalogueManager.getInstance().deleteObserver(this);
		super.onDestroyView();
	}

	/**
	 * Binds the views, adds the loader overlay when needed, registers the observers, wires the
	 * buttons and renders the first state.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MessageUtility.inlineDebug("TEST_RESUME", "MY GARAGE CREATE VIEW");
		View layout = inflater.inflate(R.layout.fragment_my_garage, container, false);

		mycarImage = (DynamicImageView) layout.findViewById(R.id.my_car_picture_img);
		changeVehicleNotificationBadge = (TextView) layout.findViewById(R.id.change_vehicle_notification_number);
		vehiclePlateNumber = (TextView) layout.findViewById(R.id.vehicle_plate_number);
		activateServicesRound = layout.findViewById(R.id.activate_services_round);
		carDetectedContainer = layout.findViewById(R.id.car_detected_container);
		btnGetStarted = (Button) layout.findViewById(R.id.btn_get_started);
		waitingImg = layout.findViewById(R.id.my_car_watiting_img);
		changeVehicleBtn = layout.findViewById(R.id.change_vehicle_btn);
		takePictureBtn = layout.findViewById(R.id.take_picture_btn);
		carBtnContainer = layout.findViewById(R.id.car_btn_container);

		// Start loading when the user is real
		if (savedInstanceState == null && !LoginDataInterface.getInstance().demoModeOn) {
			try {
				// Adds the loader overlay only on a fresh creation, not a restore, for a real user
				// whose VIN request has not yet settled successfully and who has no associated
				// vehicles; any exception here simply skips the overlay.
				if ((!GetUserVINsHelper.requestIsFinished() || GetUserVINsHelper.requestIsLoading() || GetUserVINsHelper.requestIsFailed()) &&
						LoginDataInterface.getInstance().getAssociatedVINS().size() == 0) {
					FragmentHomeLoader fragment = new FragmentHomeLoader();
					getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_loader, fragment).commit();
				}
			} catch (Exception e) {
			}
		}

		MessageUtility.inlineDebug("REMOVE_OBSERVER","add frgmantmygarage to observables");
		// Registration happens on every view creation and is balanced in onDestroyView; without
		// that removal the singletons would keep calling update on this instance.
		LoginDataInterface.getInstance().addObserver(this);
		BlueToothManager.getDefaultManager().addObserver(this);
		GetUserVINsHelper.addNewObserver(this);
		ImageDownloaderManager.getManager().addObserver(this);
		SubscriptionCatalogueManager.getInstance().addObserver(this);

		// The buttons use a 1000 ms single-click window, so repeated taps within a second start
		// only one trial process or navigation.
		btnGetStarted.setOnClickListener(new SingleClickListener(1000) {
			@Override
			public void onSingleClick(View view) {
				startVinTrialProcess(view);
			}
		});
		layout.findViewById(R.id.btn_get_started_car_connected).setOnClickListener(new SingleClickListener(1000) {
			@Override
			public void onSingleClick(View view) {
				// Acts only while the panel is slid in, so taps while it is hidden do nothing.
				if (addNewVehivleShowed) {
					startVinTrialProcess(view);
				}
			}
		});

		// The host listener is told first, then the change-vehicle screen is pushed.
		changeVehicleBtn.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View v) {
				if (bottomButtonsClickListener != null) {
					bottomButtonsClickListener.OnChangeVehicleButtonClicked();
				}
				changeVehicle(v);
			}
		});

		layout.findViewById(R.id.remind_me_later).setOnClickListener(new SingleClickListener(1000) {
			@Override
			public void onSingleClick(View view) {
				if (addNewVehivleShowed) {
					// Slides the panel out with animation and keeps it away until a Bluetooth
					// notification clears the dismissed flag in update.
					FragmentMyGarage.this.showVehicleFound(false, true);
					addNewVehivleDismissed = true;
				}
			}
		});

		takePictureBtn.setOnClickListener(new SingleClickListener(1000) {
			@Override
			public void onSingleClick(View view) {
				takePicture();
			}
		});

		mycarImage.setOnClickListener(new SingleClickListener(1000) {
			@Override
			public void onSingleClick(View view) {
				MessageUtility.inlineDebug("CLICK IMAGE","CLICKED");
				// Tapping the car image starts the trial process only once the VIN request has
				// finished and the user has neither a default VIN nor any associated vehicle.
				if(GetUserVINsHelper.requestIsFinished() &&
						Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN()) &&
						LoginDataInterface.getInstance().getAssociatedVINS().size() <= 0) {
					startVinTrialProcess(view);
				}
			}
		});

		showVehicleFound(false, false);
		mycarImage.setEnabled(true);

		activateServicesRound.setOnClickListener(new SingleClickListener(1000) {
			@Override
			public void onSingleClick(View view) {
				// Opens the trial process only for a default vehicle that has some service
				// available and is not already waiting for activation; the connected car's VIN, if
				// any, is passed along with the default VIN.
				VINObject defaultVinObject = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
				if (defaultVinObject != null) {
					if (defaultVinObject.getServiceAvailable() != VINObject.ServiceType.NONE) {
						if (!LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(defaultVinObject.vin,
								LoginDataInterface.getInstance().getFiatId())) {
							String vin = Functions.getVinFromBluetoothName(BlueToothManager.getDefaultManager()
									.getCurrentDeviceName());
							FragmentVINTrialProcess fragment = new FragmentVINTrialProcess();
							fragment.startProcess(vin, defaultVinObject.vin);
							((MainActivity) getActivity()).pushFragment(fragment, getActivity().
									getString(R.string.HMI_TXT_0510));
						}
					}
				}
			}
		});

		updateUI(layout);

		// Demo mode shows a flag and a fixed stock vehicle picture instead of a user photo.
		if (LoginDataInterface.getInstance().demoModeOn) {
			layout.findViewById(R.id.img_demo_flag).setVisibility(View.VISIBLE);
			mycarImage.setImageResource(R.drawable.img_vehicle_334_500x);
		} else {
			layout.findViewById(R.id.img_demo_flag).setVisibility(View.GONE);
		}

		return layout;
	}

	/**
	 * Slides the car image left to reveal the vehicle-found panel, or back to its place. It
	 * animates only when animate is requested and the shown state actually changes; otherwise the
	 * duration is 0 and the image jumps. The distance is the panel width plus 50 px, so a 300 px
	 * panel moves the image by 350 px, and it is 0 while the panel width is still 0. Showing takes
	 * 500 ms with overshoot, hiding 200 ms.
	 */
	private void showVehicleFound(boolean show, boolean animate) {
		if (getView() == null) return;
		if(LoginDataInterface.getInstance().demoModeOn) return;
		ObjectAnimator animator;
		boolean animatedChange = addNewVehivleShowed != show ? animate : false;
		addNewVehivleShowed = show;
		long animDuration = animatedChange ? 1 : 0;

		int animdistance = carDetectedContainer.getWidth() + 50;
		if(carDetectedContainer.getWidth() == 0){
			animdistance = 0;
		}
		if(show) {
			animator = ObjectAnimator.ofFloat(mycarImage, "translationX", 0, -animdistance);
			animator.setInterpolator(new OvershootInterpolator());
			animator.setDuration(animDuration * 500);
		} else {
			animator = ObjectAnimator.ofFloat(mycarImage, "translationX", -animdistance, 0);
			animator.setDuration(animDuration*200);
		}
		// The fragment's own listener callbacks keep the animating flag in step with this run.
		animator.addListener(this);
		animator.start();
	}

	/**
	 * Re-renders, then starts an upload with the retry count reset to 0 if the default vehicle has
	 * a local photo whose file name is not recorded as uploaded.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.updateUI(getView());

		String path = PhotoProcessorTask.getDefaultVINImagePath();

		if(!Functions.stringIsNullOrEmpty(path)) {
			BitmapCache image = PhotoProcessorTask.getImage(path);
			String imageName = PhotoProcessorTask.getDefaultVINImageFileName();

			if (image != null && !Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN()) &&
					!Functions.stringIsNullOrEmpty(imageName) &&
					!new SharedPreferencesHelper().isPictureAlreadyUploaded(imageName)) {
				uploadImageRetryNumner = 0;
				uploadImage();
			}
		}
	}

	/**
	 * Resumes the deletion chosen in the photo dialog only when every requested permission was
	 * granted; an empty result array, as when the request is interrupted, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case READ_WRITE_EXTERNAL_STORAGE_REQUEST:
				if (grantResults.length > 0) {
					for (int r : grantResults) {
						if (r != PackageManager.PERMISSION_GRANTED) {
							return;
						}
					}

					deleteImage();
				}
				break;
		}
	}

	/**
	 * Without a valid cached photo for the default vehicle the camera opens directly; otherwise a
	 * dialog offers item 0, a new picture, or item 1, deletion. Deletion needs both storage
	 * permissions; when either is missing they are requested and deleteImage runs later from
	 * onRequestPermissionsResult.
	 */
	private void takePicture() {
		try {
			if (bottomButtonsClickListener != null) {
				bottomButtonsClickListener.OnTakePictureButtonClicked();
			}
			BitmapCache bitmap = PhotoProcessorTask.getImage(PhotoProcessorTask.getDefaultVINImagePath());

			//no images found so take a new photo
			if(bitmap == null || !bitmap.isValid()){
				openCameraActivity();
			}else{
				//images available so ask for deleting it
				DialogHelper.getDeletePictureDialog(getActivity(),
						new DialogHelper.ItemChoiceListener() {
							@Override
							public void itemClick(int item, DialogInterface dialog) {
								switch (item){
									case 0: // take picture
										openCameraActivity();
										break;
									case 1: // delete picture
										final int result = ContextCompat.checkSelfPermission(FragmentMyGarage.this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
										final int result1 = ContextCompat.checkSelfPermission(FragmentMyGarage.this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

										if (result != PackageManager.PERMISSION_GRANTED || result1 != PackageManager.PERMISSION_GRANTED) {
											requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, READ_WRITE_EXTERNAL_STORAGE_REQUEST);
										} else {
											deleteImage();
										}
										break;
									default:
										break;
								}
							}
						}
				).show();
			}

		} catch (ActivityNotFoundException anfe) {
			// When no activity can handle the camera intent, the user gets a short toast instead
			// of a crash.
			String errorMessage = this.getString(R.string.HMI_TXT_1800);
			Toast toast = Toast.makeText(this.getActivity(), errorMessage,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Starts CameraActivity for a result; the photo it produces is handled in onActivityResult
	 * under REQUEST_CROP_ICON.
	 */
	private void openCameraActivity(){
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(getActivity(),
					com.torlelor.uc.CameraActivity.class);
		}else{
			intent = new Intent(getActivity(),
					com.torlelor.uc.CameraActivity.class);
		}
		startActivityForResult(intent, REQUEST_CROP_ICON);
	}

	/**
	 * Uploads the default vehicle's local photo together with its nickname. synchronized plus
	 * isUploadingImage lets only one upload run; a call during an upload returns at once. Each
	 * attempt increments the retry counter, and onUploadError releases the flag and tries again
	 * while the counter is at most UPLOAD_IMAGE_MAX_RETRY_NUMBER. Callers reset the counter to 0
	 * before the first attempt.
	 */
	private synchronized void uploadImage(){
		MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto","Start upload image "+isUploadingImage);

		if(isUploadingImage){
			return;
		}
		isUploadingImage = true;
		String vin = LoginDataInterface.getInstance().getDefaultVIN();
		VINObject vinObject = LoginDataInterface.getInstance().getVIN(vin);
		MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto","default vin: "+vinObject);

		if(vinObject != null) {
			String nickname = vinObject.nickName;
			uploadImageRetryNumner++;
			new UpsertVehicleNameAndPhotoHelper(getActivity()).setUploadListener(new UpsertVehicleNameAndPhotoHelper.OnUploadListener() {
				@Override
				public void onUploadStarted() {

				}

				@Override
				public void onUploadProcessingUpdate(int percent) {

				}

				@Override
				public void onUploadCompleted() {
					FragmentMyGarage.this.isUploadingImage = false;
					SharedPreferencesHelper uploadHelper = new SharedPreferencesHelper();
					// Recording the file name stops onResume and update from uploading the same
					// picture again.
					uploadHelper.saveUploadedPictureName(PhotoProcessorTask.getDefaultVINImageFileName());

				}

				@Override
				public void onUploadError() {
					FragmentMyGarage.this.isUploadingImage = false;

					if(FragmentMyGarage.this.uploadImageRetryNumner <= UPLOAD_IMAGE_MAX_RETRY_NUMBER){
						uploadImage();
					}
				}
			}).setPicture(PhotoProcessorTask.getDefaultVINImagePath(), LoginDataInterface.getInstance().getDefaultVIN())
					.setNickname(nickname).startUpload(LoginDataInterface.getInstance().getFiatId(),
							LoginDataInterface.getInstance().getDefaultVIN());
		}else{
			// Without a vehicle object the flag is released and the counter is not advanced.
			isUploadingImage = false;
		}
	}


	/**
	 * Follows one of two paths. If the picture was already uploaded, or no local file name exists,
	 * the server copy is deleted through the upsert helper behind a progress dialog, and only on
	 * success are the local record, file and photo field cleared and the vehicle list reloaded.
	 * Otherwise the picture exists only locally, so the file, its upload record and the vehicle's
	 * photo field are cleared at once without a network call.
	 */
	private void deleteImage(){
		String imageName = PhotoProcessorTask.getDefaultVINImageFileName();
		SharedPreferencesHelper helper = new SharedPreferencesHelper();

		if(Functions.stringIsNullOrEmpty(imageName) || helper.isPictureAlreadyUploaded(imageName)){
			final UCProgressDialog dialog = UCProgressDialog.getSmallProgressDialog(this.getActivity(), null, null);

			String nickname = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()).nickName;
			new UpsertVehicleNameAndPhotoHelper(getActivity())
					.deleteCurrentPicture(nickname)
					.setUploadListener(new UpsertVehicleNameAndPhotoHelper.OnUploadListener() {
						@Override
						public void onUploadStarted() {
							dialog.show();
						}

						@Override
						public void onUploadProcessingUpdate(int percent) {

						}

						@Override
						public void onUploadCompleted() {
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							new SharedPreferencesHelper().deleteUploadedPictureName(PhotoProcessorTask.getDefaultVINImageFileName());
							PhotoProcessorTask.deleteImage(PhotoProcessorTask.getDefaultVINImagePath());
							//image deleted, stop trying to upload
							LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()).vehiclePhoto = "";
							updateVehicleImage(getView());
							// Refetches the user's vehicles after the server-side deletion
							// succeeded.
							GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(false);
						}

						@Override
						public void onUploadError() {
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							// A failure leaves the local photo and its upload record untouched and
							// only shows a generic error dialog.
							DialogHelper.getErrorMessageDialog(getActivity(), getActivity().getString(R.string.SDP_ERR_0000), "OK", null).show();

						}
					})
					.startUpload(LoginDataInterface.getInstance().getFiatId(),
							LoginDataInterface.getInstance().getDefaultVIN());
		} else {
			PhotoProcessorTask.deleteImage(PhotoProcessorTask.getDefaultVINImagePath());
			helper.deleteUploadedPictureName(imageName);
			new SharedPreferencesHelper().deleteUploadedPictureName(imageName);
			LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()).vehiclePhoto = "";
			updateVehicleImage(getView());
		}
	}

	public void changeVehicle(View v) {
		FragmentChangeVehicle fragmentChangeVehicle = new FragmentChangeVehicle();
		((MainActivity) getActivity()).pushFragment(fragmentChangeVehicle, getString(R.string.HMI_TXT_0506).toUpperCase());
	}

	/**
	 * When the connected Bluetooth name holds no VIN, the trial process starts with the raw device
	 * name. Otherwise the VIN is first associated with the account over SOAP, and whatever state
	 * the helper finishes with, the trial process is pushed with that VIN and is handed the helper
	 * itself.
	 */
	public void startVinTrialProcess(View v) {
		String bluetoothDeviceName = BlueToothManager.getDefaultManager()
				.getCurrentDeviceName();
		final String FoundVIN = Functions.getVinFromBluetoothName(bluetoothDeviceName);
		if (Functions.stringIsNullOrEmpty(FoundVIN)) {//bluetooth name doesn't contain vin
			FragmentVINTrialProcess startPage = new FragmentVINTrialProcess();
			startPage.startProcess(bluetoothDeviceName, null);
			((MainActivity) getActivity()).pushFragment(startPage,
					getActivity().getString(R.string.HMI_TXT_0510));
		} else {
			SoapInterfaceHelper soapHelper = new SoapInterfaceHelper(new SoapInterfaceHelper.HelperEvents() {
				@Override
				public void HelperDidFinishWithState(SoapInterfaceHelper.SoapInterfaceHelperState state, final SoapInterfaceHelper soapHelper) {
					FragmentVINTrialProcess startPage = new FragmentVINTrialProcess();
					startPage.soapHelper = soapHelper;
					startPage.startProcess(FoundVIN, null);
					((MainActivity) getActivity()).pushFragment(startPage, getActivity().getString(R.string.HMI_TXT_0510));
				}

			},getActivity());
			soapHelper.associateVIN(LoginDataInterface.getInstance().getFiatId(), FoundVIN, LoginDataInterface.getInstance().getAccessToken());
		}
	}

	/**
	 * The order of checks matters: logout suppresses everything, a Bluetooth notification
	 * re-enables the panel after remind-me-later, a VINObject with a new VIN resets both popup
	 * flags, image downloader notifications refresh only the picture and return early, other
	 * LoginDataInterface notifications may start a pending upload and catalogue notifications may
	 * show a popup, before the whole UI is re-rendered.
	 */
	@Override
	public void update(Observable observable, Object data) {
		MessageUtility.inlineDebug("OBSERVABLE_UPDATE","fragment mygarage update from: "+observable);
		if (ApplicationContextProvider.isPerformingLogout) {
			return;
		}

		if (observable == BlueToothManager.getDefaultManager()) {
			// Enable the dismiss if bluetooth state changed since the last time dismissed
			addNewVehivleDismissed = false;
		}
		if (observable == LoginDataInterface.getInstance() && data instanceof VINObject) {
			// On the first notification the object is only stored, so the VIN comparison below
			// matches and the popup flags keep their values.
			if(vinObject == null){
				vinObject = (VINObject) data;
			}
			if (!vinObject.vin.equals(((VINObject) data).vin)) {
				vinObject = (VINObject) data;
				hasShownServiceAvailablePopup = false;
				hasShownActivationAvailablePopup = false;
			} else {
				MessageUtility.inlineDebug(this.getClass().getSimpleName(), "Selected vehicle is already active; will not show Activate LIVE services dialog.");
			}
		}
		if (observable == ImageDownloaderManager.getManager()) {
			//update image only when new changes are notified
			if(Functions.isThisRunningOnMainThread()){
				updateVehicleImage(getView());
			}else{
				//observer sends change in a background thread, move back to main thread
				Activity a = getActivity();
				// A detached fragment has no activity, in which case the image refresh is dropped.
				if (a != null) {
					a.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateVehicleImage(getView());
						}
					});
				}
			}
			return;
		}
		if(observable != null){
			if(observable == LoginDataInterface.getInstance()){
				// Same pending-upload check as onResume, so a photo taken before the vehicle data
				// arrived is uploaded once the default VIN is known.
				String path = PhotoProcessorTask.getDefaultVINImagePath();

				if(!Functions.stringIsNullOrEmpty(path)) {
					BitmapCache image = PhotoProcessorTask.getImage(path);

					String imageName = PhotoProcessorTask.getDefaultVINImageFileName();

					if (image != null && !Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN()) &&
							!Functions.stringIsNullOrEmpty(imageName) &&
							!new SharedPreferencesHelper().isPictureAlreadyUploaded(imageName)) {
						uploadImageRetryNumner = 0;
						uploadImage();
					}
				}
			}
		}

		if (observable == SubscriptionCatalogueManager.getInstance()) {
			this.showServiceAvailablePopup();
		}

		// Views may only be touched on the main thread, so background notifications are posted to
		// the activity's UI thread and dropped when the fragment is detached.
		if(Functions.isThisRunningOnMainThread()){
			updateUI(getView());
		}else{
			//observer sends change in a background thread, move back to main thread
			Activity a = getActivity();
			if (a != null) {
				a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUI(getView());
					}
				});
			}
		}
	}

	/**
	 * Chooses between two popups for the default vehicle. The first applies when it has an active
	 * bundle and a bundle available and the per-account show flag is set; the second when it has
	 * UC live and a gap filler, the connected name is rejected by isValidUconnectBTname and the
	 * per-account flag with fiat id is not set. Either is skipped while a popup is showing, once
	 * it was shown for this vehicle, or while the trial process screen is current.
	 */
	private void showServiceAvailablePopup() {
		String defaultVIN = LoginDataInterface.getInstance().getDefaultVIN();
		VINObject defaultVINObject = LoginDataInterface.getInstance().getVIN(defaultVIN);
		Fragment currentFragment = ((MainActivity) getActivity()).getCurrentFragment();
		String currentDeviceName = BlueToothManager.getDefaultManager().getCurrentDeviceName();

		if (defaultVINObject != null && defaultVINObject.getHasActiveService() == VINObject.ServiceType.BUNDLE
				&& defaultVINObject.getServiceAvailable() == VINObject.ServiceType.BUNDLE) {

			final String fiatId = LoginDataInterface.getInstance().getFiatId();

			if (ServiceAvailableDialogHelper.getInstance().getShowDialogFlag(fiatId)) {
				if (activationDialog != null && activationDialog.isShowing()) {
					return;
				}
				if (hasShownServiceAvailablePopup) {
					return;
				}

				if (currentFragment instanceof FragmentVINTrialProcess) {
					// Do not show the popup in case the user goes through the steps again
					MessageUtility.inlineDebug(this.getClass().getSimpleName(), "User is on bundle activation steps screen; will not show Activate LIVE services dialog.");
					return;
				}

				activationDialog = DialogHelper.getSingleChoiceAlertDialog(getActivity(),
						getString(R.string.PU_02_01),
						getString(R.string.PU_02_02),
						getString(R.string.PU_02_04),
						new DialogHelper.PositiveDialogListener() {
							@Override
							public void ok(DialogInterface dialog) {
								// The checkbox choice reaches the helper only when the positive
								// button is pressed; closing otherwise leaves the stored flag
								// unchanged.
								ServiceAvailableDialogHelper.getInstance().setShowDialogFlag(fiatId, !neverShowPopup);
							}
						},
						getString(R.string.PU_02_03),
						new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								neverShowPopup = isChecked;
							}
						}
				);

				activationDialog.show();
				hasShownServiceAvailablePopup = true;
			}
		} else {
			if (defaultVINObject != null && defaultVINObject.hasUCLive() &&
					defaultVINObject.hasGapFiller() && !Functions.isValidUconnectBTname(currentDeviceName) ) {

				final String fiatId = LoginDataInterface.getInstance().getFiatId();

				if (! ServiceAvailableDialogHelper.getInstance().getShowDialogFlagWithFiatId(fiatId)) {
					if (activationDialog != null && activationDialog.isShowing()) {
						return;
					}
					if (hasShownActivationAvailablePopup) {
						return;
					}

					if (currentFragment instanceof FragmentVINTrialProcess) {
						// Do not show the popup in case the user goes through the steps again
						MessageUtility.inlineDebug(this.getClass().getSimpleName(), "User is on bundle activation steps screen; will not show Activate LIVE services dialog.");
						return;
					}

					activationDialog = DialogHelper.getSingleChoiceAlertDialog(getActivity(),
							getString(R.string.UL_01),
							getString(R.string.UL_02),
							getString(R.string.UL_03),
							new DialogHelper.PositiveDialogListener() {
								@Override
								public void ok(DialogInterface dialog) {
									ServiceAvailableDialogHelper.getInstance().setShowDialogFlagWithFiatId(fiatId, neverShowPopupHasUCLGap);
								}
							},
							getString(R.string.PU_02_03),
							new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									neverShowPopupHasUCLGap = isChecked;
								}
							}
					);

					activationDialog.show();
					hasShownActivationAvailablePopup = true;
				}
			}
		}
	}

	/**
	 * Rotates the waiting icon from 0 to 180 degrees in 500 ms and, 700 ms after the turn ends or
	 * is cancelled, starts another turn while isAnimateWaiting is still true, the user is logged
	 * in and the app is in the foreground, so one turn takes about 1200 ms. A call with false, or
	 * onPause, clears the flag so the next check ends the loop; a call with true while the loop
	 * runs starts nothing new.
	 */
	private void animateWaiting(boolean shouldAnimate) {
		MessageUtility.inlineDebug("ANIMATION","rotate");
		View v = getView();
		if (shouldAnimate && !isAnimateWaiting) {
			if (v == null) {
				return;
			}

			ObjectAnimator rotate = ObjectAnimator.ofFloat(waitingImg, "rotation", 0, 180);
			rotate.setDuration(500);
			final Runnable runAgain = new Runnable() {
				@Override
				public void run() {
					if(isAnimateWaiting && LoginDataInterface.getInstance().isLoggedIn()
							&& ApplicationContextProvider.ApplicationIsForeground){
						// Cleared first so the recursive call passes the !isAnimateWaiting guard
						// and starts the next turn.
						isAnimateWaiting = false;
						animateWaiting(true);
					}
				}
			};

			rotate.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					new Handler().postDelayed(runAgain, 700);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					new Handler().postDelayed(runAgain, 700);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			rotate.start();
		}
		isAnimateWaiting = shouldAnimate;
	}

	/**
	 * Takes one of three layouts. Demo mode hides the badge and Get Started and shows the bottom
	 * bar disabled; with no default VIN and no associated vehicles only Get Started is shown and
	 * the panel hidden; otherwise image, plate, waiting icon, activation shortcut, badge and panel
	 * are derived from the default vehicle, the associated list and the connected Bluetooth name.
	 * Passing a null view does nothing.
	 */
	private void updateUI(View v) {
		if (v == null) return;

		canShowNewVehicle = false;
		activateServicesRound.setVisibility(View.GONE);

		if(LoginDataInterface.getInstance().demoModeOn) {
			changeVehicleNotificationBadge.setVisibility(View.GONE);
			enableBottomButtons(false, true);
			btnGetStarted.setVisibility(View.GONE);
		} else if (Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance()
				.getDefaultVIN()) && LoginDataInterface.getInstance().getAssociatedVINS().size() <= 0) {
			changeVehicleNotificationBadge.setVisibility(View.GONE);
			btnGetStarted.setVisibility(View.VISIBLE);
			enableBottomButtons(false, false);
			addNewVehivleShowed = false;
			showVehicleFound(false, false);
		} else {
			VINObject vinObject = LoginDataInterface.getInstance().getVIN(
					LoginDataInterface.getInstance().getDefaultVIN());
			if (vinObject != null) {
				if (vinObject.getServiceAvailable() != VINObject.ServiceType.NONE) {
					// The shortcut appears only for a vehicle with a service available, without a
					// gap filler, and not already waiting for activation.
					if (!vinObject.hasGapFiller() && !LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(vinObject.vin, LoginDataInterface.getInstance().getFiatId()) ) {
						activateServicesRound.setVisibility(View.VISIBLE);
					}
				}
			}

			updateVehicleImage(v);

			vehiclePlateNumber.setVisibility(vinObject != null && vinObject.hasGapFiller() ? View.VISIBLE : View.INVISIBLE);
			// The final plate visibility is decided by whether the vehicle has non-empty plate
			// text, which is then shown.
			if (vinObject != null && !TextUtils.isEmpty(vinObject.getPlate())) {
				vehiclePlateNumber.setVisibility(View.VISIBLE);
				vehiclePlateNumber.setText(vinObject.getPlate());
			} else {
				vehiclePlateNumber.setVisibility(View.INVISIBLE);
			}

			enableBottomButtons(true, true);
			btnGetStarted.setVisibility(View.GONE);
			if (LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(
					LoginDataInterface.getInstance().getDefaultVIN(),
					LoginDataInterface.getInstance().getFiatId())) {
				waitingImg.setVisibility(View.VISIBLE);
				animateWaiting(true);
			} else {
				waitingImg.setVisibility(View.GONE);
				animateWaiting(false);
			}

			// Counts associated vehicles with a service available that are not waiting for
			// activation, plus one below for a connected car whose VIN is not yet associated; two
			// such vehicles and an unknown connected car give 3, and 0 keeps the badge hidden.
			int badgeCount = 0;
			if (LoginDataInterface.getInstance().getAssociatedVINS() != null) {
				for (VINObject object : LoginDataInterface.getInstance().getAssociatedVINS()) {
					if (object.getServiceAvailable() != VINObject.ServiceType.NONE) {
						if (!LoginDataInterface.getInstance().vinIsWaitingForServiceActivation(object.vin, LoginDataInterface.getInstance().getFiatId())) {
							badgeCount++;
						}
					}
				}
			}

			changeVehicleNotificationBadge.setVisibility(View.GONE);

			String blueToothName = BlueToothManager.getDefaultManager().getCurrentDeviceName();

			if (!Functions.stringIsNullOrEmpty(blueToothName)) {
				String VIN = Functions.getVinFromBluetoothName(blueToothName);
				MessageUtility.inlineDebug("FOUND VEHICLE","VIN: "+VIN);
				// A VIN of at least 7 characters from the Bluetooth name counts as a found
				// vehicle; the panel is offered for an unassociated VIN, or for an associated one
				// whose TBox has a service available, and hidden otherwise.
				if(VIN.length() >= 7 && !LoginDataInterface.getInstance().VINAlreadyAssociated(VIN)) {
					badgeCount++;
					showVehicleFoundSliderIfNotDismissed();
				} else if(VIN.length() >= 7 && LoginDataInterface.getInstance().isAssociatedVINTBoxWithServiceAvailable(VIN)) {
					showVehicleFoundSliderIfNotDismissed();
				} else {
					addNewVehivleShowed = false;
					showVehicleFound(false, false);
				}
			} else {
				addNewVehivleShowed = false;
				showVehicleFound(false, false);
			}

			if (badgeCount > 0) {
				changeVehicleNotificationBadge.setVisibility(View.VISIBLE);
				changeVehicleNotificationBadge.setText("" + badgeCount);
			}
		}
	}

	/**
	 * Marks the panel as showable and, unless the user chose remind-me-later, slides it in after
	 * 700 ms.
	 */
	private void showVehicleFoundSliderIfNotDismissed(){
		canShowNewVehicle = true;
		if(!addNewVehivleDismissed) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showVehicleFound(true, true);
				}
			}, 700);
		}
	}

	/**
	 * Hides the waiting icon and clears the loop flag so the pending rotation runnable stops;
	 * updateUI in onResume restarts the loop if the vehicle is still waiting.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isAnimateWaiting) {
			waitingImg.setVisibility(View.GONE);
			isAnimateWaiting = false;
		}
	}

	/**
	 * status sets clickability and alpha, 1 or 0.5, of the take-picture and change-vehicle
	 * buttons; showBottomBar shows or removes their container.
	 */
	private void enableBottomButtons(boolean status, boolean showBottomBar) {
		View v = getView();
		if (v == null) return;
		carBtnContainer.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
		changeVehicleBtn.setClickable(status);
		takePictureBtn.setClickable(status);
		if (!status) {
			changeVehicleBtn.setAlpha(0.5f);
			takePictureBtn.setAlpha(0.5f);
		} else {
			changeVehicleBtn.setAlpha(1f);
			takePictureBtn.setAlpha(1f);
		}
	}

	/**
	 * These four callbacks keep animating true from start or repeat until the slide animation ends
	 * or is cancelled.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		animating = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		animating = true;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		animating = true;
	}

	/**
	 * Draws the default vehicle's image for the account into the car view; does nothing when no
	 * root view is given, as after the view is destroyed.
	 */
	private void updateVehicleImage(final View root) {
		if (root != null) {
			VINObjectUtil.setVehicleImage(mycarImage, LoginDataInterface.getInstance().getFiatId(), LoginDataInterface.getInstance().getDefaultVINObject(), true);
		}
	}

	/**
	 * After a successful camera result, the stored upload record for the default file name is
	 * dropped so the new photo counts as not uploaded, the guard and counter are reset and an
	 * upload starts; the vehicle's photo field is set to the upload file name before the image
	 * view is refreshed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto","ACTVITY RESULT: "+requestCode+" - "+resultCode);

		if(resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CROP_ICON) {
				new SharedPreferencesHelper().deleteUploadedPictureName(PhotoProcessorTask.getDefaultVINImageFileName());
				isUploadingImage = false;
				uploadImageRetryNumner = 0;
				uploadImage();

				LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()).vehiclePhoto =
						PhotoProcessorTask.getVINImageFileNameForUpload(LoginDataInterface.getInstance().getFiatId(), LoginDataInterface.getInstance().getDefaultVIN());
				updateVehicleImage(getView());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lets the swipe listener take touches while the vehicle-found panel is shown or about to be
	 * shown.
	 */
	@Override
	public boolean shouldInterceptTouch() {
		return canShowNewVehicle || addNewVehivleShowed;
	}
}
