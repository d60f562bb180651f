/*
 * Holds one performance record as a Realm model: a primary-keyed ID, creation and last-update
 * dates, links to a Track, a User and a Vin, a leaderboard flag, and a set of measurements all
 * kept as Strings. Each public getter and setter forwards to the matching realmGet$ or realmSet$
 * method from PerformanceRealmProxyInterface. In this class those methods only read or write the
 * backing field. The constructor's context injection runs before any accessor can be used on a
 * proxy instance. No value is parsed, checked or converted here, so format and units are left to
 * callers.
 */
package com.torlelor.common.gskModel;

import io.realm.PerformanceRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Extending RealmObject lets Realm store the class. Implementing the proxy interface supplies the
 * realmGet$/realmSet$ pairs that the public accessors call, so the accessors work whether the
 * fields answer them or a proxy's overrides do.
 */
public class Performance extends RealmObject implements PerformanceRealmProxyInterface {

    /**
     * Creation timestamp
     */
    private Date timestamp;

    /**
     * UID for performance
     */
    @PrimaryKey
    private String performanceID;

    /**
     * Last update timestamp
     */
    private Date lastUpdate;

    /**
     * Track
     */
    private Track track;

    /**
     * Session Length
     */
    private String sessionLenght;

    /**
     * Session time
     */
    private String sessionTime;

    /**
     * TopSession Lap
     */
    private String topSessionLap;

    /**
     * Nr. Laps
     */
    private String numLaps;

    /**
     * Max speed
     */
    private String maxSpeed;

    /**
     * Average speed
     */
    private String averageSpeed;

    /**
     * Speed Effective Time 0.25 miles
     */
    private String speedET_0_25;

    /**
     * Speed Effective Time 0.40 miles
     */
    private String speedET_0_40;

    /**
     * Speed Effective Time 0.50 miles
     */
    private String speedET_0_50;

    /**
     * Speed Effective Time 1.00 miles
     */
    private String speedET_1_00;

    /**
     * Speed Effective Time 0.25 miles time
     */
    private String speedET_0_25_time;


    /**
     * Speed Effective Time 0.40 miles time
     */
    private String speedET_0_40_time;

    /**
     * Speed Effective Time 0.50 miles time
     */
    private String speedET_0_50_time;
    /**
     * Speed Effective Time 1.00 miles time
     */
    private String speedET_1_00_time;

    /**
     * V_0_50Kmh
     */
    private String v_0_50Kmh;

    /**
     * V_0_100Kmh
     */
    private String v_0_100Kmh;

    /**
     * Brake Distance
     */
    private String brakeDistance;

    /**
     * Brake Speed
     */
    private String brakeSpeed;

    /**
     * Gforce orizontal
     */
    private String gforceOrizontal;

    /**
     * Gforce vertical
     */
    private String gforceVertical;

    /**
     * Peak Roll
     */
    private String peakRoll;

    /**
     * Peak Pitch
     */
    private String peakPitch;

    /**
     * torque
     */
    private String torque;

    /**
     * hp
     */
    private String hp;

    /**
     * User
     */
    private User user;

    /**
     * Vin of car
     */
    private Vin vin;

    /**
     * True if is in current leaderboard
     */
    private boolean isForLeaderboard;

    /**
     * Realm needs a public no-argument constructor to create instances. On a plain instance built
     * with new, the instanceof test fails and nothing else happens, so every field starts at its
     * Java default: null for references and false for isForLeaderboard.
     */
    public Performance(){
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads go through realmGet$performanceID rather than the field, so a subclass that overrides
     * the realmGet$ method changes what this getter returns; every public accessor below follows
     * the same pattern.
     */
    public String getPerformanceID() {
        return realmGet$performanceID();
    }

    public void setPerformanceID(String performanceID) {
        realmSet$performanceID(performanceID);
    }

    public Date getTimestamp() {
        return realmGet$timestamp();
    }

    /**
     * Nothing ties timestamp to lastUpdate: neither setter fills in or compares the other, so
     * callers must set both.
     */
    public void setTimestamp(Date timestamp) {
        realmSet$timestamp(timestamp);
    }

    public Date getLastUpdate() {
        return realmGet$lastUpdate();
    }

    /**
     * Any Date is accepted, including one earlier than timestamp; no ordering between the two
     * dates is checked.
     */
    public void setLastUpdate(Date lastUpdate) {
        realmSet$lastUpdate(lastUpdate);
    }

    /**
     * Track, User and Vin are held as references to other model objects rather than as IDs. A null
     * reference means no link, and the getter returns whatever was last set.
     */
    public Track getTrack() {
        return realmGet$track();
    }

    public void setTrack(Track track) {
        realmSet$track(track);
    }

    /**
     * Session length, session time, top lap and lap count are all Strings, so no numeric range or
     * ordering applies. An empty string and null are distinct values, and both pass through
     * unchanged.
     */
    public String getSessionLenght() {
        return realmGet$sessionLenght();
    }

    public void setSessionLenght(String sessionLenght) {
        realmSet$sessionLenght(sessionLenght);
    }

    public String getSessionTime() {
        return realmGet$sessionTime();
    }

    public void setSessionTime(String sessionTime) {
        realmSet$sessionTime(sessionTime);
    }

    public String getTopSessionLap() {
        return realmGet$topSessionLap();
    }

    public void setTopSessionLap(String topSessionLap) {
        realmSet$topSessionLap(topSessionLap);
    }

    public String getNumLaps() {
        return realmGet$numLaps();
    }

    /**
     * numLaps is text, so callers must parse it before adding or comparing lap counts; compared as
     * Strings, "10" sorts before "9".
     */
    public void setNumLaps(String numLaps) {
        realmSet$numLaps(numLaps);
    }

    public String getMaxSpeed() {
        return realmGet$maxSpeed();
    }

    /**
     * maxSpeed and averageSpeed are set separately and never compared, so setMaxSpeed("80") is
     * accepted even when averageSpeed holds "100".
     */
    public void setMaxSpeed(String maxSpeed) {
        realmSet$maxSpeed(maxSpeed);
    }

    public String getAverageSpeed() {
        return realmGet$averageSpeed();
    }

    public void setAverageSpeed(String averageSpeed) {
        realmSet$averageSpeed(averageSpeed);
    }

    /**
     * The four speedET fields are named for 0_25, 0_40, 0_50 and 1_00, and each has a matching
     * _time field. Nothing here keeps a pair consistent, so setting one leaves its partner as it
     * was.
     */
    public String getSpeedET_0_25() {
        return realmGet$speedET_0_25();
    }

    public void setSpeedET_0_25(String speedET_0_25) {
        realmSet$speedET_0_25(speedET_0_25);
    }

    public String getSpeedET_0_40() {
        return realmGet$speedET_0_40();
    }

    public void setSpeedET_0_40(String speedET_0_40) {
        realmSet$speedET_0_40(speedET_0_40);
    }

    public String getSpeedET_0_50() {
        return realmGet$speedET_0_50();
    }

    public void setSpeedET_0_50(String speedET_0_50) {
        realmSet$speedET_0_50(speedET_0_50);
    }

    public String getSpeedET_1_00() {
        return realmGet$speedET_1_00();
    }

    public void setSpeedET_1_00(String speedET_1_00) {
        realmSet$speedET_1_00(speedET_1_00);
    }

    public String getSpeedET_0_25_time() {
        return realmGet$speedET_0_25_time();
    }

    /**
     * Writing speedET_0_25_time leaves speedET_0_25 untouched; the other _time setters below
     * behave the same way with their partners.
     */
    public void setSpeedET_0_25_time(String speedET_0_25_time) {
        realmSet$speedET_0_25_time(speedET_0_25_time);
    }

    public String getSpeedET_0_40_time() {
        return realmGet$speedET_0_40_time();
    }

    public void setSpeedET_0_40_time(String speedET_0_40_time) {
        realmSet$speedET_0_40_time(speedET_0_40_time);
    }

    public String getSpeedET_0_50_time() {
        return realmGet$speedET_0_50_time();
    }

    public void setSpeedET_0_50_time(String speedET_0_50_time) {
        realmSet$speedET_0_50_time(speedET_0_50_time);
    }

    public String getSpeedET_1_00_time() {
        return realmGet$speedET_1_00_time();
    }

    public void setSpeedET_1_00_time(String speedET_1_00_time) {
        realmSet$speedET_1_00_time(speedET_1_00_time);
    }

    public String getV_0_50Kmh() {
        return realmGet$v_0_50Kmh();
    }

    /**
     * The two v_ fields are stored as given, and no unit conversion or range check is done between
     * them.
     */
    public void setV_0_50Kmh(String v_0_50Kmh) {
        realmSet$v_0_50Kmh(v_0_50Kmh);
    }

    public String getV_0_100Kmh() {
        return realmGet$v_0_100Kmh();
    }

    public void setV_0_100Kmh(String v_0_100Kmh) {
        realmSet$v_0_100Kmh(v_0_100Kmh);
    }

    public String getBrakeDistance() {
        return realmGet$brakeDistance();
    }

    /**
     * brakeDistance and brakeSpeed are independent; neither setter derives or checks the other.
     */
    public void setBrakeDistance(String brakeDistance) {
        realmSet$brakeDistance(brakeDistance);
    }

    public String getBrakeSpeed() {
        return realmGet$brakeSpeed();
    }

    public void setBrakeSpeed(String brakeSpeed) {
        realmSet$brakeSpeed(brakeSpeed);
    }

    public String getGforceOrizontal() {
        return realmGet$gforceOrizontal();
    }

    /**
     * The g-force, peak, torque and hp values are plain stored Strings with no sign or range
     * check, so a negative, empty or non-numeric value is kept exactly as given.
     */
    public void setGforceOrizontal(String gforceOrizontal) {
        realmSet$gforceOrizontal(gforceOrizontal);
    }

    public String getGforceVertical() {
        return realmGet$gforceVertical();
    }

    public void setGforceVertical(String gforceVertical) {
        realmSet$gforceVertical(gforceVertical);
    }

    public String getPeakRoll() {
        return realmGet$peakRoll();
    }

    public void setPeakRoll(String peakRoll) {
        realmSet$peakRoll(peakRoll);
    }

    public String getPeakPitch() {
        return realmGet$peakPitch();
    }

    public void setPeakPitch(String peakPitch) {
        realmSet$peakPitch(peakPitch);
    }

    public String getTorque() {
        return realmGet$torque();
    }

    public void setTorque(String torque) {
        realmSet$torque(torque);
    }

    public String getHp() {
        return realmGet$hp();
    }

    public void setHp(String hp) {
        realmSet$hp(hp);
    }

    public User getUser() {
        return realmGet$user();
    }

    /**
     * Replaces the User link; passing null clears it, and the User object itself is left
     * untouched.
     */
    public void setUser(User user) {
        realmSet$user(user);
    }

    public Vin getVin() {
        return realmGet$vin();
    }

    public void setVin(Vin vin) {
        realmSet$vin(vin);
    }

    /**
     * isForLeaderboard is a primitive boolean, so this never returns null; a record whose flag was
     * never set reads false.
     */
    public boolean isForLeaderboard() {
        return realmGet$isForLeaderboard();
    }

    public void setIsForLeaderboard(boolean isForLeaderboard) {
        // Only changes this record's flag; nothing here clears the flag on other performances when
        // this one is marked.
        realmSet$isForLeaderboard(isForLeaderboard);
    }

    /**
     * The realmGet$ methods start here. In this class each one returns its field directly, and
     * that field is the storage the public getters end up reading when no proxy overrides them.
     */
    @Override
    public String realmGet$averageSpeed() {
        return averageSpeed;
    }

    @Override
    public String realmGet$brakeDistance() {
        return brakeDistance;
    }

    @Override
    public String realmGet$brakeSpeed() {
        return brakeSpeed;
    }

    @Override
    public String realmGet$gforceOrizontal() {
        return gforceOrizontal;
    }

    @Override
    public String realmGet$gforceVertical() {
        return gforceVertical;
    }

    @Override
    public String realmGet$hp() {
        return hp;
    }

    /**
     * Returns the primitive field, so an unset flag reads false rather than null.
     */
    @Override
    public boolean realmGet$isForLeaderboard() {
        return isForLeaderboard;
    }

    @Override
    public Date realmGet$lastUpdate() {
        return lastUpdate;
    }

    @Override
    public String realmGet$maxSpeed() {
        return maxSpeed;
    }

    @Override
    public String realmGet$numLaps() {
        return numLaps;
    }

    @Override
    public String realmGet$peakPitch() {
        return peakPitch;
    }

    @Override
    public String realmGet$peakRoll() {
        return peakRoll;
    }

    @Override
    public String realmGet$performanceID() {
        return performanceID;
    }

    @Override
    public String realmGet$sessionLenght() {
        return sessionLenght;
    }

    @Override
    public String realmGet$sessionTime() {
        return sessionTime;
    }

    @Override
    public String realmGet$speedET_0_25() {
        return speedET_0_25;
    }

    @Override
    public String realmGet$speedET_0_25_time() {
        return speedET_0_25_time;
    }

    @Override
    public String realmGet$speedET_0_40() {
        return speedET_0_40;
    }

    @Override
    public String realmGet$speedET_0_40_time() {
        return speedET_0_40_time;
    }

    @Override
    public String realmGet$speedET_0_50() {
        return speedET_0_50;
    }

    @Override
    public String realmGet$speedET_0_50_time() {
        return speedET_0_50_time;
    }

    @Override
    public String realmGet$speedET_1_00() {
        return speedET_1_00;
    }

    @Override
    public String realmGet$speedET_1_00_time() {
        return speedET_1_00_time;
    }

    @Override
    public Date realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$topSessionLap() {
        return topSessionLap;
    }

    @Override
    public String realmGet$torque() {
        return torque;
    }

    /**
     * Returns the Track reference as held; this class does no lookup or loading.
     */
    @Override
    public Track realmGet$track() {
        return track;
    }

    @Override
    public User realmGet$user() {
        return user;
    }

    @Override
    public String realmGet$v_0_100Kmh() {
        return v_0_100Kmh;
    }

    @Override
    public String realmGet$v_0_50Kmh() {
        return v_0_50Kmh;
    }

    @Override
    public Vin realmGet$vin() {
        return vin;
    }

    /**
     * The realmSet$ methods start here. Each one assigns without validation, and passing null
     * clears a String or reference field. None of them reads another field, so the order in which
     * setters run does not change the result.
     */
    @Override
    public void realmSet$averageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    @Override
    public void realmSet$brakeDistance(String brakeDistance) {
        this.brakeDistance = brakeDistance;
    }

    @Override
    public void realmSet$brakeSpeed(String brakeSpeed) {
        this.brakeSpeed = brakeSpeed;
    }

    @Override
    public void realmSet$gforceOrizontal(String gforceOrizontal) {
        this.gforceOrizontal = gforceOrizontal;
    }

    @Override
    public void realmSet$gforceVertical(String gforceVertical) {
        this.gforceVertical = gforceVertical;
    }

    @Override
    public void realmSet$hp(String hp) {
        this.hp = hp;
    }

    @Override
    public void realmSet$isForLeaderboard(boolean isForLeaderboard) {
        this.isForLeaderboard = isForLeaderboard;
    }

    @Override
    public void realmSet$lastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void realmSet$maxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    @Override
    public void realmSet$numLaps(String numLaps) {
        this.numLaps = numLaps;
    }

    @Override
    public void realmSet$peakPitch(String peakPitch) {
        this.peakPitch = peakPitch;
    }

    @Override
    public void realmSet$peakRoll(String peakRoll) {
        this.peakRoll = peakRoll;
    }

    /**
     * Realm identifies stored Performance objects by this field, so assign it before the object is
     * saved.
     */
    @Override
    public void realmSet$performanceID(String performanceID) {
        this.performanceID = performanceID;
    }

    @Override
    public void realmSet$sessionLenght(String sessionLenght) {
        this.sessionLenght = sessionLenght;
    }

    @Override
    public void realmSet$sessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    @Override
    public void realmSet$speedET_0_25(String speedET_0_25) {
        this.speedET_0_25 = speedET_0_25;
    }

    @Override
    public void realmSet$speedET_0_25_time(String speedET_0_25_time) {
        this.speedET_0_25_time = speedET_0_25_time;
    }

    @Override
    public void realmSet$speedET_0_40(String speedET_0_40) {
        this.speedET_0_40 = speedET_0_40;
    }

    @Override
    public void realmSet$speedET_0_40_time(String speedET_0_40_time) {
        this.speedET_0_40_time = speedET_0_40_time;
    }

    @Override
    public void realmSet$speedET_0_50(String speedET_0_50) {
        this.speedET_0_50 = speedET_0_50;
    }

    @Override
    public void realmSet$speedET_0_50_time(String speedET_0_50_time) {
        this.speedET_0_50_time = speedET_0_50_time;
    }

    @Override
    public void realmSet$speedET_1_00(String speedET_1_00) {
        this.speedET_1_00 = speedET_1_00;
    }

    @Override
    public void realmSet$speedET_1_00_time(String speedET_1_00_time) {
        this.speedET_1_00_time = speedET_1_00_time;
    }

    @Override
    public void realmSet$timestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$topSessionLap(String topSessionLap) {
        this.topSessionLap = topSessionLap;
    }

    @Override
    public void realmSet$torque(String torque) {
        this.torque = torque;
    }

    /**
     * Replaces the Track link only; the previous Track object is not modified by this assignment.
     */
    @Override
    public void realmSet$track(Track track) {
        this.track = track;
    }

    @Override
    public void realmSet$user(User user) {
        this.user = user;
    }

    @Override
    public void realmSet$v_0_100Kmh(String v_0_100Kmh) {
        this.v_0_100Kmh = v_0_100Kmh;
    }

    @Override
    public void realmSet$v_0_50Kmh(String v_0_50Kmh) {
        this.v_0_50Kmh = v_0_50Kmh;
    }

    /**
     * Replaces the Vin link only; the user and track links stay as they were.
     */
    @Override
    public void realmSet$vin(Vin vin) {
        this.vin = vin;
    }
}
