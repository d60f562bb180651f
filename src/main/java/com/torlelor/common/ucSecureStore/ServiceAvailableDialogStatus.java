/*
 * Realm-stored dialog flag tied to an id string. There is no primary key, and the id can only be
 * set through the two-argument constructor.
 */
package com.torlelor.common.ucSecureStore;

import io.realm.RealmObject;

public class ServiceAvailableDialogStatus extends RealmObject {

    private String mFiatId;
    private boolean mShowDialog;

    public boolean getShowDialogFlag() {
        return mShowDialog;
    }

    public void setShowDialogFlag(boolean serviceAvailable) {
        this.mShowDialog = serviceAvailable;
    }

    public ServiceAvailableDialogStatus() {

    }

    public ServiceAvailableDialogStatus(String fiatId, boolean showDialog) {
        this.mFiatId = fiatId;
        this.mShowDialog = showDialog;
    }
}
