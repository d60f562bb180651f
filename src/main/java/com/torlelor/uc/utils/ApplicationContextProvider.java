package com.torlelor.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.firebase.FirebaseApp;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.refreshtokenmanagement.interfaces.RefreshTokenListener;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.LandingPage;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.refreshtokenmanagement.RefreshTokenManager;
import com.torlelor.uc.taskscheduler.RefreshTokenAlarmReceiver;

/**
 * Application subclass that keeps foreground state and the last resumed activity in static fields,
 * and drives logout by finishing activities as they come to the front.
 */
public class ApplicationContextProvider extends ContextApplication {

	/**
	 * The settings file Configuration loads (CONFIGURATION_FILE + ".aes", or the plain settings
	 * for this machine when that leaves nothing).
	 */
	public static final String CONFIGURATION_FILE = "local_settings";

	private static Context sContext;
	public static boolean isPerformingLogout = false;
	public static boolean canPerformGetUserAndAssociatedVin;
	public static Activity lastActivityResumed;
	public static Class<?> lastOpenedActivityClass;
	public static boolean ApplicationIsForeground = true;
	public static boolean isDisposed = false;

	/**
	 * The screen a logout opens; it does not finish itself when it resumes, and it ends the logout.
	 */
	private static Class<?> logoutTarget;
	private static int liveActivities = 0;


	private ActivityLifecycleCallbacks applicationEventListener = new ActivityLifecycleCallbacks() {
		
		@Override
		public void onActivityStopped(Activity activity) {
			MessageUtility.inlineDebug("ACTIVITY", "STOPPED: "+activity.getClass().getName());
		}
		
		@Override
		public void onActivityStarted(Activity activity) {
			MessageUtility.inlineDebug("ACTIVITY", "STARTED: "+activity.getClass().getName());
		}
		
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		
		@Override
		public void onActivityResumed(Activity activity) {
			MessageUtility.inlineDebug("ACTIVITY", "RESUMED: "+activity.getClass().getName());
			ApplicationIsForeground = true;
			MessageUtility.inlineDebug("ACTIVITY", "Application is foreground");
			lastActivityResumed = activity;
			// Once a logout has started, every activity that resumes finishes itself, so the back
			// stack unwinds one activity at a time, until the logout's own screen shows.
			if(isPerformingLogout) {
				if(logoutTarget != null && logoutTarget.isInstance(activity)) {
					MessageUtility.inlineDebug("LOGOUT", "LOGOUT DONE ON "+activity.getClass().toString());
					isPerformingLogout = false;
					logoutTarget = null;
				} else {
					MessageUtility.inlineDebug("LOGOUT", "FINISH ON "+activity.getClass().toString());
					activity.finish();
				}
			}
		}
		
		@Override
		public void onActivityPaused(Activity activity) {
			MessageUtility.inlineDebug("ACTIVITY", "PAUSED:"+activity.getClass().getName());
			// The next activity's resume sets this back to true, so it stays false only between
			// activities or while the app is off screen.
			ApplicationIsForeground = false;
			MessageUtility.inlineDebug("ACTIVITY", "Application is background");
		}
		
		@Override
		public void onActivityDestroyed(Activity activity) {
			MessageUtility.inlineDebug("ACTIVITY", "DESTROYED:"+activity.getClass().getName());
			if(lastActivityResumed == activity) {
				lastActivityResumed = null;
			}
			// With the last activity gone a logout without a screen of its own is over.
			if(--liveActivities <= 0) {
				liveActivities = 0;
				isPerformingLogout = false;
			}
		}
		
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			MessageUtility.inlineDebug("ACTIVITY", "CREATED: "+activity.getClass().getName());
			lastOpenedActivityClass = activity.getClass();
			liveActivities++;
		}
	};

	/**
	 * Clears the session, the stored user, the refresh alarms and all WebView cookies.
	 */
	public static void clearDataForLogout() {
		LoginDataInterface.getInstance().reset();
		LoginDataInterface.printLoginData("LOGIN");
		RefreshTokenAlarmReceiver.setAlarmsEnabled(false);
		RefreshTokenAlarmReceiver.cancelRefreshTokenAlarm();
		CipherDBHandler.getInstance().deleteUser();
		CipherDBHandler.getInstance().printDBSummaryLog("On Logout");

		MessageUtility.inlineDebug("ACTIVITY", "logout : deleting cookies...");
		// The CookieSyncManager instance is created before CookieManager is used, as older Android
		// versions require.
		CookieSyncManager.createInstance(getContext());
		CookieManager.getInstance().removeAllCookie();
	}


	/**
	 * Data is cleared on every call. The finish cascade starts only once, and only if an activity
	 * has already resumed.
	 */
	public static void performLogout() {
		ApplicationContextProvider.clearDataForLogout();
		if(!isPerformingLogout && lastActivityResumed != null) {
			MessageUtility.inlineDebug("LOGOUT", "START PERFORMING LOGOUT FINISH ON "+lastActivityResumed.getClass().toString());
			isPerformingLogout = true;
			lastActivityResumed.finish();
		}
	}

	/**
	 * Logs out, then opens target (the landing page), which shows message once. Without an
	 * activity on screen only the data is cleared; the message waits for the next landing page.
	 */
	public static void performLogout(String message, Class<?> target) {
		LandingPage.DIALOG_EXTRA_TEXT = message;
		Activity current = lastActivityResumed;
		logoutTarget = target;
		performLogout();
		if(current != null) {
			Intent intent = new Intent(current, target);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			current.startActivity(intent);
		} else {
			logoutTarget = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		registerActivityLifecycleCallbacks(applicationEventListener);

		// Start-up that nothing else does: Firebase (secure preferences use its instance id),
		// the settings and the local database.
		if(FirebaseApp.getApps(this).isEmpty()) {
			FirebaseApp.initializeApp(this);
		}
		SecurePreferencesHelper.getInstance().getSecurePrefs();
		Configuration configuration = Configuration.getInstance();
		// loadConfiguration reads domains and parameters; the services section is taken only
		// when a file is added on top of a loaded one.
		configuration.loadConfiguration(CONFIGURATION_FILE);
		configuration.addConfiguration(CONFIGURATION_FILE);
		CipherDBHandler.getInstance();
		GetUserVINsHelper.init();
	}

	@Override
	public void requestRefreshToken(RefreshTokenListener listener, String tag) {
		RefreshTokenManager.getInstance().startRefreshTokenRequest(tag, listener, false);
	}

	public static Context getContext()
	{
		return ContextApplication.getContext();
	}
	
	public static void setContext(Context context) {
		sContext = context;
	}

	/**
	 * Runs at most once per process because isDisposed is never reset. Unlike logout, it keeps
	 * login data and alarms enabled and cancels only the pending refresh alarm.
	 */
	public static void disposeApplication() {
		MessageUtility.inlineDebug("ACTIVITY", "isDisposed flag is "+isDisposed);
		if(!isDisposed) {
			MessageUtility.inlineDebug("ACTIVITY", "Disposing application...");
			RefreshTokenAlarmReceiver.cancelRefreshTokenAlarm();
			MessageUtility.inlineDebug("ACTIVITY", "Dispose : Deleting cookies...");
			CookieSyncManager.createInstance(getContext());
			CookieManager.getInstance().removeAllCookie();
			isDisposed = true;
		}
	}
}
