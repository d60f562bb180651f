package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the execution
 * of the open trunk command to a car
 */
public interface OpenTrunkListener {

    /**
     * Success yields an event id, and failure yields only the server status.
     */
    void onOpenTrunkSuccessful(String eventId);
    void onOpenTrunkFailed(int serverStatus);

}
