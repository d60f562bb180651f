/*
 * Stand-in for the voice/head-unit link SDK's StringUtils (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.commons.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
