package com.torlelor.gflibrary.remotemanagement.interfaces;

import com.torlelor.common.interfaces.AlertInterface;

import java.util.List;

/**
 * Declaration of the interface to implement in order to receive updates about the enabling of
 * alerts on a car
 */
public interface EnableAlertListener {

    /**
     * Completion hands back the alert list, and failure gives only the server status.
     */
    void onAlertEnablingCompleted(List<? extends AlertInterface> listOfAlerts);
    void onAlertEnablingFailed(int serverStatus);

}
