/*
 * Declares accessors for a charging schedule: an int ID, a type, start and end times, a list of
 * weekdays and several int settings.
 */
package io.realm;

import com.torlelor.common.ucSecureStore.RealmString;

public interface ChargingScheduleRealmProxyInterface {
    public int realmGet$scheduleId();
    public void realmSet$scheduleId(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * enabled, untilFullCharge, repeat and airCondition use int rather than boolean, and startTime
     * and endTime are Strings rather than Dates.
     */
    public int realmGet$enabled();
    public void realmSet$enabled(int value);
    public String realmGet$startTime();
    public void realmSet$startTime(String value);
    public String realmGet$endTime();
    public void realmSet$endTime(String value);
    public int realmGet$untilFullCharge();
    public void realmSet$untilFullCharge(int value);
    /**
     * Weekdays are stored as a RealmList of RealmString wrappers, one per day entry.
     */
    public RealmList<RealmString> realmGet$daysOfWeek();
    public void realmSet$daysOfWeek(RealmList<RealmString> value);
    public int realmGet$repeat();
    public void realmSet$repeat(int value);
    public int realmGet$airCondition();
    public void realmSet$airCondition(int value);
}
