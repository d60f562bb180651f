/*
 * Schedules, handles and cancels three kinds of one-shot wake-up alarms that drive access-token
 * upkeep. setRefreshTokenAlarm builds a broadcast PendingIntent back to this receiver, with the
 * type both as an extra and as the request code, and keeps the latest one per type in static
 * fields. When the alarm fires, onReceive dispatches on that extra. REFRESH starts the refresh
 * service or logs out, REFRESH_AVAILABLE_FLAG sets the refresh-available flag back to true, and
 * SETACCESSTOKEN retries setting the token. Scheduling happens only while the static alarmsEnabled
 * flag is true. cancelRefreshTokenAlarm and wipeAlarms use the stored fields to cancel pending
 * alarms.
 */
package com.selledor.ecodrive.taskscheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlelor.common.UCFBAnalytics;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.network.ConnectivityChecker;
import com.selledor.ecodrive.pcf.NuanceCustomFlags;
import com.selledor.ecodrive.refreshAndSetToken.RefreshTokenIntentService;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.selledor.ecodrive.utils.Functions;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.Calendar;

public class RefreshTokenAlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Read back in onReceive. Because the type is also the request code, each type gets its own
	 * PendingIntent slot.
	 */
	public static final String KEY_ALARM_TYPE = "alarm_type";				//Key for Intent Extra

	public static final int ALARM_TYPE_REFRESH = 0;							//Type value for Refresh AR
	public static final int ALARM_TYPE_REFRESH_AVAILABLE_FLAG = 1;			//Type value for RefreshAvailable AR
	public static final int ALARM_TYPE_SETACCESSTOKEN = 2;					//Type value for SetAccessToken AR
	/**
	 * The latest PendingIntent of each type, kept only so cancelRefreshTokenAlarm can reach it.
	 * These fields are null in a fresh process, even if the system still holds alarms set earlier.
	 */
	private static UCAlarm refreshAlarm = null;
	private static UCAlarm refreshEnablerAlarm = null;
	private static UCAlarm retrySetAccessTokenAlarm = null;
	/**
	 * Starts false, so nothing is scheduled until setAlarmsEnabled(true) is called.
	 */
	private static boolean alarmsEnabled;
	public static void setAlarmsEnabled(boolean flag){ alarmsEnabled = flag; }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A missing key reads as 0, which is handled as ALARM_TYPE_REFRESH.
		int alarmType = intent.getExtras().getInt(KEY_ALARM_TYPE);
		
		switch(alarmType){
		case ALARM_TYPE_REFRESH:
			MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh alarm called.");
			callIntentServiceToRefreshByAlarm();
			break;
		case ALARM_TYPE_REFRESH_AVAILABLE_FLAG:
			// Logs the previous value before forcing it to true, which lets the next REFRESH alarm
			// proceed.
			MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh flag is "+LoginDataInterface.getInstance().isRefreshAvailable()+". Set to true.");
			LoginDataInterface.getInstance().setRefreshAvailable(true);
			break;
		case ALARM_TYPE_SETACCESSTOKEN:
			MessageUtility.inlineDebug("REFRESH_SERVICE", "RETRYING SetAccessToken");
			retrySetAccessToken();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sets the Refresh Token Alarm
	 * @param timeInSeconds the time in seconds from now to set the Alarm to
	 */
	public static void setRefreshTokenAlarm(long timeInSeconds, int type){

		if(alarmsEnabled) {
			
			Calendar calendar = Calendar.getInstance();
			// Seconds are turned into milliseconds with long arithmetic. For example, 60 gives now
			// plus 60000 ms.
			calendar.setTimeInMillis(System.currentTimeMillis() + (timeInSeconds * 1000L));

			Intent intent = new Intent(ApplicationContextProvider.getContext(), RefreshTokenAlarmReceiver.class);
			intent.putExtra(KEY_ALARM_TYPE, type);
			// FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same request code. A
			// new call for a type therefore replaces that type's earlier alarm and leaves the
			// other types alone.
			PendingIntent pi = PendingIntent.getBroadcast(ApplicationContextProvider.getContext(), type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			// A type outside 0 to 2 still gets an alarm, but it is not recorded for cancelling,
			// and onReceive ignores it.
			switch(type){
				case ALARM_TYPE_REFRESH:
					refreshAlarm = null;
					refreshAlarm = new UCAlarm(pi,type,calendar.getTimeInMillis());
					MessageUtility.inlineDebug("REFRESH_SERVICE", "Set REFRESH alarm to "+timeInSeconds);
					break;
				case ALARM_TYPE_REFRESH_AVAILABLE_FLAG:
					refreshEnablerAlarm = null;
					refreshEnablerAlarm = new UCAlarm(pi,type,calendar.getTimeInMillis());
					MessageUtility.inlineDebug("REFRESH_SERVICE", "Set REFRESH_FLAG alarm to "+timeInSeconds);
					break;
				case ALARM_TYPE_SETACCESSTOKEN:
					retrySetAccessTokenAlarm = null;
					retrySetAccessTokenAlarm = new UCAlarm(pi,type,calendar.getTimeInMillis());
					MessageUtility.inlineDebug("REFRESH_SERVICE", "Set SETACCESSTOKEN alarm to "+timeInSeconds);
					break;
			}
			
			AlarmManager am = (AlarmManager) ApplicationContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
			// A one-shot wall-clock alarm that wakes the device. Since API 19 the system may
			// deliver set() later than the requested time.
			am.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
			
		} else {
			MessageUtility.inlineDebug("REFRESH_SERVICE", "impossible to set new alarm. Alarms disabled.");
		}
	}
	
	
	
	
	/**
	 * Cancels Refresh Token Alarm.
	 */
	public static void cancelRefreshTokenAlarm() {

		AlarmManager am = (AlarmManager) ApplicationContextProvider.getContext().getSystemService(Context.ALARM_SERVICE);
		
		// Each stored PendingIntent is cancelled, but the fields are not cleared afterwards.
		if(refreshAlarm != null){
			am.cancel(refreshAlarm.alarm);
			MessageUtility.inlineDebug("REFRESH_SERVICE", "Refresh Alarm Canceled");
		}
		if(refreshEnablerAlarm != null){
			am.cancel(refreshEnablerAlarm.alarm);
			MessageUtility.inlineDebug("REFRESH_SERVICE", "Flag Alarm Canceled");
		}
		if(retrySetAccessTokenAlarm != null){
			am.cancel(retrySetAccessTokenAlarm.alarm);
			MessageUtility.inlineDebug("REFRESH_SERVICE", "Retry SetAccessToken Alarm Canceled");
		}
	}
	
	public static void wipeAlarms(){
		
		MessageUtility.inlineDebug("REFRESH_SERVICE", "WIPING ALARMS______________________________");
		// The flag is forced on so that setRefreshTokenAlarm really creates and records one alarm
		// per type.
		boolean tmpAlarms = alarmsEnabled;
		alarmsEnabled = true;
		// 9*3600 is 32400 s, nine hours ahead. Through FLAG_CANCEL_CURRENT, this also cancels any
		// earlier PendingIntent of each type, even one left from a previous process whose fields
		// are null.
		setRefreshTokenAlarm(9*3600, ALARM_TYPE_REFRESH);
		setRefreshTokenAlarm(9*3600, ALARM_TYPE_REFRESH_AVAILABLE_FLAG);
		setRefreshTokenAlarm(9*3600, ALARM_TYPE_SETACCESSTOKEN);
		// Cancels the three alarms just created, so none remain. The caller's flag value is then
		// restored.
		cancelRefreshTokenAlarm();
		alarmsEnabled = tmpAlarms;
		MessageUtility.inlineDebug("REFRESH_SERVICE", "___________________________________________");
	}
	
	/*
		RECEIVER METHOD.
		Called by the refresh alarm. Logs out if RememberMe is not enabled or if the
		token is expired while online; otherwise starts the refresh service.
	*/
 	private void callIntentServiceToRefreshByAlarm(){
 		
 		
		
		// Do nothing if refresh is not available; otherwise mark it as in use.
		if(!LoginDataInterface.getInstance().isRefreshAvailable()){
			MessageUtility.inlineDebug("REFRESH_SERVICE", "RefreshAlarm - Refresh is not available. Do nothing.");
			return;
		}
		// Cleared so that another REFRESH alarm arriving meanwhile returns early. It is set true
		// again by the logout branches below or by a REFRESH_AVAILABLE_FLAG alarm.
		LoginDataInterface.getInstance().setRefreshAvailable(false);
		
		// Refresh is available. If RememberMe is not enabled perform logout.
		if(CipherDBHandler.getInstance().getUserDataCount() == 0){
			// A user-data count of zero is treated as RememberMe off. The flag is restored before
			// logging out.
			MessageUtility.inlineDebug("REFRESH_SERVICE", "RememberMe not enabled. Perform Logout.");
			LoginDataInterface.getInstance().setRefreshAvailable(true);
			ApplicationContextProvider.performLogout();
			UCFBAnalytics.logEvent("logout_no_rm", null);
			return;
		}
		
		// If the token is expired and the service is reachable perform logout
		long tokenExpirationINT = LoginDataInterface.getInstance().getExpirationDate();
		// Logout happens only when the token is expired and both the service and a data connection
		// are available.
		if(Functions.isExpired(tokenExpirationINT) && LoginDataInterface.getInstance().isServiceAvailable() && new ConnectivityChecker(ApplicationContextProvider.getContext()).isDataConnectionAvailable()){
			LoginDataInterface.getInstance().setRefreshAvailable(true);
			MessageUtility.inlineDebug("REFRESH_SERVICE", "Token is expired. Perform Logout.");
			ApplicationContextProvider.performLogout();
			UCFBAnalytics.logEvent("logout_token_exp", null);
			return;
		} else if(Functions.isExpired(tokenExpirationINT) && (!new ConnectivityChecker(ApplicationContextProvider.getContext()).isDataConnectionAvailable() || !LoginDataInterface.getInstance().isServiceAvailable())){
			MessageUtility.inlineDebug("REFRESH_SERVICE", "Token is expired. Perform PCF Signout.");
		}
		
		// Calls IntentService
		String refresh_token = LoginDataInterface.getInstance().getRefreshToken();
		String username = LoginDataInterface.getInstance().getUsername();
		String authorization_code = LoginDataInterface.getInstance().getAuthorizationCode();
		
		Intent i = new Intent(ApplicationContextProvider.getContext(), RefreshTokenIntentService.class);
		// refresh_type is 0 here and 2 in retrySetAccessToken; it tells RefreshTokenIntentService
		// which request this is.
		i.putExtra("refresh_type", 0);
		i.putExtra("refresh_token", refresh_token);
		i.putExtra("username", username);
		i.putExtra("authorization_code", authorization_code);
		ApplicationContextProvider.getContext().startService(i);
		
 	}
 	
 	/**
 	 * RECEIVER METHOD. Retries SetAccessToken; if the app is in background and
 	 * background SetAccessToken is not allowed, reschedules it in 60 seconds.
 	 */
 	private void retrySetAccessToken(){
 		
 		if(!ApplicationContextProvider.ApplicationIsForeground && !NuanceCustomFlags.getInstance().performSetAccessTokenInBackground){
 			MessageUtility.inlineDebug("PCF", "App is in background. SetAccessToken rescheduled to 60 seconds");
 			// The retry reuses the SETACCESSTOKEN slot. If alarmsEnabled is false by then, no
 			// alarm is set and the retry stops after a log line.
 			setRefreshTokenAlarm(60, ALARM_TYPE_SETACCESSTOKEN);
 			return;
 		}
 		
 		String access_token = LoginDataInterface.getInstance().getAccessToken();
		// The username extra carries getFiatId here, whereas the refresh path sends getUsername.
		String username = LoginDataInterface.getInstance().getFiatId();
		String encrypted_user = LoginDataInterface.getInstance().getEncryptedToken();
		long tokenExpiresINT = LoginDataInterface.getInstance().getExpirationDate();
		long currentTimeSecondsINT = System.currentTimeMillis()/1000;
		// Seconds left before expiry, with the expiration date compared as epoch seconds. For
		// example, an expiry of 1000 and a current time of 900 give 100. An expired token gives a
		// negative value.
		long tokenExpiresIn = tokenExpiresINT-currentTimeSecondsINT;
		
		Intent i = new Intent(ApplicationContextProvider.getContext(), RefreshTokenIntentService.class);
		i.putExtra("refresh_type", 2);
		i.putExtra("access_token", access_token);
		i.putExtra("username", username);
		i.putExtra("encrypted_token", encrypted_user);
		i.putExtra("expires_in", tokenExpiresIn);
		ApplicationContextProvider.getContext().startService(i);
 	}

}
