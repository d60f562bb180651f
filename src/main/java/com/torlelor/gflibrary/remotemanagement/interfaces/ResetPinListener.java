package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the
 * execution of the pin reset command to a car
 */
public interface ResetPinListener {
    /**
     * Success carries no data, and failure carries the server status code.
     */
    void onPinResetSuccess();
    void onPinResetFailed(int serverStatus);
}
