/*
 * Declares only static values: string and number constants, three lookup maps built once when the
 * class is initialized, and a nested class of HTTP header names. There are no methods, so other
 * code reads these fields directly. Most fields are compile-time constants, which javac copies
 * into every class that uses them, so editing one here takes effect only after those classes are
 * rebuilt. The maps and the boxed Integer fields are real fields read at runtime, and they are
 * assigned in declaration order.
 */
package com.torlelor.uc.mycar.utils;

import java.util.HashMap;
import java.util.Map;

public final class Constants {
    /**
     * Compile-time boolean flags: a branch on one of them is settled when the using class is
     * compiled, so flipping a flag changes behaviour only after those classes are recompiled.
     */
    public final static boolean FACEBOOK_ENABLED = false;
    public final static boolean LAUNCH_SUPER_APP = true;
    /**
     * Maps each signal code to itself, so get() both tests membership and returns the code. The
     * referenced fields are declared further down, but they are constant strings inlined at
     * compile time, so no key or value here is null.
     */
    public static final Map<String, String> levelCode = new HashMap<String, String>() {
        {
            put(BATVL, BATVL);
            put(ETEMF, ETEMF);
            put(ETCEL, ETCEL);
            put(ETFAH, ETFAH);
            put(FULVL, FULVL);
            put(FUELF, FUELF);
            put(ISLHF, ISLHF);
            put(ISLHR, ISLHR);
            put(ISRHF, ISRHF);
            put(ISRHR, ISRHR);
            put(TPSFS, TPSFS);
            put(AUDIS, AUDIS);
            // This key is a literal rather than the constant, because the constant COMPACT_CAN
            // holds the dotted value "011.010.2". It is the one entry whose key differs from its
            // value.
            put("COMPACT_CAN", COMPACT_CAN);
        }
    };

    /**
     * Identity map over the two error codes: containsKey, or a non-null get(), marks a known code,
     * and any other code gives null.
     */
    public static final Map<String, String> errorCodes = new HashMap<String, String>() {
        {
            put(ERROR_CODE_CVP_204, ERROR_CODE_CVP_204);
            put(ERROR_CODE_DL_201, ERROR_CODE_DL_201);
        }
    };

    public static final String ERROR_CODE_CVP_204 = "CVP_204";
    public static final String ERROR_CODE_DL_201 = "DL_201";

    /**
     * Maps 21 three-letter country codes to numeric strings. EU and USA, declared below, have no
     * entry, so get() returns null for them. The values are strings, so a caller that needs a
     * number must parse them.
     */
    public static final Map<String, String> checkRegionCode = new HashMap<String, String>() {
        {

            put(ITA, "131");
            put(AUT, "103");
            put(BEL, "104");
            put(LUX, "118");
            put(DNK, "107");
            put(FRA, "109");
            put(DEU, "110");
            put(GBR, "112");
            put(GRC, "113");
            put(IRL, "114");
            put(NLD, "122");
            put(POL, "123");
            put(PRT, "124");
            put(SWE, "127");
            put(CHE, "128");
            put(HUN, "129");
            put(CZE, "563");
            put(SVK, "564");
            put(AND, "102");
            put(ESP, "136");
            put(FIN, "608");
        }

    };

    /**
     * These keys must stay constant expressions. The map above is built before these assignments
     * run, and only compile-time inlining keeps its keys from being null.
     */
    public static final String ITA = "ITA";
    public static final String AUT = "AUT";
    public static final String BEL = "BEL";
    public static final String LUX = "LUX";
    public static final String DNK = "DNK";
    public static final String FRA = "FRA";
    public static final String DEU = "DEU";
    public static final String GBR = "GBR";
    public static final String GRC = "GRC";
    public static final String IRL = "IRL";
    public static final String NLD = "NLD";
    public static final String POL = "POL";
    public static final String PRT = "PRT";
    public static final String SWE = "SWE";
    public static final String CHE = "CHE";
    public static final String HUN = "HUN";
    public static final String CZE = "CZE";
    public static final String SVK = "SVK";
    public static final String AND = "AND";
    public static final String ESP = "ESP";
    public static final String FIN = "FIN";
    public static final String EU = "EU";
    public static final String USA = "USA";

    public static final int PROGRESS_DIALOG_CODE = 1000;

    public static final String CUSTOM_SIGNAL = "CUSTOM_SIGNAL";
    public static final int GENERAL_UNIT_MEASUREMENT_0 = 0;
    public static final String MY_CAR_OBJ_BEAN_KEY = "myCarObjBeanKey";
    public static final String MANUAL_POSITION_SAVING = "MANUAL_POSITION_SAVING";
    public static final String POSITION_LATITUDE_SAVING = "POSITION_LATITUDE_SAVING";
    public static final String POSITION_LONGITUDE_SAVING = "POSITION_LONGITUDE_SAVING";
    public static final String POSITION_ACCURACY_SAVING = "POSITION_ACCURACY_SAVING";
    public static final String POSITION_PROVIDER_SAVING = "POSITION_PROVIDER_SAVING";
    public static final String POSITION_DATE_SAVING = "POSITION_DATE_SAVING";
    public static final String VEHICLE_LIVE_STATUS_BEAN_KEY = "vehicleLiveStatusBeanKey";
    public static final String USER_DATA_BEAN_KEY = "userDataBeanKey";
    public static final String xmlTagPrefix = "DOMM";
    public static final String IS_T_BOX_ONLY_KEY = "isTBoxOnly";
    public static final String IS_U_CONNECT_ONLY_KEY = "isUConnectOnly";


    public static final boolean STUB_LOCATION = false;
    public static final String IS_LOCATION_RETRIEVED = "IS_LOCATION_RETRIEVED";


    public static final String MODEL_TYPE = "MODEL_TYPE";

    /**
     * Aliases of AUDIS and FULVL. Both are constant expressions, so the forward reference resolves
     * to the literal when compiled.
     */
    public static final String AUTONOMY_CODE = Constants.AUDIS;
    /**
     * FUEL_TYPE, KM_TYPE and LEVEL_TYPE share the value "STATUS", so a comparison against one also
     * matches the other two.
     */
    public static final String FUEL_TYPE = "STATUS";
    public static final String FUEL_CODE = Constants.FULVL;
    public static final String KM_TYPE = "STATUS";
    public static final String LEVEL_TYPE = "STATUS";
    public static final String NEXT_CAR_SERVICE_TYPE = "REMINDER";
    public static final String NEXT_CAR_SERVICE_CODE1 = "DIS2S";
    public static final String NEXT_CAR_SERVICE_CODE2 = "DAY2S";
    public static final String KM_CODE = "TOTAL_DISTANCE";
    public static final String CAR_SERVICE = "SERVICE";
    public static final String WARNING_TYPE = "TELLTALE";
    public static final String TELLTALE = "TELLTALE";
    public static final String IMAGE_BTM = "IMAGE_BTM";
    public static final String DB_NAME = "/tabletappdb";

    public static final String DESCRIPTION = "description";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";

    //Language
    public static final String LANGUAGE_SOCIAL = "en-US";
    public static final String TELEPHONE_NUMBER = "5550100000";

    public static final String WORKSHOP_DETAIL = "WORKSHOP_DETAIL";
    public static final String WARNING_DETAIL = "WARNING_DETAIL";
    public static final String WARNING_CODE = "T_001";
    public static final String LEVEL_DETAIL_FUEL_CODE = "S_001";
    public static final String HISTORY_DETAIL = "HISTORY_DETAIL";
    public static final String WORKSHOPS = "WORKSHOPS";
    public static final String MODEL_DESCRIPTION = "MODEL_DESCRIPTION";
    public static final String BRAND_DESCRIPTION = "BRAND_DESCRIPTION";
    public static final String BRAND = "BRAND";
    public static final String SERIES = "SERIES";
    public static final String LAST_EVENT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    public static final String FORMAT_DATE_TO_PARSE = "yyy-MM-dd'T'HH:mm:ss.S";
    public static final String NEW_LINE = "\n";
    public static final String EMPTY_STRING = "";
    public static final String SINGLE_SPACE = " ";
    public static final String VIN_SEPARATOR = "_";

    public static final boolean DEBUG_MODE = false;
    public final static String ATTRIBUTE_HREF = "href";
    public final static String IMG = "img";
    public final static String OPEN_TAG_XML = "<";
    /**
     * Concatenating two constants yields a constant, here "<img".
     */
    public final static String OPEN_TAG_IMAGE =OPEN_TAG_XML+IMG;
    public final static String CLOSE_TAG_IMAGE ="/>";
    public final static String CLOSE_TAG_DESCRIPTION ="</description>";
    public final static String OPEN_TAG_DESCRIPTION ="<description>";

    public final static String PLACE_HOLDER = "[IMAGE_VIEW]";
    public final static String SEPARATOR = "<ROOT>";
    //DEBUG INFO
    public static final String LOG_TAG_INFO = "Debug Info";

    public static final String UTF_8 = "UTF-8";

    public static final String PREFERRED_DEALER_RANGE = "_preferredDealerRange";
    public static final String ETCEL = "ETCEL";
    public static final String ETEMF = "ETEMF";
    public static final String FUELF = "FUELF";
    public static final String ISLHF = "ISLHF";
    public static final String ISLHR = "ISLHR";
    public static final String ISRHF = "ISRHF";
    public static final String ISRHR = "ISRHR";
    public static final String TPSFS = "TPSFS";
    public static final String BATVL = "BATVL";
    public static final String ETFAH = "ETFAH";
    public static final String FULVL = "FULVL";
    public static final String VERSION = "VERSION";
    public static final String AUDIS = "AUDIS";
    public static final String COMPACT_CAN = "011.010.2";

    public static final String SEEK_EU_USA = "SEEK_EU_USA";

    public static final String MAIL_TO = "mailto";
    public static final String mycar_auto_position_saving = "mycar_auto_position_saving";
    public static final String mycar_auto_position_saving_NO = "mycar_auto_position_saving_NO";
    public static final String mycar_auto_position_saving_YES = "mycar_auto_position_saving_YES";

    /**
     * An inner class rather than a static nested one, but its members are constant strings, so
     * they are read as Constants.Headers.NAME without any instance.
     */
    public final class Headers {
        public static final String AUTHORIZATION_NAME = "Authorization";
        public static final String ACCEPT_LANGUAGE = "Accept-Language";
        public static final String X_PARTNERID = "X-partnerId";
        public static final String X_PARTNER_MESSAGE = "message";
        public static final String X_PARTNER_AUTH_TOKEN = "X-partnerAuthToken";
        public static final String APPLICATION_REQUESTERER = "IdmB2c-Application-Requester";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String FIAT_ID_NAME = "x-fiat_id";
        /**
         * Both prefixes end with a space so a credential can be appended directly; for example,
         * BEARER_PREFIX + token gives "Bearer " followed by the token.
         */
        public static final String BASIC_PREFIX = "Basic ";
        public static final String BEARER_PREFIX = "Bearer ";
    }

    /**
     * These hold key names, not the URLs or partner IDs themselves.
     */
    public static final String TWEDDLETECH_URL_PROD_KEY = "telmevoTechUrlProd";
    public static final String TWEDDLETECH_URL_PREPROD_KEY = "telmevoTechUrlPreprod";
    public static final String SOCIAL_PARTNERID_PROD_KEY = "socialPartnerIdProd";
    public static final String SOCIAL_PARTNERID_PREPROD_KEY = "socialPartnerIdPreprod";

    public static final int CONST_PRE_PROD = 7;
    public static final int CONST_PROD  = 8;

    /**
     * Model codes are kept as strings, so matching must compare strings. "402" appears in both
     * this list and the one below, so such a model matches both checks.
     */
    public static final String[] MYCAR_LIGH_MODELS = {"402"};
    public static final String[] WHEEL_PRESSURE_LIGH_MODELS = {"150","330","351","350","530","152","263","191","402","145"};

    /**
     * A boxed Integer beyond the -128..127 autobox cache, so compare it with equals(): == on two
     * separately boxed 999999999 values is false.
     */
    public static final Integer CUSTOM_SIGNAL_ID = 999999999;

    /**
     * The RESULT_* codes run from 100 to 105, with DELETE_PRESSED at 99, so all of these values
     * stay distinct.
     */
    public static final Integer RESULT_REMOVE_SIGNAL_OK = 100;

    public static final Integer RESULT_REMOVE_SIGNAL_KO = 101;

    public static final Integer RESULT_GO_TO_CONTACT = 102;

    public static final Integer RESULT_FIND_WORKSHOPS = 103;

    public static final Integer RESULT_FIND_WORKSHOPS_POPUP = 104;

    public static final Integer RESULT_FIND_WORKSHOPS_MAP = 105;

    public static final Integer DELETE_PRESSED = 99;

    /**
     * Takes the value 100 from RESULT_REMOVE_SIGNAL_OK. Unlike the String constants, these Integer
     * fields are not compile-time constants, so any field referenced here must be declared above
     * its user; if it were declared below, it would still be null when read.
     */
    public static final Integer MAX_FUEL_LEVEL  = RESULT_REMOVE_SIGNAL_OK;

    public static final Integer MIN_FUEL_LEVEL = 0;

    public static final Integer MAX_VOLTAGE_LEVEL  = 18;

    /**
     * Chains to MIN_FUEL_LEVEL, and MIN_PRESSURE_LEVEL chains to this one, so all three minimums
     * are 0.
     */
    public static final Integer MIN_VOLTAGE_LEVEL = MIN_FUEL_LEVEL;

    public static final Integer MIN_PRESSURE_LEVEL = MIN_VOLTAGE_LEVEL;

    public static final Integer MAX_PRESSURE_LEVEL  = 4;

    public static final Integer MAX_TEMPERATURE_C_LEVEL = 170;

    public static final Integer MIN_TEMPERATURE_C_LEVEL = 85;

    public static final Integer MAX_TEMPERATURE_F_LEVEL = 389;

    public static final Integer MIN_TEMPERATURE_F_LEVEL = 121;

}
