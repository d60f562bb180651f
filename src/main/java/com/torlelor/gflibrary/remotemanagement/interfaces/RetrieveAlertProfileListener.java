package com.torlelor.gflibrary.remotemanagement.interfaces;

import com.torlelor.common.interfaces.AlertInterface;

import java.util.ArrayList;

/**
 * Declaration of the interface to implement in order to receive updates about the execution
 * of a getUserAlertProfile command
 */
public interface RetrieveAlertProfileListener {

    /**
     * Both outcomes carry the alert type, so callers can tell which profile request ended.
     */
    void onAlertProfileRetrieved(String type, ArrayList<? extends AlertInterface> listOfAlerts);
    void onAlertProfileRetrieveFailed(String type, int serverStatus);

}
