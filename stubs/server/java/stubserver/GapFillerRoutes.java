/*
 * Stand-in server routes for remote management and safety & security (com.torlelor.gflibrary):
 * personal safety numbers of a vehicle, the owner's remote-command PIN (check, change, reset) with
 * the short-lived token a check gives, and the door command that needs that token.
 * State: safety numbers by VIN, PINs by fiat id, issued tokens, door locks by VIN and the reset
 * mails sent. The owner sets a first PIN with POST /lnr/pin/<fiatId> "pin=..." (the portal's step).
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
    final List<String> resetMails = new CopyOnWriteArrayList<>();
    /** Stolen-vehicle tracking suspended until (ms), by VIN. */
    final Map<String, Long> svtSuspendedUntil = new ConcurrentHashMap<>();

    /** Country calling codes of the call centres, by the language the app sends. */
    static final Map<String, String> CALLING_CODES = Map.of("IT", "39", "EN", "44", "DE", "49", "FR", "33", "ES", "34", "PL", "48");
    static final String[] EMERGENCY_SERVICES = {"ecall", "bcall", "stolen"};
    /** Suspension lengths the tracking service takes, in hours. */
    static final int MIN_SUSPEND_HOURS = 2, MAX_SUSPEND_HOURS = 720;

    public static void register(StubServer s) {
        GapFillerRoutes r = new GapFillerRoutes();
        s.route("/targa/retrieveSafetyNumbers", r::retrieveSafetyNumbers);
        s.route("/targa/editSafetyNumbers", r::editSafetyNumbers);
        s.route("/targa/controlDoors", r::controlDoors);
        s.route("/targa/retrieveGreenBlackNumbers", r::greenBlackNumbers);
        s.route("/targa/retrieveSVT", r::retrieveSvt);
        s.route("/targa/suspendSVT", r::suspendSvt);
        s.route("/targa/terminateSVT", r::terminateSvt);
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
        String token = body.optString("pin_token");
        if (!body.optString("fiatid").equals(tokens.get(token)) || expiry(token) * 1000 < System.currentTimeMillis()) {
            return failed(TOKEN_REFUSED, "PIN token refused");
        }
        locked.put(body.getString("vin"), body.getBoolean("lock"));
        return StubServer.Reply.json(new JSONObject().put("status", 0).put("locked", body.getBoolean("lock")).toString());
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

    /** DELETE {"vin","pinToken"}: tracking runs again. */
    StubServer.Reply terminateSvt(StubServer.Call c) throws Exception {
        JSONObject body = new JSONObject(c.body);
        if (!validToken(body.optString("pinToken"))) {
            return failed(TOKEN_REFUSED, "PIN token refused");
        }
        svtSuspendedUntil.remove(body.getString("vin"));
        return StubServer.Reply.json(new JSONObject().put("status", 0).toString());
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
