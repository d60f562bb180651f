package com.telmevo.amp.core.codes;

/**
 * Gives the status half of an AMP result. SUCCESS is 0 and every failure group is in the 500s. The
 * numbers are not contiguous: 504 and 507 to 509 are unassigned, so codes cannot be derived from
 * ordinal().
 */
public enum AmpStatusGroup {
    /**
     * The call was successful.
     */
    SUCCESS(0),

    /**
     * AmpAgent requires either new data model or an app update.
     */
    CONFIGURATION(500),

    /**
     * The agent has been asked to (re)enter an invalid state.
     */
    INVALID_STATE_ERROR(501),

    /**
     * The internal library provided an session with erroneous responses
     */
    RESOURCE_ERROR(502),

    /**
     * The agent is either too busy or too far deep into another call to react to this request.
     */
    BUSY(503),

    /**
     * The AMP client requested an operation that the AMP library has decided cannot be performed.
     */
    INVALID_OPERATION(505),

    /**
     * An error occurred during media playback.
     */
    MEDIA_ERROR(506),

    /**
     * The call could not reach the intended destination because the call could not form a connection to reach a
     * server.
     */
    NETWORK(510),

    /**
     * The account used to sign into the service could not perform the requested operator. It implies that the user has
     * not been signed in
     */
    USER_ACCOUNT(515),

    /**
     * General server error.
     */
    SERVER(516),

    /**
     * An internal error occurred where the server either caused redundant errors or caused unhandled exceptions.
     */
    PROVIDER_ERROR(598),

    /**
     * An error occurred but it does not fall within any AMP Status.
     */
    UNKNOWN(599);

    private final int code;

    private AmpStatusGroup(final int code) {
        this.code = code;
    }

    /**
     * AmpResultLibrary.getStatus reports this value.
     */
    public int getCode() {
        return this.code;
    }
}
