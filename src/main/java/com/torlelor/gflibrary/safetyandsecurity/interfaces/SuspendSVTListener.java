/*
 * Suspension result callback: success hands back the emergency contact list, and failure hands
 * back only an integer error code.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

import com.torlelor.common.gfmodels.EmergencyContact;

import java.util.List;

public interface SuspendSVTListener {
    public void onSuccessSuspension(List<EmergencyContact> emergencyContacts);

    public void onFailedSuspension(int errorCode);
}
