package com.telmevo.amp.core.codes;

import com.ixnotec.dcs.sdk.core.amp.reference.messages.StatusMessages;
import com.telmevo.commons.messages.UserMessage;

/**
 * The list of possible responses when an AmpResult is generated.
 */
public enum AmpStatusCode {
    /**
     * The call was successful.
     */
    SUCCESS(AmpStatusGroup.SUCCESS, 0, StatusMessages.MESSAGE_STATUS_CODE_SUCCESS),

    /**
     * The call did not have any effect on the user's data.
     * (For example, the user attempted to delete an item that was already deleted.)
     */
    REDUNDANT(AmpStatusGroup.SUCCESS, 1, StatusMessages.MESSAGE_STATUS_CODE_SUCCESS),

    /**
     * The result for this call will be provided later, probably asynchronously.
     * (For example, the call requires searching the user's collection but has been passed off
     * to a search thread.)
     */
    PENDING(AmpStatusGroup.SUCCESS, 0, StatusMessages.MESSAGE_STATUS_CODE_SUCCESS),

    /**
     * The call recovered from an error and was successful.
     */
    RECOVERED(AmpStatusGroup.SUCCESS, 0, StatusMessages.MESSAGE_STATUS_CODE_SUCCESS),

    /**
     * The provider requires initialization.
     */
    CONFIG_REQUIRED(AmpStatusGroup.CONFIGURATION, 1, StatusMessages.MESSAGE_STATUS_CODE_CONFIG_REQUIRED),

    /**
     * The application is no longer compatible with the AmpAgent.
     */
    VERSION_INCOMPATIBLE(AmpStatusGroup.CONFIGURATION, 2, StatusMessages.MESSAGE_STATUS_CODE_UPDATE_APP),

    /**
     * The client is no longer compatible with this AmpAgent and should not load it.
     */
    CLIENT_VERSION_INCOMPATIBLE(AmpStatusGroup.CONFIGURATION, 3, StatusMessages.MESSAGE_STATUS_CODE_UPDATE_CLIENT),

    /**
     * A shared state is incorrect for the requested call.
     */
    @Deprecated
    STATE_ERROR(AmpStatusGroup.INVALID_STATE_ERROR, 1, StatusMessages.MESSAGE_STATUS_CODE_STALE),

    /**
     * AMP cannot perform the call because an essential resource is currently being set up.
     * For example, when a user is logging into the provider
     * and the provider subsequently initializes its downloadable content.
     */
    RESOURCE_ERROR(AmpStatusGroup.RESOURCE_ERROR, 1, StatusMessages.MESSAGE_STATUS_CODE_RESOURCE_ERROR),

    /**
     * The call could not be initiated because the requested provider has been marked as disabled.
     */
    PROVIDER_DISABLED(AmpStatusGroup.RESOURCE_ERROR, 2, StatusMessages.MESSAGE_STATUS_CODE_PROVIDER_DISABLED),

    /**
     * The call could not be initiated because the provider does not exist in the library.
     */
    PROVIDER_NOT_FOUND(AmpStatusGroup.RESOURCE_ERROR, 3, StatusMessages.MESSAGE_STATUS_CODE_PROVIDER_MISSING),

    /**
     * The agent is too busy performing another call to be able to fulfill this request.
     */
    SYSTEM_BUSY(AmpStatusGroup.BUSY, 1, StatusMessages.MESSAGE_STATUS_CODE_SYSTEM_BUSY),

    /**
     * The agent received an invalid argument for the command.
     */
    INVALID_ARGUMENT(AmpStatusGroup.INVALID_OPERATION, 1, StatusMessages.MESSAGE_STATUS_CODE_INVALID_ARGUMENT),

    /**
     * The requested operation is not allowed in the current state.
     */
    OPERATION_PROHIBITED(AmpStatusGroup.INVALID_OPERATION, 2, StatusMessages.MESSAGE_STATUS_CODE_OPERATION_PROHIBITED),

    /**
     * The location requested for a command was valid but did not make sense.
     * For example, the user tried to browse an artist's discography but selected an item that is not a valid artist.
     */
    LOCATION_MISSING(AmpStatusGroup.INVALID_OPERATION, 3, StatusMessages.MESSAGE_STATUS_CODE_LOCATION_MISSING),

    /**
     * The location requested for a command was not in the correct format. For example, requesting an empty String
     * "".
     */
    LOCATION_INVALID(AmpStatusGroup.INVALID_OPERATION, 4, StatusMessages.MESSAGE_STATUS_CODE_LOCATION_INVALID),

    /**
     * An operation has resulted in a permanent limit being reached.
     */
    LIMIT_REACHED(AmpStatusGroup.INVALID_OPERATION, 5, StatusMessages.MESSAGE_STATUS_CODE_LIMIT_REACHED),

    /**
     * An operation has been denied because a time based limit has been reached.
     */
    PERIOD_LIMIT_REACHED(AmpStatusGroup.INVALID_OPERATION, 6, StatusMessages.MESSAGE_STATUS_CODE_LIMIT_REACHED_SUB),

    /**
     * The agent did not receive one of the mandatory arguments to execute the command
     */
    MISSING_ARGUMENT(AmpStatusGroup.INVALID_OPERATION, 7, StatusMessages.MESSAGE_STATUS_CODE_MISSING_ARGUMENT),

    /**
     * The requested content is restricted in the user's region.
     */
    REGION_RESTRICTION(AmpStatusGroup.PROVIDER_ERROR, 1001, StatusMessages.MESSAGE_STATUS_CODE_REGION_RESTRICTION),

    /**
     * A particular provider has run out of tracks to play in radio,
     * shuffle or others.
     */
    RUN_OUT_OF_TRACK(AmpStatusGroup.PROVIDER_ERROR, 1009, StatusMessages.MESSAGE_STATUS_CODE_RUN_OUT_OF_TRACK),

    /**
     * An error has occurred with media playback.
     */
    MEDIA_PLAYBACK_ERROR(AmpStatusGroup.MEDIA_ERROR, 1, StatusMessages.MESSAGE_STATUS_CODE_MEDIA_PLAYBACK_ERROR),

    /**
     * A service deemed essential for media playback has lost audio focus.
     */
    AUDIO_FOCUS_LOST(AmpStatusGroup.MEDIA_ERROR, 2, StatusMessages.MESSAGE_STATUS_CODE_MEDIA_FOCUS_LOST),

    /**
     * An attempt has been made to access the internet when no network connections are enabled.
     */
    NETWORK_DISCONNECTED(AmpStatusGroup.NETWORK, 1, StatusMessages.MESSAGE_STATUS_CODE_NETWORK_DISCONNECTED),

    /**
     * An attempt has been made to access the internet when airplane mode is enabled.
     */
    NETWORK_AIRPLANE_MODE(AmpStatusGroup.NETWORK, 2, StatusMessages.MESSAGE_STATUS_CODE_NETWORK_AIRPLANE_MODE),

    /**
     * Network timed out while accessing the internet.
     */
    NETWORK_TIMEOUT(AmpStatusGroup.NETWORK, 3, StatusMessages.MESSAGE_STATUS_CODE_NETWORK_TIMEOUT),

    /**
     * A general undiagnosed network exception is keeping the call from reaching the server.
     */
    NETWORK_CONNECTION_ERROR(AmpStatusGroup.NETWORK, 4, StatusMessages.MESSAGE_STATUS_CODE_NETWORK_CONNECTION_ERROR),

    /**
     * User has been logged out
     */
    ACCOUNT_LOGGED_OUT(AmpStatusGroup.USER_ACCOUNT, 1, StatusMessages.MESSAGE_STATUS_CODE_ACCOUNT_LOGGED_OUT),

    /**
     * User login/password is incorrect
     */
    ACCOUNT_BAD_CREDENTIALS(AmpStatusGroup.USER_ACCOUNT, 2, StatusMessages.MESSAGE_STATUS_CODE_ACCOUNT_BAD_CREDENTIALS),

    /**
     * User is logged into a different device
     */
    @Deprecated
    ACCOUNT_LOGGED_IN_ELSEWHERE(AmpStatusGroup.USER_ACCOUNT, 3, StatusMessages.MESSAGE_STATUS_CODE_ACCOUNT_LOGGED_IN_ELSEWHERE),

    /**
     * User has attempted to log in with an account that lacks a provider subscription.
     */
    ACCOUNT_NOT_LINKED(AmpStatusGroup.USER_ACCOUNT, 4, StatusMessages.MESSAGE_STATUS_CODE_ACCOUNT_NOT_LINKED),

    /**
     * Too many users are using the account.
     */
    @Deprecated
    ACCOUNT_TOO_MANY_USERS(AmpStatusGroup.USER_ACCOUNT, 5, StatusMessages.MESSAGE_STATUS_CODE_ACCOUNT_TOO_MANY_USERS),

    /**
     * The existing account has access to a limited amount of the provider's content.
     */
    ACCOUNT_LIMITED_ACCESS(AmpStatusGroup.USER_ACCOUNT, 6, StatusMessages.MESSAGE_STATUS_CODE_ACCOUNT_LIMITED_ACCESS),

    /**
     * The user's current subscription level does not entitle them to the given content.
     */
    ACCOUNT_SUBSCRIPTION_ERROR(AmpStatusGroup.USER_ACCOUNT, 7, StatusMessages.MESSAGE_STATUS_CODE_ACCOUNT_SUBSCRIPTION_ERROR),

    /**
     * The server administering the content provider has reported an error when returning a resource.
     * For example, fetching a remote database.
     */
    SERVER_RESOURCE_ERROR(AmpStatusGroup.SERVER, 1, StatusMessages.MESSAGE_STATUS_CODE_SERVER_RESOURCE_ERROR),

    /**
     * The server is busy.
     */
    SERVER_BUSY(AmpStatusGroup.SERVER, 2, StatusMessages.MESSAGE_STATUS_CODE_SERVER_BUSY),

    /**
     * An HTTP response code failed to interpret.
     */
    SERVER_RESPONSE_UNSUCCESSFUL(AmpStatusGroup.SERVER, 998, StatusMessages.MESSAGE_STATUS_CODE_SERVER_RESPONSE_UNSUCCESSFUL),

    /**
     * An HTTP response code was returned as "good" but did not make sense.
     */
    SERVER_RESPONSE_UNEXPECTED(AmpStatusGroup.SERVER, 999, StatusMessages.MESSAGE_STATUS_CODE_SERVER_RESPONSE_UNEXPECTED),

    /**
     * An undiagnosed error has occurred.
     */
    UNKNOWN(AmpStatusGroup.UNKNOWN, 999, StatusMessages.MESSAGE_STATUS_CODE_UNKNOWN_ERROR);

    /**
     * This is the first half of the status pair. Many codes share a group, so the group alone only
     * gives the broad kind of outcome.
     */
    private final AmpStatusGroup group;
    /**
     * Unique only within a group, not across groups. SUCCESS, PENDING and RECOVERED all report
     * 0:0, while REDUNDANT reports 0:1. Provider and server codes use sparse values such as 1001,
     * 1009, 998 and 999.
     */
    private final int subStatus;
    /**
     * User-facing text. Codes may share one: all four SUCCESS-group codes use
     * MESSAGE_STATUS_CODE_SUCCESS.
     */
    private final UserMessage description;

    /**
     * For example, MISSING_ARGUMENT is built with INVALID_OPERATION and 7, so results using it
     * report 505:7.
     */
    AmpStatusCode(final AmpStatusGroup group, final int subStatus, final UserMessage description) {
        this.group = group;
        this.subStatus = subStatus;
        this.description = description;
    }


    /**
     * Returns the group enum, not a number; call getCode on it for the numeric status.
     */
    public AmpStatusGroup getStatus() {
        return this.group;
    }

    public int getSubStatus() {
        return this.subStatus;
    }

    /**
     * AmpResultLibrary also uses this as the fallback log text when an entry has no log message of
     * its own.
     */
    public UserMessage getDescription() {
        return this.description;
    }
}
