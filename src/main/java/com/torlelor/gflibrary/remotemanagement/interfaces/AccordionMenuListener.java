package com.torlelor.gflibrary.remotemanagement.interfaces;

/**
 * Declaration of the interface to implement in order to receive updates about the
 * accordion menu displayed on the map
 */
public interface AccordionMenuListener {
    /**
     * Receives the number of alerts after each accordion menu update.
     */
    void onAccordionMenuUpdated(int numberOfAlert);
}
