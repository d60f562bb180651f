/*
 * Base class for network executors. It holds a Context and the language captured at construction,
 * and it builds header maps for the different backends its subclasses call. Identity values
 * (access token, fiat id, VIN, Telepass token, username) are read from the
 * CommonLoginDataInterface singleton each time they are needed, so headers reflect the login state
 * when they are built. The two getHeaders variants build the default set of device info plus
 * bearer and id headers. getIAMHeaders builds Basic credentials from configuration. The Telepass
 * methods add client credentials, position, connection type and a timestamp. run is empty here,
 * and subclasses override it and call these builders inside it.
 */
package com.torlelor.common.network.executors;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.telepass.util.TelepassLogoutConnectionHelper;
import com.torlelor.common.telepass.util.UserPositionData;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.logs.Log;
import com.torlelor.common.util.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UCLNetworkExecutor {

    private static final String TAG = UCLNetworkExecutor.class.getName();

    /**
     * Like FIAT_ID_HEADER, sent only when its value is non-empty.
     */
    private static final String VIN_HEADER = "x-vin";

    private static final String FIAT_ID_HEADER = "x-fiat_id";

    public static final String AUTHORIZATION_NAME = "Authorization";

    /**
     * Format pattern whose single placeholder receives a token.
     */
    public static final String BEARER_SYNTAX = "Bearer %s";

    /**
     * Format pattern whose single placeholder receives either an encoded credential or a
     * configured value used verbatim.
     */
    protected static final String BASIC_SYNTAX = "Basic %s";

    // JSON FIELDS
    protected static final String STATUS = "status";

    protected static final String ERROR_CODE = "errorCode";

    protected static final String VIN = "vin";

    protected static final String FIAT_ID = "fiatid";

    protected static final String LANGUAGE = "language";

    protected static final String MESSAGE = "message";

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String APPLICATION_JSON_TYPE = "application/json";


    //MEDIA-TYPE
    private static final String MEDIA_TYPE = "Media-Type";
    /**
     * Its value is the language field captured in the constructor.
     */
    private static final String ACCEPT_LANGUAGE = "Accept-Language";
    //OS
    protected static final String OS = "x-m_dev_os";
    /**
     * Used as the value for both the OS header and X_TPAY_OS_TYPE.
     */
    private static final String ANDROID_OS = "Android";
    private static final String OS_VERSION = "x-m_dev_os_version";
    private static final String APP_VERSION = "x-m_dev_app_version";
    private static final String DEVICE_MODEL = "x-m_dev_model";
    private static final String UNIQUE_ID = "x-m_unique_id";

    //TELEPASS HEADERS
    private static final String X_TPAY_OS_TYPE = "X-TPay-OS-Type";
    private static final String X_TPAY_OS_VERSION = "X-TPay-OS-Version";
    private static final String X_TPAY_APP_VERSION = "X-TPay-App-Version";
    private static final String X_TPAY_DEVICE_ID = "X-TPay-Device-Id";
    private static final String X_TPAY_LATITUDE = "X-TPay-Latitude";
    private static final String X_TPAY_LONGITUDE = "X-TPay-Longitude";
    private static final String X_TPAY_GPS_ERROR = "X-TPay-GPS-Error";
    private static final String X_TPAY_CONNECTION_TYPE = "X-TPay-Connection-Type";
    private static final String X_TPAY_MOBILE_NETWORK_TYPE = "X-TPay-Mobile-Network-Type";
    private static final String X_TPAY_APP_MILLIS = "X-TPay-App-Millis";
    private static final String X_TELEPASS_CLIENT_ID = "X-Telepass-Client-Id";
    private static final String X_TELEPASS_CLIENT_SECRET = "X-Telepass-Client-Secret";

    private Context context;
    /**
     * Locale.getDefault().getLanguage() gives a lowercase language code such as "it". Because it
     * is captured once, a later locale change does not affect executors that already exist.
     */
    private String language;


    /**
     * Constructor
     *
     * @param context The context
     */
    public UCLNetworkExecutor(Context context) {
        this.context = context;
        this.language = Locale.getDefault().getLanguage();
    }

    /**
     * Sends the executor's request; each executor that has one request to make overrides this.
     */
    public void run() {
    }



    /**
     * Default header set, with Media-Type fixed to application/json. The device entries sit in one
     * try block, so an exception part way through keeps the entries already put and drops the
     * rest. For example, if Utils.getVersionName throws, OS and OS_VERSION stay, but the app
     * version, model and unique id headers are missing.
     */
    protected Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<>();

        headers.put(MEDIA_TYPE, APPLICATION_JSON_TYPE);

        headers.put(ACCEPT_LANGUAGE, language);

        try {
            headers.put(OS, ANDROID_OS);
            headers.put(OS_VERSION, Build.VERSION.RELEASE);
            headers.put(APP_VERSION, Utils.getVersionName());
            headers.put(DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
            String token = FirebaseInstanceId.getInstance().getId();
            // The Firebase instance ID identifies the device; "N/A" is sent when it is empty.
            headers.put(UNIQUE_ID, TextUtils.isEmpty(token) ? "N/A" : token);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
        }

        // TextUtils.isEmpty is true for null as well as "", so with no access token no
        // Authorization header is added. getToken reads login data again on each call.
        if (!TextUtils.isEmpty(getToken())) {
            headers.put(AUTHORIZATION_NAME, String.format(BEARER_SYNTAX, getToken()));
        }

        if (!TextUtils.isEmpty(getFiatId())) {
            headers.put(FIAT_ID_HEADER, getFiatId());
        }

        if (!TextUtils.isEmpty(getVin())) {
            headers.put(VIN_HEADER, getVin());
        }

        return headers;
    }

    /**
     * Builds headers for the IAM calls with Basic auth from the configured "iamUN" and "iamPW"
     * values.
     */
    protected Map<String, String> getIAMHeaders(boolean addIdmB2cAuth) {
        final Map<String, String> headers = new HashMap<>();

        String username = Configuration.getInstance().getIAMParameter("iamUN");
        String password = Configuration.getInstance().getIAMParameter("iamPW");

        String credential;
        try {
            // Basic credential is Base64 of "username:password" on one line (a line break is not
            // allowed in a header), e.g. "user:pw" gives
            // "dXNlcjpwdw==". getBytes() uses the platform default charset.
            credential = new String(android.util.Base64.encode((username + ":" + password).getBytes(), Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MessageUtility.printStackTrace(e);
            // If encoding fails the header becomes "Basic " followed by an empty credential.
            credential = "";
        }

        headers.put(AUTHORIZATION_NAME, String.format(BASIC_SYNTAX, credential));
        headers.put(ACCEPT_LANGUAGE, language);

        // When true, the user's access token is sent as-is, without the Bearer prefix, with a
        // fixed requester value. Otherwise the requester comes from configuration and no user
        // token is sent.
        if (addIdmB2cAuth) {
            String token = getToken();
            headers.put("IdmB2c-Auth-Token", token);
            headers.put("IdmB2c-Application-Requester", "MOPARCONNECT");
        } else {
            headers.put("IdmB2c-Application-Requester", Configuration.getInstance().getIAMParameter("iamRequester"));
        }
        return headers;
    }

    public Context getContext() {
        return context;
    }

    public String getFiatId() {
        return CommonLoginDataInterface.getInstance().getLoginData().getFiatId();
    }

    /**
     * Same steps as getHeaders() except that it sets Content-Type to the caller's value instead of
     * Media-Type. The two methods duplicate the device and identity logic, so a change to one
     * usually needs the same change in the other.
     */
    public Map<String, String> getHeaders(String content_type) {
        Map<String, String> myheaders = new HashMap<>();

        myheaders.put(CONTENT_TYPE, content_type);

        myheaders.put(ACCEPT_LANGUAGE, language);

        try {
            myheaders.put(OS, ANDROID_OS);
            myheaders.put(OS_VERSION, Build.VERSION.RELEASE);
            myheaders.put(APP_VERSION, Utils.getVersionName());
            myheaders.put(DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
            String token = FirebaseInstanceId.getInstance().getId();
            myheaders.put(UNIQUE_ID, TextUtils.isEmpty(token) ? "N/A" : token);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
        }

        if (!TextUtils.isEmpty(getToken())) {
            myheaders.put(AUTHORIZATION_NAME, String.format(BEARER_SYNTAX, getToken()));
        }

        if (!TextUtils.isEmpty(getFiatId())) {
            myheaders.put(FIAT_ID_HEADER, getFiatId());
        }

        if (!TextUtils.isEmpty(getVin())) {
            myheaders.put(VIN_HEADER, getVin());
        }

        return myheaders;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Starts from the login headers, then swaps the Basic client Authorization for a Bearer
     * Telepass token. The remove comes first so that when the Telepass token is empty no
     * Authorization header is left at all, rather than the Basic one.
     */
    public Map<String, String> getTelepassCAuthInvalidateHeaders(String content_type) {
        Map<String, String> myheaders = getTelepassCAuthLoginHeaders(content_type);


        myheaders.remove(AUTHORIZATION_NAME);
        if (!TextUtils.isEmpty(getTelepassToken())) {
            myheaders.put(AUTHORIZATION_NAME, String.format(BEARER_SYNTAX, getTelepassToken()));
        }

        try {
            myheaders.put(X_TPAY_OS_VERSION, Build.VERSION.RELEASE);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
        }

        // This Firebase call is outside any try block, so an exception here reaches the caller.
        String token = FirebaseInstanceId.getInstance().getId();
        myheaders.put(X_TPAY_DEVICE_ID, TextUtils.isEmpty(token) ? "N/A" : token);
        // Position values come from the UserPositionData singleton at build time; accuracy is sent
        // as the GPS error.
        myheaders.put(X_TPAY_LATITUDE, String.valueOf(UserPositionData.getInstance().getUserPosition().getLatitude()));
        myheaders.put(X_TPAY_LONGITUDE, String.valueOf(UserPositionData.getInstance().getUserPosition().getLongitude()));
        myheaders.put(X_TPAY_GPS_ERROR, String.valueOf(UserPositionData.getInstance().getUserPosition().getAccuracy()));
        myheaders.put(X_TPAY_CONNECTION_TYPE, TelepassLogoutConnectionHelper.getConnectionType(context));
        myheaders.put(X_TPAY_MOBILE_NETWORK_TYPE, TelepassLogoutConnectionHelper.getMobileNetworkTypeType(context));
        // Wall-clock milliseconds at the moment the headers are built, not when the request is
        // sent.
        myheaders.put(X_TPAY_APP_MILLIS, String.valueOf(new Date().getTime()));

        return myheaders;
    }

    /**
     * Content-Type is added only when non-empty, which lets the refresh variant pass "" to leave
     * it out. Authorization is always present: "Basic " plus the configured client authorization,
     * used verbatim without encoding, or an empty value with an error log.
     */
    public Map<String, String> getTelepassCAuthLoginHeaders(String content_type) {
        Map<String, String> myheaders = new HashMap<>();
        if (!TextUtils.isEmpty(content_type)) {
            myheaders.put(CONTENT_TYPE, content_type);
        }

        myheaders.put(X_TPAY_OS_TYPE, ANDROID_OS);
        myheaders.put(X_TPAY_APP_VERSION, Build.VERSION.RELEASE);


        String x_client_id = Configuration.getInstance().getEnvironmentParameter("x_telepass_client_id");
        String x_client_auth = Configuration.getInstance().getEnvironmentParameter("x_telepass_client_authorization");
        String x_client_secret = Configuration.getInstance().getEnvironmentParameter("x_telepass_client_secret");
        if (!TextUtils.isEmpty(x_client_auth)) {
            myheaders.put(AUTHORIZATION_NAME, String.format(BASIC_SYNTAX, x_client_auth));
        } else {
            myheaders.put(AUTHORIZATION_NAME, String.format(BASIC_SYNTAX, ""));
            Log.e(TAG, "[getTelepassCAuthLoginHeaders] there is no x_t_client_auth");
        }

        // The client id and secret headers are each added only when configured.
        if (!TextUtils.isEmpty(x_client_id)) {
            myheaders.put(X_TELEPASS_CLIENT_ID, x_client_id);
        }

        if (!TextUtils.isEmpty(x_client_secret)) {
            myheaders.put(X_TELEPASS_CLIENT_SECRET, x_client_secret);
        }

        return myheaders;
    }

    public Map<String, String> getTelepassCAuthRefreshHeaders() {
        // Refresh headers are the login headers without a Content-Type.
        Map<String, String> myheaders = getTelepassCAuthLoginHeaders("");


        return myheaders;
    }

    /**
     * An empty or null token gives no Authorization header. Only the device values are guarded by
     * try; the position, connection and client-credential lines run outside it, so their
     * exceptions reach the caller.
     */
    public Map<String, String> getTelepassHeaders(String token) {
        Map<String, String> myheaders = new HashMap<>();

        myheaders.put(ACCEPT_LANGUAGE, language);

        try {
            myheaders.put(X_TPAY_OS_VERSION, Build.VERSION.RELEASE);
            myheaders.put(X_TPAY_OS_TYPE, ANDROID_OS);
            // A fixed string, not the value from Utils.getVersionName used by the other builders.
            myheaders.put(X_TPAY_APP_VERSION, "5.0");
            String fcmToken = FirebaseInstanceId.getInstance().getId();
            myheaders.put(X_TPAY_DEVICE_ID, TextUtils.isEmpty(fcmToken) ? "N/A" : fcmToken);

        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage());
        }

        if (!TextUtils.isEmpty(token)) {
            myheaders.put(AUTHORIZATION_NAME, String.format(BEARER_SYNTAX, token));
        }

        myheaders.put(X_TPAY_LATITUDE, String.valueOf(UserPositionData.getInstance().getUserPosition().getLatitude()));
        myheaders.put(X_TPAY_LONGITUDE, String.valueOf(UserPositionData.getInstance().getUserPosition().getLongitude()));
        myheaders.put(X_TPAY_GPS_ERROR, String.valueOf(UserPositionData.getInstance().getUserPosition().getAccuracy()));
        myheaders.put(X_TPAY_CONNECTION_TYPE, TelepassLogoutConnectionHelper.getConnectionType(context));
        myheaders.put(X_TPAY_MOBILE_NETWORK_TYPE, TelepassLogoutConnectionHelper.getMobileNetworkTypeType(context));
        myheaders.put(X_TPAY_APP_MILLIS, String.valueOf(new Date().getTime()));

        String x_client_id = Configuration.getInstance().getEnvironmentParameter("x_telepass_client_id");
        String x_client_secret = Configuration.getInstance().getEnvironmentParameter("x_telepass_client_secret");

        if (!TextUtils.isEmpty(x_client_id)) {
            myheaders.put(X_TELEPASS_CLIENT_ID, x_client_id);
        }

        if (!TextUtils.isEmpty(x_client_secret)) {
            myheaders.put(X_TELEPASS_CLIENT_SECRET, x_client_secret);
        }
        return myheaders;
    }

    public Map<String, String> getTelepassHeaders() {
        // Uses the Telepass token stored on the default VIN object of the current login data.
        return this.getTelepassHeaders(getTelepassToken());
    }

    public String getTelepassToken() {
        return CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject().getTelepassToken();
    }

    public String getToken() {
        return CommonLoginDataInterface.getInstance().getLoginData().getAccessToken();
    }

    public Map<String, String> getUconnectHeaders() {

        // Alias for the default header set.
        return getHeaders();
    }

    public String getUsername() {
        return CommonLoginDataInterface.getInstance().getLoginData().getUsername();
    }


    public String getVin() {
        // Default VIN from login data; it feeds the x-vin header and the position URL in
        // subclasses.
        return CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN();
    }
}
