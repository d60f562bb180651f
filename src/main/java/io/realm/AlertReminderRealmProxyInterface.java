/*
 * Declares accessors for an alert reminder's status, name, VIN and three string lists: days,
 * emails and reminder types.
 */
package io.realm;

import com.torlelor.common.ucSecureStore.RealmString;

public interface AlertReminderRealmProxyInterface {
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * Each list element is a RealmString, which wraps one string, and the list is read or replaced
     * as a whole RealmList.
     */
    public RealmList<RealmString> realmGet$days();
    public void realmSet$days(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$emails();
    public void realmSet$emails(RealmList<RealmString> value);
    public String realmGet$vin();
    public void realmSet$vin(String value);
    public RealmList<RealmString> realmGet$reminderTypes();
    public void realmSet$reminderTypes(RealmList<RealmString> value);
}
