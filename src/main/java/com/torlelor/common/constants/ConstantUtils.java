package com.torlelor.common.constants;

/**
 * Shared numeric thresholds. Each *_TEST constant sits beside its regular counterpart and keeps
 * its own value.
 */
public class ConstantUtils {

    /**
     * The acceptable odometer value between IVI and Third Party Application
     */
    public static final int ODOMETER_VALUE = 8000;
    public static final int ODOMETER_VALUE_TEST = 14000;
    /**
     * The number of iterations where change exists between odometer value of IVI
     * and odometer value of Third Party Application.
     */
    public static final int KEYOFF_THRESHHOLD = 1;
    public static final int KEYOFF_THRESHHOLD_TEST = 3;
    /**
     * The duration we are postponing the next popup after showing the popup to the customer.
     */
    public static final int DURATION_TO_SHOW_NEXT_POPUP = 60 * 24 * 90;
    public static final int DURATION_TO_SHOW_NEXT_POPUP_TEST = 5;
    public static final int SHOW_BANNER_THRESHHOLD_TEST = 1;
    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 100;
    public static final String UCONNECT_GOOGLE_PLAY_ADDRESS = "https://play.google.com/store/apps/details?id=com.torlelor.uc&hl=en";
}
