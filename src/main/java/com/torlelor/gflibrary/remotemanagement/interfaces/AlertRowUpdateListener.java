package com.torlelor.gflibrary.remotemanagement.interfaces;

import com.torlelor.common.interfaces.AlertInterface;

import java.util.List;

/**
 * Declaration of the interface to implement in order to receive updates about the
 * states of the visual components related to the alert rows of the action panel.
 */
public interface AlertRowUpdateListener {

    /**
     * Every row event passes the alert type with its list, so one listener can handle rows of
     * several types.
     */
    void onAddingAlertRow(String type, List<? extends AlertInterface> listOfAlerts);

    void onDeletingAlertRow(String type, List<? extends AlertInterface> listOfAlerts, int indexRow);

    void onEnablingAlertRow(String type, List<? extends AlertInterface> listOfAlerts, int position, boolean enable);

    void onAlertRowSelected(String type, List<? extends AlertInterface> listOfAlerts, int position);

}
