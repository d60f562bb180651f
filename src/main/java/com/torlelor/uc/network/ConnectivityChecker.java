/*
 * Reports on the device's network, Bluetooth and charging state through Android system services.
 * The constructor takes one snapshot of the active network and of every network's info.
 * isDataConnectionAvailable and getDataConnectionTypeName read that snapshot until getNetworkType
 * refreshes the active network. printAllNetworkInfo reads the list captured at construction only.
 * getNetworkType condenses the current connection into one of the integer codes 0 to 7 held as
 * fields.
 */
package com.torlelor.uc.network;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.torlelor.common.logs.MessageUtility;

public class ConnectivityChecker {
	private Context context;
	/**
	 * Stays null on a device without Bluetooth, and the Bluetooth checks test for that before
	 * using it.
	 */
	private BluetoothAdapter BTAdapter;
	
	private ConnectivityManager connectivityManager;
	/**
	 * Shared state: set in the constructor and replaced on each getNetworkType call. It is null
	 * when the system reports no active network.
	 */
	private NetworkInfo activeNetwork;
	/**
	 * Captured once in the constructor and never refreshed, so printAllNetworkInfo reports the
	 * networks as they were when this object was built.
	 */
	private NetworkInfo[] allNetworkInfo;

	/**
	 * Codes returned by getNetworkType. Only UNKNOWN is public, so callers can compare against
	 * that one by name but see the rest only as numbers.
	 */
	private final int NETWORK_TYPE_DISABLED = 0;
	private final int NETWORK_TYPE_GPRS = 1;
	private final int NETWORK_TYPE_3G = 2;
	private final int NETWORK_TYPE_EDGE = 3;
	private final int NETWORK_TYPE_LTE_OR_4G = 4;
	private final int NETWORK_TYPE_WIFI = 5;
	private final int NETWORK_TYPE_NO_CONNECTION = 6;
	public final int NETWORK_TYPE_UNKNOWN = 7;

	public ConnectivityChecker(Context _context) {
		context = _context;

		BTAdapter = BluetoothAdapter.getDefaultAdapter();

		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetwork = connectivityManager.getActiveNetworkInfo();
		allNetworkInfo = connectivityManager.getAllNetworkInfo();
	}

	/**
	 * Logs each network's type, subtype, state, reason, extra info and detailed state under the
	 * "NETWORKINFO" tag, then logs the Wi-Fi radio state.
	 */
	public void printAllNetworkInfo() {
		for (NetworkInfo ni : allNetworkInfo) {
			MessageUtility.inlineDebug("NETWORKINFO", "###################################");
			MessageUtility.inlineDebug("NETWORKINFO", "typename:" + ni.getTypeName());
			MessageUtility.inlineDebug("NETWORKINFO", "subtypename:" + ni.getSubtypeName());
			MessageUtility.inlineDebug("NETWORKINFO", "state:" + ni.getState());
			MessageUtility.inlineDebug("NETWORKINFO", "reason:" + ni.getReason());
			MessageUtility.inlineDebug("NETWORKINFO", "extrainfo:" + ni.getExtraInfo());
			MessageUtility.inlineDebug("NETWORKINFO", "detailedstate:" + ni.getDetailedState().toString());
		}

		isWifiEnabled();
	}

	/**
	 * Despite the name, this returns nothing. It only logs whether the Wi-Fi radio is switched on,
	 * which is separate from being connected.
	 */
	public void isWifiEnabled() {
		WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			MessageUtility.inlineDebug("NETWORKINFO", "wifi enabled");
		} else {
			MessageUtility.inlineDebug("NETWORKINFO", "wifi disabled");
		}

	}

	public boolean isBTsupported() {
		if (BTAdapter == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Gives false both when there is no adapter and when Bluetooth is switched off, so a caller
	 * cannot tell those cases apart from this result.
	 */
	public boolean isBTenabled() {
		if (isBTsupported()) {
			return BTAdapter.isEnabled();
		} else {
			return false;
		}

	}

	/**
	 * Counts a connecting network as available, not only a fully connected one. The answer
	 * reflects the latest snapshot, not a fresh query.
	 */
	public boolean isDataConnectionAvailable() {
		if ((activeNetwork != null) && (activeNetwork.isConnectedOrConnecting())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns null when there is no usable snapshot network, so callers must handle null.
	 */
	public String getDataConnectionTypeName() {
		if ((activeNetwork != null) && activeNetwork.isConnectedOrConnecting()) {
			return activeNetwork.getTypeName();
		} else {
			return null;
		}

	}

	/**
	 * Passing a null receiver returns the sticky battery-changed intent without registering
	 * anything. Only a USB plug counts here: a charger on AC or wireless gives false, and so does
	 * an unplugged device, which reports -1.
	 */
	public boolean isInCharging() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = this.context.registerReceiver(null, ifilter);

		// How are we charging?
		int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

		return chargePlug == BatteryManager.BATTERY_PLUGGED_USB;

	}

	/**
	 * The active network is queried again here and kept in the field, which also updates what
	 * isDataConnectionAvailable and getDataConnectionTypeName report afterwards. Wi-Fi is checked
	 * before mobile. A null active network, or any other network type, falls through to DISABLED
	 * (0).
	 */
	public int getNetworkType() {
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (isConnectedWifi()) {
			return NETWORK_TYPE_WIFI;
		} else if (isConnectedMobile()) {
			// A mobile network that is still connecting returns NO_CONNECTION (6), unlike
			// isDataConnectionAvailable, which counts connecting as available.
			if (!activeNetwork.isConnected()) {
				return NETWORK_TYPE_NO_CONNECTION;
			} else {
				// Subtypes are grouped into coarse codes. For example, LTE gives 4, HSPAP and UMTS
				// give 2, and IDEN and GPRS give 1. Any subtype not listed gives UNKNOWN (7).
				switch (activeNetwork.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return NETWORK_TYPE_EDGE;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return NETWORK_TYPE_GPRS;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return NETWORK_TYPE_GPRS;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return NETWORK_TYPE_3G;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return NETWORK_TYPE_LTE_OR_4G;
				default:// unknown
					return NETWORK_TYPE_UNKNOWN;

				}
			}
		}
		return NETWORK_TYPE_DISABLED;

	}

	/**
	 * Both helpers read the field, so they reflect whichever snapshot getNetworkType last stored.
	 */
	private boolean isConnectedWifi() {
		return (activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
	}

	private boolean isConnectedMobile() {
		return (activeNetwork != null) && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
