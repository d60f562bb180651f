/*
 * Handles headsets the same way as the service version but only logs what happens and starts no
 * other component. onCreate requests the headset profile proxy under the same adapter, SCO and
 * platform checks. When the proxy connects, the listener tracks the first connected device, calls
 * startVoiceRecognition if its audio is down, and registers mHeadsetBroadcastReceiver.
 * mReceiverRegistered records whether that registration is live, so whichever of onPause and
 * onServiceDisconnected runs first unregisters the receiver and the other skips it. onDestroy
 * closes the proxy if it is still held.
 */
package com.selledor.ecodrive.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.os.Bundle;

import com.selledor.ecodrive.utils.MessageUtility;

import java.util.List;

public class BluetoothServiceActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A null adapter skips the proxy request, leaving the activity with no proxy and no
        // receiver.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        MessageUtility.inlineDebug(this.getPackageName(), "AIUTOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
        // mAudioManager is only assigned when the adapter is non-null, because && short-circuits.
        if ((mBluetoothAdapter != null) && (mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE)).isBluetoothScoAvailableOffCall())
        {
            // No point in continuing if there are no phone adapters to get
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                mBluetoothAdapter.getProfileProxy(this, mHeadsetProfileListener, BluetoothProfile.HEADSET);
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Registration happens only in onServiceConnected, not on resume, so after a pause the
        // receiver stays off until the proxy connects again.
        if (mReceiverRegistered)
        {
            unregisterReceiver(mHeadsetBroadcastReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is not touched here, because onPause runs before onDestroy and has already
        // unregistered it if it was registered.
        if (mBluetoothHeadset != null)
        {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
        }
    }

    protected BluetoothAdapter mBluetoothAdapter;

    protected AudioManager mAudioManager;

    protected BluetoothHeadset mBluetoothHeadset;

    /**
     * Set from the proxy's first connected device or from connection broadcasts, and cleared when
     * a disconnection broadcast arrives.
     */
    protected BluetoothDevice mConnectedHeadset;

    /**
     * True from the end of onServiceConnected until onPause or onServiceDisconnected unregisters.
     * It prevents unregistering a receiver that is not registered, which would throw
     * IllegalArgumentException.
     */
    protected boolean mReceiverRegistered;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected BluetoothProfile.ServiceListener mHeadsetProfileListener = new BluetoothProfile.ServiceListener()
    {
        @SuppressLint("NewApi")
        @Override
        public void onServiceDisconnected(int profile)
        {
            // Stop voice recognition while the proxy reference is still set, then unregister unless
            // onPause already has, then clear it.
            mBluetoothHeadset.stopVoiceRecognition(mConnectedHeadset);
            if (mReceiverRegistered)
            {
                unregisterReceiver(mHeadsetBroadcastReceiver);
                mReceiverRegistered = false;
            }
            mBluetoothHeadset = null;
        }

        @SuppressLint("NewApi")
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy)
        {
            String message = null;
            mBluetoothHeadset = (BluetoothHeadset) proxy;
            List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
            // With no connected devices nothing is logged, but the receiver is still registered so
            // a later connection is seen.
            if (devices.size() > 0)
            {
                mConnectedHeadset = devices.get(0);
                if (mBluetoothHeadset.isAudioConnected(mConnectedHeadset))
                {
                    message = "Profile listener audio already connected";
                }
                else
                {
                    // Has to be called only when headset is connected and
                    // device is audio connected in this profile
                    if (mBluetoothHeadset.startVoiceRecognition(mConnectedHeadset))
                        message = "Profile listener startVoiceRecognition returns true";
                    else
                        message = "Profile listener startVoiceRecognition returns false";
                }
                MessageUtility.inlineDebug(BluetoothServiceActivity.this.getPackageName(), message);
            }
            registerReceiver(mHeadsetBroadcastReceiver, new IntentFilter(
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
            IntentFilter filter = new IntentFilter(
                    BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            filter.setPriority(Integer.MAX_VALUE);
            registerReceiver(mHeadsetBroadcastReceiver, filter);
            // Set only after both registrations; one unregisterReceiver call removes the single
            // receiver instance from both filters.
            mReceiverRegistered = true;
        }
    };

    protected BroadcastReceiver mHeadsetBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int state = 0;
            String message = "";
            final String action = intent.getAction();
            // Read only for the final log line.
            int previousState = intent.getIntExtra(
                    BluetoothHeadset.EXTRA_PREVIOUS_STATE,
                    BluetoothHeadset.STATE_DISCONNECTED);

            // Any action other than connection state is treated as an audio-state change, since
            // only these two actions are registered.
            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
            {
                state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                        BluetoothHeadset.STATE_DISCONNECTED);
                // Unlike the service version, a new connection only logs the outcome of
                // isAudioConnected or startVoiceRecognition.
                if (state == BluetoothHeadset.STATE_CONNECTED)
                {
                    mConnectedHeadset = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (mBluetoothHeadset.isAudioConnected(mConnectedHeadset))
                    {
                        message = "Headset connected audio already connected";
                    }
                    else
                    {
                        if (mBluetoothHeadset.startVoiceRecognition(mConnectedHeadset))
                        {
                            message = "Headset connected startVoiceRecognition returns true";
                        }
                        else
                        {
                            message = "Headset connected startVoiceRecognition returns false";
                        }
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
                // Defaults to audio disconnected when the extra is missing. In that case voice
                // recognition is stopped twice, once below and once while the message is built.
                state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                        BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                mBluetoothHeadset.stopVoiceRecognition(mConnectedHeadset);
                {
                    if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED)
                    {
                        message = "Head set audio connected"
                                + ", cancel countdown timer";
                    }
                    else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
                    {
                        message = "Audio disconnected stopVoiceRecognition return "
                                + mBluetoothHeadset
                                        .stopVoiceRecognition(mConnectedHeadset);
                    }
                }
            }
            // Appends the action and both states to the branch's message, or logs them alone when
            // no branch set one.
            message += "\nAction = " + action + "\nState = " + state
                    + " previous state = " + previousState;
            MessageUtility.inlineDebug(BluetoothServiceActivity.this.getPackageName(), message);
        }
    };
}
