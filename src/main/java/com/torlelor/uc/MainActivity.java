/*
 * Hosts the EcoDrive library inside the main screen, acting as its callback target, and pushes the
 * logged-in session into it. updateExternalLibs gathers user id, token, default VIN, expiry,
 * subscription state, environment and unit settings from LoginDataInterface and Configuration,
 * then hands them to the shared InterfaceEcoDriveHelper instance. It runs again from
 * ecoDriveDidFinish when an EcoDrive screen closes. onCreate may open a two-step
 * overlay-permission prompt when the launching intent asks for it. onResume shows EcoDrive's
 * update-user widget once when the stored SAML names are both "-", and opens a home page requested
 * by a Telepass login intent.
 */
package com.torlelor.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.torlelor.common.enums.Environments;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.brandization.BrandValues;
import com.torlelor.uc.mycar.integration.helper.InterfaceHelper;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;
import com.selledor.ecodrive.integration.EcoDriveInterface;
import com.selledor.ecodrive.integration.EcoDriveObj;
import com.selledor.ecodrive.integration.helper.InterfaceEcoDriveHelper;

public class MainActivity extends MainActivityBase implements EcoDriveInterface {

    private View ecoDriveView = null;
    /**
     * Request code passed with the overlay-permission settings intent, so a returned result can be
     * matched to that request.
     */
    private final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2;
    /**
     * Per-instance guard so the update-user widget is requested at most once while this activity
     * lives.
     */
    private boolean ecodriveUpdateUserWidgetShowed = false;

    @Override
    public void ecoDriveShouldPresent(Class c) {
        // Clears the inherited flag before EcoDrive starts its own activity c.
        canPerformGetUserAndAssociatedVin = false;
        startActivity(new Intent(this, c));
    }

    /**
     * Closes the EcoDrive screen and hands EcoDrive the session again, so the home cell reloads the
     * user (after the registration page, the user it found missing).
     */
    @Override
    public void ecoDriveDidFinish(Activity activity) {
        activity.finish();
        updateExternalLibs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both library log flags are switched off before super.onCreate, so any setup the base
        // class runs already sees them off.
        InterfaceEcoDriveHelper.ENABLED_LOG = false;
        InterfaceHelper.ENABLED_LOG = false;
        super.onCreate(savedInstanceState);

        boolean showAskForPermissionPopup = false;

        // SHOW_POPUP defaults to false, so an intent without extras, or without that key, never
        // shows the prompt.
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("SHOW_POPUP")) {
                showAskForPermissionPopup = intentExtras.getBoolean("SHOW_POPUP", false);
            }
        }

        // Shown only when requested, on API levels above Android 9 (Pie), while the app cannot
        // draw overlays and the user has not already accepted the follow-up prompt.
        if (showAskForPermissionPopup && Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(this) && !SharedPreferencesUtil.showPopupAccepted()) {
            SharedPreferencesUtil.setHasShownRedirectPopup(true);
            final AlertDialog askForAutoStartDialog = DialogHelper.getTwoChoicesDialog(MainActivity.this,
                    getResources().getString(R.string.Andr_popup1_01),
                    getResources().getString(R.string.Andr_popup1_02),
                    getResources().getString(R.string.Andr_popup1_04),
                    new DialogHelper.PositiveDialogListener() {
                        @Override
                        public void ok(DialogInterface dialog) {
                            // Opens the system overlay-permission page for the package named in
                            // the URI and awaits the result under the code above.
                            Intent settingsPageIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:com.torlelor.uc"));
                            startActivityForResult(settingsPageIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                            // The redirect flag is set back to false once the user has chosen to
                            // go to settings.
                            SharedPreferencesUtil.setHasShownRedirectPopup(false);
                        }

                    },
                    getResources().getString(R.string.Andr_popup1_03),
                    new DialogHelper.NegativeDialogListener() {
                        @Override
                        public void cancel(DialogInterface dialog) {
                            // Choosing the second button of the first dialog leads to a confirming
                            // second dialog instead of closing the flow.
                            SharedPreferencesUtil.setHasShownRedirectPopup(true);

                            final AlertDialog confirmAskForAutoStartDialog = DialogHelper.getTwoChoicesDialog(MainActivity.this,
                                    getResources().getString(R.string.Andr_popup2_01),
                                    getResources().getString(R.string.Andr_popup2_02),
                                    getResources().getString(R.string.Andr_popup2_03),
                                    new DialogHelper.PositiveDialogListener() {
                                        @Override
                                        public void ok(DialogInterface dialog) {
                                            // Accepting here stores showPopupAccepted, which keeps
                                            // the first prompt from being shown again on later
                                            // launches.
                                            SharedPreferencesUtil.setShowPopupAccepted(true);
                                            SharedPreferencesUtil.setHasShownRedirectPopup(false);
                                        }

                                    },
                                    getResources().getString(R.string.Andr_popup2_04),
                                    new DialogHelper.NegativeDialogListener() {
                                        @Override
                                        public void cancel(DialogInterface dialog) {
                                            SharedPreferencesUtil.setHasShownRedirectPopup(false);

                                        }
                                    });
                            // Whichever button closes the confirmation, dismissal may start
                            // LockScreenActivity, launched from the last resumed activity rather
                            // than from this one.
                            confirmAskForAutoStartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if(LoginDataInterface.getInstance().isLockSuperapp()){
                                        Intent intent = new Intent(MainActivity.this, LockScreenActivity.class);
                                        ApplicationContextProvider.lastActivityResumed.startActivity(intent);
                                    }
                                }
                            });
                            confirmAskForAutoStartDialog.show();
                        }
                    });

            // Back and outside touches cannot dismiss the dialog; only its two buttons close it.
            askForAutoStartDialog.setCancelable(false);
            if (askForAutoStartDialog.isShowing()) {
                askForAutoStartDialog.hide();
            } else {
                askForAutoStartDialog.show();
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesHelper helper = new SharedPreferencesHelper();
        // Both names equal to "-" marks the case that needs the widget; resetting them to ""
        // afterwards keeps it from matching again on later resumes.
        if (helper.getSAMLUserFirstName().equalsIgnoreCase("-") && helper.getSAMLUserLastName().equalsIgnoreCase("-") && !ecodriveUpdateUserWidgetShowed) {
            // Refreshes the stored ecoDriveView from the helper before the widget is requested.
            getEcoDriveView();
            InterfaceEcoDriveHelper.getInstance().getUpdateUserWidget();
            ecodriveUpdateUserWidgetShowed = true;
            helper.setSAMLUserFirstName("");
            helper.setSAMLUserLastName("");
        }

        Intent intent = getIntent();
        if(intent !=null){
            String action = intent.getAction();
            // Only an intent with the Telepass login action may switch pages; any other action
            // leaves the home page as it is.
            if("com.torlelor.uc.telepass.TELEPASS_LOGIN".equals(action)){
                // 0 is the default and means no page was requested; for example startHome = 2
                // calls pageSwiper(2, false), and the extra is removed so a later resume skips it.
                int startHome= intent.getIntExtra("startHome", 0);
                if(startHome!=0){
                    // remove extra so it will not be started on re-starts from other notifications
                    intent.removeExtra("startHome");
                    homeFragment.pageSwiper(startHome, false);
                }
            }
        }
    }

    @Override
    public View getEcoDriveView() {
        // Each call takes a fresh home page view from the helper and also keeps it in
        // ecoDriveView.
        ecoDriveView = InterfaceEcoDriveHelper.getInstance().getHomePageView();
        return ecoDriveView;
    }

    @Override
    public synchronized void updateExternalLibs() {

        // Nothing is sent to EcoDrive without a logged-in session.
        if (!LoginDataInterface.getInstance().isLoggedIn()) {
            return;
        }

        // tryLock does not wait: if read is already held, this call returns without doing
        // anything.
        if (read.tryLock()) {
            try {
            // Calls closer than 100 ms after lastRequestTimeStamp are dropped; for example, 40 ms
            // after it the body is skipped entirely.
            if ((System.currentTimeMillis() - lastRequestTimeStamp) > 100L) {
            super.updateExternalLibs();
            String userId = LoginDataInterface.getInstance().getFiatId();
            String token = LoginDataInterface.getInstance().getAccessToken();
            String selectedVIN = LoginDataInterface.getInstance().getDefaultVIN();
            // The expiration value is passed to the library as its decimal string form.
            String expirationUnix = "" + LoginDataInterface.getInstance().getExpirationDate();
            EcoDriveObj edofull = InterfaceEcoDriveHelper.getInstance();
            // Demo mode always counts as subscribed; otherwise the default VIN needs some service
            // type other than NONE.
            boolean validSubs = LoginDataInterface.getInstance().demoModeOn || LoginDataInterface.getInstance().VINHasActiveService(selectedVIN) != VINObject.ServiceType.NONE;
            final int environment = Configuration.getInstance().getEnvironment().getEnvironmentIntForExternalLibraries();

            // In demo mode or the mock environment an expired token is still sent, and this same
            // flag is passed on to EcoDrive.
            boolean acceptExpiredToken = LoginDataInterface.getInstance().demoModeOn || environment == Environments.ENV_MOCK.getEnvironmentInt();
            if (!Functions.isExpired(LoginDataInterface.getInstance().getExpirationDate()) || acceptExpiredToken) {
                VINObject vinObject = LoginDataInterface.getInstance().getVIN(selectedVIN);
                String modelCode = null;
                String brandCode = null;
                String version = null;
                // When the default VIN is not found, model, brand and version go to EcoDrive as
                // null.
                if (vinObject != null) {
                    brandCode = vinObject.brandCode;
                    version = vinObject.version;
                    modelCode = BrandValues.Models.getEcoModelCode(vinObject);
                }

                //EcoDrive
                edofull.provideInfoToEcoDrive(userId, token, selectedVIN, expirationUnix, validSubs, this, environment, SettingsManager.getGeneralUnitMeasurement(this), SettingsManager.getEngineUnitMeasurement(this), acceptExpiredToken, modelCode, brandCode, version);
            }
            }
            } finally {
                // Released in finally so an exception from the library call cannot leave the lock
                // held.
                read.unlock();
            }
        }
    }
}
