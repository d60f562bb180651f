/*
 * Hosts the home screen: a car-info header with an inline nickname editor, above a container that
 * shows one of three child fragments (garage, services, account linking) chosen by tab buttons.
 * Tab requests come from clicks, pageSwiper and onResume and go through goToTab, which slides the
 * container out and back in. After the swap, goToTab calls updatePosition, which can redirect to
 * another tab when the chosen one is not available for the default vehicle. onCreateView registers
 * the fragment as an Observer on five observables and onDestroyView removes it from all of them.
 * update reacts to them by refreshing tab visibility, the account-linking enabled state, the
 * notification badge and the header through updateActionBar. lastSectionSelected and tabPosition
 * record the current tab and are read across all these paths.
 */
package com.torlelor.uc.fragments;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlelor.common.enums.Brands;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ucSecureStore.VINObject.ServiceType;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.SideMenuActivity;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.animations.AnimationFinishedListener;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.camera.UpsertVehicleNameAndPhotoHelper;
import com.torlelor.uc.customViews.UCEditText;
import com.torlelor.uc.fragments.FragmentAccountLinking.FragmentAccountLinkerDelegate;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.NicknameInputFilter;

import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends Fragment implements Observer, OnClickListener, FragmentAccountLinkerDelegate {

	/**
	 * Read in update to set the unread-notification badge; it is dereferenced there without a null
	 * check, so it must be assigned before a NotificationManager update arrives.
	 */
	public SideMenuActivity mainActivity;
	View view;
	/**
	 * Index of the current tab (0 garage, 1 services, 2 account linking); starting at -1 means the
	 * first goToTab call can never match it and so is never dropped.
	 */
	private int lastSectionSelected = -1;

	FragmentMyGarage myGrg;

	FragmentServiceContainer services;
	FragmentAccountLinking accountLinking;
	
	private Button tabAccountLinking, tabMyGarage, tabServices;
	private TextView txtCarModel, txtCarNickName;
	private View carNicknameContainer;
	private View carInfoWrapper;

	private View nicknamePencil;
	private UCEditText nicknameEdit;
	private View nicknameEditDone;
	/**
	 * Becomes true when the show animation starts and false only when the hide animation finishes;
	 * showHideEditNickName uses it to skip a show while already editing and a hide while not
	 * editing.
	 */
	private boolean nicknameIsInEditMode = false;
	
	private final String TAG = HomeFragment.class.getName(); 

	private View fragmentContainer;

	@Override
	public void onDestroyView() {
		MessageUtility.inlineDebug("REMOVE_OBSERVER", "remove homefragmentfrom observables");

		// Undoes the registrations made in onCreateView so a destroyed view stops receiving
		// updates; each new onCreateView adds them again.
		BlueToothManager.getDefaultManager().deleteObserver(this);
		LoginDataInterface.getInstance().deleteObserver(this);
		NuanceCustomFlags.getInstance().deleteObserver(this);
		NotificationManager.defaultManager().deleteObserver(this);
		GetUserVINsHelper.getHelper().deleteObserver(this);

		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.fragment_home, container, false);

		MessageUtility.inlineDebug("TEST_RESUME", "HOME FRAGMENT CREATE VIEW " + savedInstanceState + " " + myGrg);

		// Fresh child fragments are built with every view; goToTab later swaps one of them into
		// fragment_layout_container, and accountLinking reports back through this fragment as its
		// delegate.
		myGrg = new FragmentMyGarage();
		accountLinking = new FragmentAccountLinking();
		accountLinking.delegate = this;
		
		services = FragmentServiceContainer.newInstance();
		
		// Leaving the garage through its take-picture or change-vehicle buttons first closes any
		// open nickname editor.
		myGrg.setOnBottomButtonsClickListener(new FragmentMyGarage.OnBottomButtonsClickListener() {
			
			@Override
			public void OnTakePictureButtonClicked() {
				showHideEditNickName(false);
			}
			
			@Override
			public void OnChangeVehicleButtonClicked() {
				showHideEditNickName(false);
			}
		});

		MessageUtility.inlineDebug("REMOVE_OBSERVER", "add homefragment to observables");

		// These registrations are paired with the removals in onDestroyView; update may be called
		// off the main thread, which is why it posts its view work with runOnUiThread.
		NotificationManager.defaultManager().addObserver(this);
		BlueToothManager.getDefaultManager().addObserver(this);
		LoginDataInterface.getInstance().addObserver(this);
		NuanceCustomFlags.getInstance().addObserver(this);
		GetUserVINsHelper.addNewObserver(this);

		this.view = mainView;
		tabAccountLinking = (Button) mainView.findViewById(R.id.tab_account_linking);
		tabMyGarage = (Button) mainView.findViewById(R.id.tab_mygarage);
		tabServices = (Button) mainView.findViewById(R.id.tab_services);
		txtCarModel = (TextView) mainView.findViewById(R.id.txt_car_model);
		txtCarNickName = (TextView) mainView.findViewById(R.id.txt_car_nickname);

		nicknamePencil = mainView.findViewById(R.id.txt_car_nickname_pencil);
		nicknameEdit = (UCEditText) mainView.findViewById(R.id.txt_car_nickname_edit);
		nicknameEditDone = mainView.findViewById(R.id.txt_car_nickname_edit_done);
		carNicknameContainer = mainView.findViewById(R.id.car_nickname_container);
		fragmentContainer = (FrameLayout) mainView.findViewById(R.id.fragment_layout_container);
		carInfoWrapper = mainView.findViewById(R.id.car_info_wrapper);

		tabAccountLinking.setOnClickListener(this);
		tabMyGarage.setOnClickListener(this);
		tabServices.setOnClickListener(this);

		updateActionBar();

		// updateActionBar above returns early here because getView() is still null while the view
		// is being created, so the footer visibility is set directly: visible only when a default
		// VIN exists.
		if (Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN()))
		{
			mainView.findViewById(R.id.footer_brand_logo).setVisibility(View.INVISIBLE);

		} else {
			mainView.findViewById(R.id.footer_brand_logo).setVisibility(View.VISIBLE);
		}

		// Garage is the starting tab; goToTab(0, false) at the end shows it without animation.
		tabMyGarage.setSelected(true);
		setNickNameUI(mainView);

		((SideMenuActivity) getActivity()).homeFragment = this;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The pencil starts disabled; updateActionBar enables it only when the default vehicle has
		// no nickname.
		nicknamePencil.setEnabled(false);

		Log.d(TAG, "[onCreateView - manageTabs]");

		// Account-linking visibility is decided from the default vehicle; a null lookup hides the
		// tab.
		manageTabs(LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()));

		goToTab(0, false);

		return mainView;
	}

	/**
	 * Hides the car info header only while the services tab (tabPosition 1) shows third-party
	 * services; goToTab and update apply the same rule inline.
	 */
	public void toggleCarInfo() {

		if (tabPosition == 1)
		{
			if (FragmentServiceContainer.shouldThirdPartyServicesDisplay())
			{
				carInfoWrapper.setVisibility(View.GONE);

			} else {
				carInfoWrapper.setVisibility(View.VISIBLE);
			}

		} else {
			carInfoWrapper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Controls only whether the account-linking tab is visible; updateActionBar and update enable
	 * or disable it separately through isAccountLinkingEnabled. The tab shows when hasUCLive() is
	 * true, or else when the vehicle's subscription catalogue is valid and reports the required
	 * subscription; a null vehicle or missing catalogue hides it.
	 */
	private void manageTabs(VINObject vin) {

		Log.d(TAG, "[manageTabs]");

		if (vin != null)
		{
			SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vin.vin);

			if(vin.hasUCLive()) {

				tabAccountLinking.setVisibility(View.VISIBLE);

			} else if (subscriptionCatalogue != null) {

				if (subscriptionCatalogue.isValid() && subscriptionCatalogue.hasTelepass())
				{
					tabAccountLinking.setVisibility(View.VISIBLE);

				} else {

					tabAccountLinking.setVisibility(View.GONE);

					Log.d(TAG, "[manageTabs] tabAccountLinking GONE");

				}

			} else {

				tabAccountLinking.setVisibility(View.GONE);

				Log.d(TAG, "[manageTabs] tabAccountLinking GONE");

			}

		} else {

			tabAccountLinking.setVisibility(View.GONE);

		}
	}

	/**
	 * Maps a swipe position to a tab after clamping it to 0..2, so -1 becomes 0 and 4 becomes 2.
	 * Position 1 opens services in demo mode or when the default vehicle has an active service;
	 * otherwise it falls back to account linking if the caller says that tab is visible, or else
	 * to the garage. Position 2 opens account linking only when isAccountLinkingEnabled allows it.
	 */
	public void pageSwiper(int position, boolean accountLinkingVisible) {

		if (position < 0) {

			position = 0;

		} else if (position > 2) {
			position = 2;
		}

		if (position == 0) {
			
			onClickMyGarage(tabMyGarage);
			
		} else if (position == 1) {

			VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
			
			if (LoginDataInterface.getInstance().demoModeOn) {
				onClickTabServices(tabServices);

			} else if (vin == null || vin.getHasActiveService() == ServiceType.NONE) {
				
				if (!accountLinkingVisible)
				{
					onClickMyGarage(tabMyGarage);

				} else {
					onClickTabAccountLinking(tabAccountLinking);
				}

			} else {
				onClickTabServices(tabServices);
			}

		} else {

			if (isAccountLinkingEnabled()) {
				onClickTabAccountLinking(tabAccountLinking);

			} else {
				onClickMyGarage(tabMyGarage);
			}
		}
	}

	/**
	 * Wires the ways into and out of nickname editing: tapping the car info opens it, the done
	 * button or the keyboard's done action uploads, and the back key closes it without uploading.
	 */
	private void setNickNameUI(View v) {

		v.findViewById(R.id.car_info_wrapper).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Editing is offered only when a default vehicle exists and demo mode is off.
				if (!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getDefaultVIN()) &&
						!LoginDataInterface.getInstance().demoModeOn) {

					showHideEditNickName(true);
				}
			}
		});

		nicknameEditDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadNickname();
			}
		});

		nicknameEdit.setImeActionLabel(getActivity().getString(R.string.SOFT_KEYBOARD_IME_OK),
				EditorInfo.IME_ACTION_DONE);

		nicknameEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Masking with IME_MASK_ACTION isolates the action id so only the done action
				// uploads; returning true consumes every editor action either way.
				if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
					uploadNickname();
				}
				return true;
			}
		});

		nicknameEdit.setOnEditTextBackPressedListener(new UCEditText.EditTextBackPressedListener() {
			@Override
			public void onEditTextBackPressed() {
				showHideEditNickName(false);
			}
		});
	}

	public boolean isNicknameInEditMode() {
		return nicknameIsInEditMode;
	}

	public void showHideEditNickName(boolean show)
	{
		final UCEditText txtEditNickname = nicknameEdit;

		// Filters are reapplied on every call: at most 20 characters, then NicknameInputFilter's
		// own rules. A 25-character paste into an empty field keeps only the first 20.
		txtEditNickname.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(20),
				new NicknameInputFilter()
		});

		if (show)
		{
			final VINObject vehicle = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

			// Skipped while already editing, so a second show request does not overwrite the text
			// being typed with the stored nickname.
			if (!nicknameIsInEditMode)
			{
				if (vehicle != null)
				{
					if (!Functions.stringIsNullOrEmpty(vehicle.nickName))
					{
						txtEditNickname.setText(vehicle.nickName);

					} else {
						txtEditNickname.setText("");
					}
				}

				// Fades the container in over 200 ms; the editor becomes visible when the
				// animation starts, and is enabled, focused and given the keyboard when it ends.
				carNicknameContainer.animate()
				.alpha(1f)
				.setDuration(200)
				.setListener(new AnimatorListener()
				{
					@Override
					public void onAnimationCancel(Animator arg0)
					{
					}

					@Override
					public void onAnimationEnd(Animator animation)
					{
						txtEditNickname.setEnabled(true);
						txtEditNickname.requestFocus();
						txtEditNickname.requestFocusFromTouch();

						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txtEditNickname, 0);

						animation.removeListener(this); 

						if (vehicle != null)
						{
							Functions.stringIsNullOrEmpty(vehicle.nickName);
						}
					}

					@Override
					public void onAnimationRepeat(Animator arg0)
					{
					}

					@Override
					public void onAnimationStart(Animator arg0)
					{
						// The flag is set at the start rather than the end, so a second tap during
						// the 200 ms fade is already ignored by the check above.
						nicknameIsInEditMode = true;
						txtEditNickname.setVisibility(View.VISIBLE);
						nicknameEditDone.setVisibility(View.VISIBLE);
					}
				}).start();
			}

		} else {

			if (nicknameIsInEditMode)
			{
				// Hiding fades the container out first; only when that finishes are the editor and
				// done button hidden, focus cleared, the editor disabled and the flag reset.
				carNicknameContainer.animate()
				.alpha(0f)
				.setDuration(200)
				.setListener(new AnimationFinishedListener()
				{
					@Override
					public void onAnimationFinished(Animator arg0)
					{
						txtEditNickname.setVisibility(View.INVISIBLE);
						nicknameEditDone.setVisibility(View.INVISIBLE);
						txtEditNickname.clearFocus();
						txtEditNickname.setEnabled(false);
						nicknameIsInEditMode = false;
					}
				}).start();
			}
		}
	}

	/**
	 * Closes the keyboard, then uploads the edited nickname for the default vehicle only if it
	 * differs case-sensitively from the stored one: changing "car" to "Car" uploads, while an
	 * unchanged name just closes the editor. With no default vehicle nothing further happens and
	 * the editor stays open. The upload listener disables the done button and editor while the
	 * upload runs and restores the button on completion or error.
	 */
	private void uploadNickname()
	{
		final UCEditText txtEditNickname = nicknameEdit;

		final View progressBarUploadNickname = view.findViewById(R.id.progress_bar_upload_nickname);
		final View doneButton = nicknameEditDone;
		final TextView txtDisplayNickname = txtCarNickName;

		doneButton.getLayoutParams().height = doneButton.getHeight();
		txtEditNickname.clearFocus();

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtEditNickname.getWindowToken(), 0);

		final String newNickname = txtEditNickname.getText().toString();
		final VINObject vehicle = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

		if (vehicle != null && newNickname != null)
		{
			if (!Functions.stringsAreEqualsCaseSensitive(vehicle.nickName, newNickname))
			{
				new UpsertVehicleNameAndPhotoHelper(getActivity())
				.setNickname(newNickname)
				.setUploadListener(new UpsertVehicleNameAndPhotoHelper.OnUploadListener()
				{
					public void onUploadStarted()
					{
						doneButton.setClickable(false);
						txtEditNickname.setEnabled(false);
						doneButton.setAlpha(0.5f);
						progressBarUploadNickname.setVisibility(View.VISIBLE);
					}

					public void onUploadProcessingUpdate(int progress)
					{
					}

					public void onUploadError()
					{
						// Upload callbacks can arrive after the fragment has left its activity;
						// with no activity all UI work is skipped, here and in onUploadCompleted.
						if (getActivity() != null) {

							progressBarUploadNickname.setVisibility(View.GONE);
							doneButton.setClickable(true);
							doneButton.setAlpha(1f);

							DialogHelper.getErrorMessageDialog(
									getActivity(),
									getActivity().getString(R.string.SDP_ERR_0000),
									getActivity().getString(R.string.HMI_TXT_1312_OK),
									null
									).show();
							showHideEditNickName(false);
						}
					}

					public void onUploadCompleted()
					{
						if (getActivity() != null) {

							progressBarUploadNickname.setVisibility(View.GONE);
							doneButton.setClickable(true);
							doneButton.setAlpha(1f);

							// Updates the cached vehicle object so that updateActionBar below
							// reads the new name; an empty name displays the HMI_TXT_0503
							// placeholder instead.
							vehicle.setNickname(newNickname);

							if (newNickname.equals("")) {
								txtDisplayNickname.setText(getActivity().getString(R.string.HMI_TXT_0503));

							} else {
								txtDisplayNickname.setText(newNickname);
							}

							showHideEditNickName(false);
							updateActionBar();

							// Asks the host MainActivity to refresh; if the host is a different
							// activity the cast throws and the exception is only logged.
							try {
								((MainActivity) getActivity()).update(null, null);

							} catch (Exception e ) {
								MessageUtility.inlineDebug(TAG, e.getMessage());
							}
						}
					}
				})
				.startUpload(LoginDataInterface.getInstance().getFiatId(),
						LoginDataInterface.getInstance().getDefaultVIN()
						);

			} else {
				showHideEditNickName(false);
			}
		}
	}

	/**
	 * Returns to the garage tab with animation; NotifyDefaultFragmentRunnable calls this from
	 * outside the class.
	 */
	final void setDefaultFragment()
	{
		goToTab(0, true);
	}

	/**
	 * A null view marks a programmatic call and switches without animation, which goToTab treats
	 * as a request for the third-party services when services is already the current tab.
	 */
	public void onClickTabServices(View v)
	{
		if (v == null) {
			goToTab(1, false);

		} else {
			goToTab(1, true);
		}
	}

	/**
	 * resume() runs here and again inside goToTab's showTab once the fragment has actually been
	 * swapped in.
	 */
	public void onClickTabAccountLinking(View v) {

		accountLinking.resume();
		
		goToTab(2, true);
	}
	
	public void onClickMyGarage(View v)
	{
		setDefaultFragment();
	}

	/**
	 * Tab most recently passed to goToTab, set before the swap so toggleCarInfo and update can
	 * read it during the animation.
	 */
	private int tabPosition;
	private static final int TAB_RESUME_DELAY = 10;

	/**
	 * Switches the container to a tab (0 garage, 1 services, 2 account linking). A request for the
	 * current tab is dropped, except a non-animated services request, which first jumps to the
	 * third-party services and then still replaces the fragment. Animated switches slide the old
	 * content out in 80 ms, swap the child fragment and slide back in over 80 ms; updatePosition
	 * runs after the swap and may redirect elsewhere.
	 */
	private void goToTab(final int position, boolean animated) {

		MessageUtility.inlineDebug("HOME TAB", "position: " + position + " - " + lastSectionSelected);

		/** re-selecting the services tab without animation jumps to the third party services */
		if (lastSectionSelected == position && !animated && position == 1) {

			services.goToThirdPartyServicesTab();

		} else if (lastSectionSelected == position) {

			return;
		}

		// Direction 0 (a higher index, e.g. 0 to 1) slides the old content out to the left and the
		// new one in from the right; direction 1 mirrors this, e.g. 2 to 0.
		final int direction = (position > lastSectionSelected ? 0 : 1);

		if (position == 1)
		{
			if (FragmentServiceContainer.shouldThirdPartyServicesDisplay())
			{
				carInfoWrapper.setVisibility(View.GONE);

			} else {
				carInfoWrapper.setVisibility(View.VISIBLE);
			}

		} else {
			carInfoWrapper.setVisibility(View.VISIBLE);
		}

		tabPosition = position;

		final Fragment fragment = (position == 1 ? services : position == 2 ? accountLinking : myGrg);

		final Runnable showTab = new Runnable() {

			@Override
			public void run() {

				// replace() removes whatever child fragment was in the container, so only one
				// tab's fragment is attached at a time.
				getChildFragmentManager().beginTransaction().replace(R.id.fragment_layout_container, fragment).commit();
				updatePosition(position);

				if (position == 2) {

					accountLinking.resume();
				}
			}
		};

		// The non-animated path returns before lastSectionSelected is set below; updatePosition
		// inside showTab records the section instead.
		if (!animated) {

			showTab.run();
			return;

		} else {

			if (direction == 0) {

				fragmentContainer.animate().setDuration(80).translationX(-fragmentContainer.getWidth()).alpha(0f)
				.setListener(new AnimationFinishedListener() {

					@Override
					public void onAnimationFinished(Animator arg0) {

						showTab.run();

						// Moves the container to the opposite edge so the second animation brings
						// the new tab in from the right.
						fragmentContainer.setX(fragmentContainer.getWidth());

						fragmentContainer.animate().setDuration(80).translationX(0).alpha(1f)
						.setListener(null);

					}
				});

			} else {

				fragmentContainer.animate().setDuration(80).translationX(fragmentContainer.getWidth()).alpha(0f)
				.setListener(new AnimationFinishedListener() {

					@Override
					public void onAnimationFinished(Animator arg0) {

						showTab.run();

						fragmentContainer.setX(-fragmentContainer.getWidth());

						fragmentContainer.animate().setDuration(80).translationX(0).alpha(1f)
						.setListener(null);

					}
				});
			}
		}

		// Set immediately, before the slide finishes, so further requests for this tab during the
		// animation are dropped by the check at the top.
		lastSectionSelected = position;
	}


	/**
	 * After a swap, marks the selected tab button, records lastSectionSelected and tells
	 * accountLinking whether it is shown. Services is not kept when the default vehicle has no
	 * active service outside demo mode: it goes to the garage when the last section is 2,
	 * otherwise to account linking if enabled, else to the garage. Account linking that is not
	 * enabled also falls back to the garage.
	 */
	private void updatePosition(int section)
	{
		if (section == 0)
		{
			tabServices.setSelected(false);
			tabAccountLinking.setSelected(false);
			tabMyGarage.setSelected(true);

			this.lastSectionSelected = section;

			accountLinking.currentlyShown = false;

		} else if (section == 1)
		{
			accountLinking.currentlyShown = false;

			VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

			if ((vin == null || vin.getHasActiveService() == ServiceType.NONE) && !LoginDataInterface.getInstance().demoModeOn) {

				if (lastSectionSelected == 2)
				{
					onClickMyGarage(tabMyGarage);


				} else {

					if (isAccountLinkingEnabled()) {

						onClickTabAccountLinking(tabAccountLinking);
						onClickTabAccountLinking(tabAccountLinking);

					} else {
						onClickMyGarage(tabMyGarage);
						return;
					}
				}

				return;


			} else {

				tabServices.setSelected(true);
				tabAccountLinking.setSelected(false);
				tabMyGarage.setSelected(false);

				this.lastSectionSelected = section;
			}

		} else if (section == 2)
		{
			if (!isAccountLinkingEnabled()) {
				onClickMyGarage(tabMyGarage);
				return;
			}

			tabServices.setSelected(false);
			tabAccountLinking.setSelected(true);
			tabMyGarage.setSelected(false);

			accountLinking.currentlyShown = true;

			this.lastSectionSelected = section;
		}
	}

	/**
	 * True in demo mode. When the custom flags report access-token state 2, the default vehicle
	 * needs an active or available service and a modelType other than "263". In any other state it
	 * needs an active service plus at least one subscription in a valid catalogue whose id is in
	 * the SubscriptionCatalogueUtils service list. No default vehicle gives false.
	 */
	private boolean isAccountLinkingEnabled() {

		if (LoginDataInterface.getInstance().demoModeOn) {
			return true;
		}

		if (NuanceCustomFlags.getInstance().getSetAccessTokenState() == 2)
		{
			VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

			if (vin != null)
			{
				boolean isUSModelType = "263".equals(vin.modelType);

				if ((vin.getHasActiveService() != ServiceType.NONE || vin.getServiceAvailable() != ServiceType.NONE) && !isUSModelType) {
					return true;
				}
			}
		} else {

			VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());

			if (vin != null)
			{
				SubscriptionCatalogue subscriptionCatalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(vin.vin);

				long results = 0;

				if (subscriptionCatalogue != null)
				{
					if (subscriptionCatalogue.isValid())
					{
						// Counts catalogue subscriptions whose id is in the listed services;
						// results stays 0 when the catalogue is missing or invalid, so that check
						// fails.
						results = subscriptionCatalogue.getSubscriptions()
								.where()
								.in("id", SubscriptionCatalogueUtils.getTelepasspayServices())
								.count();
					}
				}

				boolean hasPayTelepassService = (results > 0);

				if (vin.getHasActiveService() != ServiceType.NONE && hasPayTelepassService)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Refreshes the header from the default vehicle: account-linking enabled state, nickname and
	 * model text and colours, services tab state, pencil and brand footer. Does nothing until the
	 * view exists and the fragment is attached. Colours and services are first reset to their
	 * no-car values and then overridden, so a vehicle without an active service leaves services
	 * disabled.
	 */
	public void updateActionBar()
	{
		if (getView() != null && getActivity() != null)
		{
			if (isAccountLinkingEnabled())
			{
				tabAccountLinking.setEnabled(true);

			} else {
				tabAccountLinking.setEnabled(false);
			}

			txtCarNickName.setTextColor(ContextCompat.getColor(getContext(), R.color.nickname_model_no_car));
			txtCarModel.setTextColor(ContextCompat.getColor(getContext(), R.color.nickname_model_no_car));
			// Services starts enabled only in demo mode; the vehicle branch below may enable it.
			tabServices.setEnabled(LoginDataInterface.getInstance().demoModeOn);

			final View view = getView().findViewById(R.id.footer_brand_logo);

			if (LoginDataInterface.getInstance().demoModeOn)
			{
				// Demo mode forces the DEMO brand and fixed demo text whatever vehicles are
				// stored.
				BrandManager.brand = Brands.DEMO;
				BrandManager.setBrandFooterUI(getView());

				view.setVisibility(View.VISIBLE);
				txtCarNickName.setText(getActivity().getString(R.string.HMI_TXT_0503_demo));
				txtCarModel.setText("FIAT 500X");
				nicknamePencil.setVisibility(View.GONE);

			} else {

				String vinId = LoginDataInterface.getInstance().getDefaultVIN();

				if (Functions.stringIsNullOrEmpty(vinId))
				{
					view.setVisibility(View.INVISIBLE);

					nicknamePencil.setVisibility(View.VISIBLE);
					nicknamePencil.setEnabled(false);

				} else {

					VINObject vehicle = LoginDataInterface.getInstance().getVIN(vinId);

					if (vehicle != null)
					{
						txtCarNickName.setTextColor(Color.parseColor("#ffffff"));
						txtCarModel.setTextColor(Color.parseColor("#ffffff"));

						if (vehicle.nickName != null && !vehicle.nickName.equals("")) {

							txtCarNickName.setText(vehicle.nickName);
							nicknamePencil.setVisibility(View.GONE);

						} else {
							txtCarNickName.setText(getActivity().getString(R.string.HMI_TXT_0503));
							nicknamePencil.setVisibility(View.VISIBLE);
							nicknamePencil.setEnabled(true);
						}

						if (!Functions.stringIsNullOrEmpty(vehicle.modelType)) {

							String modelType = vehicle.modelType;

							String version = vehicle.version;

							txtCarModel.setText(BrandManager.getVehicleModelName(vehicle));

						} else {

							txtCarModel.setText("FIAT 500X");
						}

						if (vehicle.getHasActiveService() != ServiceType.NONE)
						{
							tabServices.setEnabled(true);
						}

						// Checked after the active-service check so that a vehicle change in
						// progress disables services even for a vehicle with an active service.
						if (FragmentServiceContainer.vehicleChanging) {
							tabServices.setEnabled(false);
						}

					} else {
						nicknamePencil.setVisibility(View.VISIBLE);
						nicknamePencil.setEnabled(false);
					}

					BrandManager.setBrandFooterUI(getView());

					// Fades the footer in only when it was not already visible, so repeated
					// refreshes do not replay the animation.
					if (view.getVisibility() != View.VISIBLE)
					{
						view.setAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), android.R.anim.fade_in));
						view.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Restarts headset discovery and re-requests the last recorded tab, the garage for anything
	 * but 1 or 2. goToTab drops an animated request for the tab already current, so a normal
	 * resume leaves the content as it is; updateActionBar then refreshes the header from current
	 * login data.
	 */
	@Override
	public void onResume() {
		super.onResume();

		BlueToothManager.getDefaultManager().startHeadsetDiscovery();

		if (lastSectionSelected == 1)
		{
			onClickTabServices(tabServices);

		} else if (lastSectionSelected == 2)
		{
			onClickTabAccountLinking(tabAccountLinking);

		} else {
			onClickMyGarage(tabMyGarage);
		}

		updateActionBar();
	}

	/**
	 * Observer callback for the five observables registered in onCreateView; it does nothing
	 * during logout or once the view or activity is gone. A VINObject payload and the VIN helper
	 * each rerun manageTabs. The custom flags only re-evaluate the account-linking enabled state
	 * and return early, and the notification manager updates the badge. Every path that reaches
	 * the end refreshes the header.
	 */
	@Override
	public void update(Observable observable, Object data) {

		MessageUtility.inlineDebug("OBSERVABLE_UPDATE", "fragment home update from: " + observable);

		if (ApplicationContextProvider.isPerformingLogout)
		{
			return;
		}

		if (getView() == null || getActivity() == null)
		{
			return;
		}

		if (data instanceof VINObject)
		{
			Log.d(TAG, "[update - Update tabs when vin changed]");

			final VINObject vinData = (VINObject) data;

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					manageTabs(vinData);
				}
			});
		}

		if (observable == GetUserVINsHelper.getHelper())
		{
			Log.d(TAG, "[update - Update tabs when 4-in-1 completes]");

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (tabPosition == 1)
					{
						if (FragmentServiceContainer.shouldThirdPartyServicesDisplay())
						{
							carInfoWrapper.setVisibility(View.GONE);

						} else {
							carInfoWrapper.setVisibility(View.VISIBLE);
						}
					}

					manageTabs(LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN()));
				}
			});
		}

		if (observable == NuanceCustomFlags.getInstance())
		{
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					tabAccountLinking.setEnabled(isAccountLinkingEnabled());
				}
			});

			// Returns before updateActionBar, so a flags change touches only the account-linking
			// button.
			return;
		}

		if (observable == NotificationManager.defaultManager())
		{
			int unread = NotificationManager.defaultManager().getUnreadNotificationCount();

			if (mainActivity.notificationCount != null)
			{
				mainActivity.notificationCount.setText(String.valueOf(unread));

				// The badge is shown or hidden only while this fragment is the activity's current
				// one; its count text is updated either way.
				if (mainActivity.getCurrentFragment() instanceof HomeFragment)
				{
					mainActivity.notificationCount.setVisibility((unread > 0) ? View.VISIBLE : View.GONE);
				}
			}
		}

		// Runs updateActionBar inline on the main thread and posts it there otherwise, since it
		// changes views.
		if (Functions.isThisRunningOnMainThread())
		{
			updateActionBar();

		} else {

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateActionBar();
				}
			});
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.tab_account_linking:
				onClickTabAccountLinking(v);
				break;

			case R.id.tab_mygarage:
				onClickMyGarage(v);
				break;

			case R.id.tab_services:
				onClickTabServices(v);
				break;
		}
	}

	@Override
	public synchronized void onAccountLinkError() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Pager adapter using the same index order as goToTab: 0 garage, 1 services, and any other
	 * index account linking; the count is 3 and titles read "OBJECT 1" to "OBJECT 3".
	 */
	public class CollectionPagerAdapter extends FragmentPagerAdapter
	{
		public CollectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i)
		{
			if (i == 0)
			{
				return myGrg;
			}

			else if (i == 1)
			{
				return services;
			}

			else
			{
				return accountLinking;
			}
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "OBJECT " + (position + 1);
		}
	}

}
