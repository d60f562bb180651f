/*
 * Declares the accessor contract for a stored performance record. Each field has a realmGet$
 * reader and a realmSet$ writer whose parameter type matches the reader's return type. The record
 * links to three other model types (Track, Vin and User) and also holds two Date stamps, one
 * boolean flag and a long run of String-valued measurements. Nothing here holds state or sets a
 * call order, so each implementer decides how values are read and stored.
 */
package io.realm;

import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.Vin;

import java.util.Date;

public interface PerformanceRealmProxyInterface {
    /**
     * performanceID is the only identifying String here, but nothing in this contract requires it
     * to be unique or non-null.
     */
    public String realmGet$performanceID();
    public void realmSet$performanceID(String value);
    /**
     * Track, Vin and User are held as linked model objects, not as identifier strings.
     */
    public Track realmGet$track();
    public void realmSet$track(Track value);
    public boolean realmGet$isForLeaderboard();
    public void realmSet$isForLeaderboard(boolean value);
    /**
     * timestamp and lastUpdate are two separate Date fields, each with its own setter.
     */
    public Date realmGet$timestamp();
    public void realmSet$timestamp(Date value);
    public Date realmGet$lastUpdate();
    public void realmSet$lastUpdate(Date value);
    public Vin realmGet$vin();
    public void realmSet$vin(Vin value);
    /**
     * Every measurement from averageSpeed to brakeDistance is a String, not a number, so callers
     * must parse it before doing arithmetic or numeric comparison; as text, "9" sorts after "10".
     */
    public String realmGet$averageSpeed();
    public void realmSet$averageSpeed(String value);
    public String realmGet$gforceOrizontal();
    public void realmSet$gforceOrizontal(String value);
    public String realmGet$gforceVertical();
    public void realmSet$gforceVertical(String value);
    public String realmGet$hp();
    public void realmSet$hp(String value);
    public String realmGet$torque();
    public void realmSet$torque(String value);
    public String realmGet$maxSpeed();
    public void realmSet$maxSpeed(String value);
    public String realmGet$sessionLenght();
    public void realmSet$sessionLenght(String value);
    public String realmGet$topSessionLap();
    public void realmSet$topSessionLap(String value);
    public String realmGet$peakPitch();
    public void realmSet$peakPitch(String value);
    public String realmGet$peakRoll();
    public void realmSet$peakRoll(String value);
    public String realmGet$v_0_100Kmh();
    public void realmSet$v_0_100Kmh(String value);
    public String realmGet$v_0_50Kmh();
    public void realmSet$v_0_50Kmh(String value);
    public String realmGet$numLaps();
    public void realmSet$numLaps(String value);
    public String realmGet$sessionTime();
    public void realmSet$sessionTime(String value);
    /**
     * Each speedET field has a matching _time field below it, and both are stored as Strings.
     */
    public String realmGet$speedET_0_25();
    public void realmSet$speedET_0_25(String value);
    public String realmGet$speedET_0_40();
    public void realmSet$speedET_0_40(String value);
    public String realmGet$speedET_0_50();
    public void realmSet$speedET_0_50(String value);
    public String realmGet$speedET_1_00();
    public void realmSet$speedET_1_00(String value);
    public String realmGet$speedET_0_25_time();
    public void realmSet$speedET_0_25_time(String value);
    public String realmGet$speedET_0_40_time();
    public void realmSet$speedET_0_40_time(String value);
    public String realmGet$speedET_0_50_time();
    public void realmSet$speedET_0_50_time(String value);
    public String realmGet$speedET_1_00_time();
    public void realmSet$speedET_1_00_time(String value);
    public String realmGet$brakeSpeed();
    public void realmSet$brakeSpeed(String value);
    public String realmGet$brakeDistance();
    public void realmSet$brakeDistance(String value);
    public User realmGet$user();
    public void realmSet$user(User value);
}
