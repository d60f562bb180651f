/*
 * Maps raw performance, trend and per-vehicle data records from server JSON into Realm model
 * objects, and formats their string-valued metrics for display. Each metric has a string key.
 * Static maps give each key a unit, a ranking direction, a trend category and a Performance field
 * name, and ordered key arrays group the keys for metric or imperial screens. The create methods
 * look up an existing row by its derived id, fill or reuse it, link it to tracks, users, vins or
 * couples, and write it with copyToRealmOrUpdate, so they must run inside an open Realm write
 * transaction. Display goes from getPerformanceValue or a raw string, through parseFloat for unit
 * conversion and rounding, and then to formatValue, which adds the unit suffix.
 */
package com.torlelor.gskill.utils;

import android.content.Context;

import com.torlelor.common.gskModel.Circuit;
import com.torlelor.common.gskModel.Data;
import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Route;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.Trend;
import com.torlelor.common.gskModel.User;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.Vin;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members: key constants, ordered key arrays, lookup maps and stateless helpers.
 * The maps are filled once in the static initializer and only read after that.
 */
public class PerformanceUtils {

    /**
     * Each key is used four ways: as the JSON field name read in createPerformanceFromJson, as the
     * branch selector in getPerformanceValue, as the map key in the four lookup maps, and as the
     * suffix of the "gskills_p_" string resource in formattedLabel. Renaming a key changes all
     * four at once.
     */
    public static final String PERFORMANCE_SESSION_LENGHT = "session_length";
    public static final String PERFORMANCE_SESSION_TIME = "session_time";
    public static final String PERFORMANCE_NUM_LAPS = "num_laps";
    public static final String PERFORMANCE_TOP_SESSION_LAP = "top_session_lap";
    public static final String PERFORMANCE_MAX_SPEED = "max_speed";
    public static final String PERFORMANCE_AVERAGE_SPEED = "average_speed";
    /**
     * The *_ET_TIME keys have TIME units, while the matching *_ET keys without the suffix have
     * SPEED units. Each distance therefore has two values, a time and a speed. The 0_25 keys
     * appear only in the meter lists and the 0_40 keys only in the mile lists.
     */
    public static final String TIMER_0_25_ET_TIME = "_025_speed_et_time";
    public static final String TIMER_0_40_ET_TIME = "_040_speed_et_time";
    public static final String TIMER_0_50_ET_TIME = "_050_speed_et_time";
    public static final String TIMER_0_100_ET_TIME = "_100_speed_et_time";
    public static final String TIMER_0_25_ET = "_025_speed_et";
    public static final String TIMER_0_40_ET = "_040_speed_et";
    public static final String TIMER_0_50_ET = "_050_speed_et";
    public static final String TIMER_0_100_ET = "_100_speed_et";
    /**
     * These keys end in "kmh" but are mapped to TIME units, and a lower value ranks better. The
     * value is the time taken to reach that speed, not a speed.
     */
    public static final String TIMER_0_50_SPEED = "_0_50_kmh";
    public static final String TIMER_0_100_SPEED = "_0_100_kmh";
    public static final String TIMER_BRAKE_DISTANCE = "brake_distance";
    public static final String TIMER_BRAKE_SPEED = "brake_speed";
    /**
     * Gauge keys. The g-force, pitch and roll entries rank by MAX_MODULE, and torque and hp rank
     * by MAX.
     */
    public static final String GAUGE_G_FORCE_ORIZONTAL = "peak_gforceorizontal";
    public static final String GAUGE_G_FORCE_VERTICAL = "peak_gforcevertical";
    public static final String GAUGE_PEAK_ROLL = "peak_roll";
    public static final String GAUGE_PEAK_PITCH = "peak_pitch";
    public static final String GAUGE_HP = "hp";
    public static final String GAUGE_TORQUE = "torque";

    public static final String LEADERBOARD_KEY_SESSION_TIME = "SESSION_TIME";
    public static final String LEADERBOARD_KEY_PEAK_ROLL = "PEAK_ROLL";
    public static final String LEADERBOARD_KEY_PEAK_PITCH = "PEAK_PITCH";
    public static final String LEADERBOARD_KEY_HP = "HP";
    public static final String LEADERBOARD_KEY_TORQUE = "TORQUE";

    /**
     * The O_ arrays are the reference orderings. The matching arrays without the prefix are clones
     * that can be reordered or reassigned, and the O_ originals stay available to restore them.
     * This list differs from O_TRENDS_LIST_MILE only in its third and sixth entries (0_25 here,
     * 0_40 there).
     */
    public static String[] O_TRENDS_LIST_METER = new String[] {
            TIMER_0_50_SPEED,
            TIMER_0_100_SPEED,
            TIMER_0_25_ET,
            TIMER_0_50_ET,
            TIMER_0_100_ET,
            TIMER_0_25_ET_TIME,
            TIMER_0_50_ET_TIME,
            TIMER_0_100_ET_TIME,
            TIMER_BRAKE_DISTANCE,
            TIMER_BRAKE_SPEED,
            GAUGE_G_FORCE_ORIZONTAL,
            GAUGE_G_FORCE_VERTICAL,
            GAUGE_PEAK_PITCH,
            GAUGE_PEAK_ROLL,
            GAUGE_TORQUE,
            GAUGE_HP
    };
    public static String[] O_TRENDS_LIST_MILE = new String[] {
            TIMER_0_50_SPEED,
            TIMER_0_100_SPEED,
            TIMER_0_40_ET,
            TIMER_0_50_ET,
            TIMER_0_100_ET,
            TIMER_0_40_ET_TIME,
            TIMER_0_50_ET_TIME,
            TIMER_0_100_ET_TIME,
            TIMER_BRAKE_DISTANCE,
            TIMER_BRAKE_SPEED,
            GAUGE_G_FORCE_ORIZONTAL,
            GAUGE_G_FORCE_VERTICAL,
            GAUGE_PEAK_PITCH,
            GAUGE_PEAK_ROLL,
            GAUGE_TORQUE,
            GAUGE_HP
    };

    /**
     * The six gauge keys, in the same order as the tail of both trends lists.
     */
    public static String[] O_GAUGES_LIST = {
            GAUGE_G_FORCE_ORIZONTAL,
            GAUGE_G_FORCE_VERTICAL,
            GAUGE_PEAK_PITCH,
            GAUGE_PEAK_ROLL,
            GAUGE_TORQUE,
            GAUGE_HP
    };

    /**
     * Meter timer set: the two time-to-speed keys, then three ET speeds and three ET times, then
     * the two brake keys.
     */
    public static String[] O_TIMERS_LIST_METER = {
            TIMER_0_50_SPEED,
            TIMER_0_100_SPEED,
            TIMER_0_25_ET,
            TIMER_0_50_ET,
            TIMER_0_100_ET,
            TIMER_0_25_ET_TIME,
            TIMER_0_50_ET_TIME,
            TIMER_0_100_ET_TIME,
            TIMER_BRAKE_DISTANCE,
            TIMER_BRAKE_SPEED,
    };
    /**
     * Imperial counterpart of O_TIMERS_LIST_METER with the 0_25 entries swapped for 0_40.
     */
    public static String[] O_TIMERS_LIST_MILES = {
            TIMER_0_50_SPEED,
            TIMER_0_100_SPEED,
            TIMER_0_40_ET,
            TIMER_0_50_ET,
            TIMER_0_100_ET,
            TIMER_0_40_ET_TIME,
            TIMER_0_50_ET_TIME,
            TIMER_0_100_ET_TIME,
            TIMER_BRAKE_DISTANCE,
            TIMER_BRAKE_SPEED,
    };
    /**
     * Full list: the six session-level keys first, then the timers, then the gauges. Here roll
     * comes before pitch, which is the reverse of the trends and gauges lists.
     */
    public static String[] O_PERFORMANCES_LIST_METER = {
            PERFORMANCE_SESSION_LENGHT,
            PERFORMANCE_SESSION_TIME,
            PERFORMANCE_NUM_LAPS,
            PERFORMANCE_TOP_SESSION_LAP,
            PERFORMANCE_MAX_SPEED,
            PERFORMANCE_AVERAGE_SPEED,
            TIMER_0_50_SPEED,
            TIMER_0_100_SPEED,
            TIMER_0_25_ET,
            TIMER_0_50_ET,
            TIMER_0_100_ET,
            TIMER_0_25_ET_TIME,
            TIMER_0_50_ET_TIME,
            TIMER_0_100_ET_TIME,
            TIMER_BRAKE_DISTANCE,
            TIMER_BRAKE_SPEED,
            GAUGE_G_FORCE_ORIZONTAL,
            GAUGE_G_FORCE_VERTICAL,
            GAUGE_PEAK_ROLL,
            GAUGE_PEAK_PITCH,
            GAUGE_TORQUE,
            GAUGE_HP
    };
    public static String[] O_PERFORMANCES_LIST_MILES = {
            PERFORMANCE_SESSION_LENGHT,
            PERFORMANCE_SESSION_TIME,
            PERFORMANCE_NUM_LAPS,
            PERFORMANCE_TOP_SESSION_LAP,
            PERFORMANCE_MAX_SPEED,
            PERFORMANCE_AVERAGE_SPEED,
            TIMER_0_50_SPEED,
            TIMER_0_100_SPEED,
            TIMER_0_40_ET,
            TIMER_0_50_ET,
            TIMER_0_100_ET,
            TIMER_0_40_ET_TIME,
            TIMER_0_50_ET_TIME,
            TIMER_0_100_ET_TIME,
            TIMER_BRAKE_DISTANCE,
            TIMER_BRAKE_SPEED,
            GAUGE_G_FORCE_ORIZONTAL,
            GAUGE_G_FORCE_VERTICAL,
            GAUGE_PEAK_ROLL,
            GAUGE_PEAK_PITCH,
            GAUGE_TORQUE,
            GAUGE_HP
    };

    /**
     * Keys shown on a leaderboard. The top session lap ranks by MIN, and the other four rank by
     * MAX or MAX_MODULE according to PERFORMANCES_TOP_VALUE_TYPE.
     */
    public static String[] O_LEADERBOARD_LIST = {
            PERFORMANCE_TOP_SESSION_LAP,
            GAUGE_PEAK_PITCH,
            GAUGE_PEAK_ROLL,
            GAUGE_HP,
            GAUGE_TORQUE
    };

    /**
     * clone() makes a new array holding the same String references. Reordering or replacing
     * elements in the working copy never changes the O_ source array.
     */
    public static String[] TRENDS_LIST_METER = O_TRENDS_LIST_METER.clone();
    public static String[] TRENDS_LIST_MILE = O_TRENDS_LIST_MILE.clone();

    public static String[] GAUGES_LIST = O_GAUGES_LIST.clone();

    public static String[] TIMERS_LIST_METER = O_TIMERS_LIST_METER.clone();
    public static String[] TIMERS_LIST_MILES = O_TIMERS_LIST_MILES.clone();

    public static String[] PERFORMANCES_LIST_METER = O_PERFORMANCES_LIST_METER.clone();
    public static String[] PERFORMANCES_LIST_MILES = O_PERFORMANCES_LIST_MILES.clone();

    public static String[] LEADERBOARD_LIST = O_LEADERBOARD_LIST.clone();

    /**
     * Unit category of a key. It selects the format string, the decimal precision, the unit suffix
     * and any conversion factor. TIME_PERIOD values bypass formatting and are returned as
     * received.
     */
    public enum UNIT_MEASUREMENT {DISTANCE_M, DISTANCE_KM, SPEED, TIME, DEGREE, GFORCE, TORQUE, OTHER, HP, TIME_PERIOD};
    /**
     * Ranking direction per key: MAX when higher is better, MIN when lower is better (times and
     * brake distance), MAX_MODULE for the signed gauge readings.
     */
    public enum TOP_VALUE_TYPE {MAX, MIN, MAX_MODULE};
    /**
     * Category used when filling trends. Each key is classed as TIMER, GAUGE or PERFORMANCE.
     */
    public enum TREND_TYPE {TIMER, GAUGE, PERFORMANCE};

    /**
     * All four maps hold an entry for each of the 24 keys declared above. A key added to a list
     * but not to these maps gives null lookups in formatValue and parseFloat.
     */
    public static final HashMap<String, UNIT_MEASUREMENT> PERFORMANCES_UNIT_MAP = new HashMap<String, UNIT_MEASUREMENT>();
    public static final HashMap<String, TOP_VALUE_TYPE> PERFORMANCES_TOP_VALUE_TYPE = new HashMap<String, TOP_VALUE_TYPE>();
    public static final HashMap<String, TREND_TYPE> PERFORMANCES_TREND_TYPES = new HashMap<String, TREND_TYPE>();
    /**
     * Maps a key to the Performance property name behind it. For example, "_100_speed_et" maps to
     * "speedET_1_00", the name used by setSpeedET_1_00 and getSpeedET_1_00 below.
     */
    public static final HashMap<String, String> PERFORMANCES_PERFORMANCE_PARAM = new HashMap<String, String>();

    static {
        //first init units
        PERFORMANCES_UNIT_MAP.put(PERFORMANCE_SESSION_LENGHT, UNIT_MEASUREMENT.DISTANCE_KM);
        // Session time and top lap are TIME_PERIOD, so formatValue passes them through
        // unformatted. The lap count is OTHER, so it gets the default one-decimal format with no
        // suffix.
        PERFORMANCES_UNIT_MAP.put(PERFORMANCE_SESSION_TIME, UNIT_MEASUREMENT.TIME_PERIOD);
        PERFORMANCES_UNIT_MAP.put(PERFORMANCE_TOP_SESSION_LAP, UNIT_MEASUREMENT.TIME_PERIOD);
        PERFORMANCES_UNIT_MAP.put(PERFORMANCE_NUM_LAPS, UNIT_MEASUREMENT.OTHER);
        PERFORMANCES_UNIT_MAP.put(PERFORMANCE_MAX_SPEED, UNIT_MEASUREMENT.SPEED);
        PERFORMANCES_UNIT_MAP.put(PERFORMANCE_AVERAGE_SPEED, UNIT_MEASUREMENT.SPEED);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_25_ET_TIME, UNIT_MEASUREMENT.TIME);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_40_ET_TIME, UNIT_MEASUREMENT.TIME);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_50_ET_TIME, UNIT_MEASUREMENT.TIME);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_100_ET_TIME, UNIT_MEASUREMENT.TIME);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_25_ET, UNIT_MEASUREMENT.SPEED);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_40_ET, UNIT_MEASUREMENT.SPEED);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_50_ET, UNIT_MEASUREMENT.SPEED);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_100_ET, UNIT_MEASUREMENT.SPEED);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_50_SPEED, UNIT_MEASUREMENT.TIME);
        PERFORMANCES_UNIT_MAP.put(TIMER_0_100_SPEED, UNIT_MEASUREMENT.TIME);
        PERFORMANCES_UNIT_MAP.put(TIMER_BRAKE_DISTANCE, UNIT_MEASUREMENT.DISTANCE_M);
        PERFORMANCES_UNIT_MAP.put(TIMER_BRAKE_SPEED, UNIT_MEASUREMENT.SPEED);
        PERFORMANCES_UNIT_MAP.put(GAUGE_G_FORCE_ORIZONTAL, UNIT_MEASUREMENT.GFORCE);
        PERFORMANCES_UNIT_MAP.put(GAUGE_G_FORCE_VERTICAL, UNIT_MEASUREMENT.GFORCE);
        PERFORMANCES_UNIT_MAP.put(GAUGE_PEAK_PITCH, UNIT_MEASUREMENT.DEGREE);
        PERFORMANCES_UNIT_MAP.put(GAUGE_PEAK_ROLL, UNIT_MEASUREMENT.DEGREE);
        PERFORMANCES_UNIT_MAP.put(GAUGE_TORQUE, UNIT_MEASUREMENT.TORQUE);
        PERFORMANCES_UNIT_MAP.put(GAUGE_HP, UNIT_MEASUREMENT.HP);

        //Now init top value type
        PERFORMANCES_TOP_VALUE_TYPE.put(PERFORMANCE_SESSION_LENGHT, TOP_VALUE_TYPE.MAX);
        // Session time and lap time rank by MIN, while length, lap count and the speed entries
        // rank by MAX.
        PERFORMANCES_TOP_VALUE_TYPE.put(PERFORMANCE_SESSION_TIME, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(PERFORMANCE_TOP_SESSION_LAP, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(PERFORMANCE_NUM_LAPS, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(PERFORMANCE_MAX_SPEED, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(PERFORMANCE_AVERAGE_SPEED, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_25_ET_TIME, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_40_ET_TIME, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_50_ET_TIME, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_100_ET_TIME, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_25_ET, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_40_ET, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_50_ET, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_100_ET, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_50_SPEED, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_0_100_SPEED, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_BRAKE_DISTANCE, TOP_VALUE_TYPE.MIN);
        PERFORMANCES_TOP_VALUE_TYPE.put(TIMER_BRAKE_SPEED, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(GAUGE_G_FORCE_ORIZONTAL, TOP_VALUE_TYPE.MAX_MODULE);
        PERFORMANCES_TOP_VALUE_TYPE.put(GAUGE_G_FORCE_VERTICAL, TOP_VALUE_TYPE.MAX_MODULE);
        PERFORMANCES_TOP_VALUE_TYPE.put(GAUGE_PEAK_PITCH, TOP_VALUE_TYPE.MAX_MODULE);
        PERFORMANCES_TOP_VALUE_TYPE.put(GAUGE_PEAK_ROLL, TOP_VALUE_TYPE.MAX_MODULE);
        PERFORMANCES_TOP_VALUE_TYPE.put(GAUGE_TORQUE, TOP_VALUE_TYPE.MAX);
        PERFORMANCES_TOP_VALUE_TYPE.put(GAUGE_HP, TOP_VALUE_TYPE.MAX);

        //Now init that attribute for trend filling
        PERFORMANCES_TREND_TYPES.put(PERFORMANCE_SESSION_LENGHT, TREND_TYPE.PERFORMANCE);
        // The six session-level keys are PERFORMANCE, every timer key is TIMER, and the six gauge
        // keys are GAUGE. The grouping matches the lists above.
        PERFORMANCES_TREND_TYPES.put(PERFORMANCE_SESSION_TIME, TREND_TYPE.PERFORMANCE);
        PERFORMANCES_TREND_TYPES.put(PERFORMANCE_TOP_SESSION_LAP, TREND_TYPE.PERFORMANCE);
        PERFORMANCES_TREND_TYPES.put(PERFORMANCE_NUM_LAPS, TREND_TYPE.PERFORMANCE);
        PERFORMANCES_TREND_TYPES.put(PERFORMANCE_MAX_SPEED, TREND_TYPE.PERFORMANCE);
        PERFORMANCES_TREND_TYPES.put(PERFORMANCE_AVERAGE_SPEED, TREND_TYPE.PERFORMANCE);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_25_ET_TIME, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_40_ET_TIME, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_50_ET_TIME, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_100_ET_TIME, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_25_ET, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_40_ET, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_50_ET, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_100_ET, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_50_SPEED, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_0_100_SPEED, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_BRAKE_DISTANCE, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(TIMER_BRAKE_SPEED, TREND_TYPE.TIMER);
        PERFORMANCES_TREND_TYPES.put(GAUGE_G_FORCE_ORIZONTAL, TREND_TYPE.GAUGE);
        PERFORMANCES_TREND_TYPES.put(GAUGE_G_FORCE_VERTICAL, TREND_TYPE.GAUGE);
        PERFORMANCES_TREND_TYPES.put(GAUGE_PEAK_PITCH, TREND_TYPE.GAUGE);
        PERFORMANCES_TREND_TYPES.put(GAUGE_PEAK_ROLL, TREND_TYPE.GAUGE);
        PERFORMANCES_TREND_TYPES.put(GAUGE_TORQUE, TREND_TYPE.GAUGE);
        PERFORMANCES_TREND_TYPES.put(GAUGE_HP, TREND_TYPE.GAUGE);

        //now init to generate param field
        PERFORMANCES_PERFORMANCE_PARAM.put(PERFORMANCE_SESSION_LENGHT, "sessionLenght");
        // The property names are spelled exactly as in the Performance accessors, including
        // "sessionLenght", "gforceOrizontal" and the "1_00" used for the 0_100 keys.
        PERFORMANCES_PERFORMANCE_PARAM.put(PERFORMANCE_SESSION_TIME, "sessionTime");
        PERFORMANCES_PERFORMANCE_PARAM.put(PERFORMANCE_TOP_SESSION_LAP, "topSessionLap");
        PERFORMANCES_PERFORMANCE_PARAM.put(PERFORMANCE_NUM_LAPS, "numLaps");
        PERFORMANCES_PERFORMANCE_PARAM.put(PERFORMANCE_MAX_SPEED, "maxSpeed");
        PERFORMANCES_PERFORMANCE_PARAM.put(PERFORMANCE_AVERAGE_SPEED, "averageSpeed");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_25_ET_TIME, "speedET_0_25_time");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_40_ET_TIME, "speedET_0_40_time");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_50_ET_TIME, "speedET_0_50_time");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_100_ET_TIME, "speedET_1_00_time");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_25_ET, "speedET_0_25");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_40_ET, "speedET_0_40");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_50_ET, "speedET_0_50");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_100_ET, "speedET_1_00");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_50_SPEED, "v_0_50Kmh");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_0_100_SPEED, "v_0_100Kmh");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_BRAKE_DISTANCE, "brakeDistance");
        PERFORMANCES_PERFORMANCE_PARAM.put(TIMER_BRAKE_SPEED, "brakeSpeed");
        PERFORMANCES_PERFORMANCE_PARAM.put(GAUGE_G_FORCE_ORIZONTAL, "gforceOrizontal");
        PERFORMANCES_PERFORMANCE_PARAM.put(GAUGE_G_FORCE_VERTICAL, "gforceVertical");
        PERFORMANCES_PERFORMANCE_PARAM.put(GAUGE_PEAK_PITCH, "peakPitch");
        PERFORMANCES_PERFORMANCE_PARAM.put(GAUGE_PEAK_ROLL, "peakRoll");
        PERFORMANCES_PERFORMANCE_PARAM.put(GAUGE_TORQUE, "torque");
        PERFORMANCES_PERFORMANCE_PARAM.put(GAUGE_HP, "hp");
    }

    /**
     * Upserts one Performance from a wrapper object holding a "performance" object and,
     * optionally, a "user" object, and must be called inside a Realm write transaction. It returns
     * null when the "performance" object is missing or no id can be found. When the user id or vin
     * is missing, it returns a row with only the id, the leaderboard flag and any track link set,
     * and no metric values. Otherwise it also upserts User, Vin and their couple, copies every
     * metric string, and returns the managed Performance.
     */
    public static Performance createPerformanceFromJson(Realm mRealm, String trackId, boolean forLeaderboard, JSONObject performanceJSON){

        MessageUtility.inlineDebug("GSKILL", "UPDATING PERFORMANCE: " + performanceJSON);
        JSONObject userJSON;
        // The argument is the outer wrapper. The parameter is then reassigned to the nested
        // "performance" object, and rootJSON keeps the wrapper so the "user" object can still be
        // read from it.
        JSONObject rootJSON = performanceJSON;

        try {
            performanceJSON = rootJSON.getJSONObject("performance");
        } catch (JSONException e) {
            return null;
        }

        try {
            // The user block is optional. When it is absent, only the name, surname, market and
            // community fields of the user are left unchanged.
            userJSON = rootJSON.getJSONObject("user");
        } catch (JSONException e) {
            userJSON = null;
        }

        // The id comes from "performanceId", or from the "timestamp" string when that is missing
        // or empty. The timestamp text then serves as the primary key.
        String performanceID = JSONUtils.getString(performanceJSON, "performanceId");
        if(Functions.stringIsNullOrEmpty(performanceID)) {
            performanceID = JSONUtils.getString(performanceJSON, "timestamp");
        }

        if(Functions.stringIsNullOrEmpty(performanceID)) {
            return null;
        }


        // Reusing the stored row keeps its existing links and values when the JSON is an update to
        // a performance already seen.
        Performance performance = mRealm.where(Performance.class).equalTo("performanceID", performanceID).findFirst();

        if(performance == null) {

            performance = new Performance();
            performance.setPerformanceID(performanceID);

        }
        String circuitId    = JSONUtils.getString(performanceJSON, "circuitId");
        String routeId      = JSONUtils.getString(performanceJSON, "routeId");

        // The flag is only ever set to true here. A performance already marked for the leaderboard
        // keeps the mark when a later call passes false.
        if(forLeaderboard)performance.setIsForLeaderboard(forLeaderboard);
        // After this line every change goes through newPerformance, the managed instance. Edits to
        // the plain performance object would no longer be stored.
        Performance newPerformance = mRealm.copyToRealmOrUpdate(performance);

        // Set only by the circuit branch. It stops the route branch from re-linking once a circuit
        // track has been attached. The explicit trackId branch does not set it.
        boolean foundTrack = false;

        MessageUtility.inlineDebug("GSKILL PERFORMANCE", "UPDATING TRACK: " + trackId);
        // The three track sources are applied in order: trackId, then circuit, then route. A later
        // match overwrites the track set by an earlier one, so a circuit's track takes precedence
        // over an explicit trackId.
        if (!Functions.stringIsNullOrEmpty(trackId)){
            //relation to track
            Track track = mRealm.where(Track.class).equalTo("trackID", trackId).findFirst();
            if(track != null) { //lets check if we have a track
                MessageUtility.inlineDebug("GSKILL PERFORMANCE", "FOUND TRACK: " + track);
                newPerformance.setTrack(track);

                //now add particular refs in case there are not and save in DB
                if(track.getPerformances().where().equalTo("performanceID", performanceID).findAll().size() <= 0)
                    track.getPerformances().add(newPerformance);
                // The membership query on the track's performances list keeps one entry per
                // performanceID, so repeated imports of the same performance never add it twice.
                mRealm.copyToRealmOrUpdate(track);
            }
        }

        // Circuits are looked up by "objectID". A circuit without a track is skipped, and
        // foundTrack stays false in that case, so the route may still supply the track.
        if (!Functions.stringIsNullOrEmpty(circuitId)) {
            Circuit circuit = mRealm.where(Circuit.class).equalTo("objectID", circuitId).findFirst();
            if(circuit!=null && circuit.getTrack() != null) {
                foundTrack = true;
                newPerformance.setTrack(circuit.getTrack());

                if(circuit.getTrack().getPerformances().where().equalTo("performanceID", performanceID).findAll().size() <= 0)
                    circuit.getTrack().getPerformances().add(newPerformance);
                mRealm.copyToRealmOrUpdate(circuit);
            }
        }

        // The route is used only when no circuit track was attached. The same duplicate check
        // guards the track's performances list.
        if (!Functions.stringIsNullOrEmpty(routeId) && !foundTrack) {
            Route route = mRealm.where(Route.class).equalTo("objectID", routeId).findFirst();
            if(route!=null && route.getTrack() != null) {
                newPerformance.setTrack(route.getTrack());

                if(route.getTrack().getPerformances().where().equalTo("performanceID", performanceID).findAll().size() <= 0)
                    route.getTrack().getPerformances().add(newPerformance);
                mRealm.copyToRealmOrUpdate(route);
            }
        }

        // Both the user id and the vin must be present before anything user-related or any metric
        // value is written. With either one empty, the method returns through the final else
        // branch.
        String userId = JSONUtils.getString(performanceJSON, "fiatId");
        String vinId = JSONUtils.getString(performanceJSON, "vin");
            if(!Functions.stringIsNullOrEmpty(userId) && !Functions.stringIsNullOrEmpty(vinId)){

            // The user is looked up by its id key and created with only that id when unknown. It
            // is copied into Realm at once so the vin couple can reference the managed instance.
            User user = mRealm.where(User.class).equalTo("fiatID", userId).findFirst();

            if(user == null) {

                user = new User();
                user.setFiatID(userId);
            }
            User newUser = mRealm.copyToRealmOrUpdate(user);

            // Brand and model are overwritten from the performance JSON on every call, even for a
            // vin that is already stored.
            Vin vin = mRealm.where(Vin.class).equalTo("vin", vinId).findFirst();
            if(vin == null) {
                vin = new Vin();
                vin.setVin(vinId);
            }

            vin.setBrand(JSONUtils.getString(performanceJSON,"brand"));
            vin.setModel(JSONUtils.getString(performanceJSON, "model"));
            Vin newVin = mRealm.copyToRealmOrUpdate(vin);

            MessageUtility.inlineDebug("GSKILL", "UPDATING PERFORMANCE USER: " + userJSON);
            // The community flag is written only when the key is present, so its absence leaves
            // the stored flag unchanged. CommunityUtils.userFromJSON then receives the same user
            // JSON for its own processing.
            if(userJSON != null) {
                newUser.setName(JSONUtils.getString(userJSON, "name"));
                newUser.setSurnname(JSONUtils.getString(userJSON, "surname"));
                newUser.setMarket(JSONUtils.getString(userJSON, "market"));
                if(userJSON.has("community"))
                    newUser.setFlagCommunity(JSONUtils.getBool(userJSON, "community", true));
                CommunityUtils.userFromJSON(userJSON, mRealm);
            }
            newUser = mRealm.copyToRealmOrUpdate(newUser);
            // Checks through the link path "vin.vin" whether this user already has a couple for
            // this vin. This keeps vinCouples free of duplicates.
            boolean foundCouple = newUser.getVinCouples().where().equalTo("vin.vin",newVin.getVin()).findAll().size() != 0;

            if(!foundCouple){
                // The couple's primary key is the user id followed by the vin, for example "U1"
                // plus "V9" giving "U1V9". The lookup and the setObjectID below build the same
                // string, because newUser and newVin were fetched or created with exactly those
                // ids.
                UserVinCouple userVinCouple = mRealm.where(UserVinCouple.class).equalTo("objectID", newUser.getFiatID() + newVin.getVin()).findFirst();
                if(userVinCouple == null)
                    userVinCouple = new UserVinCouple();

                userVinCouple.setObjectID(userId+vinId);
                userVinCouple.setVin(newVin);
                userVinCouple.setUser(newUser);
                UserVinCouple newCouple = mRealm.copyToRealmOrUpdate(userVinCouple);
                newUser.getVinCouples().add(newCouple);
            }
            // Each metric below is stored as the raw JSON string with no parsing. Conversion and
            // rounding happen later, in parseFloat and formatValue, when the value is shown.
            newPerformance.setUser(newUser);
            newPerformance.setVin(newVin);

            MessageUtility.inlineDebug("GSKILL", "UPDATING PERFORMANCE VALUES");
            MessageUtility.inlineDebug("GSKILL", "UPDATING PERFORMANCE LENGTH: " + JSONUtils.getString(performanceJSON, PERFORMANCE_SESSION_LENGHT));
            MessageUtility.inlineDebug("GSKILL", "UPDATING PERFORMANCE MAX SPEED" + JSONUtils.getString(performanceJSON, PERFORMANCE_MAX_SPEED));
            newPerformance.setSessionLenght(JSONUtils.getString(performanceJSON, PERFORMANCE_SESSION_LENGHT));
            newPerformance.setSessionTime(JSONUtils.getString(performanceJSON, PERFORMANCE_SESSION_TIME));
            newPerformance.setTopSessionLap(JSONUtils.getString(performanceJSON, PERFORMANCE_TOP_SESSION_LAP));
            newPerformance.setNumLaps(JSONUtils.getString(performanceJSON, PERFORMANCE_NUM_LAPS));
            newPerformance.setMaxSpeed(JSONUtils.getString(performanceJSON, PERFORMANCE_MAX_SPEED));
            newPerformance.setAverageSpeed(JSONUtils.getString(performanceJSON, PERFORMANCE_AVERAGE_SPEED));
            newPerformance.setSpeedET_0_25(JSONUtils.getString(performanceJSON, TIMER_0_25_ET));
            newPerformance.setSpeedET_0_40(JSONUtils.getString(performanceJSON, TIMER_0_40_ET));
            newPerformance.setSpeedET_0_50(JSONUtils.getString(performanceJSON, TIMER_0_50_ET));
            newPerformance.setSpeedET_1_00(JSONUtils.getString(performanceJSON, TIMER_0_100_ET));
            newPerformance.setSpeedET_0_25_time(JSONUtils.getString(performanceJSON, TIMER_0_25_ET_TIME));
            newPerformance.setSpeedET_0_40_time(JSONUtils.getString(performanceJSON, TIMER_0_40_ET_TIME));
            newPerformance.setSpeedET_0_50_time(JSONUtils.getString(performanceJSON, TIMER_0_50_ET_TIME));
            newPerformance.setSpeedET_1_00_time(JSONUtils.getString(performanceJSON, TIMER_0_100_ET_TIME));
            newPerformance.setV_0_100Kmh(JSONUtils.getString(performanceJSON, TIMER_0_100_SPEED));
            newPerformance.setV_0_50Kmh(JSONUtils.getString(performanceJSON, TIMER_0_50_SPEED));
            newPerformance.setBrakeDistance(JSONUtils.getString(performanceJSON, TIMER_BRAKE_DISTANCE));
            newPerformance.setBrakeSpeed(JSONUtils.getString(performanceJSON, TIMER_BRAKE_SPEED));
            newPerformance.setTorque(JSONUtils.getString(performanceJSON, GAUGE_TORQUE));
            newPerformance.setHp(JSONUtils.getString(performanceJSON, GAUGE_HP));
            newPerformance.setGforceOrizontal(JSONUtils.getString(performanceJSON, GAUGE_G_FORCE_ORIZONTAL));
            newPerformance.setGforceVertical(JSONUtils.getString(performanceJSON, GAUGE_G_FORCE_VERTICAL));
            newPerformance.setPeakPitch(JSONUtils.getString(performanceJSON, GAUGE_PEAK_PITCH));
            newPerformance.setPeakRoll(JSONUtils.getString(performanceJSON, GAUGE_PEAK_ROLL));
            // The "timestamp" string is read again here and parsed into a Date. The raw string may
            // already serve as the performance id.
            newPerformance.setTimestamp(TrackUtils.stringToDate(JSONUtils.getString(performanceJSON, "timestamp")));
            // lastUpdate records the time of this local import, not a server time.
            newPerformance.setLastUpdate(new Date());

            // The vin, user and performance are written again so that the property changes made
            // above are saved and the managed performance is returned.
            newVin = mRealm.copyToRealmOrUpdate(newVin);
            newUser = mRealm.copyToRealmOrUpdate(newUser);
            newPerformance = mRealm.copyToRealmOrUpdate(newPerformance);

            MessageUtility.inlineDebug("GSKILL TIMESTAMP", "PERFORMANCE UPDATED: " + JSONUtils.getString(performanceJSON, "timestamp") + " - " + newPerformance.getTimestamp());
            MessageUtility.inlineDebug("GSKILL PERFORMANCE", "PERFORMANCE UPDATED: " + newPerformance);
            MessageUtility.inlineDebug("GSKILL PERFORMANCE", "PERFORMANCE TRACK: " + newPerformance.getTrack());
            return newPerformance;

        } else {
            // The performance is returned with track links and the leaderboard flag only. No user,
            // vin or metric values are set in this branch.
            return newPerformance;
        }

    }

    /**
     * Reads the string property that a key names, using the same key-to-getter pairs as the
     * setters in createPerformanceFromJson. An unknown key returns "". Any exception, such as one
     * from a null performance or null attrName, is swallowed and also returns "". A matched getter
     * that returns null makes the method return null.
     */
    public static String getPerformanceValue(Performance performance, String attrName) {
        String value = "";
        try {
            if (attrName.equals(PERFORMANCE_SESSION_LENGHT))
                value = performance.getSessionLenght();
            else if (attrName.equals(PERFORMANCE_AVERAGE_SPEED))
                value = performance.getAverageSpeed();
            else if (attrName.equals(PERFORMANCE_MAX_SPEED))
                value = performance.getMaxSpeed();
            else if (attrName.equals(PERFORMANCE_NUM_LAPS))
                value = performance.getNumLaps();
            else if (attrName.equals(PERFORMANCE_SESSION_TIME))
                value = performance.getSessionTime();
            else if (attrName.equals(PERFORMANCE_TOP_SESSION_LAP))
                value = performance.getTopSessionLap();
            else if (attrName.equals(TIMER_0_100_ET))
                value = performance.getSpeedET_1_00();
            else if (attrName.equals(TIMER_0_50_ET))
                value = performance.getSpeedET_0_50();
            else if (attrName.equals(TIMER_0_40_ET))
                value = performance.getSpeedET_0_40();
            else if (attrName.equals(TIMER_0_25_ET))
                value = performance.getSpeedET_0_25();
            else if (attrName.equals(TIMER_0_50_ET_TIME))
                value = performance.getSpeedET_0_50_time();
            else if (attrName.equals(TIMER_0_25_ET_TIME))
                value = performance.getSpeedET_0_25_time();
            else if (attrName.equals(TIMER_0_40_ET_TIME))
                value = performance.getSpeedET_0_40_time();
            else if (attrName.equals(TIMER_0_100_ET_TIME))
                value = performance.getSpeedET_1_00_time();
            else if (attrName.equals(TIMER_0_100_SPEED))
                value = performance.getV_0_100Kmh();
            else if (attrName.equals(TIMER_0_50_SPEED))
                value = performance.getV_0_50Kmh();
            else if (attrName.equals(TIMER_BRAKE_DISTANCE))
                value =  performance.getBrakeDistance();
            else if (attrName.equals(TIMER_BRAKE_SPEED))
                value = performance.getBrakeSpeed();
            else if (attrName.equals(GAUGE_G_FORCE_ORIZONTAL))
                value = performance.getGforceOrizontal();
            else if (attrName.equals(GAUGE_G_FORCE_VERTICAL))
                value = performance.getGforceVertical();
            else if (attrName.equals(GAUGE_HP))
                value = performance.getHp();
            else if (attrName.equals(GAUGE_PEAK_PITCH))
                value = performance.getPeakPitch();
            else if (attrName.equals(GAUGE_PEAK_ROLL))
                value = performance.getPeakRoll();
            else if (attrName.equals(GAUGE_TORQUE))
                value = performance.getTorque();
        } catch(Exception e) {}

        return value;
    }

    /**
     * Builds a display label from the string resource "gskills_p_" + attrName. A missing resource
     * gives an identifier of 0 and the label "". The keys are matched with equalsIgnoreCase, and
     * any key not handled specially returns the resource text unchanged.
     */
    public static String formattedLabel(String attrName, boolean useMetricSystem, Context context){
        String label;
        int resID = context.getResources().getIdentifier("gskills_p_" + attrName, "string", context.getPackageName());
        if (resID > 0) { //if string exists
            // The four ET pairs pass their distance into the resource's format argument, a metric
            // distance or the imperial figure beside it. For example, the 0_25 keys in metric mode
            // insert "250 " followed by the meter string.
            if(attrName.equalsIgnoreCase(TIMER_0_25_ET_TIME) || attrName.equalsIgnoreCase(TIMER_0_25_ET))
                label = String.format(context.getString(resID), useMetricSystem ? "250 " + context.getString(R.string.gskills_meter) : ("0.15 " + context.getString(R.string.HMI_TXT_1714)));
            else if(attrName.equalsIgnoreCase(TIMER_0_40_ET_TIME) || attrName.equalsIgnoreCase(TIMER_0_40_ET))
                label = String.format(context.getString(resID), useMetricSystem ? "640 " + context.getString(R.string.gskills_meter) : ("0.25 " + context.getString(R.string.HMI_TXT_1714)));
            else if(attrName.equalsIgnoreCase(TIMER_0_50_ET_TIME) || attrName.equalsIgnoreCase(TIMER_0_50_ET))
                label = String.format(context.getString(resID), useMetricSystem ? "500 " + context.getString(R.string.gskills_meter) : ("0.31 " + context.getString(R.string.HMI_TXT_1714)));
            else if(attrName.equalsIgnoreCase(TIMER_0_100_ET_TIME) || attrName.equalsIgnoreCase(TIMER_0_100_ET))
                label = String.format(context.getString(resID), useMetricSystem ? "1.0 " + context.getString(R.string.HMI_TXT_1706) : ("0.62 " + context.getString(R.string.HMI_TXT_1714)));
            else if(attrName.equalsIgnoreCase(TIMER_0_100_SPEED))
                label = String.format("0-%1$s", useMetricSystem ? 100 : 62) + " " + (useMetricSystem ? context.getString(R.string.HMI_TXT_1706) + "/h": context.getString(R.string.gskills_mph));
            else if(attrName.equalsIgnoreCase(TIMER_0_50_SPEED))
                label = String.format("0-%1$s", useMetricSystem ? 50 : 31) + " " + (useMetricSystem ? context.getString(R.string.HMI_TXT_1706) + "/h": context.getString(R.string.gskills_mph));
            else if(attrName.equalsIgnoreCase(GAUGE_HP)) {
                // The hp label is one of two fixed strings, selected by the unit system, and the
                // looked-up resource text is not used.
                label = context.getString(useMetricSystem ? R.string.HMI_TXT_1709 : R.string.HMI_TXT_1710);
            }else
                label = context.getString(resID);

        } else {
            label = "";
        }

        return label;
    }

    /**
     * Returns one decimal place for GFORCE, TIME, DEGREE and DISTANCE_KM, and none for DISTANCE_M,
     * SPEED, TORQUE and HP. OTHER and TIME_PERIOD fall through to the one-decimal default. The
     * second %s receives the unit suffix.
     */
    public static String formatStringForValue(UNIT_MEASUREMENT unit_measurement){ //Returns the format string according to internal policies
        switch (unit_measurement){
            case GFORCE:
            case TIME:
            case DEGREE:
            case DISTANCE_KM:
                return "%.1f%s";
            case DISTANCE_M:
            case SPEED:
            case TORQUE:
            case HP:
                return "%.0f%s";
        }

        return "%.1f%s"; //default policy
    }

    /**
     * Must keep the same grouping as formatStringForValue. parseFloat rounds to this precision and
     * formatValue prints with that format, so a mismatch would show digits that rounding has
     * already removed.
     */
    public static int precisionForValue(UNIT_MEASUREMENT unit_measurement) {

        switch (unit_measurement){
            case GFORCE:
            case TIME:
            case DEGREE:
            case DISTANCE_KM:
                return 1;
            case DISTANCE_M:
            case SPEED:
            case TORQUE:
            case HP:
                return 0;
        }
        return 1; //default
    }

    /**
     * Reads the stored string for the key and formats it with conversion on. An unknown key or an
     * empty value ends up as "--".
     */
    public static String formatValue(Performance performance, String attrName, boolean useMetricSystem) {
        String value = getPerformanceValue(performance, attrName);
        return formatValue(value, attrName, useMetricSystem, true);
    }

    /**
     * The conversion flag defaults to true, so the value is assumed to be stored in metric units.
     */
    public static String formatValue(String value, String attrName, boolean useMetricSystem) {

        return formatValue(value, attrName, useMetricSystem, true);
    }

    /**
     * Turns a raw metric string into display text. Empty input gives "--", and TIME_PERIOD values
     * come back as received. Other values are converted and rounded by parseFloat, then printed
     * with the unit's format and suffix. For example, SPEED "100" in imperial mode becomes
     * 62.13712, rounds to 62, and prints as "62" followed by a space and the mph string.
     */
    public static String formatValue(String value, String attrName, boolean useMetricSystem, boolean performConversion) {
        if(Functions.stringIsNullOrEmpty(value) || value.length()==0 || Functions.stringIsNullOrEmpty(attrName))
            return "--";

        UNIT_MEASUREMENT unit_measurement = PERFORMANCES_UNIT_MAP.get(attrName);
        if(unit_measurement == UNIT_MEASUREMENT.TIME_PERIOD)
            return value;

        // The application-wide context is used because this overload receives no Context, and the
        // unit suffix strings are resources.
        Context context = ApplicationContextProvider.getContext();
        String formatString = formatStringForValue(unit_measurement), measurementString = "";
        int precision = precisionForValue(unit_measurement);

        // The suffix carries its own leading space where one is needed. Degrees use "°" with no
        // space, and OTHER gets no suffix.
        switch (unit_measurement) {
            case DISTANCE_KM:
                measurementString = " " + (useMetricSystem ? context.getString(R.string.HMI_TXT_1706) : context.getString(R.string.HMI_TXT_1714));
                break;
            case SPEED:
                measurementString = " " + (useMetricSystem ? context.getString(R.string.HMI_TXT_1706) + "/h" : context.getString(R.string.gskills_mph));
                break;
            case DEGREE:
                measurementString = "°";
                break;
            case TIME:
                measurementString = " s";
                break;
            case DISTANCE_M:
                measurementString = " " + (useMetricSystem ? context.getString(R.string.gskills_meter) : context.getString(R.string.gskills_yards));
                break;
            case GFORCE:
                measurementString = " g";
                break;
            case TORQUE:
                measurementString = " Nm";
                break;
            case TIME_PERIOD:
            case OTHER:
                measurementString = "";
                break;
            case HP:
                measurementString = " " + context.getString((useMetricSystem ? R.string.HMI_TXT_1709 : R.string.HMI_TXT_1710));
                break;
        }

        float f_value;

        // parseFloat handles an unparsable number internally by using 0, so text such as "abc"
        // formats as zero in the key's unit rather than reaching this catch.
        try{
            f_value = parseFloat(value, attrName, useMetricSystem, performConversion);
        } catch (Exception e) {
            return value;
        }

        // -99999 is treated as a no-value marker and shown as "--", the same output as an empty
        // string.
        if(f_value == -99999 || Functions.stringIsNullOrEmpty(value) || value.length() == 0)
            return "--";


        // String.format with no Locale uses the device's default format locale, so the decimal
        // separator follows the user's language settings.
        return String.format(formatString, TrackUtils.round(f_value, precision), measurementString);
    }

    /**
     * Upserts one trend point for a user, a vin, an optional track, and a type. It must be called
     * inside a Realm write transaction, and it returns null when the JSON is null, when "value" or
     * "date" is empty, or when anything throws. The user and vin are dereferenced to build the id,
     * so a null user or vin ends in the catch and returns null.
     */
    public static Trend createTrendFromJson(Realm mRealm, String type , Vin vin, User user, Track track, JSONObject trendJSON){
        MessageUtility.inlineDebug("GSKILL", "UPDATING TREND: " + trendJSON);
        String trendID = "";
        if (trendJSON == null) {
            return null;
        }
        try{
            String trendValue   = JSONUtils.getString(trendJSON, "value");
            String trendDate    = JSONUtils.getString(trendJSON, "date");

            //If the trend has not valid data return null
            if(Functions.stringIsNullOrEmpty(trendValue))
                return null;

            if(Functions.stringIsNullOrEmpty(trendDate))
                return null;

            // The id concatenates the user id, vin, track id, type and date string. For example,
            // "U1", "V9", "T3", "hp" and "D" give "U1V9T3hpD". Without a track the track part is
            // left out, so the same type and date form separate trends per track and one trend
            // with no track.
            if(track!=null)
                trendID = user.getFiatID() + vin.getVin() + track.getTrackID() + type + trendDate;
            else
                trendID = user.getFiatID() + vin.getVin() + type + trendDate;


            MessageUtility.inlineDebug("GSKILL", "TREND UPDATING TREND ID: " + trendID);
            MessageUtility.inlineDebug("GSKILL", "TREND UPDATING TREND WITH TRACK: " + track);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

            // An existing trend with the same id is updated in place. Re-importing the same point
            // never creates a duplicate.
            Trend trend = mRealm.where(Trend.class).equalTo("trendID", trendID).findFirst();

            if(trend == null) {
                trend = new Trend();

            }
            // The value stays a string, like the Performance metrics, and the date is parsed with
            // TrackUtils.stringToDate.
            trend.setValue(JSONUtils.getString(trendJSON, "value"));
            trend.setDate(TrackUtils.stringToDate(JSONUtils.getString(trendJSON, "date")));
            trend.setTrendID(trendID);
            trend.setUser(user);
            trend.setVin(vin);
            trend.setType(type);
            trend.setTrack(track);
            trend = mRealm.copyToRealmOrUpdate(trend);


            MessageUtility.inlineDebug("GSKILL", "TREND UPDATED " + trendJSON);
            return trend;
            
        } catch (Exception e){
            MessageUtility.inlineDebug("GSKILL", "UPDATING EXCEPTION: " + e);
        }
        return null;
    }

    /**
     * Upserts one named best and last entry for a user and vin couple, and keeps the couple's
     * datas list at one entry per id. It must be called inside a Realm write transaction. It
     * returns null for null JSON or any exception, and a null couple ends in the catch through
     * getObjectID.
     */
    public static Data createDataFromJSON(Realm mRealm, String type, UserVinCouple couple, JSONObject dataJSON){
        MessageUtility.inlineDebug("GSKILLS DATA", "UPDATING DATA: " + dataJSON);
        String dataId = "";
        if (dataJSON == null) {
            return null;
        }
        try{
            String dataName   = JSONUtils.getString(dataJSON, "name");

            // The id is the couple's objectID followed by the "name" field. For example, "U1V9"
            // and "lap" give "U1V9lap", so each name is unique within one couple.
            dataId= couple.getObjectID()  + dataName;
            


            Data data = mRealm.where(Data.class).equalTo("dataID", dataId).findFirst();

            if(data == null) {
                data = new Data();
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

            data.setName(dataName);

            data.setBest(JSONUtils.getString(dataJSON, "best"));
            data.setLast(JSONUtils.getString(dataJSON, "last"));
            // Null or empty best and last values are normalised to "", so later readers never see
            // null here.
            if(Functions.stringIsNullOrEmpty(data.getBest()))
                data.setBest("");
            if(Functions.stringIsNullOrEmpty(data.getLast()))
                data.setLast("");

            data.setDataID(dataId);
            data.setSession(couple);
            boolean alreadyThere = false;
            // Replaces an entry in the couple's list that has the same dataID, or appends the new
            // one. The same name imported twice stays a single entry.
            for(int i = 0; i < couple.getDatas().size(); i++) {
                if(couple.getDatas().get(i).getDataID().equals(data.getDataID())){
                    couple.getDatas().set(i, data);
                    alreadyThere = true;
                    break;
                }
            }

            if(!alreadyThere)
                couple.getDatas().add(data);
            data.setType(type);
            String date = JSONUtils.getString(dataJSON, "lastUpdate");
            // The data is copied before the dates are touched. lastUpdate and lastRequestDate
            // change only when the JSON has "lastUpdate". Otherwise an existing row keeps its
            // stored dates.
            data = mRealm.copyToRealmOrUpdate(data);
            if(!Functions.stringIsNullOrEmpty(date)) {
                data.setLastUpdate(TrackUtils.stringToDate(date));
                data.setLastRequestDate(new Date());
                data = mRealm.copyToRealmOrUpdate(data);
                MessageUtility.inlineDebug("GSKILLS DATA", "DATA UPDATED " + dataJSON);

            }

            return data;

        } catch (Exception e){
            MessageUtility.inlineDebug("GSKILLS DATA", "UPDATING EXCEPTION: " + e);
        }
        return null;
    }

    /**
     * Conversion defaults to true, the same default the formatValue overloads use.
     */
    public static float parseFloat(String value, String attrName, boolean useMetricSystem) {
        return parseFloat(value, attrName, useMetricSystem, true);
    }

    /**
     * Parses a stored metric string, converts it to imperial units when needed, and rounds it to
     * the key's precision. An empty attrName or value returns 0, and an unparsable value is
     * treated as 0. When imperial is requested, DISTANCE_KM and SPEED values use the
     * kilometre-to-mile factor and DISTANCE_M values are multiplied by 1.0936133. HP is scaled by
     * 1.3410221 only in metric mode.
     */
    public static float parseFloat(String value, String attrName, boolean useMetricSystem, boolean performConversion) {
        float f_value = 0f;

        if(Functions.stringIsNullOrEmpty(attrName)) {
            f_value = (float) TrackUtils.round(0, 1);
            return f_value;
        }

        UNIT_MEASUREMENT unit_measurement = PERFORMANCES_UNIT_MAP.get(attrName);

        // For the 0_40 trap speed the metric flag is inverted before conversion. Its value is
        // multiplied by the mile factor when metric is requested and left unchanged when imperial
        // is requested.
        if(attrName.equalsIgnoreCase(TIMER_0_40_ET))
            useMetricSystem = !useMetricSystem;

        if (Functions.stringIsNullOrEmpty(value)){
            f_value = (float)TrackUtils.round(0, precisionForValue(unit_measurement));
            return f_value;
        }

        try {
            f_value=Float.parseFloat(value);
        } catch (Exception e){f_value = 0f;}

        // With performConversion false the parsed number is only rounded. This suits values that
        // are already in the unit being displayed.
        if(performConversion) {
            if (!useMetricSystem)
                switch (unit_measurement) {
                    case DISTANCE_KM:
                    case SPEED:
                        f_value *= 0.6213712f;
                        break;
                    case DISTANCE_M:
                        f_value *= 1.0936133f;
                        break;
                }
            else
                switch (unit_measurement) {
                    case HP:
                        f_value *= 1.3410221f;
                        break;
                }
        }
        // Example: DISTANCE_M "40" in imperial mode gives 40 × 1.0936133 = 43.74, which rounds at
        // precision 0 to 44. HP "100" in metric mode gives 134.10221, which rounds to 134.
        f_value = (float)TrackUtils.round(f_value, precisionForValue(unit_measurement));
        return f_value;
    }

}
