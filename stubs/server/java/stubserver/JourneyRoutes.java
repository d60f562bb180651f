/*
 * Stand-in for the trip log (My Journey) and the electric vehicle services (eControl) of the app's
 * own backend (stubs/server). Each vehicle (VIN) starts with no trips: the car reports each drive it
 * made with POST /targa/vehicle-trip/<vin> {"start":{..},"end":{..}} (each end a "latitude",
 * "longitude", "address" and "time" in ms), and the trip's route points, odometer, distance
 * (great-circle) and duration are computed from them. Trips can be joined, split and edited; the
 * distance totals per category are computed from the trips. The vehicle's battery charges while
 * plugged in and charging, at the power of the chosen charging level; its charging schedules are
 * kept and checked for overlaps.
 * Dates go out as ISO 8601 (UTC), the form the app's Gson falls back to.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class JourneyRoutes {

    /** Trips sent per page of the trip list. */
    public static final int PAGE_SIZE = 20;
    /** Usable battery capacity in kWh. */
    public static final double BATTERY_KWH = 42.0;
    /** Range in km per battery percent. */
    public static final double KM_PER_PERCENT = 2.8;

    // error codes (BaseExecutor.ErrorCodes: 5200 unplugged, 5300 already charging)
    public static final int ERR_UNPLUGGED = 5200;
    public static final int ERR_ALREADY_CHARGING = 5300;
    public static final int ERR_NOT_CHARGING = 5301;
    public static final int ERR_BAD_REQUEST = 4000;
    public static final int ERR_UNKNOWN_TRIP = 4040;
    public static final int ERR_NOT_MERGED = 4090;
    public static final int ERR_SCHEDULE_OVERLAP = 5500;

    static final String[] DAYS = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    /** A trip, or a part of a joined trip. */
    public static class TripRow {
        int id;
        String name;
        String category = "uncategorized";
        String userNote = "";
        Date startDate, endDate;
        String startAddress, endAddress;
        double startLat, startLon, endLat, endLon;
        double distance;
        int duration;
        int startOdometer, endOdometer;
        List<double[]> points = new ArrayList<>();
        /** The trips this one was joined from, in time order; empty for a plain trip. */
        List<TripRow> parts = new ArrayList<>();

        int merged() {
            return parts.isEmpty() ? 1 : parts.size();
        }
    }

    /** A charging schedule as the app sends and reads it. */
    static class Schedule {
        int scheduleId;
        String type;
        String startTime, endTime;
        int untilFullCharge, repeat, airCondition, enabled;
        List<String> days = new ArrayList<>();
    }

    /** One vehicle's electric state. */
    static class Vehicle {
        double battery = 46.0;
        int plugStatus = 1;
        int chargingStatus;
        String level = "MEDIUM";
        long updated = System.currentTimeMillis();
        final List<Schedule> schedules = new ArrayList<>();
    }

    final Map<String, List<TripRow>> trips = new ConcurrentHashMap<>();
    final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    private final AtomicInteger nextTripId = new AtomicInteger(1001);

    public static void register(StubServer s) {
        JourneyRoutes r = new JourneyRoutes();
        s.route("/targa/retrieve_trip_list", r::tripList);
        s.route("/targa/get_trip_detail", r::tripDetail);
        s.route("/targa/join_trip", r::joinTrips);
        s.route("/targa/split_trip", r::splitTrip);
        s.route("/targa/edit_trip_detail", r::editTrip);
        s.route("/targa/vehicle-trip/*", r::reportTrip);
        s.route("/targa/charge_status/*", r::chargeStatus);
        s.route("/targa/charge/*", r::charge);
        s.route("/targa/charge_settings/*", r::chargeSettings);
        s.route("/targa/charging_schedules/*", r::chargingSchedules);
        s.route("/targa/schedule/*", r::postSchedule);
    }

    // ---------------------------------------------------------------- trips

    synchronized List<TripRow> tripsOf(String vin) {
        return trips.computeIfAbsent(vin == null ? "" : vin, v -> new ArrayList<>());
    }

    /** POST from the car for /vehicle-trip/<vin>: the drive it made, kept as a trip; the trip is the answer. */
    StubServer.Reply reportTrip(StubServer.Call c) {
        JsonObject body = json(c.body);
        JsonObject from = body.has("start") && body.get("start").isJsonObject() ? body.getAsJsonObject("start") : null;
        JsonObject to = body.has("end") && body.get("end").isJsonObject() ? body.getAsJsonObject("end") : null;
        TripRow t;
        try {
            t = drive(from, to);
        } catch (RuntimeException e) {
            return error(400, ERR_BAD_REQUEST, "start and end need latitude, longitude, address and time");
        }
        if (!t.endDate.after(t.startDate)) {
            return error(400, ERR_BAD_REQUEST, "the drive ends before it starts");
        }
        List<TripRow> list = tripsOf(vinOf(c));
        synchronized (list) {
            // the odometer goes on from the drive before
            for (TripRow before : list) {
                t.startOdometer = Math.max(t.startOdometer, before.endOdometer);
            }
            t.endOdometer = t.startOdometer + (int) Math.round(t.distance);
            t.id = nextTripId.getAndIncrement();
            list.add(t);
        }
        JsonObject out = tripJson(t, false);
        out.addProperty("status", 0);
        return StubServer.Reply.json(out.toString());
    }

    /** A drive between two reported ends; distance, duration and route are computed. */
    static TripRow drive(JsonObject from, JsonObject to) {
        TripRow t = new TripRow();
        t.startAddress = from.get("address").getAsString();
        t.startLat = from.get("latitude").getAsDouble();
        t.startLon = from.get("longitude").getAsDouble();
        t.startDate = new Date(from.get("time").getAsLong());
        t.endAddress = to.get("address").getAsString();
        t.endLat = to.get("latitude").getAsDouble();
        t.endLon = to.get("longitude").getAsDouble();
        t.endDate = new Date(to.get("time").getAsLong());
        t.distance = Math.round(distanceKm(t.startLat, t.startLon, t.endLat, t.endLon) * 10) / 10.0;
        t.duration = (int) Math.max(1, Math.round((t.endDate.getTime() - t.startDate.getTime()) / 60_000.0));
        int steps = 8;
        for (int k = 0; k <= steps; k++) {
            double f = (double) k / steps;
            t.points.add(new double[]{t.startLat + (t.endLat - t.startLat) * f, t.startLon + (t.endLon - t.startLon) * f});
        }
        return t;
    }

    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    StubServer.Reply tripList(StubServer.Call c) {
        JsonObject body = json(c.body);
        List<TripRow> list = sortedByEnd(tripsOf(str(body, "vin")));
        int start = Math.max(0, body.has("start") ? body.get("start").getAsInt() : 0);
        JsonObject out = totals(list);
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + PAGE_SIZE); i++) {
            page.add(tripJson(list.get(i), false));
        }
        out.addProperty("status", 0);
        out.add("trips", page);
        out.addProperty("moreTrips", start + PAGE_SIZE < list.size());
        return StubServer.Reply.json(out.toString());
    }

    StubServer.Reply tripDetail(StubServer.Call c) {
        JsonObject body = json(c.body);
        TripRow t = find(tripsOf(str(body, "vin")), body.has("id") ? body.get("id").getAsInt() : -1);
        if (t == null) {
            return error(404, ERR_UNKNOWN_TRIP, "no such trip");
        }
        JsonObject out = detailJson(t);
        out.addProperty("status", 0);
        return StubServer.Reply.json(out.toString());
    }

    StubServer.Reply joinTrips(StubServer.Call c) {
        JsonObject body = json(c.body);
        List<TripRow> list = tripsOf(str(body, "vin"));
        JsonArray ids = body.has("trips") ? body.getAsJsonArray("trips") : new JsonArray();
        String category = str(body, "category");
        if (ids.size() < 2 || !isCategory(category)) {
            return error(400, ERR_BAD_REQUEST, "at least two trips and a category are needed");
        }
        List<TripRow> chosen = new ArrayList<>();
        synchronized (list) {
            for (JsonElement id : ids) {
                TripRow t = find(list, id.getAsInt());
                if (t == null) {
                    return error(404, ERR_UNKNOWN_TRIP, "no such trip " + id);
                }
                if (!chosen.contains(t)) {
                    chosen.add(t);
                }
            }
            if (chosen.size() < 2) {
                return error(400, ERR_BAD_REQUEST, "at least two different trips are needed");
            }
            chosen.sort(Comparator.comparing(t -> t.startDate));
            TripRow joined = new TripRow();
            joined.id = nextTripId.getAndIncrement();
            TripRow first = chosen.get(0), last = chosen.get(chosen.size() - 1);
            joined.startDate = first.startDate;
            joined.startAddress = first.startAddress;
            joined.startLat = first.startLat;
            joined.startLon = first.startLon;
            joined.startOdometer = first.startOdometer;
            joined.endDate = last.endDate;
            joined.endAddress = last.endAddress;
            joined.endLat = last.endLat;
            joined.endLon = last.endLon;
            joined.endOdometer = last.endOdometer;
            for (TripRow t : chosen) {
                joined.distance += t.distance;
                joined.duration += t.duration;
                joined.points.addAll(t.points);
                // a joined trip joined again keeps its own parts, not itself
                joined.parts.addAll(t.parts.isEmpty() ? Arrays.asList(t) : t.parts);
            }
            joined.distance = Math.round(joined.distance * 10) / 10.0;
            joined.category = category;
            joined.name = str(body, "name");
            joined.userNote = body.has("userNote") ? str(body, "userNote") : "";
            for (TripRow part : joined.parts) {
                part.category = category;
            }
            list.removeAll(chosen);
            list.add(joined);
            JsonObject out = detailJson(joined);
            JsonObject sums = totals(list);
            for (String k : sums.keySet()) {
                out.add(k, sums.get(k));
            }
            out.addProperty("status", 0);
            return StubServer.Reply.json(out.toString());
        }
    }

    StubServer.Reply splitTrip(StubServer.Call c) {
        JsonObject body = json(c.body);
        List<TripRow> list = tripsOf(str(body, "vin"));
        synchronized (list) {
            TripRow t = find(list, body.has("id") ? body.get("id").getAsInt() : -1);
            if (t == null) {
                return error(404, ERR_UNKNOWN_TRIP, "no such trip");
            }
            if (t.parts.isEmpty()) {
                return error(409, ERR_NOT_MERGED, "the trip was not joined");
            }
            list.remove(t);
            list.addAll(t.parts);
            JsonObject out = totals(list);
            JsonArray parts = new JsonArray();
            for (TripRow p : sortedByEnd(t.parts)) {
                parts.add(tripJson(p, false));
            }
            out.addProperty("status", 0);
            out.add("trips", parts);
            out.addProperty("moreTrips", false);
            return StubServer.Reply.json(out.toString());
        }
    }

    StubServer.Reply editTrip(StubServer.Call c) {
        JsonObject body = json(c.body);
        List<TripRow> list = tripsOf(str(body, "vin"));
        synchronized (list) {
            TripRow t = find(list, body.has("id") ? body.get("id").getAsInt() : -1);
            if (t == null) {
                return error(404, ERR_UNKNOWN_TRIP, "no such trip");
            }
            String category = str(body, "category");
            if (!isCategory(category)) {
                return error(400, ERR_BAD_REQUEST, "unknown category");
            }
            t.category = category;
            t.name = str(body, "name");
            t.userNote = body.has("userNote") ? str(body, "userNote") : "";
            for (TripRow part : t.parts) {
                part.category = category;
            }
            JsonObject out = totals(list);
            out.addProperty("status", 0);
            return StubServer.Reply.json(out.toString());
        }
    }

    static boolean isCategory(String c) {
        return "business".equals(c) || "private".equals(c) || "personal".equals(c) || "uncategorized".equals(c);
    }

    static TripRow find(List<TripRow> list, int id) {
        synchronized (list) {
            for (TripRow t : list) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        return null;
    }

    static List<TripRow> sortedByEnd(List<TripRow> list) {
        List<TripRow> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        copy.sort((a, b) -> b.endDate.compareTo(a.endDate));
        return copy;
    }

    /** Distance totals per category, whole km. */
    public static JsonObject totals(List<TripRow> list) {
        double business = 0, personal = 0, none = 0;
        synchronized (list) {
            for (TripRow t : list) {
                if ("business".equals(t.category)) {
                    business += t.distance;
                } else if ("private".equals(t.category) || "personal".equals(t.category)) {
                    personal += t.distance;
                } else {
                    none += t.distance;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("distanceBusiness", Math.round(business));
        o.addProperty("distancePrivate", Math.round(personal));
        o.addProperty("distanceUncategorized", Math.round(none));
        o.addProperty("distanceTotal", Math.round(business + personal + none));
        return o;
    }

    /** The fields of GenericTrip (and of Trip when whole), as the app's Gson names them. */
    static JsonObject tripJson(TripRow t, boolean partOnly) {
        JsonObject o = new JsonObject();
        o.addProperty("mStartAddress", t.startAddress);
        o.addProperty("mStartDate", iso(t.startDate));
        o.addProperty("mStartLat", t.startLat);
        o.addProperty("mStartLon", t.startLon);
        o.addProperty("mEndAddress", t.endAddress);
        o.addProperty("mEndDate", iso(t.endDate));
        o.addProperty("mEndLat", t.endLat);
        o.addProperty("mEndLon", t.endLon);
        if (!partOnly) {
            o.addProperty("mID", t.id);
            o.addProperty("mName", t.name);
            o.addProperty("mCategory", t.category);
            o.addProperty("mDistance", t.distance);
            o.addProperty("mMerged", t.merged());
        }
        return o;
    }

    /** A whole trip with its parts and route, as TripDetailResponse reads it. */
    static JsonObject detailJson(TripRow t) {
        JsonObject o = tripJson(t, false);
        o.remove("mMerged");
        o.addProperty("mDuration", t.duration);
        o.addProperty("mUserNote", t.userNote);
        o.addProperty("startOdometer", t.startOdometer);
        o.addProperty("endOdometer", t.endOdometer);
        JsonArray parts = new JsonArray();
        for (TripRow p : t.parts) {
            parts.add(tripJson(p, true));
        }
        o.add("mMergedTrips", parts);
        JsonArray points = new JsonArray();
        for (double[] p : t.points) {
            JsonObject point = new JsonObject();
            point.addProperty("mLat", p[0]);
            point.addProperty("mLon", p[1]);
            points.add(point);
        }
        o.add("mPoints", points);
        return o;
    }

    static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    // ---------------------------------------------------------------- eControl

    synchronized Vehicle vehicleOf(String vin) {
        return vehicles.computeIfAbsent(vin, v -> {
            Vehicle e = new Vehicle();
            e.schedules.add(schedule(1, "INTERVAL", "22:00", "06:00", 0, 0, 1, "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"));
            e.schedules.add(schedule(2, "INTERVAL", "13:00", "15:00", 1, 0, 0, "SATURDAY", "SUNDAY"));
            e.schedules.add(schedule(3, "DEPARTURE", "07:30", "07:30", 0, 2, 0, "MONDAY", "WEDNESDAY", "FRIDAY"));
            return e;
        });
    }

    static Schedule schedule(int id, String type, String start, String end, int full, int air, int enabled, String... days) {
        Schedule s = new Schedule();
        s.scheduleId = id;
        s.type = type;
        s.startTime = start;
        s.endTime = end;
        s.untilFullCharge = full;
        s.airCondition = air;
        s.enabled = enabled;
        s.repeat = 1;
        s.days.addAll(Arrays.asList(days));
        return s;
    }

    /** kW drawn at each charging level. */
    static double power(String level) {
        switch (level) {
            case "LOW":
                return 3.2;
            case "HIGH":
                return 7.6;
            default:
                return 5.4;
        }
    }

    /** Brings the battery up to now: percent gained while charging, complete at 100. */
    static void advance(Vehicle v, long now) {
        if (v.chargingStatus == 1) {
            double hours = (now - v.updated) / 3600_000.0;
            v.battery = Math.min(100.0, v.battery + hours * power(v.level) / BATTERY_KWH * 100.0);
            if (v.battery >= 100.0) {
                v.chargingStatus = 3;
            }
        }
        v.updated = now;
    }

    /** Seconds to a full battery at the current level. */
    static int secondsToFull(Vehicle v) {
        double percentPerHour = power(v.level) / BATTERY_KWH * 100.0;
        return (int) Math.round((100.0 - v.battery) / percentPerHour * 3600);
    }

    static String vinOf(StubServer.Call c) {
        String p = c.path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    StubServer.Reply chargeStatus(StubServer.Call c) {
        Vehicle v = vehicleOf(vinOf(c));
        JsonObject ev = new JsonObject();
        synchronized (v) {
            advance(v, System.currentTimeMillis());
            // the app reads the level as a fraction of a full battery
            ev.addProperty("batteryLevelHV", Math.floor(v.battery * 10) / 1000.0);
            ev.addProperty("autonomyEV", (int) Math.round(v.battery * KM_PER_PERCENT));
            ev.addProperty("plugStatus", v.plugStatus);
            ev.addProperty("chargingStatus", v.chargingStatus);
            ev.addProperty("estimatedTimeToFullCharge", v.chargingStatus == 1 ? secondsToFull(v) : 0);
            ev.addProperty("levelEV", v.level);
            ev.addProperty("dateEventBatteryLevel", iso(new Date(v.updated)));
        }
        JsonObject out = ok();
        out.add("ev", ev);
        return StubServer.Reply.json(out.toString());
    }

    /** PUT starts charging, DELETE stops it. */
    StubServer.Reply charge(StubServer.Call c) {
        Vehicle v = vehicleOf(vinOf(c));
        synchronized (v) {
            advance(v, System.currentTimeMillis());
            if ("PUT".equals(c.method)) {
                if (v.plugStatus == 0) {
                    return error(409, ERR_UNPLUGGED, "the vehicle is not plugged in");
                }
                if (v.chargingStatus == 1) {
                    return error(409, ERR_ALREADY_CHARGING, "the vehicle is already charging");
                }
                if (v.battery >= 100.0) {
                    v.chargingStatus = 3;
                    return error(409, ERR_ALREADY_CHARGING, "the battery is full");
                }
                v.chargingStatus = 1;
            } else if ("DELETE".equals(c.method)) {
                if (v.chargingStatus != 1) {
                    return error(409, ERR_NOT_CHARGING, "the vehicle is not charging");
                }
                v.chargingStatus = 0;
            } else {
                return error(405, ERR_BAD_REQUEST, "PUT or DELETE");
            }
        }
        return StubServer.Reply.json(ok().toString());
    }

    StubServer.Reply chargeSettings(StubServer.Call c) {
        Vehicle v = vehicleOf(vinOf(c));
        String level = str(json(c.body), "levelEV");
        if (!"LOW".equals(level) && !"MEDIUM".equals(level) && !"HIGH".equals(level)) {
            return error(400, ERR_BAD_REQUEST, "levelEV must be LOW, MEDIUM or HIGH");
        }
        synchronized (v) {
            advance(v, System.currentTimeMillis());
            v.level = level;
        }
        return StubServer.Reply.json(ok().toString());
    }

    StubServer.Reply chargingSchedules(StubServer.Call c) {
        Vehicle v = vehicleOf(vinOf(c));
        JsonArray list = new JsonArray();
        synchronized (v) {
            for (Schedule s : v.schedules) {
                list.add(scheduleJson(s));
            }
        }
        JsonObject out = ok();
        out.add("schedules", list);
        return StubServer.Reply.json(out.toString());
    }

    /** Replaces one schedule; an enabled interval may not overlap another enabled one. */
    StubServer.Reply postSchedule(StubServer.Call c) {
        Vehicle v = vehicleOf(vinOf(c));
        JsonObject b = json(c.body);
        Schedule s = new Schedule();
        try {
            s.scheduleId = b.get("scheduleId").getAsInt();
            s.type = str(b, "type");
            s.startTime = str(b, "startTime");
            s.endTime = str(b, "endTime");
            s.untilFullCharge = b.has("untilFullCharge") ? b.get("untilFullCharge").getAsInt() : 0;
            s.repeat = b.has("repeat") ? b.get("repeat").getAsInt() : 0;
            s.airCondition = b.has("airCondition") ? b.get("airCondition").getAsInt() : 0;
            s.enabled = b.has("enabled") ? b.get("enabled").getAsInt() : 0;
            if (b.has("daysOfWeek")) {
                for (JsonElement d : b.getAsJsonArray("daysOfWeek")) {
                    s.days.add(d.getAsString());
                }
            }
        } catch (RuntimeException e) {
            return error(400, ERR_BAD_REQUEST, "bad schedule");
        }
        if (!"INTERVAL".equals(s.type) && !"DEPARTURE".equals(s.type)
                || minutes(s.startTime) < 0 || minutes(s.endTime) < 0
                || !Arrays.asList(DAYS).containsAll(s.days) || s.airCondition < 0 || s.airCondition > 2) {
            return error(400, ERR_BAD_REQUEST, "bad schedule");
        }
        synchronized (v) {
            int at = -1;
            for (int i = 0; i < v.schedules.size(); i++) {
                if (v.schedules.get(i).scheduleId == s.scheduleId) {
                    at = i;
                }
            }
            if (at < 0 || !v.schedules.get(at).type.equals(s.type)) {
                return error(404, ERR_BAD_REQUEST, "no such schedule");
            }
            for (Schedule other : v.schedules) {
                if (other != v.schedules.get(at) && overlaps(s, other)) {
                    return error(409, ERR_SCHEDULE_OVERLAP, "overlaps schedule " + other.scheduleId);
                }
            }
            v.schedules.set(at, s);
        }
        return StubServer.Reply.json(ok().toString());
    }

    /** "HH:mm" as minutes of the day, or -1. */
    static int minutes(String hhmm) {
        if (hhmm == null || !hhmm.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            return -1;
        }
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    /** Two enabled intervals share a day and their time windows (which may pass midnight) meet. */
    static boolean overlaps(Schedule a, Schedule b) {
        if (!"INTERVAL".equals(a.type) || !"INTERVAL".equals(b.type) || a.enabled != 1 || b.enabled != 1) {
            return false;
        }
        boolean sharedDay = false;
        for (String d : a.days) {
            sharedDay |= b.days.contains(d);
        }
        if (!sharedDay) {
            return false;
        }
        for (int m = 0; m < 24 * 60; m++) {
            if (inWindow(a, m) && inWindow(b, m)) {
                return true;
            }
        }
        return false;
    }

    static boolean inWindow(Schedule s, int minute) {
        int start = minutes(s.startTime), end = minutes(s.endTime);
        if (s.untilFullCharge == 1 || start == end) {
            return minute == start;
        }
        return start < end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    static JsonObject scheduleJson(Schedule s) {
        JsonObject o = new JsonObject();
        o.addProperty("scheduleId", s.scheduleId);
        o.addProperty("type", s.type);
        o.addProperty("startTime", s.startTime);
        o.addProperty("endTime", s.endTime);
        o.addProperty("untilFullCharge", s.untilFullCharge);
        o.addProperty("repeat", s.repeat);
        o.addProperty("airCondition", s.airCondition);
        o.addProperty("enabled", s.enabled);
        JsonArray days = new JsonArray();
        for (String d : s.days) {
            days.add(d);
        }
        o.add("daysOfWeek", days);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("resultCode", 0);
        o.addProperty("subCode", 0);
        return o;
    }

    static StubServer.Reply error(int http, int code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorDescr", text);
        return StubServer.Reply.status(http, o.toString());
    }

    static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
