/*
 * Declares the header names that device metadata is sent under, and the two ways of obtaining
 * those headers: the whole set, or a set filtered by target URL.
 */
package com.telmevo.commons.devinfo;

import java.util.Hashtable;

public interface IDeviceMetaInfo
{
    /**
     * MANUFACTURER, CONNECTION_TYPE and META have no dedicated setter in HandsetMetaData and enter
     * its header table only through putHeader.
     */
    public static final String HS_HEADER_KEY_MANUFACTURER       = "X-mDev_mfr";
    public static final String HS_HEADER_KEY_CONNECTION_TYPE    = "X-mDev_conn_type";
    public static final String HS_HEADER_KEY_OS                 = "X-mDev_os";
    public static final String HS_HEADER_KEY_MODEL              = "X-mDev_model";
    public static final String HS_HEADER_KEY_CONNECTION_CARRIER = "X-mDev_conn_carrier";
    public static final String HS_HEADER_KEY_OS_VERSION         = "X-mDev_os_version";
    public static final String HS_HEADER_KEY_APP_VERSION        = "X-mDev_app_version";
    public static final String HS_HEADER_KEY_LIB_VERSION        = "X-mDev_library_versions";
    public static final String HS_HEADER_KEY_APP_NAME           = "X-mDev_app";
    public static final String HS_HEADER_KEY_AUTH_VERSION       = "X-mDev_auth_version";
    public static final String HS_HEADER_KEY_META               = "X-mDev_meta";
    /**
     * These two keys lack the X-mDev_ segment, so a check for that prefix would not find them.
     */
    public static final String HS_HEADER_KEY_PEER_DEV_UNIQUE_ID = "X-mPeerDev_UniqueId";
    public static final String HS_HEADER_KEY_ID                 = "X-mUniqueId";
    public static final String HS_HEADER_KEY_SERIAL_NUMBER      = "b"; // Short key name for Android SERIAL
                                                                      // Number
    public static final String HS_HEADER_KEY_WIFI_MAC           = "d"; // Short key name for WIFI MAC Address
    public static final String HS_HEADER_KEY_IMEI               = "e"; // Short key name for Cellular IMEI
    public static final String HS_HEADER_KEY_ANDROID_ID         = "a"; // Short key name for Android Id

    public static final String HS_HEADER_KEY_BLUETOOTH_MAC      = "c"; // Short key name for Bluetooth MAC
                                                                      // address.

    public String getDeviceInfoString();

    /**
     * HandsetMetaData returns a new copy of its table on each call.
     */
    public Hashtable<String, String> getDeviceInfoHeaders();

    /**
     * May return null, meaning no headers are to be attached for that URL; HandsetMetaData does
     * this for unparseable URLs and for origins its rules do not release.
     */
    public Hashtable<String, String> getDeviceInfoHeaders(String url);

}
