/*
 * Stand-in backend of the driving-skills service (part gskill): user flags, circuits and routes with
 * their details, driving sessions (performances), timers and gauges, trends, badges, groups,
 * community timeline and search. Everything is kept in memory from the server's start: a small track
 * catalogue, the sessions recorded per driver (fiatID + VIN) with the measures the car reports and the
 * photos of each circuit and group (served here as PNGs). Badges, visited circuits, timers and gauges
 * (best and last of each measure), trends, leaderboards and the timeline are computed from the
 * recorded sessions. Every answer carries status, errorCode and errorDescription; status 0 is success.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;


public class GSkillRoutes {

    static final String BASE = "/mobility_managed/gskills_base_url/";
    static final String SEC = "/sec/1.0.0";

    /** Users by fiatID: name, surname, market, gps and community flags. */
    static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Tracks by "CIRCUIT:id" / "ROUTE:id"; each has a "photo" array (name, description). */
    static final Map<String, JsonObject> tracks = new ConcurrentHashMap<>();
    /** Recorded sessions. */
    static final List<JsonObject> sessions = new CopyOnWriteArrayList<>();
    /** Groups by id; each has a "member" array of fiatIDs and a "photo" array (name, description). */
    static final Map<String, JsonObject> groups = new ConcurrentHashMap<>();
    /** When each member joined a group, by "groupID\nfiatID": the date of their new-member event. */
    static final Map<String, String> joined = new ConcurrentHashMap<>();
    static final AtomicInteger ids = new AtomicInteger(500);

    public static void register(StubServer s) {
        // each server starts empty: nothing of an earlier server in this JVM is kept
        users.clear();
        tracks.clear();
        sessions.clear();
        groups.clear();
        joined.clear();
        ids.set(500);
        seed();
        s.route(BASE + "retrieveUser" + SEC, GSkillRoutes::retrieveUser);
        s.route(BASE + "setUserFlags" + SEC, GSkillRoutes::setUserFlags);
        s.route(BASE + "circuit/retrieveCircuits" + SEC, GSkillRoutes::retrieveCircuits);
        s.route(BASE + "circuit/retrieveCircuitDetails" + SEC, GSkillRoutes::retrieveCircuitDetails);
        s.route(BASE + "route/suggestTrack" + SEC, GSkillRoutes::suggestTrack);
        s.route(BASE + "performance/retrievePerformanceDetails" + SEC, GSkillRoutes::performanceDetails);
        s.route(BASE + "retrieve/performance/getTimersAndGauges" + SEC, GSkillRoutes::timersAndGauges);
        s.route(BASE + "trends/getTrends" + SEC, GSkillRoutes::trends);
        s.route(BASE + "retrieve/badge/getConfiguredBadges" + SEC, GSkillRoutes::configuredBadges);
        s.route(BASE + "retrieve/badge/getAssignedBadges" + SEC, GSkillRoutes::assignedBadges);
        s.route(BASE + "getVisitedCircuits" + SEC, GSkillRoutes::visitedCircuits);
        s.route(BASE + "groups/getGroups" + SEC, GSkillRoutes::getGroups);
        s.route(BASE + "group/getGroupDetails" + SEC, GSkillRoutes::groupDetails);
        s.route(BASE + "getTimeline" + SEC, GSkillRoutes::timeline);
        s.route(BASE + "search" + SEC, GSkillRoutes::search);
        s.route(BASE + "photo/*", GSkillRoutes::photo);
    }

    static void seed() {
        addTrack("CIRCUIT", "1", "Lakeside Ring", 45.62, 9.28, "4.2", 0);
        addTrack("CIRCUIT", "2", "Hill Loop", 44.34, 11.71, "4.9", 0);
        addTrack("ROUTE", "10", "Pass Road", 46.53, 10.45, "21.0", 0);
        addTrack("ROUTE", "11", "Gravel Valley", 42.11, 13.40, "12.5", 1);
        JsonObject g = new JsonObject();
        g.addProperty("id", "g1");
        g.addProperty("name", "Track Day Club");
        g.addProperty("description", "Drivers who meet on circuits");
        g.addProperty("country", "IT");
        g.add("member", new JsonArray());
        g.add("photo", new JsonArray());
        groups.put("g1", g);
        addPhoto("g1", "Track Day Club", "Club badge");
        addPhoto("g1", "Spring meeting", "On the grid before the first lap");
        addPhoto("g1", "Pit lane", "Tyre check between two sessions");
        addPhoto("CIRCUIT/1", "Lakeside Ring", "Main straight");
        addPhoto("CIRCUIT/1", "Lake bend", "The long left-hander by the water");
        addPhoto("CIRCUIT/1", "Paddock", "Garages behind the pit wall");
        addPhoto("CIRCUIT/2", "Hill Loop", "View from the top corner");
    }

    static void addTrack(String type, String id, String name, double lat, double lon, String km, int surface) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("description", "{\"en\":\"" + name + " track\",\"it\":\"Tracciato " + name + "\"}");
        t.addProperty("distance", km);
        t.addProperty("market", "IT");
        t.addProperty("trackType", surface);
        t.addProperty("latitude", lat);
        t.addProperty("longitude", lon);
        t.addProperty("lastUpdate", System.currentTimeMillis());
        t.add("photo", new JsonArray());
        tracks.put(type + ":" + id, t);
    }

    /** The timers and the gauges among the measures a session carries (keys as the app lists them). */
    static final List<String> TIMERS = List.of("_0_50_kmh", "_0_100_kmh", "_025_speed_et", "_040_speed_et",
            "_050_speed_et", "_100_speed_et", "_025_speed_et_time", "_040_speed_et_time", "_050_speed_et_time",
            "_100_speed_et_time", "brake_distance", "brake_speed");
    static final List<String> GAUGES = List.of("peak_gforceorizontal", "peak_gforcevertical", "peak_pitch",
            "peak_roll", "torque", "hp");

    /**
     * Records a session as the car reports it: when it was driven, the car's brand code ("brand") and the
     * session's measures by key (max_speed, session_time, the timers and gauges...); the test drives the
     * state through it.
     */
    public static JsonObject recordSession(String fiatID, String vin, String type, String trackId,
                                           Date driven, Map<String, ?> reported) {
        JsonObject p = new JsonObject();
        p.addProperty("performanceId", "P" + ids.incrementAndGet());
        p.addProperty("fiatId", fiatID);
        p.addProperty("vin", vin);
        p.addProperty(type.equals("ROUTE") ? "routeId" : "circuitId", trackId);
        p.addProperty("type", type);
        p.addProperty("timestamp", format(driven));
        reported.forEach((key, value) -> p.addProperty(key, String.valueOf(value)));
        sessions.add(p);
        return p;
    }

    static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static JsonObject body(StubServer.Call c) {
        try {
            JsonElement e = JsonParser.parseString(c.body);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        JsonObject o = new JsonObject();
        StubServer.form(c.body).forEach(o::addProperty);
        return o;
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) {
                return o.get(k).getAsString();
            }
        }
        return null;
    }

    static StubServer.Reply ok(JsonObject o) {
        o.addProperty("status", 0);
        o.addProperty("errorCode", "");
        o.addProperty("errorDescription", "");
        return StubServer.Reply.json(o.toString());
    }

    static StubServer.Reply fail(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("errorCode", code);
        o.addProperty("errorDescription", text);
        return StubServer.Reply.json(o.toString());
    }

    /**
     * Any Authorization header made of "Bearer " and at least one more character passes. The token
     * itself is never checked, whereas the real service accepts only a token it issued.
     */
    static boolean authorized(StubServer.Call c) {
        String auth = c.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") && auth.length() > 7;
    }

    static JsonObject user(String fiatID) {
        return users.computeIfAbsent(fiatID, id -> {
            JsonObject u = new JsonObject();
            u.addProperty("fiatID", id);
            u.addProperty("name", "Driver");
            u.addProperty("surname", id);
            u.addProperty("market", "IT");
            u.addProperty("gps", false);
            u.addProperty("community", false);
            return u;
        });
    }

    static StubServer.Reply retrieveUser(StubServer.Call c) {
        if (!authorized(c)) {
            return fail("401", "missing token");
        }
        String fiatID = str(body(c), "fiatId", "fiatID");
        if (fiatID == null) {
            return fail("400", "fiatId required");
        }
        JsonObject o = new JsonObject();
        o.add("user", user(fiatID).deepCopy());
        return ok(o);
    }

    static StubServer.Reply setUserFlags(StubServer.Call c) {
        if (!authorized(c)) {
            return fail("401", "missing token");
        }
        JsonObject b = body(c);
        String fiatID = str(b, "fiatId", "fiatID");
        if (fiatID == null) {
            return fail("400", "fiatId required");
        }
        JsonObject u = user(fiatID);
        if (b.has("gps")) {
            u.addProperty("gps", b.get("gps").getAsBoolean());
        }
        if (b.has("community")) {
            u.addProperty("community", b.get("community").getAsBoolean());
        }
        JsonObject o = new JsonObject();
        o.add("user", u.deepCopy());
        return ok(o);
    }

    static StubServer.Reply retrieveCircuits(StubServer.Call c) {
        String type = c.param("type");
        if (!"CIRCUIT".equals(type) && !"ROUTE".equals(type)) {
            return fail("400", "unknown type");
        }
        JsonArray list = new JsonArray();
        tracks.keySet().stream().filter(k -> k.startsWith(type + ":")).sorted()
                .forEach(k -> list.add(trackJson(c, k)));
        JsonObject o = new JsonObject();
        o.add("circuits", list);
        return ok(o);
    }

    /** A track as the app reads it: its first photo as image. */
    static JsonObject trackJson(StubServer.Call c, String key) {
        JsonObject copy = tracks.get(key).deepCopy();
        copy.addProperty("image", copy.getAsJsonArray("photo").size() > 0 ? photoUrl(c, key.replace(':', '/'), 0) : "");
        copy.remove("photo");
        return copy;
    }

    static StubServer.Reply retrieveCircuitDetails(StubServer.Call c) {
        String type = c.param("type"), id = c.param("id");
        JsonObject t = tracks.get(type + ":" + id);
        if (t == null) {
            return fail("404", "no such track");
        }
        double lat = t.get("latitude").getAsDouble(), lon = t.get("longitude").getAsDouble();
        JsonArray points = new JsonArray();
        // The track points here are not the track's real path. They are four points 0.002 degrees
        // from the stored coordinate, at quarter turns: i = 0 gives (lat, lon + 0.002) and i = 1
        // gives (lat + 0.002, lon + about 0). Only the first point is marked start_point.
        for (int i = 0; i < 4; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(i));
            p.addProperty("lat", lat + 0.002 * Math.sin(i * Math.PI / 2));
            p.addProperty("lon", lon + 0.002 * Math.cos(i * Math.PI / 2));
            p.addProperty("desc", i == 0 ? "start_point" : "");
            points.add(p);
        }
        JsonObject tp = new JsonObject();
        tp.add("track_point", points);
        JsonObject details = new JsonObject();
        details.add("circuit", trackJson(c, type + ":" + id));
        details.add("track_points", tp);
        // the pictures after the track's image, each keyed by its place
        JsonArray extra = new JsonArray();
        for (int i = 1; i < t.getAsJsonArray("photo").size(); i++) {
            JsonObject info = new JsonObject();
            info.addProperty("key", "photo" + i);
            info.addProperty("valueUrl", photoUrl(c, type + "/" + id, i));
            extra.add(info);
        }
        details.add("listExtraInfo", extra);
        JsonObject o = new JsonObject();
        o.add("circuitDetails", details);
        return ok(o);
    }

    static StubServer.Reply suggestTrack(StubServer.Call c) {
        if (!tracks.containsKey("ROUTE:" + c.param("id"))) {
            return fail("404", "no such route");
        }
        return ok(new JsonObject());
    }

    /** A driver's sessions in the order they were driven. */
    static List<JsonObject> sessionsOf(String fiatID, String vin) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : sessions) {
            if ((fiatID == null || fiatID.equals(str(p, "fiatId"))) && (vin == null || vin.equals(str(p, "vin")))) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing(p -> str(p, "timestamp")));
        return out;
    }

    static JsonObject withUser(JsonObject p) {
        JsonObject e = new JsonObject();
        e.add("performance", p.deepCopy());
        e.add("user", user(str(p, "fiatId")).deepCopy());
        return e;
    }

    /** By performanceID; or the sessions of a driver on a circuit; or the leaderboard of a circuit. */
    static StubServer.Reply performanceDetails(StubServer.Call c) {
        JsonObject b = body(c);
        JsonArray list = new JsonArray();
        String performanceID = str(b, "performanceID");
        if (performanceID != null) {
            for (JsonObject p : sessions) {
                if (performanceID.equals(str(p, "performanceId"))) {
                    list.add(withUser(p));
                }
            }
            if (list.size() == 0) {
                return fail("404", "no such performance");
            }
        } else {
            String circuit = str(b, "circuitId");
            if (circuit == null) {
                return fail("400", "circuitId or performanceID required");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : sessionsOf(str(b, "fiatID"), str(b, "vin"))) {
                if (circuit.equals(str(p, "circuitId", "routeId"))) {
                    found.add(p);
                }
            }
            if (b.has("parameter")) {
                // leaderboard: quickest session time first
                found.sort(Comparator.comparingDouble(p -> Double.parseDouble(str(p, "session_time"))));
            }
            found.forEach(p -> list.add(withUser(p)));
        }
        JsonObject o = new JsonObject();
        o.add("performances", list);
        return ok(o);
    }

    /** The timers (type TIMER) or the gauges (GAUGE) of a driver: each measure's best and last. */
    static StubServer.Reply timersAndGauges(StubServer.Call c) {
        JsonObject b = body(c);
        boolean gauges = "GAUGE".equals(str(b, "type"));
        List<JsonObject> mine = sessionsOf(str(b, "fiatID"), str(b, "vin"));
        JsonArray list = new JsonArray();
        for (String key : gauges ? GAUGES : TIMERS) {
            JsonObject best = null, last = null;
            for (JsonObject p : mine) {
                if (p.has(key)) {
                    best = best == null || better(key, value(p, key), value(best, key)) ? p : best;
                    last = p;
                }
            }
            if (last != null) {
                JsonObject d = new JsonObject();
                d.addProperty("name", key);
                d.addProperty("best", str(best, key));
                d.addProperty("last", str(last, key));
                d.addProperty("lastUpdate", str(last, "timestamp"));
                list.add(d);
            }
        }
        JsonObject o = new JsonObject();
        o.add(gauges ? "gauges" : "timers", list);
        return ok(o);
    }

    static double value(JsonObject session, String key) {
        return Double.parseDouble(str(session, key));
    }

    /** Whether a is a better value of the measure than b: times and distances lower, peaks larger either way, the rest higher. */
    static boolean better(String key, double a, double b) {
        if (key.endsWith("_time") || key.endsWith("_kmh") || key.equals("brake_distance")) {
            return a < b;
        }
        return key.startsWith("peak_") ? Math.abs(a) > Math.abs(b) : a > b;
    }

    /** The values of the measure asked (key) over a driver's sessions of that year, of one track when one is named. */
    static StubServer.Reply trends(StubServer.Call c) {
        JsonObject b = body(c);
        String key = str(b, "key"), year = str(b, "year"), track = str(b, "circuitId"), trackType = str(b, "circuitType");
        JsonArray list = new JsonArray();
        for (JsonObject p : sessionsOf(str(b, "fiatID"), str(b, "vin"))) {
            if (key == null || !p.has(key) || (year != null && !str(p, "timestamp").startsWith(year))
                    || (track != null && !track.equals(str(p, "circuitId", "routeId")))
                    || (trackType != null && !trackType.equals(str(p, "type")))) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("value", str(p, key));
            t.addProperty("date", str(p, "timestamp"));
            list.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("trend", list);
        return ok(o);
    }

    /** Badge rules (ids category-badge-level, as the app splits them): a session on a circuit, 100 km/h, 200 km/h. */
    static final String[][] BADGES = {{"P-1-1", "First lap", "P", "sessions>=1"},
            {"A-1-1", "Ton", "A", "max_speed>=100"}, {"A-1-2", "Double ton", "A", "max_speed>=200"}};

    static JsonObject badge(String[] def) {
        JsonObject o = new JsonObject();
        o.addProperty("id", def[0]);
        o.addProperty("name", def[1]);
        o.addProperty("description", def[1]);
        o.addProperty("category", def[2]);
        o.addProperty("rule", def[3]);
        o.addProperty("keys", def[3].split("[>=]")[0]);
        return o;
    }

    static StubServer.Reply configuredBadges(StubServer.Call c) {
        if (c.param("model") == null) {
            return fail("400", "model required");
        }
        JsonArray list = new JsonArray();
        for (String[] def : BADGES) {
            list.add(badge(def));
        }
        JsonObject o = new JsonObject();
        o.add("badges", list);
        return ok(o);
    }

    static JsonArray assigned(String fiatID, String vin) {
        JsonArray list = new JsonArray();
        for (String[] def : BADGES) {
            double limit = Double.parseDouble(def[3].substring(def[3].indexOf(">=") + 2));
            for (JsonObject p : sessionsOf(fiatID, vin)) {
                boolean won = def[3].startsWith("sessions") || Double.parseDouble(str(p, "max_speed")) >= limit;
                if (won) {
                    JsonObject b = badge(def);
                    b.addProperty("performanceID", str(p, "performanceId"));
                    b.addProperty("timestamp", str(p, "timestamp"));
                    list.add(b);
                    break;
                }
            }
        }
        return list;
    }

    static StubServer.Reply assignedBadges(StubServer.Call c) {
        JsonObject b = body(c);
        JsonObject o = new JsonObject();
        o.add("badgesAssigned", assigned(str(b, "fiatID"), str(b, "vin")));
        return ok(o);
    }

    static StubServer.Reply visitedCircuits(StubServer.Call c) {
        JsonObject b = body(c);
        JsonArray list = new JsonArray();
        for (JsonObject p : sessionsOf(str(b, "fiatID"), str(b, "vin"))) {
            String type = str(p, "type");
            JsonObject t = tracks.get(type + ":" + str(p, "circuitId", "routeId"));
            if (t != null) {
                JsonObject v = new JsonObject();
                v.addProperty("id", str(t, "id"));
                v.addProperty("name", str(t, "name"));
                v.addProperty("performanceID", str(p, "performanceId"));
                v.addProperty("timestamp", str(p, "timestamp"));
                list.add(v);
            }
        }
        JsonObject o = new JsonObject();
        o.add("visited_circuit", list);
        return ok(o);
    }

    static StubServer.Reply getGroups(StubServer.Call c) {
        String fiatID = str(body(c), "fiatId", "fiatID");
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (fiatID == null || g.getAsJsonArray("member").contains(new com.google.gson.JsonPrimitive(fiatID))) {
                list.add(groupJson(c, g));
            }
        }
        JsonObject o = new JsonObject();
        o.add("clubs", list);
        return ok(o);
    }

    /** A group as the app reads it: member count, the first photo as main picture. */
    static JsonObject groupJson(StubServer.Call c, JsonObject g) {
        JsonObject copy = g.deepCopy();
        copy.addProperty("members", String.valueOf(g.getAsJsonArray("member").size()));
        copy.addProperty("mainPictureUrl", g.getAsJsonArray("photo").size() > 0 ? photoUrl(c, str(g, "id"), 0) : "");
        copy.remove("member");
        copy.remove("photo");
        return copy;
    }

    /** The photos of an owner: a group ("g1") or a track ("CIRCUIT/1"); null when there is none. */
    static JsonArray photos(String owner) {
        JsonObject o = groups.containsKey(owner) ? groups.get(owner) : tracks.get(owner.replace('/', ':'));
        return o != null ? o.getAsJsonArray("photo") : null;
    }

    static String photoUrl(StubServer.Call c, String owner, int n) {
        String host = c.header("Host") != null ? c.header("Host") : "127.0.0.1:" + StubServer.PORT;
        return "http://" + host + BASE + "photo/" + owner + "/" + n + ".png";
    }

    /** Adds a photo to a group or track; its pages list it after the ones it holds. */
    static void addPhoto(String owner, String name, String description) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("description", description);
        photos(owner).add(p);
    }

    /** photo/<owner>/<n>.png: a plain PNG of that photo, its colour told by its place among the owner's. */
    static StubServer.Reply photo(StubServer.Call c) {
        String path = c.path.substring((BASE + "photo/").length()).replace(".png", "");
        int slash = path.lastIndexOf('/');
        JsonArray photos = slash > 0 ? photos(path.substring(0, slash)) : null;
        int n = photos != null && path.substring(slash + 1).matches("\\d+") ? Integer.parseInt(path.substring(slash + 1)) : -1;
        if (n < 0 || n >= photos.size()) {
            return StubServer.Reply.status(404, "{\"error\":\"no such photo\"}");
        }
        // Every photo comes back as a flat 96 by 64 rectangle whose hue is n × 0.3, so the photo's
        // index alone sets it. The stored name and description play no part, whereas the real
        // service returns the picture itself.
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = image.createGraphics();
        paint.setColor(Color.getHSBColor(n * 0.3f, 0.6f, 0.8f));
        paint.fillRect(0, 0, 96, 64);
        paint.dispose();
        return StubServer.Reply.png(image);
    }

    /** Joins a driver to a group at the given time (state for the group pages and the group timeline). */
    public static void join(String groupID, String fiatID, Date when) {
        JsonObject g = groups.get(groupID);
        if (g != null && !g.getAsJsonArray("member").contains(new com.google.gson.JsonPrimitive(fiatID))) {
            g.getAsJsonArray("member").add(fiatID);
            joined.put(groupID + "\n" + fiatID, format(when));
        }
    }

    static StubServer.Reply groupDetails(StubServer.Call c) {
        JsonObject g = groups.get(String.valueOf(str(body(c), "id")));
        if (g == null) {
            return fail("404", "no such group");
        }
        JsonObject group = groupJson(c, g);
        JsonArray members = new JsonArray();
        JsonArray events = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("member")) {
            JsonObject u = user(m.getAsString()).deepCopy();
            List<JsonObject> mine = sessionsOf(m.getAsString(), null);
            JsonObject vin = new JsonObject();
            vin.addProperty("vin", mine.isEmpty() ? "" : str(mine.get(0), "vin"));
            u.add("vin", vin);
            members.add(u);
            for (JsonElement badge : assigned(m.getAsString(), null)) {
                JsonObject e = new JsonObject();
                e.addProperty("type", "BADGE");
                e.addProperty("date", str(badge.getAsJsonObject(), "timestamp"));
                e.addProperty("owner", m.getAsString());
                e.addProperty("groupId", str(g, "id"));
                e.addProperty("badgeId", str(badge.getAsJsonObject(), "id"));
                events.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("group", group);
        o.add("member", members);
        o.add("event", events);
        // the photos after the main picture, each with its own title (the app keys them by title)
        JsonArray resources = new JsonArray();
        JsonArray photos = g.getAsJsonArray("photo");
        for (int i = 1; i < photos.size(); i++) {
            JsonObject r = photos.get(i).getAsJsonObject().deepCopy();
            r.addProperty("photoUrl", photoUrl(c, str(g, "id"), i));
            resources.add(r);
        }
        o.add("resource", resources);
        return ok(o);
    }

    /** Newest sessions of drivers sharing with the community, filtered by country or group. */
    static StubServer.Reply timeline(StubServer.Call c) {
        JsonObject b = body(c);
        String key = null, value = null;
        if (b.has("filter") && b.get("filter").isJsonObject()) {
            key = str(b.getAsJsonObject("filter"), "key");
            value = str(b.getAsJsonObject("filter"), "value");
        }
        // the event types the app shows: a badge won (opens the winner's profile) and, in a group,
        // each member joining (opens the group); owners sharing with the community only
        JsonArray list = new JsonArray();
        Set<String> couples = new LinkedHashSet<>();
        for (int i = sessions.size() - 1; i >= 0; i--) {
            couples.add(str(sessions.get(i), "fiatId") + "\n" + str(sessions.get(i), "vin"));
        }
        for (String couple : couples) {
            String fiatID = couple.split("\n")[0], vin = couple.split("\n")[1];
            JsonObject u = user(fiatID);
            if (!u.get("community").getAsBoolean()
                    || ("COUNTRY".equalsIgnoreCase(key) && value != null && !value.equalsIgnoreCase(str(u, "market")))
                    || ("GROUP".equalsIgnoreCase(key) && (groups.get(value) == null
                        || !groups.get(value).getAsJsonArray("member").contains(new com.google.gson.JsonPrimitive(fiatID))))) {
                continue;
            }
            for (JsonElement won : assigned(fiatID, vin)) {
                JsonObject e = new JsonObject();
                e.addProperty("type", "BADGE");
                e.addProperty("date", str(won.getAsJsonObject(), "timestamp"));
                e.addProperty("owner", str(u, "name") + " " + str(u, "surname"));
                e.addProperty("externalId1", fiatID);
                e.addProperty("externalId2", vin);
                e.addProperty("badgeId", str(won.getAsJsonObject(), "id"));
                list.add(e);
            }
            if ("GROUP".equalsIgnoreCase(key)) {
                JsonObject e = new JsonObject();
                e.addProperty("type", "NEWMEMBER");
                e.addProperty("date", joined.get(value + "\n" + fiatID));
                e.addProperty("owner", str(u, "name") + ";" + str(u, "surname"));
                e.addProperty("groupId", value);
                list.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("event", list);
        return ok(o);
    }

    /** A user as a search finds them: with the cars they drove sessions with (the profile shows one per car). */
    static JsonObject withVins(JsonObject u) {
        JsonObject copy = u.deepCopy();
        JsonArray vins = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : sessionsOf(str(u, "fiatID"), null)) {
            if (seen.add(str(p, "vin"))) {
                JsonObject vin = new JsonObject();
                vin.addProperty("vin", str(p, "vin"));
                if (p.has("brand")) {
                    vin.addProperty("brandCode", str(p, "brand"));
                }
                vins.add(vin);
            }
        }
        copy.add("vins", vins);
        return copy;
    }

    /** Users sharing with the community and groups whose name contains the text, paged. */
    static StubServer.Reply search(StubServer.Call c) {
        JsonObject b = body(c);
        String name = String.valueOf(str(b, "name")).toLowerCase(Locale.ROOT);
        String type = str(b, "type");
        int limit = b.has("numResult") ? b.get("numResult").getAsInt() : 20;
        int page = b.has("offset") ? Math.max(b.get("offset").getAsInt(), 1) : 1;
        JsonArray found = new JsonArray();
        JsonArray foundGroups = new JsonArray();
        // the search tab asks for PROFILES or GROUPS, a profile lookup for USER
        if (type == null || "USER".equalsIgnoreCase(type) || "PROFILES".equalsIgnoreCase(type)) {
            users.values().stream()
                    .filter(u -> u.get("community").getAsBoolean())
                    .filter(u -> (str(u, "name") + " " + str(u, "surname")).toLowerCase(Locale.ROOT).contains(name))
                    .sorted(Comparator.comparing(u -> str(u, "fiatID")))
                    .skip((long) (page - 1) * limit).limit(limit)
                    .forEach(u -> found.add(withVins(u)));
        }
        if (type == null || "GROUP".equalsIgnoreCase(type) || "GROUPS".equalsIgnoreCase(type)) {
            groups.values().stream()
                    .filter(g -> str(g, "name").toLowerCase(Locale.ROOT).contains(name))
                    .sorted(Comparator.comparing(g -> str(g, "id")))
                    .skip((long) (page - 1) * limit).limit(limit)
                    .forEach(g -> foundGroups.add(groupJson(c, g)));
        }
        JsonObject o = new JsonObject();
        o.add("user", found);
        o.add("group", foundGroups);
        return ok(o);
    }
}
