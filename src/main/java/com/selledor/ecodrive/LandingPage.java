/*
 * Shows a splash over the landing screen and fades it out after a delay. If the disclaimer has not
 * been accepted, it then appears as a dialog, and cancelling that dialog closes the activity.
 * viewSplash is saved and restored, so a recreated activity removes the splash instead of
 * replaying it, and the delayed fade runs on a handler that onPause clears. Buttons open the
 * login, registration and tutorial screens.
 */
package com.selledor.ecodrive;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.ui.DisclaimerDialog;

public class LandingPage extends EcoActivity{

	private static final String SHOWING_SPLASH = "showingSplash";
	/**
	 * Id handled in onCreateDialog; DIALOG_NO_CONNECTION is inherited.
	 */
	private static final int DIALOG_DISCLAIMER = 0;
	
	/**
	 * Saved across recreation so the splash plays only once. It becomes false as soon as the fade
	 * starts.
	 */
	protected boolean viewSplash = true;
	/**
	 * Holds only the delayed fade task, so clearing all its callbacks in onPause is enough to stop
	 * it.
	 */
	private final Handler handler = new Handler();
	private boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.ecodrive_activity_landing_page);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!isLogin) {

			if (viewSplash){
				// Swallow clicks so they don't reach the views under the splash
				findViewById(R.id.splash).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				// Scheduled on every resume while viewSplash is still true; any earlier pending
				// task was removed in onPause.
				closeSplash();
			}else{
				// Once the fade has started, the splash view is taken out of its parent instead of
				// being animated again; the null checks cover a splash that is already gone.
				if(findViewById(R.id.splash)!=null){
					ViewManager man=(ViewManager)findViewById(R.id.splash).getParent();
					if (man != null) {
						man.removeView(findViewById(R.id.splash));
					}
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pending fade is scheduled again by onResume while viewSplash is still true.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Android calls this between onStart and onResume, so viewSplash is restored before onResume
	 * decides whether to play the splash.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		getState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Must Call Through to Super

		super.onSaveInstanceState(outState);

		// Put Custom Variable Values in Bundle Object
		outState.putBoolean(SHOWING_SPLASH, viewSplash);

	}

	private void getState(Bundle savedInstanceState) {

		// A missing key reads as false, which skips the splash.
		viewSplash = savedInstanceState.getBoolean(SHOWING_SPLASH);
	}

	public void login(View v) {

		Intent intent = new Intent(this, Login.class);

		startActivity(intent);
		// Login and registration keep this screen on the stack and slide right to left; the
		// tutorial uses the default transition.
		overridePendingTransition(R.anim.ecodrive_activity_in_right, R.anim.ecodrive_activity_out_left);
	}

	public void register(View v) {

		Intent intent = new Intent(this, Registration.class);
		startActivity(intent);
		overridePendingTransition(R.anim.ecodrive_activity_in_right, R.anim.ecodrive_activity_out_left);
	}

	public void tutorial(View v) {

		Intent intent = new Intent(this, TutorialActivity.class);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		Dialog dialog;
		switch (id) {
			case DIALOG_DISCLAIMER:
				dialog = createDisclaimerDialog();
				break;
			// The no-connection dialog is built by the base class without the caller's arguments.
			case DIALOG_NO_CONNECTION:
				dialog = super.onCreateDialog(id, null);
				break;
			default:
				dialog = super.onCreateDialog(id, args);
				break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void closeSplash() {
		// The fade-out starts 2200 ms after resume. viewSplash is cleared when the fade starts, so
		// a recreation during that delay replays the splash.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				viewSplash = false;
				Animation.AnimationListener al = new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						// The splash may already have been removed, so each lookup is
						// null-checked.
						if(findViewById(R.id.splash)!=null){
							findViewById(R.id.splash).setVisibility(View.GONE);
						}

						// Acceptance is a secure preference that defaults to false, so the
						// disclaimer shows until that preference is set to true.
						boolean accepted = disclaimerAccepted();
						if (!accepted) {
							LandingPage.this.showDialog(DIALOG_DISCLAIMER);
						}
					}
				};

				Animation fadeOut = AnimationUtils.loadAnimation(LandingPage.this, R.anim.ecodrive_fadeout);

				fadeOut.setAnimationListener(al);
				if(findViewById(R.id.splash)!=null){
					findViewById(R.id.splash).startAnimation(fadeOut);
				}
			}
		}, 2200);

	}

	private boolean disclaimerAccepted() {
		return SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean("ecodrive.pref.key.accepted", false);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	private Dialog createDisclaimerDialog() {

		DisclaimerDialog dialog = new DisclaimerDialog(this);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				LandingPage.this.finish(); // If the user presses Back, exit the app.
			}
		});
		return dialog;
	}
}
