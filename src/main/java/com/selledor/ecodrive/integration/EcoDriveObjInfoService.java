/*
 * Runs an eco-driving service cell for a home page. provideInfoToEcoDrive stores the host's
 * credentials and settings in an EcoDriveObjBean, kept in the shared SessionBean map under
 * ECO_DRIVE_OBJ. getHomePageView builds the clickable cell, and updateHomePageView rewires an
 * existing one. Loading is a callback chain: SSO token validation, then GetUser, then
 * GetTrendBaseline, whose eco index fills the cell; the session flags VALID_TOKEN_CHECK and
 * VALID_USER_CHECK decide which steps are skipped. A click reports access, then matches the bean's
 * VIN against the user's drivers to open the eco drive screen, the registration web view or
 * CarActivityNewRegistry. Network callbacks return to the UI through the handler and
 * runOnUiThread, and provideInfoToEcoDrive must run before the view methods because they read the
 * session and bean it sets.
 */
package com.selledor.ecodrive.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.service.ServiceManager;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.util.ContextApplication;
import com.selledor.ecodrive.CarActivityNewRegistry;
import com.selledor.ecodrive.EcoActivity;
import com.selledor.ecodrive.EcoDrive;
import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.computation.EcoIndexCalculator;
import com.selledor.ecodrive.location.LocationService;
import com.selledor.ecodrive.model.Driver;
import com.selledor.ecodrive.model.User;
import com.selledor.ecodrive.model.service.authenticate.SSOValidateTokenRequest;
import com.selledor.ecodrive.model.service.authenticate.SSOValidateTokenResponse;
import com.selledor.ecodrive.model.service.journey.GetTrendBaseLineRequest;
import com.selledor.ecodrive.model.service.journey.GetTrendBaselineResponse;
import com.selledor.ecodrive.model.service.user.GetUserRequest;
import com.selledor.ecodrive.model.service.user.GetUserResponse;
import com.selledor.ecodrive.model.service.user.GetVehicleForNipRequest;
import com.selledor.ecodrive.model.service.user.GetVehicleForNipResponse;
import com.selledor.ecodrive.model.service.user.SetUserAccessToServiceRequest;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.torlelor.common.util.OnOneOffClickListener;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.EDThemeUtils;
import com.selledor.ecodrive.utils.MessageUtility;
import com.selledor.ecodrive.webview.WebViewRegistrationActivity;

import java.util.HashMap;

/**
 * Extends EcoActivity so it can use runOnUiThread, and implements EcoDriveObj so the host can push
 * credentials and vehicle events into it.
 */
public class EcoDriveObjInfoService extends EcoActivity implements EcoDriveObj {
    private static final String TAG = EcoDriveObjInfoService.class.getName();
    /**
     * Index of the bean's VIN in the GetUser driver list, as found by findPositionForCar; -1 means
     * no match or a click already handled, and both gotoVin and the NIP lookup callbacks read it.
     */
    private int carPosition;
    /**
     * Set by a click only once GetUser data exists; gotoVin and the NIP lookup navigate only while
     * it is true and clear it when they do, so one click opens at most one screen.
     */
    private boolean isContentClicked;
    /**
     * Working bean for the current credentials; it is also stored in the session under
     * ECO_DRIVE_OBJ, where the view methods and gotoVin read it back.
     */
    private EcoDriveObjBean ecoDriveObj;
    /**
     * Shared map from SessionBean; it stays null until provideInfoToEcoDrive, vehicleConnected or
     * pcfDisconnected fetches it, and getHomePageView returns null while it is null.
     */
    private HashMap<String, Object> session;
    private View myContentView;
    /**
     * Last successful GetUser result; findPositionForCar and gotoVin read its driver list, so a
     * car lookup needs GetUser to have succeeded first.
     */
    private GetUserResponse mGetUserResponse;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this object; network callbacks use it to get back to that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Cell built by getHomePageView; all progress, index and enable updates go through it, so they
     * fail until that method has run with a session.
     */
    private UCLServiceCell serviceCell;
    private LocationManager locationManager;

    @Override
    public void provideInfoToEcoDrive(final String fiatId, final String token,
                                      final String vin, final String citta, final boolean isTrialOrSubscriptionActive,
                                      final EcoDriveInterface delegate, final int env,
                                      final int generalUnitMeasurement,
                                      final int enginePowerUnitMeasurement, final boolean demoMode, final String modelCode,
                                      final String brandCode, final String versionCode) {

        // On the first call the session field is still null, so a fresh bean is made; later calls
        // reuse the bean stored in the session and make a new one only if that entry is empty.
        if(session == null){
            ecoDriveObj = new EcoDriveObjBean();
        }
        else {
            ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");

            if (ecoDriveObj == null) {
                ecoDriveObj = new EcoDriveObjBean();
            }
        }

        // The field is refreshed only after the bean lookup, so the lookup above uses the map
        // fetched on the previous call.
        session = SessionBean.getInstance().getSession();

        // A token equal to the stored one keeps both check flags, so repeating the call with the
        // same credentials does not validate again; a new or absent token clears them, so the next
        // login validates the token and rechecks the user.
        if (ecoDriveObj != null && ecoDriveObj.getToken() != null && ecoDriveObj.getToken().equals(token)) {

        } else {
            session.put("VALID_TOKEN_CHECK", false);
            session.put("VALID_USER_CHECK", null);
        }

        if(ecoDriveObj != null) {
            ecoDriveObj.setFiatId(fiatId);
            ecoDriveObj.setToken(token);
            ecoDriveObj.setVin(vin);
            ecoDriveObj.setTokenExpiryDate(citta);
            ecoDriveObj.setDelegate(delegate);
            ecoDriveObj.setTrialOrSubscriptionActive(isTrialOrSubscriptionActive);
            ecoDriveObj.setEnv(env);
            ecoDriveObj.setGeneralUnitMeasuremen(generalUnitMeasurement);
            ecoDriveObj.setEnginePowerUnitMeasurement(enginePowerUnitMeasurement);
            ecoDriveObj.setDemoMode(demoMode);


            // Joins the parts with pipes: fiatId "u1" and token "abc" give "$SSO$|u1|abc". GetUser
            // and the NIP lookup use this same form.
            ecoDriveObj.setEcoDriveToken("$SSO$|" + fiatId + "|" + token);
            MessageUtility.inlineDebug(TAG, "model Code: " + modelCode + " brandCode: " + brandCode);
            ecoDriveObj.setModelCode(modelCode);
            ecoDriveObj.setBrandCode(brandCode);
            ecoDriveObj.setVersionCode(versionCode);
        }
        // Stored back even when it is the same instance, so a bean created above becomes visible
        // to every other reader of the session.
        session.put("ECO_DRIVE_OBJ", ecoDriveObj);

        // The delegate must be an Activity; every place in this class that casts it relies on
        // this.
        locationManager = (LocationManager) ((Activity) ecoDriveObj.getDelegate()).getSystemService(Context.LOCATION_SERVICE);

        // The home page view already exists: refresh it
        if (ecoDriveObj != null && ecoDriveObj.getUiView() != null) {
            updateHomePageView();
        }
    }

    @Override
    public View getHomePageView() {
        // Checks the local database through the delegate's application context before the cell is
        // built; the check is skipped when no bean has been set.
        if(ecoDriveObj != null) {
            Context appContext = ((Activity) ecoDriveObj.getDelegate()).getApplicationContext();
            Utils.checkValidDB(appContext);
        }
        MessageUtility.inlineDebug(TAG, "getHomePageView");
        if (session != null) {
            // This local bean shadows the field, and the click listener below captures this
            // instance rather than reading the field later.
            final EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");

            // Title, subtitle and index name are all chosen by the bean's brand code.
            serviceCell = new UCLServiceCell(ContextApplication.getContext(), null, EDThemeUtils.getEcoAppTitle(ecoDriveObj.getBrandCode()), EDThemeUtils.getEcoAppSubtitle(ContextApplication.getContext(), ecoDriveObj.getBrandCode()));
            serviceCell.showIndexes(true);
            serviceCell.setIndexTitle(ContextApplication.getContext().getString(EDThemeUtils.getEcoIndexName(ecoDriveObj.getBrandCode())));

            myContentView = serviceCell.getView();
            myContentView.setOnClickListener(new OnOneOffClickListener() {

                @Override
                public void onOneClick(View v) {


                    // In demo mode a click goes straight to the eco drive screen, with no network
                    // call.
                    if (ecoDriveObj.isDemoMode()) {
                        ecoDriveObj.getDelegate().ecoDriveShouldPresent(EcoDrive.class);
                    } else {


                        // Access is reported on every non-demo click, before the registration
                        // check; its result is only logged. The eco drive token argument is the
                        // plain token, and the fiat id is sent as the user id.
                        performSetUserAccessToService(ecoDriveObj.getToken(), ecoDriveObj.getFiatId());


                        // The flag is read at click time, so a UserNotOnEcoDriveFault recorded by
                        // an earlier login sends the user to registration instead of running the
                        // car lookup.
                        String validUserCheck = (String) session.get("VALID_USER_CHECK");

                        if ((validUserCheck != null && validUserCheck.equals("UserNotOnEcoDriveFault"))) {

                            ecoDriveObj.getDelegate().ecoDriveShouldPresent(WebViewRegistrationActivity.class);
                        } else {

                            // A blank token (empty or whitespace only) skips login, but the car
                            // lookup below still runs.
                            if (ecoDriveObj.getToken() != null && !ecoDriveObj.getToken().trim().equals("")) {
                                performNormalUserLogin(ecoDriveObj.getFiatId(), ecoDriveObj.getToken());
                            }

                            updateProgressBarVisibilityOnUiThread(View.VISIBLE);

                            // computationCar posts gotoVin to the handler, so the lookup runs
                            // after this listener returns.
                            computationCar();

                            // Marks the click only when user data already exists; otherwise
                            // neither gotoVin nor the NIP callbacks navigate for this click.
                            if (mGetUserResponse != null) {
                                isContentClicked = true;
                            }
                        }
                    }
                }
            });
            // The cell starts disabled; it is enabled by the demo load, by a recorded unregistered
            // user, or by a finished trend lookup.
            myContentView.setEnabled(false);
            MessageUtility.inlineDebug(TAG, "VIN: " + ecoDriveObj.getVin() + " - TrialOrSubscriptionActive: " + ecoDriveObj.isTrialOrSubscriptionActive() + " - Ambiente: " + ecoDriveObj.getEnv());
            // && binds tighter than ||, so this reads as (no trial or subscription and not demo)
            // or isVINTBoxOnly; for example, trial false with demo false gives true, and trial
            // true on a VIN for which isVINTBoxOnly is true also gives true. In both cases the
            // cell stays disabled.
            if (!ecoDriveObj.isTrialOrSubscriptionActive() && !ecoDriveObj.isDemoMode() || isVINTBoxOnly()) {
                updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
            } else {
                if (ecoDriveObj.isDemoMode()) {
                    NetworkService networkService = NetworkService.getInstance();
                    try {
                        // Demo mode parses a bundled GetUser JSON for a user id and fills the
                        // index from demo journeys, with no network call; any exception is only
                        // logged, and the cell stays disabled.
                        int ecodrive_getuser = R.raw.ecodrive_getuser;
                        String jsonText = Utils.loadJSONFromFileToString((Activity) ecoDriveObj.getDelegate(), ecodrive_getuser);
                        Utils.hardLong("JSON READ FROM FILE ecodrive_getuser: " + jsonText);

                        GetUserResponse getUserResponse1 = networkService.readFromInputStream(GetUserResponse.class, NetworkService.convertStringToStream(jsonText));
                        User user1 = getUserResponse1.getUser();
                        ecoDriveObj.setUserId(user1.getUserId());
                        session.put("ECO_DRIVE_OBJ", ecoDriveObj);
                        fillData(Utils.loadDemoJourneys());
                        myContentView.setEnabled(true);
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                    } catch (Exception e) {
                        Utils.hardLong("Exception: " + e.getMessage());
                    }
                } else {
                    String validUserCheck = (String) session.get("VALID_USER_CHECK");
                    MessageUtility.inlineDebug(TAG, "validUserCheck: " + validUserCheck);
                    // A user already known to be missing from the service gets an enabled cell
                    // with no loading, so a click can open registration.
                    if ((validUserCheck != null && validUserCheck.equals("UserNotOnEcoDriveFault"))) {
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        myContentView.setEnabled(true);
                    } else {
                        // Otherwise loading starts with login; with a blank token nothing is
                        // requested and the cell stays disabled.
                        if (ecoDriveObj.getToken() != null && !ecoDriveObj.getToken().trim().equals("")) {
                            performNormalUserLogin(ecoDriveObj.getFiatId(), ecoDriveObj.getToken());
                        }
                    }
                }
            }
            // The view is stored in the bean so provideInfoToEcoDrive and pcfDisconnected can
            // later rewire it through updateHomePageView.
            ecoDriveObj.setUiView(myContentView);
            return myContentView;
        }
        return null;
    }

    /**
     * True only when the default VIN object has a gap filler and no UC Live; a missing VIN object
     * gives false.
     */
    private boolean isVINTBoxOnly() {
        VINObject vinObject = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
        return vinObject != null && vinObject.hasGapFiller() && !vinObject.hasUCLive();
    }

    /**
     * Repeats the getHomePageView setup on the stored view instead of building a new cell, so the
     * host keeps its view while the listener, enable state and loading are redone for the current
     * credentials.
     */
    public void updateHomePageView() {

        MessageUtility.inlineDebug(TAG, "updateHomePageView");
        // Unlike getHomePageView, this reads the session without a null check, so
        // provideInfoToEcoDrive must have set the session first.
        final EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");

        if (ecoDriveObj != null && ecoDriveObj.getUiView() != null) {
            // The stored view must be a RelativeLayout, or this cast throws.
            RelativeLayout homePage = (RelativeLayout) ecoDriveObj.getUiView();

            homePage.setOnClickListener(new OnOneOffClickListener() {

                @Override
                public void onOneClick(View v) {

                    // Read at click time, before the access report is sent; a value recorded by a
                    // login that completes later applies only to later clicks.
                    String validUserCheck = (String) session.get("VALID_USER_CHECK");

                    if (ecoDriveObj.isDemoMode()) {
                        ecoDriveObj.getDelegate().ecoDriveShouldPresent(EcoDrive.class);
                    } else {

                        performSetUserAccessToService(ecoDriveObj.getToken(), ecoDriveObj.getFiatId());

                        if ((validUserCheck != null && validUserCheck.equals("UserNotOnEcoDriveFault"))) {
                            ecoDriveObj.getDelegate().ecoDriveShouldPresent(WebViewRegistrationActivity.class);
                        } else {
                            if (ecoDriveObj.getToken() != null && !ecoDriveObj.getToken().trim().equals("")) {
                                performNormalUserLogin(ecoDriveObj.getFiatId(), ecoDriveObj.getToken());
                            }

                            updateProgressBarVisibilityOnUiThread(View.VISIBLE);

                            computationCar();

                            if (mGetUserResponse != null) {
                                isContentClicked = true;
                            }
                        }
                    }
                }
            });
            homePage.setEnabled(false);
            MessageUtility.inlineDebug(TAG, "VIN: " + ecoDriveObj.getVin() + " - TrialOrSubscriptionActive: " + ecoDriveObj.isTrialOrSubscriptionActive() + " - Ambiente: " + ecoDriveObj.getEnv());
            // Same gate as in getHomePageView: no trial and no demo, or isVINTBoxOnly, leaves the
            // cell disabled with no loading.
            if (!ecoDriveObj.isTrialOrSubscriptionActive() && !ecoDriveObj.isDemoMode() || isVINTBoxOnly()) {
                updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
            } else {
                if (ecoDriveObj.isDemoMode()) {
                    NetworkService networkService = NetworkService.getInstance();
                    try {
                        int ecodrive_getuser = R.raw.ecodrive_getuser;
                        String jsonText = Utils.loadJSONFromFileToString((Activity) ecoDriveObj.getDelegate(), ecodrive_getuser);
                        Utils.hardLong("JSON READ FROM FILE ecodrive_getuser: " + jsonText);

                        GetUserResponse getUserResponse1 = networkService.readFromInputStream(GetUserResponse.class, NetworkService.convertStringToStream(jsonText));
                        User user1 = getUserResponse1.getUser();
                        ecoDriveObj.setUserId(user1.getUserId());
                        session.put("ECO_DRIVE_OBJ", ecoDriveObj);
                        fillData(Utils.loadDemoJourneys());
                        homePage.setEnabled(true);
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                    } catch (Exception e) {
                        Utils.hardLong("Exception: " + e.getMessage());
                    }
                } else {
                    String validUserCheck = (String) session.get("VALID_USER_CHECK");
                    MessageUtility.inlineDebug(TAG, "update validUserCheck: " + validUserCheck);
                    if ((validUserCheck != null && validUserCheck.equals("UserNotOnEcoDriveFault"))) {
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        homePage.setEnabled(true);
                    } else {
                        if (ecoDriveObj.getToken() != null && !ecoDriveObj.getToken().trim().equals("")) {
                            performNormalUserLogin(ecoDriveObj.getFiatId(), ecoDriveObj.getToken());
                        }
                    }
                }
            }
            ecoDriveObj.setUiView(homePage);
        }
    }

    /**
     * Validates the SSO token once per flag reset and then chains into performGetUser; when the
     * token is already validated it goes straight to GetUser, unless the user is known to be
     * unregistered.
     */
    private void performNormalUserLogin(final String fiatId, final String token) {
        try {
            updateProgressBarVisibilityOnUiThread(View.VISIBLE);

            // The cast unboxes the stored flag, so a missing key throws here; the outer catch only
            // logs it, and the progress shown just above stays visible.
            boolean isAuthenticate = (boolean) session.get("VALID_TOKEN_CHECK");

            if (!isAuthenticate) {
                // The flag is set before the request, so a second call while this one is in flight
                // skips validation. The two failure callbacks set it back to false so a later call
                // retries, while a fault leaves it true.
                session.put("VALID_TOKEN_CHECK", true);
                NetworkService networkService = NetworkService.getInstance();
                SSOValidateTokenRequest request = new SSOValidateTokenRequest();
                MessageUtility.inlineDebug(TAG, "performNormalUserLogin: fiatId: " + fiatId);
                request.setFiatId(fiatId);
                request.setAccessToken(token);
                request.setApplicationId("com.selledor.ecoDrive.mobile");
                request.setListener(new NetworkServiceListener<SSOValidateTokenResponse>() {
                    @Override
                    public void requestPerformed(SSOValidateTokenResponse result) {
                        Utils.d("AUTHENTICATE PERFORMED");

                        Utils.hardLong("AUTHENTICATE PERFORMED - performGetUser: fiatId: " + fiatId);
                        // Success rebuilds the pipe-joined eco drive token from the captured
                        // arguments rather than reading it from the bean.
                        performGetUser("$SSO$|" + fiatId + "|" + token);
                    }

                    @Override
                    public void requestFailed(int status) {
                        MessageUtility.inlineDebug(TAG, "AUTHENTICATE FAILED");
                        session.put("VALID_TOKEN_CHECK", false);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                                } catch (Exception e) {
                                    Utils.hardLong("Exception: " + e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void requestFailed(Throwable t) {
                        MessageUtility.inlineDebug(TAG, "AUTHENTICATE FAILED");
                        session.put("VALID_TOKEN_CHECK", false);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                                } catch (Exception e) {
                                    Utils.hardLong("Exception: " + e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void requestFault(final Fault fault) {
                        MessageUtility.inlineDebug(TAG, "AUTHENTICATE FAULT: " + fault.getFault());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);

                                    Bundle bundle = new Bundle();

                                    // The branch runs exactly when the fault name is
                                    // UserNotOnEcoDriveFault. It records that name so later clicks
                                    // open registration, and it enables the cell; other faults
                                    // only hide progress.
                                    if (!fault.getFault().equals("AuthenticationFault")
                                            && !fault.getFault().equals("AuthorisationFault")
                                            && !fault.getFault().equals("BadRequestFault")
                                            && fault.getFault().equals("UserNotOnEcoDriveFault")) {
                                        session.put("VALID_USER_CHECK", "UserNotOnEcoDriveFault");
                                        myContentView.setEnabled(true);
                                    }
                                } catch (Exception e) {
                                    Utils.hardLong("Exception: " + e.getMessage());
                                }
                            }
                        });
                    }
                });
                networkService.executeRequest(request);
            } else {
                Utils.hardLong("performGetUser: fiatId: " + fiatId);
                String validUserCheck = (String) session.get("VALID_USER_CHECK");
                // Already validated: a recorded unregistered user just gets an enabled cell;
                // otherwise GetUser runs again, which refreshes the index on each call.
                if ((validUserCheck != null && validUserCheck.equals("UserNotOnEcoDriveFault"))) {
                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                    myContentView.setEnabled(true);
                } else {
                    if (ecoDriveObj.getToken() != null && !ecoDriveObj.getToken().trim().equals("")) {
                        performGetUser("$SSO$|" + fiatId + "|" + token);
                    }
                }
            }
        } catch (Exception e) {
            Utils.hardLong("Exception: " + e.getMessage());
        }
    }

    /**
     * Reports the user's access to the service. Every callback only logs, so nothing in the flow
     * waits on or depends on the result.
     */
    private void performSetUserAccessToService(final String authToken, final String mUserId) {

        SetUserAccessToServiceRequest request = new SetUserAccessToServiceRequest();
        request.setFiatId(mUserId);
        request.setAuthToken(authToken);
        request.setApplicationId("com.selledor.ecoDrive.mobile");

        request.setListener(new NetworkServiceListener<Void>() {
            @Override
            public void requestPerformed(Void result) {

                Utils.d("SetUserAccessToService PERFORMED");
                Utils.hardLong("RESULT: " + result);

            }

            @Override
            public void requestFailed(int status) {
                Utils.d("SetUserAccessToService FAILED");
                Utils.hardLong("Status: " + status);
            }

            @Override
            public void requestFailed(Throwable t) {
                Utils.d("SetUserAccessToService FAILED");
                Utils.hardLong("Throwable: " + t);
            }

            @Override
            public void requestFault(final Fault fault) {
                Utils.d("SetUserAccessToService FAILED");
                Utils.hardLong("FAULT: " + fault.getFault());

            }
        });
        NetworkService networkService = NetworkService.getInstance();
        networkService.executeRequest(request);
    }

    /**
     * Fetches the user with the eco drive token. Success stores the response, updates the user
     * record and moves on to the trend baseline; failures hide progress, and a
     * UserNotOnEcoDriveFault is recorded in the session.
     */
    private void performGetUser(final String authToken) {

        // Clears the vehicle id first, so an id picked by an earlier gotoVin is not kept if this
        // fetch fails.
        ecoDriveObj.setVehicleId(null);
        GetUserRequest request = new GetUserRequest();
        request.setAuthToken(authToken);

        request.setListener(new NetworkServiceListener<GetUserResponse>() {
            @Override
            public void requestPerformed(final GetUserResponse result) {
                // Stored before the next step, so a click that arrives during the trend request
                // can already match the car.
                mGetUserResponse = result;

                updateUserRecord(result);

                // Runs on the callback's thread; performGetTrendBaseline posts its UI work through
                // the handler.
                performGetTrendBaseline(authToken, result.getUser());
            }

            @Override
            public void requestFailed(int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.d("GET USER FAILED");
                        try {
                            updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        } catch (Exception e) {
                            Utils.hardLong("Exception: " + e.getMessage());
                        }

                        try {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        } catch (Exception e) {
                            Utils.hardLong("Exception: " + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void requestFailed(Throwable t) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.d("GET USER FAILED");
                        try {
                            updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        } catch (Exception e2) {
                            Utils.hardLong("Exception: " + e2.getMessage());

                        }

                        try {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        } catch (Exception e) {
                            Utils.hardLong("Exception: " + e.getMessage());

                        }
                    }
                });
            }

            // Hides progress directly, since updateProgressBarVisibilityOnUiThread already
            // switches threads, and again inside the posted runnable.
            @Override
            public void requestFault(final Fault fault) {
                try {
                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                } catch (Exception e) {
                    Utils.hardLong("Exception: " + e.getMessage());
                }

                try {

                    Utils.d("GET USER FAULT");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                updateProgressBarVisibilityOnUiThread(View.INVISIBLE);

                                Utils.hardLong("FAULT: " + fault.getFault());

                                // Decides only on the name UserNotOnEcoDriveFault; any other fault
                                // just hides progress and leaves the cell disabled.
                                if (!fault.getFault().equals("AuthenticationFault")
                                        && !fault.getFault().equals("AuthorisationFault")
                                        && fault.getFault().equals("UserNotOnEcoDriveFault")) {
                                    session.put("VALID_USER_CHECK", "UserNotOnEcoDriveFault");
                                    myContentView.setEnabled(true);
                                }
                            } catch (Exception e2) {
                                Utils.hardLong("Exception: " + e2.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    Utils.hardLong("Exception: " + e.getMessage());
                }
            }

        });
        NetworkService networkService = NetworkService.getInstance();
        networkService.executeRequest(request);
    }

    /**
     * Callable from any thread because it switches to the UI thread. VISIBLE shows the cell's
     * progress, and any other value, such as INVISIBLE, hides it.
     */
    private void updateProgressBarVisibilityOnUiThread(final int visibility) {
        runOnUiThread(new Runnable() {

            public void run() {
                serviceCell.showProgress(visibility == View.VISIBLE);
            }
        });
    }

    /**
     * Shows the eco index computed from local journeys; a null or empty array shows the
     * not-available string instead. Only the demo path uses this overload.
     */
    private void fillData(Journey[] journeys) {

        if (journeys != null && journeys.length > 0) {
            int computeEcoIndex = EcoIndexCalculator.computeEcoIndex(journeys);
            serviceCell.setIndexValue(Integer.toString(computeEcoIndex));
        } else {
            serviceCell.setIndexValue(ContextApplication.getContext().getString(R.string.ecodrive_not_available));
        }
    }

    /**
     * Starts LocationService with the user's fiat id and the VIN under the extra key
     * vinPcfDisconnected; nothing starts when the session or bean is missing.
     */
    @Override
    public void vehicleConnected(String vin) {
        MessageUtility.inlineDebug(TAG, "vehicleConnected session:" + session);
        // Refetches the session, so this works even before provideInfoToEcoDrive has stored one.
        session = SessionBean.getInstance().getSession();
        MessageUtility.inlineDebug(TAG, "pcfDisconnected session:" + session);
        if (session != null) {
            final EcoDriveObjBean bean = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
            MessageUtility.inlineDebug(TAG, "vehicleConnected bean:" + bean);
            if (bean != null) {
                Intent intent = new Intent((Activity) bean.getDelegate(), LocationService.class);
                intent.putExtra("fiatId", bean.getFiatId());
                intent.putExtra("vinPcfDisconnected", vin);
                com.torlelor.common.util.Utils.startSafeService((Activity) bean.getDelegate(), intent);
            }
        }
    }

    /**
     * Stops LocationService for the stored delegate, then rewires the cell so its state is loaded
     * again.
     */
    @Override
    public void pcfDisconnected(String vin) {
        MessageUtility.inlineDebug(TAG, "pcfDisconnected");
        session = SessionBean.getInstance().getSession();
        MessageUtility.inlineDebug(TAG, "pcfDisconnected session:" + session);
        if (session != null) {
            final EcoDriveObjBean bean = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
            MessageUtility.inlineDebug(TAG, "pcfDisconnected bean:" + bean);
            if (bean != null) {
                Intent intent = new Intent((Activity) bean.getDelegate(), LocationService.class);
                ((Activity) bean.getDelegate()).stopService(intent);
            }
        }

        // Checks the field bean, so the refresh happens only after provideInfoToEcoDrive has left
        // a stored view in it.
        if (ecoDriveObj != null && ecoDriveObj.getUiView() != null) {
            updateHomePageView();
        }
    }

    /**
     * Opens the registration web view at the registrationLRNoCompleteEcoDrive endpoint. The token
     * is validated first unless VALID_TOKEN_CHECK is already true, and a blank token does nothing.
     */
    @Override
    public void getUpdateUserWidget() {
        // The field bean is read without a null check, so provideInfoToEcoDrive must run first.
        if (ecoDriveObj.getToken() != null && !ecoDriveObj.getToken().trim().equals("")) {

            boolean isAuthenticate = (boolean) session.get("VALID_TOKEN_CHECK");

            if (!isAuthenticate) {
                session.put("VALID_TOKEN_CHECK", true);
                NetworkService networkService = NetworkService.getInstance();
                SSOValidateTokenRequest request = new SSOValidateTokenRequest();
                MessageUtility.inlineDebug(TAG, "performNormalUserLogin: fiatId: " + ecoDriveObj.getFiatId());
                request.setFiatId(ecoDriveObj.getFiatId());
                request.setAccessToken(ecoDriveObj.getToken());
                request.setApplicationId("com.selledor.ecoDrive.mobile");
                request.setListener(new NetworkServiceListener<SSOValidateTokenResponse>() {
                    @Override
                    public void requestPerformed(SSOValidateTokenResponse result) {
                        // The service name is stored as both key and value. The endpoint URL is
                        // put into the delegate's own intent under the extra key url before
                        // ecoDriveShouldPresent is called, so the registration screen can find it.
                        session.put(ServiceManager.getService("registrationLRNoCompleteEcoDrive"), ServiceManager.getService("registrationLRNoCompleteEcoDrive"));

                        String url = EndpointManager.getInstance().getUrl("registrationLRNoCompleteEcoDrive");
                        ((Activity) ecoDriveObj.getDelegate()).getIntent().putExtra("url", url);
                        ecoDriveObj.getDelegate().ecoDriveShouldPresent(WebViewRegistrationActivity.class);
                    }

                    @Override
                    public void requestFailed(int status) {
                        MessageUtility.inlineDebug(TAG, "AUTHENTICATE FAILED");
                        session.put("VALID_TOKEN_CHECK", false);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                                } catch (Exception e) {
                                    Utils.hardLong("Exception: " + e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void requestFailed(Throwable t) {
                        MessageUtility.inlineDebug(TAG, "AUTHENTICATE FAILED");
                        session.put("VALID_TOKEN_CHECK", false);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                                } catch (Exception e) {
                                    Utils.hardLong("Exception: " + e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void requestFault(final Fault fault) {
                        MessageUtility.inlineDebug(TAG, "AUTHENTICATE FAULT: " + fault.getFault());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);

                                    Bundle bundle = new Bundle();

                                    // As in login, only a UserNotOnEcoDriveFault records the flag
                                    // and enables the cell; a fault never opens the registration
                                    // screen.
                                    if (!fault.getFault().equals("AuthenticationFault")
                                            && !fault.getFault().equals("AuthorisationFault")
                                            && !fault.getFault().equals("BadRequestFault")
                                            && fault.getFault().equals("UserNotOnEcoDriveFault")) {
                                        session.put("VALID_USER_CHECK", "UserNotOnEcoDriveFault");
                                        myContentView.setEnabled(true);
                                    }
                                } catch (Exception e) {
                                    Utils.hardLong("Exception: " + e.getMessage());
                                }
                            }
                        });
                    }
                });
                networkService.executeRequest(request);
            } else {
                // Already validated: go straight to registration, with the same session entry and
                // url extra as the success path.
                session.put(ServiceManager.getService("registrationLRNoCompleteEcoDrive"), ServiceManager.getService("registrationLRNoCompleteEcoDrive"));

                String url = EndpointManager.getInstance().getUrl("registrationLRNoCompleteEcoDrive");
                ((Activity) ecoDriveObj.getDelegate()).getIntent().putExtra("url", url);
                ecoDriveObj.getDelegate().ecoDriveShouldPresent(WebViewRegistrationActivity.class);
            }
        }
    }

    /**
     * Returns the index of the first driver whose vehicle id or NIP equals the VIN, else -1. For
     * example, drivers with ids V1, V2, NIPs N1, N2 and VIN N2 give 1. TextUtils.equals treats two
     * nulls as equal, so a null VIN matches a vehicle with a null id.
     */
    private int findPositionForCar(final String vin) {
        Utils.shortLong("findPositionForCar");

        // Needs mGetUserResponse from a successful GetUser.
        Driver[] drivers = mGetUserResponse.getUser().getDrivers();

        for (int i = 0; i < drivers.length; i++) {
            if (TextUtils.equals(vin, drivers[i].getVehicle().getVehicleId())) {
                Utils.shortLong("findPositionForCar - VIN == VEHICLE ID: " + vin + " -- " + drivers[i].getVehicle().getVehicleId());
                return i;
            } else if (TextUtils.equals(vin, drivers[i].getVehicle().getNip())) {
                Utils.shortLong("findPositionForCar - VIN == NIP: " + vin + " -- " + drivers[i].getVehicle().getNip());
                return i;
            }
        }
        return -1;
    }

    /**
     * Resolves the clicked car: a match in the driver list opens the eco drive screen with that
     * vehicle id, and no match asks the server to look the VIN up as a NIP.
     */
    private void gotoVin() {
        SessionBean sessionBean = SessionBean.getInstance();
        MessageUtility.inlineDebug(TAG, "instance SessionBean: " + sessionBean);
        if (sessionBean.getSession().containsKey("ECO_DRIVE_OBJ")) {
            EcoDriveObjBean ecoDriveBean = (EcoDriveObjBean) sessionBean.getSession().get("ECO_DRIVE_OBJ");
            if (ecoDriveBean != null) {
                carPosition = findPositionForCar(ecoDriveBean.getVin());
                MessageUtility.inlineDebug(TAG, "index position: " + carPosition);
                // A match without a pending click changes nothing here.
                if (carPosition >= 0) {

                    if (isContentClicked) {
                        // The UI reset is posted, while the vehicle id, flags and navigation
                        // happen immediately, before the posted runnable runs.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                                    ecoDriveObj.setUserId(ecoDriveObj.getUserId());

                                    serviceCell.setSubtitle(EDThemeUtils.getEcoAppSubtitle(ContextApplication.getContext(), ecoDriveObj.getBrandCode()));
                                    session.put("ECO_DRIVE_OBJ", ecoDriveObj);
                                    serviceCell.setEnabled(true);
                                } catch (Exception e) {
                                    Utils.hardLong("Exception: " + e.getMessage());
                                }
                            }
                        });

                        // Reads carPosition before it is reset below; for example, position 1
                        // takes the second driver's vehicle id.
                        ecoDriveObj.setVehicleId(mGetUserResponse.getUser().getDrivers()[carPosition].getVehicle().getVehicleId());
                        isContentClicked = false;
                        carPosition = -1;
                        // Clears any NO_JOURNEY_FOR_VEHICLE marker left by an earlier NIP lookup
                        // before opening the eco drive screen.
                        session.put("NO_JOURNEY_FOR_VEHICLE", null);
                        ecoDriveObj.getDelegate().ecoDriveShouldPresent(EcoDrive.class);
                    }
                } else {
                    // Uses the field bean's eco drive token and VIN, not the session copy read
                    // above.
                    performGetVehicleForNip(ecoDriveObj.getEcoDriveToken(), ecoDriveObj.getVin());
                }
            }
        }
    }

    /**
     * Asks the server for the vehicle with this NIP. Every outcome re-enables the cell and hides
     * progress, and only a pending click navigates.
     */
    protected void performGetVehicleForNip(String authToken, String NIP) {
        MessageUtility.inlineDebug(TAG, "NIP: " + NIP);
        GetVehicleForNipRequest request = new GetVehicleForNipRequest();
        request.setAuthToken(authToken);
        request.setNip(NIP);

        request.setListener(new NetworkServiceListener<GetVehicleForNipResponse>() {

            @Override
            public void requestPerformed(GetVehicleForNipResponse response) {

                MessageUtility.inlineDebug(TAG, "GET PERFORM VEHICLE FOR NIP SUCCESS --> result nip: " + response.getVehicle().getNip() + ", userVin: " + ecoDriveObj.getVin());
                manageResponse(response);
            }

            private void manageResponse(final GetVehicleForNipResponse response) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        serviceCell.setEnabled(true);
                    }
                });

                // Navigates only for a pending click that found no local driver, and only when the
                // server's NIP equals the bean's VIN; it sets the NO_JOURNEY_FOR_VEHICLE marker
                // before opening the eco drive screen.
                if (carPosition == -1 && isContentClicked && ecoDriveObj.getVin().equals(response.getVehicle().getNip())) {
                    session.put("NO_JOURNEY_FOR_VEHICLE", "NO_JOURNEY_FOR_VEHICLE");
                    isContentClicked = false;
                    ecoDriveObj.getDelegate().ecoDriveShouldPresent(EcoDrive.class);
                }
            }

            @Override
            public void requestFault(Fault fault) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        serviceCell.setEnabled(true);
                    }
                });
                // A fault with a pending click resets position and click, then opens
                // CarActivityNewRegistry; the two failure callbacks below do the same.
                if (isContentClicked) {
                    carPosition = -1;
                    isContentClicked = false;
                    ecoDriveObj.getDelegate().ecoDriveShouldPresent(CarActivityNewRegistry.class);
                }

            }

            @Override
            public void requestFailed(Throwable t) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        serviceCell.setEnabled(true);
                    }
                });
                if (isContentClicked) {
                    carPosition = -1;
                    isContentClicked = false;
                    ecoDriveObj.getDelegate().ecoDriveShouldPresent(CarActivityNewRegistry.class);
                }


            }

            @Override
            public void requestFailed(int status) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        serviceCell.setEnabled(true);
                    }
                });
                if (isContentClicked) {
                    carPosition = -1;
                    isContentClicked = false;
                    ecoDriveObj.getDelegate().ecoDriveShouldPresent(CarActivityNewRegistry.class);
                }

            }
        });
        NetworkService networkService = NetworkService.getInstance();
        networkService.executeRequest(request);
    }

    /**
     * Finds the bean's VIN among the user's drivers by NIP or vehicle id and requests the trend
     * baseline for that vehicle; when no driver matches, it finishes loading with the index
     * unchanged.
     */
    protected void performGetTrendBaseline(final String authToken, final User mUser) {

        MessageUtility.inlineDebug(TAG, "Method - performGetTrendBaseline");

        Driver[] drivers = mUser.getDrivers();
        String nipSupported = "";
        String vehicleIdSupported = "";
        // The loop has no break, so the last matching driver wins; for example, two drivers both
        // with NIP equal to the VIN give the second one's ids.
        for (Driver driver : drivers) {
            if (TextUtils.equals(driver.getVehicle().getNip(), ecoDriveObj.getVin()) || TextUtils.equals(driver.getVehicle().getVehicleId(), ecoDriveObj.getVin())) {
                nipSupported = driver.getVehicle().getNip();
                vehicleIdSupported = driver.getVehicle().getVehicleId();
            }
        }
        MessageUtility.inlineDebug(TAG, "NIP: " + nipSupported);

        // An empty NIP counts as no match, even when the vehicle id matched the VIN.
        if (TextUtils.isEmpty(nipSupported)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                        ecoDriveObj.setUserId(mUser.getUserId());
                        serviceCell.setSubtitle(EDThemeUtils.getEcoAppSubtitle(ContextApplication.getContext(), ecoDriveObj.getBrandCode()));
                        session.put("ECO_DRIVE_OBJ", ecoDriveObj);
                        serviceCell.setEnabled(true);

                    } catch (Exception e) {
                        Utils.hardLong("Exception: " + e.getMessage());
                    }
                }
            });
            return;
        }
        // The request is keyed by vehicle id, not NIP.
        GetTrendBaseLineRequest request = new GetTrendBaseLineRequest();
        request.setAuthToken(authToken);
        request.setVehicleId(vehicleIdSupported);
        request.setListener(new NetworkServiceListener<GetTrendBaselineResponse>() {

            @Override
            public void requestPerformed(GetTrendBaselineResponse response) {
                Utils.d("GET TREND BASELINE PERFORMED");
                manageResponse(mUser, response);
            }

            // Both profile states run the same steps. Failures pass null, so fillData falls back
            // to the cached index or the not-available text.
            private void manageResponse(final User mUser, final GetTrendBaselineResponse result) {
                if (mUser.getUserInfo().getLrProfileCompleted()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                                ecoDriveObj.setUserId(mUser.getUserId());
                                session.put("ECO_DRIVE_OBJ", ecoDriveObj);
                                fillData(result);
                                myContentView.setEnabled(true);
                            } catch (Exception e) {
                                Utils.hardLong("Exception: " + e.getMessage());
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateProgressBarVisibilityOnUiThread(View.INVISIBLE);
                                ecoDriveObj.setUserId(mUser.getUserId());
                                session.put("ECO_DRIVE_OBJ", ecoDriveObj);
                                fillData(result);
                                myContentView.setEnabled(true);
                            } catch (Exception e) {
                                Utils.hardLong("Exception: " + e.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void requestFailed(Throwable t) {
                manageResponse(mUser, null);
            }

            @Override
            public void requestFailed(int status) {
                manageResponse(mUser, null);
            }

            @Override
            public void requestFault(Fault fault) {
                manageResponse(mUser, null);
            }
        });
        NetworkService networkService = NetworkService.getInstance();
        networkService.executeRequest(request);
    }

    /**
     * Posts the car lookup so it runs on the handler's thread after the current click returns. The
     * cell is disabled and progress shown until a matched click or a NIP callback re-enables it.
     */
    private void computationCar() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateProgressBarVisibilityOnUiThread(View.VISIBLE);
                serviceCell.setEnabled(false);
                gotoVin();
            }
        });
    }

    /**
     * The fallback order is server index, then the cached value when an eco drive token and a
     * cached value exist,
     * then the not-available string. The chosen value is written back to the bean, so the next
     * failed request shows the same number.
     */
    private void fillData(GetTrendBaselineResponse response) {
        String indexValue;
        if (response != null) {
            indexValue = Integer.toString(response.getEcoIndex());
        } else if (ecoDriveObj != null && ecoDriveObj.getEcoDriveToken() != null && ecoDriveObj.getEcoIndexValue() != null) {
            indexValue = ecoDriveObj.getEcoIndexValue();

        } else {
            indexValue = ContextApplication.getContext().getString(R.string.ecodrive_not_available);
        }

        serviceCell.setIndexValue(indexValue);
        // The not-available text is cached too, so a later failure repeats that text rather than
        // an older number.
        ecoDriveObj.setEcoIndexValue(indexValue);
        session.put("ECO_DRIVE_OBJ", ecoDriveObj);
    }
}
