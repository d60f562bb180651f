/*
 * Starts or stops this app's location service when a headset connection-state broadcast arrives,
 * gated by two flags read from the shared secure preferences. onReceive first checks the autostart
 * flag through isBluetoothAutostartEnabled. For the headset STATE_CHANGED action it then reads the
 * new and previous states from the extras. A change to connected starts the service addressed by
 * the ACTION_ECODRIVE_LOCATION action when the "localization" preference is true, and a change
 * from connected to disconnected stops it under the same preference. Connecting and error states
 * are only logged, and other actions are ignored.
 */
package com.selledor.ecodrive.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torlelor.common.util.SecurePreferencesHelper;
import com.selledor.ecodrive.utils.MessageUtility;

/**
 * Holds no fields besides constants, so each broadcast is handled from the intent and the
 * preferences alone.
 */
public final class BluetoothDetector extends BroadcastReceiver
{
    private static final String TAG = BluetoothDetector.class.getName();

    private static final String PREFS_BLUETOOTH = "com.selledor.ecodrive.prefs.BLUETOOTH";
    /**
     * Read with a default of true, so autostart counts as enabled until the key is stored as
     * false.
     */
    private static final String PREFS_KEY_BLUETOOTH_AUTOSTART_ENABLED = "BLUETOOTH_ENABLED";

    /**
     * Of these action and extra names, onReceive reads only ACTION_STATE_CHANGED, EXTRA_STATE and
     * EXTRA_PREVIOUS_STATE.
     */
    private static final String ACTION_AUDIO_STATE_CHANGED = "android.bluetooth.headset.action.AUDIO_STATE_CHANGED";
    private static final String ACTION_STATE_CHANGED = "android.bluetooth.headset.action.STATE_CHANGED";
    private static final String EXTRA_AUDIO_STATE = "android.bluetooth.headset.extra.AUDIO_STATE";
    private static final String EXTRA_STATE = "android.bluetooth.headset.extra.STATE";
    private static final String EXTRA_PREVIOUS_STATE = "android.bluetooth.headset.extra.PREVIOUS_STATE";
    private static final String ACTION_LOCATION = "ACTION_ECODRIVE_LOCATION";

    private static final String BLUE_ME = "Blue&Me";

    /**
     * The switch in onReceive matches the state extra against these values; any other value
     * matches no case and has no effect.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        MessageUtility.inlineDebug(TAG, "onReceive");
        MessageUtility.inlineDebug(TAG, "isBluetoothAutostartEnabled [" + isBluetoothAutostartEnabled(context) + ']');
        // The flag is evaluated once for the log line above and again here, and each evaluation
        // reads the preferences again.
        if (isBluetoothAutostartEnabled(context))
        {
            final String action = intent.getAction();
            MessageUtility.inlineDebug(TAG, "action :" + action);
            if (ACTION_STATE_CHANGED.equals(action))
            {
                // Both extras default to STATE_DISCONNECTED. An intent with no state extras
                // therefore takes the disconnected branch with oldState 0, so it does not stop the
                // service.
                final int state = intent.getIntExtra(EXTRA_STATE, STATE_DISCONNECTED);
                final int oldState = intent.getIntExtra(EXTRA_PREVIOUS_STATE, STATE_DISCONNECTED);
                final SharedPreferences preferences = SecurePreferencesHelper.getInstance().getSecurePrefs();
                if (preferences != null)
                {
                    MessageUtility.inlineDebug(TAG, "Preferences :" + preferences.getAll());
                }

                MessageUtility.inlineDebug(TAG, "STATE :" + state);
                MessageUtility.inlineDebug(TAG, "PREV STATE :" + oldState);

                switch (state)
                {
                    case STATE_CONNECTED:
                    {
                        MessageUtility.inlineDebug(TAG, "STATE_CONNECTED");
                        MessageUtility.inlineDebug(TAG, "RuntimePreference.LOCALIZATION :" + preferences.getBoolean("localization", true));

                        // The "localization" key also defaults to true, so a store without that
                        // key still starts the service.
                        if (preferences.getBoolean("localization", true))
                        {
                            final Intent serviceIntent = new Intent();
                            // The intent names an action and this app's package, with no component.
                            // The service in this app that declares ACTION_ECODRIVE_LOCATION receives it.
                            serviceIntent.setAction(ACTION_LOCATION);
                            serviceIntent.setPackage(context.getPackageName());
                            context.startService(serviceIntent);
                        }
                        break;
                    }
                    case STATE_CONNECTING:
                    {
                        MessageUtility.inlineDebug(TAG, "STATE_CONNECTING");
                        break;
                    }
                    case STATE_DISCONNECTED:
                    {
                        MessageUtility.inlineDebug(TAG, "STATE_DISCONNECTED");
                        MessageUtility.inlineDebug(TAG, "RuntimePreference.LOCALIZATION :" + preferences.getBoolean("localization", true));

                        if (preferences.getBoolean("localization", true))
                        {
                            // Stop the service only when the previous state was STATE_CONNECTED,
                            // so a failed BT connection attempt does not touch it.
                            if (oldState == STATE_CONNECTED)
                            {
                                final Intent serviceIntent = new Intent();
                                serviceIntent.setAction(ACTION_LOCATION);
                                serviceIntent.setPackage(context.getPackageName());
                                context.stopService(serviceIntent);
                            }
                        }
                        break;
                    }
                    case STATE_ERROR:
                    {
                        MessageUtility.inlineDebug(TAG, "STATE_ERROR");
                        break;
                    }
                }
            }

        }
    }

    private final boolean isBluetoothAutostartEnabled(final Context context)
    {
        MessageUtility.inlineDebug(TAG, "isBluetoothAutostartEnabled");

        final SharedPreferences prefs = SecurePreferencesHelper.getInstance().getSecurePrefs();
        if (prefs != null)
        {
            MessageUtility.inlineDebug(TAG, "prefs :" + prefs.getAll());
        }

        // Returns false when the secure preferences are unavailable, and otherwise the stored flag
        // with true as the default. For example, null prefs give false and an empty store gives
        // true.
        return prefs != null && prefs.getBoolean(PREFS_KEY_BLUETOOTH_AUTOSTART_ENABLED, true);
    }

}
