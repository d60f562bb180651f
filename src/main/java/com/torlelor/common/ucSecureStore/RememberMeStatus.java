/*
 * Realm-stored dialog flag for a vin.
 */
package com.torlelor.common.ucSecureStore;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RememberMeStatus extends RealmObject {

    /**
     * As the primary key, a Realm holds at most one row per vin. The vin has no getter and is set
     * only through the two-argument constructor.
     */
    @PrimaryKey
    private String mVin;
    private boolean mShowDialog;

    public boolean getShowDialogFlag() {
        return mShowDialog;
    }

    public void setShowDialogFlag(boolean showRememberMeDialogFlag) {
        this.mShowDialog = showRememberMeDialogFlag;
    }

    public RememberMeStatus() {

    }

    public RememberMeStatus(String vin, boolean showDialog) {
        this.mVin = vin;
        this.mShowDialog = showDialog;
    }
}
