package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the execution
 * of the blinking light command to a car
 */
public interface BlinkLightsListener {

    /**
     * Failure reports the server status, while success reports the command's event id.
     */
    void onBlinkLightsFailed(int serverStatus);

    void onBlinkLightsSuccessful(String eventId);

}
