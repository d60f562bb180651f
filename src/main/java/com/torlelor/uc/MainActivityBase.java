/*
 * Runs the logged-in home screen. It restores and saves the shared login session when the activity
 * is recreated, opens the first-run side menu and the remember-me prompt, and hands login and
 * vehicle data to the feature modules whose home cells it shows. It observes LoginDataInterface,
 * GetUserVINsHelper and the notification manager, and each notified change runs update. update
 * refreshes the menu list, pushes data to the four module helpers, forwards it to the car module
 * through a throttled updateExternalLibs on the UI thread, and may offer the subscription dialog
 * or the background-location prompt. Observers are added in createMainView and removed in
 * onDestroy, while onResume drives the delayed user-and-VIN refresh and any pending navigation
 * request.
 */
package com.torlelor.uc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.volley.Request;
import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCFBAnalytics;
import com.torlelor.common.enums.Environments;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.RequestManager;
import com.torlelor.common.network.SecureRequestManager;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.network.standard.BaseEventData;
import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogue;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.BackgroundPermissionDialog;
import com.torlelor.common.ui.UCLServiceCell;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.common.util.SharedPreferencesUtil;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.analytics.AnalyticsManager;
import com.torlelor.uc.authentication.LoginHelper;
import com.torlelor.uc.customViews.OnOneOffClickListener;
import com.torlelor.uc.fragments.FragmentNotificationList;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.mycar.dto.UserDataBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.integration.MyCarInterface;
import com.torlelor.uc.mycar.integration.MyCarObj;
import com.torlelor.uc.mycar.integration.helper.InterfaceHelper;
import com.torlelor.uc.myecontrol.MyEControlInterface;
import com.torlelor.uc.myecontrol.MyEControlInterfaceHelper;
import com.torlelor.uc.myecontrol.MyEControlTabActivity;
import com.torlelor.uc.myjourney.MyJourneyInterface;
import com.torlelor.uc.myjourney.MyJourneyInterfaceHelper;
import com.torlelor.uc.myjourney.MyJourneyTabActivity;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.pcf.NuanceCustomFlags;
import com.torlelor.uc.taskscheduler.RefreshTokenAlarmReceiver;
import com.torlelor.uc.telepasspay.TelepassPayInterface;
import com.torlelor.uc.telepasspay.TelepassPayInterfaceHelper;
import com.torlelor.uc.telepasspay.authentication.TelepassLoginActivity;
import com.torlelor.uc.telepasspay.data.networking.rest.response.ResteTelepassResponse;
import com.torlelor.uc.telepasspay.home.TelepassHomeActivity;
import com.torlelor.uc.telepasspay.telepassinittab.TelepassInitInterface;
import com.torlelor.uc.telepasspay.telepassinittab.TelepassInitInterfaceHelper;
import com.torlelor.uc.telepasspay.util.LocalNotificationManager;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.DialogHelper;
import com.torlelor.uc.utils.Functions;
import com.torlelor.uc.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class MainActivityBase extends NuanceActivity implements MyCarInterface, Observer, RequestListener, MyJourneyInterface, MyEControlInterface, TelepassPayInterface, TelepassInitInterface {

    /**
     * Key in the default SharedPreferences; while it holds true, update does not offer the
     * background-location dialog.
     */
    public static final String DONT_SHOW_BACKGROUND_LOCATION_POPUP_KEY = "dontShowBackgroundLocationPopupKey";

    /**
     * Bundle keys under which onSaveInstanceState stores the session fields and onCreate reads
     * them back; a non-zero value under KEY_EXPIRATION_DATE is what marks a saved session.
     */
    private final static String KEY_USERNAME="com.torlelor.uc.usernamekey";
    private final static String KEY_REFRESH_TOKEN="com.torlelor.uc.refreshtokenkey";
    private final static String KEY_ACCESS_TOKEN="com.torlelor.uc.accesstokenkey";
    private final static String KEY_ENCRYPTED_TOKEN="com.torlelor.uc.encryptedtokenkey";
    public final static String KEY_EXPIRATION_DATE="com.torlelor.uc.expirationdatekey";
    private final static String KEY_DEMO_MODE = "com.torlelor.uc.demomodekey";
    private final static String KEY_FIAT_ID="com.torlelor.uc.fiatidkey";
    private final static String KEY_MARKET_UC="com.torlelor.uc.marketuckey";

    /**
     * Only the read half of this lock is taken in this class; updateExternalLibs uses tryLock, so
     * a call returns at once instead of waiting when the lock is not available.
     */
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    protected final Lock read  = readWriteLock.readLock();
    /**
     * Time in milliseconds of the last updateExternalLibs run that got past its 100 ms throttle.
     */
    protected long lastRequestTimeStamp=0;
    /**
     * Gates the delayed user-and-VIN refresh in onResume. It starts false on a fresh create, is
     * set true on a session restore and at the end of each onResume, and is cleared by
     * myCarShouldPresent, so the resume after that screen skips one refresh.
     */
    protected boolean canPerformGetUserAndAssociatedVin=false;

    /**
     * Home cells of the feature modules, built on first use by the matching getter and kept for
     * the life of this activity.
     */
    private View myCarView = null;
    private View myJourneyView = null;
    private View myEControlView = null;
    private View telepassPayView = null;
    private View telepassInitView = null;
    private View tomtomView = null;


    /**
     * Set the first time onResume registers for notifications in demo mode, so demo mode registers
     * once per activity instance; outside demo mode it registers on every resume.
     */
    private boolean alreadyRegisteredOnNotificationManager=false;
    private boolean ecodriveUpdateUserWidgetShowed = false;


    /**
     * Set in onCreate when the launch intent asked for autologin; onResume shows the autologin
     * message once and then clears it.
     */
    private boolean shouldShowAutologinDialog=false;
    /**
     * True while the subscription accept/decline dialog or its request is pending, so repeated
     * update calls don't stack dialogs; both request callbacks reset it.
     */
    private boolean telepassAcceptDialogPresented = false;

    /**
     * Limits the background-location dialog to one showing per activity instance; onCreate resets
     * it.
     */
    private boolean backgroundLocationPopUpShown = false;
    /**
     * Intent extra read in onCreate; it is then written back as false on the same intent, so a
     * later read of that intent does not prompt again.
     */
    public static final String shouldshowRememberMePopUpKey = "shouldshowRememberMePopUpKey";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Becomes true only when the bundle holds a non-zero expiration date, meaning a session
        // saved by onSaveInstanceState. It suppresses the remember-me prompt and the autologin
        // menu opening below.
        boolean alreadyRestoredSession=false;
        // The restore runs before super.onCreate, so the shared login data is already filled in
        // when the base class and createMainView run.
        if(savedInstanceState!=null){
            MessageUtility.inlineDebug("TEST_RESUME", "MAIN CREATE SAVEDINSTANCE");
            long expirationDate=savedInstanceState.getLong(KEY_EXPIRATION_DATE,0);
            // onSaveInstanceState always writes the expiration date, so 0 means no saved session,
            // or one without an expiration. String fields absent from the bundle default to empty.
            if(expirationDate!=0){
                ApplicationContextProvider.canPerformGetUserAndAssociatedVin=true;
                canPerformGetUserAndAssociatedVin=true;
                alreadyRestoredSession=true;
                LoginDataInterface.getInstance().setAccessToken(savedInstanceState.getString(KEY_ACCESS_TOKEN,""));
                LoginDataInterface.getInstance().setRefreshToken(savedInstanceState.getString(KEY_REFRESH_TOKEN,""));
                LoginDataInterface.getInstance().setUsername(savedInstanceState.getString(KEY_USERNAME,""));
                LoginDataInterface.getInstance().setEncryptedToken(savedInstanceState.getString(KEY_ENCRYPTED_TOKEN,""));
                LoginDataInterface.getInstance().setFiatId(savedInstanceState.getString(KEY_FIAT_ID,""));
                LoginDataInterface.getInstance().setMarketUC(savedInstanceState.getString(KEY_MARKET_UC,""));
                LoginDataInterface.getInstance().setExpirationDate(expirationDate);
                MessageUtility.inlineDebug("REFRESH_SERVICE", "setDataAndScheduleRefresh called in Main oncreate ");
                // A set-access-token run starts only when none has completed and none is in
                // progress. The state is marked in progress before the alarm is scheduled, so a
                // second create does not schedule another run.
                if ((NuanceCustomFlags.getInstance().getSetAccessTokenState()) != NuanceCustomFlags.SETACCESSTOKEN_COMPLETED
                        && (NuanceCustomFlags.getInstance().getSetAccessTokenState()) != NuanceCustomFlags.SETACCESSTOKEN_IN_PROGRESS) {
                    RefreshTokenAlarmReceiver.disableForceGetUserAndAssociatedVins=true;
                    MessageUtility.inlineDebug("SETACCESSTOKEN","Attempting setaccesstoken in onCreate MainActivity");
                    RefreshTokenAlarmReceiver.setAlarmsEnabled(true);
                    NuanceCustomFlags.getInstance().setSetAccessTokenState(NuanceCustomFlags.SETACCESSTOKEN_IN_PROGRESS);
                    RefreshTokenAlarmReceiver.setRefreshTokenAlarm(-1, RefreshTokenAlarmReceiver.ALARM_TYPE_SETACCESSTOKEN);
                }
            }
            // Demo mode is restored from any saved bundle, even one that holds no session.
            LoginDataInterface.getInstance().demoModeOn=savedInstanceState.getBoolean(KEY_DEMO_MODE, false);
        }

        super.onCreate(savedInstanceState);
        /*
        Load subscriptions from DB in memory
         */
        SubscriptionCatalogueManager.getInstance().loadFromDb();
        // Clear all cache when entering
        SecureRequestManager.getInstance().getRequestQueue().getCache().clear();
        RequestManager.getInstance().getRequestQueue().getCache().clear();

        // createMainView also pushes the current login data to the modules and registers this
        // activity as an observer.
        createMainView();

        boolean showRememberMePopUp = false;
        boolean showAutoLogin = false;
        // A missing intent or missing extras leave both prompts off.
        if (getIntent() != null && getIntent().getExtras() != null) {
            showRememberMePopUp = getIntent().getExtras().getBoolean(shouldshowRememberMePopUpKey);
            showAutoLogin = getIntent().getExtras().getBoolean("autologin");
        }

        // The remember-me prompt takes precedence over autologin. Either way the side menu opens
        // only for a fresh start: right after the prompt closes, or 250 ms after start for
        // autologin, and only if it was not shown before for this user.
        if (showRememberMePopUp && !alreadyRestoredSession) {
            DialogHelper.getRememberMeDialog(MainActivityBase.this, new DialogHelper.PositiveDialogListener() {
                @Override
                public void ok(DialogInterface di) {
                    UCFBAnalytics.logEvent("remember_me_yes", null);
                    // The login data is saved only on a yes answer; a no answer just closes the
                    // prompt.
                    LoginHelper.saveLoginDataIntoDbHandler();
                    di.dismiss();
                    toggleSideMenuWithDelay(0);
                }
            }, new DialogHelper.NegativeDialogListener() {
                @Override
                public void cancel(DialogInterface dialog) {
                    UCFBAnalytics.logEvent("remember_me_no", null);
                    dialog.dismiss();
                    toggleSideMenuWithDelay(0);
                }
            }).show();
        } else if (showAutoLogin && !alreadyRestoredSession) {
            toggleSideMenuWithDelay(250);
        }

        // Unlike the menu opening, the autologin message is queued even for a restored session;
        // onResume shows it.
        if (showAutoLogin) {
            shouldShowAutologinDialog = true;
        }

        getIntent().putExtra(shouldshowRememberMePopUpKey, false);

        backgroundLocationPopUpShown = false;

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Opens the side menu once per ID from getFiatId, using the flag kept by
     * SharedPreferencesHelper. A positive delay posts the toggle to the main looper, and zero or
     * less runs it now. Example: 250 opens the menu 250 ms later; 0 opens it inside the dialog
     * callback.
     */
    private void toggleSideMenuWithDelay(int delayDefaultInMillis) {
        SharedPreferencesHelper sharedPref= new SharedPreferencesHelper();

        if(!sharedPref.getSideMenuShowedForFiatID(LoginDataInterface.getInstance().getFiatId())) {

            if (delayDefaultInMillis > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getMenuCreator().getMenu().toggle();
                        getMenuCreator().getMenu().setSlidingEnabled(true);

                    }
                }, delayDefaultInMillis);
            } else {
                getMenuCreator().getMenu().toggle();
                getMenuCreator().getMenu().setSlidingEnabled(true);
            }

            // The shown flag is stored right away, even before a delayed toggle has run, so a
            // second call within the delay finds it set and does not toggle the menu closed again.
            sharedPref.setSideMenuShowedForFiatID(true, LoginDataInterface.getInstance().getFiatId());
        }
    }

    @Override
    public void createMainView() {
        // Calling update before registering pushes the current data to the modules once. The data
        // is null and the source is LoginDataInterface, so the menu-list branch is skipped but the
        // module pushes run.
        update(LoginDataInterface.getInstance(), null);
        super.createMainView();

        // Registration comes after super.createMainView; onDestroy removes all three.
        LoginDataInterface.getInstance().addObserver(this);
        GetUserVINsHelper.addNewObserver(this);
        NotificationManager.defaultManager().addObserver(this);
    }

    /**
     * Undoes the registrations of createMainView, so a destroyed main screen (e.g. after the
     * device is turned) does not answer updates next to its successor, and lets the My Journey and
     * eControl cells let go of it.
     */
    @Override
    protected void onDestroy() {
        LoginDataInterface.getInstance().deleteObserver(this);
        // The VIN-helper observer is removed through getHelper, while createMainView added it
        // through the static addNewObserver.
        GetUserVINsHelper.getHelper().deleteObserver(this);
        NotificationManager.defaultManager().deleteObserver(this);
        MyJourneyInterfaceHelper.getInstance().releaseMyJourney(this);
        MyEControlInterfaceHelper.getInstance().releaseMyEControl(this);
        getMenuCreator().stopObserving();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {

        // Null or empty strings are not written, so onCreate's empty-string defaults stand in for
        // them; the demo flag and the expiration date are always written.
        if(!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getAccessToken())){
            savedInstanceState.putString(KEY_ACCESS_TOKEN, LoginDataInterface.getInstance().getAccessToken());
        }
        savedInstanceState.putBoolean(KEY_DEMO_MODE,LoginDataInterface.getInstance().demoModeOn);
        if(!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getEncryptedToken())){
            savedInstanceState.putString(KEY_ENCRYPTED_TOKEN, LoginDataInterface.getInstance().getEncryptedToken());
        }
         // This unconditional entry is the marker onCreate tests: a non-zero value triggers the
         // full session restore.
         savedInstanceState.putLong(KEY_EXPIRATION_DATE, LoginDataInterface.getInstance().getExpirationDate());
        if(!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getFiatId())){
            savedInstanceState.putString(KEY_FIAT_ID, LoginDataInterface.getInstance().getFiatId());
        }
        if(!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getMarketUC())){
            savedInstanceState.putString(KEY_MARKET_UC, LoginDataInterface.getInstance().getMarketUC());
        }
        if(!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getRefreshToken())){
            savedInstanceState.putString(KEY_REFRESH_TOKEN, LoginDataInterface.getInstance().getRefreshToken());
        }
        if(!Functions.stringIsNullOrEmpty(LoginDataInterface.getInstance().getUsername())){
            savedInstanceState.putString(KEY_USERNAME, LoginDataInterface.getInstance().getUsername());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * logout button event handler
     * @param view
     */
    public  void logout(View view)
    {
        // Local notifications are cleared and the two visibility flags set before the confirmation
        // dialog opens, so they take effect even when the user cancels.
        LocalNotificationManager.clearAll(this);
        this.getSystemService(NOTIFICATION_SERVICE);
        final SharedPreferencesHelper sharedPrefs= new SharedPreferencesHelper();
        sharedPrefs.setParkingTicketVisible(true);
        sharedPrefs.setTelepassGDPRVisible(true);
        DialogHelper.getLogoutDialog(MainActivityBase.this, new DialogHelper.PositiveDialogListener() {
            @Override
            public void ok(DialogInterface dialog) {
                // Only a confirmed logout runs performLogout and sets the consent acceptance back
                // to false.
                ApplicationContextProvider.performLogout();
                UCFBAnalytics.logEvent("logout_manual", null);
                sharedPrefs.setJeniotConsentAcceptance(false);
            }
        }, new DialogHelper.NegativeDialogListener() {
            @Override
            public void cancel(DialogInterface dialog) {
                dialog.cancel();
            }
        }).show();

    }

    @Override
    protected void onResume(){
        // Reads the flag value from before this resume: after a fresh create it is still false, so
        // the first resume skips the refresh. In demo mode the refresh never runs.
        if(canPerformGetUserAndAssociatedVin&&!LoginDataInterface.getInstance().demoModeOn){
            Handler handler = new Handler();
            // The work runs 300 ms later on the main looper, after this onResume has returned.
            // Login and token state are checked again at that time, and the fetch runs only if no
            // set-access-token run is completed or in progress and lastTimestampValid also agrees.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(LoginDataInterface.getInstance().isLoggedIn()){
                        if((NuanceCustomFlags.getInstance().getSetAccessTokenState()) != NuanceCustomFlags.SETACCESSTOKEN_COMPLETED
                                &&(NuanceCustomFlags.getInstance().getSetAccessTokenState()) != NuanceCustomFlags.SETACCESSTOKEN_IN_PROGRESS){
                        MessageUtility.inlineDebug("GET_USER_AND_VIN", "GET USER AND VINS PERFORMED FROM MAIN ACTVITY");
                                AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","On resume MainActivity (may not be really fired)") );
                                if (GetUserVINsHelper.getHelper().lastTimestampValid()) {
                                    GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(false);
                                }
                        }
                    }

                }
            }, 300);
            // The connectivity toast shares the refresh gate, so it appears only on resumes that
            // also schedule the fetch.
            ConnectivityChecker checker = new ConnectivityChecker(this);
            boolean isNetworkConnectivityOn = checker.isDataConnectionAvailable();
            if (!isNetworkConnectivityOn) {
                MessageUtility.showLongToast(this,getString(R.string.HMI_TXT_1307));
            }
        }

        super.onResume();


        // Set after the checks above, so from the next resume on the refresh is attempted.
        ApplicationContextProvider.canPerformGetUserAndAssociatedVin=true;
        canPerformGetUserAndAssociatedVin=true;

        if(LoginDataInterface.getInstance().demoModeOn){
            if(!alreadyRegisteredOnNotificationManager){
                alreadyRegisteredOnNotificationManager=true;
                NotificationManager.defaultManager().registerForNotification();
            }
        }
        else{
            NotificationManager.defaultManager().registerForNotification();
        }
        updateTitleBar();

        // sectionToOpen comes from the base class. Only 3 opens a screen here, the notification
        // list, and any positive value is used up by resetting it to -1.
        if (sectionToOpen > 0)
        {
            if (sectionToOpen == 3)
            {
                pushFragment(new FragmentNotificationList(), getString(R.string.SM_04_03).toUpperCase());
            }
            sectionToOpen = -1;
        }
        if(shouldShowAutologinDialog) {
            DialogHelper.getErrorMessageDialog(this, this.getString(R.string.HMI_TXT_1318), this.getString(R.string.HMI_TXT_1312_OK), null).show();
            shouldShowAutologinDialog=false;

        }

        // The extra is removed first, so a later resume with the same intent does not navigate
        // again, even when the checks below return early.
        if (getIntent().getBooleanExtra("navigatetoExtend", false)) {
            getIntent().removeExtra("navigatetoExtend");
            String newVin = getIntent().getStringExtra("vin");

            if (LoginDataInterface.getInstance() == null) {
                return;
            }

            // Without a default VIN nothing happens. Otherwise the requested VIN becomes the
            // default, compared ignoring case, before the home screen opens with navigatetoExtend
            // set.
            if (LoginDataInterface.getInstance().getDefaultVIN() == null)
                return;
            if (!LoginDataInterface.getInstance().getDefaultVIN().equalsIgnoreCase(newVin))
                LoginDataInterface.getInstance().setDefaultVIN(newVin);

            Intent intent = new Intent();
            intent.setClass(this, TelepassHomeActivity.class);
            intent.putExtra("navigatetoExtend", true);
            // CLEAR_TOP brings an existing instance of the target activity in the task to the top
            // by finishing the activities above it, instead of stacking another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * The getters below are lazy: each module's home cell is requested once, and the same View is
     * returned afterwards.
     */
    public View getMyCarView()
    {
        if (null == myCarView)
        {
            myCarView = InterfaceHelper.getInstance().getHomePageView();
        }
        return myCarView;
    }

    public View getMyJourneyView()
    {
        if (null == myJourneyView)
        {
            myJourneyView = MyJourneyInterfaceHelper.getInstance().getHomePageView();
        }
        return myJourneyView;
    }

    public View getMyEControlView()
    {
        if (null == myEControlView)
        {
            myEControlView = MyEControlInterfaceHelper.getInstance().getHomePageView();
        }
        return myEControlView;
    }

    public View getTelepassPayView()
    {
        if (null == telepassPayView)
        {
            telepassPayView = TelepassPayInterfaceHelper.getInstance().getHomePageView();
        }
        return telepassPayView;
    }

    public View getTelepassInitView()
    {
        if (null == telepassInitView)
        {
            telepassInitView = TelepassInitInterfaceHelper.getInstance().getHomePageView();
        }
        return telepassInitView;
    }

    /**
     * This cell is built locally by getTomtomHomePageView rather than by a module helper.
     */
    public View getTomtomView()
    {
        if (null == tomtomView)
        {
            tomtomView = getTomtomHomePageView();
        }
        return tomtomView;
    }

    @Override
    public void updateTitleBar() {
        super.updateTitleBar();
    }

    @Override
    public void myCarShouldPresent(Class someClass, UserDataBean bean, VehicleLiveStatusBean vehicleLiveStatus)
    {
        canPerformGetUserAndAssociatedVin = false;
        Intent intent = new Intent();
        Long numberOfRegisteredLiveServices = 0L;

        //get vin obj for default vin
        VINObject objVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        //set the loginData in the interface for external libraries
        CommonLoginDataInterface.getInstance().setLoginData(LoginDataInterface.getInstance());

        // The subscription count is taken only for a known default vehicle; without one it stays
        // 0, and the screen opens the same way.
        if (objVin != null) {
            SubscriptionCatalogue catalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(objVin.vin);

            if (catalogue.isValid()) {
                // Counts the catalogue's subscriptions whose id equals the fixed id; an invalid
                // catalogue leaves the count at 0.
                numberOfRegisteredLiveServices =
                        catalogue.getSubscriptions()
                                .where()
                                .equalTo("id", "20000008")
                                .count();
            }
            int registrationStatus = 0;
            if (numberOfRegisteredLiveServices < 0) {
                registrationStatus = -1;
            } else if (numberOfRegisteredLiveServices == 0) {
                registrationStatus = 0;
            } else if (numberOfRegisteredLiveServices > 0) {
                registrationStatus = 1;
            }
        }
        // Unlike the other present methods, this one takes its target class from the caller; the
        // two beans are attached as extras only when they are non-null.
        intent.setClass(this, someClass);

        if (bean != null)
        {
            intent.putExtra("userDataBeanKey", bean);

        }

        if (vehicleLiveStatus != null)
        {
            intent.putExtra("vehicleLiveStatusBeanKey", vehicleLiveStatus);
        }

        this.startActivity(intent);

    }

    @Override
    public void myCarDidFinish(Activity someActivity)
    {
        // The module passes in its own activity, and this closes it.
        someActivity.finish();
    }

    /**
     * Sends the current login and default-vehicle data to the car module. The method is
     * synchronized and throttled: a call within 100 ms of the last run that passed is dropped.
     * Example: after a run at 1000 ms, a call at 1080 ms returns early and one at 1101 ms runs.
     */
    public synchronized void updateExternalLibs()
    {

        // tryLock fails instead of blocking. Every path below that got the lock releases it before
        // returning.
        if(!read.tryLock()){
            return;
        }
        if(System.currentTimeMillis() - lastRequestTimeStamp<=100){
            read.unlock();
            return;
        }
        MessageUtility.inlineDebug("MAIN_ACTIVITY_UPDATE","updating external libs");
        // The timestamp is taken before the work, so the throttle window counts from the start of
        // this run.
        lastRequestTimeStamp=System.currentTimeMillis();


        MyCarObj interfaceHelper = InterfaceHelper.getInstance();

        String FiatId = LoginDataInterface.getInstance().getFiatId();
        String AccessToken = LoginDataInterface.getInstance().getAccessToken();
        String VIN = LoginDataInterface.getInstance().getDefaultVIN();
        // The expiration time is passed as a decimal string; for example, 12345 becomes "12345".
        String ExpirationDate = "" + LoginDataInterface.getInstance().getExpirationDate();

        String nickname = null;
        String brandCode = null;
        String modelType = null;
        String modelCode = null;

        // The four vehicle details stay null when the default VIN has no entry.
        VINObject vinObject = LoginDataInterface.getInstance().getVIN(VIN);

        if (vinObject != null) {
            nickname = vinObject.nickName;
            modelType = vinObject.modelType;
            brandCode = vinObject.brandCode;
            modelCode = vinObject.version;
        }

        // Demo mode counts as having an active service; otherwise the default VIN must report a
        // service type other than NONE.
        boolean activeService = LoginDataInterface.getInstance().demoModeOn || LoginDataInterface.getInstance().VINHasActiveService(VIN) != VINObject.ServiceType.NONE;

        int environment = Configuration.getInstance().getEnvironment().getEnvironmentIntForExternalLibraries();
        // Demo mode or the mock environment marks the data as a debug build for the car module,
        // and that also lets an expired token through below.
        boolean isExternalDebugBuild = LoginDataInterface.getInstance().demoModeOn || environment == Environments.ENV_MOCK.getEnvironmentInt();

        boolean access_token_expired = Functions.isExpired(LoginDataInterface.getInstance().getExpirationDate());

        // Real data with an expired access token is not sent.
        if(!access_token_expired || isExternalDebugBuild) {
            MessageUtility.inlineDebug("MYCAR", "provide info. VIN: " + VIN + " fiatID: " + FiatId + " modelCode: " + modelType + " brandCode: " + brandCode);
            interfaceHelper.provideInfoToMyCar(FiatId, AccessToken, VIN, ExpirationDate, activeService
                    , this, environment, SettingsManager.getGeneralUnitMeasurement(this)
                    , SettingsManager.getEngineUnitMeasurement(this), isExternalDebugBuild, nickname, brandCode, modelType, modelCode);
        }
        read.unlock();


    }

    @Override public synchronized void update(Observable observable, Object data)
    {
        // The side-menu list is refreshed for VINObject data and for any update from the VIN
        // helper. This check comes before the logout check, so it also runs during a logout.
        if (((data instanceof VINObject && getMenuCreator()!=null)||(observable==GetUserVINsHelper.getHelper())))
            getMenuCreator().updateAdapterList();

        MessageUtility.inlineDebug("MAIN_ACTIVITY_UPDATE", "main update start");
        // During a logout nothing else is pushed, and neither the subscription dialog nor the
        // location dialog is offered.
        if(ApplicationContextProvider.isPerformingLogout) {
            return;
        }
        // Notification-manager updates skip the module pushes but still reach the dialog checks
        // below.
        if(!(observable==NotificationManager.defaultManager())){
            MessageUtility.inlineDebug("MAIN_ACTIVITY_UPDATE","updating main activity from: "+observable);
            updateMyJourney();
            updateMyEControl();
            updateTelepassPay();
            updateTelepassInit();
            // updateExternalLibs always runs on the UI thread: directly, or posted through
            // runOnUiThread when the observer was notified from another thread.
            if(Functions.isThisRunningOnMainThread()){
                updateExternalLibs();
            }
            else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateExternalLibs();
                    }
                });
            }
        }
        // Runs on every update outside a logout; its own pending flag keeps it from opening a
        // second dialog.
        telepassPayCPShouldPresent();
        if (observable == GetUserVINsHelper.getHelper()) {
            /**
             * Background location permission dialog
             */
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean dontShowDialog = prefs.getBoolean(DONT_SHOW_BACKGROUND_LOCATION_POPUP_KEY, false);

            // The dialog is offered only after a VIN-helper update, on API 29 or later, when
            // background location is not granted, the user has not opted out, and this activity
            // has not shown it yet.
            if (backgroundLocationPopUpShown == false && dontShowDialog == false &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    checkSelfPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                VINObject vin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                // It also needs a default vehicle for which isHasUCLive is true. Otherwise the
                // shown flag stays false, and the check runs again on the next VIN update.
                if (vin == null || !vin.isHasUCLive()) {
                    return;
                }
                backgroundLocationPopUpShown = true;
                final BackgroundPermissionDialog dialog = new BackgroundPermissionDialog(this);
                dialog.show();

                // The opt-out is stored only if dialog.isChecked() is true at dismissal; apply
                // writes it asynchronously.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        if (dialog.isChecked()) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(DONT_SHOW_BACKGROUND_LOCATION_POPUP_KEY, true);
                            editor.apply();
                        }
                    }
                });
            }
        }
    }
    
    @Override
    public void onRequestFinished(CustomResponse response) {
        // Both request callbacks only log; they change no state.
        MessageUtility.inlineDebug("VIN_TEST_MANUAL",""+response.getStatusCode());
        MessageUtility.inlineDebug("VIN_TEST_MANUAL",response.getBody());
    }
    @Override
    public void onRequestCancelled() {
        MessageUtility.inlineDebug("VIN_TEST_MANUAL","CANCELLED");
    }

    @Override
    public void onPcfMessageReceived(Bundle bundle) {
        super.onPcfMessageReceived(bundle);
    }

    @Override
    public void checkAccessToken(){
        // Forces the user-and-VIN fetch with a token check, without the timestamp gate that
        // onResume applies.
        AnalyticsManager.getInstance().logEvent("GET USER AND VINS FIRED", new AnalyticsManager.EventAttribute("FIRED FROM","Check token from mycar/ecodrive") );
        GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // After the base handling, VINObject's shared cache is freed.
        VINObject.freeCache();
    }

    public View getEcoDriveView() {
        // Always returns null.
        return null;
    }

    /**
     * Builds the cell from a null second argument, two drawables and a title string, and opens the
     * details activity on click; getTomtomView caches the result.
     */
    public View getTomtomHomePageView(){
        View homePageView = new UCLServiceCell(
                this, null, R.drawable.tomtom_icon_holder, R.drawable.tomtom_logo_white, this.getString(R.string.HMI_TXT_2000)
        ).getView();
        homePageView.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                Intent myIntent = new Intent(MainActivityBase.this, TomTomDetailsActivity.class);
                MainActivityBase.this.startActivity(myIntent);
            }
        });
        return homePageView;
    }



    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void demo(View v){
    }

    public void pcfDisconnectTest(View v){
        // Reports a disconnect for the default VIN to the car module helper.
        InterfaceHelper.getInstance().pcfDisconnected(LoginDataInterface.getInstance().getDefaultVIN());
    }
    public void AddOptionelements(View v){
        addRightCustomElement(v);
    }
    public void RemoveOptionElement(){
        removeRightElements();
    }

    /**
     * Each of these four helpers passes this activity, through the interface it implements, to the
     * provide method of a module helper.
     */
    private void updateMyJourney()
    {
        MyJourneyInterfaceHelper.getInstance().provideInfoToMyJourney(this);
    }

    private void updateMyEControl()
    {
        MyEControlInterfaceHelper.getInstance().provideInfoToMyEControl(this);
    }

    private void updateTelepassPay()
    {
        TelepassPayInterfaceHelper.getInstance().provideInfoToTelepassPay(this);
    }

    private void updateTelepassInit()
    {
        TelepassInitInterfaceHelper.getInstance().provideInfoToTelepassInit(this);
    }

    @Override
    public void myJourneyShouldPresent(Class classToPresent, UserDataBean userDataBean)
    {
        // classToPresent is ignored here; MyJourneyTabActivity always opens.
        Intent intent = new Intent();
        //set the loginData in the interface for external libraries
        CommonLoginDataInterface.getInstance().setLoginData(LoginDataInterface.getInstance());

        intent.setClass(this, MyJourneyTabActivity.class);

        if (userDataBean != null)
        {
            intent.putExtra("userDataBeanKey", userDataBean);
        }

        startActivity(intent);
    }

    @Override
    public void myEControlShouldPresent(Class classToPresent, UserDataBean userDataBean)
    {
        // classToPresent is ignored here; MyEControlTabActivity always opens.
        Intent intent = new Intent();
        //set the loginData in the interface for external libraries
        CommonLoginDataInterface.getInstance().setLoginData(LoginDataInterface.getInstance());

        intent.setClass(this, MyEControlTabActivity.class);

        if (userDataBean != null)
        {
            intent.putExtra("userDataBeanKey", userDataBean);
        }

        startActivity(intent);
    }

    @Override
    public void telepassPayShouldPresent(Class classToPresent, final UserDataBean userDataBean) {
        Intent intent = new Intent();
        //set the loginData in the interface for external libraries
        CommonLoginDataInterface.getInstance().setLoginData(LoginDataInterface.getInstance());

        // An empty token on the default vehicle object sends the user to the login activity, with
        // navigateToHome set, instead of the home activity. classToPresent is not used.
        if(LoginDataInterface.getInstance().getDefaultVINObject().getTelepassToken().isEmpty()) {

            intent.setClass(this, TelepassLoginActivity.class);
            intent.putExtra("navigateToHome",true);

        } else {
            intent.setClass(this, TelepassHomeActivity.class);
        }
        if (userDataBean != null) {
            intent.putExtra("userDataBeanKey", userDataBean);
        }
        startActivity(intent);

    }

    /**
     * classToPresent and userDataBean are ignored: the click is recorded, and the URL configured
     * under telepass_external_url opens in whichever app handles ACTION_VIEW.
     */
    @Override
    public void telepassInitShouldPresent(Class classToPresent, UserDataBean userDataBean)
    {
        //handle cta click
        SharedPreferencesUtil.setTelepassInitClicked(true);

        //open external link
        startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(EndpointManager.getInstance().getUrl("telepass_external_url"))
                )
        );
    }

    /**
     * Offers the accept/decline dialog when the default vehicle's catalogue holds a subscription
     * whose id contains the configured service id. A missing vehicle or catalogue does nothing,
     * and an invalid catalogue counts 0. Both choices send the default VIN to the same endpoint:
     * POST to accept, DELETE to decline. If the refreshed catalogue still lists the subscription,
     * a later update offers the dialog again.
     */
    private void telepassPayCPShouldPresent() {
        //get vin obj for default vin
        VINObject objVin = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        long numberOfActiveTelepassSubscriptions = 0L;
        if (objVin != null) {
            SubscriptionCatalogue catalogue = SubscriptionCatalogueManager.getInstance().getSubscriptionCatalogue(objVin.vin);

            if (catalogue != null) {
                if (catalogue.isValid()) {
                    numberOfActiveTelepassSubscriptions =
                            catalogue.getSubscriptions()
                                    .where()
                                    .contains("id",SubscriptionCatalogueUtils.getTelepassAcceptDialogService())
                                    .count();
                }
                boolean telepassSubscriptionActive = numberOfActiveTelepassSubscriptions > 0;
                if(telepassSubscriptionActive && !telepassAcceptDialogPresented) {
                    telepassAcceptDialogPresented = true;

                    // One progress dialog serves both choices, and each request callback dismisses
                    // it.
                    UCProgressDialog progressDialog=UCProgressDialog.getSmallProgressDialog(this,null,null);

                    String url = EndpointManager.getInstance().getUrl("telepass_accept");
                    final BaseNetworkRequestExecutor telepassAcceptExecutor = new BaseNetworkRequestExecutor(this);
                    final Map<String, String> body = new HashMap<>();
                    // The body holds only the default VIN, read when the dialog is built, not when
                    // a button is pressed.
                    body.put("vin", LoginDataInterface.getInstance().getDefaultVINObject().getVin());
                    final BaseEventListener<ResteTelepassResponse> telepassAcceptResponseBaseEventListener = new BaseEventListener<ResteTelepassResponse>() {
                        @Override
                        public void onSuccess(ResteTelepassResponse data) {
                            progressDialog.dismiss();
                            telepassAcceptDialogPresented = false;
                            // refresh the status
                            GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(false);
                            // A successful response with a non-zero status still shows the generic
                            // error message.
                            if (data.getStatus() != 0) {
                                DialogHelper.getErrorMessageDialog(MainActivityBase.this, getString(R.string.IAM_ERR_M_0000), getString(R.string.HMI_TXT_1312_OK), null).show();
                            }
                        }

                        @Override
                        public void onFailed(BaseEventData data) {
                            progressDialog.dismiss();
                            telepassAcceptDialogPresented = false;
                            // A failure shows its own message only when it carries a string
                            // resource; a resource id of 0 shows nothing.
                            if (data.getResId() != 0) {
                                DialogHelper.getErrorMessageDialog(MainActivityBase.this, getString(data.getResId()), getString(R.string.HMI_TXT_1312_OK), null).show();
                            }
                            // refresh the status
                            GetUserVINsHelper.getUserAndAssociatedVINsWithTokenCheck(false);
                        }
                    };

                    DialogHelper.getTwoChoicesDialog(MainActivityBase.this,
                            getString(R.string.TLP_DR_11_01),
                            getString(R.string.TLP_DR_11_02),
                            getString(R.string.TLP_DR_11_04),
                            new DialogHelper.PositiveDialogListener() {
                                @Override
                                public void ok(DialogInterface dialog) {
                                    // accept: request method 1
                                    new BaseNetworkRequestExecutor.Builder()
                                            .setBody(new JSONObject(body))
                                            .setHeaders(telepassAcceptExecutor.getUconnectHeaders())
                                            .setMethod(Request.Method.POST)
                                            .setListener(telepassAcceptResponseBaseEventListener)
                                            .setUrl(url)
                                            .buildJsonRequest(telepassAcceptExecutor);
                                    progressDialog.show();

                                }
                            },
                            getString(R.string.TLP_DR_11_03),
                            new DialogHelper.NegativeDialogListener() {
                                @Override
                                public void cancel(DialogInterface dialog) {
                                    // decline: request method 3
                                    new BaseNetworkRequestExecutor.Builder()
                                            .setBody(new JSONObject(body))
                                            .setHeaders(telepassAcceptExecutor.getUconnectHeaders())
                                            .setMethod(Request.Method.DELETE)
                                            .setListener(telepassAcceptResponseBaseEventListener)
                                            .setUrl(url)
                                            .buildJsonRequest(telepassAcceptExecutor);
                                    progressDialog.show();
                                }
                            }).show();
                }
            }

        }
    }
}
