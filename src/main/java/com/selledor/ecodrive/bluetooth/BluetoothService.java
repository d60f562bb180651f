/*
 * Keeps a headset profile proxy open while the service lives and uses it to start or stop
 * LocationService as headset connection and audio states change. onCreate requests the proxy. When
 * it connects, mHeadsetProfileListener records the proxy and the first connected device, calls
 * startVoiceRecognition if that device's audio is down, and registers mHeadsetBroadcastReceiver
 * for connection and audio broadcasts. The receiver starts LocationService when audio is or
 * becomes connected, and stops it when audio disconnects or voice recognition fails on a new
 * connection. onDestroy unregisters the receiver and closes the proxy; the m-fields are shared by
 * all these callbacks.
 */
package com.selledor.ecodrive.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import com.selledor.ecodrive.location.LocationService;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.List;

public class BluetoothService extends Service
{
    /**
     * Passes the start straight to the superclass; the service's work comes from onCreate and the
     * proxy callbacks, not from start intents.
     */
    public void onStart(final Intent intent, final int startId)
    {
        super.onStart(intent, startId);
    }

    /**
     * The proxy is requested only when a default adapter exists, Bluetooth SCO audio is usable
     * outside a call, and the platform is Honeycomb or later; otherwise no callbacks arrive and
     * the service stays idle.
     */
    public void onCreate()
    {
        super.onCreate();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // mAudioManager is assigned inside the condition and only when the adapter is non-null,
        // because && stops before the assignment if the adapter is missing.
        if ((mBluetoothAdapter != null) && (mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE)).isBluetoothScoAvailableOffCall())
        {
            // No point in continuing if there are no phone adapters to get
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                mBluetoothAdapter.getProfileProxy(this, mHeadsetProfileListener,
                        BluetoothProfile.HEADSET);

            }
        }
    }

    /**
     * Returns null, so clients cannot bind; the service runs only when started.
     */
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy()
    {
        // A non-null proxy means onServiceConnected has run and registered the receiver, so
        // unregistering happens only in that case. The field is cleared before closeProfileProxy,
        // and the local copy is what gets closed.
        if (mBluetoothHeadset != null)
        {
            BluetoothHeadset headset = mBluetoothHeadset;
            unregisterReceiver(mHeadsetBroadcastReceiver);
            mBluetoothHeadset = null;
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        }
        super.onDestroy();
    }

    protected BluetoothAdapter mBluetoothAdapter;

    protected AudioManager mAudioManager;

    /**
     * Non-null from onServiceConnected until onServiceDisconnected or onDestroy. The receiver
     * calls it without a null check, so it must be set whenever the receiver is registered.
     */
    protected BluetoothHeadset mBluetoothHeadset;

    /**
     * The device the receiver acts on. It is set from the first connected device when the proxy
     * connects and from each connection broadcast, and cleared on disconnection.
     */
    protected BluetoothDevice mConnectedHeadset;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected BluetoothProfile.ServiceListener mHeadsetProfileListener = new BluetoothProfile.ServiceListener()
    {
        @SuppressLint("NewApi")
        @Override
        public void onServiceDisconnected(int profile)
        {
            mBluetoothHeadset.stopVoiceRecognition(mConnectedHeadset);
            unregisterReceiver(mHeadsetBroadcastReceiver);
            mBluetoothHeadset = null;
        }

        @SuppressLint("NewApi")
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy)
        {
            String message = null;
            mBluetoothHeadset = (BluetoothHeadset) proxy;
            List<BluetoothDevice> devices = mBluetoothHeadset
                    .getConnectedDevices();
            // Only the first device in the list is tracked. With no connected devices none is
            // chosen, but the receiver below is still registered and so catches a later
            // connection.
            if (devices.size() > 0)
            {
                mConnectedHeadset = devices.get(0);
                if (mBluetoothHeadset.isAudioConnected(mConnectedHeadset))
                {
                    message = "Profile listener audio already connected";
                    startService(new Intent(BluetoothService.this, LocationService.class));
                    MessageUtility.inlineDebug(BluetoothService.this.getPackageName(), message + "point 1");
                }
                else
                {
                    // Here either result only changes the log message; LocationService is left as
                    // it is until a broadcast arrives.
                    if (mBluetoothHeadset.startVoiceRecognition(mConnectedHeadset))
                        // Has to be called only when headset is connected and
                        // device is audio connected in this profile
                        message = "Profile listener startVoiceRecognition returns true";
                    else
                        message = "Profile listener startVoiceRecognition returns false";
                }
                MessageUtility
                        .inlineDebug(BluetoothService.this.getPackageName(), message);
            }
            registerReceiver(mHeadsetBroadcastReceiver, new IntentFilter(
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
            IntentFilter filter = new IntentFilter(
                    BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            // The audio-state filter gets the highest priority, which only affects the delivery
            // order of ordered broadcasts.
            filter.setPriority(Integer.MAX_VALUE);
            registerReceiver(mHeadsetBroadcastReceiver, filter);
        }
    };

    protected BroadcastReceiver mHeadsetBroadcastReceiver
            = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int state = 0;
            String message = "";
            final String action = intent.getAction();
            // previousState is read only for the log line at the end.
            int previousState = intent.getIntExtra(
                    BluetoothHeadset.EXTRA_PREVIOUS_STATE,
                    BluetoothHeadset.STATE_DISCONNECTED);

            // Only the two registered actions arrive here, so anything else is handled as an
            // audio-state change.
            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
            {
                state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                        BluetoothHeadset.STATE_DISCONNECTED);
                // For example, when a headset connects with audio down, LocationService is started
                // if startVoiceRecognition returns true and stopped if it returns false.
                // Intermediate states such as connecting change nothing.
                if (state == BluetoothHeadset.STATE_CONNECTED)
                {
                    mConnectedHeadset = (BluetoothDevice) intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (mBluetoothHeadset.isAudioConnected(mConnectedHeadset))
                    {
                        message = "Headset connected audio already connected";
                        MessageUtility.inlineDebug(BluetoothService.this.getPackageName(), "Headset connected audio already connected");
                        startService(new Intent(BluetoothService.this, LocationService.class));
                    }
                    else
                    {
                        if (mBluetoothHeadset.startVoiceRecognition(mConnectedHeadset))
                        {
                            startService(new Intent(BluetoothService.this, LocationService.class));
                            message = "Headset connected startVoiceRecognition returns true";
                        }
                        else
                        {
                            stopService(new Intent(BluetoothService.this, LocationService.class));
                            message = "Headset connected startVoiceRecognition returns false";
                        }
                        MessageUtility.inlineDebug(BluetoothService.this.getPackageName(), message);
                    }
                }
                else if (state == BluetoothHeadset.STATE_DISCONNECTED)
                {
                    mConnectedHeadset = null;
                }
            }
            else
            // Audio state changed
            {
                // A missing state extra defaults to audio disconnected, which leads to
                // LocationService being stopped.
                state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                        BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                // Voice recognition is stopped on every audio-state broadcast, whatever the new
                // state, and again while the disconnected message is built.
                mBluetoothHeadset.stopVoiceRecognition(mConnectedHeadset);
                {
                    if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED)
                    {
                        startService(new Intent(BluetoothService.this, LocationService.class));
                        message = "Head set audio connected"
                                + ", cancel countdown timer";

                    }
                    else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
                    {
                        message = "Audio disconnected stopVoiceRecognition return "
                                + mBluetoothHeadset
                                .stopVoiceRecognition(mConnectedHeadset);

                        MessageUtility.inlineDebug(BluetoothService.this.getPackageName(), message);
                        stopService(new Intent(BluetoothService.this, LocationService.class));

                    }
                }
            }
            // Appends the action and both states to whichever message the branch set; branches
            // that set none log only these.
            message += "\nAction = " + action + "\nState = " + state
                    + " previous state = " + previousState;
            MessageUtility.inlineDebug(BluetoothService.this.getPackageName(), message);
        }

    };
}
