package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the deletion of
 * an alert on OnStar
 */
public interface DeleteAlertListener {

    /**
     * Success carries no data, and failure carries the server status code.
     */
    void onAlertDeletionSuccessful();
    void onAlertDeletionFailed(int serverStatus);

}
