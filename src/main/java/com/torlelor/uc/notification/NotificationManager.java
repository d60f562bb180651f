/*
 * Keeps the app's in-app notification list and its push registration in one shared Observable
 * instance. Registration gets an FCM token, compares it with the token saved in Realm for the
 * current app version, and posts a register request to the backend when they differ. A successful
 * register reply stores the token and neItemCode and starts a pull. A pull fetches the list by
 * GET, or builds two demo entries in demo mode, and handlePullResponse replaces the list and the
 * isError/isAvailable flags; update and delete posts send their replies to that same handler. Each
 * of these paths ends in notifyObservers, which moves to the main thread first when needed.
 */
package com.torlelor.uc.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.torlelor.common.enums.Environments;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.GCMOptions;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.ContextApplication;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screens observe the one instance returned by defaultManager and reread its list and flags when
 * notified.
 */
public class NotificationManager extends Observable {

    private static final int MAX_READ_NOTIFICATION_NUMBER = 10;

    private static NotificationManager sharedInstance;

    /**
     * Set only when a reply fails before any successful load, so a failure after a good load keeps
     * the old list on screen without an error state; a successful reply, a demo load or unregister
     * clears it.
     */
    public boolean isError = false;
    /**
     * Becomes true after the first successful pull or action reply, or a demo load; only
     * unRegisterForNotification sets it back to false.
     */
    public boolean isAvailable = false;

    /**
     * Secure-preference flag written true by registerForNotification and false by
     * unRegisterForNotification; nothing in this class reads it back.
     */
    public static String NOTIFICATION_ENABLED_KEY = "com.torlelor.uc.NOTIFICATION_ENABLED_KEY";
    AtomicInteger msgId = new AtomicInteger();
    // @TODO: replace with your project number as defined in the Google dashboard
    String SENDER_ID = "YOUR_SENDER_ID";

    public static final String EXTRA_MESSAGE = "message";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * MESSAGE_STATUS_UNREAD is the exact, case-sensitive value that getUnreadNotificationCount
     * counts.
     */
    public static String MESSAGE_STATUS_READ = "read";
    public static String MESSAGE_STATUS_UNREAD = "unread";

    /**
     * requestNotificationAction tests only for NOTIFICATION_ACTION_DELETE, so any other action
     * string, this one included, marks the notification read.
     */
    public static String NOTIFICATION_ACTION_READ = "action_read";
    public static String NOTIFICATION_ACTION_DELETE = "action_delete";

    /**
     * Never reset, so the Play services error dialog appears at most once per manager instance.
     */
    private boolean dialogShowed = false;
    /**
     * True after the backend accepts a register call, or when the fresh FCM token equals the saved
     * one; reset only by unregister.
     */
    private boolean deviceRegistered = false;
    /**
     * Set true once a register or unregister request has been sent; only a successful register
     * reply sets it back to false.
     */
    private boolean isRegisteringDevice = false;
    /**
     * Starts true so observers treat the list as loading until the first pull reply or cancel;
     * unregister sets it true again.
     */
    private boolean isDownloadingFromPullInterface = true;

    /**
     * Each pull, demo load or unregister assigns a new list rather than clearing this one, so a
     * list obtained earlier from getNotifications keeps its old entries.
     */
    private ArrayList<Notification> notifications = new ArrayList<Notification>();

    /**
     * Captured once, when the shared instance is first created.
     */
    Context context = ApplicationContextProvider.getContext();

    public boolean isDeviceRegistered() {
        return deviceRegistered;
    }

    public boolean isRegisteringDevice() {
        return isRegisteringDevice;
    }

    public boolean isDownloadingFromPullInterface() {
        return isDownloadingFromPullInterface;
    }

    /**
     * Builds the instance on the first call and returns that same instance afterwards.
     */
    public static NotificationManager defaultManager() {
        if (sharedInstance == null) {
            sharedInstance = new NotificationManager();
        }
        return sharedInstance;
    }

    /**
     * versionCode is stored next to the token so getRegistrationId can tell when the app was
     * upgraded; a missing own package is turned into an unchecked exception.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Clears the enabled flag, tells the backend to drop the stored registration, then resets the
     * in-memory list and flags so the next registerForNotification starts from scratch.
     */
    public synchronized void unRegisterForNotification() {
        SharedPreferences.Editor editor = SecurePreferencesHelper.getInstance().getSecurePrefs().edit();
        editor.putBoolean(NOTIFICATION_ENABLED_KEY, false);
        // commit writes synchronously, so the flag is saved before the backend call below is
        // started.
        editor.commit();

        Realm realm = Realm.getDefaultInstance();
        GCMOptions gcmOptions = realm.where(GCMOptions.class).findFirst();
        // The unregister call is sent only when a registration record exists; its neItemCode is
        // the value the register reply returned.
        if (gcmOptions != null) {
            String neItemCode = null;
            String registrationId = gcmOptions.getRegistration_id();
            neItemCode = gcmOptions.getNeItemCode();
            manageRegistrationOnBackend(registrationId, neItemCode, false);
        }

        realm.close();

        // The reset happens right after the request is started, without waiting for its reply.
        notifications = new ArrayList<Notification>();
        isDownloadingFromPullInterface = true;
        isAvailable = false;
        isError = false;
        deviceRegistered = false;
    }


    public void registerForNotification() {

        // Demo mode skips Play services and FCM entirely but still sets the flag and loads the
        // demo list below.
        if (!LoginDataInterface.getInstance().demoModeOn) {
            //check for google play services on the device
            if (checkPlayServices()) {
                MessageUtility.inlineDebug("NOTIFICATIONS", "services availables");

                //registers the app to FCM
                registerFCMInBackground();
            }
        }

        SharedPreferences.Editor editor = SecurePreferencesHelper.getInstance().getSecurePrefs().edit();
        editor.putBoolean(NOTIFICATION_ENABLED_KEY, true);
        editor.commit();
        notifyObservers();

        // The pull starts straight away, whether or not FCM registration has finished; a
        // successful register reply pulls again.
        updateNotificationFromPullInterface();
        sortNotifications();
    }


    /**
     * Returns false for any result other than SUCCESS; a user-recoverable error also shows the
     * Play services dialog on the last resumed activity, once.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode) && !dialogShowed) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, ApplicationContextProvider.lastActivityResumed,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
                dialogShowed = true;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns "" when no record exists or the stored app version differs. Example: a token saved
     * under versionCode 12 and read under 13 gives "", so the fresh FCM token never matches and
     * the device registers again.
     */
    private String getRegistrationId() {
        String registrationId = "";
        Realm realm = Realm.getDefaultInstance();
        GCMOptions gcmOptions = realm.where(GCMOptions.class).findFirst();

        if (gcmOptions != null) {
            registrationId = gcmOptions.getRegistration_id();
            // A record with a null token returns null, which equalsIgnoreCase in
            // registerFCMInBackground treats as different, so registration is sent.
            if (registrationId != null) {
                // Check if app was updated; if so, it must clear the registration ID
                // since the existing regID is not guaranteed to work with the new
                // app version.
                int registeredVersion = gcmOptions.getAppVersion();
                int currentVersion = getAppVersion(context);

                if (registeredVersion != currentVersion) {
                    registrationId = "";
                }
            }
        }
        realm.close();
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return ApplicationContextProvider.getContext().getSharedPreferences("om.acn.uc.gcmpreferences", Context.MODE_PRIVATE);
    }

    /**
     * Registers the application with FCM servers asynchronously.
     */
    private void registerFCMInBackground() {
        // Register the app with FCM and obtain the token for the application instance
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the error is only logged; deviceRegistered and
                        // isRegisteringDevice stay as they were and no retry is scheduled here.
                        if (!task.isSuccessful()) {
                            MessageUtility.inlineDebug("ApplicationContextProvider-FAILED", task.getException().toString());
                        } else {
                            // get the token
                            String newRegId = task.getResult().getToken();
                            String savedRegId = getRegistrationId();

                            MessageUtility.inlineDebug("NOTIFICATIONS", "newRegId: " + newRegId + " saved one: " + savedRegId);

                            // The comparison ignores case; a match means the backend already holds
                            // this token, so the device counts as registered with no network call.
                            if(!newRegId.equalsIgnoreCase(savedRegId)) {
                                MessageUtility.inlineDebug("NOTIFICATIONS", "send registration to backend");
                                // A register call carries no neItemCode; the backend's reply
                                // supplies it.
                                manageRegistrationOnBackend(newRegId, null, true);

                            }else{
                                deviceRegistered = true;
                            }
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                MessageUtility.inlineDebug("ApplicationContextProvider-FAILED", e.getMessage());
            }
        });
    }

    /**
     * Manage the registration on the backend.
     */
    private void manageRegistrationOnBackend(final String alreadyStoredRegistrationId, String neItemCode, boolean register) {
        // Builds a body shaped as {wrapperKey: {...fields, header: {methodName, output}, security:
        // {transactionId, serviceId}}}, where wrapperKey is RegisterRequest or UnregisterRequest.
        JSONObject json = new JSONObject();
        JSONObject request = new JSONObject();

        String accessToken = LoginDataInterface.getInstance().getAccessToken();

        // The Firebase instance id serves both as deviceCode and as the prefix of the transaction
        // id.
        String deviceId = FirebaseInstanceId.getInstance().getId();
        // The id is the device id followed by the current milliseconds, e.g. device "abc" at 42 ms
        // gives "abc42", so repeated calls from one device get different ids.
        String transactionId = deviceId + System.currentTimeMillis();

        try {
            String wrapperKey = "RegisterRequest";
            String methodName = "register";
            String serviceId ="UConnect";
            // Unregister changes the wrapper key, method name and serviceId, and sends only
            // neItemCode in place of the device fields.
            if(!register){
                wrapperKey = "UnregisterRequest";
                methodName = "unregister";
                serviceId = getServiceId();
            }

            JSONObject tmp;
            // The register body names the subscriber by fiat id, the app by a string resource, and
            // passes the token in registerAttributeList as REGISTRATION_ID.
            if(register){
                request.put("subscriberCode", LoginDataInterface.getInstance().getFiatId());
                request.put("mApplicationCode", getApplicationCode());

                request.put("deviceCode", deviceId);
                request.put("deviceType", "Android");

                JSONArray attributesarray = new JSONArray();
                tmp = new JSONObject()
                        .put("attributeName", "REGISTRATION_ID")
                        .put("attributeValue", alreadyStoredRegistrationId);

                attributesarray.put(tmp);

                tmp = new JSONObject()
                        .put("attributeName", "SENDER_AUTH_TOKEN")
                        .put("attributeValue", getSenderAuthToken());
                attributesarray.put(tmp);

                request.put("registerAttributeList", attributesarray);
            }else{
                request.put("neItemCode", neItemCode);
            }

            tmp = new JSONObject()
                    .put("methodName", methodName)
                    .put("output", "json");
            request.put("header", tmp);

            tmp = new JSONObject()
                    .put("transactionId", transactionId)
                    .put("serviceId",serviceId);
            request.put("security", tmp);

            json.put(wrapperKey, request);

            MessageUtility.inlineDebug("NOTIFICATIONS", json.toString());

        } catch (JSONException e) {
            // A JSON failure is only logged; the request below is still sent with whatever part of
            // the body was built.
            MessageUtility.printStackTrace(e);
        }

        final String fiatId = LoginDataInterface.getInstance().getFiatId();
        final String accessTokenComplete = "Bearer " + accessToken;

        MessageUtility.inlineDebug("NOTIFICATIONS", "######## START REGISTER FOR NOTIFICATIONS");
        final String regIdToStore = alreadyStoredRegistrationId;
        // With no fiat id nothing is sent and isRegisteringDevice is left unchanged.
        if (!Functions.stringIsNullOrEmpty(fiatId)) {
            String requestedUrl = EndpointManager.getInstance().getUrl("notification_register");
            Request req = new Request(new RequestListener() {
                @Override
                public void onRequestFinished(CustomResponse response) {
                    MessageUtility.inlineDebug("NOTIFICATIONS", "######## RESPONSE REGISTER FOR" +
                            " NOTIFICATIONS");
                    MessageUtility.inlineDebug("NOTIFICATIONS", response.getBody());
                    MessageUtility.inlineDebug("NOTIFICATIONS", "statusLine: " + response.getStatusLine());
                    MessageUtility.inlineDebug("NOTIFICATIONS", "status: " + response.getStatusCode());
                    MessageUtility.inlineDebug("NOTIFICATIONS", "#####################################");
                    JSONObject bodyJSON = null;
                    try {
                        // A body that is not JSON leaves bodyJSON null, which sends control to the
                        // retry branch below.
                        bodyJSON = new JSONObject(response.getBody());
                    } catch (JSONException e) {
                    }
                    boolean isOK = false;
                    String neItemCode = null;
                    if (bodyJSON != null) {
                        JSONObject resultJSON = null;
                        try {
                            // The reply is read under RegisterResponse for register and unregister
                            // calls alike.
                            resultJSON = (JSONObject) bodyJSON.get("RegisterResponse");
                        } catch (JSONException e) {
                        }
                        if (resultJSON != null) {
                            // Stays -1 when resultCode is missing, which never counts as success.
                            int statusCode = -1;
                            try {
                                statusCode = Integer.parseInt(resultJSON.getString("resultCode"));
                            } catch (JSONException e) {
                            }
                            // optString yields "" when the reply has no neItemCode, and that empty
                            // value is then stored.
                            neItemCode = resultJSON.optString("neItemCode");
                            MessageUtility.inlineDebug("NOTIFICATIONS", "status code: " + statusCode);
                            // Only a register reply with result code 3000 counts as success; an
                            // unregister reply never sets isOK, so it stores nothing and changes
                            // no flags.
                            if (register) {
                                if (statusCode == 3000) {
                                    isOK = true;
                                }
                            }
                            // The user must still be logged in when the reply arrives, so a reply
                            // that arrives after logout stores nothing.
                            if (isOK && LoginDataInterface.getInstance().isLoggedIn()) {
                                storeRegistrationId(context, regIdToStore, neItemCode);
                                deviceRegistered = true;
                                isRegisteringDevice = false;

                                // A confirmed registration fetches the list again.
                                updateNotificationFromPullInterface();
                            }
                        }
                    } else {
                        // Retry happens only for a register call whose body is not JSON at all. A JSON reply with
                        // another result code gets no retry. Each retry is a register call with
                        // the same id and a null neItemCode, sent after 30 s only while the app is
                        // in the foreground and the user is logged in. A failed retry schedules
                        // another.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (register && ApplicationContextProvider.ApplicationIsForeground && LoginDataInterface.getInstance().isLoggedIn()) {
                                    manageRegistrationOnBackend(alreadyStoredRegistrationId, null, true);
                                }
                            }
                        }, 30000); // 30 seconds
                    }
                }

                @Override
                public void onRequestCancelled() {
                }
            }, null);
            // jsonPost prepares the POST, and the headers are set on the returned request before
            // it runs.
            req = (Request) req.jsonPost(requestedUrl, json);

            String language = LoginDataInterface.getInstance().getUserLanguage();
            // x-language is added only when the user's language is known; the other four headers
            // are the same in both branches.
            if (Functions.stringIsNullOrEmpty(language)) {
                req.setHeaders(new UCHeader("Authorization", accessTokenComplete),
                        new UCHeader("x-fiat_id", fiatId),
                        new UCHeader("Content-Type", "application/json"),
                        new UCHeader("Media-Type", "application/json"));
            } else {
                req.setHeaders(new UCHeader("Authorization", accessTokenComplete),
                        new UCHeader("x-fiat_id", fiatId),
                        new UCHeader("Content-Type", "application/json"),
                        new UCHeader("Media-Type", "application/json"),
                        new UCHeader("x-language", language));
            }
            req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Set only after the request has been handed to the thread pool.
            isRegisteringDevice = true;

        }
    }

    /**
     * Stores the registration ID
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId, String neItemCode) {
        // Upserts the single GCMOptions record: the first record found is updated, or one is
        // created inside the same transaction, then stamped with the current versionCode.
        MessageUtility.inlineDebug("NOTIFICATIONS", "saved new regid: " + regId);
        final int appVersion = getAppVersion(context);
        Realm realm = Realm.getDefaultInstance();
        GCMOptions gcmOptions = realm.where(GCMOptions.class).findFirst();

        realm.beginTransaction();
        if (gcmOptions == null) {
            gcmOptions = realm.createObject(GCMOptions.class);
        }
        gcmOptions.setAppVersion(appVersion);
        gcmOptions.setRegistration_id(regId);
        gcmOptions.setNeItemCode(neItemCode);
        // The write takes effect only at this commit, and the Realm instance is closed right
        // after.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Sorts the current list in place by the ordering Notification defines.
     */
    private void sortNotifications() {
        Collections.sort(notifications);
    }


    /**
     * In demo mode fills the list locally and notifies at once; otherwise starts an async GET
     * whose reply or cancel notifies observers later.
     */
    public void updateNotificationFromPullInterface() {
        if (LoginDataInterface.getInstance().demoModeOn) {
            isError = false;
            isAvailable = true;
            notifications = new ArrayList<Notification>();
            // Two fixed unread demo entries, ids "0001" and "0002", both stamped with the current
            // time plus one second and texts taken from string resources.
            Notification notDemo1 = Notification.demoNotification(context.getString(R.string.demo_notification_summer_checkup_title), context.getString(R.string.demo_notification_summer_checkup_message), MESSAGE_STATUS_UNREAD, Long.toString(System.currentTimeMillis() + 1000), "0001");
            notifications.add(notDemo1);
            Notification notDemo2 = Notification.demoNotification(context.getString(R.string.demo_notification_winter_checkup_title), context.getString(R.string.demo_notification_winter_checkup_message), MESSAGE_STATUS_UNREAD, Long.toString(System.currentTimeMillis() + 1000), "0002");
            notifications.add(notDemo2);
            notifyObservers();
        } else {
            final String fiatId = LoginDataInterface.getInstance().getFiatId();
            final String accessTokenComplete = "Bearer " + LoginDataInterface.getInstance().getAccessToken();
            Request req;
            String requestedUrl = EndpointManager.getInstance().getUrl("notification_pull");

                // The fiat id is appended with no separator, e.g. base "X" and fiat id "F1" give
                // "XF1"; the mock environment uses the base URL as is.
                if(Configuration.getInstance().getEnvironment() != Environments.ENV_MOCK){
                    // outside the mock environment the fiat id is appended to the URL
                    requestedUrl+=(LoginDataInterface.getInstance().getFiatId());
                }
                MessageUtility.inlineDebug("NOTIFICATIONS", "######## START PULL NOTIFICATIONS");
                req = new Request(new RequestListener() {
                    @Override
                    public void onRequestFinished(CustomResponse response) {
                        handlePullResponse(response, "PULL");
                    }

                    @Override
                    public void onRequestCancelled() {
                        // A cancelled pull leaves the list and the error flags untouched and only
                        // ends the loading state.
                        isDownloadingFromPullInterface = false;
                        notifyObservers();
                    }
                }, null);
                req = (Request) req.get(requestedUrl);

                String language = LoginDataInterface.getInstance().getUserLanguage();
                if (Functions.stringIsNullOrEmpty(language)) {
                    req.setHeaders(new UCHeader("Authorization", accessTokenComplete),
                            new UCHeader("x-fiat_id", fiatId),
                            new UCHeader("Content-Type", "application/json"),
                            new UCHeader("Media-Type", "application/json"));
                } else {
                    req.setHeaders(new UCHeader("Authorization", accessTokenComplete),
                            new UCHeader("x-fiat_id", fiatId),
                            new UCHeader("Content-Type", "application/json"),
                            new UCHeader("Media-Type", "application/json"),
                            new UCHeader("x-language", language));
                }


            req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Shared reply handler for pull, update and delete; command only labels the log lines.
     */
    private void handlePullResponse(CustomResponse response, String command) {
        // Cleared first, so every reply, including a failed one, ends the loading state.
        isDownloadingFromPullInterface = false;
        MessageUtility.inlineDebug("NOTIFICATIONS", "######## RESPONSE " + command + " NOTIFICATIONS");
        MessageUtility.inlineDebug("NOTIFICATIONS", response.getBody());
        MessageUtility.inlineDebug("NOTIFICATIONS", "statusLine: " + response.getStatusLine());
        MessageUtility.inlineDebug("NOTIFICATIONS", "status: " + response.getStatusCode());
        MessageUtility.inlineDebug("NOTIFICATIONS", "#####################################");
        JSONObject bodyJSON = null;
        try {
            bodyJSON = new JSONObject(response.getBody());
        } catch (JSONException e) {
        }
        boolean isOK = false;
        if (bodyJSON != null) {
            JSONObject resultStatusJSON = null;
            int statusCode = -1;
            try {
                // Success requires resultStatus.status == 0; a missing or non-object resultStatus
                // throws and leaves isOK false.
                resultStatusJSON = (JSONObject) bodyJSON.get("resultStatus");
                statusCode = getStatus(resultStatusJSON);
                if (statusCode == 0) {
                    isOK = true;
                }

            } catch (JSONException e) {
            }
            if (isOK) {
                isError = false;
                isAvailable = true;
                JSONArray notifs = null;
                try {
                    notifs = bodyJSON.getJSONArray("notifications");
                } catch (JSONException e) {
                }
                // If a successful reply has no notifications array, the old list is kept while the
                // flags report success.
                if (notifs != null) {
                    JSONObject notifJSON;
                    notifications = new ArrayList<>();
                    for (int i = 0; i < notifs.length(); i++) {
                        notifJSON = null;
                        boolean isMarketplace = false;
                        try {
                            notifJSON = notifs.getJSONObject(i);
                            // The marker is searched for in the entry's whole JSON text, so it
                            // matches in any field.
                            isMarketplace = notifJSON.toString().contains("S16_MARKETPLACE_SUCCESS");
                        } catch (JSONException e) {
                        }
                        Notification notif = null;
                        if (isMarketplace){
                            notif = currentNotification(notifJSON);
                        }else {
                            // Entries without the marker are parsed by Notification's JSON
                            // constructor.
                            notif = new Notification(notifJSON);
                        }
                        if (notif != null) {
                            notifications.add(notif);
                        }
                    }
                }
            } else {
                // A failure flags an error only if nothing has loaded yet; otherwise the last good
                // list stays.
                if (!isAvailable) {
                    isError = true;
                }
            }

        } else {
            if (!isAvailable) {
                isError = true;
            }
        }
        notifyObservers();
    }

    /**
     * Builds the marketplace notification from string resources, filling the body with the third
     * comma-separated part of message. Example: "a,b,c,d" gives "c"; fewer than three parts, or no
     * message field, gives "". Missing fields are logged and left as "".
     */
    public Notification currentNotification(JSONObject json){
        String message = "";
        try {
            String[] parts = json.getString("message").split(",");
            message = parts.length > 2 ? parts[2] : "";
        } catch (JSONException e) {
            MessageUtility.inlineDebug(getClass().getSimpleName(), e.getMessage());
        }
        String expirationDateTime= "";
        try {
            expirationDateTime = json.getString("expirationDateTime");
        } catch (JSONException e) {
            MessageUtility.inlineDebug(getClass().getSimpleName(), e.getMessage());
        }
        String notificationId= "";
        try {
            notificationId = json.getString("notificationId");
        } catch (JSONException e) {
            MessageUtility.inlineDebug(getClass().getSimpleName(), e.getMessage());
        }

        Notification notification = new Notification(
                context.getString(R.string.S16_MARKETPLACE_SUCCESS_TITLE),
                context.getString(R.string.S16_MARKETPLACE_SUCCESS_BODY, message),
                MESSAGE_STATUS_UNREAD,
                expirationDateTime,
                notificationId
        );
        return notification;
    }

    /**
     * Returns the list field itself; the next successful pull assigns a new list rather than
     * changing this one.
     */
    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * A null notification sends nothing and only notifies observers, so observers still get
     * notified.
     */
    public void requestNotificationAction(NotificationAction notificationAction) {

        Notification notification = notificationAction.getNotification();
        if (notification != null) {
            if (notificationAction.getAction().equals(NOTIFICATION_ACTION_DELETE)) {
                setDeleteNotifications(new ArrayList<String>(Arrays.asList(notification.getId())));
            } else {
                setUpdateNotifications(new ArrayList<String>(Arrays.asList(notification.getId())), new ArrayList<String>(Arrays.asList("read")));
            }
        } else {
            notifyObservers();
        }
    }

    /**
     * Pairs ids and statuses by index, so messageStatus needs at least as many entries as
     * notificationIds; an empty id list sends an empty array.
     */
    public void setUpdateNotifications(List<String> notificationIds, List<String> messageStatus) {
        MessageUtility.inlineDebug("NOTIFICATIONS", "######## READ NOTIFICATIONS");
        JSONObject notificationsJSON = new JSONObject();
        JSONArray array;
        try {
            array = new JSONArray();
            JSONObject json;
            for (int i = 0; i < notificationIds.size(); i++) {
                json = new JSONObject();
                json.put("notificationId", notificationIds.get(i));
                json.put("message_status", messageStatus.get(i));
                array.put(json);
            }
            notificationsJSON.put("notifications", array);
        } catch (JSONException e) {
            // If the body can't be built, observers are notified and no request is sent.
            notifyObservers();
            return;
        }
        String requestedUrl = EndpointManager.getInstance().getUrl("notification_update_many");
        performRequest(requestedUrl, notificationsJSON, "UPDATE");
    }

    /**
     * Same flow as setUpdateNotifications but each entry carries only its id.
     */
    public void setDeleteNotifications(List<String> notificationIds) {
        MessageUtility.inlineDebug("NOTIFICATIONS", "######## DELETE NOTIFICATIONS");
        JSONObject notificationsJSON = new JSONObject();
        JSONArray array;
        try {
            array = new JSONArray();
            JSONObject json;
            for (int i = 0; i < notificationIds.size(); i++) {
                json = new JSONObject();
                json.put("notificationId", notificationIds.get(i));
                array.put(json);
            }
            notificationsJSON.put("notifications", array);
        } catch (JSONException e) {
            notifyObservers();
            return;
        }
        String requestedUrl = EndpointManager.getInstance().getUrl("notification_delete_many");

        performRequest(requestedUrl, notificationsJSON, "DELETE");
    }


    /**
     * Posts the body with just the Authorization and fiat-id headers, and hands the reply to
     * handlePullResponse, so it replaces the list only when it carries status 0 and a
     * notifications array.
     */
    private void performRequest(String url, JSONObject request, final String command) {
        final String fiatId = LoginDataInterface.getInstance().getFiatId();

        final String accessToken = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        Request req = new Request(new RequestListener() {
            @Override
            public void onRequestFinished(CustomResponse response) {
                handlePullResponse(response, command);
            }

            @Override
            public void onRequestCancelled() {
                // A cancelled action changes no state and only notifies observers.
                notifyObservers();
            }
        }, null);
        req = (Request) req.jsonPost(url, request);
        req.setHeaders(new UCHeader("Authorization", accessToken), new UCHeader("x-fiat_id", fiatId));
        req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Compares ids ignoring case and returns the first match, or null when none matches.
     */
    public Notification getNotificationById(String notificationId) {
        for (Notification not : notifications) {
            if (not.getId().equalsIgnoreCase(notificationId)) {
                return not;
            }
        }
        return null;
    }

    /**
     * Counts entries whose status equals MESSAGE_STATUS_UNREAD exactly; other statuses, or a case
     * difference, are not counted.
     */
    public int getUnreadNotificationCount() {
        int count = 0;
        for (Notification not : notifications) {
            if (not.getMessageStatus().equals(MESSAGE_STATUS_UNREAD)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Returns -1 both for a null object and for a missing or non-numeric status, so neither can
     * pass the == 0 check.
     */
    private int getStatus(JSONObject statusJSON) {
        if (statusJSON != null) {
            try {
                return statusJSON.getInt("status");
            } catch (JSONException e) {
                MessageUtility.printStackTrace(e);
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Read from a string resource through ContextApplication rather than the captured context
     * field.
     */
    private String getApplicationCode() {
        Context context = ContextApplication.getContext();
        String applicationCode = context.getString(R.string.google_notification_application_code);
        return applicationCode;
    }

    private String getSenderAuthToken(){
        return "";
    }

    private String getServiceId(){
        Context context = ContextApplication.getContext();
        String serviceId = context.getString(R.string.google_notification_service_id);
        return serviceId;
    }

    /**
     * Observable.notifyObservers does nothing unless setChanged was called first, so both
     * overloads mark the state changed to make every call reach the observers. The observers
     * update views, so a call from another thread (a new push token) reaches them on the main one.
     */
    public void notifyObservers() {
        notifyObservers(null);
    }

    public void notifyObservers(final Object arg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> notifyObservers(arg));
            return;
        }
        super.setChanged();
        super.notifyObservers(arg);
    }

    /**
     * Carries a notification and an action name to requestNotificationAction.
     */
    public static class NotificationAction {
        private Notification notification;
        private String action;

        public NotificationAction(Notification notification, String action) {
            this.notification = notification;
            this.action = action;
        }

        public Notification getNotification() {
            return notification;
        }

        public String getAction() {
            return action;
        }
    }
}
