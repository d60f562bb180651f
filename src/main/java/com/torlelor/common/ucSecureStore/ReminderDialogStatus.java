/*
 * Realm-stored dialog flag for a vin, the same shape as RememberMeStatus. Without a primary key,
 * several rows may share one vin.
 */
package com.torlelor.common.ucSecureStore;

import io.realm.RealmObject;

public class ReminderDialogStatus extends RealmObject {

    private String mVin;
    private boolean mShowDialog;

    public boolean getShowDialogFlag() {
        return mShowDialog;
    }

    public void setShowDialogFlag(boolean showRememberMeDialogFlag) {
        this.mShowDialog = showRememberMeDialogFlag;
    }

    public ReminderDialogStatus() {

    }

    public ReminderDialogStatus(String vin, boolean showDialog) {
        this.mVin = vin;
        this.mShowDialog = showDialog;
    }
}
