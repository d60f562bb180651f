/*
 * Stores, per vehicle VIN, whether a reminder dialog should be shown, in the default Realm as
 * ReminderDialogStatus records matched on their mVin field. Access goes through one lazily created
 * shared instance. Each call opens and closes its own Realm, so no database handle is held between
 * calls.
 */
package com.torlelor.gflibrary.utils;

import com.torlelor.common.logs.Log;
import com.torlelor.common.ucSecureStore.ReminderDialogStatus;
import com.torlelor.common.util.Functions;

import io.realm.Realm;

public class ReminderDialogHelper {

    private static ReminderDialogHelper instance;

    protected ReminderDialogHelper() {

    }

    public static ReminderDialogHelper getInstance() {
        if (instance == null) {
            instance = new ReminderDialogHelper();
        }
        return instance;
    }

    public void setShowDialogFlag(String vin, boolean showDialog) {
        if (!Functions.stringIsNullOrEmpty(vin)) {
            Realm realm = Realm.getDefaultInstance();
            ReminderDialogStatus status = realm.where(ReminderDialogStatus.class).equalTo("mVin", vin).findFirst();
            // The found record is a managed object, so changing its flag must happen inside the
            // transaction that begins here.
            realm.beginTransaction();
            if (status != null) {
                status.setShowDialogFlag(showDialog);
                realm.copyToRealmOrUpdate(status);
            } else {
                status = new ReminderDialogStatus(vin, showDialog);
                realm.insert(status);
            }
            realm.commitTransaction();
            realm.close();
        } else {
            Log.w(this.getClass().getName(), "setShowDialogFlag >> !vin<" + vin + ">! ");
        }
    }

    public boolean getShowDialogFlag(String vin) {
        // A blank VIN or a VIN with no stored record reads as true, so the dialog is shown until a
        // false is saved.
        boolean shouldShowDialog = true;

        if (!Functions.stringIsNullOrEmpty(vin)) {
            Realm realm = Realm.getDefaultInstance();
            ReminderDialogStatus status = realm.where(ReminderDialogStatus.class).equalTo("mVin", vin).findFirst();
            if (status != null) {
                // The flag is read before realm.close(), because a managed object becomes unusable
                // once its Realm is closed.
                shouldShowDialog = status.getShowDialogFlag();
            }
            realm.close();
        } else {
            Log.w(this.getClass().getName(), "getShowDialogFlag >> !vin<" + vin + ">! ");
        }
        return shouldShowDialog;
    }

}
