/*
 * Maps subscription service kinds to numeric string codes and sorts catalogue items into groups by
 * matching each item's ID against fixed code arrays. stringcodeForService turns a ServiceType into
 * a code. The is* checks read SubscriptionCatalogueItem.getId() and compare it with exact string
 * equality against those arrays. The *ServiceNameFromId methods turn a code back into a label from
 * string resources. Every field is static final, and the getters hand out the shared arrays
 * themselves.
 */
package com.torlelor.common.util;

import com.torlelor.common.R;
import com.torlelor.common.ucSecureStore.SubscriptionCatalogueItem;

public final class SubscriptionCatalogueUtils {

    /**
     * Each constant has a case in stringcodeForService. Some group-level constants, such as
     * GapFillerRemoteControl and GapFillerSafetyAndSecurity, map there to the code of one member
     * service rather than a code of their own.
     */
    public enum ServiceType {
        Tomtom_Places,
        Tomtom_Traffic,
        Tomtom_Weather,
        Tomtom_Speedcam,
        Tomtom_Speedcam_Feedback,
        Tomtom,
        Ecodrive,
        Mycar,
        Myjourney,
        Gskill,
        Facebook,
        Twitter,
        Reuters,
        Tunein,
        Deezer,
        Email,
        GapFiller,
        GapFillerSafetyAndSecurity,
        GapFillerFindMyCar,
        GapFillerRemoteControl,
        GapFillerGeoFence,
        GapFillerSpeedFence,
        GapFillerAlerReminder,
        GapFillerTelepassInit,
        GapFillerTelepassPay,
        GapFillerTelepassAccept,
        GapFillerOpenTrunk,
        GapFillerFlashLight,
        MyEControl,
        JuiceBox,
        ELVI,
        MyEasyCharge,
        Generali
    }

    /**
     * Codes are matched with String.equals, so a catalogue ID with extra leading zeros or
     * surrounding whitespace does not match.
     */
    private static final String SERVICE_ID_PLACES = "11111";
    private static final String SERVICE_ID_TRAFFIC = "22222";
    private static final String SERVICE_ID_WEATHER = "33333";
    private static final String SERVICE_ID_SPEEDCAM = "44444";
    private static final String SERVICE_ID_SPEEDCAM_FEEDBACK = "55555";
    private static final String SERVICE_ID_EMAIL = "600100";
    private static final String SERVICE_ID_ECODRIVE = "100100";
    private static final String SERVICE_ID_MYCAR = "100200";
    private static final String SERVICE_ID_GSKILL = "100300";
    private static final String SERVICE_ID_FACEBOOK = "200100";
    private static final String SERVICE_ID_TWITTER = "200200";
    private static final String SERVICE_ID_REUTERS = "200300";
    private static final String SERVICE_ID_TUNEIN = "300100";
    private static final String SERVICE_ID_DEEZER = "300200";
    private static final String SERVICE_ID_TOMTOM = "400100";
    private static final String SERVICE_ID_MY_JOURNEY = "20005000";

    /**
     * This umbrella code is not in GAP_FILLER_SUBSCRIPTIONS; isGapFillerSubscription tests it
     * separately after the array scan.
     */
    private static final String SERVICE_ID_GAP_FILLER = "20000000";
    //Geofencing
    private static final String SERVICE_ID_GAP_FILLER_GEOFENCING = "20000001";
    //Speedfencing
    private static final String SERVICE_ID_GAP_FILLER_SPEEDFENCING = "20000002";
    //Alert & Reminder
    private static final String SERVICE_ID_GAP_FILLER_REMINDER = "20003000";
    //Find my car
    private static final String SERVICE_ID_GAP_FILLER_FIND_MY_CAR = "20000003";
    //Open/close doors
    public static final String SERVICE_ID_GAP_FILLER_OPEN_CLOSE_DOORS = "20000004";
    //Open trunk
    public static final String SERVICE_ID_GAP_FILLER_OPEN_TRUNK = "20000006";
    //Flash light
    public static final String SERVICE_ID_GAP_FILLER_FLASH_LIGHT = "20000007";

    //Remote monitoring
    public static final String SERVICE_ID_GAP_FILLER_REMOTE_MONITORING = "20000008";

    //My assistant
    public static final String SERVICE_ID_GAP_FILLER_BREAKDOWN_CALL = "20001002";
    public static final String SERVICE_ID_GAP_FILLER_EMERGENCY_CALL = "20001001";
    public static final String SERVICE_ID_GAP_FILLER_STOLEN_VEHICLE_TRACKING = "20001003";

    //Gap filler business report
    private static final String SERVICE_ID_GAP_FILLER_BUSINESS_REPORT = "20002000";

    //Remaining Subscriptions
    public static final String SERVICE_ID_MY_ECONTROL = "20008000";
    public static final String SERVICE_ID_JUICEBOX = "20008001";
    public static final String SERVICE_ID_ELVI = "20008002";
    public static final String SERVICE_ID_MY_EASY_CHARGE = "20008003";
    public static final String SERVICE_ID_GENERALI = "20009000";

    /**
     * None of the three Telepass codes is in the UCLive or the gap-filler array, so both of those
     * checks return false for them.
     */
    public static final String SERVICE_ID_TELEPASSPAY = "20004000";
    public static final String SERVICE_ID_TELEPASSINIT = "20006000";
    public static final String SERVICE_ID_TELEPASSACCEPT = "20007000";


    /**
     * Fourteen codes. The e-mail code 600100 is not listed, and the my-journey code 20005000 is in
     * the gap-filler array instead.
     */
    private static final String[] UCLIVE_SUBSCRIPTIONS = new String[]{
            SERVICE_ID_ECODRIVE,
            SERVICE_ID_MYCAR,
            SERVICE_ID_GSKILL,
            SERVICE_ID_FACEBOOK,
            SERVICE_ID_TWITTER,
            SERVICE_ID_REUTERS,
            SERVICE_ID_TUNEIN,
            SERVICE_ID_DEEZER,
            SERVICE_ID_TOMTOM,
            SERVICE_ID_PLACES,
            SERVICE_ID_TRAFFIC,
            SERVICE_ID_WEATHER,
            SERVICE_ID_SPEEDCAM,
            SERVICE_ID_SPEEDCAM_FEEDBACK
            };

    /**
     * Eighteen codes, including my journey, MyEControl, JuiceBox, ELVI, MyEasyCharge and Generali.
     * The My Assistant and remote control arrays below hold only codes from this list. Remote
     * monitoring and business report appear here but in neither of those sub-lists.
     */
    private static final String[] GAP_FILLER_SUBSCRIPTIONS = new String[]{
            SERVICE_ID_GAP_FILLER_GEOFENCING,
            SERVICE_ID_GAP_FILLER_SPEEDFENCING,
            SERVICE_ID_GAP_FILLER_REMINDER,
            SERVICE_ID_GAP_FILLER_FIND_MY_CAR,
            SERVICE_ID_GAP_FILLER_OPEN_CLOSE_DOORS,
            SERVICE_ID_GAP_FILLER_OPEN_TRUNK,
            SERVICE_ID_GAP_FILLER_FLASH_LIGHT,
            SERVICE_ID_GAP_FILLER_REMOTE_MONITORING ,
            SERVICE_ID_GAP_FILLER_EMERGENCY_CALL,
            SERVICE_ID_GAP_FILLER_BREAKDOWN_CALL,
            SERVICE_ID_GAP_FILLER_STOLEN_VEHICLE_TRACKING,
            SERVICE_ID_GAP_FILLER_BUSINESS_REPORT,
            SERVICE_ID_MY_JOURNEY,
            SERVICE_ID_MY_ECONTROL,
            SERVICE_ID_JUICEBOX,
            SERVICE_ID_ELVI,
            SERVICE_ID_MY_EASY_CHARGE,
            SERVICE_ID_GENERALI
    };

    /**
     * Holds only the pay code; the init and accept codes are reached through their own getters.
     */
    private static final String[] TELEPASSPAY_SERVICES = new String[]{
            SERVICE_ID_TELEPASSPAY
    };

    /**
     * All three codes have a label case in getMyAssistantServiceNameFromId.
     */
    private static final String[] MY_ASSISTANT_SERVICES = new String[]{
            SERVICE_ID_GAP_FILLER_EMERGENCY_CALL,
            SERVICE_ID_GAP_FILLER_BREAKDOWN_CALL,
            SERVICE_ID_GAP_FILLER_STOLEN_VEHICLE_TRACKING
    };

    /**
     * All seven codes have a label case in getRemoteControlServiceNameFromId.
     */
    private static final String[] MY_REMOTE_CONTROL_SERVICES = new String[]{
            SERVICE_ID_GAP_FILLER_FIND_MY_CAR,
            SERVICE_ID_GAP_FILLER_OPEN_CLOSE_DOORS,
            SERVICE_ID_GAP_FILLER_OPEN_TRUNK,
            SERVICE_ID_GAP_FILLER_FLASH_LIGHT,
            SERVICE_ID_GAP_FILLER_GEOFENCING,
            SERVICE_ID_GAP_FILLER_SPEEDFENCING,
            SERVICE_ID_GAP_FILLER_REMINDER
    };


    /**
     * The switch covers every ServiceType constant, so null comes back only for a constant added
     * without a case. A null argument throws NullPointerException at the switch. Example:
     * GapFillerSafetyAndSecurity returns 20001001, the emergency call code, and
     * GapFillerRemoteControl returns 20000004, the open/close doors code.
     */
    public static String stringcodeForService(ServiceType serviceType) {
        switch (serviceType) {
            case Ecodrive:
                return SERVICE_ID_ECODRIVE;
            case Mycar:
                return SERVICE_ID_MYCAR;
            case Myjourney:
                return SERVICE_ID_MY_JOURNEY;
            case Gskill:
                return SERVICE_ID_GSKILL;
            case Facebook:
                return SERVICE_ID_FACEBOOK;
            case Twitter:
                return SERVICE_ID_TWITTER;
            case GapFillerTelepassPay:
                return SERVICE_ID_TELEPASSPAY;
            case GapFillerTelepassInit:
                return SERVICE_ID_TELEPASSINIT;
            case GapFillerTelepassAccept:
                return SERVICE_ID_TELEPASSACCEPT;
            case Reuters:
                return SERVICE_ID_REUTERS;
            case Tunein:
                return SERVICE_ID_TUNEIN;
            case Deezer:
                return SERVICE_ID_DEEZER;
            case Tomtom:
                return SERVICE_ID_TOMTOM;
            case Email:
                return SERVICE_ID_EMAIL;
            case GapFiller:
                return SERVICE_ID_GAP_FILLER;
            case GapFillerFindMyCar:
                return SERVICE_ID_GAP_FILLER_FIND_MY_CAR;
            case GapFillerOpenTrunk:
                return SERVICE_ID_GAP_FILLER_OPEN_TRUNK;
            case GapFillerFlashLight:
                return SERVICE_ID_GAP_FILLER_FLASH_LIGHT;
            case GapFillerRemoteControl:
                return SERVICE_ID_GAP_FILLER_OPEN_CLOSE_DOORS;
            case GapFillerSafetyAndSecurity:
                return SERVICE_ID_GAP_FILLER_EMERGENCY_CALL;
            case GapFillerGeoFence:
                return SERVICE_ID_GAP_FILLER_GEOFENCING;
            case GapFillerSpeedFence:
                return SERVICE_ID_GAP_FILLER_SPEEDFENCING;
            case GapFillerAlerReminder:
                return SERVICE_ID_GAP_FILLER_REMINDER;
            case MyEControl:
                return SERVICE_ID_MY_ECONTROL;
            case JuiceBox:
                return SERVICE_ID_JUICEBOX;
            case ELVI:
                return SERVICE_ID_ELVI;
            case MyEasyCharge:
                return SERVICE_ID_MY_EASY_CHARGE;
            case Generali:
                return SERVICE_ID_GENERALI;
            case Tomtom_Places:
                return SERVICE_ID_PLACES;
            case Tomtom_Traffic:
                return SERVICE_ID_TRAFFIC;
            case Tomtom_Weather:
                return SERVICE_ID_WEATHER;
            case Tomtom_Speedcam:
                return SERVICE_ID_SPEEDCAM;
            case Tomtom_Speedcam_Feedback:
                return SERVICE_ID_SPEEDCAM_FEEDBACK;
            default:
                return null;
        }
    }

    /**
     * Scans the eighteen listed codes and then falls back to the umbrella code 20000000, so an
     * item carrying that bare ID also counts. A null ID gets through the loop, because
     * equals(null) is false, but throws NullPointerException at the final equals. Example:
     * 20005000 returns true inside the loop, while 20004000 (Telepass pay) returns false.
     */
    public static boolean isGapFillerSubscription(SubscriptionCatalogueItem service) {
        String stringcode = service.getId();
        for (String id : GAP_FILLER_SUBSCRIPTIONS) {
            if (id.equals(stringcode)) {
                return true;
            }
        }
        return (stringcode.equals(SERVICE_ID_GAP_FILLER));
    }

    /**
     * Exact match against the fourteen UCLive codes. Unlike the gap-filler check, a null ID simply
     * returns false. Example: 600100 has a ServiceType (Email) but returns false here.
     */
    public static boolean isUCLiveSubscription(SubscriptionCatalogueItem service) {
        String stringcode = service.getId();
        for (String id : UCLIVE_SUBSCRIPTIONS) {
            if(id.equals(stringcode)) return true;
        }
        return false;
    }

    /**
     * Rejects the init code before scanning. With the current one-entry list the scan alone would
     * reject it as well, so only 20004000 returns true. A null ID throws NullPointerException at
     * equalsIgnoreCase.
     */
    public static boolean isTelepassSubscription(SubscriptionCatalogueItem service) {
        String stringcode = service.getId();
        if(stringcode.equalsIgnoreCase(SERVICE_ID_TELEPASSINIT)){
            return false;
        }
        for (String id : TELEPASSPAY_SERVICES) {
            if (id.equals(stringcode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for 20006000. Ignoring case changes nothing for these all-digit codes. A null ID
     * throws NullPointerException.
     */
    public static boolean isTelepassInitSubscription(SubscriptionCatalogueItem service) {
        String stringcode = service.getId();

        if (stringcode.equalsIgnoreCase(SERVICE_ID_TELEPASSINIT)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the shared array itself, not a copy, so writing into it changes what
     * isUCLiveSubscription matches.
     */
    public static String[] ucLiveSubscriptionsCodes() {
        return UCLIVE_SUBSCRIPTIONS;
    }

    /**
     * Same shared array that isGapFillerSubscription scans, so writes by a caller change its
     * result.
     */
    public static String[] gapFillerSubscriptionsCodes() {
        return GAP_FILLER_SUBSCRIPTIONS;
    }

    /**
     * Maps the three My Assistant codes to string-resource labels. Any other code, including other
     * gap-filler codes, comes back unchanged. A null argument throws NullPointerException in the
     * string switch.
     */
    public static String getMyAssistantServiceNameFromId(String serviceIdString) {
        switch (serviceIdString) {
            case SERVICE_ID_GAP_FILLER_BREAKDOWN_CALL:
                return ContextApplication.getContext().getString(R.string.ST_02_05);
            case SERVICE_ID_GAP_FILLER_EMERGENCY_CALL:
                return ContextApplication.getContext().getString(R.string.ST_02_04);
            case SERVICE_ID_GAP_FILLER_STOLEN_VEHICLE_TRACKING:
                return ContextApplication.getContext().getString(R.string.ST_02_06);
        }
        return serviceIdString;
    }

    /**
     * Uses the same scheme for the seven remote control codes. Remote monitoring 20000008 is a
     * gap-filler code with no case here, so it comes back as the raw ID.
     */
    public static String getRemoteControlServiceNameFromId(String serviceIdString) {
        switch (serviceIdString) {
            case SERVICE_ID_GAP_FILLER_FIND_MY_CAR:
                return ContextApplication.getContext().getString(R.string.ST_02_08);
            case SERVICE_ID_GAP_FILLER_OPEN_CLOSE_DOORS:
                return ContextApplication.getContext().getString(R.string.ST_02_09);
            case SERVICE_ID_GAP_FILLER_OPEN_TRUNK:
                return ContextApplication.getContext().getString(R.string.ST_02_15);
            case SERVICE_ID_GAP_FILLER_FLASH_LIGHT:
                return ContextApplication.getContext().getString(R.string.ST_02_16);
            case SERVICE_ID_GAP_FILLER_GEOFENCING:
                return ContextApplication.getContext().getString(R.string.ST_02_10);
            case SERVICE_ID_GAP_FILLER_SPEEDFENCING:
                return ContextApplication.getContext().getString(R.string.ST_02_11);
            case SERVICE_ID_GAP_FILLER_REMINDER:
                return ContextApplication.getContext().getString(R.string.ST_02_14);
        }
        return serviceIdString;
    }

    /**
     * These getters also return the internal arrays directly, not copies.
     */
    public static String[] getMyAssistantServices() {
        return MY_ASSISTANT_SERVICES;
    }

    public static String[] getMyRemoteControlServices() {
        return MY_REMOTE_CONTROL_SERVICES;
    }

    public static String[] getTelepasspayServices() {
        return TELEPASSPAY_SERVICES;
    }

    /**
     * Returns its argument unchanged; no lookup is done.
     */
    public static String getNameForService(String serviceIdString) {
        return serviceIdString;
    }

    public static String getTelepasspayInitService() {
        return SERVICE_ID_TELEPASSINIT;
    }

    public static String getTelepassAcceptDialogService() {
        return SERVICE_ID_TELEPASSACCEPT;
    }
}
