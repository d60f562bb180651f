/*
 * Reads and writes two boolean flags per account id. Each flag is a RememberMeStatus record whose
 * mVin field holds a prefix plus the id, so both flags share that table with per-VIN records
 * without clashing. The public getters and setters differ only in prefix and default value.
 * getFlag and setFlag each open and close their own Realm instance.
 */
package com.torlelor.uc.utils;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.RememberMeStatus;

import io.realm.Realm;

/**
 * Per-account "never show again" flags of the garage's service popups, kept in Realm as
 * RememberMeStatus records (as FragmentNotificationList keeps its per-VIN flag):
 * - the bundle "services available" popup flag (getShowDialogFlag), true until the user opts out;
 * - the "activate LIVE services" popup flag (getShowDialogFlagWithFiatId), false until the user
 *   ticks "never show".
 */
public class ServiceAvailableDialogHelper {

    /**
     * Example: prefix "serviceAvailable_" and id "abc" give the key "serviceAvailable_abc".
     */
    private static final String KEY_SERVICE_AVAILABLE = "serviceAvailable_";
    private static final String KEY_ACTIVATION_AVAILABLE = "activationAvailable_";

    private static ServiceAvailableDialogHelper instance;

    /**
     * Built lazily once; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ServiceAvailableDialogHelper getInstance() {
        if (instance == null) {
            instance = new ServiceAvailableDialogHelper();
        }
        return instance;
    }

    public boolean getShowDialogFlag(String fiatId) {
        return getFlag(KEY_SERVICE_AVAILABLE, fiatId, true);
    }

    public void setShowDialogFlag(String fiatId, boolean showDialog) {
        setFlag(KEY_SERVICE_AVAILABLE, fiatId, showDialog);
    }

    public boolean getShowDialogFlagWithFiatId(String fiatId) {
        return getFlag(KEY_ACTIVATION_AVAILABLE, fiatId, false);
    }

    public void setShowDialogFlagWithFiatId(String fiatId, boolean flag) {
        setFlag(KEY_ACTIVATION_AVAILABLE, fiatId, flag);
    }

    private boolean getFlag(String prefix, String fiatId, boolean defaultValue) {
        // A null or empty id reads nothing and returns the default: true for the services popup,
        // false for the activation one.
        if (Functions.stringIsNullOrEmpty(fiatId)) {
            MessageUtility.inlineDebug("ServiceAvailableDialogHelper", "getFlag >> no fiatId");
            return defaultValue;
        }
        Realm realm = Realm.getDefaultInstance();
        RememberMeStatus stored = realm.where(RememberMeStatus.class).equalTo("mVin", prefix + fiatId).findFirst();
        // The value is copied out before close, since a managed record cannot be read once its
        // Realm is closed.
        boolean value = stored != null ? stored.getShowDialogFlag() : defaultValue;
        realm.close();
        return value;
    }

    private void setFlag(String prefix, String fiatId, boolean flag) {
        // A null or empty id stores nothing, so a later get still returns the default.
        if (Functions.stringIsNullOrEmpty(fiatId)) {
            MessageUtility.inlineDebug("ServiceAvailableDialogHelper", "setFlag >> no fiatId");
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        RememberMeStatus stored = realm.where(RememberMeStatus.class).equalTo("mVin", prefix + fiatId).findFirst();
        // The change must happen inside a transaction; the lookup before it needs none.
        realm.beginTransaction();
        if (stored != null) {
            stored.setShowDialogFlag(flag);
            realm.copyToRealmOrUpdate(stored);
        } else {
            // The first write for a key inserts a record built from the key and flag; later writes
            // update that record in place.
            realm.insert(new RememberMeStatus(prefix + fiatId, flag));
        }
        realm.commitTransaction();
        realm.close();
    }
}
