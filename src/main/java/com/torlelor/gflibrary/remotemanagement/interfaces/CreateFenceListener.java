package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the
 * creation of a fence on OnStar
 */
public interface CreateFenceListener {

    /**
     * Success carries no data, and failure carries the server status code.
     */
    void onFenceCreated();
    void onFenceCreationFailed(int serverStatus);

}
