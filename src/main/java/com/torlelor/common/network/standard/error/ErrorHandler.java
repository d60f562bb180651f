/*
 * Turns a failed call's HTTP status and server error code into an Android string resource ID for
 * an error message. getStringResourceID picks by status: 400, 401, 409, 500 and 503 pass the
 * server code on to getTelepassErrorCodeStringResourceID, 449 forces the OTP-not-valid code, 0
 * gives the no-internet message, and any other status falls back to code 0, which that method maps
 * to its generic message.
 */
package com.torlelor.common.network.standard.error;

import com.torlelor.common.R;

import java.net.HttpURLConnection;

public class ErrorHandler {

    public static final int EMPTY_USERNAME_PASSWORD_DEVICE_ID_BAD_CREDENTIALS = 1204;
    public static final int GIVEN_CLIENT_ID_DOES_NOT_MATCH_AUTHENTICATED_CLIENT = 1202;
    public static final int USERS_PHONE_NUMBER_NOT_FOUND = 1212;
    private static final int CANNOT_CONVERT_ACCESS_TOKEN_TO_JSON = 1206;
    public static final int GENERIC_ERROR = 5000;
    private static final int CANNOT_PERFORM_LOGOUT_REQUEST = 1;
    /**
     * HttpURLConnection has no constant for 449, so it is declared here.
     */
    static final private int HTTP_RETRY_WITH = 449;
    private static final int PHONE_EMAIL_OTP_NOT_VALID = 1106;

    public static int getStringResourceID(int statusCode, int errorCode)
    {

        switch (statusCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case HTTP_RETRY_WITH:
                return getTelepassErrorCodeStringResourceID(PHONE_EMAIL_OTP_NOT_VALID);
            case HttpURLConnection.HTTP_CONFLICT:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case HttpURLConnection.HTTP_UNAVAILABLE:
                return getTelepassErrorCodeStringResourceID(errorCode);
            // Status 0 with error code 0 is what the Telepass request executors report when no
            // connection is alive.
            case 0:
                return R.string.NO_INTERNET_CONNECTON;
            default:
                return getTelepassErrorCodeStringResourceID(0);
        }
    }

    public static int getTelepassErrorCodeStringResourceID(int errorCode)
    {
        switch (errorCode) {

            case PHONE_EMAIL_OTP_NOT_VALID:
                return R.string.TLP_DCR_ER_07_06;
            // Code 201 yields 0 rather than a string resource ID.
            case 201:
                return 0;
            case EMPTY_USERNAME_PASSWORD_DEVICE_ID_BAD_CREDENTIALS:
            case GIVEN_CLIENT_ID_DOES_NOT_MATCH_AUTHENTICATED_CLIENT:
            case USERS_PHONE_NUMBER_NOT_FOUND:
                return R.string.bad_credentials;
            default:
                return R.string.IAM_ERR_M_0000;
        }
    }
}
