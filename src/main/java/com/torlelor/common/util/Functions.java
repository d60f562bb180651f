package com.torlelor.common.util;

/**
 * Utility class to implement common functions.
 */
public class Functions {
    /**
     * Check if a String is null, empty or blank.
     *
     * @param s A string, may be null.
     * @return True if it's null, empty or blank, false otherwise.
     */
    public static boolean stringIsNullOrEmpty(String s) {
        if (s == null) {
            return true;
        }
        if (s.isEmpty()) {
            return true;
        }
        // trim() strips characters up to U+0020, so " \t" counts as empty; other Unicode spaces do
        // not.
        if (s.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Check if 2 Strings are equal ignoring case.
     *
     * @param s1 First string to be compared, may be null.
     * @param s2 Second string to be compared, may be null.
     * @return True if they're equal ignoring case, or both are null or empty. False otherwise.
     */
    public static boolean stringsAreEquals(String s1, String s2) {
        // null, "" and "  " all compare equal to each other; "A" equals "a"; "a" against null is
        // false.
        if (!stringIsNullOrEmpty(s1) && !stringIsNullOrEmpty(s2) && s1.equalsIgnoreCase(s2)) {
            return true;
        } else if (stringIsNullOrEmpty(s1) && stringIsNullOrEmpty(s2)) {
            return true;
        } else {
            return false;
        }
    }
}
