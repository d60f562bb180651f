package com.telmevo.amp.core.codes;

import com.telmevo.amp.core.response.IAmpResult;
import com.telmevo.amp.core.response.IAmpResultMessage;
import com.telmevo.commons.messages.UserMessage;

/**
 * An enumeration of possible AMP results.
 */
public enum AmpResultLibrary implements IAmpResult {
    /**
     * Indicates that the pending activity has completed successfully.
     */
    SUCCESS(AmpStatusCode.SUCCESS, "Success"),

    /**
     * Indicates that the execution has concluded without performing any meaningful action. For example, if the
     * application attempts to delete a song that has already been deleted.
     */
    REDUNDANT(AmpStatusCode.REDUNDANT, "Redundant"),

    /**
     * The AMP Provider has accepted the command and is performing the operation within the command. If the operation
     * performed by the command need some more time before a result can be delivered then the command results in a
     * PENDING result
     */
    PENDING(AmpStatusCode.PENDING, "Pending"),

    /**
     * The operation recovered from an error.
     */
    RECOVERED(AmpStatusCode.RECOVERED, "Recovered"),

    /**
     * The specified provider could not be identified.
     */
    PROVIDER_NOT_FOUND(AmpStatusCode.PROVIDER_NOT_FOUND, "Provider not found"),

    /**
     * The call could not be initiated because the requested provider has been marked as disabled.
     */
    PROVIDER_DISABLED(AmpStatusCode.PROVIDER_DISABLED, "Provider is disabled"),

    /**
     * The provider has no subscription.
     */
    PROVIDER_UNLINKED(AmpStatusCode.PROVIDER_DISABLED, "Provider has no subscription"),

    /**
     * AMP cannot perform any operation because an essential resource has not been initialized. For example, when a user
     * is logged out of the provider or when the provider's catalog is not still available
     */
    NOT_INITIALIZED(AmpStatusCode.PROVIDER_DISABLED, "Provider not initialized yet"),

    /**
     * AMP cannot perform the operation because the provider needs to be initialized. This typically happens upon change
     * in user data. If the user chooses not to perform the initialization then the operation cannot proceed
     */
    CONFIG_REQUIRED(AmpStatusCode.CONFIG_REQUIRED, "Provider needs initializing"),

    /**
     * Indicates that either this version of the Application is becoming too old or the server is requesting
     * newer than expected data model.
     */
    VERSION_INCOMPATIBLE(AmpStatusCode.VERSION_INCOMPATIBLE, null),

    /**
     * Indicates that this version of the application is not compatible with the
     * AMP Client's version.
     */
    CLIENT_VERSION_INCOMPATIBLE(AmpStatusCode.CLIENT_VERSION_INCOMPATIBLE, null),

    /**
     * AMP is waiting for the account sign-in to complete.
     */
    PROCESSING_SIGN_IN(AmpStatusCode.SYSTEM_BUSY, "Waiting for account sign-in"),

    /*
     * The account sign-in is taking longer than expected.
     */
    PROCESSING_SIGN_IN_EXTENDED(AmpStatusCode.SYSTEM_BUSY, "Waiting for account sign-in"),

    /**
     * AMP cannot perform the operation because it is currently updating its essential databases. The provider will
     * handle requesting the data from its remote resources.
     */
    DOWNLOADING_DATABASE(AmpStatusCode.SYSTEM_BUSY, "Requesting remote content"),

    /**
     * AMP cannot perform the operation because it is currently updating its essential databases. The provider will
     * handle querying against its local data to generate the database.
     */
    GENERATING_DATABASE(AmpStatusCode.SYSTEM_BUSY, "Populating local content"),

    /**
     * A subscriber to the provider is present but does not have an available user ID
     */
    USER_MISSING_USER_INFO(AmpStatusCode.ACCOUNT_NOT_LINKED, "No subscription for service"),

    /**
     * Either login or password is missing.  So sign-in is not possible.
     */
    USER_MISSING_CREDENTIALS(AmpStatusCode.ACCOUNT_NOT_LINKED, "No credentials to log in"),

    /**
     * AMP cannot perform the requested operation because the user is not linked to the provider. For example, when the
     * user attempts to search without having signed in to a provider
     */
    USER_UNLINKED_USER(AmpStatusCode.ACCOUNT_NOT_LINKED, "No account linked"),

    /**
     * AMP cannot perform the requested operation because the user is not logged in with the provider. For example, when
     * the user cannot be authenticated
     */
    USER_INVALID_CREDENTIALS(AmpStatusCode.ACCOUNT_BAD_CREDENTIALS, "Attempted to sign-in but rejected credentials"),

    /*
     * The signed-in state was lost.
     */
    SIGNED_OUT(AmpStatusCode.ACCOUNT_LOGGED_OUT, "Lost signed-in state"),

    /**
     * Custom tells the AmpOperation that the sign-in was unsuccessful for some reason. It should basically send the
     * user back to login
     */
    SIGN_IN_FAILED(AmpStatusCode.ACCOUNT_LOGGED_OUT, "Attempted to sign-in but failed"),

    /*
     * The session can successfully sign-in but does not recognize who the currently signed-in user is.
     */
    SIGN_IN_LOST(AmpStatusCode.ACCOUNT_LOGGED_OUT, "Provider could not recover sign-in"),

    /*
     * A command initiated a sign-in when the SignInRequired flag was ON. The flag was then turned OFF and
     * the command was unable to continue. Most likely, the user signed out mid-operation.
     */
    SIGN_FLAG_MISMATCH(AmpStatusCode.ACCOUNT_LOGGED_OUT, "Provider sign-out during processing"),

    /*
     * The session is not in an expected state: it should be inited and signed-in, but is not.
     * Most likely, the session has become invalidated mid-operation.
     */
    SESSION_INVALID(AmpStatusCode.ACCOUNT_LOGGED_OUT, "Provider clean-up during processing"),

    /*
     * The session can still perform the command but can no longer perform any post-processing:
     * It was cancelled, inited with a different account or signed out.
     */
    SESSION_LOST(AmpStatusCode.ACCOUNT_LOGGED_OUT, "Provider clean-up during processing"),

    /*
     * A command initiated when the session was ready for transfer and finished during transfer.
     * Most likely, the user started logging in.
     */
    SESSION_FLAG_MISMATCH(AmpStatusCode.ACCOUNT_LOGGED_OUT, "Provider clean-up during processing"),

    /**
     * AMP cannot perform the requested operation because the network is currently unavailable. For example, in Airplane
     * mode, and so on
     */
    NETWORK_UNAVAILABLE(AmpStatusCode.NETWORK_DISCONNECTED, "No active network detected"),

    /*
     * A specific type of network unavailable.
     */
    NETWORK_AIRPLANE_MODE(AmpStatusCode.NETWORK_AIRPLANE_MODE, "Airplane mode is turned ON"),

    /**
     * AMP cannot perform the requested operation because the connection with the network is slow or has timed out.
     */
    NETWORK_TIMEOUT(AmpStatusCode.NETWORK_TIMEOUT, "Connection timed out"),

    /**
     * AMP could not resolve the DNS host name of the desired URL. The URL supplied by the application could be incorrect
     * or the network may be down
     */
    NETWORK_UNKNOWN_HOST(AmpStatusCode.NETWORK_CONNECTION_ERROR, "Unable to find host"),

    /**
     * AMP encountered a Network I/O error. This code indicates a generic error
     */
    NETWORK_IO_ERROR(AmpStatusCode.NETWORK_CONNECTION_ERROR, "Network connection error"),

    /**
     * The network failed to complete the connection.
     */
    NETWORK_CONNECTION_ERROR(AmpStatusCode.NETWORK_CONNECTION_ERROR, "Network failed to complete connection"),

    /**
     * The server is unable to accept more connections at this time. The client should back off and try again later.
     */
    SERVER_BUSY(AmpStatusCode.SERVER_BUSY, "The server is busy. Try again later"),

    /*
     * The server's response code is not what was expected.
     */
    SERVER_HTTP_FAILED(AmpStatusCode.SERVER_RESPONSE_UNSUCCESSFUL, "Server response code not successful"),

    /*
     * The server's response code is technically OK but did not contain accepted feedback.
     */
    SERVER_HTTP_UNEXPECTED(AmpStatusCode.SERVER_RESPONSE_UNEXPECTED, "Server response code unexpected"),

    /*
     * The server returned a FileNotFound exception.
     */
    SERVER_HTTP_MISSING_RESOURCE(AmpStatusCode.SERVER_RESOURCE_ERROR, "Server response code claiming resource not found"),

    /**
     * The command is not accepted for the current provider state.
     */
    COMMAND_STALE(AmpStatusCode.OPERATION_PROHIBITED, "Command not accepted for current provider state"),

    /**
     * Indicates that a particular AMP Provider has not implemented an AMP command and hence cannot perform that
     * particular command.
     */
    COMMAND_DISABLED(AmpStatusCode.OPERATION_PROHIBITED, null),

    /**
     * The requested command is not known.
     */
    UNKNOWN_COMMAND(AmpStatusCode.INVALID_ARGUMENT, "Command not known"),

    /**
     * The Application has not updated the AmpState about its current location.
     */
    UNKNOWN_LOCATION(AmpStatusCode.LOCATION_MISSING, "Local location is unknown"),

    /*
     * The Application has told the AMP Command that it is working with an incompatible screen.
     */
    INVALID_LOCATION(AmpStatusCode.LOCATION_INVALID, "Local location is invalid"),

    /**
     * AMP cannot perform the operation because some required parameter is missing. For example, not supplying the list
     * of songs to store in the playlist
     */
    MISSING_PARAMETER(AmpStatusCode.MISSING_ARGUMENT, "Parameter is missing"),

    /*
     * The request is being sent with incorrect data that is not suitable for processing.
     */
    INVALID_PARAMETER(AmpStatusCode.INVALID_ARGUMENT, "Parameter is empty or invalid"),

    /*
     * Failed to update or the push command failed.
     */
    DB_WRITE_ERROR(AmpStatusCode.RESOURCE_ERROR, "Database push failed"),

    /*
     * The database fetch returned null.
     */
    MISSING_DB_ITEM(AmpStatusCode.RESOURCE_ERROR, "Database fetch returned null"),

    /*
     * xml, json parse exception
     */
    PARSE_EXCEPTION(AmpStatusCode.CLIENT_VERSION_INCOMPATIBLE, "Error parsing structured data"),

    /*
     * The provider could not identify which subscription level the user has purchased
     */
    PERMISSION_UNKNOWN(AmpStatusCode.ACCOUNT_SUBSCRIPTION_ERROR, null),

    /*
     * The function doesn't work given the permissions that the provider has obtained
     */
    PERMISSIONS_ERROR(AmpStatusCode.ACCOUNT_LIMITED_ACCESS, null),

    /**
     * A general report that AMP is unable to proceed because the application state has been rendered invalid somehow
     */
    BAD_STATE(AmpStatusCode.OPERATION_PROHIBITED, null),

    /**
     * The current search has already been aborted
     */
    SEARCH_ABORTED(AmpStatusCode.SUCCESS, "Search canceled"),

    /**
     * Another search cannot be canceled.
     */
    SEARCH_ABORT_IGNORED(AmpStatusCode.OPERATION_PROHIBITED, "Cannot cancel another search"),

    /**
     * The given sessionID does not match any currently open session.
     */
    SEARCH_SESSION_LOST(AmpStatusCode.INVALID_ARGUMENT, "Invalid search result request."),

    /**
     * Limit reached for particular transaction
     */
    LIMIT_REACHED(AmpStatusCode.LIMIT_REACHED, "Limit reached in"),

    /**
     * Intended to be thrown when a customer requests content outside of their region.
     */
    REGION_RESTRICTION(AmpStatusCode.REGION_RESTRICTION, null),

    /**
     * Media Source Manager is missing.  Check device.
     */
    MISSING_MEDIA_SOURCE_MANAGER(AmpStatusCode.RESOURCE_ERROR, null),

    /**
     * A particular provider has run out of tracks to play in radio,
     * shuffle or others.
     */
    RUN_OUT_OF_TRACK(AmpStatusCode.RUN_OUT_OF_TRACK, null),

    /**
     * Default used for exceptions that find their way to the client UI.
     */
    UNCAUGHT(AmpStatusCode.UNKNOWN, "Uncaught exception"),

    /*
     * Used for debug-specific exceptions.
     */
    DEBUG(AmpStatusCode.UNKNOWN, "Debug specific exception"),

    /*
     * To keep track of the return error codes not processed by the client at this time.
     */
    UNKNOWN(AmpStatusCode.UNKNOWN, null);

    /**
     * Several entries share one status code, so status and sub-status do not identify an entry.
     * NETWORK_UNKNOWN_HOST, NETWORK_IO_ERROR and NETWORK_CONNECTION_ERROR all report 510:4.
     * Compare the enum constant itself when the exact cause matters.
     */
    private final AmpStatusCode statusCode;
    /**
     * May be null; getLogMessage then falls back to the status code's description.
     */
    private final String logMessage;
    private final IAmpResultMessage message;

    /**
     * Numbers and user text come from the AmpStatusCode; only the log text is set per entry. Each
     * constant is a single shared instance with final fields.
     */
    private AmpResultLibrary(final AmpStatusCode statusCode, final String logMessage) {
        this.statusCode = statusCode;
        this.logMessage = logMessage;
        this.message = null;
    }

    /*
     * See if this is a successful result.
     *
     * @return True if this is a successful result.
     */
    @Override
    public boolean isSuccess() {
        // Success is decided by group, not by the entry. REDUNDANT, PENDING, RECOVERED and
        // SEARCH_ABORTED all return true because their codes sit in the SUCCESS group.
        return (statusCode.getStatus() == AmpStatusGroup.SUCCESS);
    }

    /*
     * Return the status of this result.
     *
     * @return The result status (success or failure).
     */
    @Override
    public int getStatus() {
        // Returns the group's number, not an ordinal: for NETWORK_TIMEOUT this is 510, taken from
        // AmpStatusGroup.NETWORK.
        return statusCode.getStatus().getCode();
    }

    /*
     * Returns the sub status of this result.
     *
     * @return The sub status.
     */
    @Override
    public int getSubStatus() {
        // Sub-status only has meaning together with getStatus, since 1 recurs in many groups. For
        // example, CONFIG_REQUIRED reports 500:1 and PROCESSING_SIGN_IN reports 503:1.
        return statusCode.getSubStatus();
    }

    /*
     * Returns the log message of this result.
     *
     * @return The log message.
     */
    @Override
    public String getLogMessage() {
        // Entries declared with a null log message, such as VERSION_INCOMPATIBLE, COMMAND_DISABLED
        // and UNKNOWN, log the toString of their status code's user message instead.
        return (logMessage == null ? statusCode.getDescription().toString() : logMessage);
    }

    @Override
    public UserMessage getUserMessage() {
        // Ignores the entry's log text, so all entries sharing a status code show the same user
        // message. DOWNLOADING_DATABASE and GENERATING_DATABASE both show the SYSTEM_BUSY message.
        return statusCode.getDescription();
    }

    /**
     * Returns the message of this result.
     *
     * @return The result message.
     */
    @Override
    public IAmpResultMessage getMessage() {
        return this.message;
    }

    /**
     * Returns a human-readable summary of this AmpResult object.
     */
    @Override
    public String toString() {
        // NETWORK_TIMEOUT prints as "AmpResultLibrary[NETWORK_TIMEOUT] 510:3 Connection timed
        // out". The trailing text follows getLogMessage, including its fallback.
        return String.format("AmpResultLibrary[%s] %d:%d %s",
            this.name(), this.getStatus(), this.getSubStatus(), this.getLogMessage());
    }
}
