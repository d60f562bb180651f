/*
 * Converts backend JSON into the Realm-stored track model and derives display values from it.
 * updateTrackFromJson, updateWayPoint and updateTrackPoint copy fields into existing objects. They
 * build coordinates whose ids derive from the track id or the point code, so copyToRealmOrUpdate
 * overwrites the same rows on repeated imports. getStartCoordinate feeds getUserTrackDistance,
 * which getTrackDistance formats as text. Date parsing tries a fixed list of patterns, and
 * localized texts are picked from a JSON map by device language.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.location.Location;

import com.torlelor.common.gskModel.Coordinate;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.TrackPoint;
import com.torlelor.common.gskModel.WayPoint;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.data.DataManager;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import io.realm.Realm;

/**
 * Track helpers: track kinds, filling Track / WayPoint / TrackPoint from backend JSON, dates,
 * localized texts and distances.
 */
public class TrackUtils {

    /** Kind of track; the value is the tab index and the string the backend "type" parameter. */
    public enum TrackType {
        CIRCUIT(0, "CIRCUIT"),
        ROUTE(1, "ROUTE");

        private final int value;
        private final String stringValue;

        TrackType(int value, String stringValue) {
            this.value = value;
            this.stringValue = stringValue;
        }

        public int getValue() {
            return value;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /** Whose visited circuits are asked for. */
    public enum VisitedCircuitType {
        PROFILE("PROFILE"),
        COMMUNITY("COMMUNITY");

        private final String stringValue;

        VisitedCircuitType(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /** Surface of a track, compared with {@link Track#getType()}. */
    public enum Type {
        ONROAD(0),
        OFFROAD(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Tried in order, most specific first. SimpleDateFormat.parse accepts a match on the leading
     * part of the text, so a date-only pattern placed earlier would parse a full timestamp and
     * drop its time.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", DATE_PATTERN, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /** Copies the list fields of a circuit/route JSON object into a managed track (inside a transaction). */
    public static void updateTrackFromJson(Track track, JSONObject json, Realm realm) {
        // A null track or JSON is ignored without error.
        if (track == null || json == null) {
            return;
        }
        // Each string field is written only when getString gives a non-null value; otherwise the
        // stored value stays.
        String name = JSONUtils.getString(json, "name");
        if (name != null) {
            track.setName(name);
        }
        String description = JSONUtils.getString(json, "description");
        if (description != null) {
            track.setDescription(description);
        }
        String distance = JSONUtils.getString(json, "distance");
        if (distance != null) {
            track.setDistance(distance);
        }
        String market = JSONUtils.getString(json, "market");
        if (market != null) {
            track.setMarket(market);
        }
        String image = JSONUtils.getString(json, "image");
        if (image != null) {
            track.setImage(image);
        }
        String preview = JSONUtils.getString(json, "previewImage");
        if (preview != null) {
            track.setPreviewImage(preview);
        }
        // Missing numbers fall back to the current values, which leaves them unchanged.
        track.setType(json.optInt("trackType", track.getType()));
        track.setLastUpdate(json.optDouble("lastUpdate", track.getLastUpdate()));
        // A start point is built only when both latitude and longitude are present; altitude
        // defaults to 0.
        if (json.has("latitude") && json.has("longitude")) {
            Coordinate coordinate = new Coordinate();
            // The coordinate and the start point share the id trackID + "#start", for example
            // "42#start", so copyToRealmOrUpdate replaces the earlier start instead of adding
            // another.
            coordinate.setCoordinateID(track.getTrackID() + "#start");
            coordinate.setLatitude(json.optDouble("latitude"));
            coordinate.setLongitude(json.optDouble("longitude"));
            coordinate.setAltitude(json.optDouble("altitude", 0));
            coordinate.setDescription("start_point");
            TrackPoint start = new TrackPoint();
            start.setTrackPointID(track.getTrackID() + "#start");
            start.setCoordinate(coordinate);
            // Without a Realm the plain object is set; with one, the track references the managed
            // copy that copyToRealmOrUpdate returns.
            track.setStartPoint(realm != null ? realm.copyToRealmOrUpdate(start) : start);
        }
    }

    /** Fills a new way point from JSON; false when it has no usable position. */
    public static boolean updateWayPoint(Realm realm, WayPoint wayPoint, JSONObject json) {
        Coordinate coordinate = coordinateFromJson(json);
        String code = JSONUtils.getString(json, "code");
        // Both a position and a code are required; on false the way point is left untouched.
        if (coordinate == null || code == null) {
            return false;
        }
        // The id is built from the code alone, for example "WP#A1", so every way point with that
        // code shares one coordinate row.
        coordinate.setCoordinateID("WP#" + code);
        wayPoint.setCode(code);
        wayPoint.setName(JSONUtils.getString(json, "name"));
        wayPoint.setPhoto(JSONUtils.getString(json, "photo"));
        wayPoint.setThumbnail(JSONUtils.getString(json, "thumbnail"));
        wayPoint.setCoordinate(realm != null ? realm.copyToRealmOrUpdate(coordinate) : coordinate);
        return true;
    }

    /** Fills a new track point of the given track from JSON; false when it has no usable position. */
    public static boolean updateTrackPoint(Track track, Realm realm, TrackPoint trackPoint, JSONObject json) {
        Coordinate coordinate = coordinateFromJson(json);
        String id = JSONUtils.getString(json, "id");
        if (coordinate == null || id == null) {
            return false;
        }
        // For example, track 42 and point 7 give "42#7" for both the point and its coordinate,
        // unique within a track and stable across imports.
        String pointID = track.getTrackID() + "#" + id;
        coordinate.setCoordinateID(pointID);
        trackPoint.setTrackPointID(pointID);
        trackPoint.setTimeStamp(JSONUtils.getString(json, "time"));
        trackPoint.setCoordinate(realm != null ? realm.copyToRealmOrUpdate(coordinate) : coordinate);
        return true;
    }

    private static Coordinate coordinateFromJson(JSONObject json) {
        // lat and lon must be present; optDouble reads them, so a non-numeric value becomes NaN.
        if (json == null || !json.has("lat") || !json.has("lon")) {
            return null;
        }
        Coordinate coordinate = new Coordinate();
        coordinate.setLatitude(json.optDouble("lat"));
        coordinate.setLongitude(json.optDouble("lon"));
        // ele defaults to 0 and desc to an empty string.
        coordinate.setAltitude(json.optDouble("ele", 0));
        coordinate.setDescription(JSONUtils.getString(json, "desc", ""));
        return coordinate;
    }

    /** The start of a track: its start point, else its first track point, else its first way point. */
    public static Coordinate getStartCoordinate(Track track) {
        if (track == null) {
            return null;
        }
        // A start point without a coordinate falls through to the point lists.
        if (track.getStartPoint() != null && track.getStartPoint().getCoordinate() != null) {
            return track.getStartPoint().getCoordinate();
        }
        if (track.getTrackPoints() != null && !track.getTrackPoints().isEmpty()) {
            return track.getTrackPoints().get(0).getCoordinate();
        }
        if (track.getWayPoints() != null && !track.getWayPoints().isEmpty()) {
            return track.getWayPoints().get(0).getCoordinate();
        }
        return null;
    }

    /**
     * Parses the date forms listed in DATE_PATTERNS or epoch milliseconds; returns null for null,
     * blank or unparseable text.
     */
    public static Date stringToDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        // A run of nine or more digits is read as milliseconds since the epoch.
        if (value.matches("\\d{9,}")) {
            return new Date(Long.parseLong(value));
        }
        if (value.endsWith("Z")) {
            // A trailing "Z" is rewritten because the pattern letter Z needs a numeric offset, so
            // "...:00Z" becomes "...:00+0000".
            value = value.substring(0, value.length() - 1) + "+0000";
        }
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Patterns without an offset read the text as UTC; patterns with one use the offset in
            // the text.
            if (!pattern.endsWith("Z")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                // The first pattern that parses wins.
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        MessageUtility.inlineDebug("GSKILL", "GSKILL unreadable date: " + text);
        return null;
    }

    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Formats with the device locale, so month and day names follow its language.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A text may come as a JSON object of language code -> text; the device language is picked,
     * then English, then the first one. Plain text is returned as it is.
     */
    public static String getLocalizedText(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        // Only text starting with "{" is tried as JSON; anything else is returned untrimmed.
        if (!trimmed.startsWith("{")) {
            return text;
        }
        try {
            JSONObject json = new JSONObject(trimmed);
            String language = Locale.getDefault().getLanguage();
            // For example, with {"it":"Pista","en":"Track"} an Italian device gets "Pista" and a
            // device in any other language gets "Track".
            if (json.has(language)) {
                return json.getString(language);
            }
            if (json.has("en")) {
                return json.getString("en");
            }
            Iterator<String> keys = json.keys();
            // With neither key present, the first key the iterator yields is used; an empty object
            // gives an empty string.
            return keys.hasNext() ? json.getString(keys.next()) : "";
        } catch (Exception e) {
            return text;
        }
    }

    public static String getLocalizedDescription(Track track) {
        return track == null ? "" : getLocalizedText(track.getDescription());
    }

    public static double round(double value, int places) {
        // NaN and infinity have no BigDecimal form, so they are returned as they are; negative
        // places count as 0.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // new BigDecimal(double) keeps the exact binary value, so 2.675 rounded to 2 places gives
        // 2.67, because its stored value is slightly below 2.675.
        return new BigDecimal(value).setScale(Math.max(places, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /** Metres from the user to the start of the track; Double.MAX_VALUE when either is unknown. */
    public static double getUserTrackDistance(Track track) {
        Coordinate start = getStartCoordinate(track);
        Location user = DataManager.getDefaultManager().getUserLocation();
        // A missing start or user location gives Double.MAX_VALUE, which getTrackDistance reads as
        // unknown.
        if (start == null || user == null) {
            return Double.MAX_VALUE;
        }
        float[] result = new float[1];
        // Location.distanceBetween writes the distance in metres into result[0].
        Location.distanceBetween(user.getLatitude(), user.getLongitude(), start.getLatitude(), start.getLongitude(), result);
        return result[0];
    }

    /** The user distance in km as text, empty when unknown. */
    public static String getTrackDistance(Context context, Track track) {
        double metres = getUserTrackDistance(track);
        // This compares against the Double.MAX_VALUE sentinel, which a float distance from
        // distanceBetween cannot reach.
        if (metres == Double.MAX_VALUE) {
            return "";
        }
        // For example, 12345 m gives 12.345 km, rounded to 12.3 and shown as "12.3 km" with the
        // locale's decimal separator.
        return String.format(Locale.getDefault(), "%.1f km", round(metres / 1000d, 1));
    }
}
