package com.torlelor.common.network.standard.error;

import com.torlelor.common.R;

public class ErrorHandler {

    public static final int EMPTY_USERNAME_PASSWORD_DEVICE_ID_BAD_CREDENTIALS = 1204;
    public static final int GIVEN_CLIENT_ID_DOES_NOT_MATCH_AUTHENTICATED_CLIENT = 1202;
    public static final int USERS_PHONE_NUMBER_NOT_FOUND = 1212;
    private static final int CANNOT_CONVERT_ACCESS_TOKEN_TO_JSON = 1206;
    public static final int GENERIC_ERROR = 5000;
    private static final int CANNOT_PERFORM_LOGOUT_REQUEST = 1;
    static final private int HTTP_RETRY_WITH = 449;
    private static final int PHONE_EMAIL_OTP_NOT_VALID = 1106;

    /**
     * Maps an HTTP status and the body errorCode to a string resource. Status 0 is what the
     * executors report when there is no connection. Unlisted statuses always get the generic
     * message through errorCode 0.
     */
    public static int getStringResourceID(int statusCode, int errorCode)
    {

        switch (statusCode) {
            case 400:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case 401:
                return getTelepassErrorCodeStringResourceID(errorCode);
            // A 449 response ignores errorCode and always shows the PHONE_EMAIL_OTP_NOT_VALID
            // message.
            case 449:
                return getTelepassErrorCodeStringResourceID(PHONE_EMAIL_OTP_NOT_VALID);
            case 409:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case 500:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case 503:
                return getTelepassErrorCodeStringResourceID(errorCode);
            case 0:
                return R.string.NO_INTERNET_CONNECTON;
            default:
                return getTelepassErrorCodeStringResourceID(0);
        }
    }

    /**
     * errorCode 201 returns 0, which is not a string resource, so callers must check before
     * resolving it.
     */
    public static int getTelepassErrorCodeStringResourceID(int errorCode)
    {
        switch (errorCode) {

            case 1106:
                return R.string.TLP_DCR_ER_07_06;
            case 201:
                return 0;
            // These three credential errors share one message.
            case 1204:
            case 1202:
            case 1212:
                return R.string.bad_credentials;
            default:
                return R.string.IAM_ERR_M_0000;
        }
    }
}
