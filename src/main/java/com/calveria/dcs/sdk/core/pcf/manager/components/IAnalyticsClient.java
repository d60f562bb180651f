package com.calveria.dcs.sdk.core.pcf.manager.components;

/**
 * An interface for classes implementing a data analytics client.
 */
public interface IAnalyticsClient {
    /**
     * Requests to log a specific session event to the data analytics.
     *
     * @param session The session with which the event is associated.
     * @param event The name of the event.
     * @return If the request was successfully sent to the data analytics server.
     */
    boolean log(Object session, String event);

    /**
     * Request to record the endpointing(s) of a specific session.
     *
     * @param session The session for which the endpointing(s) will be recorded.
     * @param nEpt The endpointing value to record for the session.
     * @return If the request was successfully sent to the data analytics server.
     */
    boolean setGated(Object session, int nEpt);
}
