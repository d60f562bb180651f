/*
 * Describes the current connectivity as a display string. Both methods first ask
 * BaseNetworkRequestExecutor.ConnectivityChecker for Wi-Fi or mobile, then read the active
 * NetworkInfo only in the mobile branch. getConnectionType reports just the kind of link.
 * getMobileNetworkTypeType names the mobile radio generation through mConnectionSubType and
 * reports DISABLED when neither link is up.
 */
package com.torlelor.common.telepass.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;

public class TelepassLogoutConnectionHelper {

    public static String getConnectionType(Context context) {
        String connectionType;
        BaseNetworkRequestExecutor.ConnectivityChecker checker = new BaseNetworkRequestExecutor.ConnectivityChecker(context);

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active NetworkInfo is read only in the mobile branch, after the checker has reported
        // a mobile connection.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Wi-Fi is checked first, so it wins if the checker reports both links.
        if (checker.isConnectedWifi()) connectionType = "WIFI";
        else if (checker.isConnectedMobile()) {
            // A mobile link gives CELLULAR only while the active network is connected; otherwise
            // the result is NOT CONNECTED.
            if (networkInfo.isConnected())
                connectionType = "CELLULAR";
            else
                connectionType = "NOT CONNECTED";
        } else
            connectionType = "NOT CONNECTED";

        return connectionType;
    }


    /**
     * Uses the same decision as getConnectionType, except that a connected mobile link is labelled
     * by generation and having no link at all gives DISABLED. For example, a connected LTE network
     * returns "LTE (4G)".
     */
    public static String getMobileNetworkTypeType(Context context) {
        String connectionType;
        BaseNetworkRequestExecutor.ConnectivityChecker checker = new BaseNetworkRequestExecutor.ConnectivityChecker(context);

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (checker.isConnectedWifi())
            connectionType = "WIFI";
        else if (checker.isConnectedMobile()) {
            // getSubtype gives the TelephonyManager network type constant that mConnectionSubType
            // maps to a label.
            if (networkInfo.isConnected())
                connectionType = mConnectionSubType(networkInfo.getSubtype());
            else
                connectionType = "NOT CONNECTED";
        } else
            connectionType = "DISABLED";

        return connectionType;
    }

    /**
     * Groups TelephonyManager network type constants into labels: IDEN is counted with GPRS, CDMA
     * and EVDO with 3G, and only LTE gives 4G. Any type not listed falls to Other.
     */
    private static String mConnectionSubType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE (2G)";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE (4G)";
            default:
                return "Other";
        }
    }
}
