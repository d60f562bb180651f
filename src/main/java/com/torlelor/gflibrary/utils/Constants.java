/*
 * Collects the library's shared constant values: request and result codes passed between screens,
 * keys for stored values and JSON fields of fence payloads, remote action names, date patterns,
 * and server error codes in the nested ErrorCodes class. Nothing here holds state. Every field is
 * a static final primitive or string, so it is a compile-time constant: other classes inline its
 * value, and the int constants can serve as switch case labels, as ErrorHandler does with
 * ErrorCodes.
 */
package com.torlelor.gflibrary.utils;

public class Constants {
    public static final int GENERIC_ERROR = -1;
    public static final String EMPTY_STRING = "";
    public static final String SINGLE_SPACE = " ";

    /**
     * The codes 1001 to 1005 form one numeric block. The request code 1001 differs from the
     * outcome codes 1002 to 1005, so a receiver can tell a request from a result with one switch.
     */
    public static final int CHECK_PIN_REQUEST = 1001;
    public static final String CHECK_PIN_TOKEN = "token";
    public static final String CHECK_PIN_ATTEMPT_COUNT = "attempts";

    /**
     * Holds 1002, unlike ErrorCodes.PIN_NOT_ASSOCIATED, which holds -2001. Both names exist, so
     * qualify the reference to pick the intended one.
     */
    public static final int PIN_NOT_ASSOCIATED = 1002;
    public static final int CORRECT_PIN = 1003;
    public static final int WRONG_PIN = 1004;
    /**
     * Holds 1005, unlike ErrorCodes.TOO_MANY_REQUEST (-4003), which is the value ErrorHandler
     * switches on.
     */
    public static final int TOO_MANY_REQUEST = 1005;

    public static final String JWT_KEY = "jwtToken";
    public static final String B_CALL_KEY = "bcall";
    public static final String E_CALL_KEY = "ecall";
    public static final String STOLEN_KEY = "stolen";
    public static final String NEW_SPEEDFENCE_KEY = "newSpeedFence";

    public static final String GEO_FENCE_LAST_DOWNLOAD_DATE = "_geoFenceLastDownloadDate";
    public static final String SPEED_FENCE_LAST_DOWNLOAD_DATE = "_speedFenceLastDownloadDate";
    public static final String SAFETY_NUMBERS_LAST_DOWNLOAD_DATE = "_safetyNumbersLastDownloadDate";

    public static final String GREEN_BLACK_NUMBERS_LAST_DOWNLOAD_DATE = "_greenBlackNumbersLastDownloadDate";
    public static final String LOCK_GREEN_BLACK_NUMBERS_LAST_DOWNLOAD_DATE = "_lockGreenBlackNumbersLastDownloadDate";


    /*******************************************
     * Geo fences *
     *******************************************/
    public static final String DATEFORMATER_OUT_TRIPCARD_LIST_HOURS = "HH:mm";

    // GeoFencing
    public static final String FENCE_STATUS_SPEED = "speed";
    public static final String FENCE_STATUS_ENABLED = "enabled";
    public static final String FENCE_STATUS_DISABLED = "disabled";
    /**
     * Date-time pattern with a literal 'T' between date and time and a trailing zone offset, for
     * SimpleDateFormat-style parsing of fencing history timestamps.
     */
    public static final String FENCING_HISTORY_RESPONSE_DATE_FORMAT =
            "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    public static final String FENCE_SHAPE_POLYGON = "POLYGON";
    public static final String FENCE_SHAPE_CIRCLE = "CIRCLE";
    public static final String FENCE_CURRENT_COUNT = "count";


    // Keys
    public static final String FENCE_ID_PARAM = "id";
    public static final String FENCE_NAME_PARAM = "name";
    public static final String FENCE_ENTRY_RULE_PARAM = "entry_rule";
    public static final String FENCE_EXIT_RULE_PARAM = "exit_rule";
    public static final String FENCE_TYPE_PARAM = "type";
    /**
     * The constant is named for the shape, but the JSON key it reads or writes is "geojson". The
     * shape values themselves are FENCE_SHAPE_POLYGON and FENCE_SHAPE_CIRCLE.
     */
    public static final String FENCE_SHAPE_PARAM = "geojson";
    public static final String FENCE_GEOMETRY_PARAM = "geometry";
    public static final String FENCE_COORDINATES_PARAM = "coordinates";
    public static final String FENCE_LOCATION_PARAM = "location";
    public static final String FENCE_LATITUDE_PARAM = "lat";
    public static final String FENCE_LONGITUDE_PARAM = "lng";
    /**
     * The key's text states the unit, so radius values under it are in meters.
     */
    public static final String FENCE_RADIUS_PARAM = "radiusMeters";
    public static final String FENCE_CENTROID_PARAM = "centroid";
    public static final String FENCE_AREA_PARAM = "area";
    public static final String GEO_FENCES_PARAM = "geofences";
    public static final String SPEED_FENCES_PARAM = "speedfences";

    //Constants
    public static final String SPEED_FENCE = "SPEEDFENCING";
    public static final String GEO_FENCE = "GEOFENCING";

    //Add-Change Speed fence
    public final static int CHANGE_SPEEDFENCE_REQUEST = 4001;
    public final static int CHANGE_SPEEDFENCE_SUCCESS_RESULT = 4002;

    //Add-Change geo fence
    public final static int CHANGE_GEOFENCE_REQUEST = 3001;
    public final static int CHANGE_GEOFENCE_SUCCESS_RESULT = 3002;

    //Remote action Keys
    public final static String REMOTE_ACTION_LOCK_DOORS = "lockDoors";
    public final static String REMOTE_ACTION_KEY = "action";
    public final static String REMOTE_PIN_KEY = "pin";

    //Values for remote actions
    public final static String REMOTE_ACTION_OPEN_TRUNK = "openTrunk";
    public final static String REMOTE_ACTION_BLINK_LIGHTS = "blinkLights";
    public final static String REMOTE_ACTION_UNLOCK_DOORS = "unlockDoors";

    /**
     * Numeric codes that ErrorHandler matches with switch case labels. Each value must stay
     * distinct among the labels of any one switch, or compilation fails on a duplicate label. Most
     * codes are in the 5000 range, but two are negative (-2001, -4003).
     */
    public final class ErrorCodes {
        //Error 5000 => Generic error
        public static final int GENERIC = 5000;
        //Error 5001 => Unauthorized
        public static final int UNHAUTORIZED = 5001;
        //Error -2001 => PIN not associated
        public static final int PIN_NOT_ASSOCIATED = -2001;
        //Error 5002 => Missing parameter
        public static final int MISSING_PARAMETER = 5002;
        //Error 5003 => Invalid parameter
        public static final int INVALID_PARAMETER = 5003;
        //Error 5004 => Vehicle not found
        public static final int VEHICLE_NOT_FOUND = 5004;
        //Error 5005 => Request denied
        public static final int REQUEST_DENIED = 5005;
        //Error 5006 => Deprecated
        public static final int DEPRECATED = 5006;
        //Error 5010 => Activation_pending
        public static final int ACTIVATION_PENDING = 5010;
        //Error 5011 => Service expired
        public static final int SERVICE_EXPIRED = 5011;
        //Error 5100 => Stolen vehicle
        public static final int STOLEN_VEHICLE = 5100;
        //Error 5200 => Privacy mode
        public static final int PRIVACY_MODE = 5200;
        //Error 5555 => No Data Available
        public static final int NO_DATA_AVAILABLE = 5555;
        //Error -4003 => Too many API Request
        public static final int TOO_MANY_REQUEST = -4003;
        //Error 5068 => Already suspend
        public static final int ALREADY_SUSPEND = 5068;
        //Error 5069 => No active suspension
        public static final int NO_ACTIVE_SUSPENSION = 5069;
    }

    public final class Urls {

    }

    //Alert Reminder
    public final static int CHANGE_ALERT_REMINDER_REQUEST = 5001;
    public final static int CHANGE_ALERT_REMINDER_SUCCESSRESULT = 5002;
    public final static String REMINDER_ALERT ="REMINDER_ALERT";

    //Suspension Time
    public final static int SELECT_SUSPENSION_REQUEST = 6001;
    public final static int SUSPENSION_HOURS_SELECTED = 6002;
    public final static String SELECTED_SUSPENSION_TIME = "suspensionTime";
    /**
     * Delay of 150 milliseconds, as the name states.
     */
    public static final int _150_MS_DELAY = 150;

    public static final String FIND_MY_CAR_REFRESH_INTENT_FILTER = "onFindMyCarRefresh";

    public static final String ALERT_LIST_PARAM = "alertList";
}
