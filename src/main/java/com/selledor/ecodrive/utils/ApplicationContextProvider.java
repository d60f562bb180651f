package com.selledor.ecodrive.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.ContextApplication;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.selledor.ecodrive.taskscheduler.RefreshTokenAlarmReceiver;

/**
 * Application subclass that keeps foreground state and the last resumed activity in static fields,
 * and drives logout by finishing activities as they come to the front.
 */
public class ApplicationContextProvider extends Application {

	private static Context sContext;
	private static boolean isPerformingLogout = false;
	public static Activity lastActivityResumed;
	public static Class<?> lastOpenedActivityClass;
	public static boolean ApplicationIsForeground = true;
	public static boolean isDisposed = false;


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
			// stack unwinds one activity at a time.
			if(isPerformingLogout) {
				MessageUtility.inlineDebug("LOGOUT", "FINISH ON "+activity.getClass().toString());
				activity.finish();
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
		}
		
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			MessageUtility.inlineDebug("ACTIVITY", "CREATED: "+activity.getClass().getName());
			lastOpenedActivityClass = activity.getClass();
		}
	};

	/**
	 * Clears login data, the stored user, all WebView cookies and the refresh-token alarm, with
	 * alarms disabled before the pending one is cancelled.
	 */
	public static void clearDataForLogout() {
		LoginDataInterface.getInstance().reset();
        LoginDataInterface.printLoginData("LOGIN");
		CipherDBHandler.getInstance().deleteUser();
		CipherDBHandler.getInstance().printDBSummaryLog("On Logout");

		MessageUtility.inlineDebug("ACTIVITY", "logout : deleting cookies...");
		// The CookieSyncManager instance is created before CookieManager is used, as older Android
		// versions require.
		CookieSyncManager.createInstance(getContext());
		CookieManager.getInstance().removeAllCookie();

		RefreshTokenAlarmReceiver.setAlarmsEnabled(false);
		RefreshTokenAlarmReceiver.cancelRefreshTokenAlarm();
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

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		registerActivityLifecycleCallbacks(applicationEventListener);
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
			MessageUtility.inlineDebug("ACTIVITY", "Dispose : Deleting cookies...");
			CookieSyncManager.createInstance(getContext());
			CookieManager.getInstance().removeAllCookie();

			RefreshTokenAlarmReceiver.cancelRefreshTokenAlarm();
			isDisposed = true;
		}
	}
}
