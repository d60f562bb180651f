/*
 * Callback for editing contacts: one method gets the contact list, the edited index, the new
 * prefix and number, and the row view to refresh. Two more mark the start and end of editing the
 * primary contact on a non-expanded list.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

import android.view.View;

import com.torlelor.common.gfmodels.PersonalContact;

import java.util.List;

public interface  EditContactListener {
    void onContactEdited(List<PersonalContact> personalContacts, int contactEdited, String newPrefix, String newNumber,View itemViewToBeUpdated);
    void onEditingPrimaryContactOnNonExpandedListStarted();
    void onEditingPrimaryContactOnNonExpandedListCompleted();
}
