/*
 * Android started service that records GPS positions for the current trip in CipherDBHandler.
 * onCreate loads secure preferences, builds the location listener, picks the trip index and queues
 * a first 30-second timer. onStartCommand then registers the listener, reading fiatId and the VIN
 * from the intent in super-app mode. The listener and the timer tasks share totalMeters,
 * lastLocation, nextValue, fiatId and vinPcfDisconnected, and onDestroy cancels the Scheduler and
 * unregisters the listener.
 */
package com.selledor.ecodrive.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;
import com.selledor.ecodrive.utils.Scheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimerTask;

public class LocationService extends Service {

    private static final String TAG = "GPS SERVICE";

    private static final String PREFS_BLUETOOTH = "com.selledor.ecodrive.prefs.BLUETOOTH";

    private static final String PREFS_KEY_BLUETOOTH_NOTIFICATION_ON_START = "BLUETOOTH_NOTIFICATION_ON_START";
    private static final String PREFS_KEY_BLUETOOTH_NOTIFICATION_ON_STOP = "BLUETOOTH_NOTIFICATION_ON_STOP";

    /**
     * Updates are requested every 1000 ms with no minimum distance, so every fix reaches
     * onLocationChanged and the 100 m threshold below does the filtering.
     */
    private static final int LOCATION_INTERVAL_TIME = 1000;
    private static final int LOCATION_INTERVAL_SPACE = 0;
    /**
     * Distance summed since the last saved point; it is reset to 0 after each save and in
     * onDestroy.
     */
    private float totalMeters = 0;
    private HashMap<String, Object> session;
    /**
     * Previous fix. It is null until the first update, so the first fix only seeds it.
     */
    private Location lastLocation;
    protected SharedPreferences prefs;
    @Override
    public void onCreate() {
        super.onCreate();

        MessageUtility.inlineDebug(TAG, "LocationSerivice onCreate");
        // Secure preferences hold the trip index and, outside super-app mode, the stored fiatId.
        prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
        locationManagerGps = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The listener is built here but registered only in onStartCommand, which Android calls
        // after onCreate.
        listenerLocation = new LocationListener() {
            public void onStatusChanged(String provider, int i, Bundle b) {
                // Provider status changes are only logged and do not affect tracking.
                switch (i) {
                    case LocationProvider.OUT_OF_SERVICE:
                        MessageUtility.inlineDebug(LocationService.this.getPackageName(), "GPS Out of service");
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        MessageUtility.inlineDebug(LocationService.this.getPackageName(), "GPS temporarily unavailable");
                        break;
                    case LocationProvider.AVAILABLE:
                        MessageUtility.inlineDebug(LocationService.this.getPackageName(), "GPS Available");
                        break;
                }

            }

            public void onProviderEnabled(String provider) {
                MessageUtility.inlineDebug(LocationService.this.getPackageName(), "GPS enabled");

            }

            public void onProviderDisabled(String provider) {
                MessageUtility.inlineDebug(LocationService.this.getPackageName(), "GPS disabled");

            }

            public void onLocationChanged(Location location) {

                MessageUtility.inlineDebug(TAG,"onLocationChanged lastlocation" + lastLocation + " newlocation " + location);

                // The first fix has no predecessor to measure from, so no distance is added.
                if (lastLocation != null) {
                    MessageUtility.inlineDebug(TAG,"totalMeters before:" + totalMeters);
                    totalMeters += lastLocation.distanceTo(location);
                    MessageUtility.inlineDebug(TAG,"totalMeters after:" + totalMeters);

                    // The check is strictly greater than 100 m. For example, fixes 40 m, 35 m and
                    // 30 m apart give totals of 40, 75 and 105, so only the third fix triggers a
                    // save and resets the total.
                    if (totalMeters > 100) {

                        // Pending Scheduler work is cancelled before a new one-shot task is queued
                        // below.
                        Scheduler.getInstance().cancel();

                        totalMeters = 0;

                        MessageUtility.inlineDebug(LocationService.this.getPackageName(), "NEW LOCATION : " + location.getLatitude() + " " + location.getLongitude());

                        // In super-app mode the ids come from the intent extras stored in
                        // onStartCommand. Otherwise fiatId is read from preferences and the fixed
                        // VIN "VIN_0001" is used. Every point is tagged with the trip index
                        // nextValue.
                        if (Constants.LAUNCH_SUPER_APP) {
                            CipherDBHandler.getInstance().saveItemTrack(fiatId, vinPcfDisconnected, location.getLatitude(), location.getLongitude(),nextValue);
                        } else {
                            // This local shadows the fiatId field; it falls back to "" when
                            // nothing is stored.
                            String fiatId = prefs.getString("ecodrive.tracking.key.fiatId", "");
                            CipherDBHandler.getInstance().saveItemTrack(fiatId, "VIN_0001", location.getLatitude(), location.getLongitude(), nextValue);
                        }

                        // This task reads lastLocation when it runs, not when it is scheduled, so
                        // it saves the newest fix known at that moment.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                MessageUtility.inlineDebug(TAG,"TimerTask lastLocation: " + lastLocation);
                                if (lastLocation != null) {
                                    MessageUtility.inlineDebug(LocationService.this.getPackageName(), "TIMER LOCATION : " + lastLocation.getLatitude() + " " + lastLocation.getLongitude() + " " + nextValue);
                                    if (Constants.LAUNCH_SUPER_APP) {
                                        CipherDBHandler.getInstance().saveItemTrack(fiatId,vinPcfDisconnected,lastLocation.getLatitude(), lastLocation.getLongitude(),nextValue);
                                    } else {
                                        String fiatId = prefs.getString("ecodrive.tracking.key.fiatId", "");
                                        CipherDBHandler.getInstance().saveItemTrack(fiatId,"VIN_0001",lastLocation.getLatitude(), lastLocation.getLongitude(), nextValue);
                                    }
                                }
                            }
                        };

                        // The task runs once, 30000 ms (30 s) after the save above.
                        Scheduler.getInstance().scheduleOnce(task, 30000);

                    }

                }

                // The fix is updated on every callback, including those under the threshold, so
                // distance is summed between consecutive fixes rather than from the last saved
                // point.
                lastLocation = location;

            }
        };

        // At creation, initialise the trip index if missing and start a new trip
        if (prefs.getInt("ecodrive.tracking.key.lastTripIndex", -1) == -1) {
            SharedPreferences.Editor edPrefs = prefs.edit();
            edPrefs.putInt("ecodrive.tracking.key.lastTripIndex", 0);
            edPrefs.apply();
            MessageUtility.inlineDebug("OP5158 TEST", "lastTripIndex: no data. 0 saved in sharedprefs!");
        }
        // The trip index used for every position saved by this service instance.
        nextValue = CipherDBHandler.getNextTripValue();
        MessageUtility.inlineDebug(TAG,"LocationSerivice nextValue:" + nextValue);
        // Any rows already stored under this index are cleared first, so a reused index does not
        // mix old points into the new trip.
        CipherDBHandler.getInstance().deletePositionsForTrip(nextValue);

        SharedPreferences.Editor edPrefs = prefs.edit();
        edPrefs.putInt("ecodrive.tracking.key.lastTripIndex", nextValue);
        edPrefs.apply();
        MessageUtility.inlineDebug("OP5158 TEST", "lastTripIndex: " + nextValue + " saved in sharedprefs!");

        // First fallback save, 30 s after creation. If no fix has arrived by then, nothing is
        // stored.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                MessageUtility.inlineDebug(TAG,"TimerTask lastLocation: " + lastLocation);

                Date dateNow = new Date(System.currentTimeMillis());
                // The formatted time is used only for the log line below.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                String dateStr = sdf.format(dateNow);
                Utils.d("Time: " + dateStr);

                if (lastLocation != null) {

                    MessageUtility.inlineDebug(LocationService.this.getPackageName(), "TIMER LOCATION : " + lastLocation.getLatitude() + " " + lastLocation.getLongitude() + " " + nextValue);
                    if (Constants.LAUNCH_SUPER_APP) {
                        CipherDBHandler.getInstance().saveItemTrack(fiatId, vinPcfDisconnected, lastLocation.getLatitude(), lastLocation.getLongitude(),nextValue);
                    } else {
                        String fiatId = prefs.getString("ecodrive.tracking.key.fiatId", "");
                        CipherDBHandler.getInstance().saveItemTrack(fiatId,"VIN_0001", lastLocation.getLatitude(), lastLocation.getLongitude(), nextValue);
                    }

                }
            }
        };
        Scheduler.getInstance().scheduleOnce(timerTask, 30000);


    }

    /**
     * These fields are declared after onCreate but assigned inside it, before onStartCommand uses
     * them.
     */
    LocationListener listenerLocation;
    LocationManager locationManagerGps;
    private int nextValue;
    /**
     * Set only in super-app mode from the intent extras; otherwise they stay null.
     */
    private String fiatId,vinPcfDisconnected;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        com.torlelor.common.util.Utils.shouldShowForegroundNotification(this, intent);
        Utils.d("LOCATION SERVICE START intent:" + intent);

        if (Constants.LAUNCH_SUPER_APP) {
            // In super-app mode a null intent, which Android passes when it restarts a sticky
            // service, leaves the ids unchanged and registers no updates.
            if (intent != null) {

                fiatId = intent.getStringExtra("fiatId");
                vinPcfDisconnected = intent.getStringExtra("vinPcfDisconnected");
                MessageUtility.inlineDebug(TAG, "fiatId [" + fiatId + "]vinPcfDisconnected [" + vinPcfDisconnected + "]");
                // The location permission must be granted at runtime; without it,
                // requestLocationUpdates throws SecurityException.
                locationManagerGps.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL_TIME, LOCATION_INTERVAL_SPACE, listenerLocation);
                // The last known fix is only logged. It is not stored in lastLocation, so distance
                // starts from the first live update.
                Location loc = locationManagerGps.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc != null) {
                    MessageUtility.inlineDebug("TAG", "last known location: " + loc.getLatitude() + "," + loc.getLongitude());
                }
            }
        } else {
            locationManagerGps.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL_TIME, LOCATION_INTERVAL_SPACE, listenerLocation);
        }

        // The default return value from Service decides how Android restarts the service if its
        // process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        MessageUtility.inlineDebug(TAG,"onDestroy");
        totalMeters = 0;
        Scheduler.getInstance().cancel();
        // The listener is unregistered so that no fixes arrive after the service is gone.
        locationManagerGps.removeUpdates(listenerLocation);
        Utils.d("LOCATION SERVICE STOP");
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it can only be started.
        return null;
    }

    @SuppressWarnings("unused")
    private boolean notification(Context context) {
        // Reads the "tracking_notification" flag, which is treated as true when it has never been
        // stored.
        return context.getSharedPreferences("RuntimePreference",
                Context.MODE_PRIVATE).getBoolean("tracking_notification", true);
    }


    @SuppressWarnings("deprecation")
    private final void showNotification(String title, Context context) {

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        int icon = R.drawable.ecodrive_icon;
        CharSequence tickerText = title;
        long when = System.currentTimeMillis();

        final Notification notification = new Notification(icon, tickerText, when);
        RemoteViews remoteView = null;

        remoteView = new RemoteViews(context.getPackageName(), R.layout.ecodrive_notification_layout);
        remoteView.setImageViewResource(R.id.notification_image, icon);
        remoteView.setTextViewText(R.id.notification_test, title);

        notification.contentView = remoteView;

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        notification.contentIntent = contentIntent;
        // The notification is dismissed when tapped and alerts only once if it is posted again.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;


        int HELLO_ID = 1;

        mNotificationManager.notify(title, HELLO_ID, notification);
    }

    /**
     * On the first call for a given key, the stored flag is set to false. The method returns true
     * in every case.
     */
    private final boolean checkAndChangeFirstTimeNotification(Context context, String keyNotification) {

        SharedPreferences appPreferences = context.getSharedPreferences(PREFS_BLUETOOTH, MODE_PRIVATE);
        boolean isFirstTime = true;
        isFirstTime = appPreferences.getBoolean(keyNotification, true);

        if (isFirstTime) {
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putBoolean(keyNotification, false);
            // commit writes synchronously, so the flag is on disk before the method returns.
            editor.commit();
        }
        return true;
    }
}
