/*
 * Stand-in server routes for remote management and safety & security (com.torlelor.gflibrary):
 * personal safety numbers and emergency call centres of a vehicle, the owner's remote-command PIN
 * (check, change, reset) with the short-lived token a check gives, the commands that need that
 * token (doors, trunk, lights, stolen-vehicle tracking suspension), geofences and speed fences, the
 * reminder alert and the fences' infringement history.
 * State: safety numbers, door locks, command counts, tracking suspensions, fences, reminders and
 * infringements by VIN, PINs by fiat id, issued tokens and the reset mails sent. The owner sets a
 * first PIN with POST /lnr/pin/<fiatId> "pin=..." (the portal's step). The car reports where it is
 * and how fast it goes with POST /targa/vehicle-drive/<vin> {"latitude","longitude","speed"}: leaving
 * (exit rule) or entering (entry rule) an enabled geofence, or going over an enabled speed fence,
 * is recorded as an infringement once, until the car is back within the fence.
 */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GapFillerRoutes {

    static final String[] NUMBER_KEYS = {"num1", "num2", "num3"};
    /** Seconds a PIN check's token stays valid. */
    static final long TOKEN_SECONDS = 300;
    /** Error codes: bad number (edit), token refused (commands), wrong old PIN (change). */
    static final int INVALID_NUMBER = 1002, TOKEN_REFUSED = 1101, WRONG_PIN = 1003;

    final Map<String, JSONObject> safetyNumbers = new ConcurrentHashMap<>();
    final Map<String, String> pins = new ConcurrentHashMap<>();
    /** token -> fiat id */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, Boolean> locked = new ConcurrentHashMap<>();
    /** Times the trunk was opened and the lights blinked, by VIN. */
    final Map<String, Integer> trunkOpenings = new ConcurrentHashMap<>(), blinks = new ConcurrentHashMap<>();
    final List<String> resetMails = new CopyOnWriteArrayList<>();
    /** Stolen-vehicle tracking suspended until (ms), by VIN. */
    final Map<String, Long> svtSuspendedUntil = new ConcurrentHashMap<>();

    /** Country calling codes of the call centres, by the language the app sends. */
    static final Map<String, String> CALLING_CODES = Map.of("IT", "39", "EN", "44", "DE", "49", "FR", "33", "ES", "34", "PL", "48");
    static final String[] EMERGENCY_SERVICES = {"ecall", "bcall", "stolen"};
    /** Geofences and speed fences by VIN, each as the app reads it back; ids count up per server. */
    final Map<String, List<JSONObject>> geofences = new ConcurrentHashMap<>(), speedfences = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextFenceId = new java.util.concurrent.atomic.AtomicInteger(1);
    /** Geofences a vehicle can hold; the radius of a circle, in metres. */
    static final int MAX_GEOFENCES = 3, MIN_RADIUS = 100, MAX_RADIUS = 50000;
    /** Speed fences a vehicle can hold; their speed, in km/h. */
    static final int MAX_SPEEDFENCES = 3, MIN_SPEED = 30, MAX_SPEED = 250;

    /** Suspension lengths the tracking service takes, in hours. */
    static final int MIN_SUSPEND_HOURS = 2, MAX_SUSPEND_HOURS = 720;

    /** The reminder alert of each vehicle (one a vehicle), as the app sends and reads it. */
    final Map<String, JSONObject> reminders = new ConcurrentHashMap<>();
    /** What a reminder may remind of, and its days (1 Monday .. 7 Sunday). */
    static final List<String> REMINDER_TYPES = List.of("children", "pet", "bag", "other"),
            REMINDER_DAYS = List.of("1", "2", "3", "4", "5", "6", "7");
    /** Error codes: a reminder the service cannot keep; no reminder to delete. */
    static final int INVALID_REMINDER = 3005, NO_REMINDER = 3006;
    /** Infringements by VIN, newest last: {name, geo, time, plus speed and limit or the rule broken}. */
    final Map<String, List<JSONObject>> infringements = new ConcurrentHashMap<>();
    /** Fences the car is infringing now ("vin/g/id", "vin/s/id"), so a long infringement counts once. */
    final java.util.Set<String> infringing = ConcurrentHashMap.newKeySet();

    public static void register(StubServer s) {
        GapFillerRoutes r = new GapFillerRoutes();
        s.route("/targa/retrieveSafetyNumbers", r::retrieveSafetyNumbers);
        s.route("/targa/editSafetyNumbers", r::editSafetyNumbers);
        s.route("/targa/controlDoors", r::controlDoors);
        s.route("/targa/openTrunk", c -> r.countedCommand(c, r.trunkOpenings, "openings"));
        s.route("/targa/blinkLights", c -> r.countedCommand(c, r.blinks, "blinks"));
        s.route("/targa/retrieveGreenBlackNumbers", r::greenBlackNumbers);
        s.route("/targa/retrieveGeofenceZones", c -> r.fences(c, r.geofences, "geofences"));
        s.route("/targa/setGeofence", c -> r.setFence(c, r.geofences, MAX_GEOFENCES));
        s.route("/targa/updateGeofenceStatus", c -> r.fenceStatus(c, r.geofences));
        s.route("/targa/deleteGeofence", c -> r.deleteFence(c, r.geofences));
        s.route("/targa/retrieveSpeedfences", c -> r.fences(c, r.speedfences, "speedfences"));
        s.route("/targa/setSpeedfence", c -> r.setFence(c, r.speedfences, MAX_SPEEDFENCES));
        s.route("/targa/updateSpeedfenceStatus", c -> r.fenceStatus(c, r.speedfences));
        s.route("/targa/deleteSpeedfence", c -> r.deleteFence(c, r.speedfences));
        s.route("/targa/retrieveSVT", r::retrieveSvt);
        s.route("/targa/suspendSVT", r::suspendSvt);
        s.route("/targa/terminateSVT", r::terminateSvt);
        s.route("/targa/getAlertReminder", r::getReminder);
        s.route("/targa/setAlertReminder", r::setReminder);
        s.route("/targa/deleteAlertReminder", r::deleteReminder);
        s.route("/targa/vehicle-drive/*", r::drive);
        s.route("/targa/retrieveGeofenceInfringements", c -> r.infringements(c, true));
        s.route("/targa/retrieveSpeedfenceInfringements", c -> r.infringements(c, false));
        s.route("/lnr/pin/*", r::setUpPin);
        s.route("/lnr/checkPin/*", r::checkPin);
        s.route("/lnr/changePin/*", r::changePin);
        s.route("/lnr/resetPin/*", r::resetPin);
    }

    private static String tail(StubServer.Call c) {
        return c.path.substring(c.path.lastIndexOf('/') + 1);
    }

    private static boolean bearer(StubServer.Call c) {
        String auth = c.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") && auth.length() > 7;
    }

    private static StubServer.Reply failed(int errorCode, String descr) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("status", 1).put("errorCode", errorCode).put("errorDescr", descr).toString());
    }

    /** GET, vehicle in x-vin: {"status":0,"num1":{"pre","num"},...} with the numbers set. */
    StubServer.Reply retrieveSafetyNumbers(StubServer.Call c) throws Exception {
        if (!bearer(c)) {
            return StubServer.Reply.status(401, "{\"status\":1,\"errorCode\":401}");
        }
        JSONObject reply = new JSONObject().put("status", 0);
        JSONObject numbers = safetyNumbers.get(String.valueOf(c.header("x-vin")));
        if (numbers != null) {
            for (String key : NUMBER_KEYS) {
                if (numbers.has(key)) {
                    reply.put(key, numbers.getJSONObject(key));
                }
            }
        }
        return StubServer.Reply.json(reply.toString());
    }

    /** POST {"vin","fiatid","num1":{"pre","num"},...}: every number given must be a dialable one. */
    StubServer.Reply editSafetyNumbers(StubServer.Call c) throws Exception {
        if (!bearer(c)) {
            return StubServer.Reply.status(401, "{\"status\":1,\"errorCode\":401}");
        }
        JSONObject body = new JSONObject(c.body);
        JSONObject numbers = new JSONObject();
        for (String key : NUMBER_KEYS) {
            JSONObject n = body.optJSONObject(key);
            if (n == null) {
                continue;
            }
            String pre = n.optString("pre"), num = n.optString("num");
            if (!pre.matches("\\+?[0-9]{1,4}") || !num.matches("[0-9]{5,15}")) {
                return failed(INVALID_NUMBER, key + " is not a phone number");
            }
            numbers.put(key, new JSONObject().put("pre", pre).put("num", num));
        }
        safetyNumbers.put(body.getString("vin"), numbers);
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
    }

    /** POST pin=... : the owner's first PIN, as set on the portal. */
    StubServer.Reply setUpPin(StubServer.Call c) throws Exception {
        pins.put(tail(c), c.param("pin"));
        return StubServer.Reply.json(new JSONObject().put("code", 1000).put("message", "OK").toString());
    }

    /** POST pin=... for /checkPin/<fiatId>: correct gives a signed token for the commands. */
    StubServer.Reply checkPin(StubServer.Call c) throws Exception {
        String fiatId = tail(c);
        if (c.header("IdmB2c-Auth-Token") == null || c.header("IdmB2c-Auth-Token").isEmpty()) {
            return StubServer.Reply.status(401, "{\"code\":401,\"message\":\"no session\"}");
        }
        String pin = pins.get(fiatId);
        JSONObject object = new JSONObject().put("correct", pin != null && pin.equals(c.param("pin")));
        if (object.getBoolean("correct")) {
            String token = token(fiatId);
            tokens.put(token, fiatId);
            object.put("jwt", token);
        }
        return StubServer.Reply.json(new JSONObject().put("code", 1000).put("message", "OK").put("object", object).toString());
    }

    /** PUT oldPin, newPin for /changePin/<fiatId>. */
    StubServer.Reply changePin(StubServer.Call c) throws Exception {
        String fiatId = tail(c);
        String pin = pins.get(fiatId);
        if (pin == null || !pin.equals(c.param("oldPin"))) {
            return StubServer.Reply.json(new JSONObject().put("code", WRONG_PIN).put("message", "wrong PIN").toString());
        }
        if (c.param("newPin") == null || !c.param("newPin").matches("[0-9]{4}")) {
            return StubServer.Reply.json(new JSONObject().put("code", 1004).put("message", "the PIN has four digits").toString());
        }
        pins.put(fiatId, c.param("newPin"));
        return StubServer.Reply.json(new JSONObject().put("code", 1000).put("message", "OK").toString());
    }

    /** PUT for /resetPin/<mail>: a reset mail goes out. */
    StubServer.Reply resetPin(StubServer.Call c) throws Exception {
        String mail = java.net.URLDecoder.decode(tail(c), "UTF-8");
        if (!mail.matches("[^@\\s]+@[^@\\s]+")) {
            return StubServer.Reply.status(400, new JSONObject().put("code", -4000).put("message", "not a mail address").toString());
        }
        resetMails.add(mail);
        return StubServer.Reply.json(new JSONObject().put("code", 1000).put("message", "OK").toString());
    }

    /** POST {"pin_token","fiatid","vin","force","lock"}: a token from a PIN check of this user, still valid. */
    StubServer.Reply controlDoors(StubServer.Call c) throws Exception {
        JSONObject body = new JSONObject(c.body);
        if (!commandAllowed(body)) {
            return failed(TOKEN_REFUSED, "PIN token refused");
        }
        locked.put(body.getString("vin"), body.getBoolean("lock"));
        return StubServer.Reply.json(new JSONObject().put("status", 0).put("locked", body.getBoolean("lock")).toString());
    }

    /** Open trunk, blink lights: POST {"pin_token","fiatid","vin"}; the car counts each command under {@code key}. */
    StubServer.Reply countedCommand(StubServer.Call c, Map<String, Integer> counts, String key) throws Exception {
        JSONObject body = new JSONObject(c.body);
        if (!commandAllowed(body)) {
            return failed(TOKEN_REFUSED, "PIN token refused");
        }
        return StubServer.Reply.json(new JSONObject().put("status", 0)
                .put(key, counts.merge(body.getString("vin"), 1, Integer::sum)).toString());
    }

    /** A remote command needs a token from a PIN check of the same user, still valid. */
    private boolean commandAllowed(JSONObject body) {
        String token = body.optString("pin_token");
        return body.optString("fiatid").equals(tokens.get(token)) && expiry(token) * 1000 >= System.currentTimeMillis();
    }

    /**
     * POST {"vin","language"}: for each emergency service the call centre's free number in the
     * language's country ("verde") and its number from abroad ("nero").
     */
    StubServer.Reply greenBlackNumbers(StubServer.Call c) throws Exception {
        if (!bearer(c)) {
            return StubServer.Reply.status(401, "{\"status\":1,\"errorCode\":401}");
        }
        String code = CALLING_CODES.get(new JSONObject(c.body).optString("language"));
        if (code == null) {
            return failed(5001, "no call centre for this language");
        }
        JSONObject reply = new JSONObject().put("status", 0);
        for (int i = 0; i < EMERGENCY_SERVICES.length; i++) {
            reply.put(EMERGENCY_SERVICES[i], new org.json.JSONArray()
                    .put(new JSONObject().put("verde", "800 555 " + code + i))
                    .put(new JSONObject().put("nero", "+" + code + " 555 010" + i)));
        }
        return StubServer.Reply.json(reply.toString());
    }

    /** PUT {"vin"}: whether tracking is suspended, and until when. */
    StubServer.Reply retrieveSvt(StubServer.Call c) throws Exception {
        String vin = new JSONObject(c.body).getString("vin");
        Long until = svtSuspendedUntil.get(vin);
        boolean suspended = until != null && until > System.currentTimeMillis();
        JSONObject reply = new JSONObject().put("status", 0).put("suspensionStatus", suspended);
        if (suspended) {
            reply.put("endDate", isoDate(until));
        }
        return StubServer.Reply.json(reply.toString());
    }

    /** POST {"vin","pinToken","duration"}: duration in hours, with a token from a PIN check. */
    StubServer.Reply suspendSvt(StubServer.Call c) throws Exception {
        JSONObject body = new JSONObject(c.body);
        if (!validToken(body.optString("pinToken"))) {
            return failed(TOKEN_REFUSED, "PIN token refused");
        }
        int hours = body.optInt("duration");
        if (hours < MIN_SUSPEND_HOURS || hours > MAX_SUSPEND_HOURS) {
            return failed(5002, "suspension between " + MIN_SUSPEND_HOURS + " and " + MAX_SUSPEND_HOURS + " hours");
        }
        long until = System.currentTimeMillis() + hours * 3600000L;
        svtSuspendedUntil.put(body.getString("vin"), until);
        return StubServer.Reply.json(new JSONObject().put("status", 0).put("endDate", isoDate(until)).toString());
    }

    /**
     * DELETE {"vin","pinToken"}: tracking runs again. The app's HTTP stack (Volley) sends no body
     * with a DELETE: then the vehicle is the x-vin header's and the signed-in session (Bearer) asks.
     */
    StubServer.Reply terminateSvt(StubServer.Call c) throws Exception {
        JSONObject body = c.body.trim().isEmpty() ? null : new JSONObject(c.body);
        if (body == null ? !bearer(c) || c.header("x-vin") == null : !validToken(body.optString("pinToken"))) {
            return failed(TOKEN_REFUSED, "PIN token refused");
        }
        svtSuspendedUntil.remove(body == null ? c.header("x-vin") : body.getString("vin"));
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
    }

    /** GET, vehicle in x-vin: {"status":0,"<listKey>":[...]}. */
    StubServer.Reply fences(StubServer.Call c, Map<String, List<JSONObject>> store, String listKey) throws Exception {
        if (!bearer(c)) {
            return StubServer.Reply.status(401, "{\"status\":1,\"errorCode\":401}");
        }
        return StubServer.Reply.json(new JSONObject().put("status", 0)
                .put(listKey, new org.json.JSONArray(fences(store, c.header("x-vin")))).toString());
    }

    /**
     * POST a fence (no id, or -1: a new one; else the one to change): circles within the radius
     * limits, speeds within the speed limits, and no more fences than the vehicle holds.
     */
    StubServer.Reply setFence(StubServer.Call c, Map<String, List<JSONObject>> store, int max) throws Exception {
        JSONObject fence = new JSONObject(c.body);
        List<JSONObject> list = fences(store, fence.getString("vin"));
        JSONObject geometry = fence.optJSONObject("geometry");
        if (geometry != null && "CIRCLE".equals(geometry.optString("type"))
                && (geometry.optDouble("radiusMeters", 0) < MIN_RADIUS || geometry.optDouble("radiusMeters", 0) > MAX_RADIUS)) {
            return failed(3002, "radius between " + MIN_RADIUS + " and " + MAX_RADIUS + " m");
        }
        if (fence.has("speed") && (fence.getInt("speed") < MIN_SPEED || fence.getInt("speed") > MAX_SPEED)) {
            return failed(3003, "speed between " + MIN_SPEED + " and " + MAX_SPEED + " km/h");
        }
        JSONObject old = fence.optInt("id", -1) == -1 ? null : find(list, fence.getInt("id"));
        if (old == null && fence.optInt("id", -1) != -1) {
            return failed(3004, "no such fence");
        }
        if (old == null && list.size() >= max) {
            return failed(3001, "at most " + max + " fences");
        }
        fence.put("id", old == null ? nextFenceId.getAndIncrement() : old.getInt("id"));
        fence.remove("vin");
        if (old != null) {
            list.set(list.indexOf(old), fence);
        } else {
            list.add(fence);
        }
        return StubServer.Reply.json(new JSONObject().put("status", 0).put("id", fence.getInt("id")).toString());
    }

    /** POST {"vin","id","status"}: enabled or disabled. */
    StubServer.Reply fenceStatus(StubServer.Call c, Map<String, List<JSONObject>> store) throws Exception {
        JSONObject body = new JSONObject(c.body);
        JSONObject fence = find(fences(store, body.getString("vin")), body.getInt("id"));
        if (fence == null) {
            return failed(3004, "no such fence");
        }
        fence.put("status", body.getString("status"));
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
    }

    /** POST {"vin","id"}. */
    StubServer.Reply deleteFence(StubServer.Call c, Map<String, List<JSONObject>> store) throws Exception {
        JSONObject body = new JSONObject(c.body);
        List<JSONObject> list = fences(store, body.getString("vin"));
        JSONObject fence = find(list, body.getInt("id"));
        if (fence == null) {
            return failed(3004, "no such fence");
        }
        list.remove(fence);
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
    }

    /** GET, vehicle in x-vin: {"status":0,"name","types","emails","days","alert_status"}, or only the status without one. */
    StubServer.Reply getReminder(StubServer.Call c) throws Exception {
        if (!bearer(c)) {
            return StubServer.Reply.status(401, "{\"status\":1,\"errorCode\":401}");
        }
        JSONObject reminder = reminders.get(String.valueOf(c.header("x-vin")));
        JSONObject reply = reminder == null ? new JSONObject() : new JSONObject(reminder.toString());
        return StubServer.Reply.json(reply.put("status", 0).toString());
    }

    /**
     * POST {"vin","name","types","emails","days","alert_status"}: makes or replaces the vehicle's
     * reminder; at least one known type and day, at most two mail addresses, status on or off.
     */
    StubServer.Reply setReminder(StubServer.Call c) throws Exception {
        JSONObject body = new JSONObject(c.body);
        String problem = reminderProblem(body);
        if (problem != null) {
            return failed(INVALID_REMINDER, problem);
        }
        JSONObject reminder = new JSONObject();
        for (String key : new String[]{"name", "types", "emails", "days", "alert_status"}) {
            reminder.put(key, body.get(key));
        }
        reminders.put(body.getString("vin"), reminder);
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
    }

    private static String reminderProblem(JSONObject body) throws Exception {
        if (body.optString("vin").isEmpty() || body.optString("name").trim().isEmpty()) {
            return "a reminder has a vehicle and a name";
        }
        if (!List.of("on", "off").contains(body.optString("alert_status"))) {
            return "alert_status is on or off";
        }
        org.json.JSONArray types = body.optJSONArray("types"), days = body.optJSONArray("days"), emails = body.optJSONArray("emails");
        if (types == null || types.length() == 0 || days == null || days.length() == 0 || emails == null || emails.length() > 2) {
            return "one type and one day at least, two mail addresses at most";
        }
        for (int i = 0; i < types.length(); i++) {
            if (!REMINDER_TYPES.contains(types.getString(i))) {
                return "no reminder type " + types.getString(i);
            }
        }
        for (int i = 0; i < days.length(); i++) {
            if (!REMINDER_DAYS.contains(days.getString(i))) {
                return "no day " + days.getString(i);
            }
        }
        for (int i = 0; i < emails.length(); i++) {
            if (!emails.getString(i).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return emails.getString(i) + " is not a mail address";
            }
        }
        return null;
    }

    /** POST {"vin","id"}: the vehicle's reminder goes. */
    StubServer.Reply deleteReminder(StubServer.Call c) throws Exception {
        JSONObject body = new JSONObject(c.body);
        if (reminders.remove(body.optString("vin")) == null) {
            return failed(NO_REMINDER, "no reminder");
        }
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
    }

    /** POST {"latitude","longitude","speed"} from the car for /vehicle-drive/<vin>: records the infringements it makes. */
    StubServer.Reply drive(StubServer.Call c) throws Exception {
        String vin = tail(c);
        JSONObject body = new JSONObject(c.body);
        double lat = body.getDouble("latitude"), lng = body.getDouble("longitude"), speed = body.optDouble("speed", 0);
        int recorded = 0;
        for (JSONObject fence : fences(geofences, vin)) {
            if (!"enabled".equals(fence.optString("status"))) {
                continue;
            }
            boolean inside = inside(fence.optJSONObject("geometry"), lat, lng);
            boolean breaks = inside ? fence.optInt("entry_rule") == 1 : fence.optInt("exit_rule") == 1;
            if (record(vin + "/g/" + fence.getInt("id"), breaks)) {
                infringementsOf(vin).add(new JSONObject().put("name", fence.optString("name")).put("geo", true)
                        .put("entered", inside).put("time", System.currentTimeMillis()));
                recorded++;
            }
        }
        for (JSONObject fence : fences(speedfences, vin)) {
            if ("enabled".equals(fence.optString("status")) && record(vin + "/s/" + fence.getInt("id"), speed > fence.getInt("speed"))) {
                infringementsOf(vin).add(new JSONObject().put("name", fence.optString("name")).put("geo", false)
                        .put("speed", (int) Math.round(speed)).put("limit", fence.getInt("speed")).put("time", System.currentTimeMillis()));
                recorded++;
            }
        }
        return StubServer.Reply.json(new JSONObject().put("status", 0).put("infringements", recorded).toString());
    }

    /** Whether a fence's infringement starts now: it breaks the fence and did not at the last report. */
    private boolean record(String key, boolean breaks) {
        if (!breaks) {
            infringing.remove(key);
            return false;
        }
        return infringing.add(key);
    }

    private List<JSONObject> infringementsOf(String vin) {
        return infringements.computeIfAbsent(vin, k -> new CopyOnWriteArrayList<>());
    }

    /** A circle {"lat","lng","radiusMeters"} or a polygon {"geojson": "{coordinates:[[[lng,lat],...]]}"}. */
    private static boolean inside(JSONObject geometry, double lat, double lng) throws Exception {
        if (geometry == null) {
            return false;
        }
        if ("CIRCLE".equals(geometry.optString("type"))) {
            return JourneyRoutes.distanceKm(lat, lng, geometry.getDouble("lat"), geometry.getDouble("lng")) * 1000
                    <= geometry.getDouble("radiusMeters");
        }
        org.json.JSONArray ring = new JSONObject(geometry.getString("geojson")).getJSONArray("coordinates").getJSONArray(0);
        boolean in = false;
        for (int i = 0, j = ring.length() - 1; i < ring.length(); j = i++) {
            double xi = ring.getJSONArray(i).getDouble(0), yi = ring.getJSONArray(i).getDouble(1);
            double xj = ring.getJSONArray(j).getDouble(0), yj = ring.getJSONArray(j).getDouble(1);
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /**
     * POST {"vin","lang","start","size"}: a page of the geofence or speed fence infringements,
     * newest first, as {"name","message","readableTime"} under "geofenceInfringments" or
     * "speedfenceInfringments"; the message in the language asked ("it"), else in English.
     */
    StubServer.Reply infringements(StubServer.Call c, boolean geo) throws Exception {
        if (!bearer(c)) {
            return StubServer.Reply.status(401, "{\"status\":1,\"errorCode\":401}");
        }
        JSONObject body = new JSONObject(c.body);
        boolean italian = "it".equals(body.optString("lang"));
        List<JSONObject> all = new java.util.ArrayList<>();
        for (JSONObject event : infringementsOf(body.getString("vin"))) {
            if (event.getBoolean("geo") == geo) {
                all.add(0, event);
            }
        }
        org.json.JSONArray page = new org.json.JSONArray();
        int start = Math.max(0, body.optInt("start")), end = Math.min(all.size(), start + Math.max(0, body.optInt("size", 10)));
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US);
        time.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        for (int i = start; i < end; i++) {
            JSONObject event = all.get(i);
            String message = geo
                    ? (event.getBoolean("entered") ? (italian ? "Ingresso nell'area" : "Entered the area")
                    : (italian ? "Uscita dall'area" : "Left the area"))
                    : String.format(italian ? "%d km/h oltre il limite di %d km/h" : "%d km/h over the limit of %d km/h",
                    event.getInt("speed"), event.getInt("limit"));
            page.put(new JSONObject().put("name", event.getString("name")).put("message", message)
                    .put("readableTime", time.format(new java.util.Date(event.getLong("time")))));
        }
        return StubServer.Reply.json(new JSONObject().put("status", 0)
                .put(geo ? "geofenceInfringments" : "speedfenceInfringments", page).toString());
    }

    private static List<JSONObject> fences(Map<String, List<JSONObject>> store, String vin) {
        return store.computeIfAbsent(String.valueOf(vin), k -> new CopyOnWriteArrayList<>());
    }

    private static JSONObject find(List<JSONObject> list, int id) {
        for (JSONObject fence : list) {
            if (fence.optInt("id") == id) {
                return fence;
            }
        }
        return null;
    }

    private boolean validToken(String token) {
        return tokens.containsKey(token) && expiry(token) * 1000 >= System.currentTimeMillis();
    }

    private static String isoDate(long millis) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    private static String token(String fiatId) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = new JSONObject().put("sub", fiatId).put("iat", System.currentTimeMillis() / 1000)
                .put("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS).toString();
        String head = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64.encodeToString(Integer.toHexString((head + body).hashCode()).getBytes(StandardCharsets.UTF_8));
    }

    private static long expiry(String token) {
        try {
            String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            return new JSONObject(claims).getLong("exp");
        } catch (Exception e) {
            return 0;
        }
    }
}
