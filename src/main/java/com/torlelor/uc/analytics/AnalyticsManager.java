/*
 * Lazily created singleton for logging named events, each with any number of EventAttribute
 * name/value pairs. getInstance is synchronized and builds the single instance on its first call.
 * EventAttribute holds either a string or a number, and isString records which one it holds.
 */
package com.torlelor.uc.analytics;

import android.content.Context;

public class AnalyticsManager {

    private static AnalyticsManager instance;

    public static final String GET_USER_TAG = "GET USER AND VINS FIRED";
    public static final String GET_USER_WHERE_TAG = "FIRED FROM";

    private AnalyticsManager() {
    }

    public synchronized static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public static void init(Context context) {
    }

    public void logEvent(String name, EventAttribute... eventAttributes) {
    }

    // Utility class to pass event attribute to logEvent method
    public static class EventAttribute {

        private String name;

        private Number valueNumber;
        private String valueString;

        /**
         * True when built with the String constructor. Readers check it to know whether
         * getValueString or getValueNumer holds the value; the other one is null.
         */
        private boolean isString;

        public EventAttribute(String name, String valueString) {

            this.name = name;
            this.valueString = valueString;
            isString = true;
        }

        public EventAttribute(String name, Number valueNumber) {

            this.name = name;
            this.valueNumber = valueNumber;
            isString = false;

        }

        public String getName() {
            return name;
        }

        public String getValueString() {
            return valueString;
        }

        public Number getValueNumer() {
            return valueNumber;
        }

        public boolean isString() {
            return isString;
        }
    }
}
