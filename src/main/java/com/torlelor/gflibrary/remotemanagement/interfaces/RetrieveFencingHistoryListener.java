package com.torlelor.gflibrary.remotemanagement.interfaces;

import com.torlelor.gflibrary.remotemanagement.models.HistoryItem;

import java.util.List;

/**
 * Declaration of the interface to implement in order to receive updates about the execution
 * of a getFencingHistory command
 */
public interface RetrieveFencingHistoryListener {

    /**
     * Failure carries no server status, unlike the other listeners here.
     */
    void onFencingHistoryRetrieved(List<HistoryItem> listOfAlerts);
    void onFencingHistoryRetrieveFailed();

}
