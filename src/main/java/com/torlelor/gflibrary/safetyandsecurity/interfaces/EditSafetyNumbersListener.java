/*
 * Result callback for a safety-number edit. EditSafetyNumbersExecutor calls success after saving
 * to Realm, and calls error with the same list and index.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

import com.torlelor.common.gfmodels.PersonalContact;

import java.util.List;

public interface EditSafetyNumbersListener {
    public void onSafetyNumbersEdited(List<PersonalContact> personalContacts, int contactEdited);

    public void onSafetyNumbersEditingError(List<PersonalContact> personalContacts, int contactEdited);
}
