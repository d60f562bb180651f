package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the execution
 * of the open-close doors command to a car
 */
public interface OpenCloseDoorsListener {

    /**
     * Success reports the door state as isDoorOpen, and failure reports the server status.
     */
    void onDoorCommandSuccessful(boolean isDoorOpen);
    void onDoorCommandFailed(int serverStatus);

}
