package com.torlelor.common.refreshtokenmanagement.enums;

/**
 * Defines statuses of possible responses.
 */

public enum ResponseStatus {
    /**
     * One of these values accompanies each onRefreshTokenFailed call.
     */
    OK,
    KO,
    SERVICE_UNAVAILABLE,
    INVALID_REFRESH_TOKEN
}
