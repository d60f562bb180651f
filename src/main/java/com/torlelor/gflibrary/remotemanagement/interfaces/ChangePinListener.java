package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the
 * execution of the pin change command to a car
 */
public interface ChangePinListener {

    /**
     * Success carries no data, and failure carries the server status code.
     */
    void onPinChanged();
    void onPinChangeFailed(int serverStatus);

}
