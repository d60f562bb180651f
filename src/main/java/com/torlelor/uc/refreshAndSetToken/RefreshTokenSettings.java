/*
 * Holds static switches and timing constants for token refresh and SetAccessToken retries.
 */
package com.torlelor.uc.refreshAndSetToken;

public class RefreshTokenSettings {

    public static final int REFRESH_FAILED_ATTEMPTS = 2;

    public static boolean checkTokenExpiration = true;
    public static boolean forceExpiring = true;

    public class Timings {
        public static final boolean useFixedTimings = false;

        public static final long SCHEDULED_REFRESH_ANTICIPATION = 600L;
        public static final long SCHEDULED_EVENTS_REFRESH_INTERVAL = 60L;
        public static final long SCHEDULED_EVENTS_REFRESH_INTERVAL_RESCHEDULE = 60L;
        public static final long SCHEDULED_EVENTS_REFRESH_INTERVAL_FAILED = 5L;
        public static final long SCHEDULED_EVENTS_REFRESH_UNAVAILABLE = 10L;
        /**
         * Delay handed to RefreshTokenAlarmReceiver when a SetAccessToken attempt fails; the retry
         * log reports it in seconds.
         */
        public static final long SCHEDULED_EVENTS_SETACCESSTOKEN_RESCHEDULE = 30L;

    }
}
