package com.torlelor.uc.telepasspay.data.networking.rest.response;

public enum OPStatus {
    OK,;

    /**
     * @param statusString: status string to convert.
     * @return correct value from enumeration, null if not found
     */
    public static OPStatus getValueOf(final String statusString) {
        // Exact, case-sensitive match. statusString must be non-null, because switching on a null
        // String throws.
        switch (statusString) {
            case "OK":
                return OK;
            default:
                return null;
        }
    }
}
