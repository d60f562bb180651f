/*
 * Receives push messages, turns their title and payload fields into display text, and posts them
 * as system notifications that open the app's splash screen. onMessageReceived drops a message
 * when no user is logged in and none is stored, and maps marketplace codes to localized strings.
 * It then lets handleScheduleNotification cancel the pending EV alarm and broadcast the result
 * before calling sendNotification. That broadcast reaches the EControlNotificationPublisher that
 * onCreate registers and onDestroy unregisters, so both lifecycle calls must stay paired.
 */
package com.torlelor.uc.notification;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.SplashScreenActivity;
import com.torlelor.uc.myecontrol.helpers.EControlAlarmManager;
import com.torlelor.uc.myecontrol.helpers.EControlNotificationPublisher;
import com.torlelor.uc.utils.Functions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/************************************************************************************************************
 *  CLASS NAME: MyFirebaseMessagingService
 *  DESCRIPTION: Class that listens to messages from firebase push service
 ************************************************************************************************************/

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final int NOTIFICATION_ID = 0;
    /**
     * Channel id used both to create the channel and to tag each notification on API 26 and later;
     * the two must match for the notification to have a valid channel.
     */
    private static final String CHANNEL_ID = "uConnect";

    /**
     * Title tokens the service recognizes: the builder replaces each one with a localized title,
     * and handleScheduleNotification reacts to the EV ones. Any other title is shown as sent.
     */
    public static final String BATTERY_FAILURE = "<battery_failure>";
    public static final String TIRE_PRESSURE_FAILURE = "<tirePressure_failure>";
    public static final String EV_BATTERY_FAILURE = "<ev_battery_failure>";
    public static final String EV_SCHEDULE_SUCCESS = "<ev_schedule_success>";
    public static final String EV_SCHEDULE_FAILURE = "<ev_schedule_failure>";
    public static final String EV_CHARGE_START_SUCCESS = "<ev_charge_start_success>";
    public static final String EV_CHARGE_START_FAILURE = "<ev_charge_start_failure>";
    public static final String EV_CHARGE_STOP_SUCCESS = "<ev_charge_stop_success>";
    public static final String EV_CHARGE_STOP_FAILURE = "<ev_charge_stop_failure>";
    public static final String EV_SETTING_SUCCESS = "<ev_setting_success>";
    public static final String EV_SETTING_FAILURE = "<ev_setting_failure>";

    /**
     * Created and registered in onCreate and unregistered in onDestroy; it receives the broadcasts
     * sent by sendScheduleNotificationIntent.
     */
    private EControlNotificationPublisher notificationPublisher;

    /**
     * Called when message is received.
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // Logs the sender id, not the payload.
        MessageUtility.inlineDebug("Message data payload: ", remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {

            // A message is handled when a session is active or at least one user record is stored.
            // Only when both are absent is it dropped, without any notice.
            boolean savedUserExists = CipherDBHandler.getInstance().getUserDataCount() > 0;
            if (!LoginDataInterface.getInstance().isLoggedIn() && !savedUserExists) {
                // User not logged in, don't handle notification
                return;
            }

            // Title and body come from separate data keys and are parsed independently of each
            // other.
            String title = parseTitleString(remoteMessage.getData().get("title"));
            String message = parseMessageString(remoteMessage.getData().get("payload"));

            // Runs before posting, so EV alarms are cancelled and the result is broadcast even
            // when the user has turned notifications off, because that setting is only checked
            // inside sendNotification.
            handleScheduleNotification(title);

            sendNotification(title  , message, this);

            MessageUtility.inlineDebug( "ApplicationContext : ", remoteMessage.getData().get("title"));
            MessageUtility.inlineDebug( "ApplicationContext : ", remoteMessage.getData().get("payload"));

        }
    }

    /**
     * Splits on commas and returns the localized title when the second field is the marketplace
     * success code. Otherwise, including for null, the input comes back unchanged:
     * "x,S16_MARKETPLACE_SUCCESS" yields the localized title, while "x" or an EV token is returned
     * as is.
     */
    private String parseTitleString(String payload) {
        if (payload != null) {
            String[] parsedPayload = payload.split(",");
            if (parsedPayload.length > 1) {
                if (parsedPayload[1].equals("S16_MARKETPLACE_SUCCESS")) {
                    return getString(R.string.S16_MARKETPLACE_SUCCESS_TITLE);
                }
            }
        }

        return payload;
    }

    /**
     * Needs at least three fields, unlike the title check. "a,S16_MARKETPLACE_SUCCESS,42" gives
     * the localized body formatted with "42", while "a,S16_MARKETPLACE_SUCCESS" is returned raw.
     */
    private String parseMessageString(String payload) {
        if (payload != null) {
            String[] parsedPayload = payload.split(",");
            if (parsedPayload.length > 2) {
                if (parsedPayload[1].equals("S16_MARKETPLACE_SUCCESS")) {
                    // The third field fills the body string's placeholder, so the code is only
                    // applied when the payload has at least three fields.
                    return getString(R.string.S16_MARKETPLACE_SUCCESS_BODY, parsedPayload[2]);
                }
            }
        }

        return payload;
    }

    /**
     * Called if the FCM token is updated, including when it is initially generated.
     */
    @Override
    public void onNewToken(String token){
        // Re-registration needs both the phone-state permission and an active session; otherwise
        // the new token is not registered here. NotificationManager here is the app's own class in
        // this package, which is why the platform manager is written with its full name elsewhere.
        if (ContextCompat.checkSelfPermission(MyFirebaseMessagingService.this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED){
            if (LoginDataInterface.getInstance().isLoggedIn()){
                // register for notifications only when the user is logged in
                NotificationManager.defaultManager().registerForNotification();
            }
        }
    }

    /**
     * Dispatch a push notification to the notification center
     * @param title Title of the notification.
     * @param messageBody  Body of the push.
     * @param context      Context used to build and post the notification.
     */
    public static void sendNotification(String title, String messageBody, Context context) {
        // Casting the millisecond clock to int keeps its low 32 bits, giving each post its own id
        // so a new notification is added alongside earlier ones instead of replacing them.
        int notificationID = (int) System.currentTimeMillis();

        // A null or empty title gets a fixed app name, which also means the builder's switch never
        // sees null.
        if(Functions.stringIsNullOrEmpty(title))
            title = "Uconnect LIVE";

        // An empty body is shown as a dash rather than left blank.
        if(Functions.stringIsNullOrEmpty(messageBody))
            messageBody = " - ";

        // The user's on/off setting counts as enabled when it was never stored. When it is off,
        // nothing is posted, even though the fallbacks above have already run.
        if(!SecurePreferencesHelper.getInstance().getSecurePrefs().getBoolean(NotificationManager.NOTIFICATION_ENABLED_KEY,true)){
            return;
        }

        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(title, messageBody, context);

        // On API 26 and later a notification needs a registered channel. Creating it on every post
        // is allowed, since re-creating an existing channel id keeps the importance the user
        // already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        android.app.NotificationManager notificationManager = context.getSystemService(android.app.NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.notify(notificationID, notificationBuilder.build());
        }

    }

    /**
     * Builds the tap intent and the content. The splash screen is opened with a section extra and
     * the launcher action and category, and SINGLE_TOP reuses the screen if it is already on top.
     */
    private static NotificationCompat.Builder createNotificationBuilder(String title, String messageBody, Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        // section index of the notifications screen
        intent.putExtra("section_to_open", 3);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are refreshed each time; the extras never vary. An explicit mutability flag
        // is required from API 31.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_transparent);

        // Known tokens get only a localized title and no body text. Any other title is shown with
        // its body, expanded through BigTextStyle so long messages are not cut to one line. For
        // example, "<ev_schedule_success>" shows the scheduling success string alone, while
        // "Service due" shows that title with the payload.
        switch (title) {
            case BATTERY_FAILURE:
                notificationBuilder.setContentTitle(context.getString(R.string.battery_failure));
                break;
            case TIRE_PRESSURE_FAILURE:
                notificationBuilder.setContentTitle(context.getString(R.string.tirePressure_failure));
                break;
            case EV_BATTERY_FAILURE:
                notificationBuilder.setContentTitle(context.getString(R.string.ev_battery_failure));
                break;
            case EV_SCHEDULE_SUCCESS:
                notificationBuilder.setContentTitle(context.getString(R.string.success_scheduling));
                break;
            case EV_SCHEDULE_FAILURE:
                notificationBuilder.setContentTitle(context.getString(R.string.failure_scheduling));
                break;
            case EV_CHARGE_START_SUCCESS:
                notificationBuilder.setContentTitle(context.getString(R.string.ev_charge_start_success));
                break;
            case EV_CHARGE_START_FAILURE:
                notificationBuilder.setContentTitle(context.getString(R.string.ev_charge_start_failure));
                break;
            case EV_CHARGE_STOP_SUCCESS:
                notificationBuilder.setContentTitle(context.getString(R.string.ev_charge_stop_success));
                break;
            case EV_CHARGE_STOP_FAILURE:
                notificationBuilder.setContentTitle(context.getString(R.string.ev_charge_stop_failure));
                break;
            case EV_SETTING_SUCCESS:
                notificationBuilder.setContentTitle(context.getString(R.string.ev_charge_setting_success));
                break;
            case EV_SETTING_FAILURE:
                notificationBuilder.setContentTitle(context.getString(R.string.ev_charge_setting_failure));
                break;
            default:
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(messageBody);
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
                break;
        }
        // Settings shared by every branch: default sound, dismissal on tap, top priority for
        // devices without channels, and an empty vibration pattern.
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setVibrate(new long[0]);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder;
    }

    /**
     * The channel is created with high importance. Its own API check repeats the caller's, so it
     * can be called on any version.
     */
    private static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.setDescription(description);
            // Register the channel with the system; you can't change the importance or other notification behaviors after this
            android.app.NotificationManager notificationManager = context.getSystemService(android.app.NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }


    /**
     * Handle an EV notification.
     * Cancels the matching alarm and broadcasts the result to the EControlNotificationPublisher.
     * @param notificationTitle The title of the notification.
     */
    private void handleScheduleNotification(String notificationTitle) {
        // A switch on a null string would throw, so null titles are skipped before it.
        if (notificationTitle == null) {
            return;
        }
        // Each EV result cancels the alarm for its operation: schedule results cancel the schedule
        // alarm, start and stop results the charge-now alarm, and setting results the settings
        // alarm. Failures reuse the success key with false, so EV_SCHEDULE_FAILURE sends
        // SCHEDULE_SUCCESS=false. Titles that match no case do nothing.
        switch (notificationTitle) {
            case MyFirebaseMessagingService.EV_SCHEDULE_SUCCESS: {
                EControlAlarmManager.cancelScheduleAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.SCHEDULE_SUCCESS, true);
                break;
            }
            case MyFirebaseMessagingService.EV_SCHEDULE_FAILURE: {
                EControlAlarmManager.cancelScheduleAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.SCHEDULE_SUCCESS, false);
                break;
            }
            case MyFirebaseMessagingService.EV_CHARGE_START_SUCCESS: {
                EControlAlarmManager.cancelChargeNowAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.CHARGE_START_SUCCESS, true);
                break;
            }
            case MyFirebaseMessagingService.EV_CHARGE_START_FAILURE: {
                EControlAlarmManager.cancelChargeNowAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.CHARGE_START_SUCCESS, false);
                break;
            }
            case MyFirebaseMessagingService.EV_CHARGE_STOP_SUCCESS: {
                EControlAlarmManager.cancelChargeNowAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.CHARGE_STOP_SUCCESS, true);
                break;
            }
            case MyFirebaseMessagingService.EV_CHARGE_STOP_FAILURE: {
                EControlAlarmManager.cancelChargeNowAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.CHARGE_STOP_SUCCESS, false);
                break;
            }
            case MyFirebaseMessagingService.EV_SETTING_SUCCESS: {
                EControlAlarmManager.cancelChargeSettingsAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.CHARGE_SETTING_SUCCESS, true);
                break;
            }
            case MyFirebaseMessagingService.EV_SETTING_FAILURE: {
                EControlAlarmManager.cancelChargeSettingsAlarm(this);
                sendScheduleNotificationIntent(EControlNotificationPublisher.CHARGE_SETTING_SUCCESS, false);
                break;
            }
        }
    }

    /**
     *  Send the schedule's notification's action.
     * @param extra The extra key naming the operation.
     * @param success Whether or not the operation was a success.
     */
    private void sendScheduleNotificationIntent(String extra, boolean success) {
        //Notify the ECONTROL
        Intent broadcastIntent = new Intent(EControlNotificationPublisher.ACTION_NOTIFICATION);
        // The extra's name says which operation finished and its boolean value says whether it
        // worked; the receiver registered in onCreate picks up the broadcast.
        broadcastIntent.putExtra(extra, success);
        sendBroadcast(broadcastIntent);
    }

    /**
     * The onCreate method of this service class
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Registered for the service's lifetime so broadcasts sent while it handles messages reach
        // the publisher; onDestroy must unregister this same instance.
        notificationPublisher = new EControlNotificationPublisher();
        IntentFilter intentFilter = new IntentFilter(EControlNotificationPublisher.ACTION_NOTIFICATION);
        registerReceiver(notificationPublisher , intentFilter);

    }

    /**
     * The onDestroy method of this service class
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(notificationPublisher);

    }



}
