/*
 * Status-retrieval callback: success delivers emergency contacts, and failure delivers only an
 * integer error code.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

import com.torlelor.common.gfmodels.EmergencyContact;

import java.util.List;

public interface RetrieveSVTListener {
    public void onSuccessRetrieveStatus(List<EmergencyContact> emergencyContacts);

    public void onFailedRetrieveStatus(int errorCode);
}
