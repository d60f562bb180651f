package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the
 * execution of the pin validation command to a car
 */
public interface CheckPinListener {

    /**
     * Success yields an event id, and failure yields only the server status.
     */
    void onCheckPinSuccessful(String eventId);
    void onCheckPinFailed(int serverStatus);

}
