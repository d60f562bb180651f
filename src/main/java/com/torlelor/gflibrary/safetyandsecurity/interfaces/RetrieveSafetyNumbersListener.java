/*
 * Callback for loading personal safety numbers. It signals that a backend fetch has started,
 * delivers contacts read from Realm with a flag for cached data, or reports an error code with a
 * contact list.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

import com.torlelor.common.gfmodels.PersonalContact;

import java.util.List;

public interface RetrieveSafetyNumbersListener {
    void onRetrievingSafetyNumberFromBE();

    public void onSafetyNumbersRetrievedFromRealm(List<PersonalContact> personalContacts, boolean isGettingCache);

    public void onSafetyNumbersRetrievedError(int errorCode, List<PersonalContact> personalContacts);
}
