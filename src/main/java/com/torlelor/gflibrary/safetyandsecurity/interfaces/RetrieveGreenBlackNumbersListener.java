/*
 * Receives emergency contacts read from Realm. The error method also passes the contacts Realm
 * still holds, together with a code and a flag saying whether to show a dialog.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

import com.torlelor.common.gfmodels.EmergencyContact;

import java.util.List;

public interface RetrieveGreenBlackNumbersListener {
    public void onGreenBlackNumbersRetrievedFromRealm(List<EmergencyContact> emergencyContacts);

    public void onGreenBlackNumbersRetrievedError(int errorCode,boolean isShouldShowErrorDialog, List<EmergencyContact> emergencyContacts);
}
